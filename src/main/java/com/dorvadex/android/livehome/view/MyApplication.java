package com.dorvadex.android.livehome.view;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

/**
 * The application: keeps the open screens so that exit() can close them all.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	// Screens the user has already closed are dropped first, so the list keeps none of them.
	public void addActivity(Activity activity) {
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	// 关闭所有已打开的界面
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
