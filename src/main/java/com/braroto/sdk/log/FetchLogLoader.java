/*
 * Writes the SDK's collected log text to player_log.txt in a log folder, preferring the directory
 * from getSdPath and falling back to getDirPath, then shows a toast with the saved path, a no-log
 * notice or a failure notice. One instance is kept per process, created lazily under a lock. It
 * returns the written file, or null when nothing was written or writing failed.
 */
package com.braroto.sdk.log;

import android.content.Context;
import android.widget.Toast;

import com.lecloud.common.base.util.FileHelper;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Collects the SDK's play log into a file (log/player_log.txt in the app's external files, else its
 * files) when asked.
 */
public class FetchLogLoader {

	private static FetchLogLoader sInstance;

	private final Context mContext;

	private FetchLogLoader(Context context) {
		mContext = context;
	}

	public static synchronized FetchLogLoader getInstance(Context context) {
		if (sInstance == null) {
			// Keeping the application context means the static instance holds on to no activity.
			sInstance = new FetchLogLoader(context.getApplicationContext());
		}
		return sInstance;
	}

	public File fetchLog() {
		File dir = FileHelper.getSdPath(mContext, "log");
		if (dir == null) {
			dir = FileHelper.getDirPath(mContext, "log");
		}
		try {
			File file = FileHelper.writeFile(LogUtils.getLog(), new File(dir, "player_log.txt"));
			// A null result from writeFile is reported as there being no play log yet.
			Toast.makeText(mContext, file == null ? "暂无播放日志" : "播放日志已保存：" + file.getAbsolutePath(),
					Toast.LENGTH_SHORT).show();
			return file;
		} catch (IOException e) {
			Logger.e("FetchLogLoader", "fetchLog", e);
			Toast.makeText(mContext, "播放日志保存失败", Toast.LENGTH_SHORT).show();
			return null;
		}
	}
}
