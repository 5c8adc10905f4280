/*
 * Downloads one file over HTTP into a local directory and reports whole-percent progress to a
 * Handler. If part of the file is already on disk, it asks for the rest and appends it when the
 * server answers with a partial response. pause sets a volatile flag that the copy loop checks
 * before every read, so another thread can stop a download. The flag stays set until reset, so an
 * instance that was paused downloads nothing until reset is called. The return value is always the
 * local file's length, whatever the outcome.
 */
package com.belvefen.fhsd.phone.util;

import android.content.Context;
import android.os.Handler;

import com.belvefen.fhsd.phone.comm.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 课程文件下载：把服务器上的文件下载到本地目录，已下载的部分续传，进度发给Handler，暂停时停止
 */
public class FtpUtil {

	/** 本地保存目录，以"/"结尾 */
	private String fileNamePath = Constant.PATH;
	private volatile boolean pause;

	public FtpUtil() {
	}

	public FtpUtil(Context context) {
	}

	/**
	 * The file name is appended directly to this path, so it needs its trailing slash: "a/" +
	 * "b.mp4" gives a/b.mp4.
	 */
	public void setFileNamePath(String fileNamePath) {
		this.fileNamePath = fileNamePath;
	}

	/** 暂停：正在进行的下载在下一块数据前停止 */
	public void pause() {
		pause = true;
	}

	/** 取消暂停，可以重新下载 */
	public void reset() {
		pause = false;
	}

	/**
	 * 下载单个文件
	 * @param fileName 本地文件名（保存到fileNamePath下）
	 * @param url 文件地址
	 * @param handler 进度消息：what 99，arg1 百分比，arg2 文件总大小，obj 课程号
	 * @param resourceId 课程号
	 * @return 本地文件大小
	 */
	public long downloadSingle(String fileName, String url, Handler handler, String resourceId) {
		File file = new File(fileNamePath + fileName);
		// Creates the directories first, including any subfolder given in fileName, so the output
		// stream can be opened.
		file.getParentFile().mkdirs();
		// Bytes already saved; a non-empty file makes the request ask only for the remainder
		// through a Range header.
		long done = file.length();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			// Any answer other than 206 means the whole file is coming, so the count restarts at 0
			// and the file is overwritten instead of appended.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;
			}
			// Total size is the bytes kept plus this response's body length, e.g. 400 kept plus
			// 600 sent gives 1000.
			long size = done + conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			// Appends only when resuming; otherwise the old content is truncated.
			OutputStream out = new FileOutputStream(file, done > 0);
			try {
				byte[] buffer = new byte[8192];
				int percent = -1;
				// A pause stops the copy after the current block, and what was written stays on
				// disk for a later resume.
				for (int n; !pause && (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					done += n;
					// A message is sent only when the whole percent changes, e.g. 500 of 1000
					// bytes sends 50 once, however many blocks arrive at that percent.
					if (done * 100 / size != percent) {
						percent = (int) (done * 100 / size);
						handler.sendMessage(handler.obtainMessage(99, percent, (int) size, resourceId));
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			System.out.println("下载失败-uri:" + url + "," + e);
		}
		// After a failure or pause this is the size already on disk, which the next call resumes
		// from.
		return file.length();
	}
}
