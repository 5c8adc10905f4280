/*
 * Hands out whatever CDEHelper.newInstance returns for the current application, and calls init
 * only when that instance differs from the one handed out last time.
 */
package com.lecloud.common.cde;

import android.app.ActivityThread;

/**
 * The SDK's entry to the CDN proxy: the one CDEHelper of the process (on the application's
 * context), started the first time it is asked for, and again after a destory.
 */
public class LeCloud {

	private static CDEHelper sCDEHelper;

	public static synchronized CDEHelper getCDEHelper() {
		CDEHelper helper = CDEHelper.newInstance(ActivityThread.currentApplication());
		if (helper != sCDEHelper) {
			sCDEHelper = helper;
			helper.init();
		}
		return helper;
	}
}
