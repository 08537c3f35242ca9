/*
 * Checks that the server accepts a request only when RequestSigner.sign has signed the body as it
 * is sent. A signed lookup gets status Y. A request whose mobile parameter is swapped after
 * signing is refused with status N and code 1005, and an unsigned request also gets 1005. Each
 * post waits in TestSupport.await until the xUtils callback stores an answer, then parses that
 * answer as JSON. tearDown resets the database so the aunt created here does not carry over into
 * other tests.
 */
package com.android.xhome_aunt.request;

import static org.junit.Assert.assertEquals;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.xhome_aunt.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDb();
    }

    @Test
    public void requestChangedAfterSigningOrUnsignedIsRefused() {
        TestSupport.server().createAunt("13700000001", "123456");
        String url = "https://api.service.example/AppService/user/getUserInfoByMobile.shtml";

        RequestParams signed = new RequestParams(url);
        signed.addBodyParameter("mobile", "13700000001");
        assertEquals("Y", post(RequestSigner.sign(signed)).getString("status"));

        RequestParams changed = new RequestParams(url);
        changed.addBodyParameter("mobile", "13700000001");
        // Signing happens before the parameter is swapped, so the signature covers the first
        // mobile value and the changed body no longer matches it.
        RequestSigner.sign(changed);
        changed.removeParameter("mobile");
        changed.addBodyParameter("mobile", "13700000002");
        JSONObject refused = post(changed);
        assertEquals("N", refused.getString("status"));
        assertEquals("1005", refused.getString("code"));

        RequestParams unsigned = new RequestParams(url);
        unsigned.addBodyParameter("mobile", "13700000001");
        assertEquals("1005", post(unsigned).getString("code"));
    }

    private static JSONObject post(RequestParams params) {
        // The callback runs asynchronously, so the reference starts null and await polls until
        // either onSuccess or onError sets it.
        AtomicReference<String> answer = new AtomicReference<>();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer.set(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A transport error is turned into a status of error, so the caller's assertion on
                // status or code fails rather than parsing a null answer.
                answer.set("{\"status\":\"error\"}");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        TestSupport.await(() -> answer.get() != null);
        return JSON.parseObject(answer.get());
    }
}
