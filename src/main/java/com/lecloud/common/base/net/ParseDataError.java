/*
 * Marks failures in turning response data into a result, whether there is no parser, the parser
 * fails or decompression fails.
 */
package com.lecloud.common.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * This error represents the request data is not correct.<br>
 *
 */
public class ParseDataError extends VolleyError {

    public ParseDataError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public ParseDataError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ParseDataError(Throwable cause) {
        super(cause);
    }

}
