/*
 * Wraps one private SharedPreferences file, named at construction, for reading and writing
 * strings.
 */
package com.lecloud.common.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by name.
 */
public class SPHelper {

	private final SharedPreferences mPreferences;

	public SPHelper(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so the value is stored when putString returns.
		mPreferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		// A key that was never written reads as null.
		return mPreferences.getString(key, null);
	}
}
