/*
 * Static parser that never throws; callers cannot tell a stored 0 from bad input.
 */
package app.ads.interstitial;

import android.text.TextUtils;

/**
 * 把配置里的数字串转成 int；空串或不是数字时为 0。
 */
public final class SizeConverter {
    private SizeConverter() {
    }

    public static int parseValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Trimming accepts " 12 ". "12px", "1.5" and values outside int range throw and become
            // 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
