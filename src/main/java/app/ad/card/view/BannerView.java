/*
 * Builds and positions a banner ad overlay. resetState either creates a plain white FrameLayout
 * holding an AdContainer or inflates a layout and looks up its content area, container and icons.
 * canShow then sizes and places that layout from four integer presenter parameters used as width,
 * height, left and top, and from the ad's style and mode. It reads mode and the views that
 * resetState assigns, so resetState must run first. The back, close and resize icons call close(),
 * the hint icon swallows touches, and the shown flag set in canShow lets onClick grow the resize
 * icon to its largest size.
 */
package app.ad.card.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adview.AdContainer;
import com.ss.qjgs.mi.R;

import ads.cache.config.ScreenWidthHelper;
import app.core.HostState;
import ads.render.view.AdView;
import ads.render.view.ViewHolder;
import ui.overlay.base.AdViewBase;
import app.remote.config.SplashConfig;
import app.assets.util.AppLog;
import app.assets.util.DeviceInfo;
import app.assets.util.ScreenSize;
import app.common.toast.DensityUtils;
import app.common.toast.ViewUtils;
import app.lib.text.codec.strings.StringCipher;
import app.lib.text.codec.strings.StringDecoder;

/**
 * 横幅广告视图，负责广告布局的尺寸与位置，以及关闭按钮、引导图标等交互。
 */
public class BannerView extends AdViewBase {

    /**
     * Tag passed to every AppLog call in this class.
     */
    public String logTag = StringCipher.decode(new byte[]{}, 0);

    /**
     * Copied from presenter.getMode() in resetState; canShow's fallback branch overwrites it, and
     * onClick compares against the value it then holds.
     */
    public String mode;

    /**
     * Set only in canShow, when a positive counter makes the hint, shadow and resize icons
     * visible; onClick enlarges the resize icon only when it is true.
     */
    public boolean shown = false;

    /**
     * These view fields are assigned in resetState; in the plain white layout only rootView and
     * adContainer are assigned, so the icon fields are not set there.
     */
    public AdContainer adContainer;
    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    public ImageView backIcon;
    public ImageView closeIcon;
    public ImageView hintIcon;
    public ImageView shadowIcon;
    public ImageView resizeIcon;

    public BannerView(Context context, AdView banner) {
        super(context, banner);
    }

    /**
     * Static accessor for the instance's log tag.
     */
    public static String logTagOf(BannerView view) {
        return view.logTag;
    }

    /**
     * 按指定尺寸设置左上角图标大小
     */
    public final void scaleIcon(float width) {
        if (width <= 10) {
            // New LayoutParams are built from the current ones, so the existing size is kept until
            // the two assignments below replace it.
            RelativeLayout.LayoutParams mRLParams = new RelativeLayout.LayoutParams(resizeIcon.getLayoutParams());
            mRLParams.setMargins(22, 22, 0, 0);//子布局距离父布局左侧和顶部的距离
            resizeIcon.setLayoutParams(mRLParams);
        }
        resizeIcon.getLayoutParams().width = DensityUtils.dpToPx(HostState.getInstance().getApplication(), width);
        resizeIcon.getLayoutParams().height = DensityUtils.dpToPx(HostState.getInstance().getApplication(), width);
        resizeIcon.requestLayout();
    }

    @Override
    public boolean canShow() {

        // 设置布局参数
        ScreenSize screenSize = DeviceInfo.getScreenSize(HostState.getManager().getApplication());
        // A missing or non-numeric parameter throws from Integer.parseInt here, before the try
        // block, so it is not routed through reportError below.
        int width = Integer.parseInt(presenter.getParam(StringDecoder.decode(new byte[]{}, 150)));
        int height = Integer.parseInt(presenter.getParam(StringDecoder.decode(new byte[]{}, 193)));
        int left = Integer.parseInt(presenter.getParam(StringDecoder.decode(new byte[]{}, 216)));
        int top = Integer.parseInt(presenter.getParam(StringCipher.decode(new byte[]{}, 90)));
        // Default: full parent width and wrap-content height; the first branch changes the height,
        // the second rebuilds these params, and the fallback sets explicit size and margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppLog.debugMessage(logTag, StringCipher.decode(new byte[]{}, 225) + presenter.getAdId());

        try {
            String style = "";
            if (!TextUtils.isEmpty(presenter.getStyle())) {
                // Lower-cased once so every style comparison below is case-insensitive; an empty
                // or null style stays "" and matches none of them.
                style = presenter.getStyle().toLowerCase();
            }

            // 根据广告位类型
            if (mode.equals(StringDecoder.decode(new byte[]{}, 210))) {
                int margin = DensityUtils.dpToPx(getContext(), 10);
                // 铺满高度并设置背景色
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 62)));
                // 调整尺寸至正方形
                if (TextUtils.equals(style, StringCipher.decode(new byte[]{}, 236))) {
                    ViewGroup.LayoutParams squareParams = contentLayout.getLayoutParams();
                    // Both sides take the full screen width in pixels, for example 1080 x 1080 on
                    // a 1080-pixel-wide screen.
                    squareParams.height = squareParams.width = screenSize.getWidth();
                    contentLayout.setLayoutParams(squareParams);
                }

                // 横屏下宽度为屏宽的3/4，高度为宽度的3/4
                String template = presenter.getTemplate();
                // Orientation is read from the ad activity's resources, not from this view's
                // context.
                int ori = HostState.getInstance().getAdActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(style, StringCipher.decode(new byte[]{}, 134))
                        && template.contains(StringDecoder.decode(new byte[]{}, 141))
                        && ori == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams scaledParams = contentLayout.getLayoutParams();
                    // Integer arithmetic: a 2400-pixel screen width gives a width of 1800 and a
                    // height of 1800 * 3 / 4 = 1350.
                    scaledParams.width = screenSize.getWidth() * 3 / 4;
                    scaledParams.height = scaledParams.width * 3 / 4;
                    contentLayout.setLayoutParams(scaledParams);
                }

                // 显示关闭按钮
                if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 36))
                        || TextUtils.equals(style, StringCipher.decode(new byte[]{}, 207))
                        || TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 206))) {
                    // Padding of 10 dp frames the content inside the drawable background set on
                    // the next line.
                    contentLayout.setPadding(margin, margin, margin, margin);
                    contentLayout.setBackgroundResource(R.drawable.kai);
                    // Layout style 0 shows the close icon; any other value shows the zv3 view
                    // together with the back icon.
                    if (SplashConfig.getInstance().getLayoutStyle() == 0) {
                        closeIcon.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.zv3).setVisibility(View.VISIBLE);
                        backIcon.setVisibility(View.VISIBLE);
                    }
                }

                // 显示引导图标并按计数设置尺寸
                if (TextUtils.equals(style, StringCipher.decode(new byte[]{}, 88))) {
                    // The counter sets the icon size: values at or below 0 leave the icons hidden,
                    // and other values are clamped to the range 10 to 20 before scaleIcon.
                    int counter = presenter.getIntValue(StringDecoder.decode(new byte[]{}, 188));
                    AppLog.debug(logTag, StringCipher.decode(new byte[]{}, 126) + counter);

                    if (counter > 0) {
                        shown = true;
                        hintIcon.setVisibility(View.VISIBLE);
                        shadowIcon.setVisibility(View.VISIBLE);
                        resizeIcon.setVisibility(View.VISIBLE);
                        // For example, 25 becomes 20 and 5 becomes 10, so scaleIcon receives 10 to
                        // 20 dp.
                        if(counter >= 20){
                            counter = 20;
                        }else if(counter < 10){
                            counter = 10;
                        }
                        scaleIcon(counter);
                    }
                }
            } else if (mode.equals(StringCipher.decode(new byte[]{}, 164))) {
                // Same size as the default, but centred in the parent.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                // Any other mode is replaced here, which also changes the mode that onClick later
                // tests.
                mode = StringDecoder.decode(new byte[]{}, 115);

                // 尺寸越界时重算宽度并水平居中
                if (top + height > screenSize.getHeight()) {
                    width = screenSize.getHeight() - top;
                    left = (screenSize.getWidth() - width) / 2;
                } else if (top > screenSize.getHeight()) {
                    presenter.reportError(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 139), "", "");
                    return false;
                }

                // 宽度不足时放大为正方形
                if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 210))) {
                    // A width below 240 dp is raised to 240 dp on both sides, so this style is at
                    // least that large and square.
                    if (width < DensityUtils.dpToPx(HostState.getInstance().getAdContext(), 240)) {
                        width = height = DensityUtils.dpToPx(HostState.getInstance().getAdContext(), 240);
                    }
                }

                params.width = width;
                params.height = height;
                params.topMargin = top;
                params.leftMargin = left;

                // 高度设为宽度的0.9
                if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 178))) {
                    FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // Example: a width of 420 gives a height of 378 on both this view's params and
                    // the root layout's params.
                    params.height = rootParams.height = (int) (width * 0.9);
                    rootView.setLayoutParams(rootParams);
                }

                // 记录最终的宽高位置
                presenter.setParam(StringCipher.decode(new byte[]{}, 1), width + "");
                presenter.setParam(StringCipher.decode(new byte[]{}, 207), height + "");
                presenter.setParam(StringDecoder.decode(new byte[]{}, 213), left + "");
                presenter.setParam(StringDecoder.decode(new byte[]{}, 121), top + "");

                // 显示内嵌背景和关闭按钮
                if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 195))
                        || TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 33))) {
                    // A 5 dp padding with the framed background, and the close icon shown, for the
                    // two styles tested here.
                    int padding = DensityUtils.dpToPx(getContext(), 5);
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.kai);
                    closeIcon.setVisibility(View.VISIBLE);
                }

                // 内嵌广告视图尺寸设置
                ViewGroup.LayoutParams adParams = adContainer.getLayoutParams();
                boolean isActive = ViewUtils.isActive(HostState.getInstance().getAdActivity());
                // Both branches make the container fill the width; only when the ad activity is
                // not active are its scale reset to 1 and its corner radius to 0.
                if (!isActive) {
                    adParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adContainer.setScale(1);
                    adContainer.setRadius(0);
                } else {
                    adParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                adContainer.setLayoutParams(adParams);
            }

            // Applied in all three branches; an early return for an off-screen top skips it.
            setLayoutParams(params);

        } catch (Exception param) {
            // Any exception in the layout steps is reported to the presenter and logged with the
            // ad id, and the ad is then not shown.
            presenter.reportError(StringCipher.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 14), "", "");
            AppLog.logDebugWithError(logTag, StringCipher.decode(new byte[]{}, 106) + presenter.getAdId()
                    + StringCipher.decode(new byte[]{}, 68), param);
            return false;
        }

        return true;
    }

    @Override
    public String getOverlayId() {
        // Returns the presenter's mode, not the mode field that canShow may have replaced.
        return presenter.getMode();
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // 添加图片
        ImageView imageView = new ImageView(getContext());
        // Full width, wrap-content height and FIT_CENTER keep the bitmap's aspect ratio while it
        // fills the container's width.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        adContainer.addView(imageView, imageParams);
    }

    @Override
    public void attachView(View child) {
        // The child keeps its own size and is centred in the ad container before ScreenWidthHelper
        // is given it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adContainer.addView(child, params);
        ScreenWidthHelper.measureLayoutWidth(child);
    }

    @Override
    public void resetState() {

        FrameLayout.LayoutParams layoutParams;

        // Must be set before canShow runs, since canShow calls mode.equals and would throw if it
        // were null.
        mode = presenter.getMode();

        // 简易布局：白底容器
        if (TextUtils.equals(mode, StringCipher.decode(new byte[]{}, 194))) {
            // Plain variant: a white FrameLayout wrapping a new AdContainer, without the inflated
            // icons or content layout.
            rootView = new FrameLayout(getContext());
            ((FrameLayout) rootView).setBackgroundColor(Color.WHITE);
            adContainer = new AdContainer(getContext());
            rootView.addView(adContainer);
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // 初始化布局
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ga2, null);
            contentLayout = rootView.findViewById(R.id.o12);
            adContainer = rootView.findViewById(R.id.ks7);
            backIcon = rootView.findViewById(R.id.u66);
            closeIcon = rootView.findViewById(R.id.mzp);
            hintIcon = rootView.findViewById(R.id.uqw);
            shadowIcon = rootView.findViewById(R.id.jq0);
            resizeIcon = rootView.findViewById(R.id.gki);
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 构建可交互元素列表
        state = new ViewHolder.OverlayState(rootView);
        state.setContainerId(R.id.ks7);
        bindClickListeners();
        // contentLayout is added even in the plain variant, where this method does not assign it.
        childViews.add(contentLayout);
        childViews.add(adContainer);

        // 添加根布局
        layoutParams.gravity = Gravity.CENTER;
        // The root is centred at wrap-content size; canShow later sets this view's own layout
        // params.
        addView(rootView, layoutParams);
    }

    /**
     * 绑定关闭按钮与引导图标的交互事件
     */
    public final void bindClickListeners() {
        // 返回按钮点击关闭
        if (backIcon != null) {
            backIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        // 关闭按钮点击关闭
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        // 引导图标仅记录触摸并消费事件
        if (hintIcon != null) {
            // Returning true consumes every touch, so the hint icon only logs and never passes a
            // tap to views behind it.
            hintIcon.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppLog.debug(logTag, StringCipher.decode(new byte[]{}, 192));
                    return true;
                }
            });
        }

        // 缩放图标点击后关闭
        if (resizeIcon != null) {
            resizeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.debug(logTag, StringCipher.decode(new byte[]{}, 158));
                    close();
                }
            });
        }

        // 拦截背景点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick() {
        // 样式变化
        String style = "";
        if (!TextUtils.isEmpty(presenter.getStyle())) {
            style = presenter.getStyle().toLowerCase();
        }

        if (TextUtils.equals(style, StringDecoder.decode(new byte[]{}, 105))) {
            // 调整引导图标尺寸
            if (shown) {
                if (StringDecoder.decode(new byte[]{}, 37).equals(mode)) {
                    AppLog.debug(logTag, StringDecoder.decode(new byte[]{}, 236));
                    scaleIcon(20);
                }
            }
        }
    }
}
