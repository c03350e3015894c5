/*
 * Prints a bitmap as one page through the framework's PrintManager.
 */
package android.support.v4.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the support library's print helper. Its printing part mImpl hands a bitmap to the
 * framework's PrintManager as a one-page document, scaled to fit the page.
 */
public final class PrintHelper {
    public final Printer mImpl;

    public PrintHelper(Context context) {
        mImpl = new Printer(context);
    }

    /** Says whether this device can print. */
    public static boolean systemSupportsPrint() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static final class Printer {
        private final Context context;
        private PrintAttributes.MediaSize mediaSize;
        private int colorMode = PrintAttributes.COLOR_MODE_COLOR;

        Printer(Context context) {
            this.context = context;
        }

        /** Prints on portrait pages. */
        public void a() {
            mediaSize = PrintAttributes.MediaSize.UNKNOWN_PORTRAIT;
        }

        /** Prints in black and white. */
        public void b() {
            colorMode = PrintAttributes.COLOR_MODE_MONOCHROME;
        }

        /** Starts a print job of one page showing the bitmap. */
        public void printBitmap(final String jobName, final Bitmap bitmap) {
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(mediaSize).setColorMode(colorMode).build();
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            printManager.print(jobName, new PrintDocumentAdapter() {
                private PrintAttributes pageAttributes;

                @Override
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                     CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                    pageAttributes = newAttributes;
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(jobName)
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build(),
                            !newAttributes.equals(oldAttributes));
                }

                @Override
                public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                                    CancellationSignal cancellationSignal, WriteResultCallback callback) {
                    PrintedPdfDocument document = new PrintedPdfDocument(context, pageAttributes);
                    PdfDocument.Page page = document.startPage(0);
                    RectF content = new RectF(page.getInfo().getContentRect());
                    Matrix matrix = new Matrix();
                    // The bitmap is always scaled to fit the page's content area, centred. The
                    // support library's helper fills the page by default and fits only when its
                    // scale mode is set to fit.
                    matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), content,
                            Matrix.ScaleToFit.CENTER);
                    Canvas canvas = page.getCanvas();
                    canvas.drawBitmap(bitmap, matrix, null);
                    document.finishPage(page);
                    try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                        document.writeTo(out);
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    } catch (IOException e) {
                        callback.onWriteFailed(e.getMessage());
                    } finally {
                        document.close();
                    }
                }
            }, attributes);
        }
    }
}
