/*
 * Sends one GET request through RequestManager with the event name as its only parameter. Both the
 * success and the error callbacks are empty, so the caller never learns the outcome.
 */
package com.rallelio.childLauncher.util;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an event name to the server's statistics request; the answer is
 * not used.
 */
public class StatisticsUtil {

    public static void record(String event) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("event", event);
        // The final null argument is passed through as is, and the empty callbacks drop both the
        // response text and any VolleyError.
        RequestManager.get("http://203.0.113.10:8081/index.php/home/user/statistics?", params, new ResultListener() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, null);
    }
}
