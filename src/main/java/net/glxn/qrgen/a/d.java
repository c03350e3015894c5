package net.glxn.qrgen.a;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.IOException;
import java.io.OutputStream;

import net.glxn.qrgen.core.AbstractQRCode;

/**
 * QR-Code generator which writes its images with default colors.
 */
public final class d extends AbstractQRCode {

    /**
     * Default colors. a() swaps in an equivalent fresh instance.
     */
    private b g = new b();

    /**
     * Content which should be encoded.
     */
    protected final String a;

    /**
     * Creates an instance of the QR-Code-Generator
     * which creates an QR-Code with default colors.
     *
     * @param content Content which should be encoded.
     */
    public d(String content) {
        this.a = content;
        this.c_3 = new QRCodeWriter();
    }

    /**
     * Returns to the default colors.
     *
     * @return self
     */
    public final d a() {
        this.g = new b((byte) 0);
        return this;
    }

    /**
     * Changes the size.
     *
     * @param width Desired width
     * @param height Desired height
     * @return self
     */
    public final d a(int width, int height) {
        // Width and height are passed to the writer as the requested pixel size when the image is
        // written.
        this.d = width;
        this.e = height;
        return this;
    }

    /**
     * Sets the error correction level.
     *
     * @param correctionLevel Desired error correction level
     * @return self
     */
    public final d a(ErrorCorrectionLevel correctionLevel) {
        // Stored as the ERROR_CORRECTION encode hint, which the writer receives in
        // a(OutputStream).
        b_3.put(EncodeHintType.ERROR_CORRECTION, correctionLevel);
        return this;
    }

    /**
     * Writes the QR-Code to the specified outputStream.
     *
     * @param outputStream Output stream which should be populated with image data
     * @throws WriterException If the writer was not able to write the data
     * @throws java.io.IOException If the writer was not able to write the data
     */
    @Override
    protected final void a(OutputStream outputStream) throws WriterException, IOException {
        String content = this.a;
        // The format is f's string form, so f must be set before writing. IntentQrEncoder sets
        // PNG.
        BitMatrix data = this.c_3.encode(content, BarcodeFormat.QR_CODE, this.d, this.e, this.b_3);
        c.a(data, this.f.toString(), outputStream, this.g);
    }
}
