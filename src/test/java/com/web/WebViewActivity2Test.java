package com.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.bridge.AdManager2;
import app.callback.ErrorCallback;
import app.listener.AdLoader;
import app.locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    /** Records what reaches the ad loader (no implementation of it is in the tree: the ad SDK's part). */
    static final class RecordingLoader implements AdLoader {
        final List<Boolean> consents = new ArrayList<>();
        final List<String> adUnitIds = new ArrayList<>();

        @Override public void report(boolean isIncremental, String id) { consents.add(isIncremental); adUnitIds.add(id); }
        @Override public void load(Context context, String adId) { }
        @Override public void fail(int errorCode, ErrorCallback callback) { }
    }

    @After
    public void tearDown() {
        ServiceLocator.adLoader = null;
    }

    @Test
    public void loadsTheConsentPageAndReportsThePageAnswer() {
        AdManager2.getInstance(); // waits for the consent: the listener of ConsentManager
        RecordingLoader loader = new RecordingLoader();
        ServiceLocator.adLoader = loader;
        AdManager2.getInstance().initialize(RuntimeEnvironment.getApplication(), "unit-7");

        String url = "http://127.0.0.1:1/consent.html";
        // the extra key is hidden; the decoder stand-in gives "", as the code reads it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class).putExtra("", url);
        ActivityController<WebViewActivity2> controller = Robolectric.buildActivity(WebViewActivity2.class, intent).setup();
        WebViewActivity2 activity = controller.get();
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());

        // the page's script answers through the JS interface with a text that is not the consent marker
        ((WebViewActivity2.JsBridge) shadowOf(activity.webView).getJavascriptInterface("")).showDescription("declined");
        assertEquals(1, loader.consents.size());
        assertFalse(loader.consents.get(0));
        assertEquals("unit-7", loader.adUnitIds.get(0));

        // leaving the page without the marker seen refuses again
        controller.pause();
        assertEquals(2, loader.consents.size());
        assertFalse(loader.consents.get(1));
    }

    // a link on the consent page to its own site opens in place; one to another site goes to the browser
    @Test
    public void linksToOtherSitesLeaveTheConsentPage() {
        String url = "http://127.0.0.1:1/consent.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class).putExtra("", url);
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:1/terms.html"));
        assertEquals("http://127.0.0.1:1/terms.html", shadowOf(activity.webView).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://other.example/page"));
        assertEquals("http://127.0.0.1:1/terms.html", shadowOf(activity.webView).getLastLoadedUrl());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://other.example/page", started.getDataString());
    }
}
