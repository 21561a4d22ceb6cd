package com.dorvadex.android.livehome.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the text adapters of the hour wheels: each row shows getItemText(index). A row is the
 * inflated itemResource with its text in the TextView itemTextResource, or a plain centred
 * TextView when no resource is given. Subclasses give the count and the texts.
 */
public abstract class TimeAbstractWheelTextAdapter implements TimeWheelViewAdapter {

	// 行文字大小
	private static final int DEFAULT_TEXT_SIZE = 20;

	protected Context context;

	protected LayoutInflater inflater;

	protected int itemResourceId;

	protected int itemTextResourceId;

	protected TimeAbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected TimeAbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			if (itemResourceId != 0) {
				convertView = inflater.inflate(itemResourceId, parent, false);
			} else {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setTextSize(DEFAULT_TEXT_SIZE);
				convertView = text;
			}
		}
		TextView text = (TextView) (itemTextResourceId != 0 ? convertView.findViewById(itemTextResourceId)
				: convertView);
		text.setText(getItemText(index));
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	// The wheel reads the count and the texts itself, so there is nothing to tell observers.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
