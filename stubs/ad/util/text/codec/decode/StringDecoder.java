// Stand-in for the project's hidden-string decoder: the project's strings stay hidden,
// so this returns the bytes as they stand and decodes nothing.
package ad.util.text.codec.decode;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
