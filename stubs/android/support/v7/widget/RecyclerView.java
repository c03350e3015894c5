package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Stand-in for the support library's RecyclerView: a vertical list that scrolls, built on the
 * framework's ListView. Its adapter a makes and binds row holders u; the adapter's observers a_4
 * redraw the list whenever rows change. A reversed LinearLayoutManager draws the first row
 * lowest.
 */
public class RecyclerView extends ListView {
    private boolean reverseLayout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(g layoutManager) {
        reverseLayout = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).reverseLayout;
        setStackFromBottom(reverseLayout);
    }

    public void setItemAnimator(af animator) {
    }

    public void setAdapter(final a adapter) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.f_();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                u holder = adapter.a(parent, 0);
                adapter.a(holder, reverseLayout ? getCount() - 1 - position : position);
                return holder.itemView;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.a_4.registerObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.a_4.unregisterObserver(observer);
            }
        });
    }

    /** Lays the rows out again. */
    public void b() {
        requestLayout();
    }

    /** The adapter: a(holder, position) binds, a(parent, type) makes a holder, f_() counts. */
    public abstract static class a {
        public final b a_4 = new b();

        public abstract void a(u holder, int position);

        public abstract u a(ViewGroup parent, int viewType);

        public abstract int f_();

        /** Rows inserted. */
        public final void a(int start, int count) {
            a_4.b();
        }

        /** Rows removed. */
        public final void b(int start, int count) {
            a_4.c(start, count);
        }
    }

    /** The adapter's observers. */
    public static final class b extends DataSetObservable {
        /** All rows changed. */
        public void b() {
            notifyChanged();
        }

        /** Rows changed. */
        public void a(int start, int count) {
            notifyChanged();
        }

        /** Rows removed. */
        public void c(int start, int count) {
            notifyChanged();
        }
    }

    /** A row holder. */
    public static class u {
        public final View itemView;

        public u(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class g {
    }

    public abstract static class LayoutManager extends g {
    }
}
