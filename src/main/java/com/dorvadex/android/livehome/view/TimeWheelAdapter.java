package com.dorvadex.android.livehome.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter of the hour and minute wheels of the aircon timer: one centred text row per string of
 * the list. The list is kept, not copied, and its size is read each time, so strings added after
 * the adapter is set show up on the wheel.
 */
public class TimeWheelAdapter implements WheelViewAdapter {

	private static final int TEXT_SIZE = 22;

	private List<String> items;

	private Context context;

	public TimeWheelAdapter(List<String> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView text = (TextView) cachedView;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TEXT_SIZE);
		}
		text.setText(items.get(index));
		return text;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	// The wheel reads the list itself, so there is nothing to tell observers.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
