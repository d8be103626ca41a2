// Stand-in for the direct-pay channel (billing service, outside code): it takes the order and pays
// nothing; the order it was last given is kept so the caller's path can be followed.
package com.directpay;

public class DirectPay {
    public static Object[] lastOrder;

    public static void startPay(Integer center, Integer appId, int position, String text, String sdkAppId) {
        lastOrder = new Object[]{center, appId, position, text, sdkAppId};
    }
}
