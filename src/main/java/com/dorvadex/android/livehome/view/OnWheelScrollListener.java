package com.dorvadex.android.livehome.view;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called whenever the wheel's scrolling starts
 * The onScrollingFinished() method is called whenever the wheel's scrolling ends
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
