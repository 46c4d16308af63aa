/*
 * Stand-in for the AFinal library's FinalBitmap (not on Maven Central), written from this
 * project's callers: display(view, url, ...) shows the loading image, then fetches the picture
 * in the background (from its file in the cache folder, else over HTTP into that file; a url that
 * is not http(s) is read as a local file path) and sets it on the UI thread, or the failure image.
 * Only the latest request of a view is shown.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static final Map<ImageView, String> latest = new WeakHashMap<ImageView, String>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Context context;
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private int maxWidth;
	private int maxHeight;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;

	private FinalBitmap(Context context, String cachePath) {
		this.context = context.getApplicationContext();
		File dir = cachePath == null ? context.getCacheDir() : new File(cachePath);
		// A relative path goes under the app's cache folder.
		this.cacheDir = dir.isAbsolute() ? dir : new File(context.getCacheDir(), cachePath);
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context, null);
	}

	public static FinalBitmap create(Context context, String cachePath) {
		return new FinalBitmap(context, cachePath);
	}

	/** The number is not used by this stand-in, which shares one small pool of loading threads. */
	public static FinalBitmap create(Context context, String cachePath, int threads) {
		return create(context, cachePath);
	}

	/** The numbers are not used by this stand-in, which keeps no memory cache. */
	public static FinalBitmap create(Context context, String cachePath, float memoryPercent, int threads) {
		return create(context, cachePath);
	}

	/** The format of the files written to the cache folder. */
	public FinalBitmap configCompressFormat(Bitmap.CompressFormat format) {
		this.compressFormat = format;
		return this;
	}

	public FinalBitmap configBitmapMaxWidth(int width) {
		this.maxWidth = width;
		return this;
	}

	public FinalBitmap configBitmapMaxHeight(int height) {
		this.maxHeight = height;
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		this.loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		this.failedBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return this;
	}

	public void display(ImageView view, String url) {
		display(view, url, maxWidth, maxHeight, loadingBitmap, failedBitmap);
	}

	public void display(ImageView view, String url, int width, int height) {
		display(view, url, width, height, loadingBitmap, failedBitmap);
	}

	public void display(ImageView view, String url, Bitmap loading, Bitmap failed) {
		display(view, url, maxWidth, maxHeight, loading, failed);
	}

	/** width, height: the picture is scaled down by powers of two toward them (0: no limit). */
	public void display(final ImageView view, final String url, final int width, final int height,
			Bitmap loading, final Bitmap failed) {
		synchronized (latest) {
			latest.put(view, url);
		}
		if (loading != null) {
			view.setImageBitmap(loading);
		}
		executor.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = load(url, width, height);
				} catch (IOException e) {
					// shown as failed below
				}
				final Bitmap shown = bitmap != null ? bitmap : failed;
				handler.post(new Runnable() {
					public void run() {
						synchronized (latest) {
							if (latest.get(view) != url) {
								return;
							}
						}
						if (shown != null) {
							view.setImageBitmap(shown);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url, int width, int height) throws IOException {
		if (url == null || url.length() == 0) {
			return null;
		}
		File file;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			file = new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
			if (!file.exists()) {
				download(url, file);
			}
		} else {
			file = new File(url);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		while ((width > 0 && options.outWidth / (sample * 2) >= width)
				|| (height > 0 && options.outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** Fetches the picture and keeps it, re-encoded in the configured format, in the given file. */
	private void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		Bitmap bitmap;
		try {
			InputStream in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} finally {
			connection.disconnect();
		}
		if (bitmap == null) {
			throw new IOException("not a picture: " + url);
		}
		cacheDir.mkdirs();
		File part = new File(file.getPath() + ".part");
		OutputStream out = new FileOutputStream(part);
		try {
			bitmap.compress(compressFormat, 100, out);
		} finally {
			out.close();
		}
		if (!part.renameTo(file)) {
			throw new IOException("cannot write " + file);
		}
	}
}
