package com.b.a.a;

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
 * Stand-in for a preference screen fragment on the support fragment: c(xmlId) adds the
 * preferences of an XML file, a(key) finds one, a_5 is its preference manager. The framework's
 * preference manager keeps the values in the default shared preferences and lists the screen.
 */
public class a extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;
    public PreferenceManager a_5;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a_5 = new PreferenceManager(g(), FIRST_REQUEST_CODE);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        ListView list = new ListView(g());
        b.a(a_5).bind(list);
        return list;
    }

    public void c(int preferencesResId) {
        PreferenceScreen screen = a_5.inflateFromResource(g(), preferencesResId, b.a(a_5));
        b.call(a_5, "setPreferences", new Class<?>[]{PreferenceScreen.class}, screen);
    }

    public Preference a(CharSequence key) {
        return a_5.findPreference(key);
    }
}
