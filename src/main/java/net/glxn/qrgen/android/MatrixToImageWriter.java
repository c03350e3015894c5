package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import net.glxn.qrgen.core.image.ImageType;

/**
 * Class which encapsulates the logic to convert a {@link BitMatrix}
 * to a Stream with specific colors.
 */
public final class MatrixToImageWriter {
    /**
     * Default colors (black with white background).
     */
    private static final MatrixToImageConfig DEFAULT_CONFIG = new MatrixToImageConfig();

    /**
     * Writes a {@link BitMatrix} to a {@link java.io.OutputStream}.
     * PNG and JPG are compressed by {@link android.graphics.Bitmap}, any other
     * format is written as an uncompressed 24 bit BMP.
     *
     * @param matrix    Matrix which should be written
     * @param format    Format of the output file
     * @param stream    Output stream which receives the output.
     * @param colors    Colors for pixels on and off
     * @throws java.io.IOException Thrown if the writer wasn't able to write the stream
     */
    public static void writeToStream(BitMatrix matrix, String format, OutputStream stream, MatrixToImageConfig colors) throws IOException {
        int onColor = colors.onColor;
        int offColor = colors.offColor;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // One ARGB value per pixel in row-major order: index y * width + x.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? onColor : offColor;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        
        boolean result;
        if (format.equals(ImageType.PNG.toString())) {
        	// PNG is lossless, so the quality value 80 only affects the JPEG branch.
        	result = bitmap.compress(Bitmap.CompressFormat.PNG , 80, stream);
        } else if (format.equals(ImageType.JPG.toString())) {
        	result = bitmap.compress(Bitmap.CompressFormat.JPEG , 80, stream);
        } else {
            // Write an uncompressed 24 bit BMP by hand.
            long s = System.currentTimeMillis();

            // Either check failing leaves result false, which ends in the IOException below.
            if (bitmap == null) {
                result = false;
            } else if (stream == null) {
                result = false;
            } else {
                int bmpWidth = bitmap.getWidth();
                int bmpHeight = bitmap.getHeight();

                // Each BMP row must be a multiple of 4 bytes. Width 5 gives 15 bytes, remainder 3,
                // so 1 padding byte.
                int remainder = bmpWidth * 3 % 4;

                int padding = 0;

                byte[] paddingArray = null;

                if (remainder > 0) {

                    padding = 4 - remainder;

                    paddingArray = new byte[padding];

                    for (int i = 0; i < paddingArray.length; i++) {
                        // Padding bytes are written as 0xFF.
                        paddingArray[i] = (byte) 255;
                    }
                }

                // 54 = 14-byte file header + 40-byte (0x28) info header. Pixel data starts right
                // after them.
                int dataOffset = 54;
                short colorPlanes = 1;
                short bitsPerPixel = 24;
                int compression = 0;

                int a_bitMapWidth = (padding == 3 ? bmpWidth + 1 : bmpWidth);
                int a_bitMapHeight = bmpHeight;

                // For width 5 and height 2: (15 + 1) * 2 = 32 bytes of pixels, and the file size
                // is 86.
                int imageSize = (3 * bmpWidth + padding) * bmpHeight;
                int fileSize = dataOffset + imageSize;

                int[] bmpPixels = new int[bmpWidth * bmpHeight];

                bitmap.getPixels(bmpPixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);

                // The buffer is sized exactly to fileSize, so the header and every padded row must
                // add up to it.
                ByteBuffer bitMapData = ByteBuffer.allocate(fileSize);

                bitMapData.put((byte) 'B');
                bitMapData.put((byte) 'M');
                bitMapData.put(a.a(fileSize));
                bitMapData.put(a.a((short) 0));
                bitMapData.put(a.a((short) 0));
                bitMapData.put(a.a(dataOffset));

                bitMapData.put(a.a(0x28));

                bitMapData.put(a.a(a_bitMapWidth));
                bitMapData.put(a.a(a_bitMapHeight));
                bitMapData.put(a.a(colorPlanes));
                bitMapData.put(a.a(bitsPerPixel));
                bitMapData.put(a.a(compression));
                bitMapData.put(a.a(imageSize));
                bitMapData.put(a.a(0));
                bitMapData.put(a.a(0));
                bitMapData.put(a.a(0));
                bitMapData.put(a.a(0));

                // Rows are written bottom-up, pixels as blue, green, red.
                int k = (a_bitMapHeight - 1) * bmpWidth;

                int limit = bmpWidth * a_bitMapHeight;

                int bound = a_bitMapHeight;

                // Each pass writes pixels [k, limit), which is one row, then moves both bounds
                // back by one row. Height passes cover the whole array.
                while (bound > 0) {

                    for (int i = k; i < limit; i++) {
                        bitMapData.put((byte) (bmpPixels[i] & 0x000000FF));
                        bitMapData.put((byte) ((bmpPixels[i] & 0x0000FF00) >> 8));
                        bitMapData.put((byte) ((bmpPixels[i] & 0x00FF0000) >> 16));
                    }

                    if (paddingArray != null) {
                        bitMapData.put(paddingArray);
                    }

                    bound--;

                    limit = k;

                    k = k - bmpWidth;
                }

                stream.write(bitMapData.array());
                // Only the BMP path closes the stream. The PNG and JPEG paths leave it open for
                // the caller.
                stream.close();

                long e = System.currentTimeMillis() - s;

                Log.v("BmpUtil", e + " ms");

                result = true;
            }
        }
        // A false result from compress also becomes this IOException, naming the format.
        if (!result) {
            throw new IOException("Could not write an image of format " + format);
        }
    }
}
