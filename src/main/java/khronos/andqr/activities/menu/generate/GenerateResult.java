package khronos.andqr.activities.menu.generate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;

import khronos.andqr.R;
import khronos.andqr.storage.TipIgnoreStore;
import khronos.andqr.helpers.AlertHelper;
import khronos.andqr.helpers.FavouriteDialogs;
import khronos.andqr.helpers.ShareHelper;
import khronos.andqr.helpers.IntentQrEncoder;

/**
 * Encodes the details in the launching intent into a QR image on a worker thread, shows it, and
 * offers save, print and share.
 */
public class GenerateResult extends android.support.v7.app.AppCompatActivity {
    private Bitmap qrBitmap;
    private byte[] qrData;

    @Override
    protected void onCreate(Bundle savedInstanceState) { // onCreate()
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_result);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Add 'back' button to action bar

        // Tint the progress bar with the dark primary color
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primary_dark), PorterDuff.Mode.SRC_ATOP);

        // Get the intent with the details to encode
        final Intent intent = getIntent();

        // Calculate the correct dimensions for the QR Code
        WindowManager wm = getWindowManager(); // Get window manager instance
        ImageView imgQR = (ImageView) findViewById(R.id.generatedQRCode); // Get the image view that will hold the QR Code image
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int[] screenDims = {size.x, size.y};
        // The order is top, right, bottom, left. Indexes 1 and 3 are horizontal and 0 and 2 are
        // vertical.
        int[] padDims = {imgQR.getPaddingTop(), imgQR.getPaddingRight(), imgQR.getPaddingBottom(), imgQR.getPaddingLeft()};
        int[] availDims = {screenDims[0] - padDims[1] - padDims[3], screenDims[1] - padDims[0] - padDims[2]};
        // The smaller side keeps a square code inside both bounds. For example, a 1080 x 1920
        // screen with 16 px padding on every side gives 1048 x 1888, so qrSize is 1048.
        int qrSize = availDims[0] > availDims[1] ? availDims[1] : availDims[0];

        final Context context = getApplicationContext(); // Get global context as a non-Activity ref

        // Encoding runs off the UI thread. qrData and qrBitmap are only set once it finishes,
        // which is why the menu actions test qrBitmap for null.
        new Thread(new Runnable() { @Override public void run() {
                // Create the QR Code image
                IntentQrEncoder encoder = new IntentQrEncoder();
                long startTime = System.nanoTime();
                // On any failure the error dialog is posted to the UI thread, since views and
                // dialogs can only be touched there. OK closes the activity, and the return skips
                // decoding data that was never produced.
                try { qrData = encoder.createQrFromIntent(context, intent); }
                catch (Exception e) {
                    Crashlytics.logException(e);
                    runOnUiThread(new Runnable() { @Override public void run() {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(GenerateResult.this);
                            dialog.setIcon(android.R.drawable.ic_dialog_alert);
                            dialog.setTitle(getString(R.string.dialog_qrfactory_error_title));
                            dialog.setMessage(getString(R.string.dialog_qrfactory_error_message));
                            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface d, int id) {
                                        finish(); }});
                            dialog.create().show(); }});
                    return; }
                long endTime = System.nanoTime();
                // Nanoseconds divided by 1000, so the logged figure is in microseconds.
                long duration = (endTime - startTime) / 1000;
                Crashlytics.log(Log.DEBUG, "AndQR", "Milliseconds to generate QR Code: " + Long.toString(duration));

                // Create a bitmap from the stored data
                qrBitmap = BitmapFactory.decodeByteArray(qrData, 0, qrData.length);

                // Update screen in the GUI thread
                runOnUiThread(new UiThread(progressBar)); }
        }).start(); }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_qr_code_result, menu);

        // Hide the 'Print' option if the SDK is too old
        if (!android.support.v4.print.PrintHelper.systemSupportsPrint())
            menu.findItem(R.id.menu_print).setVisible(false);

        return super.onCreateOptionsMenu(menu); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed;
        switch (item.getItemId()) {
            case android.R.id.home: // Action bar 'Back'
                finish();
                processed = true;
                break;
            default: // Not yet processed
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed; }

    public void qr_code_result_save(MenuItem item) {
        // Takes qrData as it is when the dialog opens. It is null while encoding is still running
        // or after it failed.
        byte[] data = qrData;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EditText input = new EditText(this);
        input.setTextColor(getResources().getColor(R.color.text_primary));
        // The save handler receives the text field and these bytes.
        builder.setTitle(getString(R.string.favourite_addDialog_title))
                .setMessage(getString(R.string.favourite_addDialog_description))
                .setIcon(android.R.drawable.ic_dialog_info).setView(input)
                .setPositiveButton(getString(R.string.favourite_addDialog_editButton), new FavouriteDialogs.AddListener(this, input, data))
                .setNegativeButton(getString(android.R.string.cancel), new FavouriteDialogs.AddCancelListener())
                .setCancelable(true).create().show(); }

    public void printQrCode(MenuItem item) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Does nothing until the worker thread has produced the bitmap.
                if (qrBitmap != null) {
                    // Get access to the print manager
                    android.support.v4.print.PrintHelper printHelper = new android.support.v4.print.PrintHelper(GenerateResult.this);
                    printHelper.mImpl.a();
                    printHelper.mImpl.b();
                    // Create a new print job
                    printHelper.mImpl.printBitmap("QR Code", qrBitmap);
                }
            }
        };

        // Show warning message or print directly
        TipIgnoreStore store = new TipIgnoreStore(this);
        // Once the "printing" flag is true, the sizing tip is skipped and printing starts at once.
        if (store.preferences.getBoolean("printing", false))
            runnable.run();
        else { // Create Alert dialog
            // Create a 'Don't show again' checkbox
            View viewInflated = LayoutInflater.from(this).inflate(R.layout.dialog_checkbox, null);
            final CheckBox cb = (CheckBox) viewInflated.findViewById(R.id.ignoreHintInFuture);
            // The OK handler receives the checkbox, the same "printing" key and the print
            // runnable, so the key must match the one read above.
            new AlertDialog.Builder(this).setView(viewInflated)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(getString(R.string.tip_sizing_title))
                    .setMessage(getString(R.string.tip_sizing_description1) + "\n\n" + getString(R.string.tip_sizing_description2))
                    .setPositiveButton(android.R.string.ok, new AlertHelper.TipOkListener(cb, this, "printing", runnable))
                    .create().show(); }
    }

    public void shareQrCode(MenuItem item) {
        // Sharing is ignored until the bitmap exists.
        if (qrBitmap != null) {
            new ShareHelper();
            ShareHelper.share(getApplicationContext(), this, qrBitmap); } }

    /**
     * Posted with runOnUiThread, because views can only be changed on the UI thread. If decoding
     * failed, the bitmap shown is null and the view stays empty.
     */
    private class UiThread implements Runnable {
        private final ProgressBar progressBar;
        public UiThread(ProgressBar progressBar) {
            this.progressBar = progressBar; }
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE); // Hide ProgressBar
            ImageView imgQR = (ImageView) findViewById(R.id.generatedQRCode); // Get the image view that will hold the QR Code image
            imgQR.setImageBitmap(qrBitmap); // Display the generated QR code
        }
    }
}
