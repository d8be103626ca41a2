/*
 * Registers one shared ConnectionReceiver for two broadcast actions and starts an upload task.
 * init creates the singleton only while none exists, and its constructor submits an UploadRecord
 * task to TaskExecutor. register works independently of init and registers the same static
 * receiver instance on each call.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import obfuscation.runtime.strings.codec.decoder.ByteStringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder;

public class ReceiverRegistry {

    private static ReceiverRegistry instance;

    private static BroadcastReceiver receiver = new ConnectionReceiver();

    private static final String logTag = StringDecoder.decode(new byte[]{}, 139);

    private ReceiverRegistry(Context context) {
        // Hands the application context to the task, so the task keeps no reference to the
        // caller's context.
        context = context.getApplicationContext();
        TaskExecutor.execute(new UploadRecord(this, context));
    }


    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistry(context);
        }
    }

    public static void register(Context context) {
        registerReceivers(context);
    }

    private static void registerReceivers(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ByteStringDecoder.decode(new byte[]{}, 36));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 118));
        context.registerReceiver(receiver, intentFilter);
    }
}
