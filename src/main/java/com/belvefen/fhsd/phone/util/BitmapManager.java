/*
 * Loads remote images into ImageViews. loadBitmap shows a cached bitmap at once, or else a default
 * resource while a pool thread downloads and scales the image and posts it to the main thread.
 * Each view remembers the last URL it asked for, and a finished download is shown only if that URL
 * still matches, so a reused list row never shows an older picture. The enum provides one shared
 * instance.
 */
package com.belvefen.fhsd.phone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：在后台线程下载并缩放，下载期间和失败时显示默认图片
 */
public enum BitmapManager {
	INSTANCE;

	/**
	 * Soft references let the system reclaim cached bitmaps when memory runs short. A reclaimed
	 * entry reads as a miss, and the image is downloaded again.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/** 每个 ImageView 最后一次要显示的地址，列表复用行时旧的下载结果不再显示 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most five downloads run at once; further requests wait in the queue.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param cache 为 true 时下载好的图片留在内存中，同一地址不再下载
	 */
	public void loadBitmap(final String url, final ImageView imageView, final int width,
			final int height, int defaultRes, final boolean cache) {
		// The URL is recorded first so any earlier download for this view is ignored when it
		// finishes; a null url is stored as the text "null".
		imageViews.put(imageView, "" + url);
		// The cache is checked even when cache is false, so a bitmap kept by an earlier call is
		// still reused.
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultRes);
		pool.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = downloadBitmap(url, width, height);
				if (bmp == null) {
					// A failed download leaves the default image in place.
					return;
				}
				if (cache) {
					BitmapManager.this.cache.put(url, new SoftReference<Bitmap>(bmp));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This runs on the main thread, where views may be changed, and only if
						// the view still wants this URL.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmapFromCache(String url) {
		SoftReference<Bitmap> ref = url == null ? null : cache.get(url);
		return ref == null ? null : ref.get();
	}

	private Bitmap downloadBitmap(String url, int width, int height) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			// The image is decoded at full size, then scaled to exactly width by height without
			// keeping its aspect ratio, so a 400x200 image squashed into 100x100 is distorted.
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
