/*
 * Exposes a single PNG named QR_Code.png, kept in the app's private files directory, to other
 * apps. openFile hands out a read-only descriptor, query reports the file's name and size, and
 * getType always returns image/png. Both openFile and the SIZE column find the file through
 * getFileForUri, which accepts only URIs whose last segment is that name. Insert, delete and
 * update change nothing.
 */
package khronos.andqr.helpers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.logging.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * SharingContentProvider provides the QR image to other apps.
 */
public class SharingContentProviderHelper extends ContentProvider {

    /**
     * Serves both as the last URI segment that must match and as the value reported for TITLE,
     * DESCRIPTION and DISPLAY_NAME.
     */
    private static final String FILE_NAME = "QR_Code.png";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored, so callers always get read-only access.
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Returns one row holding one value per requested column, in projection order. A null
     * projection asks for the display name and the size.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            projection = new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
        }

        MatrixCursor cursor = null;
        // An empty projection returns a null cursor rather than an empty one.
        if (projection.length != 0) {
            cursor = new MatrixCursor(projection);
            String[] values = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // For example, the default projection gives one row holding QR_Code.png and the
                // file's length in bytes as a string.
                values[i] = columnValue(projection[i], uri);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    private String columnValue(String columnName, Uri uri) {
        switch (columnName) {
            case MediaStore.MediaColumns._ID:
                return "1";
            case MediaStore.MediaColumns.SIZE:
                // Stays 0 when the URI does not name the shared file. File.length also gives 0
                // when the file does not exist yet.
                String length = "0";
                final File file = getFileForUri(uri);
                if (file != null) {
                    length = String.valueOf(file.length());
                }
                return length;
            case MediaStore.MediaColumns.TITLE:
            case MediaStore.Images.ImageColumns.DESCRIPTION:
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return FILE_NAME;
            // Any column not listed above, whether known or not, reads as the string 0.
            default:
                return "0";
        }
    }

    /**
     * Gets {@link File} for the provided {@link Uri}
     */
    private File getFileForUri(Uri uri) {
        // Only the last path segment is checked, so any authority or earlier path ending in
        // QR_Code.png maps to the same file.
        if (uri.getLastPathSegment().equals(FILE_NAME)) {
            return new File(getContext().getFilesDir(), FILE_NAME);
        } else {
            Logger.log(Log.ERROR, "AndQR", "URI provided to SharingContentProvider does not exist: " + uri);
            return null;
        }
    }
}
