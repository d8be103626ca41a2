/*
 * Logs a message when a broadcast with one of two specific actions arrives. onReceive compares the
 * intent's action with two decoded constants, picks one of two decoded messages depending on which
 * action matched, and passes it to Logger.i.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.codec.decoder.ByteStringDecoder;
import obfuscation.runtime.strings.codec.decoder.StringDecoder;

public final class ConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ByteStringDecoder.decode(new byte[]{}, 35)) || action.equals(ByteStringDecoder.decode(new byte[]{}, 122))) {
            String value = action.equals(ByteStringDecoder.decode(new byte[]{}, 202)) ? ByteStringDecoder.decode(new byte[]{}, 125) : StringDecoder.decode(new byte[]{}, 16);

            Logger.i(ByteStringDecoder.decode(new byte[]{}, 159), value);
        }
    }
}
