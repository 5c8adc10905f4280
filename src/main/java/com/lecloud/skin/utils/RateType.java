/*
 * Maps bitrate type codes to display names through one lazily created shared instance. It also
 * orders a list of codes into fixed quality slots, from highest to lowest, for display. setRateMap
 * can add to or override the built-in table, and RateTypeSort looks up each code through
 * getRateName.
 */
package com.lecloud.skin.utils;

import java.util.HashMap;
import java.util.Locale;

public class RateType {

	private final HashMap<String, String> mRateTypeMap;

	/**
	 * Created on the first getInstace call and reused after that.
	 */
	private static RateType mInstance;

	private RateType() {
		mRateTypeMap = new HashMap<String, String>();
		mRateTypeMap.put("10", "流畅");
		mRateTypeMap.put("13", "标清");
		mRateTypeMap.put("16", "高清");
		mRateTypeMap.put("19", "超清");
		mRateTypeMap.put("22", "720P");
		mRateTypeMap.put("25", "1080P");
		mRateTypeMap.put("28", "4 K");
	}

	/**
	 * 排序码率 return 排序后的码率 命名
	 * **/
	public String[] RateTypeSort(String[] rateType) {
		// Eight fixed slots, one per quality tier, so the result always has length 8 and unfilled
		// slots stay null; when two codes map to the same tier, the later code overwrites the
		// earlier one.
		String[] sorted = new String[8];
		for (int j = 0; j < rateType.length; j++) {
			String name = getRateName(rateType[j]);
			// Codes missing from the map are skipped, which leaves their tier empty.
			if (name == null) {
				continue;
			}
			// Locale.ROOT keeps the lowercasing the same on every device locale, e.g. "1080P"
			// becomes "1080p".
			String lowerName = name.toLowerCase(Locale.ROOT);
			/** 排序 4k --> 1080P--> 720P-->原画-->超清-->高清-->标清-->流畅**/
			if (lowerName.contains("4 k")) {
				// Each slot holds "code;name", e.g. code 25 gives "25;1080P" in slot 1, and
				// callers split it on ";".
				sorted[0] = rateType[j] + ";" + name;
			} else if (lowerName.contains("1080p")) {
				sorted[1] = rateType[j] + ";" + name;
			} else if (lowerName.contains("720p")) {
				sorted[2] = rateType[j] + ";" + name;
			}  else if (name.contains("原画")) {
				sorted[3] = rateType[j] + ";" + name;
			}else if (name.contains("超清")) {
				sorted[4] = rateType[j] + ";" + name;
			} else if (name.contains("高清")) {
				sorted[5] = rateType[j] + ";" + name;
			} else if (name.contains("标清")) {
				sorted[6] = rateType[j] + ";" + name;
			} else if (name.contains("流畅")) {
				sorted[7] = rateType[j] + ";" + name;
			}
		}
		return sorted;
	}

	public static RateType getInstace() {
		if (mInstance == null) {
			mInstance = new RateType();
		}
		return mInstance;
	};

	public void setRateMap(HashMap<String, String> rateTypeMap) {
		// Adds new codes and replaces the names of codes already present.
		mRateTypeMap.putAll(rateTypeMap);
	}

	public String getRateName(String rateType) {
		// Returns null for an unknown code, which RateTypeSort uses to skip it.
		return mRateTypeMap.containsKey(rateType) 
				? mRateTypeMap.get(rateType) : null;
	}
}
