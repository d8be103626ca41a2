/*
 * Lazily created singleton with no state of its own; each call reads SplashConfig afresh.
 * Per-company URL keys use the bare key for index 0 or below and append '_' plus the index for a
 * positive index.
 */
package app.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.assets.util.AppLog;
import app.remote.config.SplashConfig;

/**
 * 隐私协议配置：协议模式（1–6，未配置为 -1）与各协议页地址（按主体序号 companyIndex），
 * 取自 SplashConfig 的配置项；打开协议页交给系统浏览器。
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    public static final String KEY_AGREEMENT_MODE = "agreement_mode";
    public static final String KEY_PRIVACY_URL = "privacy_url";
    public static final String KEY_AGREEMENT_URL = "agreement_url";
    private static ConfigManager instance;

    public static synchronized ConfigManager loadInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public int getResultCode() {
        String value = SplashConfig.getInstance().getConfigValue(KEY_AGREEMENT_MODE);
        try {
            // Blank, missing or non-numeric values give -1, and surrounding spaces are trimmed, so
            // " 3 " gives 3.
            return TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // 隐私政策
    public void openPrimaryPage(Activity activity, int companyIndex) {
        open(activity, url(KEY_PRIVACY_URL, companyIndex));
    }

    // 用户协议
    public void openSecondaryPage(Activity activity, int companyIndex) {
        open(activity, url(KEY_AGREEMENT_URL, companyIndex));
    }

    // 额外协议页
    public void openBasePage(Activity activity, int companyIndex) {
        // companyIndex plays no part here; the extra page has a single address.
        open(activity, SplashConfig.getInstance().getExtraAgreementUrl());
    }

    public String getFallbackUrl() {
        // Index 0 reads the bare privacy_url key.
        return url(KEY_PRIVACY_URL, 0);
    }

    private String url(String key, int companyIndex) {
        // For example, privacy_url with companyIndex 2 reads privacy_url_2.
        return SplashConfig.getInstance().getConfigValue(companyIndex > 0 ? key + "_" + companyIndex : key);
    }

    private void open(Activity activity, String url) {
        AppLog.debug(TAG, "open " + url);
        // An empty address is only logged, and nothing is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // ACTION_VIEW lets the system pick a handler; if none exists, the exception is caught
            // and logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppLog.error(TAG, "no page for " + url, e);
        }
    }
}
