package com.mikepenz.materialdrawer.c.a;

/**
 * Stand-in for the drawer library's item type, handed to item click listeners.
 */
public interface a {
}
