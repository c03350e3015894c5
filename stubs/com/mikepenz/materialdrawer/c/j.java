package com.mikepenz.materialdrawer.c;

/**
 * Stand-in for the drawer library's profile: the name shown at the drawer's head.
 */
public class j {
    public String name;

    public j a(String name) {
        this.name = name;
        return this;
    }
}
