// Stand-in for the iResearch video analytics SDK: the ids of this install.
package cn.com.iresearch.mvideotracker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IRVideo {

	private static IRVideo sInstance;

	private final SharedPreferences mPreferences;

	private String mUaid;

	private IRVideo(Context context) {
		mPreferences = context.getSharedPreferences("irvideo", Context.MODE_PRIVATE);
	}

	public static synchronized IRVideo getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new IRVideo(context);
		}
		return sInstance;
	}

	/** The analytics account id of the app (kept once made). */
	public String getUaid() {
		return id("uaid");
	}

	public void init(String uaid) {
		mUaid = uaid;
	}

	String uaid() {
		return mUaid;
	}

	/** The id of this install (kept once made). */
	public String getUid() {
		return id("uid");
	}

	private String id(String key) {
		String id = mPreferences.getString(key, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			mPreferences.edit().putString(key, id).commit();
		}
		return id;
	}
}
