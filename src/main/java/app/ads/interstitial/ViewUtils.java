/*
 * Helpers for inflating and finding views while optionally tagging them with a ClickAreaType
 * string. They also shrink a TextView's text to fit its width and check whether a view is attached
 * and how much of it shows. The tag key is a tag resource id looked up by name through
 * ResourceUtils. All inflate variants end in inflateViewWithArea or inflateFull, and all find
 * variants in findActivityView or findChildView. Tagging is skipped whenever the view or the
 * ClickAreaType is null.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.device.DeviceInfo;

import strings.codec.StringDecoder;

// 视图工具
public class ViewUtils {
    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        // The key is looked up by name, so it is 0 if the resource is missing. View.setTag(int,
        // Object) throws IllegalArgumentException for keys that are not app resource ids.
        view.setTag(ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 169)), clickAreaType.getTag());
    }

    public static View inflateViewAttach(ViewGroup viewGroup, int i, boolean z) {
        return inflateViewWithArea(viewGroup, i, z, null);
    }

    public static <T extends View> ClickAreaType getClickAreaType(T t) {
        if (t == null) {
            return null;
        }
        Object tag = t.getTag(ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 157)));
        // Returns null for a null view, a missing tag or a tag that is not a String.
        return !(tag instanceof String) ? null : ClickAreaType.typeOf((String) tag);
    }

    public static View inflateViewWithArea(ViewGroup viewGroup, int i, boolean z, ClickAreaType clickAreaType) {
        // With attach set to true, inflate returns the parent rather than the new root, so the tag
        // lands on the parent.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, z);
        if (!(inflate == null || clickAreaType == null)) {
            setClickAreaType(inflate, clickAreaType);
        }
        return inflate;
    }

    public static <T extends View> T findActivityView(Activity activity, int i) {
        return activity.findViewById(i);
    }

    public static View inflateView(ViewGroup viewGroup, int i) {
        return inflateViewWithArea(viewGroup, i, false, null);
    }

    public static void ellipsizeTextView(TextView textView) {
        CharSequence text = textView.getText();
        if (text != null) {
            String str = text.toString();
            if (!TextUtils.isEmpty(str)) {
                TextPaint paint = textView.getPaint();
                if (paint != null) {
                    // Content width minus the measured text width; zero or less means the text
                    // does not fit. Example: width 200 with paddings of 10 leaves 180; text
                    // measuring 190 gives -10, so the text is cut.
                    int paddingRight = ((textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight()) - ((int) paint.measureText(str));
                    if (paddingRight <= 0) {
                        // Only text longer than six characters is cut, keeping the first six and
                        // adding a decoded suffix. Shorter text is kept whole, but its width is
                        // still reset.
                        if (str.length() > 6) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(str.substring(0, 6));
                            stringBuilder.append(StringDecoder.decode(new byte[]{}, 116));
                            str = stringBuilder.toString();
                        }
                        // The variable is reused to hold the new total width, which is the text
                        // width plus both paddings. Another 6 dp is added below.
                        paddingRight = textView.getPaddingLeft() + (((int) paint.measureText(str)) + textView.getPaddingRight());
                        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = paddingRight + DeviceInfo.dpToPx(textView.getContext(), 6.0f);
                        }
                        textView.setLayoutParams(layoutParams);
                        textView.setText(str);
                    }
                }
            }
        }
    }

    public static View inflateInGroup(Context context, int i, ViewGroup viewGroup) {
        return inflateFull(context, i, viewGroup, null);
    }

    public static <T extends View> T findChildView(View view, int i) {
        return view.findViewById(i);
    }

    public static void applyTextWidth(TextView textView) {
        ellipsizeTextView(textView);
    }

    public static boolean isAttachedToWindowCompat(View view) {
        boolean z = true;
        // isAttachedToWindow exists from API 19. Older versions count a view as attached when it
        // has a window token.
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        if (view.getWindowToken() == null) {
            z = false;
        }
        return z;
    }

    public static <T extends View> T findActivityViewWithArea(Activity activity, int i, ClickAreaType clickAreaType) {
        T findActivityView = findActivityView(activity, i);
        if (!(findActivityView == null || clickAreaType == null)) {
            setClickAreaType(findActivityView, clickAreaType);
        }
        return findActivityView;
    }

    /**
     * A width of 0 means the view is not laid out yet, so fitting waits for the first global
     * layout with a positive width. The listener then removes itself, so it runs once.
     */
    public static void ellipsizeOnLayout(TextView textView) {
        if (textView.getWidth() > 0) {
            ellipsizeTextView(textView);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewUtils.applyTextWidth(textView);
                    }
                }
            });
        }
    }

    public static View inflateStandalone(Context context, int i) {
        return inflateFull(context, i, null, null);
    }

    public static View inflateWithArea(Context context, int i, ClickAreaType clickAreaType) {
        return inflateFull(context, i, null, clickAreaType);
    }

    /**
     * True only when the view's window is visible, the view is attached, part of it is on screen,
     * and the visible height is at least d times the measured height. Example: with measured
     * height 400 and d of 0.5, a visible rect 210 tall passes (210 ≥ 200). A zero measured width
     * or height gives false.
     */
    public static boolean isMostlyVisible(View view, double d) {
        boolean z = false;
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != 0 || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != 0 || !isAttachedToWindowCompat(view)) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        if (measuredHeight > 0 && measuredWidth > 0) {
            if ((rect.bottom - rect.top) >= (d * ((double) measuredHeight))) {
                z = true;
            }
        }
        return z;
    }

    public static <T extends View> T findChildWithArea(View view, int i, ClickAreaType clickAreaType) {
        T findChildView = findChildView(view, i);
        if (!(findChildView == null || clickAreaType == null)) {
            setClickAreaType(findChildView, clickAreaType);
        }
        return findChildView;
    }

    public static View inflateFull(Context context, int i, ViewGroup viewGroup, ClickAreaType clickAreaType) {
        // inflate(int, ViewGroup) attaches when the group is not null and then returns the group.
        // So inflateInGroup tags the group, while inflateStandalone and inflateWithArea get the
        // layout's own root.
        View inflate = LayoutInflater.from(context).inflate(i, viewGroup);
        if (!(inflate == null || clickAreaType == null)) {
            setClickAreaType(inflate, clickAreaType);
        }
        return inflate;
    }
}
