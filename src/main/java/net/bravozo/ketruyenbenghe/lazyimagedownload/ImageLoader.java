/*
 * Puts a bitmap for a URL on an ImageView, first from an in-memory map; on a miss, one of three
 * pool threads decodes a cache file named after the URL's hash, downloading into that file if it
 * is not there yet. The decoded bitmap goes into the map and is handed to the main thread through
 * a Handler, since views may only be changed there. Failures are logged and leave the view as it
 * was.
 */
package net.bravozo.ketruyenbenghe.lazyimagedownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.bravozo.ketruyenbenghe.log.MyLog;

/**
 * Fetches thumbnails off the main thread, keeps them in memory and as files in the app's cache
 * folder, and sets them on their views on the main thread.
 */
public class ImageLoader {
	/**
	 * Synchronized because pool threads put into it while the main thread reads it; nothing is
	 * ever removed, so every loaded bitmap stays for the loader's life.
	 */
	private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private File cacheDir;
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * A hit sets the image at once on the caller's thread; a miss returns right away and the view
	 * is set later by the posted task.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				// A failed fetch caches nothing and leaves the view with its current image.
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The name is the decimal hash of the URL, so a hash of -123 gives a file named -123 under
		// the cache folder.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		// One fetch at a time, across loaders too: none may decode a cache file that another is still writing.
		synchronized (ImageLoader.class) {
			try {
				// A file already there is decoded as is, with no new download.
				if (!file.isFile()) {
					InputStream input = new URL(url).openStream();
					OutputStream output = new FileOutputStream(file);
					byte[] data = new byte[1024];
					int count;
					while ((count = input.read(data)) != -1) {
						output.write(data, 0, count);
					}
					output.close();
					input.close();
				}
				return BitmapFactory.decodeFile(file.getPath());
			} catch (Exception e) {
				MyLog.error("ImageLoader", "" + e.getMessage());
				// Removes a file left half-written by an exception, so the next call downloads it
				// again instead of decoding the broken copy.
				file.delete();
				return null;
			}
		}
	}
}
