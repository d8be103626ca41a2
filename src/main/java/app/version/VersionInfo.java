/*
 * Reads the app's version code and name from PackageManager once and caches them in static fields.
 * It then compares them with values stored through FileRegistry to tell whether the installed
 * version differs, and it can save the current pair back. getVersionCode must run before
 * versionName is read, because only that method fills in the name.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.assets.util.FileRegistry;
import app.text.ByteStringDecoder;
import app.text.StringDecoder;

public class VersionInfo {

    /**
     * A value of -1 means the code is not yet loaded or the lookup failed, and getVersionCode
     * retries the lookup whenever it sees this value.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    /**
     * 获取当前版本号
     */
    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
                // API 28 and later give the full long code; older versions widen the int
                // versionCode to a long.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    /**
     * 版本是否有改变
     */
    public static boolean hasVersionChanged(Context context) {
        // If either stored flag is false, the method reports a change without comparing anything.
        if (FileRegistry.getBoolean(StringDecoder.decode(new byte[]{}, 243), "")
                && FileRegistry.getBoolean(StringDecoder.decode(new byte[]{}, 53), "")) {
            // This call comes first so that the static versionName is filled in before the
            // comparison on the following lines.
            long originCode = getVersionCode(context);
            long spCode = FileRegistry.getLong(ByteStringDecoder.decode(new byte[]{}, 57), "", -1);
            String spName = FileRegistry.getString(StringDecoder.decode(new byte[]{}, 243), "", "");
            return originCode != spCode || !versionName.equals(spName);
        } else {
            return true;
        }

    }

    /**
     * 保存版本号信息
     */
    public static void saveVersionInfo(Context context) {
        long versionCode = getVersionCode(context);
        FileRegistry.putLong(ByteStringDecoder.decode(new byte[]{}, 143), "", versionCode);
        FileRegistry.putString(StringDecoder.decode(new byte[]{}, 243), "", versionName);
    }
}
