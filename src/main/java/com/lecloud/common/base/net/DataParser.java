package com.lecloud.common.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Parser the data from network or cache.<br>
 *
 */
public interface DataParser<T> {

    /**
     * Parser the data from network or cache.<br>
     *
     * @param response Network response, include the cache response.
     */
    public T parse(NetworkResponse response) throws VolleyError;

}
