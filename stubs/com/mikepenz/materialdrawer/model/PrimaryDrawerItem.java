package com.mikepenz.materialdrawer.model;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * Stand-in for the drawer library's primary item: an identifier, a name, an icon and the
 * listener onDrawerItemClickListener that runs when it is tapped.
 */
public class PrimaryDrawerItem implements IDrawerItem {
    public long identifier;
    public int nameRes;
    public int iconRes;
    public Drawer.OnDrawerItemClickListener onDrawerItemClickListener;

    public PrimaryDrawerItem withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    public PrimaryDrawerItem withName(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public PrimaryDrawerItem withIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }
}
