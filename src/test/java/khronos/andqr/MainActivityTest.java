/*
 * Exercises MainActivity through its views: the generate menu pages, the navigation drawer, the
 * settings list and the rate prompt shown on launch. Several helpers here are package-private and
 * reused by FavouritesTest. Outside apps are simulated by registering activities and intent
 * filters on the shadow package manager. A test can therefore see the fallback when nothing
 * handles an intent, then the preferred target once something does. The rate prompt is driven by
 * writing a "homeScreenViews" count into SettingsStore before each launch and counting the dialogs
 * shown, and outcomes are read from log lines under the "Analytics" tag.
 */
package khronos.andqr;

import static khronos.andqr.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import khronos.andqr.activities.MainActivity;
import khronos.andqr.activities.SettingsFragment;
import khronos.andqr.activities.menu.favourite.FavouritesFragment;
import khronos.andqr.activities.menu.generate.GenerateMenuFragment;
import khronos.andqr.helpers.IntentQrEncoder;
import khronos.andqr.storage.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity main() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Reads each child row's title in child order, so only rows the list has laid out appear, in
     * on-screen order.
     */
    static List<String> rows(MainActivity activity, int listId) {
        ViewGroup list = (ViewGroup) activity.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.GenerateViews_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> menuRows(MainActivity activity) {
        return rows(activity, R.id.generateMenuRecyclerView);
    }

    static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * The drawer toggle is found by type, as an ImageButton child of the toolbar, not by id; idle
     * lets the drawer finish opening before views are checked.
     */
    static void openDrawer(MainActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /**
     * A view counts only if it exists and is shown, so text inside a closed drawer counts as
     * absent.
     */
    private static boolean shows(MainActivity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    private static android.app.Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startShowsTheGenerateMenuAndTheDrawer() {
        MainActivity activity = main();
        assertEquals("Generate QR Code", title(activity));
        assertEquals(List.of("Website", "Text", "Social media", "Wi-Fi", "Contact details", "Payment"), menuRows(activity));
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.generateMenuRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.GenerateViews_image)).getDrawable());
        }
        // Before the drawer opens, its items are not shown, which is why "Scan" is not found yet.
        assertFalse(shows(activity, "Scan"));
        openDrawer(activity);
        for (String item : List.of("AndQR", "Generate", "Scan", "Favourites", "Feedback", "Settings")) {
            assertTrue(item, shows(activity, item));
        }
        // Translate is absent in this locale; the German case below shows it.
        assertFalse(shows(activity, "Translate"));
        // Back with the drawer open closes the drawer and must not finish the activity.
        activity.onBackPressed();
        assertFalse(shows(activity, "Scan"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuPagesOpenAndBackStepsOutOnePageAtATime() {
        MainActivity activity = main();
        tap(activity, "Social media");
        assertEquals(List.of("Twitter", "Facebook"), menuRows(activity));
        tap(activity, "Twitter");
        assertEquals(List.of("Tweet", "Follow me", "Link to profile"), menuRows(activity));
        // Each back press steps up one menu page; idle runs the page change before rows are read
        // again.
        activity.onBackPressed();
        idle();
        assertEquals(List.of("Twitter", "Facebook"), menuRows(activity));
        activity.onBackPressed();
        idle();
        assertEquals(6, menuRows(activity).size());
        assertFalse(activity.isFinishing());
        // From the top page, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsSwitchScreensAndTitles() {
        MainActivity activity = main();
        openDrawer(activity);
        tap(activity, "Favourites");
        assertTrue(shown(activity) instanceof FavouritesFragment);
        assertEquals("Favourites", title(activity));
        assertFalse(shows(activity, "Scan"));
        openDrawer(activity);
        tap(activity, "Settings");
        assertTrue(shown(activity) instanceof SettingsFragment);
        assertEquals("Settings", title(activity));
        openDrawer(activity);
        tap(activity, "Generate");
        assertTrue(shown(activity) instanceof GenerateMenuFragment);
        assertEquals("Generate QR Code", title(activity));
    }

    @Test
    public void drawerOpensTheScannerFeedbackAndTranslation() {
        MainActivity activity = main();
        openDrawer(activity);
        tap(activity, "Scan");
        // With no scanner app registered, Scan falls back to a web URL; once an activity for the
        // SCAN action is registered, the same tap sends that action with QR_CODE_MODE.
        assertEquals("http://zxing.appspot.com/scan", next(activity).getDataString());

        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "Scan");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner,
                new IntentFilter("com.google.zxing.client.android.SCAN"));
        openDrawer(activity);
        tap(activity, "Scan");
        Intent scan = next(activity);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("QR_CODE_MODE", scan.getStringExtra("SCAN_MODE"));

        openDrawer(activity);
        tap(activity, "Feedback");
        assertEquals("mailto:feedback@mail.example?subject=Feedback", next(activity).getDataString());

        // The locale must be switched before the activity starts, so a fresh activity is built to
        // show Translate; finally restores the locale for other tests.
        Locale english = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity german = main();
            openDrawer(german);
            tap(german, "Translate");
            assertEquals("https://translate.example/", next(german).getDataString());
        } finally {
            Locale.setDefault(english);
        }
    }

    /**
     * Clicks the list row whose text matches, then picks the numbered item in the choice dialog it
     * opens; the idle calls let each dialog show and then close.
     */
    private static void chooseInList(ListView list, String row, int item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), row) != null) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        idle();
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void settingsShowTheChoicesAndTheNextCodeUsesThem() throws Exception {
        MainActivity activity = main();
        openDrawer(activity);
        tap(activity, "Settings");
        for (String text : List.of("Medium", "400 px", "About", "Version", "1.0")) {
            assertTrue(text, shows(activity, text));
        }
        ListView list = (ListView) shown(activity).getView();
        // Size choice 0 must be 200 px and error correction choice 3 must be "High", as the checks
        // below assert.
        chooseInList(list, "Size", 0);
        chooseInList(list, "Error correction", 3);
        assertTrue(shows(activity, "200 px"));
        assertTrue(shows(activity, "High"));

        // Encodes straight through IntentQrEncoder to prove that the stored settings reach the
        // next code, here a width of 200.
        byte[] png = IntentQrEncoder.createQrFromIntent(activity,
                new Intent().putExtra("type", "text").putExtra("text", "small"));
        Bitmap code = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(200, code.getWidth());
        assertEquals("small", decode(code));
    }

    private static SettingsStore settings() {
        return new SettingsStore(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores one less than the wanted view count, because launching counts a view, then returns
     * how many dialogs that launch added.
     */
    private static int dialogsAfterViews(int views) {
        settings().preferences.edit().putInt("homeScreenViews", views - 1).commit();
        int before = ShadowDialog.getShownDialogs().size();
        main();
        return ShadowDialog.getShownDialogs().size() - before;
    }

    /**
     * Matches by suffix because each analytics message ends with the event name.
     */
    private static boolean tracked(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.endsWith(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ratePromptComesOnTheThirdViewThenEveryFifthWhileLater() {
        // Views 1 and 2 show nothing, and view 3 shows the prompt. After "later", view 4 shows
        // nothing and view 5 prompts. After "never", view 10 shows nothing.
        assertEquals(0, dialogsAfterViews(1));
        assertEquals(0, dialogsAfterViews(2));
        assertEquals(1, dialogsAfterViews(3));
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(tracked("rate_dialog1 later"));
        assertEquals(0, dialogsAfterViews(4));
        assertEquals(1, dialogsAfterViews(5));
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tracked("rate_dialog1 never"));
        assertEquals(0, dialogsAfterViews(10));

        // Turning showDialogLater back on makes view 15 prompt again, and cancelling that prompt
        // clears the flag.
        settings().setFlag("showDialogLater", true);
        assertEquals(1, dialogsAfterViews(15));
        dialog().cancel();
        idle();
        assertTrue(tracked("rate_dialog1 cancelled"));
        assertFalse(settings().preferences.getBoolean("showDialogLater", true));
    }

    /** Answers the third view's prompt with OK and gives the star dialog that many stars. */
    private static MainActivity rate(float stars) {
        // Stored 2, so this launch is the third view and the prompt appears; OK on it leads to the
        // star dialog.
        settings().preferences.edit().putInt("homeScreenViews", 2).commit();
        MainActivity activity = main();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(tracked("rate_dialog1 now"));
        AlertDialog starDialog = dialog();
        ((RatingBar) starDialog.findViewById(R.id.dialog_rating_rating)).setRating(stars);
        idle();
        assertFalse(starDialog.isShowing());
        return activity;
    }

    private static void answer(String scheme) {
        ComponentName app = new ComponentName("app." + scheme, "View");
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(packageManager).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void fiveStarsLeadToTheStoreAppElseItsPageElseAToast() {
        // checkActivities makes starting an unresolvable intent throw, which is what lets the app
        // fall back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = rate(5);
        assertTrue(tracked("rate_dialog2 5_stars"));
        AlertDialog store = dialog();
        assertEquals(activity.getString(R.string.app_rating_dialog_5_title), shadowOf(store).getTitle().toString());
        // With no handler, OK shows a toast. With an http handler the store's web page opens, and
        // once a market handler also exists the market URI is preferred.
        press(store, DialogInterface.BUTTON_POSITIVE);
        assertEquals("You don't have any app that can open this link", ShadowToast.getTextOfLatestToast());
        answer("http");
        press(store, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://play.google.com/store/apps/details?id=khronos.andqr", next(activity).getDataString());
        answer("market");
        press(store, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=khronos.andqr", next(activity).getDataString());
        assertTrue(tracked("rate_dialog3 rate_playstore"));
    }

    @Test
    public void fewerStarsAskForFeedbackByMailElseAToastAndCancelStopsThePrompt() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = rate(3);
        AlertDialog feedback = dialog();
        assertEquals(activity.getString(R.string.app_rating_dialog_poor_title), shadowOf(feedback).getTitle().toString());
        // The feedback mail follows the same fallback: a toast until a mailto handler exists.
        press(feedback, DialogInterface.BUTTON_POSITIVE);
        assertEquals("You don't have any app that can open this link", ShadowToast.getTextOfLatestToast());
        answer("mailto");
        press(feedback, DialogInterface.BUTTON_POSITIVE);
        assertEquals("mailto:feedback@mail.example?subject=Feedback", next(activity).getDataString());
        assertTrue(tracked("rate_dialog3 rate_provided_feedback"));

        settings().setFlag("showDialogLater", true);
        // Cancelling the feedback dialog clears showDialogLater and logs the cancel.
        feedback.cancel();
        idle();
        assertFalse(settings().preferences.getBoolean("showDialogLater", true));
        assertTrue(tracked("rate_dialog3 cancelled"));
    }
}
