package com.dorvadex.android.livehome.view;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the scrolling is started
 * <li>user touches wheel view</li>
 * <p>
 * The onScrollingFinished() method is called when the scrolling is finished
 * <li>user's finger is away from wheel view</li>
 * <li>wheel view stops scrolling</li>
 */
public interface TimeOnWheelScrollListener {
    
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view that started scrolling
     */
    void onScrollingStarted(TimeWheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view who finished scrolling
     */
    void onScrollingFinished(TimeWheelView wheel);

}
