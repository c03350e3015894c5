package khronos.andqr.activities.menu.favourite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import khronos.andqr.R;
import khronos.andqr.helpers.FavouriteDialogs;
import khronos.andqr.helpers.ShareHelper;
import khronos.andqr.helpers.IntentQrEncoder;
import khronos.andqr.model.Favourite;
import khronos.andqr.storage.FavouritesDatabase;

/**
 * Shows the saved QR image of one favourite, chosen by the id in the intent, with edit, delete and
 * share actions.
 */
public class FavouriteResult extends android.support.v7.app.AppCompatActivity {
    private int favouriteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) { // onCreate()
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_favourites_result);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Add 'back' button to action bar

        // Get the favourite ID passed in the intent
        String sFavID = getIntent().getStringExtra("favouriteID");
        // The extra arrives as a decimal string; FavouritesFragment sends it with
        // Integer.toString. A missing or non-numeric extra makes parseInt throw
        // NumberFormatException.
        favouriteId = Integer.parseInt(sFavID);

        // Grab user-defined favourites from database
        Context context = getApplicationContext();
        new IntentQrEncoder();
        FavouritesDatabase dbFav = new FavouritesDatabase(context);
        Favourite favInfo = dbFav.getFavourite(favouriteId); // Get the favourite information from the database

        // Make sure we actually got the favourite that the user selected
        if (favInfo == null) { // Something went wrong, favourite not found...
            // Leaving here skips the title and image setup. The return stops the rest of onCreate
            // from running on a finishing activity.
            finish();
            return; }
        if (favInfo.name == null) { // Favourite doesn't have a name...
            finish();
            return; }

        // Set the title of the action bar
        setTitle(favInfo.name);

        // Grab ImageView we will use to display the QR Code
        ImageView imageQR = (ImageView) findViewById(R.id.favouriteQRCodeResult);

        // Populate the ImageView with the bitmap saved to the database
        Bitmap bmp = BitmapFactory.decodeByteArray(favInfo.image, 0, favInfo.image.length);
        // If the stored bytes do not decode, bmp is null and the view shows no image.
        imageQR.setImageBitmap(bmp); }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_qr_code_favourites_result, menu);
        return true; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;

        int id = item.getItemId();
        // 'Settings' is reported as handled but does nothing.
        if (id == R.id.action_settings) { } // Action bar 'Settings'
        else if(id == android.R.id.home)  // Action bar 'Back'
            finish();
        else // Action bar not found
            processed = super.onOptionsItemSelected(item);

        return processed; }

    /**
     * The public MenuItem signature matches what a menu item's onClick attribute needs to bind the
     * method by name.
     */
    public void favourite_edit(MenuItem item) {
        new FavouriteDialogs().showEditDialog(this, this, favouriteId); }

    public void favourite_delete(MenuItem item) {
        new FavouriteDialogs().showDeleteDialog(this, this, favouriteId, null); }

    public void shareQRCode(MenuItem item) {
        ImageView imageQR = (ImageView) findViewById(R.id.favouriteQRCodeResult); // Get the image view that contain the QR Code image
        // Relies on onCreate having used setImageBitmap, which puts a BitmapDrawable in the view.
        // Any other drawable would fail this cast.
        Bitmap qrImage = ((BitmapDrawable) imageQR.getDrawable()).getBitmap();
        new ShareHelper();
        ShareHelper.share(getApplicationContext(), this, qrImage); }
}
