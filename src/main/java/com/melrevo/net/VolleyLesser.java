/*
 * Builds and starts a separate Volley request queue.
 */
package com.melrevo.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 次要请求队列：单个网络线程、独立缓存目录，不占用主队列
 */
public class VolleyLesser {
    private static final String DEFAULT_CACHE_DIR = "volley_lesser";

    public static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        // A pool size of 1 means this queue runs one request at a time. Its disk cache lives in
        // volley_lesser under the app cache dir.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()), 1);
        queue.start();
        return queue;
    }
}
