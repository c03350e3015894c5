package net.glxn.qrgen.core.image;

/**
 * Stand-in for QRGen's image formats.
 */
public enum ImageType {
    PNG, JPG
}
