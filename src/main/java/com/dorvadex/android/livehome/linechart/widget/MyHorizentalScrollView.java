/*
 * A horizontal scroll view whose touch scrolling can be switched off through scrollFlag, and which
 * forwards every scroll offset change to one optional listener. When scrollFlag is false,
 * onTouchEvent returns false without calling the base class, so drags do not scroll. Scrolls made
 * from code still reach onScrollChanged.
 */
package com.dorvadex.android.livehome.linechart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 
 * 功能：自定义的水平滚动视图
 * 
 */
public class MyHorizentalScrollView extends HorizontalScrollView {

    private static final String TAG = "MyHorizentalScrollView";
    private boolean scrollFlag = true;// 标记是否滑动
    /**
     * Holds at most one listener. Setting another replaces it, and null stops forwarding.
     */
    private MyScrollViewListener scrollViewListener = null;

    public interface MyScrollViewListener {

        void onScrollChanged(MyHorizentalScrollView scrollView, int x, int y, int oldx, int oldy);

    }

    public MyHorizentalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHorizentalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizentalScrollView(Context context) {
        super(context);
    }

    public void setMyScrollViewListener(MyScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	//返回是否触发滑动手势事件，控制滑动手势的开启/禁用
        if (scrollFlag) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false leaves the event unconsumed, so the rest of the gesture is not
            // delivered here.
            return false;
        }
    }

    public boolean isScrollFlag() {
        return scrollFlag;
    }

    public void setScrollFlag(boolean scrollFlag) {
        this.scrollFlag = scrollFlag;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        Log.i("hubery", "onScrollChanged");
        if (scrollViewListener != null) {
            // The listener is called after the base handling and receives the new and old offsets.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

}
