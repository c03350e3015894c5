package com.mikepenz.materialdrawer;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.c.i;

/**
 * Stand-in for the drawer library's drawer: a panel over the activity's content. c() says whether
 * it is open, b() closes it and h() gives the identifier of the selected item.
 */
public class c_2 {
    /** Runs when an item is tapped; returning true keeps the drawer open. */
    public interface a {
        boolean a(View view, com.mikepenz.materialdrawer.c.a.a item);
    }

    final View panel;
    private long selected;

    c_2(View panel, long selected) {
        this.panel = panel;
        this.selected = selected;
    }

    public boolean c() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void b() {
        panel.setVisibility(View.GONE);
    }

    public long h() {
        return selected;
    }

    /** Makes the row of an item: tapping it selects the item, runs its listener and closes the drawer. */
    View row(final i item) {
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
                if (item.h_2 == null || !item.h_2.a(view, item)) {
                    b();
                }
            }
        });
        return row;
    }
}
