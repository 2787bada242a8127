package com.rallelio.childLauncher.net;

import com.android.volley.VolleyError;

/**
 * The answer of one RequestManager request, delivered on the main thread.
 */
public interface ResultListener {
    void onSuccess(String response);

    void onError(VolleyError error);
}
