/*
 * A plugin receives the application and Activity lifecycle callbacks, plus per-request calls to
 * load an ad, show it into a NativeAdHost, close it, check it and clear one that timed out.
 * AdRequest.reload reaches the plugin through loadAD.
 */
package ad.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 广告插件：AdManager2 按类名加载（无参构造），按 {@link #getName()} 把广告请求交给它。
 */
public interface AdPlugin {
    boolean init(Activity activity);

    String getName();

    void applicationAttachBaseContext(Application app, Context base);

    void applicationOnCreate(Application app);

    void onPause();

    void onResume();

    void onDestroy();

    void loadAD(AdRequest request);

    void openAD(AdRequest request, NativeAdHost host);

    void closeAD(AdRequest request);

    void checkAD(AdRequest request);

    void clearTimeOutAd(AdRequest request);

    void loadAdSource(PropertyStore request);
}
