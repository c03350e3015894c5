package khronos.andqr.activities.menu.favourite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import khronos.andqr.R;
import khronos.andqr.activities.GenerateRowAdapter;
import khronos.andqr.helpers.FavouriteDialogs;
import khronos.andqr.model.Favourite;
import khronos.andqr.model.ListItem;
import khronos.andqr.storage.FavouritesDatabase;

/**
 * Lists every saved favourite, highest id first. The list is rebuilt on each resume, so edits and
 * deletions made in other screens show up on return.
 */
public final class FavouritesFragment extends Fragment {
    private Activity activity;
    private Context context;
    /**
     * Read when the view is created. Thumbnails use half of xDpi for both width and height, so 320
     * dpi gives 160 x 160 pixels.
     */
    private float xDpi = 0; // Display X DPI
    private float yDpi = 0; // Display Y DPI

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GenerateRowAdapter adapter;
    private TextView msgFav; // The "No Favourites Found" message while it is shown

    public static Fragment newInstance() { return new FavouritesFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        activity = getActivity();
        context = activity.getApplicationContext();

        // Retrieve DPI
        DisplayMetrics DM = getResources().getDisplayMetrics(); // Get display information
        xDpi = DM.xdpi; // Get the correct X DPI
        yDpi = DM.ydpi; // Get the correct Y DPI

        return inflater.inflate(R.layout.activity_qr_code_favourites, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        long dbTime = System.nanoTime();
        // Grab the user defined Favourites from database
        FavouritesDatabase dbFav;
        SQLiteDatabase db;
        Cursor cursor;
        ArrayList<Favourite> list;
        dbFav = new FavouritesDatabase(context);
        db = dbFav.getWritableDatabase();
        // Highest id first. The columns must stay in the order that fromCursor reads them.
        cursor = db.rawQuery("SELECT id, name, image, dateCreated, type FROM favourites" + " ORDER BY id DESC", new String[] {});
        list = new ArrayList<>();
        while (cursor.moveToNext()) // Grab all the Favourite entries from database
            list.add(FavouritesDatabase.fromCursor(cursor));
        cursor.close();
        // Every row is copied into list before the connection closes, so the cursor is not read
        // after this point.
        db.close(); // Close the database connection
        // The duration is nanoseconds divided by 1000, which gives microseconds. The same holds
        // for the other Perf logs.
        Crashlytics.log(Log.WARN, "AndQR", "Perf DB: " + Long.toString((System.nanoTime() - dbTime) / 1000));

        long uiTime = System.nanoTime();
        // With no favourites the RecyclerView is hidden and a centred message fills the parent.
        // The adapter below is still set, with an empty data set. The message of an earlier
        // resume is taken away first, and once favourites exist the list shows again.
        RelativeLayout parent = (RelativeLayout) activity.findViewById(R.id.favouritesMasterParent);
        parent.removeView(msgFav);
        if (list.size() == 0) {
            // Add a message to the screen saying there are no Favourites
            View viewToHide = activity.findViewById(R.id.favouriteRecyclerView);
            msgFav = new TextView(context);
            msgFav.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            msgFav.setTextAppearance(context, android.R.style.TextAppearance_Large);
            msgFav.setTextColor(getResources().getColor(R.color.text_hint_disabled)); // Disabled hint text color
            msgFav.setGravity(Gravity.CENTER); // Center text in TextView
            msgFav.setText(R.string.favourites_none);

            // Update screen and hide contents
            viewToHide.setVisibility(View.GONE); // Hide the RecyclerView
            parent.addView(msgFav); // Add the "No Favourites Found" message to the screen
            msgFav.setVisibility(View.VISIBLE); // Show the "No Favourites Found" message
        } else {
            activity.findViewById(R.id.favouriteRecyclerView).setVisibility(View.VISIBLE);
        }

        // Load the Favourites from the database to the RecyclerView
        recyclerView = (RecyclerView) activity.findViewById(R.id.favouriteRecyclerView);
        recyclerView.setHasFixedSize(true); // The RecyclerView size does not depend on its contents

        // Use a linear layout manager
        Context context = getActivity().getApplicationContext();
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Specify an adapter
        ArrayList<ListItem> myDataSet = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            long bmpTime = System.nanoTime();
            // Decoded here for every row before the adapter exists. An undecodable blob gives a
            // null bitmap.
            Bitmap bmp = BitmapFactory.decodeByteArray(list.get(i).image, 0, list.get(i).image.length);
            Crashlytics.log(Log.WARN, "AndQR", "Perf IMG " + i + " Total: " + Long.toString((System.nanoTime() - bmpTime) / 1000));

            SparseArray id = new SparseArray();
            // The click listeners below read this value back with getTag(R.id.favourite_id), so
            // both sides must use the same key.
            id.put(R.id.favourite_id, list.get(i).id);

            // Format date reported to user
            String favDate;
            Date fDate = list.get(i).date;
            // A row with no date shows an empty date string.
            if (fDate == null) // No date given
                favDate = "";
            else { // Format the given date from the database in the local time zone
                DateFormat df = android.text.format.DateFormat.getDateFormat(context);
                DateFormat tf = android.text.format.DateFormat.getTimeFormat(context);
                favDate = df.format(fDate) + " " + tf.format(fDate); }

            // Generate the item in the list to display to the user
            myDataSet.add(new ListItem(list.get(i).name, favDate, bmp, id, (int)(xDpi * 0.5), (int)(xDpi * 0.5), onItemClickListener, onItemLongClickListener));
        }
        adapter = new GenerateRowAdapter(myDataSet);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.mObservable.notifyChanged();

        Crashlytics.log(Log.WARN, "AndQR", "Perf UI: " + Long.toString((System.nanoTime() - uiTime) / 1000));
    }

    final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every row view must carry this tag. If the tag is missing, unboxing null throws.
            int favID = (int) v.getTag(R.id.favourite_id);
            Intent intent = new Intent(activity.getApplicationContext(), FavouriteResult.class); // Create Intent
            // Sent as a string because FavouriteResult parses it back with Integer.parseInt.
            intent.putExtra("favouriteID", Integer.toString(favID));  // Pass in favourite ID
            Fragment fragment = FavouritesFragment.this;
            if (fragment.mHost == null)
                throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
            fragment.mHost.onStartActivityFromFragment(fragment, intent, -1);
        }
    };

    final View.OnLongClickListener onItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int favID = (int) v.getTag(R.id.favourite_id);
            FavouriteDialogs favouriteDialogs = new FavouriteDialogs();
            // The dialog is built on the Activity, not the application context, because an
            // AlertDialog needs an activity window.
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(context.getString(R.string.favourites_askDialog_title))
                    .setItems(R.array.favourites_askDialog, new FavouriteDialogs.AskDialogListener(favouriteDialogs, context, activity, favID, adapter))
                    .setCancelable(true).create().show();
            return true;
        }
    };
}
