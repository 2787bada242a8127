/*
 * Runs every network call through one static Volley queue. init must run first, because it creates
 * the queue and stores the application context that mapUrl and showError read. get builds an
 * encoded query string, and post sends its params as a form body. Both build a Utf8StringRequest,
 * whose constructor passes the URL through mapUrl, and add then tags the request and queues it.
 * Response bodies are decoded as UTF-8 and passed to onSuccess of the ResultListener, and failures
 * are passed to onError.
 */
package com.rallelio.childLauncher.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rallelio.childLauncher.ui.view.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Static GET/POST over one Volley queue. The server address is a setting:
 * SharedPreferences "user" key "server" (such as http://127.0.0.1:8081) replaces the scheme, host and
 * port of every request URL; unset, URLs go as written.
 */
public class RequestManager {
    private static Context context;
    private static RequestQueue queue;

    public static void init(Context ctx) {
        // The application context is kept so that the static field does not hold on to an activity
        // passed in.
        context = ctx.getApplicationContext();
        queue = Volley.newRequestQueue(context);
    }

    /** The URL with its scheme, host and port replaced by the "server" setting, when set. */
    public static String mapUrl(String url) {
        // Before init the context is null, so no setting is read and the URL is returned as
        // written.
        String server = context == null ? null
                : context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("server", null);
        int hostStart = url.indexOf("://");
        // A URL with no "://" is also left untouched, because it has no authority to replace.
        if (TextUtils.isEmpty(server) || hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        // Only one trailing slash is dropped, so the path's leading '/' is not doubled.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /** Sends a GET with the params appended URL-encoded in UTF-8 ('?' added only where the URL has none). */
    public static void get(String url, Map<String, String> params, ResultListener listener, Object tag) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys and values are URL-encoded, so {q: "a b"} becomes q=a+b. Pairs follow the
                // map's iteration order.
                query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        if (query.length() > 0) {
            // If the URL has no '?', one is added. If it already ends in '?' or '&', nothing is
            // added. Otherwise '&' is added, so list?page=1 plus q=x becomes list?page=1&q=x.
            if (url.indexOf('?') < 0) {
                url = url + "?";
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                url = url + "&";
            }
            url = url + query;
        }
        add(new Utf8StringRequest(Request.Method.GET, url, null, listener), tag);
    }

    /** Sends a form-encoded (UTF-8) POST. */
    public static void post(String url, Map<String, String> params, ResultListener listener, Object tag) {
        // The map is stored as given and returned by getParams, which Volley reads when it encodes
        // the body.
        add(new Utf8StringRequest(Request.Method.POST, url, params, listener), tag);
    }

    /** Toasts what failed. */
    public static void showError(VolleyError error) {
        String message;
        if (error instanceof TimeoutError) {
            message = "网络请求超时";
        } else if (error instanceof NoConnectionError) {
            message = "网络连接失败，请检查网络";
        } else if (error instanceof ServerError) {
            // networkResponse can be null, so the status code is added only when a response
            // arrived.
            message = "服务器错误" + (error.networkResponse == null ? "" : " " + error.networkResponse.statusCode);
        } else {
            message = "请求失败";
        }
        ToastUtil.show(context, message);
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty value, so URLEncoder is never passed null.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this branch is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static void add(Request<String> request, Object tag) {
        request.setTag(tag);
        // Throws NullPointerException if init has not run yet, because queue is still null.
        queue.add(request);
    }

    private static class Utf8StringRequest extends StringRequest {
        private final Map<String, String> params;

        Utf8StringRequest(int method, String url, Map<String, String> params, final ResultListener listener) {
            super(method, mapUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    listener.onSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(error);
                }
            });
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // This is null for GET requests, and Volley then sends no body.
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is always decoded as UTF-8, whatever charset the Content-Type header
                // names. Caching still follows the response headers.
                return Response.success(new String(response.data, "UTF-8"),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new VolleyError(e));
            }
        }
    }
}
