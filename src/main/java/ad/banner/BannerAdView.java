/*
 * Shows a single banner ad inside this FrameLayout, driven by a BaseAdInfo. setAdInfo maps the
 * ad's template type to a layout code, inflates that layout into this view and looks up its
 * children. If the ad has no local image path it reports a fallback; otherwise it decodes the
 * image on a background pool and fills the views on the main thread. The picture layout uses one
 * image view, while other layouts feed two copies of the bitmap to a ViewFlipper and style the
 * summary and button. Clicks on bound views go to the listener together with touchInfo, which
 * onInterceptTouchEvent fills, so setViewListener must be called before setAdInfo if the fallback
 * callback is wanted.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ResourceUtils;
import app.ads.interstitial.SizeResolver;
import app.ads.interstitial.ThreadPools;
import app.ads.interstitial.ThreadUtils;
import app.ads.interstitial.ViewUtils;
import app.device.DeviceInfo;
import app.net.url.BitmapOptions;
import app.ad.tracking.AdEventParams;

public final class BannerAdView extends FrameLayout
{

    public interface AdViewListener
    {
        void onFallback();

        void onButtonClick();

        void onAdClick(View view, AdEventParams touchInfo);

        void onViewShown(BannerAdView bannerView);
    }

    public BannerAdView(Context context)
    {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public BannerAdView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        // A value of -1 means the slop has not been read yet; onInterceptTouchEvent loads it from
        // ViewConfiguration on the first touch event.
        touchSlop = -1;
        touchInfo = new AdEventParams();
        // Stays 0 until setAdInfo stores the layout code, so the layout predicates match nothing
        // before that call.
        templateType = 0;
        this.context = context;
    }
    
    /**
     * 广告视图点击监听器
     */
    private android.view.View.OnClickListener getBannerViewClickListener()
    {
        // A new listener is built on every call, but it reads viewListener and touchInfo only when
        // clicked, so a listener set later and the most recent touch are both used.
        return new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                if(viewListener != null)
                    viewListener.onAdClick(view, touchInfo);
            }

        };
    }

    /**
     * 绑定图片
     */
    private void setImage(final String imagePath)
    {
        // Decoding runs on the background scheduler, and all view changes are posted back to the
        // main thread because Android views may only be touched there.
        ThreadPools.scheduler.submit(new Runnable()
        {

            @Override
            public void run()
            {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapOptions.getDecodeOptions());
                ThreadUtils.runOnMainThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if(!isPictureLayout())
                        {
                            Logger.debug(StringDecoder.decode(new byte [] {}, 34), ByteStringDecoder.decode(new byte [] {}, 101));
                            imageFlipper.removeAllViews();
                            // Both children get the same bitmap, so the flipper alternates between
                            // two identical images every 3000 ms.
                            for(int i = 0; i < 2; i++)
                            {
                                ImageView imageView = (ImageView)ViewUtils.inflateWithArea(context, ResourceUtils.getStringResource(StringDecoder.decode(new byte [] {}, 53)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                imageFlipper.addView(imageView);
                            }

                            imageFlipper.setFlipInterval(3000);
                            imageFlipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // The summary text colour is picked from one of two colour resources
                            // depending on whether the device is in dark mode.
                            summaryView.setTextColor(getResources().getColor(ResourceUtils.getColorResource(DeviceInfo.isDarkMode(getContext()) ? ByteStringDecoder.decode(new byte [] {}, 117) : ByteStringDecoder.decode(new byte [] {}, 134))));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three calls checks its own template condition and
                            // returns early, so any combination of them may take effect for a
                            // given ad.
                            bindPictureStyle();
                            bindTextStyle();
                            showButtonAnimation();
                        } else
                        {
                            Logger.debug(ByteStringDecoder.decode(new byte [] {}, 104), StringDecoder.decode(new byte [] {}, 242));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        // Reached in both branches once binding is done, which makes the view
                        // visible and notifies the listener.
                        onAdShown();
                    }

                });
            }

        });
    }

    /**
     * 绑定图片样式
     */
    public final void bindPictureStyle()
    {
        // Only the single-flip layout gets the button text and click binding here.
        if(!isSingleFlipLayout())
            return;
        bindButtonClick();
    }

    public final void bindTextStyle()
    {
        if(!isTextLayout())
        {
            return;
        } else
        {
            bindButtonClick();
            // After a 1000 ms delay the button text turns white (-1 is 0xFFFFFFFF as an ARGB
            // colour) and its background resource is replaced.
            AppContext.getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    buttonView.setTextColor(-1);
                    buttonView.setBackgroundResource(ResourceUtils.getDimenResource(ByteStringDecoder.decode(new byte [] {}, 79)));
                }

            }, 1000L);
            return;
        }
    }

    public final void showButtonAnimation()
    {
        // Unlike the other style checks, this one compares the raw template string from adInfo
        // rather than the layout code.
        if(!isTemplateTypeMatch())
        {
            return;
        } else
        {
            // The icon is hidden so that only the animated button shows in that slot.
            iconView.setVisibility(View.GONE);
            buttonView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceUtils.getLayoutResource(ByteStringDecoder.decode(new byte [] {}, 54))));
            return;
        }
    }

    /**
     * 释放view
     */
    public void release()
    {
        Logger.debug(ByteStringDecoder.decode(new byte [] {}, 194), StringDecoder.decode(new byte [] {}, 7));
        // Both fields stay null for the picture layout and before setAdInfo, so each is checked
        // before use.
        if(imageFlipper != null)
            imageFlipper.stopFlipping();
        if(buttonView != null)
            buttonView.clearAnimation();
    }
    
    /**
     * 获取广告根view
     */
    public ViewGroup getBannerRoot()
    {
        return bannerRoot;
    }

    /**
     * 绑定view
     */
    public final void bindViews()
    {
        View view;
        // The picture layout binds only pictureView; other layouts bind the summary, flipper,
        // button and icon, and Glide loads a resource into the icon.
        if(!isPictureLayout())
        {
            summaryView = (TextView)ViewUtils.findChildWithArea(rootView, ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte [] {}, 72)), ClickAreaType.TYPE_SUMMARY);
            imageFlipper = (ViewFlipper)ViewUtils.findChildView(rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte [] {}, 199)));
            buttonView = (TextView)ViewUtils.findChildWithArea(rootView, ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte [] {}, 125)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView)ViewUtils.findChildView(rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte [] {}, 207)));
            Glide.with(context).load(Integer.valueOf(ResourceUtils.getDimenResource(ByteStringDecoder.decode(new byte [] {}, 84)))).into(iconView);
            setClickListenerIfPresent(summaryView, getBannerViewClickListener());
            view = buttonView;
        } else
        {
            pictureView = (ImageView)ViewUtils.findChildWithArea(rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte [] {}, 60)), ClickAreaType.TYPE_PICTURE);
            view = pictureView;
        }
        // Whichever of the button or the picture view was found here receives the ad click
        // listener.
        setClickListenerIfPresent(view, getBannerViewClickListener());
        bannerRoot = (ViewGroup)ViewUtils.findChildWithArea(rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte [] {}, 133)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView)ViewUtils.findChildWithArea(rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte [] {}, 229)), ClickAreaType.TYPE_ADMARK);
        logoView = (ImageView)ViewUtils.findChildView(rootView, ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte [] {}, 142)));
        forwardView = (ImageView)ViewUtils.findChildWithArea(rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte [] {}, 197)), ClickAreaType.TYPE_FORWARD);
        setClickListenerIfPresent(bannerRoot, getBannerViewClickListener());
        setClickListenerIfPresent(adMarkView, getBannerViewClickListener());
        setClickListenerIfPresent(forwardView, getBannerViewClickListener());
        // Logo clicks are routed to onButtonClick instead of onAdClick, so they carry no touch
        // data.
        setClickListenerIfPresent(logoView, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                if(viewListener != null)
                    viewListener.onButtonClick();
            }

        });
    }

    /**
     * 绑定单一
     */
    public final void setClickListenerIfPresent(View target, android.view.View.OnClickListener listener)
    {
        if(target != null)
            target.setOnClickListener(listener);
    }
    
    /**
     * 是否图片样式
     */
    public final boolean isPictureLayout()
    {
        // Compares the layout code stored by setAdInfo with a resource value, so it is only
        // meaningful after setAdInfo has run.
        return templateType == ResourceUtils.getStringResource(ByteStringDecoder.decode(new byte [] {}, 181));
    }
    
    public final boolean isSingleFlipLayout()
    {
        return templateType == ResourceUtils.getStringResource(ByteStringDecoder.decode(new byte [] {}, 137));
    }
    
    public final boolean isTextLayout()
    {
        return templateType == ResourceUtils.getStringResource(StringDecoder.decode(new byte [] {}, 180));
    }
    
    public final boolean isTemplateTypeMatch()
    {
        return adInfo.getTemplateType().equals(StringDecoder.decode(new byte [] {}, 69));
    }

    /**
     * 通知监听器 说广告加载失败
     */
    public void notifyListenerFallback()
    {
        Logger.verbose(StringDecoder.decode(new byte [] {}, 101), ByteStringDecoder.decode(new byte [] {}, 255));
        if(viewListener != null)
            viewListener.onFallback();
    }


    public void onAdShown()
    {
        Logger.debug(ByteStringDecoder.decode(new byte [] {}, 163), ByteStringDecoder.decode(new byte [] {}, 199));
        setVisibility(View.VISIBLE);
        if(viewListener != null)
            viewListener.onViewShown(this);
    }
    
    /**
     * 绑定文字点击回调
     */
    public final void bindButtonClick()
    {
        // Looks the button up again by its own tag into a local variable, so the buttonView field
        // is neither read nor updated here.
        TextView buttonView = (TextView)ViewUtils.findChildWithArea(rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte [] {}, 163)), ClickAreaType.TYPE_BUTTON);
        if(buttonView != null)
        {
            buttonView.setText(adInfo.getBannerText());
            buttonView.setOnClickListener(getBannerViewClickListener());
            ViewUtils.ellipsizeOnLayout(buttonView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(touchSlop < 0)
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Action 0 is ACTION_DOWN; it replaces touchInfo with a fresh object, so each gesture
        // starts clean, and stores the down x and y in adType and height.
        if(ev.getAction() == 0)
        {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new AdEventParams();
            touchInfo.adType = (int)ev.getX();
            touchInfo.height = (int)ev.getY();
        } else
        if(ev.getAction() == 1)
        {
            // On ACTION_UP (1) the up coordinates go into duration and style, and the view size
            // goes into sourceId and position.
            touchInfo.duration = (int)ev.getX();
            touchInfo.style = (int)ev.getY();
            touchInfo.sourceId = getWidth();
            touchInfo.position = getHeight();
            // A tap needs both deltas under the slop and the press under the tap timeout; with
            // slop 24 and down (100,50), up at (110,55) passes and the screen location is
            // recorded, while up at (140,50) gives dx 40 and leaves width and interactionType
            // unset.
            if(Math.abs(touchInfo.duration - touchInfo.adType) < (float)touchSlop && Math.abs(touchInfo.style - touchInfo.height) < (float)touchSlop && Math.abs(System.currentTimeMillis() - touchDownTime) < (long)ViewConfiguration.getTapTimeout())
            {
                int location[] = new int[2];
                getLocationOnScreen(location);
                touchInfo.width = location[0];
                touchInfo.interactionType = location[1];
            }
        }
        // Only records data and defers to super, so touch delivery to child views is unaffected.
        return super.onInterceptTouchEvent(ev);
    }

    public void setAdInfo(BaseAdInfo adInfo)
    {
        this.adInfo = adInfo;
        // The layout code is used both to pick the layout to inflate and by the isPictureLayout,
        // isSingleFlipLayout and isTextLayout checks.
        templateType = SizeResolver.toAlignmentCode(adInfo.getTemplateType());
        // Inflated with this view as the parent, so bindViews searches rootView for the template's
        // children.
        rootView = (ViewGroup)ViewUtils.inflateInGroup(context, templateType, this);
        bindViews();
        String imgLocalPath = adInfo.getImgLocalPath();
        // A null or empty path skips image loading, so the view is never made visible by this
        // class and only onFallback is sent.
        if(TextUtils.isEmpty(imgLocalPath))
        {
            notifyListenerFallback();
        } else
        {
            setImage(imgLocalPath);
            return;
        }
    }

    public void setViewListener(AdViewListener adViewListener)
    {
        viewListener = adViewListener;
    }

    public Context context;
    public ViewGroup bannerRoot;
    public BaseAdInfo adInfo;
    /**
     * Set on each ACTION_DOWN and used on ACTION_UP to measure press time against the tap timeout.
     */
    public long touchDownTime;
    public TextView adMarkView;
    public TextView buttonView;
    public TextView summaryView;
    public AdViewListener viewListener;
    public ImageView iconView;
    public ImageView pictureView;
    public ImageView logoView;
    public ImageView forwardView;
    public ViewFlipper imageFlipper;
    public int touchSlop;
    /**
     * Passed to onAdClick on every ad click and replaced on each ACTION_DOWN, so it describes the
     * latest gesture.
     */
    public AdEventParams touchInfo;
    public int templateType;
    public ViewGroup rootView;

    
}
