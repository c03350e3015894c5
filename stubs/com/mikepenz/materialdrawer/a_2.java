package com.mikepenz.materialdrawer;

import com.mikepenz.materialdrawer.c.j;

/**
 * Stand-in for the drawer library's account header: the profile shown at the drawer's head.
 */
public class a_2 {
    final j profile;

    a_2(j profile) {
        this.profile = profile;
    }
}
