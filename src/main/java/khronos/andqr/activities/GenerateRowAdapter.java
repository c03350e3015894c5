/*
 * Shows ListItem rows in a RecyclerView, binding each item's title, subtitle, icon, size, click
 * handlers and extras into a recycler_row view. Rows are found by the extras stored on each item,
 * mainly the wifi_uniqueIdentifier and wifi_level keys, which every lookup method compares with
 * equals in a linear scan. All methods share the items list the constructor receives, and they
 * change it in place. The insert, remove and sort methods send their own change notifications;
 * updateTag does not.
 */
package khronos.andqr.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import khronos.andqr.R;
import khronos.andqr.model.ListItem;

public final class GenerateRowAdapter extends RecyclerView.Adapter {
	
	/**
	 * The caller's own list, stored by reference; a null entry is bound as a hidden row.
	 */
	public ArrayList<ListItem> items;
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates RowHolder instances.
		RowHolder mHolder = (RowHolder) holder;
		final ListItem item = items.get(position);
		if(item != null){
			mHolder.container.setVisibility(View.VISIBLE);
			// A null title leaves whatever text the recycled view already showed.
			if(item.title != null)mHolder.title.setText(item.title);
			if(item.subtitle != null) {
				mHolder.description.setText(item.subtitle);
				mHolder.description.setVisibility(View.VISIBLE);
				// With a subtitle, the title sits at the bottom start above the description;
				// without one, it is centred vertically in the row.
				mHolder.title.setGravity(Gravity.START|Gravity.BOTTOM);
			}else {
				mHolder.description.setVisibility(View.GONE);
				mHolder.title.setGravity(Gravity.CENTER_VERTICAL);
			}
			if(item.icon != null) mHolder.image.setImageBitmap(item.icon);
			// The explicit listener wins, then the target activity; otherwise the listener is
			// cleared, so a recycled row keeps no handler from an earlier item.
			if(item.clickListener != null) mHolder.container.setOnClickListener(item.clickListener);
			else if(item.targetClass != null) mHolder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Context ctx = arg0.getContext();
					ctx.startActivity(new Intent(ctx,item.targetClass));
				}
			});
			else mHolder.container.setOnClickListener(null);
			if(item.longClickListener != null)mHolder.container.setOnLongClickListener(item.longClickListener);
			else mHolder.container.setOnLongClickListener(null);
			if(item.extras != null) {
				for(int i = 0; i < item.extras.size(); i++) {
					int key = item.extras.keyAt(i);
					Object obj = item.extras.get(key);
					// Each extra becomes a view tag under the same resource key, so code holding
					// the container can read it with getTag(key).
					mHolder.container.setTag(key, obj);
				}
			}
			// A width, height or right margin of 0 or below keeps the layout's own setting.
			if(item.imageWidth > 0 && item.imageHeight > 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.imageWidth,item.imageHeight);
				if(item.imageRightMargin > 0)params.rightMargin = item.imageRightMargin;
				mHolder.image.setLayoutParams(params);
			}
		}else {
			mHolder.container.setVisibility(View.GONE);
			// A null item gives a row that takes no space, and the event is logged as a warning.
			Crashlytics.log(Log.WARN, "AndQR", "Invisible row being created in the RecyclerView.");
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		// The second argument is the view type RecyclerView passes; it is unused, so every row
		// inflates the same layout.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row, parent, false);
		RecyclerView.ViewHolder holder = new RowHolder(v);
		return holder;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	public GenerateRowAdapter(ArrayList<ListItem> items){
		this.items = items;
	}
	
	/**
	 * Returns the wifi_level extra, as text, of the first item whose unique identifier equals the
	 * argument, or "" when none matches; the argument must be non-null because equals is called on
	 * it.
	 */
	public final String getLevel(Object wifiScanResultUniqueId){
		for(int i = 0; i < items.size(); i++){
			ListItem item = items.get(i);
			Object extra = item.extras.get(R.id.wifi_uniqueIdentifier);
			if(extra != null && wifiScanResultUniqueId.equals(extra)){
				return item.extras.get(R.id.wifi_level).toString();
			}
		}
		return "";
	}
	
	/**
	 * Uses the same identifier match as getLevel and stops at the first hit.
	 */
	public final boolean contains(Object wifiScanResultUniqueId){
		for(int i = 0; i < items.size(); i++){
			Object extra = items.get(i).extras.get(R.id.wifi_uniqueIdentifier);
			if(extra != null && wifiScanResultUniqueId.equals(extra)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes only the first item whose extra under key equals value. Removing index 0 sends a
	 * full data-changed notice; any other index sends a one-row removal. Returns whether a row was
	 * removed.
	 */
	public final boolean removeByTag(int key, Object value){
		boolean removed = false;
		for(int i = 0; i < items.size(); i++){
			Object extra = items.get(i).extras.get(key);
			if(extra != null && value.equals(extra)){
				items.remove(i);
				if(i == 0){
					mObservable.notifyChanged();
					removed = true;
					break;
				}else {
					mObservable.notifyItemRangeRemoved(i, 1);
					removed=true;
					break;
				}
			}
		}
		return removed;
	}
	
	/**
	 * Returns the first matching index, or -1 when no item has that identifier.
	 */
	public final int indexOf(Object wifiScanResultUniqueId){
		for(int i = 0; i < items.size(); i++){
			Object extra = items.get(i).extras.get(R.id.wifi_uniqueIdentifier);
			if(extra != null && wifiScanResultUniqueId.equals(extra)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Redraws the row at position in place, as after its level and icon changed.
	 */
	public final void refreshItem(int position) {
		mObservable.notifyItemRangeChanged(position, 1);
	}
	
	/**
	 * Stores value under key in the first matching item's extras and sends no notification;
	 * refreshItem(indexOf(id)) redraws that row.
	 */
	public final boolean updateTag(int key, Object value, Object wifiScanResultUniqueId){
		for(int i = 0; i < items.size(); i++){
			ListItem item = items.get(i);
			Object extra = item.extras.get(R.id.wifi_uniqueIdentifier);
			if(extra != null && wifiScanResultUniqueId.equals(extra)){
				item.extras.put(key, value);
				items.set(i, item);
				return true;
			}
		}
		return false;
	}
	
	public final void addItems(ArrayList<ListItem> list) {
		if(list.size() > 0) {
			// The start position is the first new index. With 4 items and 2 new ones,
			// notifyItemRangeInserted(4, 2) is called; with no items yet it is 0. An empty list changes nothing.
			int pos = items.size();
			for(ListItem item: list)items.add(item);
			Crashlytics.log(Log.DEBUG, "AndQR", "Adding items. Start position: "+pos+" Number of elements: "+list.size());
			notifyItemRangeInserted(pos, list.size());
		}
	}
	
	/**
	 * Sorts rows by ascending wifi_level, read as an Integer or parsed from a String, then
	 * notifies when any row moved.
	 */
	public final void sortItems(){
		// A shallow copy that keeps the order from before the sort, for the position check below.
		ArrayList<ListItem> itemsCopy = (ArrayList<ListItem>) items.clone();
		Collections.sort(items, new Comparator(){

			@Override
			public int compare(Object lhs, Object rhs) {
				ListItem lhsItem = (ListItem)lhs;
				ListItem rhsItem = (ListItem)rhs;
				Object lhsTag = lhsItem.extras.get(R.id.wifi_level);
				Object rhsTag = rhsItem.extras.get(R.id.wifi_level);
				Integer lhsI,rhsI;
				if (lhsTag instanceof String) lhsI = Integer.parseInt((String)lhsTag);
				else if(lhsTag instanceof Integer) lhsI = (Integer)lhsTag;
				else {
					lhsI = (Integer)lhsTag;
					Crashlytics.log(Log.ERROR, "AndQR", "Unknown tag type when sorting");
				}
				if (rhsTag instanceof String) rhsI = Integer.parseInt((String)rhsTag);
				else if(rhsTag instanceof Integer) rhsI = (Integer)rhsTag;
				else {
					rhsI = (Integer)rhsTag;
					Crashlytics.log(Log.ERROR, "AndQR", "Unknown tag type when sorting");
				}
				// Ascending order: levels "-70" and "-40" parse to -70 and -40, so the -70 row
				// comes first.
				return lhsI.compareTo(rhsI);
			}
			
		});
		Crashlytics.log(Log.DEBUG, "AndQR", "Done sorting!");
		// Refresh the list whenever an item changed its position
		for(int i = 0; i < itemsCopy.size(); i++) {
			int oldPos = i;
			// The new position comes from looking up the row's identifier in the list that is now
			// sorted.
			int newPos = indexOf(itemsCopy.get(i).extras.get(R.id.wifi_uniqueIdentifier).toString());
			Crashlytics.log(Log.DEBUG,"AndQR", "Updating item pos for "+itemsCopy.get(i).title+" Old: "+oldPos+" New:"+newPos);
			if(oldPos!=newPos){
				mObservable.notifyChanged();
			}
		}
		
	}

	/**
	 * Finds the four row views once for each inflated row, so binding does no further lookups.
	 */
	static final class RowHolder extends RecyclerView.ViewHolder {
		LinearLayout container;
		TextView title,description;
		ImageView image;
		
		RowHolder(View v) {
			super(v);
			container = (LinearLayout)v.findViewById(R.id.GenerateViews_parent);
			title = (TextView)v.findViewById(R.id.GenerateViews_title);
			description = (TextView)v.findViewById(R.id.GenerateViews_description);
			image = (ImageView)v.findViewById(R.id.GenerateViews_image);
		}
	}
}
