package com.dorvadex.android.livehome.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that also hands every touch to the screen's GestureDetector, so a sideways fling
 * over the scrolling rows still reaches the screen's onFling, which turns the ViewFlipper page.
 * Up and down drags scroll as in any ScrollView.
 */
public class FriendlyScrollView extends ScrollView {

	private GestureDetector gestureDetector;

	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
