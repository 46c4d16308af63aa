/*
 * Returns an image from a memory cache of soft references, then from its file on disk, and
 * otherwise starts a worker thread that downloads it and hands the result to the callback on the
 * main thread. The key in memory and the file on disk are the same string, localDir + fileName, so
 * a finished download is found on the next call by either route. A per-path lock object lets only
 * one download of the same file run at a time.
 */
package com.fennovel.cc.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * Avatar loader. loadImage returns the bitmap at once when it is in memory or in the file
 * localDir + fileName; otherwise it returns null, downloads url into that file on a worker
 * thread and hands the bitmap to the callback on the UI thread.
 */
public class AsyncImageLoader {
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure; a cleared entry counts
	 * as a miss and falls through to the file.
	 */
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One lock object per path, created on first use and kept for later calls.
	 */
	private final HashMap<String, Object> downloadLocks = new HashMap<String, Object>();

	public Bitmap loadImage(final int position, final Boolean flag, final String localDir,
			final String fileName, final String url, final ImageLoadCallback callback) {
		// The file path also serves as the cache key, e.g. "/sdcard/x/" + "42.jpg" gives
		// "/sdcard/x/42.jpg".
		final String path = localDir + fileName;
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(path);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		if (new File(path).exists()) {
			// A file that exists but does not decode falls through to a fresh download.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				cache(path, bitmap);
				return bitmap;
			}
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap;
				// A second request for the same path waits here until the first download has
				// finished writing and renaming the file.
				synchronized (lockFor(path)) {
					bitmap = download(url, localDir, path);
					if (bitmap != null) {
						cache(path, bitmap);
					}
				}
				// The callback is posted even when the bitmap is null, so the caller learns the
				// download failed.
				handler.post(new Runnable() {
					public void run() {
						callback.onImageLoaded(position, flag, bitmap);
					}
				});
			}
		}.start();
		// null means the image will arrive later through the callback.
		return null;
	}

	public Bitmap loadBitmap(int position, Boolean flag, String localDir, String fileName,
			String url, ImageLoadCallback callback) {
		return loadImage(position, flag, localDir, fileName, url, callback);
	}

	/**
	 * Guarded by downloadLocks so two threads asking for a new path get the same object.
	 */
	private Object lockFor(String path) {
		synchronized (downloadLocks) {
			Object lock = downloadLocks.get(path);
			if (lock == null) {
				lock = new Object();
				downloadLocks.put(path, lock);
			}
			return lock;
		}
	}

	private void cache(String path, Bitmap bitmap) {
		synchronized (imageCache) {
			imageCache.put(path, new SoftReference<Bitmap>(bitmap));
		}
	}

	/** Saves the body of url as path and decodes it; null when either fails. */
	public static Bitmap download(String url, String localDir, String path) {
		// The body is written to path + ".tmp" and renamed only after it decodes, so a partial or
		// broken download never sits under the real name.
		File tmp = new File(path + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			new File(localDir).mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 is treated as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			conn.disconnect();
			Bitmap bitmap = BitmapFactory.decodeFile(tmp.getPath());
			if (bitmap != null) {
				// The decoded bitmap is returned even if the rename does not succeed.
				tmp.renameTo(new File(path));
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			if (out != null) {
				try { out.close(); } catch (Exception e) { }
			}
			if (in != null) {
				try { in.close(); } catch (Exception e) { }
			}
			if (conn != null) {
				conn.disconnect();
			}
			// Runs on every path; after a successful rename the temporary file no longer exists.
			tmp.delete();
		}
	}
}
