package com.lecloud.common.base.net;

import com.android.volley.VolleyError;

/**
 * Callback of server response.<br>
 *
 */
public interface Callback<T> {

    /**
     * called when response returns success
     */
    void onSuccess(T data);

    /**
     * called when response returns error
     */
    void onFail(VolleyError error);

}
