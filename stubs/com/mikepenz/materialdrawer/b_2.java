package com.mikepenz.materialdrawer;

import android.app.Activity;

import com.mikepenz.materialdrawer.c.j;

/**
 * Stand-in for the drawer library's account header builder. a(profile) sets the profile and d()
 * builds the header; a(), b() and c() are the library's header style options, which this plain
 * header does not draw.
 */
public class b_2 {
    private j profile;

    public b_2 a(Activity activity) {
        return this;
    }

    public b_2 a() {
        return this;
    }

    public b_2 a(j profile) {
        this.profile = profile;
        return this;
    }

    public b_2 b() {
        return this;
    }

    public b_2 c() {
        return this;
    }

    public a_2 d() {
        return new a_2(profile);
    }
}
