/*
 * a() is true only when i.a returns non-empty strings for both decoded keys; a(Context) returns
 * whatever d_2 gets from its reflected method.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.i;

import app.base.text.codec.strings.ByteStringDecoder;

public class c_2 extends a {
    public static boolean a() {
        return !TextUtils.isEmpty(i.a(ByteStringDecoder.decode(new byte[]{}, 100))) && !TextUtils.isEmpty(i.a(ByteStringDecoder.decode(new byte[]{}, 17)));
    }

    @Override
    public String a(Context context) {
        return d_2.a(context);
    }
}
