package com.mikepenz.materialdrawer;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * Stand-in for the drawer library's drawer: a panel over the activity's content. isDrawerOpen() says
 * whether it is open, closeDrawer() closes it and getCurrentSelection() gives the identifier of the
 * selected item.
 */
public class Drawer {
    /** Runs when an item is tapped; returning true keeps the drawer open. */
    public interface OnDrawerItemClickListener {
        boolean onItemClick(View view, IDrawerItem item);
    }

    final View panel;
    private long selected;

    Drawer(View panel, long selected) {
        this.panel = panel;
        this.selected = selected;
    }

    public boolean isDrawerOpen() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void closeDrawer() {
        panel.setVisibility(View.GONE);
    }

    public long getCurrentSelection() {
        return selected;
    }

    /** Makes the row of an item: tapping it selects the item, runs its listener and closes the drawer. */
    View row(final PrimaryDrawerItem item) {
        TextView row = new TextView(panel.getContext());
        row.setText(item.nameRes);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        int padding = (int) (16 * panel.getResources().getDisplayMetrics().density);
        row.setCompoundDrawablePadding(padding);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = item.identifier;
                if (item.onDrawerItemClickListener == null || !item.onDrawerItemClickListener.onItemClick(view, item)) {
                    closeDrawer();
                }
            }
        });
        return row;
    }
}
