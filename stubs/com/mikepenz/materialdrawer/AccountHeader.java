package com.mikepenz.materialdrawer;

import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

/**
 * Stand-in for the drawer library's account header: the profile shown at the drawer's head.
 */
public class AccountHeader {
    final ProfileDrawerItem profile;

    AccountHeader(ProfileDrawerItem profile) {
        this.profile = profile;
    }
}
