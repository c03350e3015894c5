/*
 * Builds a star-rating dialog whose rating bar drives a follow-up flow. Each change of the bar
 * records the rounded star count through the tracker from AnalyticsApplication.createTracker,
 * closes this dialog, then opens either a store prompt for a rating of exactly 5 or a feedback
 * prompt for anything else. The store prompt tries the store app link picked by
 * isPlayStoreInstall, falls back to the matching web link, and shows a toast when neither can be
 * opened. Each tracker call is skipped when createTracker returned null. Cancelling the feedback
 * prompt clears the showDialogLater flag in SettingsStore.
 */
package khronos.andqr.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import khronos.andqr.R;
import khronos.andqr.storage.SettingsStore;

/**
 * RatingDialogFragment shows the rating dialog.
 */
public final class RatingDialogFragment extends DialogFragment {
    /**
     * Returns only the rating dialog. Nothing else here runs until the user moves the rating bar,
     * and the follow-up prompts are built inside that listener.
     */
    @Override
    public final Dialog onCreateDialog() {
        // The click handlers below run after dismissInternal(false) has removed this fragment, when
        // getActivity() is null.
        final Activity activity = getActivity();
        // The handlers use these captured values instead of calling back into the fragment: the
        // activity starts the intents, and the application context serves the toasts, the package
        // name and the SettingsStore write.
        final Context context = getActivity().getApplicationContext();
        final Resources resources = getResources();

        // Null when Google Play Services is unavailable, which is why every tracking call below
        // first checks it.
        final com.google.android.gms.analytics.g tracker =
                AnalyticsApplication.createTracker(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the AlertDialog takes the view through setView and
        // places it itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rating, null);
        builder.setView(view);
        builder.setTitle("How many stars?");

        RatingBar rating = ((RatingBar) view.findViewById(R.id.dialog_rating_rating));
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (tracker != null) {
                    // v is the new rating as a float and Math.round turns it into the label. If
                    // the bar allows half stars, 4.5 rounds to 5 and is tracked as 5_stars, yet
                    // the equality test below still sends it to the feedback prompt.
                    tracker.a(new com.google.android.gms.analytics.d.a()
                                    .a("rate_dialog2")
                                    .b(Math.round(v) + "_stars")
                                    .a()
                    );
                }

                // Closes the rating dialog before either follow-up prompt is shown.
                dismissInternal(false);
                // if they gave 5/5, ask and direct to the play store
                if (v == 5) {
                    // Only a rating exactly equal to 5 reaches this branch. The listener passed
                    // last handles the store action.
                    AlertHelper.showDialog(getActivity(),
                            AlertHelper.IconType.RATING,
                            resources.getString(R.string.app_rating_dialog_5_title),
                            resources.getString(R.string.app_rating_dialog_5_description),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (tracker != null) {
                                        // Tracked before any intent is started, so the event is
                                        // recorded even when no app can open either link.
                                        tracker.a(new com.google.android.gms.analytics.d.a()
                                                        .a("rate_dialog3")
                                                        .b("rate_playstore")
                                                        .a()
                                        );
                                    }

                                    // open play store or amazon app store
                                    // Only an Amazon installer picks the Amazon links. A Play
                                    // install, an unknown installer or a failed lookup all use the
                                    // Play Store links.
                                    final boolean isPlayInstall = isPlayStoreInstall(context);
                                    try {
                                        // The store scheme link needs an installed store app.
                                        // Without one, ActivityNotFoundException drops to the web
                                        // link for the same package below.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse((isPlayInstall ?
                                                        "market://details?id=" :
                                                        "amzn://apps/android?p=") +
                                                        context.getPackageName())));
                                    } catch (ActivityNotFoundException e) { // no store app
                                        try {
                                            // Same store choice and package name as above, but as
                                            // an http link that a browser can handle.
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse((isPlayInstall ?
                                                            "http://play.google.com/store/apps/details?id=" :
                                                            "http://www.amazon.com/gp/mas/dl/android?p=") +
                                                            context.getPackageName())));
                                        } catch (ActivityNotFoundException e1) { //no browser?
                                            // Reached only when neither the store link nor the web
                                            // link has any handler.
                                            Toast.makeText(context,
                                                    "You don't have any app that can open this link",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // Runs on every path, including after the toast.
                                    dialog.dismiss();
                                }
                            }
                    );
                } else { // ask for feedback
                    // The feedback prompt for every rating other than exactly 5. Yes opens a mail
                    // draft, no only tracks the choice.
                    new AlertDialog.Builder(getActivity())
                            .setIcon(AlertHelper.getIcon(AlertHelper.IconType.RATING))
                            .setTitle(resources.getString(R.string.app_rating_dialog_poor_title))
                            .setMessage(resources.getString(R.string.app_rating_dialog_poor_description))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (tracker != null) {
                                        tracker.a(new com.google.android.gms.analytics.d.a()
                                                        .a("rate_dialog3")
                                                        .b("rate_provided_feedback")
                                                        .a()
                                        );
                                    }

                                    // trigger email intent
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // A mailto URI with a subject query. ACTION_VIEW lets a mail
                                    // app open it as a prefilled draft.
                                    intent.setData(Uri.parse(
                                            "mailto:feedback@mail.example?" +
                                                    "subject=Feedback"));
                                    try {
                                        // Without a mail app this throws
                                        // ActivityNotFoundException, and the toast is shown
                                        // instead of a draft.
                                        activity.startActivity(intent);
                                    } catch (ActivityNotFoundException e) { // no mail app
                                        Toast.makeText(context,
                                                "You don't have any app that can open this link",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (tracker != null) {
                                        // Declining only records the choice and does not touch
                                        // SettingsStore.
                                        tracker.a(new com.google.android.gms.analytics.d.a()
                                                        .a("rate_dialog3")
                                                        .b("rate_declined_feedback")
                                                        .a()
                                        );
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Only cancelling the prompt clears this flag. The yes and no
                                    // buttons leave it as it was.
                                    new SettingsStore(context).setFlag("showDialogLater", false);
                                    if (tracker != null) {
                                        tracker.a(new com.google.android.gms.analytics.d.a()
                                                .a("rate_dialog3").b("cancelled").a());
                                    }
                                }
                            })
                            .create()
                            .show();
                }
            }
        });

        // The listener above is already attached, so the returned dialog carries the whole
        // follow-up flow.
        return builder.create();
    }

    /**
     * Checks if this is a play store install.
     *
     * @param context the Context for retrieving the app's installer info
     * @return a boolean telling whether or not this install came from the google play store
     */
    private static boolean isPlayStoreInstall(Context context) {
        String installer = null;
        // getInstallerPackageName can throw for a package name it does not know. Any exception
        // leaves installer null, which falls through to the default.
        try {
            installer = context.getPackageManager()
                    .getInstallerPackageName(context.getPackageName());
        } catch (Exception ignored) {
        }
        // Defaults to true, so a null installer or a failed lookup counts as a Play install.
        boolean result = true;

        if (installer != null) {
            // Only the first case changes the result. The second restates the default, and an
            // unmatched installer name keeps true. For example, null gives true, the first name
            // gives false, and any other name gives true.
            switch (installer) {
                case "com.amazon.venezia":
                    result = false;
                    break;
                case "com.android.vending":
                    result = true;
                    break;
            }
        }
        return result;
    }
}
