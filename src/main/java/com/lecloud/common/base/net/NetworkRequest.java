/*
 * Gives Volley requests a typed result through a pluggable DataParser and hands outcomes to a
 * Callback instead of Volley listeners. Subclasses fill the protected fields, and
 * parseNetworkResponse turns a raw response into a success or error that Volley then delivers to
 * deliverResponse or deliverError. Status 200 and 400 both go to the parser, after gzip bodies are
 * inflated; every other status becomes a RespStatusError.
 */
package com.lecloud.common.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lecloud.common.base.util.Logger;
import com.lecloud.common.base.util.ZipUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Map;

public class NetworkRequest<T> extends Request<T> {

    private static final String TAG = "NetworkRequest";

    private static final String GZIP = "gzip";

    protected Map<String, String> mHeaders;

    protected int mConnectTimeout;

    protected int mReadTimeout;

    protected String mPostBody;

    protected String mCharset;

    protected Callback<T> mCallback;

    protected DataParser<T> mDataParser;

    protected boolean mUseGzip;

    /**
     * Creates a new request with the given method.
     *
     * @param method the request {@link Method} to use
     * @param url    URL to fetch the string at
     */
    protected NetworkRequest(int method, String url) {
        // No Volley error listener is passed; errors reach mCallback through the overridden
        // deliverError.
        super(method, url, null);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        if (mDataParser == null) {
            // Mistake make by user, need parser!
            result = Response.error(new ParseDataError("The parser is not setted"));
        } else {
            Logger.d(TAG, "Request url : " + getUrl());
            // A 400 response is parsed like a 200, so the parser must handle error bodies too; a
            // 304 or 500 instead yields RespStatusError with that code.
            if (response.statusCode == HttpURLConnection.HTTP_OK || response.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                try {
                    if (GZIP.equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                        Logger.d(TAG, "Response data size : " + (response.data == null ? 0 : response.data.length));
                        // The response is rebuilt with inflated data but the same status, headers
                        // and timing, so the parser and cache headers see the uncompressed body.
                        response = new NetworkResponse(response.statusCode, ZipUtils.unCompress(response.data), response.headers, response.notModified, response.networkTimeMs);
                        Logger.d(TAG, "Uncompress data size : " + (response.data == null ? 0 : response.data.length));
                    }
                    result = Response.success(mDataParser.parse(response),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (VolleyError ve) {
                    // Parser errors and decompression IOExceptions are both wrapped in
                    // ParseDataError, so callers can tell data problems from status problems.
                    result = Response.error(new ParseDataError(ve));
                } catch (IOException ioe) {
                    result = Response.error(new ParseDataError(ioe));
                }
            } else {
                result = Response.error(new RespStatusError(response.statusCode));
            }
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        // Without a callback, both success and failure are dropped silently.
        if (mCallback != null) {
            mCallback.onSuccess(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mCallback != null) {
            mCallback.onFail(error);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] data = null;
        // An empty or null body sends no body; an unsupported charset is logged and also gives
        // null.
        if (!TextUtils.isEmpty(mPostBody)) {
            Logger.i(TAG, "Request body : " + mPostBody);
            try {
                data = mPostBody.getBytes(mCharset);
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "getBody", e);
            }
        }
        return data;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the stored map itself, which BaseRequest shares with its Builder.
        return mHeaders;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

}
