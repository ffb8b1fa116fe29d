package com.ximalaya.subting.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ximalaya.subting.android.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the network in image views, loading them off the main thread.
 */
public class ImageManager2 {

	private static ImageManager2 instance;

	/**
	 * Two loader threads are shared by every view.
	 */
	private final ExecutorService loader = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds at most 64 bitmaps, counted by entry, not by size.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);

	public static synchronized ImageManager2 from(Context context) {
		if (instance == null) {
			instance = new ImageManager2();
		}
		return instance;
	}

	/**
	 * Shows defaultRes (unless -1) until the picture arrives. The tag R.id.default_in_src set to
	 * true puts the default in the src, else in the background; the picture goes in the src.
	 */
	public void displayImage(final ImageView view, final String url, int defaultRes) {
		// Tagged first, so a later call on the same view wins over this load.
		view.setTag(R.id.image_url, url);
		if (defaultRes != -1) {
			if (Boolean.TRUE.equals(view.getTag(R.id.default_in_src))) {
				view.setImageResource(defaultRes);
			} else {
				view.setImageDrawable(null);
				view.setBackgroundResource(defaultRes);
			}
		}
		// Without a url, only the default shows.
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			// A cached picture shows at once, over the default.
			view.setImageBitmap(cached);
			return;
		}
		loader.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					Logger.log("图片加载失败：" + url + " " + e.getMessage());
				}
				// A failed load leaves the default in place and caches nothing.
				if (bitmap == null) {
					return;
				}
				// Cached even if the view has moved on, so the next request for this url hits the
				// cache.
				cache.put(url, bitmap);
				final Bitmap picture = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled view may show another url by now.
						if (url.equals(view.getTag(R.id.image_url))) {
							view.setImageBitmap(picture);
						}
					}
				});
			}
		});
	}
}
