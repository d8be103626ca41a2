/*
 * Resumes a payment that returned -102 once the re-login made by PayProcessCallback finishes. On
 * success it calls uniPay again with the same activity, settings and buy info but with loginRetry
 * false, so a second -102 ends as error 1. On failure it sets a fixed message and error 1 and
 * reports the result.
 */
package com.branefen.plugin;

import app.text.codec.string.decode.StringDecoder;

/**
 * 充值登录回调-支付登录时登录成功之后 重新拉起发起 支付 请求
 */
public class PayLoginCallback implements GameSdkPlugin.LoginCallback {
    // 支付过程回调引用
    public final PayProcessCallback payCallback;

    // 构造函数初始化支付回调
    public PayLoginCallback(PayProcessCallback payProcessCallback) {
        // The callback holds the plugin, activity, settings and buy info needed for the retry.
        this.payCallback = payProcessCallback;
    }

    // 登录成功时触发支付流程
    @Override
    public void onLoginSuccess(String data) {
        // 调用插件的支付方法
        payCallback.plugin.uniPay(
                payCallback.activity,
                payCallback.settings,
                payCallback.buyInfo,
                false);
    }

    // 登录失败时设置错误信息
    @Override
    public void onLoginFailure(int code, String message) {
        // 设置错误消息
        payCallback.settings.setMessage(
                StringDecoder.decode(new byte[]{}, 196));
        
        // 设置错误代码
        payCallback.settings.setErrorCode(1);
        
        // 通知支付结果
        payCallback.plugin.notifyPayResult(payCallback.settings);
    }
}
