/*
 * A null listener on a real view clears its click listener, as View.setOnClickListener does.
 */
package core.click;

import android.view.View;

/**
 * 给可能不存在的视图设置点击监听：模板里缺少的视图直接跳过。
 */
public class ClickUtils {
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
