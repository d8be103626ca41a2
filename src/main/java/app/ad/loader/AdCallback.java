/*
 * Receives the result of one ad request: a parsed ad list, or an error.
 */
package app.ad.loader;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.error.ErrorInfo;

import java.util.List;

public interface AdCallback {

    /**
     * 广告请求成功
     */
    void onSuccess(List<BaseAdInfo> infoList);

    /**
     * 广告请求失败
     */
    void onError(ErrorInfo error);

}
