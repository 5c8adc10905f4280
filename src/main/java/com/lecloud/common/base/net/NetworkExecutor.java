package com.lecloud.common.base.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Executor of a request.<br>
 *
 */
public interface NetworkExecutor {

    /**
     * Submit one request into queue asynchronizedly.
     * 
     * @param request Request entity
     */
    void submit(Request<?> request);

    /**
     * Execute one request. <b>Notice:</b>
     * <ol>
     * <li>It would block current thread until the request completed.</li>
     * <li>The response data would be returned directly instead of the
     * {@linkplain Request#deliverResponse()} and
     * {@linkplain Request#deliverError()}.</li>
     * </ol>
     * 
     * @param request Request entity
     * @return Response entity
     */
    Response<?> execute(Request<?> request) throws VolleyError;

    /**
     * Shutdown the network executor
     */
    void shutdown();

}
