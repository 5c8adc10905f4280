/*
 * Custom Application that stores the application context in a static field on creation. It also
 * keeps a list of registered activities so all of them can be finished together.
 */
package com.belvefen.fhsd.phone.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序类：保存全局上下文，登记打开的Activity，退出时统一关闭
 */
public class ActivityUtils extends Application {

	/**
	 * This field is null until onCreate runs, so getContext, and DbHelper.getHelper which calls
	 * it, see null before then.
	 */
	private static Context context;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * 登记Activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有登记的Activity
	 */
	public void finishAll() {
		// Activities already finishing are skipped. The list is then cleared so it no longer holds
		// finished activities.
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
