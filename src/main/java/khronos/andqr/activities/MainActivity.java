/*
 * Main screen: sets up the toolbar and a navigation drawer whose items swap the generate,
 * favourites and settings fragments or launch outside activities. On the first creation it shows
 * the generate menu, or favourites when the intent asks for them. Each creation adds one to a
 * stored view counter, which decides when a rating prompt appears; the prompt's buttons store the
 * showDialogLater flag. Back presses close the drawer first, then step back through the generate
 * fragment's pages, and only then fall back to the default behaviour.
 */
package khronos.andqr.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.g;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import khronos.andqr.R;
import khronos.andqr.activities.menu.favourite.FavouritesFragment;
import khronos.andqr.activities.menu.generate.GenerateMenuFragment;
import khronos.andqr.helpers.AnalyticsApplication;
import khronos.andqr.helpers.RatingDialogFragment;
import khronos.andqr.storage.SettingsStore;

public class MainActivity extends AppCompatActivity {
	/**
	 * The rating prompt's first view and interval, and the identifiers of the drawer items.
	 */
	private final int rateDialogFirstView = 3;
	private final int rateDialogInterval = 5;
	private final int drawerIdGenerate = 1;
	private final int drawerIdScan = 2;
	private final int drawerIdFavourites = 3;
	private final int drawerIdFeedback = 4;
	private final int drawerIdTranslate = 5;
	private final int drawerIdSettings = 6;
	private Drawer drawer;
	
	
	
	/**
	 * Created in onCreate and used by the rating dialog's button handlers.
	 */
	g tracker;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before any Crashlytics.log call in this class runs.
        Fabric.with(this, new Crashlytics());
        tracker = AnalyticsApplication.createTracker(getApplicationContext());
        
        setContentView(R.layout.activity_main);

        final Resources resources = getResources();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.generate_qr_code);
        toolbar.setTitleTextColor(resources.getColor(R.color.toolbarTitleColour));
        getDelegate().setSupportActionBar(toolbar);

        new DrawerBuilder()
                .withActivity(this)
                .build();

        // The header holds one profile, named after the app.
        final AccountHeader drawerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .a()
                .addProfiles(new ProfileDrawerItem().withName(getString(R.string.app_name)))
                .b()
                .c()
                .build();
        
        PrimaryDrawerItem generateItem = new PrimaryDrawerItem().withIdentifier(drawerIdGenerate)
                .withName(R.string.menu_generate).withIcon(R.drawable.ic_drawer_generate);
        // Each drawer listener returns false, so the drawer library does not treat the click as
        // consumed and closes the drawer as usual.
        generateItem.onDrawerItemClickListener = new Drawer.OnDrawerItemClickListener() {
			
			@Override
			public boolean onItemClick(View view, IDrawerItem item) {
				toolbar.setTitle(getString(R.string.generate_qr_code));
				Fragment f = GenerateMenuFragment.newInstance();
				// Swaps the shown fragment and sets the matching toolbar title.
				getSupportFragmentManager().beginTransaction().replace(f).commit();
				return false;
			}
		};
		
		PrimaryDrawerItem scanItem = new PrimaryDrawerItem().withIdentifier(drawerIdScan)
                .withName(R.string.menu_scan).withIcon(R.drawable.ic_drawer_scan);
        scanItem.onDrawerItemClickListener = new Drawer.OnDrawerItemClickListener() {
			
			@Override
			public boolean onItemClick(View view, IDrawerItem item) {
				Context context = MainActivity.this;
				Intent scanIntent = new Intent("com.google.zxing.client.android.SCAN");
				scanIntent.putExtra("SCAN_MODE", "QR_CODE_MODE");
				Intent intent = null;
                // An empty result means no installed app handles the scan action in QR mode.
                if(!context.getPackageManager().queryIntentActivities(scanIntent, 0).isEmpty()){
                	intent= scanIntent;
                }
                // No scanner app installed: fall back to the web scanner
                if(intent == null){
                	intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://zxing.appspot.com/scan"));
                }
                startActivity(intent);

				return false;
			}
		};
		
		PrimaryDrawerItem favouritesItem = new PrimaryDrawerItem().withIdentifier(drawerIdFavourites)
                .withName(R.string.menu_favourites).withIcon(R.drawable.ic_drawer_star);
		favouritesItem.onDrawerItemClickListener = new Drawer.OnDrawerItemClickListener() {
			
			@Override
			public boolean onItemClick(View view, IDrawerItem item) {
				toolbar.setTitle(getString(R.string.title_activity_qr_code_favourites));
				Fragment f = FavouritesFragment.newInstance();
				getSupportFragmentManager().beginTransaction().replace(f).commit();
				return false;
			}
		};
		
		PrimaryDrawerItem feedbackItem = new PrimaryDrawerItem().withIdentifier(drawerIdFeedback)
                .withName(R.string.menu_feedback).withIcon(R.drawable.ic_drawer_email);
		feedbackItem.onDrawerItemClickListener = new Drawer.OnDrawerItemClickListener() {
			
			@Override
			public boolean onItemClick(View view, IDrawerItem item) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens a mail composer with the subject preset to Feedback.
				intent.setData(Uri.parse("mailto:feedback@mail.example?subject=Feedback"));
				startActivity(intent);
				return false;
			}
		};
		
		PrimaryDrawerItem translateItem = new PrimaryDrawerItem().withIdentifier(drawerIdTranslate)
                .withName(R.string.menu_translate).withIcon(R.drawable.ic_drawer_translate);
		translateItem.onDrawerItemClickListener = new Drawer.OnDrawerItemClickListener() {
			
			@Override
			public boolean onItemClick(View view, IDrawerItem item) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the translation site in a browser.
				intent.setData(Uri.parse("https://translate.example/"));
				startActivity(intent);
				return false;
			}
		};
		
		PrimaryDrawerItem settingsItem = new PrimaryDrawerItem().withIdentifier(drawerIdSettings)
                .withName(R.string.menu_settings).withIcon(R.drawable.ic_drawer_settings);
		settingsItem.onDrawerItemClickListener = new Drawer.OnDrawerItemClickListener() {
			
			@Override
			public boolean onItemClick(View view, IDrawerItem item) {
				toolbar.setTitle(getString(R.string.title_activity_settings));
				Fragment f = SettingsFragment.newInstance();
				getSupportFragmentManager().beginTransaction().replace(f).commit();
				return false;
			}
		};
		
		// The drawer that is kept: header, toolbar toggle, three main items, then the sticky items
		// in the order feedback, translate when shown, settings.
		final DrawerBuilder drawerBuilder = new DrawerBuilder();
		drawerBuilder.withAccountHeader(drawerResult);
		drawerBuilder.withActivity(this);
		drawerBuilder.withToolbar(toolbar);
		drawerBuilder.addDrawerItems(generateItem,scanItem,favouritesItem);
		drawerBuilder.addStickyDrawerItems(feedbackItem);
		// The translate item appears only when the locale text lacks "en": "de_DE" shows it,
		// "en_GB" hides it.
		if(!Locale.getDefault().toString().contains("en"))
		drawerBuilder.addStickyDrawerItems(translateItem);
		drawerBuilder.addStickyDrawerItems(settingsItem);
		drawer = drawerBuilder.build();
		// On a recreation the fragment manager restores the shown fragment, so none is added here.
		if (savedInstanceState == null) {
			Fragment f = GenerateMenuFragment.newInstance();
			// FavouriteDialogs restarts this activity with "open" = "favourites" after a change.
			if ("favourites".equals(getIntent().getStringExtra("open"))) {
				toolbar.setTitle(getString(R.string.title_activity_qr_code_favourites));
				f = FavouritesFragment.newInstance();
			}
	        getSupportFragmentManager().beginTransaction().replace(f).commit();
	    }
		
		final SettingsStore settings = new SettingsStore(getApplicationContext());
		// Every onCreate counts as a view, including recreations, and the count is stored at once.
		int totalViews = settings.preferences.getInt("homeScreenViews", 0) + 1;
		settings.preferences.edit().putInt("homeScreenViews", totalViews).apply();
		boolean showDialogLater = settings.preferences.getBoolean("showDialogLater", true);
		// Ask for a rating on the third home screen view, then every fifth view until the user rates or declines
		if(totalViews == rateDialogFirstView || (showDialogLater && totalViews % rateDialogInterval == 0)){
			AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
	        // The dialog is created first, and its title, message and buttons are set on it
	        // directly.
	        final AlertDialog alert = builder1.create();
	        alert.setTitle(getString(R.string.dialog_rate_title));
	        alert.setMessage(getString(R.string.dialog_rate_message));
	        alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_rate_negative), new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	// Declining passes the label "never" to the tracker and stops later prompts.
	            	tracker.a(new d.a().a("rate_dialog1").b("never").a());
	            	settings.setFlag("showDialogLater", false);
	            	dialog.dismiss();
	            }
	        });
	        alert.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.dialog_rate_neutral), new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	// Later keeps the flag true, so the prompt returns at the next multiple of
	            	// five.
	            	settings.setFlag("showDialogLater", true);
	            	tracker.a(new d.a().a("rate_dialog1").b("later").a());
	            	dialog.dismiss();
	            }
	        });
	        alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	settings.setFlag("showDialogLater", false);
	            	tracker.a(new d.a().a("rate_dialog1").b("now").a());
	            	// Accepting stops later prompts and opens the rating dialog fragment.
	            	new RatingDialogFragment().show(MainActivity.this.getSupportFragmentManager(), "AppRatingDialogHelper");
	            	dialog.dismiss();
	            }
	        });
	        alert.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface arg0) {
					// Cancelling, with back or a touch outside, is stored like declining.
					settings.setFlag("showDialogLater", false);
	            	tracker.a(new d.a().a("rate_dialog1").b("cancelled").a());
				}});
	        alert.show();
		}
		
	}
    
    @Override
    public void onResume(){
    	super.onResume();
    }

    @Override
    public void onBackPressed() {
        // handle back button
        if(drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        }else if(drawer.getCurrentSelection() == drawerIdGenerate) {
        	boolean didUnstangleQuestionFragment = false;
        	Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        	if(f instanceof GenerateMenuFragment)
        	{
        		GenerateMenuFragment generateFragment = (GenerateMenuFragment)f;
        		// With more than one page on the generate fragment's stack, back shows the entry
        		// at index 1 instead of leaving the activity.
        		if(generateFragment.backStack.size() > 1) {
        			generateFragment.showPage(generateFragment.backStack.get(1),false);
        			didUnstangleQuestionFragment = true;
        		}
        	}else Crashlytics.log(Log.ERROR, "AndQR", "Identified fragment is not of type 'GenerateMenu'.");
        	if (!didUnstangleQuestionFragment) super.onBackPressed();
        }else super.onBackPressed();
       }

}
