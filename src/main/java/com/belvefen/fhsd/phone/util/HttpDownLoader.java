/*
 * Copies an input stream into a file under the given directory and sends whole-percent progress to
 * a Handler as what 4 messages. The public static state flag lets other code cancel: the loop
 * checks it before every read, and a cancelled download is deleted and null is returned. 100 is
 * sent only once, after an uncancelled copy. state is never reset here, so it must be 0 before the
 * next download starts.
 */
package com.belvefen.fhsd.phone.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 安装包下载：把输入流写到SD卡，按百分比向 handler 发送进度（what 4, arg1 0-100）
 */
public class HttpDownLoader {
	/** 0:下载中, 1:取消下载 */
	public static int state = 0;

	/**
	 * @return 写好的文件，取消下载时为 null（已写的部分被删除）
	 */
	public static File inputSDApk(String path, String fileName, InputStream input, Handler handler,
			int length) throws IOException {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(path + fileName);
		// Always truncates an existing file of the same name; nothing is resumed.
		FileOutputStream output = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4 * 1024];
			long count = 0;
			int progress = -1;
			int len;
			while (state == 0 && (len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
				count += len;
				// The count < length test keeps 100 from being sent mid-copy; with length 0 or
				// less no progress is sent until the end.
				if (length > 0 && (int) (count * 100 / length) != progress && count < length) {
					progress = (int) (count * 100 / length);
					sendProgress(handler, progress);
				}
			}
			output.flush();
		} finally {
			output.close();
		}
		// A cancel set after the last read still deletes the finished file.
		if (state == 1) {
			file.delete();
			return null;
		}
		sendProgress(handler, 100);
		return file;
	}

	private static void sendProgress(Handler handler, int progress) {
		Message msg = new Message();
		msg.what = 4;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}
}
