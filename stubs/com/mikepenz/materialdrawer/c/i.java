package com.mikepenz.materialdrawer.c;

import com.mikepenz.materialdrawer.c_2;

/**
 * Stand-in for the drawer library's primary item: an identifier, a name, an icon and the
 * listener h_2 that runs when it is tapped.
 */
public class i implements com.mikepenz.materialdrawer.c.a.a {
    public long identifier;
    public int nameRes;
    public int iconRes;
    public c_2.a h_2;

    public i a(long identifier) {
        this.identifier = identifier;
        return this;
    }

    public i b(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public i a(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }
}
