/*
 * Drives RegisterActivity through two bad form submissions and one good one, against a local
 * server that stores each request body and answers {"status":0}. The two bad forms must send
 * nothing. The good form must post the phone number, hand that number to ToastActivity's callback
 * and finish the activity. The API base URL and the callback are static fields, so both are set
 * before the activity starts, and the callback is cleared in finally.
 */
package com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.network.api.ApiClient;
import app.network.api.ToastActivity;
import app.config.xml.PayFacadeTest;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {


    /**
     * Sets all four fields each time, so a value from the previous submit never carries over.
     */
    static void fill(RegisterActivity a, String phone, String pwd, String confirm, String id) {
        a.phoneEdit.setText(phone);
        a.passwordEdit.setText(pwd);
        a.confirmEdit.setText(confirm);
        a.codeEdit.setText(id);
    }

    @Test
    public void checksTheFormAndSendsAGoodOneToTheServer() throws Exception {
        // Starts the host activity that PayFacadeTest sets up before RegisterActivity is built.
        PayFacadeTest.startHost();
        final List<String> bodies = new ArrayList<>();
        // Released once the server has written its reply, so the test waits for the request itself
        // instead of a fixed time.
        final CountDownLatch got = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = "{\"status\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
            got.countDown();
        });
        server.start();
        try {
            // Points the shared ApiClient at the local server before the activity is created.
            ApiClient.getInstance().baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            final List<String> saved = new ArrayList<>();
            ToastActivity.callback = saved::add;
            ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
            RegisterActivity a = c.get();

            fill(a, "13800000000", "pw1", "pw1", "");          // 空的身份证号
            a.submitView.performClick();
            fill(a, "13800000000", "pw1", "pw2", "11010519491231002X"); // 两次密码不同
            a.submitView.performClick();
            // Runs anything the bad submits posted, so a late request could not slip past the size
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, bodies.size());

            fill(a, "13800000000", "pw1", "pw1", "11010519491231002X");
            a.submitView.performClick();
            assertTrue(got.await(10, TimeUnit.SECONDS));
            // Up to 50 rounds of a 50 ms real sleep plus 1100 ms of looper time, so a delayed
            // main-thread step runs after the network reply has come back.
            for (int i = 0; i < 50 && saved.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            }
            assertTrue(bodies.get(0).contains("phone=13800000000"));
            // The callback received exactly one value, the phone number.
            assertEquals("[13800000000]", saved.toString());
            assertTrue(a.isFinishing());
        } finally {
            server.stop(0);
            ToastActivity.callback = null;
        }
    }
}
