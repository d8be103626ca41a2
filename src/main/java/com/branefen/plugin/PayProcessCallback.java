/*
 * Receives the miUniPay result and maps it to an error code on the shared SettingsState, then
 * reports it with notifyPayResult. It keeps the plugin, activity, settings and buy info so a -102
 * result can log in again and retry the same order through PayLoginCallback.
 */
package com.branefen.plugin;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.assets.util.AppLog;
import app.config.xml.SettingsState;
import app.text.codec.string.decode.ByteStringDecoder;
import app.text.codec.string.decode.StringDecoder;

/**
 * 充值支付回调
 */
public class PayProcessCallback implements OnPayProcessListener {
    public final GameSdkPlugin plugin;
    public final SettingsState settings;
    /**
     * True for the first attempt from startPayment and false for the retry, so only one re-login
     * per payment.
     */
    public final boolean retryLogin;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public PayProcessCallback(GameSdkPlugin plugin, SettingsState settings,
                       boolean retryLogin, Activity activity, MiBuyInfo buyInfo) {
        this.plugin = plugin;
        this.settings = settings;
        this.retryLogin = retryLogin;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    /**
     * 支付结果回调方法 - 处理充值支付后的不同结果状态
     *
     * @param code 底层SDK返回的支付结果代码，根据不同值设置相应提示信息
     *
     */
    @Override
    public void finishPayProcess(int code) {
        // 打印支付响应码日志
        AppLog.debug(StringDecoder.decode(new byte[]{}, 116), ByteStringDecoder.decode(new byte[]{}, 56) + code);

        // 根据支付结果代码进行状态处理
        switch (code) {
            // Both codes map to error 2 with the same message.
            case -18004:
            case -12:
                // 设置提示文字
                settings.setMessage(StringDecoder.decode(new byte[]{}, 123));
                settings.setErrorCode(2);
                // 通知支付结果
                plugin.notifyPayResult(settings);
                break;

            // 需要重新登录后再发起支付
            case -102:
                // Only the first attempt logs in again; performLogin also restarts polling.
                if (retryLogin) {
                    // 触发重新登录流程
                    plugin.performLogin(activity, new PayLoginCallback(this));
                } else {
                    // 重新登录后仍要求登录：按失败返回
                    settings.setErrorCode(1);
                    // No message is set on this path, so settings keeps whatever message it
                    // already held.
                    plugin.notifyPayResult(settings);
                }
                break;

            // 支付成功状态码
            case 0:
                // 设置成功提示文字
                settings.setMessage(ByteStringDecoder.decode(new byte[]{}, 210));
                // 错误码0 表示支付成功
                settings.setErrorCode(0);
                // 触发支付成功回调
                plugin.notifyPayResult(settings);
                // 上报订单发货状态
                plugin.reportOrder(settings.getOrderId(),
                        ByteStringDecoder.decode(new byte[]{}, 120),
                        true);
                // The order is reported as delivered only after the success result is sent to the
                // caller.
                break;

            // 其他结果
            default:
                // 设置默认错误提示文字
                settings.setMessage(ByteStringDecoder.decode(new byte[]{}, 22));
                // Any code not listed above, for example -1, becomes error 1 with a fixed message.
                settings.setErrorCode(1);
                // 触发支付失败回调
                plugin.notifyPayResult(settings);
        }
    }
}
