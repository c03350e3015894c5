package net.glxn.qrgen.a;

/**
 * A simple class which encapsulates the colors of a QR-Code image.
 */
public final class b {
    /**
     * The color of the pixels which belong to the QR-Code.
     * The value is 0xFF000000 (black).
     */
    final int a = 0xFF000000; // Black

    /**
     * The color of the pixels which don't belong to the QR-Code.
     * The value is 0xFFFFFFFF (white).
     */
    final int b = 0xFFFFFFFF;

    /**
     * Same as b((byte) 0). Every instance carries the same two ARGB colors.
     */
    public b() {
        this((byte) 0);
    }

    public b(byte unused) {
        // The colors are fixed; the argument is not used.
    }
}
