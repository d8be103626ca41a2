// Stand-in for the game centre's sign-in, billing and exit service (outside code, not served).
// Plain: login signs nobody in, it makes an account from what it is given (the activity's package);
// pay answers unpaid (-18004, the user left the payment) unless a test's own call sets another code;
// exit answers 10001 (the player confirmed the exit).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    public int loginCode = 0;
    public int payCode = -18004;
    public int loginCount;
    public MiBuyInfo lastBuyInfo;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        loginCount++;
        MiAccountInfo account = null;
        if (loginCode == 0) {
            String pkg = activity == null ? "" : activity.getPackageName();
            account = new MiAccountInfo(String.valueOf(pkg.hashCode() & 0x7fffffff), pkg, "session-" + loginCount);
        }
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(payCode);
    }

    public void miReportOrder(MiReportOrder order) {
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
