/*
 * Sends every request through one Volley queue built on first use. request logs the call, then
 * posts form parameters under a tag; cancelAll drops everything queued.
 */
package com.prisavan.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * 网络请求，全应用共用一个队列
 */
public class HttpUtil {
    private static RequestQueue queue;

    /**
     * synchronized keeps two first callers from building two queues, and the application context
     * keeps the queue from holding on to an activity.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * POST 请求
     *
     * @param tag  请求标记，用于取消
     * @param desc 请求说明，写入日志
     */
    public static void request(Context context, String tag, String url, String desc, final Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        FileLogger.logDebug("HttpUtil", desc + " " + url + " " + params);
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        request.setTag(tag);
        getQueue(context).add(request);
    }

    /**
     * 取消所有未完成的请求
     */
    public static void cancelAll(Context context) {
        // The filter accepts every request, so tags are ignored; Volley delivers no callbacks for
        // cancelled requests.
        getQueue(context).cancelAll(request -> true);
    }
}
