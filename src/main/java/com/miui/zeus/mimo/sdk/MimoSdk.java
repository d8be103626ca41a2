/*
 * Non-instantiable entry point; setDebugOn returns early when the flag already matches, so
 * AppContext.setDebugOn runs only on a real change.
 */
package com.miui.zeus.mimo.sdk;

import app.ads.interstitial.AppContext;

/**
 * 广告 SDK 的入口：调试开关交给运行时上下文（日志、广播、落地页）；开关不变时不再广播。
 */
public final class MimoSdk {
    private MimoSdk() {
    }

    public static void setDebugOn(boolean debugOn) {
        if (AppContext.isDebugOn() == debugOn) {
            return;
        }
        AppContext.setDebugOn(debugOn);
    }
}
