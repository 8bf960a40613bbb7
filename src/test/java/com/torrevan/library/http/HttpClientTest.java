/*
 * Checks HttpClient.request against a JDK HttpServer on a free local port, covering form posting,
 * JSON replies parsed into maps, failures reaching whichever callback method is overridden, and
 * cancelling by tag. Each callback writes into a Result that also notes whether it ran on the main
 * looper, and the tests idle the main looper until Result.done() is true. The server is created
 * before each test and stopped after it.
 */
package com.torrevan.library.http;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torrevan.library.http.callback.JsonResponseCallback;
import com.torrevan.library.http.callback.StringResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;

    /** Records what a callback got and on which thread. */
    private static class Result {
        Object response;
        Exception failure;
        Request failedRequest;
        boolean onMainThread;

        boolean done() {
            return response != null || failure != null;
        }

        void response(Object response) {
            this.response = response;
            // Compares the current looper with the main one, so it also records the thread the
            // callback ran on.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        void failure(Request request, Exception e) {
            failedRequest = request;
            failure = e;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; the real port is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the form body it got.
        server.createContext("/echo", exchange -> reply(exchange, 200, read(exchange.getRequestBody())));
        server.createContext("/json", exchange ->
                reply(exchange, 200, "{\"result\":0,\"info\":\"ok\",\"data\":{\"collectAID\":12,\"rate\":4.5}}"));
        // The reply is a 500 whose body is valid JSON, so the failure can come only from the
        // status code.
        server.createContext("/error", exchange -> reply(exchange, 500, "{\"result\":0}"));
        server.createContext("/slow", exchange -> {
            try {
                // The 300-ms delay keeps the reply pending long enough for the cancel to happen
                // first.
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            reply(exchange, 200, "late");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length sent is the UTF-8 byte count, not the character count.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * This callback overrides onError, one of the two failure slots.
     */
    private static StringResponseCallback text(final Result result) {
        return new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                result.response(response);
            }

            @Override
            public void onError(Request request, Exception e) {
                result.failure(request, e);
            }
        };
    }

    /**
     * This callback overrides onFailure, the other failure slot.
     */
    private static JsonResponseCallback json(final Result result) {
        return new JsonResponseCallback() {
            @Override
            public void onResponse(Map<String, Object> response) {
                result.response(response);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                result.failure(request, e);
            }
        };
    }

    @Test
    public void paramsArePostedAsAFormAndTheTextComesBackOnTheMainThread() {
        Map<String, String> params = new HashMap<>();
        params.put("userPhoneNumber", "13812345678");
        // A space and an ampersand check the encoding: "a b&c" must be sent as a%20b%26c.
        params.put("note", "a b&c");
        // A null value must be dropped from the form, not sent and not fail the request.
        params.put("statisticsClassGUID", null);
        Result result = new Result();

        HttpClient.request(this, base + "/echo", params, text(result));
        idleMainLooperUntil(result::done, 5000);

        String body = (String) result.response;
        assertTrue(body, body.contains("userPhoneNumber=13812345678"));
        assertTrue(body, body.contains("note=a%20b%26c"));
        // A param without a value is left out rather than failing the request.
        assertTrue(body, !body.contains("statisticsClassGUID"));
        assertTrue(result.onMainThread);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jsonRepliesBecomeMapsWhoseWholeNumbersReadAsIntegers() {
        Result result = new Result();

        HttpClient.request(this, base + "/json", new HashMap<>(), json(result));
        idleMainLooperUntil(result::done, 5000);

        Map<String, Object> map = (Map<String, Object>) result.response;
        // String.valueOf gives "0" only if the whole number was parsed as an integer; a double
        // would read "0.0".
        assertEquals("0", String.valueOf(map.get("result")));
        Map<String, Object> data = (Map<String, Object>) map.get("data");
        assertEquals("12", String.valueOf(data.get("collectAID")));
        // A fractional value stays a Double 4.5.
        assertEquals(4.5, data.get("rate"));
    }

    @Test
    public void failuresReachWhicheverSlotTheCallbackOverrides() {
        // onError overridden: a server error.
        Result serverError = new Result();
        // Null params are accepted, the same as an empty map.
        HttpClient.request(this, base + "/error", null, text(serverError));
        // onFailure overridden: a body that is not JSON.
        Result notJson = new Result();
        // Posting no params to /echo returns a body that is not JSON, which is sent to onFailure.
        HttpClient.request(this, base + "/echo", null, json(notJson));
        idleMainLooperUntil(() -> serverError.done() && notJson.done(), 5000);
        // No server at all.
        Result refused = new Result();
        // Stopping the server first makes the third request fail to connect, so its wait is
        // longer.
        server.stop(0);
        HttpClient.request(this, base + "/json", null, json(refused));
        idleMainLooperUntil(refused::done, 10000);

        for (Result result : new Result[]{serverError, notJson, refused}) {
            assertNull(result.response);
            assertNotNull(result.failure);
            assertNotNull(result.failedRequest);
            assertTrue(result.onMainThread);
        }
        // The server-error failure's message contains the status code 500.
        assertTrue(serverError.failure.getMessage().contains("500"));
        // The failed request carries the tag passed to request, here the test itself.
        assertSame(this, serverError.failedRequest.tag());
    }

    @Test
    public void cancellingATagDropsItsRequestsOnly() throws Exception {
        Object screen = new Object();
        Object other = new Object();
        Result cancelled = new Result();
        Result kept = new Result();

        HttpClient.request(screen, base + "/slow", null, text(cancelled));
        HttpClient.request(other, base + "/slow", null, text(kept));
        // Only the request tagged screen is cancelled, while both replies are still 300 ms away.
        HttpClient.getInstance().cancel(screen);
        idleMainLooperUntil(kept::done, 5000);
        // After the kept reply arrives, the extra 200 ms and a final idle give a late callback for
        // the cancelled request time to be delivered, so its absence below means something.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("late", kept.response);
        assertTrue(!cancelled.done());
    }
}
