/*
 * A zero-size layout that requests a URL as a String through AQuery after mapping it with
 * RequestManager.mapUrl, with a TitleAjaxCallback given this instance as the callback.
 */
package com.rallelio.childLauncher.util;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.AbsoluteLayout;

import com.androidquery.AQuery;
import com.rallelio.childLauncher.net.RequestManager;

public class WebTransfer extends AbsoluteLayout {
    EventPool.NoOpOperateListener titleListener;
    private AQuery aQuery;

    public WebTransfer(Context context, String title) {
        super(context);

        // Zero width and height at position 0,0, so the view takes no space in a layout.
        this.setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        aQuery = new AQuery(context);
    }

    public void setOnGetTitleListener(EventPool.NoOpOperateListener onGetTitleListener) {
        this.titleListener = onGetTitleListener;
    }

    public void onTitleReceived(String title) {
    }

    public void fetchTitle(String url) {
        try {
            // Only http and https URLs are requested; anything else returns with no request made.
            if (URLUtil.isNetworkUrl(url)) {
                aQuery.ajax(RequestManager.mapUrl(url), String.class, new TitleAjaxCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String nullToEmpty(Object obj) {
        // Example: null gives "" and 42 gives "42".
        return obj == null ? "" : obj.toString();
    }
}
