/*
 * Imitates RecyclerView with a ListView, so rows come from getView rather than a recycling layout.
 */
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
 * framework's ListView. Its Adapter makes and binds ViewHolders; the adapter's observers
 * mObservable redraw the list whenever rows change. A reversed LinearLayoutManager draws the first
 * row lowest.
 */
public class RecyclerView extends ListView {
    private boolean reverseLayout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, unlike the library's RecyclerView, which uses it to skip re-measuring.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        reverseLayout = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).reverseLayout;
        setStackFromBottom(reverseLayout);
    }

    /**
     * Ignored: rows never animate.
     */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    public void setAdapter(final Adapter adapter) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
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
                // A new holder is made for every row with view type 0. The library's RecyclerView
                // reuses holders and asks getItemViewType.
                ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
                adapter.onBindViewHolder(holder, reverseLayout ? getCount() - 1 - position : position);
                return holder.itemView;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.mObservable.registerObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.mObservable.unregisterObserver(observer);
            }
        });
    }

    /** Lays the rows out again. */
    public void b() {
        requestLayout();
    }

    /**
     * The adapter: onBindViewHolder binds, onCreateViewHolder makes a holder, getItemCount counts.
     */
    public abstract static class Adapter {
        public final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract int getItemCount();

        /**
         * The whole list redraws here, rather than only the inserted range.
         */
        public final void notifyItemRangeInserted(int start, int count) {
            mObservable.notifyChanged();
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            mObservable.notifyItemRangeRemoved(start, count);
        }
    }

    /** The adapter's observers. */
    public static final class AdapterDataObservable extends DataSetObservable {
        public void notifyItemRangeChanged(int start, int count) {
            notifyChanged();
        }

        public void notifyItemRangeRemoved(int start, int count) {
            notifyChanged();
        }
    }

    /** A row holder. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
