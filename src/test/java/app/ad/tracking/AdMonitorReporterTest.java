package app.ad.tracking;

import static org.junit.Assert.assertEquals;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdMonitorReporterTest {

    // A click is sent to the tracker as an ad action carrying the ad's click monitor URLs, and each of
    // those (not the view monitor) is requested from its server.
    @Test
    public void clickEventRequestsClickMonitorUrls() throws Exception {
        final List<String> hits = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            BaseAdInfo ad = GsonHolder.b().fromJson("{\"id\":5,\"adPassBack\":\"pb\","
                    + "\"clickMonitorUrls\":[\"" + base + "/c1\",\"" + base + "/c2\"],"
                    + "\"viewMonitorUrls\":[\"" + base + "/v\"]}", BaseAdInfo.class);
            AdMonitorReporter<BaseAdInfo> reporter = new AdMonitorReporter<>(RuntimeEnvironment.getApplication(), "t1");

            reporter.trackAsync(AdEvent.CLICK, ad, new AdEventParams());

            for (int i = 0; i < 200 && hits.size() < 2; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(100);
            Set<String> got = new TreeSet<>(hits);
            assertEquals("[GET /c1, GET /c2]", got.toString());
        } finally {
            server.stop(0);
        }
    }
}
