package com.mikepenz.materialdrawer.model.interfaces;

/**
 * Stand-in for the drawer library's item type, handed to item click listeners.
 */
public interface IDrawerItem {
}
