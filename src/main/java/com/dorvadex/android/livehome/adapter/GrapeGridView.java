package com.dorvadex.android.livehome.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the smart-box home tiles (indoor temperature, humidity, comfort, air quality);
 * SmartBoxHomeAdapter sizes its tiles for the two columns the layout gives it.
 */
public class GrapeGridView extends GridView {

	public GrapeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
