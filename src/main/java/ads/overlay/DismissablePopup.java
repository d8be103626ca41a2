/*
 * Wraps PopupWindow so that a dismiss coming from one particular calling method goes to the
 * listener instead of closing the popup. Any other dismiss, or that one when no listener is set,
 * closes the popup through dismissPopup.
 */
package ads.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import codec.StringDecoder;

/**
 * 可拦截关闭的弹出框类
 * 当 dismiss 的直接调用方方法名与指定名称相同且设置了监听者时，交给监听者处理；
 * 否则直接关闭弹窗。
 */
public class DismissablePopup extends PopupWindow {

    public DismissListener dismissListener;

    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {
        // Index 0 is this dismiss frame, so index 1 names its direct caller; the length check
        // keeps a short trace from throwing.
        StackTraceElement[] traceElements = new Exception().getStackTrace();
        if (traceElements.length >= 2) {
            String dismissTarget = traceElements[1].getMethodName();
            if (StringDecoder.decode(new byte[]{}, 211).equals(dismissTarget)) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
            }
        }
        dismissPopup();
    }

    /**
     * Closes the popup without the caller check, so a listener that intercepted a dismiss can
     * still close it.
     */
    public final void dismissPopup() {
        super.dismiss();
    }

    /**
     * DismissablePopup dismiss事件监听者
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 设置DismissablePopup 的 dismiss事件监听者
     *
     * @param listener DismissListener
     */
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

}
