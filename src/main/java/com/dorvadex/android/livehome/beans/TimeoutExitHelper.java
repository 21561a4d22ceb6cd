/*
 * Finishes the owning Activity if a refresh is not confirmed within 40 seconds.
 * activityStartRefresh raises the flag and posts the runnable on the main looper, and
 * activityTimeReset clears the flag and removes the runnable. If the runnable fires while the flag
 * is still raised, it clears the flag and sets result code 55 with an intent carrying TIMEOUT
 * true, OFFLINE false and the stored position, then calls finish().
 */
package com.dorvadex.android.livehome.beans;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TimeoutExitHelper {
	
	private static final String TAG = "TimeoutExitHelper";
	private final Activity mActivity;
	private Handler mHandler;
	private volatile boolean isStartRefresh;
	/**
	 * Delay in milliseconds handed to postDelayed.
	 */
	private int timeoutValue = 40 * 1000;
	private int position;

	private Runnable onBackTimeRunnable = new Runnable() {
		public void run() {
			// The flag is checked again here, so a run that happens after activityTimeReset does
			// nothing.
			if (isStartRefresh) {
				Log.d(TAG, mActivity.getClass().getSimpleName() + ":Response timeout, finish() ");
				isStartRefresh = false;
				Intent intent=new Intent();
				intent.putExtra("OFFLINE", false);
				intent.putExtra("position", position);
				intent.putExtra("TIMEOUT", true);
				mActivity.setResult(55, intent);
				mActivity.finish();
			}
		}
	};

	public TimeoutExitHelper(Activity activity) {
		mActivity = activity;
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	public TimeoutExitHelper(Activity activity, int position) {
		mActivity = activity;
		mHandler = new Handler(Looper.getMainLooper());
		this.position = position;
	}

	public void activityStartRefresh() {
		Log.d(TAG, mActivity.getClass().getSimpleName() + ": activityStartRefresh ");
		isStartRefresh = true;
		mHandler.postDelayed(onBackTimeRunnable, timeoutValue);
	}

	public void activityTimeReset() {
		if (isStartRefresh) {
			Log.d(TAG, mActivity.getClass().getSimpleName() + ": activityTimeReset ");
			isStartRefresh = false;
			mHandler.removeCallbacks(onBackTimeRunnable);
		}
	}
}
