package com.dorvadex.android.livehome.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
	
    /**
     * 
     * @param index the item index
     * @param cachedView the cached view
     * @param parent the parent view
     * @return the view here!
     */
    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Gets a view that will be displayed in the wheel in case of there are no items
     * @param convertView the old view that should be reused if possible
     * @param parent the parent that that the view will be attached to
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer to be registered
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via
	 * {@link #registerDataSetObserver}.
	 * @param observer the object to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

}
