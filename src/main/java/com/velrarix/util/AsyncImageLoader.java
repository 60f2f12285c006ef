package com.velrarix.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * Fetches pictures off the UI thread and hands them to the callback on the UI thread. What it
 * loaded is kept behind soft references, so a URL it still holds is answered without a fetch.
 */
public class AsyncImageLoader {
	/**
	 * Read on the calling thread and written only in the runnable posted to the main looper, so
	 * calls made from the UI thread keep every access on one thread.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public void loadDrawable(final String imageUrl, final ImageView imageView,
			final ImageCallback callback) {
		SoftReference<Drawable> cached = imageCache.get(imageUrl);
		// A cleared reference counts as a miss, and the picture is fetched again.
		if (cached != null && cached.get() != null) {
			callback.imageLoaded(cached.get(), imageView, imageUrl);
			return;
		}
		// Each miss starts its own thread; two calls for one URL before either lands both fetch,
		// and the later result stays cached.
		new Thread(new Runnable() {
			public void run() {
				final Drawable drawable;
				try {
					InputStream in = new URL(imageUrl).openStream();
					try {
						drawable = Drawable.createFromStream(in, "src");
					} finally {
						in.close();
					}
				} catch (IOException e) {
					// A picture that cannot be fetched leaves the view as it is.
					Log.e("AsyncImageLoader", imageUrl, e);
					return;
				}
				// The cache write and the callback both run on the main looper, so the callback
				// may touch imageView.
				handler.post(new Runnable() {
					public void run() {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						callback.imageLoaded(drawable, imageView, imageUrl);
					}
				});
			}
		}).start();
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}
}
