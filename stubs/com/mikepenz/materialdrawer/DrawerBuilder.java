/*
 * Unlike the library, whose drawer sits in a DrawerLayout that also opens with an edge swipe,
 * slides in and dims the content behind it, this panel only appears at once when the toolbar's
 * navigation button is tapped, with no swipe, animation or dimming.
 */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the drawer library's drawer builder. build() lays a hidden panel over the activity's
 * content: the header's profile name at its head, the main items below it and the sticky items at
 * its foot. The toolbar's navigation button opens it.
 */
public class DrawerBuilder {
    private Activity activity;
    private AccountHeader header;
    private Toolbar toolbar;
    private final List<PrimaryDrawerItem> items = new ArrayList<>();
    private final List<PrimaryDrawerItem> stickyItems = new ArrayList<>();

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withAccountHeader(AccountHeader header) {
        this.header = header;
        return this;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder addDrawerItems(PrimaryDrawerItem... items) {
        this.items.addAll(Arrays.asList(items));
        return this;
    }

    public DrawerBuilder addStickyDrawerItems(PrimaryDrawerItem item) {
        stickyItems.add(item);
        return this;
    }

    public Drawer build() {
        final LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        float density = activity.getResources().getDisplayMetrics().density;
        panel.setElevation(16 * density);
        panel.setVisibility(View.GONE);
        Drawer drawer = new Drawer(panel, items.isEmpty() ? 0 : items.get(0).identifier);

        if (header != null) {
            TextView head = new TextView(activity);
            head.setText(header.profile.name);
            head.setTextSize(20);
            head.setTextColor(Color.WHITE);
            head.setBackgroundColor(Color.DKGRAY);
            head.setPadding((int) (16 * density), (int) (48 * density), 0, (int) (16 * density));
            panel.addView(head);
        }
        for (PrimaryDrawerItem item : items) {
            panel.addView(drawer.row(item));
        }
        panel.addView(new View(activity), new LinearLayout.LayoutParams(0, 0, 1));
        for (PrimaryDrawerItem item : stickyItems) {
            panel.addView(drawer.row(item));
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(panel, new FrameLayout.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.MATCH_PARENT));

        if (toolbar != null) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    panel.setVisibility(View.VISIBLE);
                }
            });
        }
        return drawer;
    }
}
