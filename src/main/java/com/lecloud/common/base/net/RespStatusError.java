package com.lecloud.common.base.net;

import com.android.volley.VolleyError;

/**
 * This error represents the network status error.
 * 
 */
public class RespStatusError extends VolleyError {

    /**
     * The HTTP status that was neither 200 nor 400, carried so failure callbacks can read the
     * code.
     */
    private final int mStatusCode;

    public RespStatusError(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

}
