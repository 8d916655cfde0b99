/*
 * Checks that each ApiUtils call hands the server's answer, or an error, to its OnApiResult
 * callback, with ServerStandIn running on the port set up by AppTest. The helper answer turns the
 * asynchronous callback into one string prefixed with success or failure and waits for it, so each
 * test compares a single line.
 */
package com.sm.guardchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sm.guardchild.api.ApiUtils;
import com.sm.guardchild.utils.SpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import server.ServerStandIn;

/** Job 12: each server call reaches its callback with what the server answered. */
public class ApiTest extends AppTest {

    /**
     * Completes a future from whichever callback fires first and waits at most ten seconds, so a
     * call that never calls back fails with a timeout instead of hanging the test.
     */
    private static String answer(Consumer<ApiUtils.OnApiResult> call) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        call.accept(new ApiUtils.OnApiResult() {
            @Override
            public void onSuccess(Object msg) {
                result.complete("success " + msg);
            }

            @Override
            public void onFailure(String failMsg) {
                result.complete("failure " + failMsg);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void feedBackKeepsContentAndRefusesEmpty() throws Exception {
        assertEquals("success 反馈成功", answer(r -> ApiUtils.feedBack("app", "1.0", "too loud", "me", r)));
        assertTrue(ServerStandIn.feedbacks.contains("too loud"));
        // An empty feedback text is expected to come back as a failure carrying this message.
        assertEquals("failure 反馈内容不能为空", answer(r -> ApiUtils.feedBack("app", "1.0", "", "me", r)));
    }

    @Test
    public void switchConfig() throws Exception {
        // Sets the switch value the server answers with, so the callback is expected to receive
        // true.
        ServerStandIn.adSwitch = true;
        assertEquals("success true", answer(r -> ApiUtils.getAppSwitchConfig(app, "guardchild", "ad", r)));
    }

    @Test
    public void ossSaveAndGet() throws Exception {
        assertEquals("success ok", answer(r -> ApiUtils.save("com.sm.guardchild", "1.0", "volume", "7", r)));
        assertEquals("success 7", answer(r -> ApiUtils.ossGet("com.sm.guardchild", "1.0", "volume", r)));
        // A key that was never saved must give a failure whose text starts with no value.
        assertTrue(answer(r -> ApiUtils.ossGet("com.sm.guardchild", "1.0", "unknown", r)).startsWith("failure no value"));
    }

    @Test
    public void pushIsSignedWithTheMasterSecret() throws Exception {
        // The server's secret and the one stored under SP_KEY_UM_SCRETE_PANRENT agree here, so the
        // push succeeds and returns a msg_id. With a different stored secret the server must
        // answer sign does not match.
        ServerStandIn.masterSecret = "secret";
        SpUtil.getInstance().putString("SP_KEY_UM_SCRETE_PANRENT", "secret");
        assertTrue(answer(r -> ApiUtils.pushToAndroid("{\"type\":\"unicast\"}", r)).contains("msg_id='msg"));
        SpUtil.getInstance().putString("SP_KEY_UM_SCRETE_PANRENT", "other");
        assertEquals("failure sign does not match", answer(r -> ApiUtils.pushToAndroid("{\"type\":\"unicast\"}", r)));
    }

    @Test
    public void serverErrorsAndNetworkErrorsReachTheCallback() throws Exception {
        // Port 0 lets the system pick a free loopback port. Every request gets status 500 with no
        // body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        String port = System.getProperty("http.proxyPort");
        // Points http.proxyPort at the failing server for the loop and restores the earlier value
        // in finally, so later tests use ServerStandIn's port again.
        System.setProperty("http.proxyPort", "" + failing.getAddress().getPort());
        try {
            // The first pass meets HTTP 500 answers. The stop at the end of that pass closes the
            // port, so the second pass meets connection errors. In both passes, every call must
            // reach onFailure.
            for (int down = 0; down < 2; down++) {
                assertTrue(answer(r -> ApiUtils.feedBack("app", "1.0", "too loud", "me", r)).startsWith("failure"));
                assertTrue(answer(r -> ApiUtils.pushToAndroid("{}", r)).startsWith("failure"));
                assertTrue(answer(r -> ApiUtils.getAppSwitchConfig(app, "guardchild", "ad", r)).startsWith("failure"));
                assertTrue(answer(r -> ApiUtils.save("p", "1.0", "k", "v", r)).startsWith("failure"));
                assertTrue(answer(r -> ApiUtils.ossGet("p", "1.0", "k", r)).startsWith("failure"));
                failing.stop(0);
            }
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
