/*
 * Warms Glide's cache for every AdView of the request that has a non-empty image URL. It does
 * nothing without a request or an application.
 */
package ads.cache.config;

import android.text.TextUtils;

import com.bumptech.glide.Glide;

import ad.core.manager.AdRequest;
import ads.render.view.AdView;
import app.core.HostState;

/**
 * 广告就绪时预取它的图片，展示时从缓存取。
 */
public class AdImageLoader {

    public static void loadAdImage(AdRequest ad) {
        if (ad == null || HostState.getManager().getApplication() == null) {
            return;
        }
        for (AdView view : ad.views) {
            String url = view.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // preload fetches the image without a target view.
                Glide.with(HostState.getManager().getApplication()).load(url).preload();
            }
        }
    }
}
