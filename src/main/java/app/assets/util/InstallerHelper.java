/*
 * Looks up entries in the host application's manifest meta-data and returns them as text, so a
 * number or boolean comes back in its string form. Any failed lookup comes back as an empty
 * string. It also hands full-screen setup of a launch overlay activity to SplashConfig.
 */
package app.assets.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.remote.config.SplashConfig;

// 读取宿主清单 application 节点下的 meta-data 配置
public class InstallerHelper {

    // 取 meta-data 的值（数字等非字符串值转为文本），没有时返回空串
    public static String getMetaValue(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application node declares no meta-data, so the null check
            // stands before the key lookup.
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The package-not-found case gives the same empty result as a missing key, so callers
            // handle one case only.
            return "";
        }
    }

    public static String getConfigValue(Application application, String key) {
        // Same lookup as getMetaValue, since an Application is a Context.
        return getMetaValue(application, key);
    }

    // 取以字符串存放的 meta-data 值（数字 ID 在清单里带前缀存放以免被解析成数字，前缀由调用方去掉）
    public static String decodeString(Context context, String key) {
        // The value comes back exactly as getMetaValue returns it; nothing is stripped here.
        return getMetaValue(context, key);
    }

    // 启动弹层（适龄提示等）挂到宿主窗口：与游戏一样全屏显示
    public static void attach(Activity activity) {
        SplashConfig.getInstance().applyFullScreen(activity);
    }
}
