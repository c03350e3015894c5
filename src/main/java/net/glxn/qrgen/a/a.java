package net.glxn.qrgen.a;

/**
 * Little-endian bytes for the BMP header that c writes.
 */
public final class a {
    public static byte[] a(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] a(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }
}
