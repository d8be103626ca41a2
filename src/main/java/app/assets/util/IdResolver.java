/*
 * Reads the app_id entry from the application's manifest meta-data and returns an empty string
 * when it is absent.
 */
package app.assets.util;

import android.content.Context;

// 解析应用的主标识：清单 meta-data 中配置的应用 ID（数字串），加密配置包的资产名由它的摘要得出
public class IdResolver {
    public static final String KEY_APP_ID = "app_id";

    public static String resolvePrimaryId(Context context) {
        return InstallerHelper.getMetaValue(context, KEY_APP_ID);
    }
}
