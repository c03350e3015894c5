/*
 * Lets the user pick a phone contact or skip picking, then opens Generate_ContactChooser. On
 * Android M and later it first asks for READ_CONTACTS at run time and starts the system contact
 * picker only once that is granted. onActivityResult queries the picked contact's row and forwards
 * its id as the "contactID" extra, while the manual path opens the chooser with no extra.
 * Crashlytics is set up in onCreate and logs a pick whose query returns no rows.
 */
package khronos.andqr.activities.menu.generate.generators;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import khronos.andqr.R;
import khronos.andqr.helpers.AlertHelper;
import khronos.andqr.helpers.ErrorDialogCallback;

public class Generate_Contact extends AppCompatActivity {

	/**
	 * Must be a final int with a constant value to serve as the case label in onActivityResult.
	 */
	final int pickRequestCode = 1;
	private int permissionRequestCode = 43562414;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_generate_contact);

		Fabric.with(this, new Crashlytics());
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void generate_contact_picker(View v) {

		// Before M, permissions are granted at install time, so the picker opens at once.
		boolean needRequestPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		if (!needRequestPermission) {
			launchContactPicker();
		}
		else {
			int permissionCheck = checkSelfPermission(Manifest.permission.READ_CONTACTS);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, this.permissionRequestCode);
			} else {
				launchContactPicker();
			}
		}
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any other request code, an empty grantResults or a denial all fall to the toast, and the
		// picker is not opened.
		if (requestCode == this.permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			launchContactPicker();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.contactsPermissionDenied), Toast.LENGTH_LONG).show();
		}
	}

	private void launchContactPicker() {
		// ACTION_PICK on Contacts.CONTENT_URI returns the URI of the chosen contact through
		// data.getData().
		Intent contactPicker = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(contactPicker, pickRequestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker result is handled; a pick that ends with any result other than RESULT_OK
		// does nothing.
		switch (requestCode) {
			case pickRequestCode:
				// Check to see if the response was an ok response
				if (resultCode == RESULT_OK) {
					Uri contactData = data.getData();
					// A null projection returns every column of the contact row, and only the
					// first row is read.
					Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
					if (cursor != null && cursor.getCount() != 0) {
						cursor.moveToFirst();

						Intent intent = new Intent(Generate_Contact.this, Generate_ContactChooser.class);
						// _ID is the "_id" column from BaseColumns, so this reads the picked
						// contact's id as a string.
						String result = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Contactables._ID));
						intent.putExtra("contactID", result);
						// The id is already copied into the intent, so the cursor can be closed
						// before the chooser starts.
						cursor.close();
						startActivity(intent);
					} else {
						// A null cursor or zero rows is logged with the contact URI and shown as
						// an error dialog; the cursor is still closed when it exists.
						Crashlytics.log(Log.ERROR, "AndQR", "Query to get contact data returned 0 returns for " + contactData);
						if (cursor != null) cursor.close();
						AlertHelper.showDialog(this, AlertHelper.DialogType.ERROR, getString(R.string.error_cannotgetcontact_title), getString(R.string.error_cannotgetcontact_description), new ErrorDialogCallback());
					}
				}
				break;
		}
	}

	/**
	 * Skips the picker, so the chooser starts without a "contactID" extra.
	 */
	public void generate_contact_manual(View v) {
		Intent intent = new Intent(Generate_Contact.this, Generate_ContactChooser.class);
		startActivity(intent);
	}
}
