/*
 * validate returns true only when all three inputs are non-empty and startActivity returns without
 * throwing. reportDeeplink is a plain alias of validate.
 */
package adsdk.core.internal.common.base.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.ads.interstitial.Logger;

/**
 * 带校验信息的拉起：把 deeplink 限定到广告的应用包并附上校验信息打开。
 * 没有校验信息、包名或 deeplink 时不处理，返回 false 让调用方走普通拉起。
 */
public class ThreadHelper {
    private static final String TAG = "ThreadHelper";
    private static final String EXTRA_VALIDATION = "validationInfo";

    private final Context context;

    public ThreadHelper(Context context) {
        // Stores the application context, so the Activity passed in is not kept.
        this.context = context.getApplicationContext();
    }

    public boolean validate(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            // Limits resolution to the given package. If that package has no matching activity,
            // startActivity throws ActivityNotFoundException, which the catch below turns into
            // false.
            intent.setPackage(packageName);
            intent.putExtra(EXTRA_VALIDATION, validationInfo);
            // Needed because the stored context is an application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "validated launch failed", e);
            return false;
        }
    }

    public boolean reportDeeplink(String validationInfo, String packageName, String deeplink) {
        return validate(validationInfo, packageName, deeplink);
    }
}
