/*
 * Holds the display data for one list row: a title and optional subtitle, an icon bitmap with its
 * size and right margin, and either a target class or click listeners that decide what a tap does.
 * Each of the three constructors fills a different subset of fields and leaves the rest at Java
 * defaults.
 */
package khronos.andqr.model;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;

/**
 * ListItem defines an item in a list.
 */
public final class ListItem {
    public String title, subtitle;
    public Bitmap icon;
    /**
     * Set only by the constructor that takes a Class, and null otherwise.
     */
    public Class<?> targetClass;
    public SparseArray extras;
    public int imageWidth, imageHeight, imageRightMargin;
    /**
     * Set by the full constructor and by the title, icon and listener one. The Class constructor
     * leaves it null.
     */
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public ListItem(String title, String subtitle, Bitmap icon, SparseArray extras, int imageWidth,
                    int imageHeight, View.OnClickListener clickListener,
                    View.OnLongClickListener longClickListener) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.extras = extras;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // Only this constructor sets imageRightMargin, to 15. The two short constructors leave
        // imageRightMargin, imageWidth and imageHeight at 0, and extras at null.
        this.imageRightMargin = 0x0000000f;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public ListItem(String title, Bitmap icon, Class<?> targetClass) {
        this.title = title;
        this.icon = icon;
        this.targetClass = targetClass;
    }

    public ListItem(String title, Bitmap icon, View.OnClickListener clickListener) {
        this.title = title;
        this.icon = icon;
        this.clickListener = clickListener;
    }
}
