package net.glxn.qrgen.android;

/**
 * Little-endian bytes for the BMP header that MatrixToImageWriter writes.
 */
public final class a {
    public static byte[] a(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] a(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }
}
