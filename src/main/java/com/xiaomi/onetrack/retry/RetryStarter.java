/*
 * Runs the start sequence for the owner's handler by calling its start method first. Then, if the
 * network is connected, it queues messages 0, 1 and 2, each after its configured retry interval
 * and only when that code is not already pending.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.cache.UploadConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import stringprotect.runtime.core.codec.impl.SecondaryStringDecoder;
import stringprotect.runtime.core.codec.impl.StringDecoder;

public class RetryStarter implements Runnable {
    public final NetworkReceiver owner;

    public RetryStarter(NetworkReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This call comes before the connectivity check, so it runs even when offline.
        this.owner.handler.start();

        try {
            boolean avaliable = NetworkUtils.isNetworkConnected();
            Logger.log(SecondaryStringDecoder.decode(new byte[]{-2, -114, -30, -115, -20, -120, -36, -75, -40, -67, -49}, 171), SecondaryStringDecoder.decode(new byte[]{}, 38) + avaliable);
            if (avaliable) {
                for (int batchsize : new int[] {0, 1, 2}) {
                    int delay = UploadConfig.getRetryInterval(batchsize);
                    if (!this.owner.handler.hasMessages(batchsize)) {
                        this.owner.handler.sendEmptyMessageDelayed(batchsize, delay);
                    }
                }
            }
        } catch (Exception e) {
            // An exception from the check or from posting is logged, and any codes not yet reached
            // stay unqueued.
            Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 238) + e);
        }
    }
}
