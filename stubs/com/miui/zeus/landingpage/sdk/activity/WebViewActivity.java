// Stand-in for the landing-page SDK's web page screen (com.miui.zeus.landingpage.sdk.activity.WebViewActivity):
// the project only starts it (IntentLauncher.openUrl) with the URL and two flags under hidden extra names, so
// the stand-in is a plain screen that can be started and shows nothing.
package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
