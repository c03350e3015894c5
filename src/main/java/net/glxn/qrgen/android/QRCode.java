package net.glxn.qrgen.android;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.glxn.qrgen.core.AbstractQRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;

/**
 * QR-Code generator which writes its images with default colors.
 */
public final class QRCode extends AbstractQRCode {

    /**
     * Default colors. withDefaultColors() swaps in an equivalent fresh instance.
     */
    private MatrixToImageConfig matrixToImageConfig = new MatrixToImageConfig();

    /**
     * Content which should be encoded.
     */
    protected final String text;

    /**
     * Creates an instance of the QR-Code-Generator
     * which creates an QR-Code with default colors.
     *
     * @param content Content which should be encoded.
     */
    public QRCode(String content) {
        this.text = content;
        this.qrWriter = new QRCodeWriter();
    }

    /**
     * Returns to the default colors.
     *
     * @return self
     */
    public final QRCode withDefaultColors() {
        this.matrixToImageConfig = new MatrixToImageConfig((byte) 0);
        return this;
    }

    /**
     * Changes the size.
     *
     * @param width Desired width
     * @param height Desired height
     * @return self
     */
    public final QRCode withSize(int width, int height) {
        // Width and height are passed to the writer as the requested pixel size when the image is
        // written.
        super.withSize(width, height);
        return this;
    }

    /**
     * Sets the error correction level.
     *
     * @param correctionLevel Desired error correction level
     * @return self
     */
    public final QRCode withErrorCorrection(ErrorCorrectionLevel correctionLevel) {
        // Stored as the ERROR_CORRECTION encode hint, which the writer receives in
        // writeToStream(OutputStream).
        super.withErrorCorrection(correctionLevel);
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
    protected final void writeToStream(OutputStream outputStream) throws WriterException, IOException {
        String content = this.text;
        // The format is imageType's string form, so imageType must be set before writing.
        // IntentQrEncoder sets PNG.
        BitMatrix data = this.qrWriter.encode(content, BarcodeFormat.QR_CODE, this.width, this.height, this.hints);
        MatrixToImageWriter.writeToStream(data, this.imageType.toString(), outputStream, this.matrixToImageConfig);
    }

    /**
     * Writes the QR-Code to a temporary file.
     *
     * @return the file holding the image
     */
    @Override
    public File file() {
        return file("QRCode");
    }

    /**
     * Writes the QR-Code to a temporary file whose name starts with the given name.
     *
     * @param name Start of the file's name
     * @return the file holding the image
     */
    @Override
    public File file(String name) {
        try {
            File file = createTempFile(name);
            try (OutputStream outputStream = new FileOutputStream(file)) {
                writeTo(outputStream);
            }
            return file;
        } catch (IOException e) {
            throw new QRGenerationException("Failed to create QR image from text", e);
        }
    }
}
