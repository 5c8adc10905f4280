/*
 * A HashMap whose put ignores null, empty and "-" values, leaving any earlier value for that key
 * in place.
 */
package com.braroto.sdk.bi;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Parameter map that skips empty and "-" values.
 */
public class TrackerParamMap extends HashMap<String, String> {

    @Override
    public String put(String key, String value) {
        if (TextUtils.isEmpty(value) || "-".equals(value)) {
            value = "";
        } else {
            return super.put(key, value);
        }
        // For a skipped value it returns "" rather than the previous mapping.
        return value;
    }

}
