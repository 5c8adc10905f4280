/*
 * Reads the app's own package name and the RSA modulus of its first signing certificate.
 * getLiveKey returns the package name only when both values are non-empty, and an empty string
 * otherwise. The modulus itself is never returned by getLiveKey; it only gates the result.
 */
package com.braroto.sdk.play.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class SignUtils {
	public static String getLiveKey(Context context) {
		String lic = getSignaturesFromPackage(context);
		String appId = getPackageName(context);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(lic)) {
			return "";
		}
		return appId;
	}
	

	public static String getSignaturesFromPackage(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			// Only the first signature is read. A non-RSA key makes the cast below fail, and that,
			// like any lookup failure or a null context, is caught and gives an empty string.
			Signature signature = packageInfo.signatures[0];

			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature
							.toByteArray()));
			RSAPublicKey publicKey = (RSAPublicKey) cert.getPublicKey();

			// BigInteger.toString renders the modulus in decimal.
			return publicKey.getModulus().toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getPackageName(Context context) {
		String packageName = "";
		// A null context gives an empty name, which makes getLiveKey return "".
		if (context != null) {
			packageName = context.getApplicationInfo().packageName;
		}
		return packageName;
	}
}
