/*
 * Shows a native ad overlay on the current activity in a fixed order. If the ad supplies its own
 * view, that view is attached directly. Otherwise the image URL is fetched through the default
 * BitmapCache, and the asynchronous callback passes the bitmap to the subclass. Both routes end in
 * present, which adds the overlay to the activity's content, hands the clickable views to the host
 * and fades the overlay in. The host, presenter, state, bitmap and childViews fields come from
 * BaseOverlayView. Failures report an error through presenter and close the overlay.
 */
package ui.overlay.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdHost;
import ads.render.view.AdView;
import app.assets.util.AppLog;
import app.image.cache.BitmapCache;

/**
 * 原生广告浮层的基类：子类建视图（resetState）、排版（canShow）、放主图（applyBitmap）或广告自带视图（attachView）；
 * 这里按固定顺序把它们串起来显示在当前 Activity 上。
 */
public abstract class AdViewBase extends BaseOverlayView {
    public static final String TAG = "AdViewBase";
    // 关闭按钮延迟出现的毫秒数（广告参数）
    public static final String KEY_CLOSE_DELAY = "close_delay";

    public AdViewBase(Context context, AdView adView) {
        super(context, null, 0, adView);
    }

    /**
     * 模板方法：广告自带视图直接挂上，否则先取主图再 applyBitmap；然后挂到当前 Activity 的内容区，
     * 把可点击的视图交给广告数据登记，最后播放入场动画。
     */
    @Override
    public void onShow(final NativeAdHost adHost) {
        // An ad that supplies its own view skips the image fetch and the bitmap callback entirely.
        View adContent = host.getView();
        if (adContent != null) {
            attachView(adContent);
            present(adHost);
            return;
        }
        BitmapCache.LoadCallback imageCallback = new BitmapCache.LoadCallback() {
            @Override
            public void onSuccess(String key, Bitmap bm) {
                if (presenter == null) {
                    return; // 取图期间已关闭
                }
                // The bitmap is stored in the inherited field before applyBitmap runs, so it is
                // already set when the subclass lays out the image.
                bitmap = bm;
                applyBitmap(bm);
                present(adHost);
            }

            @Override
            public void onFailure(String key, String error) {
                if (presenter == null) {
                    return;
                }
                AppLog.debugMessage(TAG, error);
                presenter.reportError("", error, "", "");
                close();
            }
        };
        String url = getImageUrl();
        // A null or empty URL takes the same path as a failed fetch: no request is made, the error
        // "no image" is reported and the overlay closes.
        if (TextUtils.isEmpty(url)) {
            imageCallback.onFailure(url, "no image");
        } else {
            loadImage(url, imageCallback);
        }
    }

    private void present(NativeAdHost adHost) {
        Activity activity = adHost.getActivity();
        if (activity == null) {
            // 游戏界面已不在前台：无处可挂，按展示失败处理
            presenter.reportError("", "no activity", "", "");
            close();
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view is added before attaching, so getLayoutParams below returns the params that the
        // content ViewGroup assigned on addView instead of null.
        content.addView(this);
        // With a holder state, the built holder is attached with frame params; otherwise the
        // overlay itself is passed. Either way the host gets the views gathered by
        // registerClickable.
        if (state != null) {
            host.attachHolder(state.build(), childViews, (FrameLayout.LayoutParams) getLayoutParams());
        } else {
            host.attachLayout(this, childViews, getLayoutParams());
        }
        playEntryAnimation(adHost, presenter.toString());
    }

    /** 入场：淡入 */
    public void playEntryAnimation(NativeAdHost adHost, String adRequestJson) {
        AppLog.debug(TAG, getOverlayId() + " " + adRequestJson);
        // Alpha is zeroed first so the view never draws fully opaque before the 300 ms fade to 1
        // starts.
        setAlpha(0f);
        animate().alpha(1f).setDuration(300).start();
    }

    /** 关闭按钮延迟出现的毫秒数，没有配置时为 0（立即出现） */
    public int computeDelay(AdRequest request) {
        return request.getIntValue(KEY_CLOSE_DELAY);
    }

    public ImageView createImageView(Context context, Bitmap bm) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (bm != null) {
            imageView.setImageBitmap(bm);
        }
        return imageView;
    }

    /** 登记为可点击（点击由广告数据绑定的 ViewBinder 处理） */
    public void registerClickable(View view) {
        // Null views and views already in the list are ignored, so each view is registered at most
        // once.
        if (view != null && !childViews.contains(view)) {
            childViews.add(view);
        }
    }

    /** 广告标识行：广告平台的标识图和标识文字 */
    public void attachAdInfo(LinearLayout row) {
        // Both parts are optional; with no frame image and an empty label the row is left
        // unchanged.
        if (host.getFrameImage() != null) {
            row.addView(createImageView(getContext(), host.getFrameImage()));
        }
        if (!TextUtils.isEmpty(host.getActionLabel())) {
            TextView label = new TextView(getContext());
            label.setText(host.getActionLabel());
            row.addView(label);
        }
    }

    public void loadImage(String url, BitmapCache.LoadCallback callback) {
        BitmapCache.getDefault().load(getContext(), url, callback);
    }

    public String getImageUrl() {
        return host.getImageUrl();
    }
}
