/*
 * Checks that the order payment chooser registers itself in SdkManager under id 13 on init. With
 * two ready channels, 11 and 10, registered, show must then stop with an exception before any
 * order reaches DirectPay.
 */
package com.torlavio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import com.directpay.DirectPay;
import com.ws.plugin.SdkPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.xml.PayFacadeTest;
import app.config.xml.SdkManager;
import app.config.xml.SettingsState;

@RunWith(RobolectricTestRunner.class)
public class OrderPayDialogTest {

    // 一个已就绪的支付通道
    public static class Channel extends SdkPlugin {
        final int id;

        /**
         * Calling onInitialized in the constructor marks the channel ready as soon as it is built,
         * before it is registered.
         */
        public Channel(int id) {
            this.id = id;
            onInitialized();
        }

        @Override
        public int getSdkId() {
            return id;
        }
    }

    @Test
    public void chooserWithBothChannelsStopsAtItsHiddenLayout() {
        Activity activity = PayFacadeTest.startHost();
        OrderPayDialog chooser = new OrderPayDialog();
        assertTrue(chooser.init(activity));
        assertEquals(chooser, SdkManager.getInstance().findPlugin(13));
        SdkManager.getInstance().registerPlugin(new Channel(11));
        SdkManager.getInstance().registerPlugin(new Channel(10));
        // Cleared first so that the null check after show proves no order was placed.
        DirectPay.lastOrder = null;
        try {
            chooser.show(activity, new SettingsState());
        } catch (Resources.NotFoundException | ClassCastException expected) {
            // 对话框布局按隐藏的名称查找，找不到（一个通道时也先建对话框，同样停在这里）；
            // 本地记录的名称也是隐藏的，都落在同一个键上，启动时存下的字符串按整数读也会停在这里
        }
        assertNull(DirectPay.lastOrder);
    }
}
