/*
 * Builds and runs a native ad card inside an overlay, picking one of several inflated layouts by
 * the presenter's ad type. resetState drives setup: resolveLayoutId inflates the layout, the view
 * fields are looked up and filled with host text, then bindClickListeners, configureSkipButton and
 * fitMediaToScreen run before the root is added. applyBitmap or attachView then fill the media
 * frame through populateMedia. playEntryAnimation later reveals the skip container and starts the
 * animation. adType, orientationMode and screenHeight are set during setup and read by every later
 * step, so that order must hold.
 */
package app.ad.card.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.button.TextButton;
import com.ratio.AspectRatioLayout;
import com.ss.qjgs.mi.R;

import ad.core.manager.NativeAdHost;
import ads.render.view.AdView;
import ui.overlay.base.AdViewBase;
import ads.render.view.ViewHolder;
import app.common.toast.DensityUtils;
import app.image.cache.BitmapCache;
import app.assets.util.AppLog;
import app.assets.util.StatusBarUtil;
import app.secure.text.codec.strings.StringDecoder;
import app.secure.text.codec.strings.TextDecoder;

public class AdCardView extends AdViewBase {
    /**
     * Ad type from the presenter; resolveLayoutId rewrites unknown values to 3, so later range
     * checks such as 9 to 17 only see mapped types.
     */
    public int adType;
    public int orientationMode; //视图的方向：0为横向；1为竖向
    /**
     * Counts pre-draw callbacks in landscape mode; it is reset to 0 before the listener is added,
     * and the listener removes itself once the count passes 1.
     */
    public int preDrawCount;
    /**
     * Layout resource chosen by resolveLayoutId for the current adType.
     */
    public int layoutResId;
    /**
     * Top offset from the presenter, applied by canShow to the single child as a top margin in
     * pixels; 0 means the child stays centred.
     */
    public int marginTop;
    /**
     * Display size in pixels, captured in fitMediaToScreen; screenHeight is later the start value
     * of the type 15 entry animation.
     */
    public int screenWidth;
    public int screenHeight;
    public View rootView;
    public AspectRatioLayout mediaView;
    public FrameLayout skipContainer;
    public View imageArea;
    public LinearLayout buttonRow;
    public TextView titleView;
    public TextView descriptionView;
    public TextView ctaView;
    /**
     * Close control; configureSkipButton and onClick resize it as a square for types 19 to 23.
     */
    public View closeButton;

    public AdCardView(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public void playEntryAnimation(final NativeAdHost host, final String adRequestJson) {
        // The base animation runs first. The skip container was made INVISIBLE by
        // configureSkipButton and is revealed only here.
        super.playEntryAnimation(host, adRequestJson);

        // 延迟显示跳过按钮容器
        int delay = computeDelay(presenter);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The null check repeats inside the delayed task because some layouts have no
                    // skip container.
                    if (skipContainer != null) {
                        skipContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        } else {
            if (skipContainer != null) {
                skipContainer.setVisibility(View.VISIBLE);
            }
        }

        // Type 15 animates a property of the image area from screenHeight to 0 over 500 ms.
        // screenHeight is 0 until fitMediaToScreen has run, so resetState must come first.
        if (adType == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.o12), StringDecoder.decode(new byte[]{}, 38), screenHeight, 0);
            animator.setDuration(500);// 入场动画
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // Other types pulse the call-to-action with two animators that both run 1 to 0.8 to 1.
            // They repeat forever and play together for 1000 ms per cycle, and the set is kept in
            // animator.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ctaView, StringDecoder.decode(new byte[]{}, 91), 1, 0.8f, 1);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(ctaView, TextDecoder.decode(new byte[]{}, 183), 1, 0.8f, 1);
            objectAnimator1.setRepeatCount(-1); // 无限循环
            objectAnimator2.setRepeatCount(-1); // 无限循环
            animatorSet.setDuration(1000);
            animatorSet.play(objectAnimator1).with(objectAnimator2);
            animator = animatorSet;
            animator.start();
        }
    }

    /**
     * Type 15 only, called from attachView: moves the media frame down 44 dp, lets the top section
     * wrap its content with no weight, and lets the bottom section fill the rest. The casts need
     * the media frame's params to be RelativeLayout params and both sections to sit in a
     * LinearLayout; otherwise they throw ClassCastException.
     */
    public final void adjustTopLayout(AspectRatioLayout mMediaView) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mMediaView.getLayoutParams();
        rl.topMargin += DensityUtils.dpToPx(getContext(), 44);
        mMediaView.setLayoutParams(rl);

        RelativeLayout rl_top = rootView.findViewById(R.id.om_);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
        ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ll.weight = 0;
        rl_top.setLayoutParams(ll);

        RelativeLayout rl_bottom = rootView.findViewById(R.id.b5o);
        LinearLayout.LayoutParams ll_bottom = (LinearLayout.LayoutParams) rl_bottom.getLayoutParams();
        ll_bottom.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_bottom.setLayoutParams(ll_bottom);
    }

    /**
     * Reads the display size to pick orientationMode, with landscape when width is greater than
     * height. It fills dialogParams, which resetState later uses to add rootView. In landscape it
     * also resizes the media frame and image area once real sizes are known.
     */
    public final void fitMediaToScreen(final AspectRatioLayout mediaView, FrameLayout.LayoutParams dialogParams) {
        // 根据屏幕矫正展现主图
        WindowManager wm = (WindowManager) getContext().getSystemService(TextDecoder.decode(new byte[]{}, 15));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        if (screenWidth > screenHeight) {// 横屏
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 76), TextDecoder.decode(new byte[]{}, 169));
            orientationMode = 0;
            // In landscape the media frame takes the full height, so its width comes from the
            // aspect ratio.
            ViewGroup.LayoutParams params = mediaView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(params);
        } else {//竖屏
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 105));
            orientationMode = 1;
        }

        mediaView.setOrientationMode(orientationMode);
        if (orientationMode == 0) {//横屏
            // A landscape card wraps its width and fills the height; resetState may still override
            // these params for type 15.
            dialogParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 232));
            preDrawCount = 0;
            // Types 2 and 5 let the media container wrap its width so it can shrink to the sized
            // media frame.
            if (adType == 2 || adType == 5) {
                View containMedia = rootView.findViewById(R.id.fkw);
                if (null != containMedia) {
                    ViewGroup.LayoutParams param = containMedia.getLayoutParams();
                    param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    containMedia.setLayoutParams(param);
                }
            }
            // Sizes are only valid after layout, so the work runs in a pre-draw listener.
            // Returning false cancels each of those draw passes so the changed params are laid out
            // first. With counts 0, 1 and 2, the listener removes itself on the third call but
            // still runs that pass.
            mediaView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removal happens first, yet the sizing below still runs on that same call.
                    if (preDrawCount > 1) {
                        mediaView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams layoutParam = imageArea.getLayoutParams();
                    if (null != layoutParam) {
                        int paddingLeft = imageArea.getPaddingLeft();
                        int paddingRight = imageArea.getPaddingRight();
                        int imageAreaWidth = 0;
                        // Types 9 to 17 reserve an extra 10 dp on each side of the image area, on
                        // top of its padding.
                        if (adType >= 9 && adType <= 17) {
                            imageAreaWidth = paddingLeft + mediaView.getWidth() + paddingRight + DensityUtils.dpToPx(AdCardView.this.getContext(), 10) * 2;
                        } else {
                            imageAreaWidth = paddingLeft + mediaView.getWidth() + paddingRight;
                        }
                        // This local holds the width cap, 90% of the root's height, and hides the
                        // field of the same name. Example: root height 1000 gives a cap of 900.
                        int screenWidth = rootView.getHeight() * 9 / 10;

                        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 220) + imageAreaWidth + StringDecoder.decode(new byte[]{}, 116) + mediaView.getHeight() + StringDecoder.decode(new byte[]{}, 32) + mediaView.getAspectRatio());
                        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 10) + imageAreaWidth + TextDecoder.decode(new byte[]{}, 28) + screenWidth);
                        // Example: paddings 20 + 20 and media width 600 give 640, which is below
                        // 900. The media frame then widens to 900 - 40 = 860, and the ratio
                        // becomes 860 divided by its height, so the image area equals the cap.
                        if (imageAreaWidth < screenWidth) { // 使用满屏模式
                            if (adType >= 9 && adType <= 17) {
                                layoutParams.width = screenWidth - paddingLeft - paddingRight - DensityUtils.dpToPx(AdCardView.this.getContext(), 10) * 2;
                            } else {
                                layoutParams.width = screenWidth - paddingLeft - paddingRight;
                            }
                            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 55) + layoutParams.width);
                            mediaView.setAspectRatio((float) layoutParams.width / mediaView.getHeight());
                            mediaView.setLayoutParams(layoutParams);
                            imageAreaWidth = screenWidth;
                        } else {
                            // The image area is already at or over the cap, so the media frame
                            // keeps its drawn size unless its ratio looks wrong.
                            float realAspectRatio = mediaView.getWidth() / (float) mediaView.getHeight();
                            // 原尺寸展现
                            if (mediaView.getAspectRatio() != 0 && (realAspectRatio > mediaView.getAspectRatio() + 1 || realAspectRatio < mediaView.getAspectRatio() - 1)) { // 实际比例与设定比例相差 1 以上，认为尺寸错误
                                Log.d(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 145) + mediaView.getAspectRatio());
                                layoutParams.width = (int) (mediaView.getHeight() * mediaView.getAspectRatio());
                                mediaView.setAspectRatio(0);
                                mediaView.setLayoutParams(layoutParams);
                                if (adType >= 9 && adType <= 17) {
                                    imageAreaWidth = paddingLeft + layoutParams.width + paddingRight + DensityUtils.dpToPx(AdCardView.this.getContext(), 10) * 2;
                                } else {
                                    imageAreaWidth = paddingLeft + layoutParams.width + paddingRight;
                                }
                            } else if (mediaView.getAspectRatio() == 0) { // 宽高信息缺失，使用 1.6 比例
                                Log.d(TextDecoder.decode(new byte[]{}, 51), TextDecoder.decode(new byte[]{}, 117) + mediaView.getAspectRatio());
                                layoutParams.width = (int) (mediaView.getHeight() * 1.6);
                                mediaView.setAspectRatio(1.6f);
                                mediaView.setLayoutParams(layoutParams);
                                Log.d(TextDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 128) + layoutParams.width + TextDecoder.decode(new byte[]{}, 191) + layoutParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    imageAreaWidth = paddingLeft + layoutParams.width + paddingRight + DensityUtils.dpToPx(AdCardView.this.getContext(), 10) * 2;
                                } else {
                                    imageAreaWidth = paddingLeft + layoutParams.width + paddingRight;
                                }
                            } else if (mediaView.getAspectRatio() == 0) {
                                AppLog.debug(TextDecoder.decode(new byte[]{}, 134), TextDecoder.decode(new byte[]{}, 52) + mediaView.getAspectRatio());
                                layoutParams.width = (int) (mediaView.getHeight() * 1.6);
                                mediaView.setAspectRatio(1.6f);
                                mediaView.setLayoutParams(layoutParams);
                                AppLog.debug(TextDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 73) + layoutParams.width + StringDecoder.decode(new byte[]{}, 211) + layoutParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    imageAreaWidth = paddingLeft + layoutParams.width + paddingRight + DensityUtils.dpToPx(AdCardView.this.getContext(), 10) * 2;
                                } else {
                                    imageAreaWidth = paddingLeft + layoutParams.width + paddingRight;
                                }
                            } else if (mediaView.getAspectRatio() == 0) {
                                AppLog.debug(TextDecoder.decode(new byte[]{}, 177), TextDecoder.decode(new byte[]{}, 53) + mediaView.getAspectRatio());
                                layoutParams.width = (int) (mediaView.getHeight() * 1.6);
                                mediaView.setAspectRatio(1.6f);
                                mediaView.setLayoutParams(layoutParams);
                                AppLog.debug(TextDecoder.decode(new byte[]{}, 84), TextDecoder.decode(new byte[]{}, 155) + layoutParams.width + StringDecoder.decode(new byte[]{}, 200) + layoutParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    imageAreaWidth = paddingLeft + layoutParams.width + paddingRight + DensityUtils.dpToPx(AdCardView.this.getContext(), 10) * 2;
                                } else {
                                    imageAreaWidth = paddingLeft + layoutParams.width + paddingRight;
                                }
                            }
                        }

                        // The image area takes the width worked out above and fills the height, so
                        // it hugs the media frame plus padding.
                        layoutParam.width = imageAreaWidth;
                        layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        imageArea.setLayoutParams(layoutParam);
                    }

                    preDrawCount++;
                    return false;
                }
            });
        }
    }

    @Override
    public boolean canShow() {
        // A non-empty presenter parameter is parsed with Integer.parseInt into marginTop; a
        // non-numeric value throws NumberFormatException from here.
        if (!TextUtils.isEmpty(presenter.getParam(TextDecoder.decode(new byte[]{}, 3)))) {
            marginTop = Integer.parseInt(presenter.getParam(TextDecoder.decode(new byte[]{}, 211)));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // With exactly one child and a positive offset, that child moves to the top centre at
        // marginTop instead of sitting centred. This view itself always fills its parent centred,
        // and canShow always returns true.
        if (getChildCount() == 1 && marginTop > 0) { // 下移
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = marginTop;
        }
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public String getOverlayId() {
        // A fixed identifier for this overlay, produced by the decoder.
        return StringDecoder.decode(new byte[]{}, 105);
    }

    /**
     * Stacks the ad image and a full-size mask drawable into the media frame, or loads the image
     * from the ad URL when no bitmap is given. Callers add their own content view after this call,
     * so it is stacked above these layers.
     */
    public final void populateMedia(final AspectRatioLayout mediaView, Bitmap currentBitmap) {
        if (null != currentBitmap) {
            float imageWidth = currentBitmap.getWidth();
            float imageHeight = currentBitmap.getHeight();
            // Portrait handling depends on the type; landscape, in the else branch, always adds
            // the image plus mask.
            if (orientationMode == 1) {
                if (adType >= 9 && adType <= 17) {
                    mediaView.addView(createImageView(getContext(), currentBitmap), new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView maskView = new ImageView(getContext());
                    maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                    maskView.setImageResource(R.drawable.y3r);
                    mediaView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    // Example: 300 x 400 gives 0.75, which is below 5/3, so the frame is set to
                    // 5:3 and the image is centre-cropped into it. An image of 150 px or more on
                    // both sides with a ratio of at least 5/3 matches no case here, so nothing is
                    // added.
                    if (imageWidth / imageHeight < 5f / 3f || imageWidth < 150 || imageHeight < 150) { // 比例小于 5:3 或宽高小于 150 时按 5:3 裁剪展现
                        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 12) + 5f / 3f);
                        mediaView.setAspectRatio(5f / 3f);
                        ImageView imageView = createImageView(getContext(), currentBitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView maskView = new ImageView(getContext());
                        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                        maskView.setImageResource(R.drawable.y3r);
                        mediaView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                mediaView.addView(createImageView(getContext(), currentBitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.y3r);
                mediaView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else { // Bitmap 空时的处理逻辑
            // No bitmap: an empty image view and the mask are added first, and the bitmap is set
            // when the async load succeeds. An empty URL leaves only a solid background colour.
            String frameUrl = getImageUrl();
            if (!TextUtils.isEmpty(frameUrl)) {
                final ImageView imageView1 = createImageView(getContext(), null);
                mediaView.addView(imageView1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.y3r);
                mediaView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                AdCardView.this.loadImage(frameUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onSuccess(String key, Bitmap bitmap) {
                        // 空的对象保护
                        if (null == presenter) {
                            // The load can finish after the presenter is released; a null
                            // presenter means the view is no longer in use, so only a log line is
                            // written.
                            AppLog.logDebug(TextDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 37));
                        } else {
                            if (bitmap == null) {
                                AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 22), TextDecoder.decode(new byte[]{}, 110));
                                mediaView.setBackgroundColor(android.graphics.Color.parseColor(StringDecoder.decode(new byte[]{}, 220)));
                            } else {
                                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 44), TextDecoder.decode(new byte[]{}, 158));
                                // A loaded bitmap is also handed to the host as the frame bitmap,
                                // so later callers of getFrameBitmap can use it.
                                host.setFrameBitmap(bitmap);
                                imageView1.setImageBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String key, String errorInfo) {
                        // 空的对象保护
                        if (null == presenter) {
                            AppLog.logDebug(TextDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 213));
                        } else {
                            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 156) + errorInfo);
                            mediaView.setBackgroundColor(android.graphics.Color.parseColor(StringDecoder.decode(new byte[]{}, 250)));
                        }
                    }
                });
            } else {
                mediaView.setBackgroundColor(android.graphics.Color.parseColor(TextDecoder.decode(new byte[]{}, 184)));
            }
        }
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 174));
    }

    /**
     * Close calls close(); the call-to-action is registered with the base class as clickable. The
     * empty listener on the card makes it clickable, so taps on its background are consumed and do
     * nothing.
     */
    public final void bindClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();//关闭广告
            }
        });

        registerClickable(ctaView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
    }

    /**
     * Maps adType to a layout. Several types share one: 9-10, 11-12 and 13-14 in pairs, 19 to 23
     * with type 3, and 24 to 26 with the 11-12 layout. Any other value, including 16 to 18,
     * reports an error and becomes type 3, so later checks treat it as type 3.
     */
    public final void resolveLayoutId() {
        adType = presenter.getAdType();
        switch (adType) {
            case 1:
                layoutResId = R.layout.h0g;
                break;
            case 2:
                layoutResId = R.layout.gcn;
                break;
            case 3:
                layoutResId = R.layout.ft8;
                break;
            case 4:
                layoutResId = R.layout.sdt;
                break;
            case 5:
                layoutResId = R.layout.os9;
                break;
            case 6:
                layoutResId = R.layout.jke;
                break;
            case 7:
                layoutResId = R.layout.d15;
                break;
            case 8:
                layoutResId = R.layout.w6h;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.llq;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.n6i;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.rx4;
                break;
            case 15:
                layoutResId = R.layout.fes;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.ft8;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.n6i;
                break;
            default:
                presenter.reportError(TextDecoder.decode(new byte[]{}, 56), TextDecoder.decode(new byte[]{}, 227), "", "");
                adType = 3;
                layoutResId = R.layout.ft8;
                break;
        }
        // Inflated with no parent, so the root's own layout params are not applied. resetState
        // supplies them when it adds rootView.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId,
                null);

        // The overlay gets a full background colour behind the card.
        this.setBackgroundColor(android.graphics.Color.parseColor(StringDecoder.decode(new byte[]{}, 107)));
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.cbr);

        int imageW = bitmap.getWidth();
        int imageH = bitmap.getHeight();

        FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containParams.gravity = Gravity.CENTER;
        // 1:1 且较小的图片，按实际宽高展现
        if (imageW == imageH && (imageW < 150 || imageH < 150)) {
            containParams.width = imageW;
            containParams.height = imageH;
        }

        // Types 9 to 17 keep the layout's ratio; type 15 also adds a 2 dp by 4 dp padded
        // background behind the image.
        if (adType >= 9 && adType <= 17) {
            if (adType == 15) {
                int paddingH = DensityUtils.dpToPx(getContext(),4);
                int paddingW = DensityUtils.dpToPx(getContext(),2);
                imageView.setPadding(paddingW,paddingH,paddingW,paddingH);
                imageView.setBackgroundResource(R.drawable.j0_);
            }
        } else {
            // Example: 1200 x 750 gives 1.6. A zero width gives 0, which falls back to 1.6.
            float adRatio = (float) imageW / (float) imageH;
            if (adRatio == 0) {
                mediaView.setAspectRatio(1.6f);
            } else {
                mediaView.setAspectRatio(adRatio);
            }
        }
        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 137) + adType + StringDecoder.decode(new byte[]{}, 142) + mediaView.getAspectRatio());
        // Types other than 15 first put a mutable RGB_565 copy underneath through populateMedia.
        // The same copy is stored on the host, so the layer below and the host share one bitmap.
        if (adType != 15) {
            // 复制一份 RGB_565 位图作为前景图
            Bitmap frameBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            host.setFrameBitmap(frameBitmap);
            populateMedia(mediaView, frameBitmap);
        }
        mediaView.addView(imageView, containParams);

        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // The button row goes last so it sits above the image; attachAdInfo then fills it.
        mediaView.addView(buttonRow, rowParams);
        attachAdInfo(buttonRow);
    }

    /**
     * Sizes the close button as a square by type: 11 dp for 19, 15 dp for 20 and 23, 20 dp for 21,
     * 10 dp for 22. Other types keep the layout size. The skip container is hidden at the end in
     * every case, and playEntryAnimation reveals it.
     */
    public final void configureSkipButton() {
        int padding = 0;
        if (adType == 19) {
            padding = DensityUtils.dpToPx(getContext(), 11);
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 16));
        } else if (adType == 20 || adType == 23) {
            padding = DensityUtils.dpToPx(getContext(), 15);
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 38), TextDecoder.decode(new byte[]{}, 2));
        } else if (adType == 21) {
            padding = DensityUtils.dpToPx(getContext(), 20);
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 65));
        } else if (adType == 22) {
            padding = DensityUtils.dpToPx(getContext(), 10);
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 244), TextDecoder.decode(new byte[]{}, 155));
        } else {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 128));
        }

        if (padding > 0) {
            try {
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.width = padding;
                params.height = padding;
                closeButton.setLayoutParams(params);

                // When the lowercased position string equals the decoded value, the skip container
                // is pushed right. Its params must be LinearLayout params; any exception in this
                // block is caught and printed, leaving the size change already made.
                String orientation = String.valueOf(presenter.getPosition()).toLowerCase();
                if (!TextUtils.isEmpty(orientation) && TextDecoder.decode(new byte[]{}, 121).equals(orientation)) {
                    if (skipContainer != null) {
                        ((LinearLayout.LayoutParams) skipContainer.getLayoutParams()).gravity = Gravity.RIGHT; // 靠右
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (skipContainer != null) {
            skipContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void attachView(View customView) {
        FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containParams.gravity = Gravity.CENTER;

        mediaView.setAspectRatio(1.6f);
        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 178) + 1.6f);
        populateMedia(mediaView, host.getFrameBitmap());
        mediaView.addView(customView, containParams);

        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        mediaView.addView(buttonRow, rowParams);
        attachAdInfo(buttonRow);
        // adjustTopLayout runs only for type 15, after the content has been added.
        if (adType == 15) {
            adjustTopLayout(mediaView);
        }
    }

    @Override
    public void resetState() {
        resolveLayoutId();
        // The holder records the ids of the media frame, button row, call-to-action, title and
        // text, and is kept in state for the base class. Several ids are set again below, once
        // their views are known to exist.
        ViewHolder.OverlayState holder = new ViewHolder.OverlayState(rootView);
        holder.setMediaId(R.id.ks7);
        holder.setButtonRowId(R.id.q3g);
        holder.setCtaId(R.id.cu9);
        holder.setTitleId(R.id.pgt);
        holder.setTextViewId(R.id.v2y);
        state = holder;

        titleView = rootView.findViewById(R.id.pgt);
        closeButton = rootView.findViewById(R.id.u66);
        skipContainer = rootView.findViewById(R.id.yqv);
        mediaView = rootView.findViewById(R.id.ks7);
        descriptionView = rootView.findViewById(R.id.v2y);
        ctaView = rootView.findViewById(R.id.cu9);
        // Layouts without a plain call-to-action text use a TextButton. Its inner TextView is
        // taken and given the standard id so the stored id still resolves. This branch needs that
        // button in the layout, or it throws a NullPointerException.
        if (null == ctaView) {
            final TextButton button = rootView.findViewById(R.id.thl);
            ctaView = button.getTextView();
            ctaView.setId(R.id.cu9);
            button.setPrimaryColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 184)));
            button.setSecondaryColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 217)));
        }

        // The button row is built in code, not inflated, and applyBitmap or attachView later
        // places it bottom-right in the media frame.
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.q3g);

        View titleArea = rootView.findViewById(R.id.s21);
        imageArea = rootView.findViewById(R.id.o12);
        // The image area, media frame, title area (when shown) and call-to-action are collected in
        // childViews; the inline comment ties this to making the main image clickable.
        childViews.add(imageArea);
        childViews.add(mediaView); // 增加主图的点击

        if (titleArea != null) {
            // Types 10, 12 and 14 hide the title and remove the image area's top margin. Its
            // params must be RelativeLayout params.
            if (adType == 10 || adType == 12 || adType == 14) {
                titleArea.setVisibility(View.GONE);
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) imageArea
                        .getLayoutParams();
                contentParams.topMargin = 0;
                imageArea.setLayoutParams(contentParams);
            } else {
                childViews.add(titleArea);
            }
        }

        // Type 15 shows a logo only when the host has an icon URL. The bitmap is kept in the base
        // field when it loads, and a failed load leaves the logo empty.
        if (adType == 15) {
            String iconUrl = host.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView logoView = rootView.findViewById(R.id.ldx);
                logoView.setVisibility(View.VISIBLE);
                state.setIconId(R.id.ldx);
                BitmapCache.getDefault().load(getContext(), iconUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onSuccess(String key, Bitmap bm) {
                        if (null != logoView) {
                            bitmap = bm;
                            logoView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(String key, String errorInfo) {

                    }
                });
            }
        }


        // Description defaults to empty, while the title and call-to-action fall back to decoded
        // defaults. A non-empty host value replaces each default.
        String describe = "";
        if (!TextUtils.isEmpty(host.getDescription())) {
            describe = host.getDescription();
        }
        String title = TextDecoder.decode(new byte[]{}, 98);
        if (!TextUtils.isEmpty(host.getTitle())) {
            title = host.getTitle();
        }
        String ctaString = StringDecoder.decode(new byte[]{}, 53);
        if (!TextUtils.isEmpty(host.getCtaText())) {
            ctaString = host.getCtaText();
        }

        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            state.setTitleId(R.id.pgt);
        }

        if (!TextUtils.isEmpty(describe) || !TextUtils.isEmpty(title)) {
            // Types 3 and 6 show the title, a separator and the description in one text. Other
            // types show the description, or the title when the description is empty.
            if (adType == 3 || adType == 6) {// 标题加描述
                describe = title + StringDecoder.decode(new byte[]{}, 96) + describe;
            } else if (TextUtils.isEmpty(describe)) {
                describe = title;
            }

            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(describe);
                state.setTextViewId(R.id.v2y);
            }
        }
        if (ctaView != null) {
            childViews.add(ctaView);
            ctaView.setText(ctaString);
            state.setCtaId(ctaView.getId());
        }

        bindClickListeners();
        // configureSkipButton must follow the view lookups because it reads closeButton and
        // skipContainer.
        configureSkipButton();

        // The container starts full width with wrapped height, and fitMediaToScreen may change it
        // to wrapped width and full height in landscape.
        FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fitMediaToScreen(mediaView, containParams);
        // Type 15 fills the height and starts below the status bar; other types are centred.
        if (adType == 15) {
            containParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            containParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        } else {
            containParams.gravity = Gravity.CENTER;
            // In portrait, four position values add 10 dp side margins; any exception while
            // reading the position is ignored and leaves no margins.
            if (orientationMode == 1) {
                try {
                    int padding;
                    String orientation = String.valueOf(presenter.getPosition()).toLowerCase();
                    if (TextUtils.equals(orientation, StringDecoder.decode(new byte[]{}, 14)) || TextUtils.equals(orientation, TextDecoder.decode(new byte[]{}, 72)) || TextUtils.equals(orientation, TextDecoder.decode(new byte[]{}, 220)) || TextUtils.equals(orientation, TextDecoder.decode(new byte[]{}, 214))) {
                        padding = DensityUtils.dpToPx(getContext(), 10);
                        containParams.leftMargin = padding;
                        containParams.rightMargin = padding;
                    }
                } catch (Exception e) {
                }
            }
        }
        // The inflated root is added last, with the params built above.
        addView(rootView, containParams);
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            // After a click, types 19 to 21 enlarge the close button to 25 dp square; any failure,
            // such as missing params, is ignored.
            if (adType == 19 || adType == 20 || adType == 21) {
                int padding = DensityUtils.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.width = padding;
                params.height = padding;
                closeButton.setLayoutParams(params);
                AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 9), TextDecoder.decode(new byte[]{}, 130));
            }
        } catch (Exception e) {
        }
    }

}
