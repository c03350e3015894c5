/*
 * Helpers that drive the app's screens under Robolectric the way a user would. They start
 * activities, run the main looper, tap views by their shown text, read started intents and
 * dialogs, and decode generated QR images with ZXing. start, tap, press and choose call idle()
 * afterwards, so posted UI work finishes before the caller asserts. The helpers rely on
 * Robolectric's record of started activities and its latest dialog.
 */
package khronos.andqr;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

import khronos.andqr.activities.menu.generate.GenerateResult;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app's screens as a user would, for the tests. */
final class Driver {
    private Driver() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, and idle then runs anything
        // it posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view that shows the text, as a button or a row. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        idle();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /**
     * A depth-first search for a TextView whose text equals text exactly. A non-clickable match is
     * replaced by its parent, and on the way back up a clickable view is preferred, so a plain
     * label inside a clickable row yields the row. It returns null when nothing matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() ? found : view.isClickable() ? view : found;
                }
            }
        }
        return null;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the result screen for the intent and waits for its code or its error dialog. */
    static GenerateResult result(Intent intent) throws InterruptedException {
        // The dialog from before the start is kept, so a new error dialog can be told apart by
        // reference.
        AlertDialog before = dialog();
        GenerateResult result = Robolectric.buildActivity(GenerateResult.class, intent).setup().get();
        ImageView image = (ImageView) result.findViewById(R.id.generatedQRCode);
        // Polls up to 400 times at 50 ms each, about 20 seconds, idling each time, until the image
        // has a drawable or a different dialog is the latest. It returns either way, so callers
        // see whichever happened.
        for (int i = 0; i < 400 && image.getDrawable() == null && dialog() == before; i++) {
            Thread.sleep(50);
            idle();
        }
        return result;
    }

    static Bitmap image(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The text of the QR code that the bitmap shows. */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader the bitmap holds only the code, unrotated, and an
        // unreadable image makes decode throw.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The text of the code that a generator's submit leads to. */
    static String qrOf(Activity generator) throws Exception {
        // Assumes that the generator's next started intent opens GenerateResult and that the
        // result shows a BitmapDrawable.
        return decode(image(result(next(generator)), R.id.generatedQRCode));
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** The activity's options menu, as the action bar shows it. */
    static Menu menu(Activity activity) {
        // The PopupMenu only supplies an empty Menu for the activity to fill.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static void choose(Activity activity, int itemId) {
        menu(activity).performIdentifierAction(itemId, 0);
        idle();
    }
}
