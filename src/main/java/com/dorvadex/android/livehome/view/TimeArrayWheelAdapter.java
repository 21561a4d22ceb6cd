package com.dorvadex.android.livehome.view;

import android.content.Context;

/**
 * The simple WheelView adapter.
 * 
 * @param <T>
 *            the element type
 */
public class TimeArrayWheelAdapter<T> extends TimeAbstractWheelTextAdapter {

	// items
	private T items[];

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public TimeArrayWheelAdapter(Context context, T items[]) {
		super(context);

		// The array is kept, not copied.
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range and negative indexes return null instead of throwing; a null element still
		// fails at toString.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
