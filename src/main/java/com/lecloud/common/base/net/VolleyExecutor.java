/*
 * Runs NetworkRequests through one process-wide Volley queue backed by a disk cache, or
 * synchronously on the calling thread through the same network object. The queue is created and
 * started in the constructor, and newRequestQueue also fills mNetwork, which execute needs.
 */
package com.lecloud.common.base.net;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;

import java.io.File;

public class VolleyExecutor implements NetworkExecutor {

    private static final String DEFAULT_CACHE_DIR = "volley";

    private static volatile VolleyExecutor mInstance = null;

    private RequestQueue mRequestQueue = null;

    public Network mNetwork = null;

    private VolleyExecutor(Context context) {
        mRequestQueue = newRequestQueue(context);
    }

    /**
     * A null context is rejected. Only the first call's context builds the instance; later
     * contexts are ignored. The volatile field with the second check inside the lock keeps two
     * threads from building two queues.
     */
    public static VolleyExecutor getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("argument is null");
        }
        if (mInstance == null) {
            synchronized (VolleyExecutor.class) {
                if (mInstance == null) {
                    mInstance = new VolleyExecutor(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void submit(Request<?> request) {
        mRequestQueue.add(request);
    }

    @Override
    public Response<?> execute(Request<?> request) throws VolleyError {
        // Bypasses the queue and cache and blocks the caller. The cast means any request that is
        // not a NetworkRequest throws ClassCastException.
        NetworkResponse response = mNetwork.performRequest(request);
        return ((NetworkRequest<?>) request).parseNetworkResponse(response);
    }

    @Override
    public void shutdown() {
        // The filter matches every request, so all pending requests are cancelled, but the queue
        // keeps running and accepts new submissions.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public RequestQueue newRequestQueue(Context context) {
        // The cache lives in a "volley" folder under the app's cache directory.
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        HttpStack stack = new HttpClient();
        // Stored in the field as a side effect, so execute uses the same network and stack as the
        // queue.
        mNetwork = new BasicNetwork(stack);

        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), mNetwork);
        queue.start();

        return queue;
    }

}
