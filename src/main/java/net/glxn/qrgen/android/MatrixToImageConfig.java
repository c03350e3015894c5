package net.glxn.qrgen.android;

/**
 * A simple class which encapsulates the colors of a QR-Code image.
 */
public final class MatrixToImageConfig {
    /**
     * The color of the pixels which belong to the QR-Code.
     * The value is 0xFF000000 (black).
     */
    final int onColor = 0xFF000000; // Black

    /**
     * The color of the pixels which don't belong to the QR-Code.
     * The value is 0xFFFFFFFF (white).
     */
    final int offColor = 0xFFFFFFFF;

    /**
     * Same as MatrixToImageConfig((byte) 0). Every instance carries the same two ARGB colors.
     */
    public MatrixToImageConfig() {
        this((byte) 0);
    }

    public MatrixToImageConfig(byte unused) {
        // The colors are fixed; the argument is not used.
    }
}
