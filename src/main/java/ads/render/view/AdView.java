/*
 * Concrete ad view model that adds an icon URL to AdViewState and exposes setters for the
 * inherited fields a renderer fills in: the view, texts, image URL, tags, frame image and the two
 * attach handlers. Its getters return those inherited fields unchanged, and the constructor only
 * records the slot through the superclass.
 */
package ads.render.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.core.manager.AdRequest;

import java.util.List;

public class AdView extends AdViewState {

    // 广告图标地址（插件填入），卡片样式 15 用它显示图标
    public String iconUrl;

    public AdView(Context context, AdRequest slot) {
        super(context, slot);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getCtaText() {
        return ctaText;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Sets frameImage, not frameBitmap: clear() only drops this reference, while frameBitmap is
     * the one it recycles.
     */
    public void setFrameImage(Bitmap image) {
        frameImage = image;
    }

    public void setActionLabel(String value) {
        actionLabel = value;
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setCtaText(String value) {
        ctaText = value;
    }

    public void setActionHandler(LayoutAttacher handler) {
        actionHandler = handler;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Appends to the shared tags list; throws NullPointerException after clear(), which sets tags
     * to null, or when entries is null.
     */
    public void addTags(List<String> entries) {
        tags.addAll(entries);
    }

    public void setImageUrl(String value) {
        imageUrl = value;
    }

    public void setLifecycleHandler(ViewBinder binder) {
        lifecycleHandler = binder;
    }

    public void setDescription(String value) {
        description = value;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public VideoCallback getVideoListener() {
        return videoListener;
    }
}
