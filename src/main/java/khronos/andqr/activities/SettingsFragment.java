/*
 * Builds the settings screen from two preference resources, with an "about" category inserted
 * between them, and shows the app's version name in the preference keyed "versionNumber". The two
 * list preferences get summaries that show the stored value. A shared static listener updates
 * these summaries on each change, and is also called once at bind time to show the current value.
 */
package khronos.andqr.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.github.machinarius.preferencefragment.PreferenceManagerCompat;

public final class SettingsFragment extends PreferenceFragment {

    public static Fragment newInstance() { return new SettingsFragment(); }

    private static Preference.OnPreferenceChangeListener summaryListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference)preference;
                int index = listPreference.findIndexOfValue(stringValue);
                // findIndexOfValue returns -1 when the value is not one of the entry values, and
                // then the summary is cleared. For example, a key that was never saved is read as
                // "", so it gets no summary.
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);} else {
                preference.setSummary(stringValue); }
            // Returning true accepts the change, so the new value is stored.
            return true; }};

    private static void bindSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryListener);
        // Calling the listener directly runs it on the stored value, so the summary is right
        // before any change happens.
        summaryListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), "")); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get global context as a non-Activity ref
        Context context = getActivity().getApplicationContext();

        addPreferencesFromResource(khronos.andqr.R.xml.pref_general);

        // Bind the summaries of EditText/List/Dialog/Ringtone preferences to their values. When their values change, their summaries are updated
        bindSummary(findPreference("errorCorrection_list"));
        bindSummary(findPreference("dimensions_list"));

        // Add 'about' header
        PreferenceCategory preferenceHeaderAbout = new PreferenceCategory(context);
        preferenceHeaderAbout.setTitle(context.getString(khronos.andqr.R.string.settings_header_about));
        // The order matters: this category is appended after the general entries, so the entries
        // added by the next resource follow it.
        PreferenceManagerCompat.getPreferenceScreen(mPreferenceManager).addPreference(preferenceHeaderAbout);

        addPreferencesFromResource(khronos.andqr.R.xml.pref_notification);

        try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                String versionName = info.versionName;
                findPreference("versionNumber").setSummary(versionName); }
        catch (PackageManager.NameNotFoundException ignored) {
                // If the lookup fails, the version preference keeps the summary from its resource,
                // and only a log entry is written.
                Crashlytics.log(Log.ERROR, "AndQR", "Unable to get application version number"); } }
}
