/*
 * Drives the favourites flow end to end under Robolectric. Codes are saved from the text
 * generator's result screen, then the drawer's Favourites page is opened on a fresh MainActivity,
 * and its list is read, tapped and long-pressed. Database ids follow save order, so after
 * favourites() "Home" is id 1 and "Work" is id 2. The tests read those ids back through
 * FavouritesDatabase to check renames and deletes. Rows are found by their visible name text, and
 * the list helpers come from MainActivityTest.
 */
package khronos.andqr;

import static khronos.andqr.Driver.*;
import static khronos.andqr.MainActivityTest.openDrawer;
import static khronos.andqr.MainActivityTest.rows;
import static khronos.andqr.MainActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import khronos.andqr.activities.MainActivity;
import khronos.andqr.activities.menu.favourite.FavouriteResult;
import khronos.andqr.activities.menu.favourite.FavouritesFragment;
import khronos.andqr.activities.menu.generate.GenerateResult;
import khronos.andqr.storage.FavouritesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /** Saves a code of the text under the name from the result screen. */
    private static void save(String name) throws Exception {
        // The name is folded into the encoded text, so saving "Home" stores a code whose payload
        // is "Home code"; later tests decode a row's image and compare against that string.
        GenerateResult result = result(new Intent().putExtra("type", "text").putExtra("text", name + " code"));
        choose(result, R.id.menu_save);
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Both saves happen before the activity starts, so the list built on opening Favourites
     * already holds two rows. Home gets id 1 and Work id 2, and a newest-first list puts Work
     * above Home.
     */
    private static MainActivity favourites() throws Exception {
        save("Home");
        save("Work");
        MainActivity activity = start(MainActivity.class, new Intent());
        openDrawer(activity);
        tap(activity, "Favourites");
        return activity;
    }

    /**
     * Looks for the name text only inside the favourites list, so a matching toolbar or drawer
     * label is never returned.
     */
    private static View row(MainActivity activity, String name) {
        return find(activity.findViewById(R.id.favouriteRecyclerView), name);
    }

    private static List<String> names(MainActivity activity) {
        return rows(activity, R.id.favouriteRecyclerView);
    }

    /**
     * Counts placeholder TextViews directly under the page's parent, so the test can tell whether
     * the "No favourites yet" message was added exactly once, added again, or removed after a
     * resume.
     */
    private static int noneMessages(MainActivity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.favouritesMasterParent);
        int count = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView && "No favourites yet".equals(((TextView) child).getText().toString())) count++;
        }
        return count;
    }

    @Test
    public void listShowsTheSavedCodesNewestFirstWithTheirLocalDateOrSaysThereAreNone() throws Exception {
        // One controller is kept so pause and resume can be driven on the same activity; the page
        // must refresh its list on resume, not only when it is created.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity empty = controller.get();
        openDrawer(empty);
        tap(empty, "Favourites");
        controller.pause().resume();
        assertEquals(View.GONE, empty.findViewById(R.id.favouriteRecyclerView).getVisibility());
        assertTrue(find(empty.findViewById(R.id.favouritesMasterParent), "No favourites yet").isShown());
        assertEquals(1, noneMessages(empty));
        save("Home");
        // After one save, resuming the same activity must swap back: the list becomes visible and
        // the placeholder is gone from the parent, not merely hidden.
        controller.pause().resume();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.favouriteRecyclerView).getVisibility());
        assertEquals(0, noneMessages(empty));

        // The default zone is swapped so the date label is formatted in a zone other than the
        // host's; the finally block restores it for later tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            save("Work");
            MainActivity activity = start(MainActivity.class, new Intent());
            openDrawer(activity);
            tap(activity, "Favourites");
            assertEquals(List.of("Work", "Home"), names(activity));
            ViewGroup first = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.favouriteRecyclerView)).getChildAt(0);
            // Work was saved second, so its id is 2. Its stored date must lie within a minute of
            // now, which shows it records the save time.
            Date saved = new FavouritesDatabase(activity).getFavourite(2).date;
            assertTrue(Math.abs(saved.getTime() - System.currentTimeMillis()) < 60000);
            // The description is expected to be the locale's date format and time format joined by
            // one space, both applied in the default zone set above.
            assertEquals(DateFormat.getDateFormat(activity).format(saved) + " " + DateFormat.getTimeFormat(activity).format(saved),
                    ((TextView) first.findViewById(R.id.GenerateViews_description)).getText().toString());
            assertEquals("Work code", decode(((android.graphics.drawable.BitmapDrawable)
                    ((ImageView) first.findViewById(R.id.GenerateViews_image)).getDrawable()).getBitmap()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Clicking a row must start FavouriteResult; the started intent is then used to launch that
     * screen, so it receives the extras the list really passes.
     */
    private static FavouriteResult view(MainActivity activity, String name) {
        row(activity, name).performClick();
        Intent open = next(activity);
        assertEquals(FavouriteResult.class.getName(), open.getComponent().getClassName());
        return start(FavouriteResult.class, open);
    }

    @Test
    public void tappingARowShowsTheCodeWithItsNameAndSharesIt() throws Exception {
        FavouriteResult result = view(favourites(), "Home");
        assertEquals("Home", result.getTitle().toString());
        assertEquals("Home code", decode(image(result, R.id.favouriteQRCodeResult)));
        assertTrue((result.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        choose(result, R.id.menu_share);
        Intent send = next(result).getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing goes through a chooser whose inner send intent carries the fixed content URI of
        // the shared PNG.
        assertEquals("content://khronos.andqr.sharing/QR_Code.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void renameFromTheListBringsTheListBackWithTheNewName() throws Exception {
        MainActivity activity = favourites();
        row(activity, "Home").performLongClick();
        // The long-press menu's first item is rename; idle lets the name dialog appear before its
        // view is read.
        shadowOf(dialog()).clickOnItem(0);
        idle();
        ((EditText) shadowOf(dialog()).getView()).setText("Office");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Office", new FavouritesDatabase(activity).getFavourite(1).name);
        // Renaming finishes this activity and starts a new MainActivity, which must open on
        // Favourites with the new name still below Work.
        assertTrue(activity.isFinishing());

        MainActivity again = start(MainActivity.class, next(activity));
        assertTrue(again.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof FavouritesFragment);
        assertEquals("Favourites", title(again));
        assertEquals(List.of("Work", "Office"), names(again));
    }

    @Test
    public void deleteFromTheListRemovesOnlyThatRow() throws Exception {
        MainActivity activity = favourites();
        row(activity, "Home").performLongClick();
        // Item 1 of the long-press menu is delete, followed by a confirmation whose positive
        // button removes the row.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(new FavouritesDatabase(activity).getFavourite(1));
        assertNotNull(new FavouritesDatabase(activity).getFavourite(2));
        assertEquals(List.of("Work"), names(activity));
        // Unlike rename, delete updates the list in place and keeps the activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteFromTheViewClosesIt() throws Exception {
        FavouriteResult result = view(favourites(), "Work");
        choose(result, R.id.menu_delete);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The database is opened on the application context here. Deleting id 2 must finish the
        // view and start an intent carrying open=favourites.
        assertNull(new FavouritesDatabase(RuntimeEnvironment.getApplication()).getFavourite(2));
        assertTrue(result.isFinishing());
        assertEquals("favourites", next(result).getStringExtra("open"));
    }
}
