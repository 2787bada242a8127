package com.rallelio.childLauncher.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hands the text of the fetched page's &lt;title&gt; ("" when the
 * request fails or the page has none) to the WebTransfer's title listener.
 */
class TitleAjaxCallback extends AjaxCallback<String> {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final WebTransfer transfer;

    TitleAjaxCallback(WebTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void callback(String url, String html, AjaxStatus status) {
        String title = "";
        if (html != null) {
            Matcher matcher = TITLE.matcher(html);
            if (matcher.find()) {
                title = matcher.group(1);
            }
        }
        if (transfer.titleListener != null) {
            transfer.titleListener.onOperate(new EventPool().new OperateEvent(transfer, title));
        }
    }
}
