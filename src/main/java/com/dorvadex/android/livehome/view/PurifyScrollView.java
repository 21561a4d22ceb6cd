/*
 * ScrollView that stops intercepting touch events while PurifySettingActivity.hasScrollView is
 * false, so a dial inside it receives drags; otherwise it scrolls as usual.
 */
package com.dorvadex.android.livehome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dorvadex.android.livehome.activity.PurifySettingActivity;

public class PurifyScrollView extends ScrollView {
	
	PurifySettingActivity mContext;
	
	public PurifyScrollView(PurifySettingActivity context) {
		super(context);
		mContext = context;
	}

	
	public PurifyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		return mContext.hasScrollView?super.onInterceptTouchEvent(ev):false;
	}
	

}
