package com.mikepenz.materialdrawer;

import android.app.Activity;

import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

/**
 * Stand-in for the drawer library's account header builder. addProfiles(profile) sets the
 * profile and build() builds the header; a(), b() and c() are the library's header style options,
 * which this plain header does not draw.
 */
public class AccountHeaderBuilder {
    private ProfileDrawerItem profile;

    public AccountHeaderBuilder withActivity(Activity activity) {
        return this;
    }

    public AccountHeaderBuilder a() {
        return this;
    }

    public AccountHeaderBuilder addProfiles(ProfileDrawerItem profile) {
        this.profile = profile;
        return this;
    }

    public AccountHeaderBuilder b() {
        return this;
    }

    public AccountHeaderBuilder c() {
        return this;
    }

    public AccountHeader build() {
        return new AccountHeader(profile);
    }
}
