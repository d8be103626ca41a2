// Stand-in for the project's hidden-string decoder: the project's strings stay hidden,
// so this returns the bytes as they stand and decodes nothing.
package iIiii1I1.iIIIiii1.iIIIiii1.i1IIIi1.i1IIIi1;

public final class ByteStringDecoder {
    private ByteStringDecoder() {
    }

    public static String i1IIIi1(byte[] data, int key) {
        return new String(data);
    }

    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
