// Stand-in for the native security-SDK bridge (app.nativecall.NativeInvoker): the native library
// is not part of this project, so every call answers null.
package app.nativecall;

public final class NativeInvoker {
    private NativeInvoker() {
    }

    public static Object invoke(int tag, int code, long value, String text, Object data) {
        return null;
    }
}
