package khronos.andqr.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import khronos.andqr.R;

/**
 * ShareHelper offers a QR image to other apps through SharingContentProviderHelper.
 */
public final class ShareHelper {
    /** The authority that the manifest gives SharingContentProviderHelper. */
    private static final String AUTHORITY = "khronos.andqr.sharing";
    private static final String FILE_NAME = "QR_Code.png";

    /**
     * Writes the image as QR_Code.png into the app's files directory, where the provider serves it,
     * and starts a chooser to send it.
     *
     * @param context  the Context whose files directory holds the image
     * @param activity the Activity that starts the chooser
     * @param image    the Bitmap of the QR code
     */
    public static void share(Context context, Activity activity, Bitmap image) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Crashlytics.logException(e);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + AUTHORITY + "/" + FILE_NAME));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_share)));
    }
}
