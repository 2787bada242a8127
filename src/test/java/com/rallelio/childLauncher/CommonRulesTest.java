/*
 * Checks RequestManager's rules against the test server from TestSupport. While no server is set,
 * mapUrl returns URLs unchanged; once one is set, it moves a fixed site's host onto the server's
 * base and keeps the path and query. get adds a missing '?', encodes a Chinese value containing a
 * space and '&', and the UTF-8 JSON answer carries the same value back.
 */
package com.rallelio.childLauncher;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rallelio.childLauncher.net.RequestManager;
import com.rallelio.childLauncher.net.ResultListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Rules of the common classes: the server mapping, the query join and encoding, UTF-8 answers. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void getGoesToTheServerSettingWithEncodedParamsAndUtf8Answer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // unset: the URL goes as written
        assertEquals("http://203.0.113.10:8081/a?b=1", RequestManager.mapUrl("http://203.0.113.10:8081/a?b=1"));
        // useServer stores the test server in the context's settings, so later mapping and
        // requests target it.
        String base = TestSupport.useServer(context).url();
        assertEquals(base + "/a?b=1", RequestManager.mapUrl("http://www.moban.com/a?b=1"));

        final String[] answer = new String[1];
        // no '?' in the URL: one must be added; the value is Chinese
        RequestManager.get("http://203.0.113.10:8081/index.php/home/user/statistics",
                Collections.singletonMap("event", "下载 &x"), new ResultListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Either callback fills answer, so an error ends the wait and then fails
                        // the JSON parse instead of hanging the test.
                        answer[0] = response;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        answer[0] = "error " + error;
                    }
                }, null);
        TestSupport.waitFor(() -> answer[0] != null);
        // Equality shows the space and '&' stayed inside the value and were not split off as
        // another parameter, and that the non-ASCII text survived the round trip.
        assertEquals("下载 &x", new JSONObject(answer[0]).getString("event"));
    }
}
