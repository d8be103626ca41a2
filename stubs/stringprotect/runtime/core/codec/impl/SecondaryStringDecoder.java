// Stand-in for the project's hidden-string decoder: the project's strings stay hidden,
// so this returns the bytes as they stand and decodes nothing.
package stringprotect.runtime.core.codec.impl;

public final class SecondaryStringDecoder {
    private SecondaryStringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
