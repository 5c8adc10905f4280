/*
 * Creates Volley requests from a fluent Builder whose settings the private constructor copies into
 * the inherited NetworkRequest fields. The URL is fixed once, during construction: an explicit URL
 * wins, otherwise one is built from scheme, domain, port and path, and for GET the parameters are
 * added as a query string. Parameters are used only for GET. For other methods the body is the
 * string given to setBody or, when that is empty, a small JSON object holding the version. Parsing
 * and delivery are done by the superclass.
 */
package com.lecloud.common.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.RetryPolicy;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest extends NetworkRequest<ResultJson<?>> {

    private static final String TAG = "BaseRequest";
    /**
     * Used only to build the fallback body; the builder default is an empty string.
     */
    private final String mVersion;


    private BaseRequest(Builder builder) {
        super(builder.mMethod, builder.getUrl());

        // The request keeps the builder's own header map rather than a copy, so headers added to
        // the builder after build() also reach this request.
        mHeaders = builder.mHeaders;
        mConnectTimeout = builder.mConnectTimeout;
        mReadTimeout = builder.mReadTimeout;
        mPostBody = builder.mBody;
        mCharset = builder.mCharset;
        mCallback = builder.mCallback;
        mDataParser = builder.mDataParser;
        mUseGzip = builder.mUseGzip;
        mVersion = builder.mVersion;
        // Caching is off unless the builder enabled it; the retry policy is replaced only when one
        // was given, so Volley's default stays otherwise.
        setShouldCache(builder.mShouldCache);
        if (builder.mRetryPolicy != null) {
            setRetryPolicy(builder.mRetryPolicy);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // An empty or missing body is replaced by the version JSON, so this request always sends a
        // body, unlike the superclass, which sends none.
        if (TextUtils.isEmpty(mPostBody)) {
            mPostBody = getTimeStampParam();
        }

        Logger.i(TAG, "Request body : " + mPostBody);
        byte[] data = null;
        try {
            data = mPostBody.getBytes(mCharset);
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "getBody", e);
        }
        // Null when the charset name is not supported; the error is only logged.
        return data;
    }

    /**
     * For version "2.0" this yields {"version":"2.0"}; with the default empty version it yields
     * {"version":""}. The value is also cached in mPostBody, so later calls reuse it.
     */
    private String getTimeStampParam() {
        StringBuilder sb = new StringBuilder();

        sb.append("{");

        sb.append("\"version\":\"").append(mVersion).append("\"}");

        mPostBody = sb.toString();
        return mPostBody;
    }

    public static class Builder {
        /**
         * Defaults: POST, http, no port (the scheme's own), UTF-8, no cache, no gzip.
         */
        private int mMethod = Method.POST;
        private String mScheme = "http";
        private String mDomain;
        private String mPort;
        private String mPath;
        private String mUrl;
        private Map<String, String> mParams;
        /**
         * Both timeouts stay 0 unless set; they are only stored and exposed through the getters.
         */
        private int mConnectTimeout;
        private int mReadTimeout;
        private String mCharset = "UTF-8";
        private String mBody;
        private String mVersion = "";
        private Callback mCallback;
        private boolean mUseGzip = false;
        private DataParser mDataParser;
        private boolean mShouldCache = false;
        private RetryPolicy mRetryPolicy;
        private final Map<String, String> mHeaders = new HashMap<String, String>();

        public Builder() {
        }

        public Builder setMethod(int method) {
            mMethod = method;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.mScheme = scheme;
            return this;
        }

        public Builder setDomain(String domain) {
            this.mDomain = domain;
            return this;
        }

        public Builder setPort(String port) {
            this.mPort = port;
            return this;
        }

        public Builder setPath(String path) {
            this.mPath = path;
            return this;
        }

        public Builder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.mConnectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.mReadTimeout = readTimeout;
            return this;
        }

        public Builder setCharset(String charset) {
            this.mCharset = charset;
            return this;
        }

        public Builder setBody(String body) {
            this.mBody = body;
            return this;
        }

        public Builder setVersion(String version) {
            this.mVersion = version;
            return this;
        }

        public Builder setShouldCache(boolean shouldCache) {
            this.mShouldCache = shouldCache;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            this.mRetryPolicy = retryPolicy;
            return this;
        }

        public Builder addHeader(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        public Builder addParameter(String key, String value) {
            if (mParams == null) {
                mParams = new HashMap<String, String>();
            }
            mParams.put(key, value);
            return this;
        }

        /**
         * Stores the caller's map itself, so a later addParameter writes into that map.
         */
        public Builder setParameters(Map<String, String> parameters) {
            mParams = parameters;
            return this;
        }

        public Builder setCallback(BaseCallback<?> callback) {
            this.mCallback = callback;
            return this;
        }

        public Builder setDataParser(BaseJsonParser<?> dataParser) {
            this.mDataParser = dataParser;
            return this;
        }

        /**
         * Sets the flag and also asks the server for compressed data; NetworkRequest inflates a
         * response only when its Content-Encoding is gzip.
         */
        public Builder useGzip() {
            mUseGzip = true;
            mHeaders.put("Accept-Encoding", "gzip,deflate,sdch");
            return this;
        }

        private String getUrl() {
            // An explicit URL from setUrl skips building; otherwise buildUrl may leave it null
            // when scheme or domain is empty.
            if (mUrl == null) {
                try {
                    mUrl = buildUrl();
                } catch (UnsupportedEncodingException e) {
                    Logger.e(TAG, "getUrl", e);
                }
            }
            // Only GET gets the query string, and since this runs once in the constructor,
            // parameters added after build() are ignored.
            if (mMethod == Method.GET) {
                try {
                    mUrl = buildParameter();
                } catch (UnsupportedEncodingException e) {
                    Logger.e(TAG, "getUrl", e);
                }
            }
            Logger.i(TAG, "Request url : " + mUrl);
            return mUrl;
        }

        private String buildUrl() throws UnsupportedEncodingException {
            // With no domain, or a scheme cleared to empty, there is no URL; port and path are
            // optional, giving scheme, "://", domain, then ":port" and "/path" when set.
            if (TextUtils.isEmpty(mScheme) || TextUtils.isEmpty(mDomain)) {
                return null;
            }
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(mScheme).append("://").append(mDomain);
            if (!TextUtils.isEmpty(mPort)) {
                urlBuilder.append(":").append(mPort);
            }
            if (!TextUtils.isEmpty(mPath)) {
                urlBuilder.append("/").append(mPath);
            }
            return urlBuilder.toString();
        }

        private String buildParameter() throws UnsupportedEncodingException {
            // A null URL or no parameters leaves the URL unchanged.
            if (TextUtils.isEmpty(mUrl) || mParams == null || mParams.isEmpty()) {
                return mUrl;
            }
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("?");
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                // Entries with empty or null values are skipped. Keys and values are URL-encoded
                // in mCharset, and their order follows the HashMap.
                if (!TextUtils.isEmpty(param.getValue())) {
                    urlBuilder.append(URLEncoder.encode(param.getKey(), mCharset));
                    urlBuilder.append('=');
                    urlBuilder.append(URLEncoder.encode(param.getValue(), mCharset));
                    urlBuilder.append('&');
                }
            }
            String params = urlBuilder.toString();
            // Removes the trailing '&'. With a=1 and b empty the result is "?a=1&", which becomes
            // "?a=1". If every value was empty, only "?" remains, it is removed, and the URL stays
            // as it was.
            if (params.length() != 0) {
                params = params.substring(0, params.length() - 1);
            }

            return mUrl + params;
        }

        public BaseRequest build() {
            return new BaseRequest(this);
        }

    }

}
