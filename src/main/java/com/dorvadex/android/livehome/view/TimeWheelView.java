/*
 * Lets the timer screens use their own adapter and listener types with the wheel. Each method
 * wraps its argument in the matching WheelView type, and that wrapper forwards every call to the
 * argument.
 */
package com.dorvadex.android.livehome.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zallalio.android.livehome.R;

/**
 * 定时小时滚轮: the hour picker of the timer screens. It is a WheelView that takes the
 * TimeWheelViewAdapter and TimeOnWheel* listener types of those screens and marks the middle
 * row with its own band.
 */
public class TimeWheelView extends WheelView {

	public TimeWheelView(Context context, AttributeSet attrs) {
		// Hands the protected WheelView constructor the time_wheel_val band, in place of the
		// wheel_val band that the plain constructor uses.
		super(context, attrs, R.drawable.time_wheel_val);
	}

	public void setViewAdapter(final TimeWheelViewAdapter adapter) {
		// The wrapper keeps the given adapter and asks it for the count on each call, so rows
		// added to its list still reach the wheel.
		setViewAdapter(new WheelViewAdapter() {
			public View getItem(int index, View cachedView, ViewGroup parent) {
				return adapter.getItem(index, cachedView, parent);
			}

			public int getItemsCount() {
				return adapter.getItemsCount();
			}

			public View getEmptyItem(View convertView, ViewGroup parent) {
				return adapter.getEmptyItem(convertView, parent);
			}

			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}
		});
	}

	public void addChangingListener(final TimeOnWheelChangedListener listener) {
		addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The listener gets TimeWheelView.this rather than the wheel argument, so timer
				// screens get their own wheel type back.
				listener.onChanged(TimeWheelView.this, oldValue, newValue);
			}
		});
	}

	public void addScrollingListener(final TimeOnWheelScrollListener listener) {
		addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				listener.onScrollingStarted(TimeWheelView.this);
			}

			public void onScrollingFinished(WheelView wheel) {
				listener.onScrollingFinished(TimeWheelView.this);
			}
		});
	}
}
