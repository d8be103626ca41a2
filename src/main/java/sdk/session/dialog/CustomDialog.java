/*
 * Dialog whose window size is given in dp and converted to pixels after the content view is set.
 */
package sdk.session.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 按 dp 指定宽高的对话框（负数为 MATCH_PARENT / WRAP_CONTENT）
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, float widthDp, float heightDp, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        Window window = getWindow();
        // Without a window the dialog keeps its default size.
        if (window != null) {
            window.setLayout(toPx(context, widthDp), toPx(context, heightDp));
        }
    }

    private static int toPx(Context context, float dp) {
        // Negative values pass through, so -1 and -2 act as MATCH_PARENT and WRAP_CONTENT; others
        // round to the nearest pixel. Example: 33 dp at density 1.5 gives 49.5 + 0.5 = 50.
        return dp < 0 ? (int) dp : (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
