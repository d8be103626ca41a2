/*
 * Hosts a WebView that loads the URL passed in the launching intent, shows a loading view while
 * pages load, and shows an error layout with a retry control when the main frame fails. PageClient
 * switches those views using the shared errorState flag, which onPageFinished reads. ChromeClient
 * handles file pickers, progress, alerts and titles. DownloadHandler asks for confirmation before
 * submitting a download task, and JsBridge lets page script set result codes 2 or 3 or close the
 * screen. A file pick must pass through onShowFileChooser before onActivityResult, because the
 * stored filePathCallback carries the picked URI back to the page.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.qjgs.mi.R;

import app.core.util.text.codec.ByteStringDecoder;
import app.core.util.text.codec.StringDecoder;
import app.launch.ShareData;
import app.download.task.TaskManager;
import app.assets.util.AppLog;

import java.math.BigDecimal;

public class BrowserActivity extends Activity {

    /**
     * Request code for the file picker; onActivityResult ignores a RESULT_OK answer that carries
     * any other code.
     */
    private static final int REQUEST_FILE_CHOOSER = 36865;

    public WebView webView;
    public View loadingView = null;
    public RelativeLayout errorLayout;
    public TextView retryText;
    /**
     * Set by ChromeClient.onShowFileChooser and held until onActivityResult answers it, then
     * cleared so the same callback is not answered twice.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Latest progress reported by ChromeClient, in the WebView range 0 to 100.
     */
    public int pageProgress;
    /**
     * 1 after a main-frame load error, 0 otherwise; only the retry click sets it back to 0.
     */
    public int errorState = 0;

    /**
     * Wraps the pick intent in a system chooser and starts it for a result under
     * REQUEST_FILE_CHOOSER, so the answer comes back through onActivityResult to filePathCallback.
     */
    public final void launchFileChooser() {
        Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{}, 141));
        intent.addCategory(ByteStringDecoder.decode(new byte[]{}, 179));
        intent.setType(StringDecoder.decode(new byte[]{}, 54));
        Intent chooser = Intent.createChooser(intent, ByteStringDecoder.decode(new byte[]{}, 16));

        startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(ByteStringDecoder.decode(new byte[]{}, 212), ByteStringDecoder.decode(new byte[]{}, 62) + requestCode + StringDecoder.decode(new byte[]{}, 210));

        // Three outcomes: OK delivers a one-element array, canceled delivers null so WebView knows
        // the pick ended, and any other result code returns early and leaves the callback pending.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
                return;
            }
            // The element is null when the picker returns no intent or no data, but the array
            // itself is still delivered.
            Uri uri = intent == null ? null : intent.getData();
            filePathCallback.onReceiveValue(new Uri[]{uri});
        } else if (Activity.RESULT_CANCELED == resultCode) {
            if (filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(null);
        } else {
            return;
        }

        // Reached only after one of the first two branches has answered the callback.
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();

        setContentView(R.layout.u0u);
        loadingView = findViewById(R.id.qut);
        errorLayout = findViewById(R.id.r_f);
        retryText = findViewById(R.id.e8b);
        // Stays hidden until a load fails or a page finishes while errorState is 1.
        errorLayout.setVisibility(View.GONE);

        TextView errMsgView = findViewById(R.id.e2k);
        // The layout's text is replaced only when the locale language differs from the constant;
        // otherwise the text from the layout is kept.
        if (errMsgView != null && !getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 144))) {
            errMsgView.setText(StringDecoder.decode(new byte[]{}, 222));
        }

        webView = findViewById(R.id.j0s);
        WebSettings settings = webView.getSettings();
        // JavaScript is required for the JsBridge interface added below and for page alerts to
        // reach onJsAlert.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Pages loaded from file URLs cannot read other file URLs, even though file access itself
        // is allowed on the line above.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed Content
            // Allow loading HTTP resources on an HTTPS site.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();

        // The three extras drive the rest of onCreate: url picks what loads, title sets zoom and
        // the header text, and caption rearranges the layout.
        final String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 124));
        String caption = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 96));
        String title = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 249));

        // Built-in zoom is enabled only for two specific title values; every other title,
        // including null or empty, gets no zoom.
        if (!TextUtils.isEmpty(title)
                && (title.equals(StringDecoder.decode(new byte[]{}, 130))
                || title.equals(StringDecoder.decode(new byte[]{}, 73)))) {
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }

        Resources resources = getResources();
        int orientation = resources.getConfiguration().orientation;
        // Applies only in portrait and only for one exact title. Example: a width of 1080 px gives
        // 1080 / 860 = 1.2558, which rounds to 1.26, times 250 gives a text zoom of 315; a width
        // of 720 px gives 0.84 and a zoom of 210.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(title) && title.equals(ByteStringDecoder.decode(new byte[]{}, 31))) {
            // Scale the text relative to an 860px wide screen
            DisplayMetrics dm = resources.getDisplayMetrics();
            float widthPx = dm.widthPixels;
            // widthPx is a float, so the division keeps its fraction instead of truncating to an
            // integer.
            double scale = new BigDecimal(widthPx / 860).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            int v = (int) (scale * 250);
            settings.setTextZoom(v);
        }

        // With no URL the user sees a toast and the screen finishes, but finish() does not return
        // from onCreate, so the rest of the setup below still runs first.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 6))) ? StringDecoder.decode(new byte[]{}, 81) : StringDecoder.decode(new byte[]{}, 198), Toast.LENGTH_SHORT).show();
            finish();
        }
        AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 190), ByteStringDecoder.decode(new byte[]{}, 164) + url);

        // The retry handler fades the tapped view in over 300 ms, hides the error layout and
        // reloads the URL captured from the intent; nothing reloads when that URL is empty.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                animator.setDuration(300);
                animator.start();
                if (webView != null) {
                    errorLayout.setVisibility(RelativeLayout.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        // Must be reset before loading, or onPageFinished for the retried page
                        // would show the error layout again.
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Page script calls JsBridge methods through this exposed name.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 180));

        // The header starts with the intent title; onReceivedTitle may later replace it with the
        // page's own title.
        if (title != null) {
            TextView textView = findViewById(R.id.bvq);
            textView.setText(title);
        }
        // When a caption is given, the button is removed from its parent and the WebView is
        // stretched to fill the area below the referenced view, with zero margins.
        if (caption != null) {
            ImageButton imageButton = findViewById(R.id.kmz);

            if (imageButton != null) {
                ViewGroup parent = (ViewGroup) imageButton.getParent();
                if (parent != null) {
                    parent.removeView(imageButton);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.fb9);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * Sets the same result code as JsBridge.giveReward, but without a data extra, and closes at
     * once.
     */
    public void onFreegetButtonClick(View v) {
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed here, so the default key handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread. giveReward and jumpTo
     * only set the result (code 2 with data, code 3 with host), so the screen stays open until it
     * is closed some other way.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String data) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 39), data);
            setResult(2, intent);
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String host) {
            Intent intent = new Intent();
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 218), host);
            setResult(3, intent);
        }
    }

    public class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder.decode(new byte[]{}, 11), ByteStringDecoder.decode(new byte[]{}, 42));
            // Each new page hides the error layout. The loads issued from onReceivedError also
            // pass through here, which is why onPageFinished shows the layout again when
            // errorState is 1.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(ByteStringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 132));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            // Keeps the error layout visible after error-handling loads finish; the flag stays 1
            // until a retry.
            if (errorState == 1) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(RelativeLayout.VISIBLE);
                }
            }
        }

        /**
         * Error callback with the older signature; unlike the request-based one below, it has no
         * main-frame check.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(
                WebView webView, int errorCode, String description, String failingUrl) {
            Log.d(ByteStringDecoder.decode(new byte[]{}, 164), ByteStringDecoder.decode(new byte[]{}, 236) + description);
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            // These loads start new pages, so onPageStarted and onPageFinished run again and rely
            // on errorState, set above, to restore the error layout.
            if (webView != null) {
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 187));
                BrowserActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 181) + StringDecoder.decode(new byte[]{}, 57));
            }

            if (errorLayout != null) {
                errorLayout.setVisibility(RelativeLayout.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            Log.d(ByteStringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 75) + error);
            // Errors for subresources such as images or scripts are ignored, so only a failed main
            // document shows the error screen.
            if (!request.isForMainFrame()) {
                return;
            }
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (webView != null) {
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 61));
                BrowserActivity.this.webView.loadUrl(ByteStringDecoder.decode(new byte[]{}, 65) + StringDecoder.decode(new byte[]{}, 19));
            }

            if (errorLayout != null) {
                errorLayout.setVisibility(RelativeLayout.VISIBLE);
            }

        }

        /**
         * URLs with either of the two prefixes stay in this WebView. Any other URL is sent to an
         * external activity, and returning true stops the WebView from loading it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(ByteStringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 175));
            // Every navigation clears a visible error layout before the URL is checked.
            errorLayout.setVisibility(View.GONE);
            if (url.startsWith(ByteStringDecoder.decode(new byte[]{}, 230))) {
                return false;
            } else if (url.startsWith(StringDecoder.decode(new byte[]{}, 174))) {
                return false;
            } else {
                // Hand other links to an external app
                try {
                    Uri link = Uri.parse(url);
                    Intent it = new Intent(ByteStringDecoder.decode(new byte[]{}, 158), link);
                    startActivity(it);
                    // When startActivity throws, for example because no app can handle the link,
                    // control falls through to return false and the WebView loads the URL itself.
                    return true;
                } catch (Exception ignore) {
                }
            }
            return false;
        }
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView newWebView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 251));

            // Returning true promises WebView that this callback will be answered;
            // onActivityResult does that after the picker closes.
            BrowserActivity.this.filePathCallback = filePathCallback;
            launchFileChooser();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(ByteStringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 131) + newProgress);
            // Only stored; nothing else in this class reacts to progress.
            pageProgress = newProgress;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 169) + message);

            String positiveButton = StringDecoder.decode(new byte[]{}, 125);
            String title = StringDecoder.decode(new byte[]{}, 218);
            // Title and button text depend on whether the locale language matches the constant.
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 93))) {
                positiveButton = ByteStringDecoder.decode(new byte[]{}, 189);
                title = StringDecoder.decode(new byte[]{}, 48);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(title).setMessage(message).setPositiveButton(positiveButton, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    Log.v(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 113) + i + ByteStringDecoder.decode(new byte[]{}, 81) + keyEvent);
                    // Consuming every key, including Back, together with setCancelable(false),
                    // means only the positive button closes the dialog.
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed at once, so page script continues without waiting for the
            // user to close the dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String finalTitle) {
            super.onReceivedTitle(view, finalTitle);

            Log.d(ByteStringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 201) + finalTitle);
            Intent intent = getIntent();
            String data = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 148));
            TextView textView = findViewById(R.id.bvq);
            // The page title replaces the header only when this extra is missing or empty.
            if (data == null || data.length() == 0) {
                textView.setText(finalTitle);
            }
        }

    }

    /**
     * Each download the WebView starts first shows a confirmation dialog, and the task is
     * submitted only when the user accepts.
     */
    public class DownloadHandler implements DownloadListener {

        /**
         * Non-null while a dialog is open; the accept, decline and cancel handlers each reset it,
         * so the next download can open a new dialog.
         */
        public Dialog confirmDialog;
        /**
         * Overwritten on every request, so a download that arrives while the dialog is open
         * replaces the URL the open dialog will start.
         */
        public String pendingUrl;

        @Override
        public void onDownloadStart(
                String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            confirmDownload(url);
        }


        /**
         * Fills a ShareData with the URL as appName and a locale-dependent subtitle, then builds
         * the task from those two values and submits it to the shared TaskManager instance.
         */
        public final void startDownload(String url) {
            ShareData link = new ShareData();
            link.level = 0;
            link.flags = 0;
            link.count = 1;

            boolean lang = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 7));
            link.subtitle = lang ? StringDecoder.decode(new byte[]{}, 187) : StringDecoder.decode(new byte[]{}, 35);
            link.appName = url;
            link.version = 0;

            TaskManager tm = TaskManager.getInstance(BrowserActivity.this);
            String adjName = link.appName;
            TaskManager.TaskInfo ti = new TaskManager.TaskInfo(adjName);
            String tip = link.subtitle;
            ti.setName(tip);
            // The current time in milliseconds makes the extra data differ between submissions
            // made in different milliseconds.
            String tmp = ByteStringDecoder.decode(new byte[]{}, 23) + System.currentTimeMillis();
            ti.setExtraData(tmp);
            tm.submitTask(ti);
        }

        public final void confirmDownload(String url) {
            pendingUrl = url;
            // No second dialog opens while one is showing; the new URL only updates pendingUrl.
            if (confirmDialog == null) {
                boolean lang = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 154));

                String title = lang ? ByteStringDecoder.decode(new byte[]{}, 32) : StringDecoder.decode(new byte[]{}, 36);
                String message = lang ? StringDecoder.decode(new byte[]{}, 218) : StringDecoder.decode(new byte[]{}, 249);
                String positiveButton = lang ? StringDecoder.decode(new byte[]{}, 131) : ByteStringDecoder.decode(new byte[]{}, 215);
                String negativeButton = lang ? ByteStringDecoder.decode(new byte[]{}, 209) : StringDecoder.decode(new byte[]{}, 198);

                confirmDialog = new AlertDialog.Builder(BrowserActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(pendingUrl);
                                confirmDialog = null;
                            }
                        })
                        .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                confirmDialog = null;
                            }
                        }).show();
                // With touches outside ignored, the cancel listener fires only for Back or another
                // cancel, not for taps beside the dialog.
                confirmDialog.setCanceledOnTouchOutside(false);
            }
        }
    }

}
