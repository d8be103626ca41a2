/*
 * Holds one rendered ad's data and callbacks: texts, image URL, bitmaps, tags, the owning
 * AdRequest and the handlers that place its views. attachFrameLayout and attachHolder first hand
 * the views to the installed LayoutAttacher or ViewBinder, then record and flush an event on the
 * slot when it has a tracking id other than -1. clear() drops the state between the slot's
 * beginRelease and finishRelease calls. Nested interfaces define the attach, bind and video
 * callbacks.
 */
package ads.render.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.assets.util.AppLog;
import ad.core.manager.AdRequest;
import ads.text.codec.core.impl.ByteStringDecoder;
import ads.text.codec.core.impl.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class AdViewState {

    public interface SlotTag {
    }

    public interface ViewConfig {
    }

    public View view;
    public String imageUrl;
    public String subtitle;
    public String description;
    public String title;
    /**
     * Starts as an empty list so getTags and AdView.addTags work before clear(), which empties it
     * and then sets it to null.
     */
    public List<String> tags = new ArrayList<>();
    public String ctaText;
    /**
     * Recycled by clear() unless already recycled; frameImage is a separate bitmap that clear()
     * only dereferences.
     */
    public Bitmap frameBitmap;
    public SlotTag viewConfig;
    public LayoutAttacher actionHandler;
    public ViewConfig viewListener;
    public AdRequest slot;
    public Object extra;
    public String actionLabel;
    public ViewBinder lifecycleHandler;
    public Bitmap frameImage;
    public VideoCallback videoListener;

    public AdViewState() {
    }

    public AdViewState(Context context, AdRequest slot) {
        this.slot = slot;
    }

    /**
     * A missing LayoutAttacher skips attaching but not tracking, and a null slot or tracking id -1
     * skips tracking. isAlternateMode picks which event pair is passed to trackEvent, and
     * flushEvents runs only after one was recorded.
     */
    public void attachFrameLayout(ViewGroup parent, List<View> overlays, FrameLayout.LayoutParams params) {
        if (actionHandler != null) {
            actionHandler.attach(parent, overlays, params);
        }
        // Report the attach event when the slot has a tracking id.
        if (slot != null && slot.getTrackingId() != -1) {
            if (slot.isAlternateMode()) {
                slot.trackEvent(ByteStringDecoder.decode(new byte[]{}, 168), ByteStringDecoder.decode(new byte[]{}, 181));
            } else {
                slot.trackEvent(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 41));
            }
            slot.flushEvents();
        }
    }

    /**
     * Same flow as attachFrameLayout, but through the ViewBinder with a ViewHolder in place of a
     * parent group.
     */
    public void attachHolder(ViewHolder holder, List<View> overlays, FrameLayout.LayoutParams params) {
        if (lifecycleHandler != null) {
            lifecycleHandler.bind(holder, overlays, params);
        }
        // Report the attach event when the slot has a tracking id.
        if (slot != null && slot.getTrackingId() != -1) {
            if (slot.isAlternateMode()) {
                slot.trackEvent(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 254));
            } else {
                slot.trackEvent(ByteStringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 43));
            }
            slot.flushEvents();
        }
    }

    public List<String> getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public View getView() {
        return this.view;
    }

    public String getCtaText() {
        return this.ctaText;
    }

    public void setViewListener(ViewConfig viewListener) {
        this.viewListener = viewListener;
    }

    public AdRequest getSlot() {
        return this.slot;
    }

    /**
     * The cast throws ClassCastException unless params is a FrameLayout.LayoutParams or subclass;
     * a null params passes through.
     */
    public void attachLayout(ViewGroup parent, List<View> overlays, ViewGroup.LayoutParams params) {
        attachFrameLayout(parent, overlays, (FrameLayout.LayoutParams) params);
    }

    /**
     * Order is beginRelease, debug log, bitmap recycle, reference clearing, finishRelease, and the
     * view reference last. frameBitmap is nulled after recycling, so a repeated clear() does not
     * recycle again, but slot is never nulled, so each call runs beginRelease and finishRelease
     * again. title, subtitle, description, imageUrl, ctaText, actionLabel and lifecycleHandler are
     * left as they are.
     */
    public void clear() {
        if (slot != null) {
            slot.beginRelease();
        }
        AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 239));
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        frameBitmap = null;
        frameImage = null;
        if (extra != null) {
            extra = null;
        }
        if (tags != null) {
            tags.clear();
            tags = null;
        }
        if (viewConfig != null) {
            viewConfig = null;
        }
        if (actionHandler != null) {
            actionHandler = null;
        }
        if (viewListener != null) {
            viewListener = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }
        if (slot != null) {
            slot.finishRelease();
        }
        if (view != null) {
            view = null;
        }
    }

    public void setFrameBitmap(Bitmap bitmap) {
        this.frameBitmap = bitmap;
    }

    public Bitmap getFrameBitmap() {
        return this.frameBitmap;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Bitmap getFrameImage() {
        return this.frameImage;
    }

    public String getActionLabel() {
        return this.actionLabel;
    }

    public interface ViewBinder {
        void bind(ViewHolder holder, List<View> overlays, FrameLayout.LayoutParams params);
    }

    /**
     * Installed via AdView.setActionHandler; attachLayout reaches it through attachFrameLayout.
     */
    public interface LayoutAttacher {
        void attach(ViewGroup parent, List<View> overlays, FrameLayout.LayoutParams params);
    }

    public interface VideoCallback {
        void onVideoLoad();
        void onVideoAdStartPlay();
        void onVideoAdContinuePlay();
        void onVideoAdPaused();
        void onVideoAdComplete();
        void onVideoError(int code, String message);
    }
}
