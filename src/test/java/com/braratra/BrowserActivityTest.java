package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.download.task.TaskManager;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    // the extra keys are hidden; the decoder stand-in gives "" for each, so the url goes under ""
    private static BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        if (url != null) {
            intent.putExtra("", url);
        }
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlOfItsExtra() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.html", exchange -> {
            byte[] body = "<html><body>hello</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
            BrowserActivity activity = open(url);
            assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
            assertTrue(!activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutUrlShowsAToastAndFinishes() {
        BrowserActivity activity = open(null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsBridgeReturnsRewardAndJumpResults() {
        BrowserActivity activity = open("http://127.0.0.1:1/reward.html");
        BrowserActivity.JsBridge bridge = (BrowserActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("");
        bridge.giveReward("reward-data");
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("reward-data", shadowOf(activity).getResultIntent().getStringExtra(""));

        bridge.jumpTo("game-host");
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("game-host", shadowOf(activity).getResultIntent().getStringExtra(""));
    }

    @Test
    public void aConfirmedDownloadGoesToTaskManager() {
        Context context = RuntimeEnvironment.getApplication();
        BrowserActivity activity = open("http://127.0.0.1:1/list.html");
        String apk = "http://127.0.0.1:1/files/game.apk";
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(apk, "agent", "", "application/octet-stream", 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (StringIndexOutOfBoundsException hiddenSeparator) {
            // TaskManager.enqueueTask cuts the file name at a hidden separator ("" here): the job stops there
        }
        assertTrue(TaskManager.getInstance(context).keepOnFailureMap.containsKey(apk));
    }
}
