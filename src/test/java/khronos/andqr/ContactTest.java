/*
 * Tests the contact QR flow under Robolectric: entering values by hand, picking a device contact,
 * denying READ_CONTACTS, and vCards shared from other apps. The pick helper registers the provider
 * Contacts under ContactsContract.AUTHORITY and grants the permission before Generate_Contact
 * starts. That provider answers only for contact id 7. Tests drive the screens through Driver.
 * They then either decode the generated QR and compare it with card(), or inspect the chooser's
 * text fields and spinners.
 */
package khronos.andqr;

import static khronos.andqr.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import khronos.andqr.activities.menu.generate.generators.Generate_Contact;
import khronos.andqr.activities.menu.generate.generators.Generate_ContactChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /** The device's contacts provider, holding one contact, Ann Smith, under id 7. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row pairs a data MIME type with its data1 value. The two Phone rows give the phone
         * list two entries, in this order.
         */
        private static final String[][] DATA = {
                {CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Ann Smith"},
                {CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "ACME"},
                {CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "555-1234"},
                {CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "555-9876"},
                {CommonDataKinds.Email.CONTENT_ITEM_TYPE, "ann@acme.example"},
                {CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "1 Main St"},
                {CommonDataKinds.Website.CONTENT_ITEM_TYPE, "acme.example"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Contact lookups, whose paths start with /contacts/, return an _ID cursor that has a row
         * only when the last segment is "7". Every other query is a data query, which returns the
         * DATA values of one type, and only when args[0] is "7". A data query therefore needs
         * non-null args with at least one element.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            if (path.startsWith("/contacts/")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
                if (uri.getLastPathSegment().equals("7")) {
                    contact.addRow(new Object[]{"7"});
                }
                return contact;
            }
            // The type comes from args[1] when there are two or more arguments. Otherwise the path
            // decides: a path ending in phones gives Phone, one ending in emails gives Email, and
            // any other gives StructuredPostal. For example, args {"7", Organization type} yields
            // the single row "ACME", while a phones path with args {"7"} yields "555-1234" then
            // "555-9876".
            String type = args.length > 1 ? args[1] : path.endsWith("phones") ? CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    : path.endsWith("emails") ? CommonDataKinds.Email.CONTENT_ITEM_TYPE
                    : CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE;
            MatrixCursor rows = new MatrixCursor(new String[]{"data1"});
            for (String[] row : DATA) {
                if (row[0].equals(type) && args[0].equals("7")) {
                    rows.addRow(new Object[]{row[1]});
                }
            }
            return rows;
        }

        /**
         * The provider holds fixed data: type lookups give null, and writes change nothing,
         * returning null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Spinner ids in the order phone, email, address, website; the tests' value arrays follow the
     * same order.
     */
    private static final int[] LISTS = {R.id.generate_contactChooser_phone, R.id.generate_contactChooser_email,
            R.id.generate_contactChooser_address, R.id.generate_contactChooser_website};

    /**
     * Reads every adapter entry as a string, so the blank first entry and the trailing "Other..."
     * are included.
     */
    private static List<String> items(Activity chooser, int list) {
        Spinner spinner = (Spinner) chooser.findViewById(list);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    private static String selected(Activity chooser, int list) {
        return ((Spinner) chooser.findViewById(list)).getSelectedItem().toString();
    }

    private static String text(Activity chooser, int field) {
        return ((EditText) chooser.findViewById(field)).getText().toString();
    }

    /**
     * The exact vCard the generator must produce, with \n line ends and URL before EMAIL.
     * assertEquals compares the whole text, so any change in field order or separator fails the
     * tests.
     */
    private static String card(String name, String company, String phone, String email, String address, String website) {
        return "BEGIN:VCARD\nVERSION:3.0\nN:" + name + "\nORG:" + company + "\nTEL:" + phone + "\nURL:" + website
                + "\nEMAIL:" + email + "\nADR:" + address + "\nEND:VCARD";
    }

    @Test
    public void byHandEachListTakesOtherValuesAndTheCodeHoldsThem() throws Exception {
        Generate_Contact screen = start(Generate_Contact.class, new Intent());
        tap(screen, "Enter by hand");
        Generate_ContactChooser chooser = start(Generate_ContactChooser.class, next(screen));
        assertEquals("", text(chooser, R.id.generate_contactChooser_name));
        String[] values = {"555-1234", "ann@acme.example", "1 Main St", "acme.example"};
        for (int i = 0; i < LISTS.length; i++) {
            assertEquals(Arrays.asList("", "Other..."), items(chooser, LISTS[i]));
            ((Spinner) chooser.findViewById(LISTS[i])).setSelection(1);
            // Selecting index 1, "Other...", opens a dialog. idle lets it show, so dialog()
            // returns it and its view, an EditText, can take the value.
            idle();
            ((EditText) shadowOf(dialog()).getView()).setText(values[i]);
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            // Confirming inserts the value just before "Other..." and selects it, for example
            // giving "", "555-1234", "Other...".
            assertEquals(Arrays.asList("", values[i], "Other..."), items(chooser, LISTS[i]));
            assertEquals(values[i], selected(chooser, LISTS[i]));
        }
        type(chooser, R.id.generate_contactChooser_name, "Ann Smith");
        type(chooser, R.id.generate_contactChooser_company, "ACME");
        tap(chooser, "Generate");
        assertEquals(card("Ann Smith", "ACME", "555-1234", "ann@acme.example", "1 Main St", "acme.example"), qrOf(chooser));
    }

    /**
     * Registers the provider, grants READ_CONTACTS and taps the pick button. It checks that an
     * ACTION_PICK was started for a result, then answers it with a Contacts content URI ending in
     * contactId. idle lets the screen handle that result before returning.
     */
    private static Generate_Contact pick(String contactId) {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Generate_Contact screen = start(Generate_Contact.class, new Intent());
        tap(screen, "Choose from contacts");
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
        idle();
        return screen;
    }

    @Test
    public void aPickedContactFillsTheChooserWithItsFirstValuesSelected() throws Exception {
        // The screen hands the chosen id on to the chooser as the "contactID" extra, and the
        // chooser fills its name, company and lists for that id from the provider.
        Intent chooserIntent = next(pick("7"));
        assertEquals("7", chooserIntent.getStringExtra("contactID"));
        Generate_ContactChooser chooser = start(Generate_ContactChooser.class, chooserIntent);
        assertEquals("Ann Smith", text(chooser, R.id.generate_contactChooser_name));
        assertEquals("ACME", text(chooser, R.id.generate_contactChooser_company));
        // Both phones appear in provider order between the blank and "Other..." entries. The card
        // below shows that the first one, 555-1234, is selected.
        assertEquals(Arrays.asList("", "555-1234", "555-9876", "Other..."), items(chooser, R.id.generate_contactChooser_phone));
        tap(chooser, "Generate");
        assertEquals(card("Ann Smith", "ACME", "555-1234", "ann@acme.example", "1 Main St", "acme.example"), qrOf(chooser));
    }

    @Test
    public void aPickThatFindsNoContactShowsTheErrorDialog() {
        // Id 99 makes the /contacts/ query return no row, so no contact is found.
        Generate_Contact screen = pick("99");
        // The next started activity is the pick, not a chooser.
        assertEquals(Intent.ACTION_PICK, next(screen).getAction());
        assertEquals(screen.getString(R.string.error_cannotgetcontact_title), shadowOf(dialog()).getTitle().toString());
        // OK on the error dialog must close it.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void deniedContactsPermissionShowsTheToast() {
        // With READ_CONTACTS denied, tapping the pick button requests that permission alone. The
        // test then feeds a denial into onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Generate_Contact screen = start(Generate_Contact.class, new Intent());
        tap(screen, "Choose from contacts");
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(request.requestedPermissions));
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.contactsPermissionDenied), ShadowToast.getTextOfLatestToast());
        // The permission request is the only intent started for a result, so no pick is launched
        // after a denial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void aSharedVcardFillsTheChooserFromTextOrStream() throws Exception {
        // The card uses CRLF line ends, FN rather than N, and a structured ADR whose street is its
        // third component. From that ADR the chooser must select only "2 High St".
        String vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob Lee\r\nORG:Lee Ltd\r\nTEL:555-0001\r\n"
                + "EMAIL:bob@lee.example\r\nADR:;;2 High St;Town;;;\r\nURL:lee.example\r\nEND:VCARD\r\n";
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/x-vcard").putExtra(Intent.EXTRA_TEXT, vcard);
        // The manifest must route ACTION_SEND of text/x-vcard to the chooser as the first match.
        assertEquals(Generate_ContactChooser.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(text, 0).get(0).activityInfo.name);
        File file = File.createTempFile("contact", ".vcf");
        Files.write(file.toPath(), vcard.getBytes("UTF-8"));
        Intent stream = new Intent(Intent.ACTION_SEND).setType("text/x-vcard").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        // The same card arrives once as EXTRA_TEXT and once as a file URI in EXTRA_STREAM, and
        // both must give the same fields.
        for (Intent share : Arrays.asList(text, stream)) {
            Generate_ContactChooser chooser = start(Generate_ContactChooser.class, share);
            assertEquals("Bob Lee", text(chooser, R.id.generate_contactChooser_name));
            assertEquals("Lee Ltd", text(chooser, R.id.generate_contactChooser_company));
            List<String> chosen = new ArrayList<>();
            for (int list : LISTS) {
                chosen.add(selected(chooser, list));
            }
            assertEquals(Arrays.asList("555-0001", "bob@lee.example", "2 High St", "lee.example"), chosen);
        }
        assertTrue(file.delete());
    }

    @Test
    public void aShareWithoutAReadableCardLeavesBlankListsThatStillGenerate() throws Exception {
        File junk = File.createTempFile("contact", ".vcf");
        Files.write(junk.toPath(), "no card here".getBytes("UTF-8"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/x-vcard");
        // Four shares without a readable card: plain text, a VIEW without data, a stream holding
        // no vCard, and a stream to a file that does not exist because of the .gone suffix.
        for (Intent share : Arrays.asList(new Intent(Intent.ACTION_SEND).setType("text/plain"), new Intent(Intent.ACTION_VIEW),
                new Intent(send).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(junk)),
                new Intent(send).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(junk.getPath() + ".gone"))))) {
            Generate_ContactChooser chooser = start(Generate_ContactChooser.class, share);
            for (int list : LISTS) {
                assertEquals(Arrays.asList("", "Other..."), items(chooser, list));
            }
            // Even with every list blank, Generate still starts the result screen with type
            // "contact".
            tap(chooser, "Generate");
            assertEquals("contact", next(chooser).getStringExtra("type"));
        }
        assertTrue(junk.delete());
    }
}
