package app.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkApiTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] in = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            byte[] out = path.equals("/echo") ? in : ("got " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    @Test
    public void getAndPostReturnStatusAndBody() {
        NetworkApi api = new NetworkApi();
        HttpResponse get = api.get(base + "/page");
        assertEquals(200, get.getStatusCode());
        assertEquals("got GET", get.getBody());

        HttpResponse post = api.postBody(base + "/echo", "order=7");
        assertEquals(200, post.getStatusCode());
        assertEquals("order=7", post.getBody());

        HttpResponse bytes = HttpClientManager.getInstance().postBytes(base + "/echo", new byte[]{1, 2, 3});
        assertEquals("\u0001\u0002\u0003", bytes.getBody());

        HttpResponse missing = HttpClientManager.getInstance().get(base + "/missing");
        assertEquals(404, missing.getStatusCode());
        assertArrayEquals("got GET".getBytes(StandardCharsets.UTF_8), missing.getRawBody());
    }

    @Test
    public void asyncCallReportsResponseAndFailure() throws Exception {
        HttpClientManager manager = HttpClientManager.getInstance();
        assertEquals(404, postAsync(manager, base + "/missing").getStatusCode());
        server.stop(0);
        assertEquals(HttpClientManager.failureCode, postAsync(manager, base + "/page").getStatusCode());
    }

    private static HttpResponse postAsync(HttpClientManager manager, String url) throws Exception {
        AtomicReference<HttpResponse> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        manager.postJsonAsync(url, null, r -> { result.set(r); done.countDown(); }, "tag");
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
        return result.get();
    }
}
