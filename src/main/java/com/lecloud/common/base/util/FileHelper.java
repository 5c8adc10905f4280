/*
 * Static file helpers for Android app storage: resolving internal and external app directories,
 * creating directories with permissions, copying, recursively deleting, and writing strings or
 * bytes to files. Copy and write create a missing parent directory first. Most failures are
 * reported by return value, but writeFile passes IOException to the caller.
 */
package com.lecloud.common.base.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件操作help类
 */
public class FileHelper {

	private static final String TAG = "FileHelper";

	private FileHelper() {
		super();
		// private contruction
	}

	/**
	 * 创建目录至目录路径.
	 * 
	 * @param dir
	 *            - 目录路径.
	 * @return 创建的目录是否存在.
	 */
	public static boolean createDir(File dir) {
		if (dir == null) {
			return false;
		}
		// Permissions are set only on a directory this call tries to create; an existing directory
		// returns true untouched. The permission setters' results are ignored, so the return value
		// reflects mkdirs alone.
		if (!dir.exists()) {
			boolean mkdirs = dir.mkdirs();
			// 赋予文件目录读写权限（写权限仅限本应用），此时程序目录下文件可以被其他应用读取
			dir.setReadable(true, false);
			dir.setExecutable(true, false);
			dir.setWritable(true, true);
			return mkdirs;
		}
		return true;
	}

	/**
	 * 获取到应用目录的目录文件
	 */
	public static File getDirPath(Context context, String type) {
		File file = context.getFilesDir();
		if (file == null) { // 如果目录不存在则直接返回
			return null;
		}
		// Only builds the path, for example type "log" gives the files dir plus "/log"; the
		// directory is not created here.
		file = new File(file.getAbsolutePath() + File.separator + type);
		Logger.d(TAG, "getDirPath: " + file.getAbsolutePath());
		return file;
	}

	/**
	 * 获取SDcard文件路径
	 */
	public static File getSdPath(Context context, String type) {
		if (context == null) {
			return null;
		}
		// Per Android, this can return null when external storage is unavailable.
		return context.getExternalFilesDir(type);
	}

	/**
	 * 拷贝文件到目标文件夹
	 * 
	 * @param source
	 *            待拷贝文件
	 * @param des
	 *            目标文件
	 * @return 拷贝及关闭流都成功时返回true
	 */
	public static boolean copyFile(File source, File des) {
		if (source == null || des == null) {
			return false;
		}
		if (!des.getParentFile().exists()) {
			des.getParentFile().mkdirs();
		}
		InputStream tInputStream = null;
		OutputStream tOutputStream = null;
		boolean copied = false;
		try {
			tInputStream = new FileInputStream(source);
			// An empty source returns false before the destination is opened, so no empty copy is
			// created; the finally block still closes the input.
			if (tInputStream.available() > 0) {
				tOutputStream = new FileOutputStream(des);
			} else {
				return false;
			}

			byte[] tBytes = new byte[1024];
			int count = 0;
			while ((count = tInputStream.read(tBytes)) > 0) {
				tOutputStream.write(tBytes, 0, count);
			}
			copied = true;
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		} finally {
			if (tInputStream != null) {
				try {
					tInputStream.close();
				} catch (Exception e) {
					Logger.e(TAG, "", e);
					// A return inside finally overrides copied, so a completed copy still reports
					// false if a close throws.
					return false;
				}

			}
			if (tOutputStream != null) {
				try {
					tOutputStream.close();
				} catch (Exception e) {
					Logger.e(TAG, "", e);
					return false;
				}
			}
		}
		return copied;
	}

	/**
	 * 删除某个文件或文件夹下所有文件
	 */
	public static void deleteFileOrDir(File file) {
		if (file == null) {
			return;
		}
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
				return;
			}
			// Children are removed depth first before the directory itself, since File.delete
			// fails on a non-empty directory. A path that is neither a file nor a directory, such
			// as a missing one, is left alone.
			for (int i = 0; i < files.length; i++) {
				FileHelper.deleteFileOrDir(files[i]);
			}
			file.delete();
		}
	}

	public static File writeFile(String str, File pathFile) throws IOException {
		if (TextUtils.isEmpty(str) || pathFile == null) {
			return null;
		}
		// Null or empty strings return null without touching the file; others are encoded as
		// UTF-8.
		return writeFile(str.getBytes(Charset.forName("UTF-8")), pathFile);
	}

	public static File writeFile(byte[] data, File pathFile) throws IOException {
		if (data == null || pathFile == null) {
			return null;
		}
		if (!pathFile.getParentFile().exists()) {
			pathFile.getParentFile().mkdirs();
		}

		// FileOutputStream truncates an existing file, so content is replaced, not appended; an
		// empty array leaves an empty file.
		BufferedOutputStream bBufferedOutputStream = new BufferedOutputStream(
				new FileOutputStream(pathFile));
		try {
			bBufferedOutputStream.write(data);
		} finally {
			bBufferedOutputStream.close();
		}
		return pathFile;
	}

}
