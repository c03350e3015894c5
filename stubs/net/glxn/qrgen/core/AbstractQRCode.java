package net.glxn.qrgen.core;

import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import net.glxn.qrgen.core.image.ImageType;

/**
 * Stand-in for QRGen's core QR code: the zxing writer c_3, the hints b_3, width d, height e and
 * image type f. b() returns the image that the subclass writes in a(OutputStream).
 */
public abstract class AbstractQRCode {
    protected Writer c_3;
    protected final HashMap<EncodeHintType, Object> b_3 = new HashMap<>();
    protected int d;
    protected int e;
    public ImageType f;

    protected abstract void a(OutputStream outputStream) throws WriterException, IOException;

    public ByteArrayOutputStream b() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            a(stream);
        } catch (WriterException | IOException ex) {
            throw new IllegalStateException("Failed to create QR image from text", ex);
        }
        return stream;
    }
}
