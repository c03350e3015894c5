package com.mikepenz.materialdrawer.model;

/**
 * Stand-in for the drawer library's profile: the name shown at the drawer's head.
 */
public class ProfileDrawerItem {
    public String name;

    public ProfileDrawerItem withName(String name) {
        this.name = name;
        return this;
    }
}
