/*
 * Drives ApiClient through a Client subclass that builds its request from a fixed URL with one
 * "slot" parameter and parses replies into a Reply that accepts any JSON. One test fetches against
 * a local server that would answer 500, then checks the headers put on the request and that the
 * result is NULL_RESPONSE. The other tests skip the network: they pass performRequest a
 * RequestExecutor lambda that returns a canned HttpResponse or throws, and check which Error each
 * reply is sorted into. Client keeps the request it last built, so tests can inspect it after the
 * call.
 */
package app.network.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Accepts any JSON object, because isValid returns true and parseBody reads nothing, so the
     * error a reply gets comes only from ApiClient's own checks.
     */
    static class Reply extends JsonResponse {
        Reply(String json) throws JSONException {
            super(json);
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void parseBody(JSONObject object) {
        }
    }

    static class Client extends ApiClient<Reply> {
        final String url;
        /**
         * Assigned each time createRequest runs and null before that, so tests read it only after
         * fetch or performRequest has returned.
         */
        HttpRequest sent;

        Client(String url) {
            super("ad");
            this.url = url;
        }

        @Override
        public String getApiName() {
            return "ad";
        }

        @Override
        public HttpRequest createRequest() {
            sent = HttpRequest.create(url);
            sent.addParam("slot", "3");
            return sent;
        }

        /**
         * Text that is not a JSON object, such as "<html>", makes the JSONObject constructor throw
         * and gives null here, while "{}" gives a Reply.
         */
        @Override
        public Reply parseBody(String body) {
            try {
                return new Reply(body);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    @Test
    public void signedFetchStopsAtTheHiddenRequestMethod() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts every request that reaches the handler, so the test can show that nothing
        // arrived.
        AtomicInteger hits = new AtomicInteger();
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // A length of -1 tells the server to send no response body with the 500.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            Client client = new Client("http://127.0.0.1:" + server.getAddress().getPort() + "/api/ad?x=1");
            // Uses the application context from Robolectric, with session id "session-1" and key
            // "key-1".
            ApiResult<Reply> result = client.fetch(RuntimeEnvironment.getApplication(), "session-1", "key-1");
            // user agent, session id and signature headers are set on the request
            assertEquals(3, client.sent.getHeaders().size());
            // The session id passed to fetch is the second header, at index 1.
            assertEquals("session-1", client.sent.getHeaders().get(1).getSecond());
            // the HTTP method names are hidden strings, so the connection refuses the request before sending
            assertEquals(Error.NULL_RESPONSE, result.getError());
            assertEquals(0, hits.get());
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void repliesAreSortedIntoErrors() {
        Client client = new Client("http://127.0.0.1:1/a");
        // A 200 reply whose body is not JSON is sorted as INVALID_RESPONSE.
        RequestExecutor invalid = request -> new HttpResponse(200, "OK", 3, body("<html>"));
        assertEquals(Error.INVALID_RESPONSE, client.performRequest(invalid, null, "s", "k").getError());
        // An empty body gives NULL_RESPONSE rather than INVALID_RESPONSE.
        RequestExecutor empty = request -> new HttpResponse(200, "OK", 0, body(""));
        assertEquals(Error.NULL_RESPONSE, client.performRequest(empty, null, "s", "k").getError());
        // the reply's code key is hidden, so a JSON reply reads as a server error, keeping its value
        RequestExecutor json = request -> new HttpResponse(200, "OK", 2, body("{}"));
        ApiResult<Reply> server = client.performRequest(json, null, "s", "k");
        assertEquals(Error.SERVER, server.getError());
        assertFalse(server.isSuccess());
        assertTrue(server.getValue() != null);
        // An exception thrown by the executor is reported as EXCEPTION in the result instead of
        // reaching the test.
        RequestExecutor broken = request -> { throw new IllegalStateException("down"); };
        assertEquals(Error.EXCEPTION, client.performRequest(broken, null, "s", "k").getError());
    }

    @Test
    public void urlWithoutPathStillMakesARequest() {
        // A URL with host and port but no path.
        Client client = new Client("http://127.0.0.1:1");
        RequestExecutor empty = request -> new HttpResponse(200, "OK", 0, body(""));
        assertEquals(Error.NULL_RESPONSE, client.performRequest(empty, null, "s", "k").getError());
        // The host recorded on the request includes the port, just as it appears in the URL.
        assertEquals("127.0.0.1:1", client.sent.getHost());
    }

    private static ByteArrayInputStream body(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
