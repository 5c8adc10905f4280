// Stand-in for the native P2P/CDN proxy (CDE): start() announces it ready; play URLs go through the portal stub's /cde/play.
package com.letv.pp.func;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CdeHelper {

	private static CdeHelper sInstance;

	private final Context mContext;

	private boolean mReady;

	private CdeHelper(Context context) {
		mContext = context;
	}

	/** params: "port=...&app_id=...&ostype=..."; the stand-in's proxy is the portal stub on port 80. */
	public static synchronized CdeHelper getInstance(Context context, String params) {
		if (sInstance == null) {
			sInstance = new CdeHelper(context);
		}
		return sInstance;
	}

	public void start() {
		mReady = true;
		mContext.sendBroadcast(new Intent("com.letv.pp.action.cde_ready"));
	}

	public void stop() {
		mReady = false;
	}

	public boolean isReady() {
		return mReady;
	}

	public String getServiceVersion() {
		return "stand-in";
	}

	public long getServicePort() {
		return mReady ? 80 : -1;
	}

	/** The dispatch URL as the proxy would sign it (the stand-in signs nothing). */
	public String getLinkshellUrl(String url) {
		return url;
	}

	public String getPlayUrl(String url) {
		return getPlayUrl(url, "", "");
	}

	/** The proxy's play URL for a dispatch URL: the portal stub's /cde/play fetches and serves it. */
	public String getPlayUrl(String url, String ext, String params) {
		String encoded = Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
		return "http://127.0.0.1/cde/play?enc=base64&url=" + encoded + (params == null || params.isEmpty() ? "" : "&" + params);
	}

	public void stopPlay(String url) {
	}
}
