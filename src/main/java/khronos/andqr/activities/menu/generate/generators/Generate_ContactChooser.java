/*
 * Builds a contact form (name, company, and one phone, email, postal address and website) and
 * starts GenerateResult with the chosen values under type "contact". The data comes from one of
 * three places: a contact ID extra queried from the Android contacts provider, a shared vCard
 * parsed with ez-vcard from inline text or a stream, or nowhere, which leaves the form blank. Each
 * of the four value lists is then framed by addDefaultEntries with the empty label first and the
 * "Other..." label last. Only after that are ArrayAdapters built over the lists, and
 * selectionIndex picks each spinner's first item. Picking the last entry opens a dialog whose text
 * is inserted into that spinner's adapter. On submit, stripPlaceholders turns either label back
 * into an empty string.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.Organization;
import ezvcard.property.Telephone;
import ezvcard.property.Url;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import khronos.andqr.R;
import khronos.andqr.activities.menu.generate.GenerateResult;
import khronos.andqr.helpers.ContentQueryHelper;

public class Generate_ContactChooser extends AppCompatActivity {
    /**
     * The four lists are the spinners' backing data. onCreate either replaces them with query
     * results or appends to them, then frames them, before the adapters wrap them. After that the
     * adapters hold these same list objects, so reassigning a field would detach it from its
     * spinner.
     */
    private List<String> phoneValues = new LinkedList<>();
    private List<String> emailValues = new LinkedList<>();
    private List<String> addressValues = new LinkedList<>();
    private List<String> websiteValues = new LinkedList<>();

    /**
     * Kept as fields so the dialog callback, which runs after onCreate has returned, can pick one
     * by spinner ID and insert into it.
     */
    ArrayAdapter<String> phoneAdapter;
    ArrayAdapter<String> emailAdapter;
    ArrayAdapter<String> addressAdapter;
    ArrayAdapter<String> websiteAdapter;

    /**
     * Fills name, company and the four lists from whichever source is present, then binds the
     * spinners and a shared selection listener. A non-empty contact ID takes precedence; the share
     * intent is examined only when that extra is null or empty.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_contactchooser);

        // Times only the contact-ID stage. The share-intent branch runs after the log line, so its
        // parsing is not counted.
        long timeStamp = System.currentTimeMillis();

        String contactID;
        boolean foundContact = false;

        // check if we got a contact ID from the intent
        contactID = getIntent().getStringExtra("contactID");
        // A null or empty extra leaves foundContact false, which sends control to the share-intent
        // handling further down.
        if (contactID == null || contactID.equals("")) {
            // no contact ID was found
        } else {
            foundContact = true;

            final ContentQueryHelper queryHelper = new ContentQueryHelper(getApplicationContext());

            // case 1: extracting name
            EditText editName = (EditText) findViewById(R.id.generate_contactChooser_name);
            String name = "";
            // Data rows are filtered by contact ID and MIME type. The ? placeholders bind the ID
            // as a selection argument rather than splicing it into the query text.
            Cursor c = queryHelper.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ?", new String[]{contactID, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}, null);
            // Each row overwrites name, so when several name rows exist the last one returned
            // wins. With no rows the field is set to an empty string.
            while (c.moveToNext()) {
                name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            }
            c.close();
            editName.setText(name);

            // case 2: extracting company
            EditText editCompany = (EditText) findViewById(R.id.generate_contactChooser_company);

            // query for the contact's organization
            String company = "";
            // Same filter as the name query, but for organization rows. For this kind, the generic
            // DATA column is the same column as COMPANY, so the company name is what gets read.
            Cursor cOrg = queryHelper.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ?", new String[]{contactID, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null);
            // As with the name, the last organization row wins, and no rows gives an empty
            // company.
            while (cOrg.moveToNext()) {
                company = cOrg.getString(cOrg.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
            }
            cOrg.close();
            editCompany.setText(company);

            // case 3: extracting phone numbers
            phoneValues = queryHelper.queryColumnValues(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, contactID);

            // case 4: extracting email addresses
            emailValues = queryHelper.queryColumnValues(ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS, contactID);

            // case 5: extract street addresses
            addressValues = queryHelper.queryColumnValues(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID, ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, contactID);

            // case 6: extracting listed websites
            List<String> websiteValuesWorking = new LinkedList<>();
            // Websites use a direct Data query instead of queryColumnValues. Every row's URL is
            // collected in query order into a working list, which then replaces the field.
            Cursor cURL = queryHelper.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ?", new String[]{contactID, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE}, null);
            while (cURL.moveToNext()) {
                // create entry in list
                websiteValuesWorking.add(cURL.getString(cURL.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL)));
            }
            cURL.close();
            // push the list into the class variable
            websiteValues = websiteValuesWorking;

            // once all data is extracted, add the two "default" entries
            addDefaultEntries();
        }

        // Elapsed milliseconds since the first timestamp, logged at debug level.
        timeStamp = System.currentTimeMillis() - timeStamp;
        Crashlytics.log(Log.DEBUG, "AndQR", "Time to extract transport: " + String.valueOf(timeStamp));

        // Each share path that completes normally ends in addDefaultEntries, either directly or
        // through populateFromVcard, so the lists are always framed before the adapters are built
        // below.
        if (!foundContact) {
            // check if we are supposed to extract share data from the intent
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            if (action != null) {
                if (action.equals(Intent.ACTION_SEND)) {
                    // Only the vCard MIME type is parsed. The breaks after populateFromVcard skip
                    // the addDefaultEntries at the end of this case, because populateFromVcard has
                    // already added the labels and a second call would add a duplicate pair.
                    switch (type) {
                        case "text/x-vcard":
                            String rawvcard = intent.getStringExtra(Intent.EXTRA_TEXT);
                            if (rawvcard != null) {
                                // Only the first card parsed from the text is used; any further
                                // cards are ignored. Text that yields no card falls through to
                                // reading the stream.
                                VCard vcard = Ezvcard.parse(rawvcard).first();
                                if (vcard != null) {
                                    populateFromVcard(vcard);
                                    break;
                                }
                            }
                            // no usable inline text, read the shared stream instead
                            Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
                            // Read failures are reported and not rethrown, so the screen still
                            // opens with blank lists.
                            try (InputStream in = getContentResolver().openInputStream(uri)) {
                                if (in != null) {
                                    StringWriter writer = new StringWriter();
                                    // Copies the whole stream into memory as text before parsing.
                                    // This copy overload decodes the bytes with the platform
                                    // default charset.
                                    IOUtils.copy(in, writer);
                                    VCard vcard = Ezvcard.parse(writer.toString()).first();
                                    if (vcard != null) {
                                        populateFromVcard(vcard);
                                        break;
                                    }
                                }
                            } catch (FileNotFoundException ex) {
                                Crashlytics.log(Log.WARN, "AndQR", "FileNotFoundException exception when sharing contact data");
                            } catch (IOException ex) {
                                Crashlytics.log(Log.WARN, "AndQR", "IOException when sharing contact data");
                            }
                            // Reached when the stream is null, yields no card, or fails to read.
                            // It frames the still-empty lists, so each spinner shows only the two
                            // labels.
                            addDefaultEntries();
                            break;
                        // Any other MIME type leaves the fields untouched and the lists blank.
                        default:
                            Crashlytics.log(Log.ERROR, "AndQR", "Unknown share intent on generate_contactChooser: " + type);
                            addDefaultEntries();
                    }
                } else {
                    // A non-send action is ignored apart from framing the empty lists.
                    addDefaultEntries();
                }
            } else {
                // set empty name and company
                ((EditText) findViewById(R.id.generate_contactChooser_name)).setText("");
                ((EditText) findViewById(R.id.generate_contactChooser_company)).setText("");
                // A plain launch with neither a contact ID nor an action leaves every list holding
                // just the two labels.
                addDefaultEntries();
            }
        }

        // get the graphical elements
        final Spinner spinnerPhone = (Spinner) findViewById(R.id.generate_contactChooser_phone);
        final Spinner spinnerEmail = (Spinner) findViewById(R.id.generate_contactChooser_email);
        final Spinner spinnerAddress = (Spinner) findViewById(R.id.generate_contactChooser_address);
        final Spinner spinnerWebsite = (Spinner) findViewById(R.id.generate_contactChooser_website);

        // fill the adapters with content
        phoneAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, phoneValues);
        phoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPhone.setAdapter(phoneAdapter);
        // Example: phoneValues [empty, "555-0100", Other...] gives index 1, so the first real
        // number is preselected instead of the empty label.
        spinnerPhone.setSelection(selectionIndex(phoneAdapter));

        emailAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, emailValues);
        emailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEmail.setAdapter(emailAdapter);
        spinnerEmail.setSelection(selectionIndex(emailAdapter));


        addressAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, addressValues);
        addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAddress.setAdapter(addressAdapter);
        spinnerAddress.setSelection(selectionIndex(addressAdapter));


        websiteAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, websiteValues);
        websiteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerWebsite.setAdapter(websiteAdapter);
        spinnerWebsite.setSelection(selectionIndex(websiteAdapter));

        // add onclick listeners
        final Spinner spinnerPhoneF = (Spinner) findViewById(R.id.generate_contactChooser_phone);
        final Spinner spinnerEmailF = (Spinner) findViewById(R.id.generate_contactChooser_email);
        final Spinner spinnerAddressF = (Spinner) findViewById(R.id.generate_contactChooser_address);
        final Spinner spinnerWebsiteF = (Spinner) findViewById(R.id.generate_contactChooser_website);

        // One listener serves all four spinners. It branches on parent.getId() to choose the
        // keyboard type, the dialog title and message, and the adapter that receives the entry.
        AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
                // Only the last position reacts, and after addDefaultEntries that is the
                // "Other..." label. Choosing any other entry, including the empty label, does
                // nothing here. Example: with count 3, only position 2 opens the dialog.
                if (parent.getAdapter().getCount() - 1 == position) {
                    final Generate_ContactChooser chooser = Generate_ContactChooser.this;
                    final Context context = Generate_ContactChooser.this;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(chooser);
                    final EditText editText = new EditText(context);
                    // Entered text is drawn in the app's primary text colour, read from resources.
                    editText.setTextColor(getResources().getColor(R.color.text_primary));

                    // set the edittext inputType
                    int inputType = Configuration.KEYBOARD_UNDEFINED;
                    // Maps each spinner to a keyboard: a phone pad for phone, the email and URI
                    // text variations for email and website, and plain text for address. An
                    // unknown ID keeps the initial value and logs an error.
                    switch (parent.getId()) {
                        case R.id.generate_contactChooser_phone:
                            inputType = InputType.TYPE_CLASS_PHONE;
                            break;
                        case R.id.generate_contactChooser_email:
                            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                            break;
                        case R.id.generate_contactChooser_address:
                            inputType = InputType.TYPE_CLASS_TEXT;
                            break;
                        case R.id.generate_contactChooser_website:
                            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                            break;
                        default:
                            Crashlytics.log(Log.ERROR, "AndQR", "Unimplemented contact chooser dialog input type choice.");
                    }
                    editText.setInputType(inputType);

                    // find the appropriate title and description for the dialog
                    int titleResource = R.string.generate_contactChooser_dialog_phoneTitle;
                    switch (parent.getId()) {
                        case R.id.generate_contactChooser_phone:
                            titleResource = R.string.generate_contactChooser_dialog_phoneTitle;
                            break;
                        case R.id.generate_contactChooser_email:
                            titleResource = R.string.generate_contactChooser_dialog_emailTitle;
                            break;
                        case R.id.generate_contactChooser_address:
                            titleResource = R.string.generate_contactChooser_dialog_addressTitle;
                            break;
                        case R.id.generate_contactChooser_website:
                            titleResource = R.string.generate_contactChooser_dialog_websiteTitle;
                            break;
                        default:
                            Crashlytics.log(Log.ERROR, "AndQR", "Unimplemented contact chooser dialog title.");
                    }
                    // Title and message both start at the phone strings, so an unrecognized
                    // spinner ID still gets a working dialog, with phone wording and a logged
                    // error.
                    int messageResource = R.string.generate_contactChooser_dialog_phoneDescription;
                    switch (parent.getId()) {
                        case R.id.generate_contactChooser_phone:
                            messageResource = R.string.generate_contactChooser_dialog_phoneDescription;
                            break;
                        case R.id.generate_contactChooser_email:
                            messageResource = R.string.generate_contactChooser_dialog_emailDescription;
                            break;
                        case R.id.generate_contactChooser_address:
                            messageResource = R.string.generate_contactChooser_dialog_addressDescription;
                            break;
                        case R.id.generate_contactChooser_website:
                            messageResource = R.string.generate_contactChooser_dialog_websiteDescription;
                            break;
                        default:
                            Crashlytics.log(Log.ERROR, "AndQR", "Unimplemented contact chooser dialog description.");
                    }

                    // create the dialog
                    builder.setTitle(context.getString(titleResource))
                            .setMessage(context.getString(messageResource))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setView(editText)
                            .setPositiveButton(context.getString(R.string.generate_contactChooser_dialog_positive), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // check which spinner in question
                                    ArrayAdapter<String> workingAdapter;
                                    // The target adapter is resolved again at click time from the
                                    // captured parent. An unknown ID logs and returns without
                                    // inserting anything.
                                    switch (((Spinner) parent).getId()) {
                                        case R.id.generate_contactChooser_phone:
                                            workingAdapter = phoneAdapter;
                                            break;
                                        case R.id.generate_contactChooser_email:
                                            workingAdapter = emailAdapter;
                                            break;
                                        case R.id.generate_contactChooser_address:
                                            workingAdapter = addressAdapter;
                                            break;
                                        case R.id.generate_contactChooser_website:
                                            workingAdapter = websiteAdapter;
                                            break;
                                        default:
                                            Crashlytics.log(Log.ERROR, "AndQR", "Unimplemented contact chooser spinner list");
                                            return;
                                    }

                                    // The text is inserted exactly as typed, even when empty. On
                                    // submit it is blanked only if it equals one of the two
                                    // labels.
                                    String value = editText.getText().toString();

                                    int addPosition;

                                    // check if the first entry in the list is the empty string
                                    if (workingAdapter.getItem(0).equals(getString(R.string.generate_contactChooser_emptyValue))) {
                                        // The lists built in onCreate always start with the empty
                                        // label, so new entries land at index 1, after that label
                                        // and ahead of earlier values. Example: [empty, a,
                                        // Other...] plus b becomes [empty, b, a, Other...].
                                        addPosition = 1;
                                    } else {
                                        addPosition = 0;
                                    }

                                    // add the entered value
                                    workingAdapter.insert(value, addPosition);
                                    // The adapter holds the field list itself, so the insert grows
                                    // that list too. Selecting addPosition then moves the spinner
                                    // off "Other...", which keeps the same item from reopening the
                                    // dialog.
                                    workingAdapter.notifyDataSetChanged();
                                    ((Spinner) parent).setSelection(addPosition, true);

                                    // Logs the item that now shows as selected after the insert.
                                    Crashlytics.log(Log.DEBUG, "AndQR", "Selected: " + parent.getSelectedItem().toString());
                                }
                            })
                            .setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // cancel, no action required
                                }
                            })
                            .setCancelable(true)
                            .create()
                            .show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        // The initial selection never triggers the dialog. selectionIndex returns 0 for a two-item
        // list and 1 for longer ones, and both are below the last index.
        spinnerPhoneF.setOnItemSelectedListener(selectionListener);
        spinnerEmailF.setOnItemSelectedListener(selectionListener);
        spinnerAddressF.setOnItemSelectedListener(selectionListener);
        spinnerWebsiteF.setOnItemSelectedListener(selectionListener);
    }

    /**
     * Adds two "special" entries to all string arrays
     */
    private void addDefaultEntries() {
        // Both labels are string resources. stripPlaceholders and selectionIndex compare against
        // these same strings, so a real value equal to a label is treated as that label.
        String emptyEntry = getString(R.string.generate_contactChooser_emptyValue);
        String otherEntry = getString(R.string.generate_contactChooser_otherValue);
        // The empty label goes at index 0 and "Other..." at the end, so the found values sit
        // between them. Example: ["555"] becomes [empty, "555", Other...]. Calling this twice
        // would add a second pair.
        phoneValues.add(0, emptyEntry);
        phoneValues.add(otherEntry);
        emailValues.add(0, emptyEntry);
        emailValues.add(otherEntry);
        addressValues.add(0, emptyEntry);
        addressValues.add(otherEntry);
        websiteValues.add(0, emptyEntry);
        websiteValues.add(otherEntry);
    }

    /**
     * Fills name and company from one card and appends its values to the lists, which are still
     * empty on this path, then frames them. Callers must not call addDefaultEntries again
     * afterwards.
     */
    private void populateFromVcard(VCard vcard) {
        TextView editName = (TextView) findViewById(R.id.generate_contactChooser_name);
        TextView editCompany = (TextView) findViewById(R.id.generate_contactChooser_company);

        // extract name
        FormattedName name = vcard.getFormattedName();
        // A card without a formatted name leaves the name field as the layout set it.
        if (name != null) {
            editName.setText(name.getValue());
        }

        // extract company
        List<Organization> org = vcard.getOrganizations();
        // Only the first value of the first organization is used. Example: ORG:Acme;Sales gives
        // "Acme", and any later ORG properties are ignored.
        if (org.size() > 0) {
            // take only the first one
            editCompany.setText(org.get(0).getValues().get(0));
        }

        // extract phones
        for (Telephone phone : vcard.getTelephoneNumbers()) {
            // Each TEL property's text value is appended in card order.
            phoneValues.add(phone.getText());
        }

        // extract email addresses
        for (Email email : vcard.getEmails()) {
            emailValues.add(email.getValue());
        }

        // extract postal addresses, one value per address
        for (Address address : vcard.getAddresses()) {
            // An address contributes at most one value: its extended address if non-null, else
            // its street address. An address with neither is dropped.
            if (address.getExtendedAddress() != null) {
                // Example: an address with extended part "Suite 4" and street "1 Main St"
                // contributes only "Suite 4".
                addressValues.add(address.getExtendedAddress());
            } else if (address.getStreetAddress() != null) {
                addressValues.add(address.getStreetAddress());
            }
        }

        // extract URLs
        for (Url website : vcard.getUrls()) {
            // Each URL property's value is appended in card order.
            websiteValues.add(website.getValue());
        }

        // add the two "special" entries
        this.addDefaultEntries();
    }

    /**
     * Find the most sensible default selection for the input adapter.
     *
     * @param array The adapter for which to calculate the default value
     * @return An integer corresponding to the appropriate default value.
     */
    private int selectionIndex(ArrayAdapter<String> array) {
        // retrieve the "Other..." string resource value. This index should never be selected as the default option.
        String otherLabel = getString(R.string.generate_contactChooser_otherValue);

        // Lists built in onCreate always hold at least the two labels, so this guard only matters
        // for adapters with fewer entries.
        if (array.getCount() <= 1) {
            // at most one entry. Select the first.
            return 0;
        } else {
            // "Other..." at index 1 means no real value sits between the labels. Example: [empty,
            // Other...] gives 0, leaving the empty label selected, while [empty, x, Other...]
            // gives 1.
            if (array.getItem(1).equals(otherLabel)) {
                // second entry is "Other...". Select entry at index zero.
                return 0;
            } else {
                // all else: select the first value after the empty entry
                return 1;
            }
        }
    }

    /**
     * Reads the name, the company and the four selected spinner items, maps either label to an
     * empty string, and starts GenerateResult with these values.
     */
    public void generate_contactChooser_submit(View v) {
        // get the input panes
        EditText editName = (EditText) findViewById(R.id.generate_contactChooser_name);
        EditText editCompany = (EditText) findViewById(R.id.generate_contactChooser_company);
        final Spinner spinnerPhone = (Spinner) findViewById(R.id.generate_contactChooser_phone);
        final Spinner spinnerEmail = (Spinner) findViewById(R.id.generate_contactChooser_email);
        final Spinner spinnerAddress = (Spinner) findViewById(R.id.generate_contactChooser_address);
        final Spinner spinnerWebsite = (Spinner) findViewById(R.id.generate_contactChooser_website);

        // Name and company are free text but are still stripped, so typing exactly a label
        // produces an empty value.
        String name = this.stripPlaceholders(editName.getText().toString());
        String company = this.stripPlaceholders(editCompany.getText().toString());
        String phone = this.stripPlaceholders(spinnerPhone.getSelectedItem().toString());
        String email = this.stripPlaceholders(spinnerEmail.getSelectedItem().toString());
        String address = this.stripPlaceholders(spinnerAddress.getSelectedItem().toString());
        String website = this.stripPlaceholders(spinnerWebsite.getSelectedItem().toString());

        // The values reach GenerateResult only as string extras keyed by field name, with "type"
        // set to "contact".
        Intent result = new Intent(this, GenerateResult.class);
        result.putExtra("type", "contact");
        result.putExtra("name", name);
        result.putExtra("company", company);
        result.putExtra("phone", phone);
        result.putExtra("email", email);
        result.putExtra("address", address);
        result.putExtra("website", website);
        startActivity(result);
    }

    /**
     * Replaces the two placeholder values (empty and "Other...") with an empty string.
     *
     * @param input String to be operated on
     * @return The stripped string.
     */
    private String stripPlaceholders(String input) {
        // Both labels are reloaded from resources on each call and compared exactly, so case or
        // surrounding spaces make a string count as a real value.
        if (input.equals(getString(R.string.generate_contactChooser_emptyValue))) { // "empty"
            return "";
        } else if (input.equals(getString(R.string.generate_contactChooser_otherValue))) { // "other..."
            return "";
        } else { // valid input
            return input;
        }
    }
}
