// Stand-in for the phone maker's ad mediation SDK (ad service): result of its start.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int error);
}
