/*
 * Reads the download URL from the tapped notification's Intent, then either opens the downloaded
 * file or cancels the notification keyed by that URL.
 */
package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import app.assets.util.FileOpener;
import app.module.core.support.notification.NotificationHelper;

/**
 * 下载通知的点击处理：下载完成的文件就打开它，否则取消这条通知。
 * NotificationHelper 把下载地址作为唯一的字符串附加值放进 Intent。
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String url = null;
        // Each string extra overwrites the previous one, so if several are present the last in key
        // iteration wins; with no string extra nothing happens.
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof String) {
                url = (String) extras.get(key);
            }
        }
        if (url == null) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        File file = helper.getFile(url);
        if (file != null && file.exists()) {
            FileOpener.openFile(context, file);
        } else {
            helper.cancelByKey(url);
        }
    }
}
