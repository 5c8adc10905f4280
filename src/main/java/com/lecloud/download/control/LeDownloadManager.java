/*
 * Keeps all download records of the process in one list. The list is saved as JSON under "list" in
 * the "le_download" preferences on each state change. Each started record runs as a DownloadTask
 * on a pool of three threads. start marks a record waiting, maps it to its task and queues it.
 * stop and cancel take the task out of the map and raise its stopped flag, which the task checks
 * before connecting, after the response and between reads. The task itself moves the record to
 * downloading, then success or failed, saves the list and posts observer events to the main
 * thread.
 */
package com.lecloud.download.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.common.base.util.Logger;
import com.lecloud.download.exception.HttpException;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载管理：下载队列、线程池、断点续传、观察者通知；下载记录保存在SharedPreferences里
 */
public class LeDownloadManager {
	private static final String TAG = "LeDownloadManager";
	private static final String TEMP = ".temp";

	private final SharedPreferences mPrefs;
	/**
	 * A CopyOnWriteArrayList lets callers iterate while tasks and stop calls change it;
	 * getDownloadInfoList returns this same list.
	 */
	private final List<LeDownloadInfo> mDownloadInfoList = new CopyOnWriteArrayList<LeDownloadInfo>();
	private final List<LeDownloadObserver> mObservers = new CopyOnWriteArrayList<LeDownloadObserver>();
	/**
	 * Records are keyed by identity, since LeDownloadInfo defines no equals. An entry exists only
	 * while a task is queued or running, so stop and cancel find a task only then.
	 */
	private final Map<LeDownloadInfo, DownloadTask> mTasks = new ConcurrentHashMap<LeDownloadInfo, DownloadTask>();
	/**
	 * With three core and three maximum threads and an unbounded queue, a fourth started download
	 * waits in the queue in the waiting state until a thread is free.
	 */
	private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	LeDownloadManager(Context context) {
		mPrefs = context.getSharedPreferences("le_download", Context.MODE_PRIVATE);
		// With nothing saved yet, "[]" yields an empty list.
		List<LeDownloadInfo> list = new Gson().fromJson(mPrefs.getString("list", "[]"),
				new TypeToken<List<LeDownloadInfo>>() {}.getType());
		// A record saved while waiting or downloading has no task after a restart. Turning it into
		// stopped lets resumeDownload start it again.
		for (LeDownloadInfo info : list) {
			// 上次退出时未完成的任务改为已停止
			if (info.getDownloadState() < LeDownloadInfo.STATE_STOPPED) {
				info.setDownloadState(LeDownloadInfo.STATE_STOPPED);
			}
		}
		mDownloadInfoList.addAll(list);
	}

	/**
	 * No check is made for an existing record with the same vu, so a second call adds a second
	 * record, and findDownloadInfo returns the first.
	 */
	public void addDownload(String uu, String vu, String downloadUrl, String fileSavePath, String fileName) {
		LeDownloadInfo info = new LeDownloadInfo();
		info.setUu(uu);
		info.setVu(vu);
		info.setDownloadUrl(downloadUrl);
		info.setFileSavePath(fileSavePath);
		info.setFileName(fileName);
		mDownloadInfoList.add(info);
		start(info);
	}

	/** 本地已有完整文件：直接记为下载完成 */
	public void exsitDownloadFileUpdateDB(String uu, String vu, String downloadUrl, String fileSavePath,
			String fileName, long fileLength) {
		// No task is created, and progress equals the length, so the record reads as fully
		// downloaded right away.
		LeDownloadInfo info = new LeDownloadInfo();
		info.setUu(uu);
		info.setVu(vu);
		info.setDownloadUrl(downloadUrl);
		info.setFileSavePath(fileSavePath);
		info.setFileName(fileName);
		info.setFileLength(fileLength);
		info.setProgress(fileLength);
		info.setDownloadState(LeDownloadInfo.STATE_SUCCESS);
		mDownloadInfoList.add(info);
		backupDownloadInfoList();
	}

	/**
	 * The task is mapped before it is queued, so a stop right after start finds it. The saved
	 * state is waiting, because the pool thread may switch it to downloading at any moment after
	 * execute.
	 */
	private void start(LeDownloadInfo info) {
		info.setDownloadState(LeDownloadInfo.STATE_WAITING);
		DownloadTask task = new DownloadTask(info);
		mTasks.put(info, task);
		backupDownloadInfoList();
		mExecutor.execute(task);
	}

	public void resumeDownload(LeDownloadInfo info) {
		// Waiting or downloading records are ignored, so a record never gets a second task.
		if (info.getDownloadState() == LeDownloadInfo.STATE_STOPPED) {
			start(info);
		}
	}

	public void retryDownload(LeDownloadInfo info) {
		if (info.getDownloadState() == LeDownloadInfo.STATE_FAILED) {
			start(info);
		}
	}

	public void stopDownload(LeDownloadInfo info) {
		// Without a queued or running task (done, failed or already stopped), nothing changes and
		// no observer hears anything.
		DownloadTask task = mTasks.remove(info);
		if (task != null) {
			task.stopped = true;
			// remove takes a task out of the queue if it has not begun. A running task ends at its
			// next flag check and leaves the partial file for a later resume.
			mExecutor.remove(task);
			info.setDownloadState(LeDownloadInfo.STATE_STOPPED);
			backupDownloadInfoList();
			// Observers are called directly on the calling thread here, not through the
			// main-thread handler.
			for (LeDownloadObserver observer : mObservers) {
				observer.onDownloadStop(info);
			}
		}
	}

	public void stopAllDownload() {
		// The loop runs over a snapshot of the list, and each stopDownload saves the list on its
		// own.
		for (LeDownloadInfo info : mDownloadInfoList) {
			stopDownload(info);
		}
	}

	public void cancelDownload(LeDownloadInfo info, boolean isDeleteFile) {
		DownloadTask task = mTasks.remove(info);
		if (task != null) {
			task.stopped = true;
			mExecutor.remove(task);
		}
		// The record is removed even when it has no task. Before success, fileSavePath is the file
		// being written, so a partial file is deleted as well.
		mDownloadInfoList.remove(info);
		if (isDeleteFile && info.getFileSavePath() != null) {
			new File(info.getFileSavePath()).delete();
		}
		backupDownloadInfoList();
		for (LeDownloadObserver observer : mObservers) {
			observer.onDownloadCancel(info);
		}
	}

	public LeDownloadInfo findDownloadInfo(String vu) {
		for (LeDownloadInfo info : mDownloadInfoList) {
			// The first record with an equal vu wins, and a record whose vu is null never matches.
			if (info.getVu() != null && info.getVu().equals(vu)) {
				return info;
			}
		}
		return null;
	}

	public boolean isDownloadCompleted(String vu) {
		LeDownloadInfo info = findDownloadInfo(vu);
		// The record must be marked successful and its file must still exist; a file deleted
		// outside the manager makes this false.
		return info != null && info.getDownloadState() == LeDownloadInfo.STATE_SUCCESS
				&& new File(info.getFileSavePath()).isFile();
	}

	public List<LeDownloadInfo> getDownloadInfoList() {
		return mDownloadInfoList;
	}

	public int getDownloadInfoSize() {
		return mDownloadInfoList.size();
	}

	/**
	 * ThreadPoolExecutor rejects a core size above the maximum and a maximum below the core. So
	 * going from 3 to 5 raises the maximum first, and going to 2 lowers the core first. A value
	 * below 1 still ends in an exception from setMaximumPoolSize.
	 */
	public void setMaxDownloadThread(int maxDownloadThread) {
		if (maxDownloadThread > mExecutor.getMaximumPoolSize()) {
			mExecutor.setMaximumPoolSize(maxDownloadThread);
			mExecutor.setCorePoolSize(maxDownloadThread);
		} else {
			mExecutor.setCorePoolSize(maxDownloadThread);
			mExecutor.setMaximumPoolSize(maxDownloadThread);
		}
	}

	public void backupDownloadInfoList() {
		// apply writes asynchronously. Gson skips the transient rate-URL map.
		mPrefs.edit().putString("list", new Gson().toJson(mDownloadInfoList)).apply();
	}

	public void registerDownloadObserver(LeDownloadObserver observer) {
		// contains uses the observer's equals, so registering the same observer twice keeps a
		// single entry.
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void unregisterDownloadObserver(LeDownloadObserver observer) {
		mObservers.remove(observer);
	}

	public List<LeDownloadObserver> getDownloadObserver() {
		return mObservers;
	}

	/** 下载一个文件到 fileSavePath（.temp），完成后去掉 .temp */
	private class DownloadTask implements Runnable {
		private final LeDownloadInfo info;
		/**
		 * This flag is volatile because stop and cancel set it on the caller's thread while the
		 * task reads it on a pool thread.
		 */
		volatile boolean stopped;

		DownloadTask(LeDownloadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			// This covers a task that was stopped after the executor had already dequeued it.
			if (stopped) {
				return;
			}
			info.setDownloadState(LeDownloadInfo.STATE_DOWNLOADING);
			notify(0, null);
			File file = new File(info.getFileSavePath());
			file.getParentFile().mkdirs();
			// The bytes already on disk decide where the download resumes; a missing file gives 0.
			long done = file.length();
			int code = 0;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				code = conn.getResponseCode();
				// Any status other than 200 or 206 fails the download, and the status stays in
				// code for the HttpException.
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code);
				}
				if (stopped) {
					return;
				}
				// A 200 answer means the server ignored the Range header, so writing starts over:
				// done is 0, and the stream below overwrites the file instead of appending.
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				}
				// If 1000 bytes are on disk and a 206 answer has Content-Length 9000, the total
				// becomes 10000.
				info.setFileLength(done + conn.getContentLengthLong());
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, done > 0);
				try {
					byte[] buffer = new byte[8192];
					// Starting at -1 makes the first read always notify. With a total of 10000,
					// reads of 8192 and 1808 bytes notify at 81 and at 100 percent.
					long percent = -1;
					for (int n; !stopped && (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						done += n;
						info.setProgress(done);
						if (done * 100 / info.getFileLength() != percent) {
							percent = done * 100 / info.getFileLength();
							notify(1, null);
						}
					}
				} finally {
					out.close();
					in.close();
				}
			} catch (IOException e) {
				Logger.e(TAG, "download failed:" + e);
				// A failure after a stop stays silent, because stopDownload has already set the
				// state and told the observers.
				if (!stopped) {
					mTasks.remove(info);
					info.setDownloadState(LeDownloadInfo.STATE_FAILED);
					backupDownloadInfoList();
					notify(4, new HttpException(code, e.getMessage()));
				}
				return;
			}
			// A stop that ended the read loop early returns here without marking success, so the
			// partial file stays for resumeDownload.
			if (stopped) {
				return;
			}
			mTasks.remove(info);
			String path = info.getFileSavePath();
			// A path ending in ".temp", such as "a.mp4.temp", becomes "a.mp4" once the file is
			// complete, and the record keeps the new path.
			if (path.endsWith(TEMP)) {
				path = path.substring(0, path.length() - TEMP.length());
				file.renameTo(new File(path));
				info.setFileSavePath(path);
			}
			info.setDownloadState(LeDownloadInfo.STATE_SUCCESS);
			backupDownloadInfoList();
			notify(3, null);
		}

		/** 在主线程通知观察者：0 开始，1 进度，3 完成，4 失败 */
		private void notify(final int what, final HttpException e) {
			// Events are posted to the main looper. Observers are read when the post runs, and
			// they see the live record, which may have moved on since the post.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (LeDownloadObserver observer : mObservers) {
						if (what == 0) {
							observer.onDownloadStart(info);
						} else if (what == 1) {
							observer.onDownloadProgress(info);
						} else if (what == 3) {
							observer.onDownloadSuccess(info);
						} else {
							observer.onDownloadFailed(info, e);
						}
					}
				}
			});
		}
	}
}
