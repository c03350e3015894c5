/*
 * Checks each generator screen and the shared result screen. A generator test types into the
 * fields, taps Generate and decodes the QR bitmap on the GenerateResult that the generator starts.
 * It compares the payload string exactly, escaping included. Other tests build the result screen
 * straight from an intent whose "type" extra names the kind and whose other extras hold the
 * fields, bypassing the forms. Menu tests on the result cover saving into FavouritesDatabase,
 * printing through a shadowed PrintManager that records the job, and sharing through the app's
 * content provider.
 */
package khronos.andqr;

import static khronos.andqr.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import khronos.andqr.activities.menu.generate.GenerateResult;
import khronos.andqr.activities.menu.generate.generators.*;
import khronos.andqr.helpers.WifiUtils;
import khronos.andqr.storage.FavouritesDatabase;
import khronos.andqr.storage.TipIgnoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

@RunWith(RobolectricTestRunner.class)
public class GenerateTest {

    /**
     * Generators start with an empty intent, so every field begins blank.
     */
    private static <T extends Activity> T screen(Class<T> generator) {
        return start(generator, new Intent());
    }

    @Test
    public void websiteCodeHoldsTheUrlAsTypedAtTheDefaultSizeAndLevel() throws Exception {
        Generate_Website screen = screen(Generate_Website.class);
        type(screen, R.id.generate_website_url, "https://example.org/a?b=c");
        tap(screen, "Generate");
        // The result screen is opened from whatever intent the generator started, so this checks
        // the hand-off as well as the encoder.
        Bitmap code = image(result(next(screen)), R.id.generatedQRCode);
        // 400 px is the size expected when no setting has been changed.
        assertEquals(400, code.getWidth());
        // The bitmap is decoded here with the zxing reader itself rather than the decode helper,
        // so the error correction level can be read from the result metadata; "M" is the expected
        // default.
        int[] pixels = new int[400 * 400];
        code.getPixels(pixels, 0, 400, 0, 0, 400, 400);
        com.google.zxing.Result read = new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(400, 400, pixels))));
        assertEquals("https://example.org/a?b=c", read.getText());
        assertEquals("M", read.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }

    @Test
    public void textCodeHoldsTheText() throws Exception {
        Generate_Text screen = screen(Generate_Text.class);
        type(screen, R.id.generate_text_text, "Hello, world");
        tap(screen, "Generate");
        assertEquals("Hello, world", qrOf(screen));
    }

    @Test
    public void phoneCodeIsATelUri() throws Exception {
        Generate_Phone screen = screen(Generate_Phone.class);
        type(screen, R.id.generate_phone_input, "+44 20 7946 0000");
        tap(screen, "Generate");
        assertEquals("tel:+44 20 7946 0000", qrOf(screen));
    }

    @Test
    public void emailCodeIsAnEncodedMailtoUri() throws Exception {
        Generate_Email screen = screen(Generate_Email.class);
        type(screen, R.id.generate_email_address_value, "a@b.c");
        type(screen, R.id.generate_email_subject_value, "Hi");
        type(screen, R.id.generate_email_body_value, "See you");
        tap(screen, "Generate");
        // The address and body are percent-encoded, the @ as %40 and the space as %20, while the
        // subject "Hi" needs no change.
        assertEquals("mailto:a%40b.c?subject=Hi&body=See%20you", qrOf(screen));
    }

    @Test
    public void bitcoinCodeIsABitcoinUriAndTheAddressTakesLettersAndDigitsOnly() throws Exception {
        Generate_Bitcoin screen = screen(Generate_Bitcoin.class);
        type(screen, R.id.generate_bitcoin_address, "ab c1");
        // The address field filters input: "ab c1" holds a space, and the test expects the field
        // to stay empty rather than keep the allowed characters.
        assertEquals("", ((EditText) screen.findViewById(R.id.generate_bitcoin_address)).getText().toString());
        type(screen, R.id.generate_bitcoin_address, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        type(screen, R.id.generate_bitcoin_label, "My Shop");
        type(screen, R.id.generate_bitcoin_amount, "0.5");
        tap(screen, "Generate");
        // Here the label's space becomes "+", form-style, unlike the %20 in the mailto payload.
        assertEquals("bitcoin:1BoatSLRHtKNngkdXEeobR76b53LETtpyT?label=My+Shop&amount=0.5", qrOf(screen));
    }

    @Test
    public void paypalCodeIsTheXclickUrlWithTheChosenCurrency() throws Exception {
        Generate_Paypal screen = screen(Generate_Paypal.class);
        type(screen, R.id.generate_paypal_address, "shop@example.com");
        type(screen, R.id.generate_paypal_description, "Blue mug");
        type(screen, R.id.generate_paypal_price, "9.50");
        type(screen, R.id.generate_paypal_productCode, "M1");
        ((Spinner) screen.findViewById(R.id.generate_paypal_currency)).setSelection(1);
        tap(screen, "Generate");
        assertEquals("https://www.paypal.com/cgi-bin/webscr?cmd=_xclick&business=shop%40example.com"
                + "&item_name=Blue+mug&item_number=M1&amount=9.50&currency_code=USD", qrOf(screen));
    }

    @Test
    public void tweetCodeIsTheTweetIntentAndTheCounterFollowsTheText() throws Exception {
        Generate_Twitter_Tweet screen = screen(Generate_Twitter_Tweet.class);
        TextView counter = (TextView) screen.findViewById(R.id.generate_twitter_tweet_size);
        // The counter reads length/140, and "Hello world!" has 12 characters, hence "12/140".
        assertEquals("0/140", counter.getText().toString());
        type(screen, R.id.generate_twitter_tweet_tweet, "Hello world!");
        assertEquals("12/140", counter.getText().toString());
        tap(screen, "Generate");
        // The "!" is percent-encoded as %21 and the space as "+".
        assertEquals("https://twitter.com/intent/tweet?source=webclient&text=Hello+world%21", qrOf(screen));
    }

    @Test
    public void followMeCodeIsTheFollowIntent() throws Exception {
        Generate_Twitter_FollowMe screen = screen(Generate_Twitter_FollowMe.class);
        type(screen, R.id.generate_twitter_followMe_screen_name, "jack");
        tap(screen, "Generate");
        assertEquals("https://twitter.com/intent/follow?screen_name=jack", qrOf(screen));
    }

    @Test
    public void profileCodeIsTheUserIntent() throws Exception {
        Generate_Twitter_LinkProfile screen = screen(Generate_Twitter_LinkProfile.class);
        type(screen, R.id.generate_twitter_linkProfile_screen_name, "jack");
        tap(screen, "Generate");
        assertEquals("https://twitter.com/intent/user?screen_name=jack", qrOf(screen));
    }

    @Test
    public void customWifiCodeEscapesItsFieldsAndReadsEachAuthenticationLabel() throws Exception {
        Generate_Wifi_Custom screen = screen(Generate_Wifi_Custom.class);
        Spinner authentication = (Spinner) screen.findViewById(R.id.generate_wifi_custom_authenticationType_value);
        // Each spinner label is mapped back through WifiUtils.getSecurityType. The third label
        // maps to an empty type, which the payload writes as an empty T field.
        String[] read = new String[authentication.getCount()];
        for (int i = 0; i < read.length; i++) {
            read[i] = WifiUtils.getSecurityType(authentication.getItemAtPosition(i).toString());
        }
        assertEquals(Arrays.asList("WPA", "WEP", ""), Arrays.asList(read));
        type(screen, R.id.generate_wifi_custom_ssid_value, "my;net");
        type(screen, R.id.generate_wifi_custom_password_value, "p:w");
        tap(screen, "Generate");
        // The semicolon in the SSID and the colon in the password are backslash-escaped because
        // both act as separators in the WIFI: payload; the Java literal doubles each backslash.
        assertEquals("WIFI:T:WPA;S:my\\;net;P:p\\:w;H:false;", qrOf(screen));
    }

    @Test
    public void missingOptionalExtrasCountAsEmpty() throws Exception {
        // Each case is {type, extra key, value, expected payload}. Only one field is given, so the
        // other optional extras are absent and must encode as empty; for example, the mailto
        // payload ends in a bare "?".
        String[][] cases = {{"email", "address", "a@b.c", "mailto:a%40b.c?"},
                {"bitcoin", "address", "1BoatSLRHtKNngkdXEeobR76b53LETtpyT", "bitcoin:1BoatSLRHtKNngkdXEeobR76b53LETtpyT"},
                {"wifi", "SSID", "Cafe", "WIFI:T:;S:Cafe;P:;H:false;"}};
        for (String[] c : cases) {
            // Encryption is set to empty on every case, which is where the wifi payload's empty
            // "T:" comes from.
            Intent intent = new Intent().putExtra("type", c[0]).putExtra(c[1], c[2]).putExtra("Encryption", "");
            assertEquals(c[3], decode(image(result(intent), R.id.generatedQRCode)));
        }
    }

    @Test
    public void emptyTextShowsTheErrorDialogWhoseOkClosesTheResult() throws Exception {
        // An empty URL cannot be encoded, so the result shows the error dialog at once instead of
        // a code.
        GenerateResult result = result(new Intent().putExtra("type", "website").putExtra("url", ""));
        assertEquals(result.getString(R.string.dialog_qrfactory_error_title), shadowOf(dialog()).getTitle().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(result.isFinishing());
    }

    /**
     * Shared fixture whose payload, "Home", is what the save, print and share tests decode back.
     */
    private static GenerateResult textResult() throws Exception {
        return result(new Intent().putExtra("type", "text").putExtra("text", "Home"));
    }

    @Test
    public void saveStoresTheNamedCodeAndCancelStoresNothing() throws Exception {
        GenerateResult result = textResult();
        choose(result, R.id.menu_save);
        // Cancel comes first and a real save second, so the single row counted below proves the
        // negative button stores nothing.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        choose(result, R.id.menu_save);
        ((EditText) shadowOf(dialog()).getView()).setText("Home");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        // Reads the table directly to check that the stored image column is a PNG decoding to the
        // original text.
        Cursor rows = new FavouritesDatabase(result).getReadableDatabase()
                .rawQuery("SELECT name, image FROM favourites", null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("Home", rows.getString(0));
        byte[] png = rows.getBlob(1);
        rows.close();
        assertEquals("Home", decode(android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length)));
    }

    /** The device's print service: it takes the print jobs that the app starts. */
    @Implements(PrintManager.class)
    public static class PrintService {
        static String jobName;
        static PrintDocumentAdapter document;

        /**
         * Records the job name and adapter instead of printing; returning null is enough because
         * the tests never use the job object.
         */
        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            document = documentAdapter;
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printShowsTheTipUntilItIsIgnoredAndPrintsOnePage() throws Exception {
        GenerateResult result = textResult();
        assertTrue(menu(result).findItem(R.id.menu_print).isVisible());
        choose(result, R.id.menu_print);
        // The first print choice only shows the tip dialog, so nothing has reached the print
        // service yet.
        assertNull(PrintService.jobName);
        CheckBox ignore = (CheckBox) dialog().findViewById(R.id.ignoreHintInFuture);
        ignore.setChecked(true);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Ticking the checkbox before OK stores a "printing" flag in the tip preferences, and OK
        // then starts the job named "QR Code".
        assertTrue(new TipIgnoreStore(result).preferences.getBoolean("printing", false));
        assertEquals("QR Code", PrintService.jobName);

        // A one-element array lets the anonymous callback hand its result back to the test.
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // An A4 page at 300 dpi with no margins is laid out through the captured adapter, and the
        // code must fit on one page.
        PrintAttributes page = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // Null old attributes and a null extras bundle are passed, as for a first layout.
        PrintService.document.onLayout(null, page, new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                        info[0] = documentInfo;
                    }
                }, null);
        assertEquals(1, info[0].getPageCount());

        // The second print must skip the tip: the job starts again, and the latest dialog is still
        // the old tip rather than a new one.
        PrintService.jobName = null;
        android.app.AlertDialog tip = dialog();
        choose(result, R.id.menu_print);
        assertEquals("QR Code", PrintService.jobName);
        assertTrue(tip == dialog());
    }

    @Test
    public void shareSendsTheCodeAsAPngThatTheProviderServes() throws Exception {
        GenerateResult result = textResult();
        choose(result, R.id.menu_share);
        Intent chooser = next(result);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://khronos.andqr.sharing/QR_Code.png", stream.toString());
        // Reads the PNG back through the content resolver, so the provider must serve the file
        // that sharing wrote.
        Bitmap shared = android.graphics.BitmapFactory.decodeStream(result.getContentResolver().openInputStream(stream));
        assertEquals("Home", decode(shared));
    }

    @Test
    public void sharingProviderDescribesAndServesOnlyTheSharedFile() throws Exception {
        // The provider serves from the app's files directory; a three-byte file is written there
        // so the reported size can be checked.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "QR_Code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // With an explicit projection, the row gives the size as text and both the title and the
        // display name as the file name.
        String[] columns = {MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor row = resolver.query(Uri.parse("content://khronos.andqr.sharing/QR_Code.png"), columns, null, null, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(Arrays.asList("3", "QR_Code.png", "QR_Code.png"),
                Arrays.asList(row.getString(0), row.getString(1), row.getString(2)));
        assertEquals("image/png", resolver.getType(Uri.parse("content://khronos.andqr.sharing/QR_Code.png")));
        // Opening in "rw" mode must also succeed.
        assertNotNull(resolver.openFileDescriptor(Uri.parse("content://khronos.andqr.sharing/QR_Code.png"), "rw"));

        // A null projection must still include the display name and size columns.
        Cursor all = resolver.query(Uri.parse("content://khronos.andqr.sharing/QR_Code.png"), null, null, null, null);
        all.moveToFirst();
        assertEquals("QR_Code.png", all.getString(all.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
        assertEquals("3", all.getString(all.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));

        // An unknown file name still yields a row, reporting size 0.
        Cursor other = resolver.query(Uri.parse("content://khronos.andqr.sharing/other.png"), columns, null, null, null);
        other.moveToFirst();
        assertEquals("0", other.getString(0));
    }

    @Test
    public void facebookScreensOpenTheirLayouts() {
        // These screens are only checked to inflate a single content view and stay open.
        for (Class<? extends Activity> screen : Arrays.asList(Generate_Facebook_Like.class,
                Generate_Facebook_LinkPost.class, Generate_Facebook_LinkProfile.class)) {
            Activity activity = screen(screen);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            assertEquals(1, content.getChildCount());
            assertFalse(activity.isFinishing());
        }
    }
}
