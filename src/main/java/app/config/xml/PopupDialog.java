/*
 * Builds a full-screen, untitled, transparent dialog from a layout resource found by name at
 * runtime, then sizes and positions its content panel, image, close button and header and button
 * rows in code. The constructor runs setupViews, which looks up every view by resource name and
 * reads a saved layout mode that decides whether the button row sits below the header or the
 * reverse. It then picks a landscape or portrait sizing rule from the screen metrics. Click
 * handlers on the close, confirm and cancel views read the listener fields at click time through
 * the static getters, so listeners set later through the setters still take effect.
 */
package app.config.xml;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.assets.util.AppLog;
import app.assets.util.FileRegistry;
import app.common.toast.DensityUtils;
import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.TextDecoder;

public class PopupDialog extends Dialog {

    /**
     * View references found in the inflated layout by setupViews; they stay null if its inflation
     * branch does not run.
     */
    public ImageView imageView;
    public ImageView closeButton;
    public View confirmButton;
    public View cancelButton;

    // Define el index del layout actual
    public int layoutMode;
    public LinearLayout contentLayout;
    public LinearLayout headerLayout;
    public LinearLayout buttonLayout;
    /**
     * Resource ids of the header and button rows; besides finding those rows, they serve as
     * anchors for the BELOW rules that order the two rows.
     */
    public int firstLayoutId;
    public int secondLayoutId;

    /**
     * Caller-supplied click handlers; null means the matching click does nothing beyond the
     * dialog's own behaviour.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener dismissListener = null;

    /**
     * setupViews runs during construction, so the view fields are filled in before any setter can
     * be called.
     */
    public PopupDialog(Context paramContext) {
        super(paramContext);
        setupViews(paramContext);
    }

    /**
     * Static accessors used by the anonymous click handlers; because they read the field on each
     * click, a listener replaced after construction is the one called.
     */
    public static View.OnClickListener getDismissListener(PopupDialog dialog) {
        return dialog.dismissListener;
    }

    public static View.OnClickListener getCancelListener(PopupDialog dialog) {
        return dialog.cancelListener;
    }

    public static View.OnClickListener getConfirmListener(PopupDialog dialog) {
        return dialog.confirmListener;
    }

    // Método para configurar las vistas basadas en el contexto
    public void setupViews(Context paramContext) {
        Resources localResources = paramContext.getResources();
        String str1 = paramContext.getPackageName();
        // Resource ids here are looked up by name in the app package, so renaming a resource
        // breaks the lookup without any compile error.
        int i = localResources.getIdentifier(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 43), str1);

        // Saved layout mode, defaulting to 0 when nothing is stored; it only affects the header
        // and button row order below.
        layoutMode = FileRegistry.getInt(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 176), 0);

        if (i != -1) {
            // Inflated with no parent, so the root's own XML layout params are dropped;
            // setContentView later gives it match-parent params.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(paramContext).inflate(i, null);
            Resources localResources1 = paramContext.getResources();
            String str2 = paramContext.getPackageName();
            int j = localResources1.getIdentifier(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 5), str2);
            Resources localResources2 = paramContext.getResources();
            String str3 = paramContext.getPackageName();
            int k = localResources2.getIdentifier(TextDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 187), str3);
            contentLayout = (LinearLayout) layout.findViewById(j);
            imageView = (ImageView) layout.findViewById(k);
            Resources localResources3 = paramContext.getResources();
            String str4 = paramContext.getPackageName();
            this.confirmButton = layout.findViewById(localResources3.getIdentifier(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 255), str4));
            Resources localResources4 = paramContext.getResources();
            String str5 = paramContext.getPackageName();
            this.cancelButton = layout.findViewById(localResources4.getIdentifier(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 36), str5));
            Resources localResources5 = paramContext.getResources();
            String str6 = paramContext.getPackageName();
            this.closeButton = (ImageView) layout.findViewById(localResources5.getIdentifier(TextDecoder.decode(new byte[]{}, 73), TextDecoder.decode(new byte[]{}, 17), str6));

            // Looked up before the rows are found because the same ids are reused as
            // RelativeLayout anchors below.
            Resources res = getContext().getResources();
            String str7 = getContext().getPackageName();
            this.firstLayoutId = res.getIdentifier(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 139), str7);
            Resources res2 = getContext().getResources();
            String str8 = getContext().getPackageName();
            this.secondLayoutId = res2.getIdentifier(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 131), str8);

            headerLayout = (LinearLayout) layout.findViewById(firstLayoutId);
            buttonLayout = (LinearLayout) layout.findViewById(secondLayoutId);

            // Mode 0 puts the button row under the header with a 20 dp gap; mode 1 puts the header
            // under the button row; any other value leaves both rows where the XML placed them.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                param.addRule(RelativeLayout.BELOW, firstLayoutId);
                param.topMargin = DensityUtils.dpToPx(paramContext, 20);
                buttonLayout.setLayoutParams(param);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                param.addRule(RelativeLayout.BELOW, secondLayoutId);
                param.topMargin = DensityUtils.dpToPx(paramContext, 20);
                headerLayout.setLayoutParams(param);
            }

            // The close button runs a 300 ms alpha animation from 0 to 1 on itself, then the
            // dismiss listener if one is set, and then always dismisses the dialog.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(paramView, View.ALPHA, 0f, 1f)
                            .setDuration(300);
                    animator.start();
                    if (PopupDialog.getDismissListener(PopupDialog.this) != null) {
                        PopupDialog.getDismissListener(PopupDialog.this).onClick(paramView);
                    }
                    PopupDialog.this.dismiss();
                }
            });

                // Confirm and cancel only forward the click to the caller's listener; unlike the
                // close button they do not dismiss, so the listener must call dismiss itself if
                // that is wanted.
                this.confirmButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        if (PopupDialog.getConfirmListener(PopupDialog.this) != null) {
                            PopupDialog.getConfirmListener(PopupDialog.this).onClick(paramView);
                        }
                    }
                });

                this.cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        if (PopupDialog.getCancelListener(PopupDialog.this) != null) {
                            PopupDialog.getCancelListener(PopupDialog.this).onClick(paramView);
                        }
                    }
                });

                // Screen size in pixels of the default display, used to choose between the
                // landscape and portrait sizing rules.
                DisplayMetrics metrics = new DisplayMetrics();
                Display display = getWindow().getWindowManager().getDefaultDisplay();
                display.getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                // '\074' is an octal char literal equal to 60, so k1 is 60 dp in pixels and k2 is
                // 340 dp; k1 becomes the image height and k2 the panel size cap.
                int k1 = DensityUtils.dpToPx(paramContext, '\074');
            int k2 = DensityUtils.dpToPx(paramContext, 340);
            String str12 = TextDecoder.decode(new byte[]{}, 200) + k2 + TextDecoder.decode(new byte[]{}, 253) + width + TextDecoder.decode(new byte[]{}, 70) + height;
            AppLog.logDebug(TextDecoder.decode(new byte[]{}, 195), str12);

            // Landscape case. Worked example at density 2 on a 1920x1080 screen: k1 = 120 and k2 =
            // 680, so the panel ends up 560 px wide and 540 px high, centered, with a -120 px
            // bottom margin.
            if (width > height) {
                // Caps the panel at 340 dp but never more than the screen height, so short
                // landscape screens shrink it.
                int minSize = k2 <= height ? k2 : height;
                int adjustedHeight = minSize - k1;
                int adjustedWidth = adjustedHeight - DensityUtils.dpToPx(paramContext, 10);
                RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(adjustedHeight, adjustedWidth);
                param2.bottomMargin = -k1;
                param2.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(param2);
                String str2Content = TextDecoder.decode(new byte[]{}, 188) + minSize;
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 47), str2Content);
                String str2Button = TextDecoder.decode(new byte[]{}, 227) + k1;
                AppLog.logDebug(TextDecoder.decode(new byte[]{}, 100), str2Button);
                int margin = DensityUtils.dpToPx(paramContext, 70);
                // Image width is minSize minus 70 dp per side; with the example numbers that is
                // 680 - 2*140 = 400 px wide and 120 px high. It sits above the panel, and its -34
                // dp bottom margin lets it overlap into the panel.
                RelativeLayout.LayoutParams param2Image = new RelativeLayout.LayoutParams(minSize - margin * 2, k1);
                param2Image.bottomMargin = DensityUtils.dpToPx(paramContext, -34);
                param2Image.topMargin = DensityUtils.dpToPx(paramContext, 10);
                param2Image.addRule(RelativeLayout.ABOVE, j);
                param2Image.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(param2Image);
                int closeSize = DensityUtils.dpToPx(paramContext, 40);
                // A 40 dp square close button placed to the right of the image, 10 dp from it and
                // 18 dp from the top; it is positioned only in this branch, so portrait keeps its
                // XML placement.
                RelativeLayout.LayoutParams paramClose = new RelativeLayout.LayoutParams(closeSize, closeSize);
                paramClose.addRule(RelativeLayout.RIGHT_OF, k);
                paramClose.leftMargin = DensityUtils.dpToPx(paramContext, 10);
                paramClose.topMargin = DensityUtils.dpToPx(paramContext, 18);
                closeButton.setLayoutParams(paramClose);
            } else {
                // Portrait case: the panel fills the width less 30 dp each side and is 340 dp
                // tall, centered; the image spans the width less 70 dp each side, is 60 dp tall
                // and overlaps the panel top by 22 dp.
                int margin = DensityUtils.dpToPx(paramContext, 30);
                ViewGroup.LayoutParams param2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, k2);
                ((RelativeLayout.LayoutParams) param2).rightMargin = margin;
                ((RelativeLayout.LayoutParams) param2).leftMargin = margin;
                ((RelativeLayout.LayoutParams) param2).addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(param2);
                int marginImage = DensityUtils.dpToPx(paramContext, 70);
                RelativeLayout.LayoutParams param2Image = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, k1);
                param2Image.rightMargin = marginImage;
                param2Image.leftMargin = marginImage;
                param2Image.bottomMargin = DensityUtils.dpToPx(paramContext, -22);
                param2Image.addRule(RelativeLayout.ABOVE, j);
                param2Image.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(param2Image);
            }

            // Value 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView,
            // which would otherwise throw.
            requestWindowFeature(1);
            setContentView(layout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            // Flag 2 is FLAG_DIM_BEHIND; clearing it, zeroing padding, setting a transparent
            // background and zero dim makes the window an invisible full-screen frame, so only the
            // inflated layout, which centers its own panel, is seen.
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                window.setDimAmount(0.0f);
            }
        }
    }

    /**
     * A null listener hides the cancel view with GONE (8) so it takes no room in its row; a
     * non-null one makes it VISIBLE (0). Needs setupViews to have found the view.
     */
    public void setCancelListener(View.OnClickListener paramOnClickListener) {
        int i;
        if (paramOnClickListener == null) {
            i = 8;
        } else {
            i = 0;
        }
        this.cancelButton.setVisibility(i);
        this.cancelListener = paramOnClickListener;
    }

    /**
     * Same rule for the confirm view: null hides it as GONE, any listener shows it.
     */
    public void setConfirmListener(View.OnClickListener paramOnClickListener) {
        int i;
        if (paramOnClickListener == null) {
            i = 8;
        } else {
            i = 0;
        }
        this.confirmButton.setVisibility(i);
        this.confirmListener = paramOnClickListener;
    }

    /**
     * Called from the close button before the dialog dismisses; there is no view to show or hide
     * here, so a null only skips that call.
     */
    public void setDismissListener(View.OnClickListener paramOnClickListener) {
        this.dismissListener = paramOnClickListener;
    }
}
