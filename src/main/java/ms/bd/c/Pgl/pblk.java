/*
 * Its method b forwards its five arguments unchanged to NativeInvoker.invoke and returns that
 * result.
 */
package ms.bd.c.Pgl;

import app.nativecall.NativeInvoker;

public class pblk {

    public static native Object a(int tag, int code, long value, String text, Object data);

    public static Object b(int tag, int code, long value, String text, Object data) {
        return NativeInvoker.invoke(tag, code, value, text, data);
    }
}
