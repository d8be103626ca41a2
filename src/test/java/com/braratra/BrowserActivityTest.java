/*
 * Exercises BrowserActivity, a WebView screen opened with a URL in its intent. The tests check
 * that the URL is loaded and that a missing URL shows a toast and finishes the screen. They check
 * that the JavaScript bridge sets result code 2 for a reward and 3 for a jump, with the given text
 * as the extra. They also check that a confirmed download reaches TaskManager, that only
 * main-frame errors show the error layout, and that a download dialog left with back is replaced
 * for the next download. Robolectric's WebView records calls instead of fetching, so most URLs
 * point at port 1 on the local host.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;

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
import java.util.Collections;
import java.util.Map;

import app.download.task.TaskManager;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    // the extra keys are hidden; the decoder stand-in gives "" for each, so the url goes under ""
    private static BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        // With a null url no extra is put, which is the path the toast test takes.
        if (url != null) {
            intent.putExtra("", url);
        }
        // setup() runs create, start and resume, so the activity has already read its intent when
        // this returns.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlOfItsExtra() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves a small page, though the test checks only the URL the WebView recorded.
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
            // The shadow WebView keeps the last URL passed to loadUrl.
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
        // Taken from the shadow WebView and cast, so its methods can be called directly, as page
        // script would call them.
        BrowserActivity.JsBridge bridge = (BrowserActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("");
        bridge.giveReward("reward-data");
        // A reward sets result code 2 and puts the given data in the extra.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("reward-data", shadowOf(activity).getResultIntent().getStringExtra(""));

        // A jump then replaces that result with code 3 and the host string.
        bridge.jumpTo("game-host");
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("game-host", shadowOf(activity).getResultIntent().getStringExtra(""));
    }

    @Test
    public void aConfirmedDownloadGoesToTaskManager() {
        Context context = RuntimeEnvironment.getApplication();
        BrowserActivity activity = open("http://127.0.0.1:1/list.html");
        String apk = "http://127.0.0.1:1/files/game.apk";
        // Simulates the WebView starting an APK download, which brings up the AlertDialog read
        // next.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(apk, "agent", "", "application/octet-stream", 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog is what hands the URL on to TaskManager.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (StringIndexOutOfBoundsException hiddenSeparator) {
            // TaskManager.enqueueTask cuts the file name at a hidden separator ("" here): the job stops there
        }
        // The URL is in keepOnFailureMap, which shows that TaskManager took the task even though
        // the job stopped.
        assertTrue(TaskManager.getInstance(context).keepOnFailureMap.containsKey(apk));
    }

    @Test
    public void aFailedImageKeepsThePageAndAFailedPageShowsTheErrorScreen() {
        BrowserActivity activity = open("http://127.0.0.1:1/page.html");
        // A failed request that is not for the main frame leaves the error layout hidden.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, request(false), null);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());

        // The same failure on the main frame shows the error layout.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, request(true), null);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
    }

    @Test
    public void aDownloadDialogLeftWithBackIsShownAgainForTheNextDownload() {
        BrowserActivity activity = open("http://127.0.0.1:1/list.html");
        DownloadListener downloads = shadowOf(activity.webView).getDownloadListener();
        downloads.onDownloadStart("http://127.0.0.1:1/files/a.apk", "agent", "", "application/octet-stream", 10);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // cancel() is what back does to a dialog; idling runs its cancel handling before the next
        // download starts.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        downloads.onDownloadStart("http://127.0.0.1:1/files/b.apk", "agent", "", "application/octet-stream", 10);
        // A new dialog is built rather than the cancelled one being reused.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A minimal request where only isForMainFrame varies; both calls report the same image URL.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse("http://127.0.0.1:1/image.png");
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
