/*
 * Builds the signed play-info GET request, sends it through VolleyExecutor and passes the parsed
 * JSON to the caller's callback. Parameters are gathered in one map, timestamped by
 * LetvSign.getTimestamp and signed last, so the signature covers every other parameter. A failure
 * calls gpcRequest again with the same arguments while the static retryCount is below MAX_RETRY,
 * so each retry carries a fresh timestamp and signature. Only the final failure reaches the
 * caller. firstTime and retryCount are static, so every call shares them.
 */
package com.lecloud.common.gpc;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The play-info request (gpc): for a user (uu, signed with the user key) and a video (vu), the
 * server answers with the video's definitions and their dispatch URLs. A failed request is sent
 * again up to MAX_RETRY times before the callback hears of it; the count starts over with the
 * first request of a playback (firstTime) and on resetRetryCount.
 */
public class GpcHelper {

	private static final String TAG = "GpcHelper";

	public static final String GPC_URL = "http://api.braroto.com/gpc";

	public static final int MAX_RETRY = 2;

	/** True until the first request of a playback is sent. */
	public static boolean firstTime = true;

	/**
	 * With MAX_RETRY at 2, one playback's request is sent at most three times; success does not
	 * reset this count.
	 */
	private static int retryCount = 0;

	public static void resetRetryCount() {
		retryCount = 0;
	}

	/**
	 * @param extra more parameters, as "&name=value&..."
	 */
	public static void gpcRequest(final Context context, final String userKey, final String uu, final String vu,
			final String payerName, final String checkCode, final String extra, final BaseCallback<JSONObject> callback) {
		// Retries reenter here with firstTime already false, so they keep counting instead of
		// starting the count over.
		if (firstTime) {
			firstTime = false;
			resetRetryCount();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uu", uu);
		params.put("vu", vu);
		params.put("payer", payerName);
		params.put("check_code", checkCode);
		// The timestamp goes into the map before signing, so it is covered by the signature.
		params.put("ts", LetvSign.getTimestamp());
		// Only the first '=' of a pair splits it. Pieces without '=', or starting with '=', are
		// dropped, so "&a=1&b=x=y&=z" adds a="1" and b="x=y". A name given here also overrides uu,
		// vu or any parameter set above.
		if (extra != null) {
			for (String pair : extra.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		// The sign is computed over the finished map before it is added, so it never covers
		// itself.
		params.put("sign", LetvSign.sign(params, userKey));
		BaseRequest request = new BaseRequest.Builder().setMethod(Request.Method.GET).setUrl(GPC_URL)
				.setParameters(params).setConnectTimeout(5000).setReadTimeout(8000)
				.setDataParser(new BaseJsonParser<JSONObject>() {
					@Override
					protected ResultJson<JSONObject> parseModel(String data) {
						// An answer that is not JSON is logged, and the result is still returned
						// with null data.
						ResultJson<JSONObject> result = new ResultJson<JSONObject>();
						try {
							result.setData(new JSONObject(data));
						} catch (JSONException e) {
							Logger.e(TAG, "gpc answer is no json: " + data);
						}
						return result;
					}
				}).setCallback(new BaseCallback<JSONObject>() {
					@Override
					public void onSuccess(ResultJson<JSONObject> data) {
						callback.onSuccess(data);
					}

					@Override
					public void onFail(VolleyError error) {
						// The count is checked before the increment, so retries happen at counts 0
						// and 1 and the third failure goes to the caller.
						if (retryCount < MAX_RETRY) {
							retryCount++;
							Logger.w(TAG, "gpc request failed, retry " + retryCount);
							gpcRequest(context, userKey, uu, vu, payerName, checkCode, extra, callback);
						} else {
							callback.onFail(error);
						}
					}
				}).build();
		VolleyExecutor.getInstance(context).submit(request);
	}
}
