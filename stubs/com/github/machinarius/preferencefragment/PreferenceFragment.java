package com.github.machinarius.preferencefragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Stand-in for a preference screen fragment on the support fragment: addPreferencesFromResource
 * adds the preferences of an XML file, findPreference finds one, mPreferenceManager is its
 * preference manager. The framework's preference manager keeps the values in the default shared
 * preferences and lists the screen.
 */
public class PreferenceFragment extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;
    public PreferenceManager mPreferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        ListView list = new ListView(getActivity());
        PreferenceManagerCompat.getPreferenceScreen(mPreferenceManager).bind(list);
        return list;
    }

    public void addPreferencesFromResource(int preferencesResId) {
        PreferenceScreen screen = mPreferenceManager.inflateFromResource(getActivity(), preferencesResId,
                PreferenceManagerCompat.getPreferenceScreen(mPreferenceManager));
        PreferenceManagerCompat.call(mPreferenceManager, "setPreferences",
                new Class<?>[]{PreferenceScreen.class}, screen);
    }

    public Preference findPreference(CharSequence key) {
        return mPreferenceManager.findPreference(key);
    }
}
