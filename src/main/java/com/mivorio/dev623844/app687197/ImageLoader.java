package com.mivorio.dev623844.app687197;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads images from the application assets on a background thread and keeps
 * them in a memory cache, see {@linkplain #load load} method for details
 * Example:
 * <code><br />
 * private ImageLoader loader;<br />
 * loader = ImageLoader.create(getContext());<br />
 * &nbsp;// ...<br />
 * <br />
 * loader.load("image_path", new ImageLoader.LoadCallback() {<br />
 * &nbsp;&nbsp;&nbsp;&nbsp;public void onLoaded(BitmapDrawable drawable) {<br />
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;imageView.setImageDrawable(drawable);<br />
 * &nbsp;&nbsp;&nbsp;&nbsp;}<br />
 * });<br />
 * </code>
 */
public class ImageLoader {

	public static ImageLoader create(Context context) {
		return new ImageLoader(new MemoryCache(), context);
	}

	private static final String TAG = "com.mivorio.dev623844.app687197.x";
	private final ArrayList<LoadRequest> queue;

	final BitmapCache cache;

	private final Handler mainHandler = new Handler();
	private final QueueWorker worker = new QueueWorker();
	private Thread thread;
	private WeakReference<Context> contextRef = null;

	/**
	 * Request callback
	 */
	public interface LoadCallback {

		/**
		 * On load callback
		 * 
		 * @param drawable
		 *            loaded drawable
		 */
		public void onLoaded(BitmapDrawable drawable);
	}

	/**
	 * Runs on the loader thread and drains the queue in FIFO order. The lock on the worker keeps
	 * two threads from draining at once.
	 */
	private final class QueueWorker implements Runnable {

		@Override
		public final void run() {
			synchronized (this) {
				while (true) {
					final LoadRequest request;
					synchronized (queue) {
						// An empty queue ends this run. The fresh thread left here is started by
						// the next load, which adds its request under the same lock.
						if (queue.isEmpty()) {
							thread = new Thread(worker);
							return;
						}
						request = queue.remove(0);
					}
					if (request == null)
						break;
					// A cached path can still yield null once its soft reference is cleared. Such
					// requests fall through and decode the asset again.
					if (cache.contains(request.path)) {
						Bitmap bitmap = cache.get(request.path);
						if (bitmap != null) {
							mainHandler.post(new Runnable() {
								public void run() {
									if (request.callback != null) {
										// Reads the cache again on the main thread. If the bitmap
										// was reclaimed since the post, no callback runs.
										Bitmap bitmap = cache
												.get(request.path);
										if (bitmap != null)
											request.callback
													.onLoaded(new BitmapDrawable(
															bitmap));
									}
								}
							});
							continue;
						}
					}
					// The context is held weakly. Once it is collected, queued requests are
					// dropped without a callback.
					Context context = null;
					if (contextRef != null)
						context = contextRef.get();
					if (context != null) {
						try {
							InputStream is = context.getResources()
									.getAssets().open(request.path);
							try {
								// The size limit is taken from the display only while no maximum
								// is set. A non-positive value leaves the decoder's limits
								// unchanged.
								if (!BitmapDecoder.hasMaxSize()) {
									int maxSize = DisplayUtils.getMaxImageSize();
									if (maxSize > 0) {
										BitmapDecoder.maxHeight = maxSize;
										BitmapDecoder.maxWidth = maxSize;
									}
								}
								final Bitmap bitmap = BitmapDecoder.decode(is,
										BitmapDecoder.getMaxWidth(),
										BitmapDecoder.getMaxHeight());
								if (bitmap != null) {
									cache.put(request.path, bitmap);
									final BitmapDrawable drawable = new BitmapDrawable(
											context.getResources(), bitmap);
									mainHandler.post(new Runnable() {
										public void run() {
											if (request.callback != null)
												request.callback
														.onLoaded(drawable);
										}
									});
								}
							} finally {
								// Closes the stream even when decoding throws. A missing or
								// unreadable asset ends in the catch with no callback.
								is.close();
							}
						} catch (IOException e) {
						}
					}
				}
			}
		}

	}

	/**
	 * Bitmap cache. Used internally by ImageLoader
	 */
	protected interface BitmapCache {
		public Bitmap get(String path);

		public void put(String path, Bitmap bitmap);

		public boolean contains(String path);
	}

	protected static final class MemoryCache implements BitmapCache {

		/**
		 * Soft references let the collector reclaim bitmaps under memory pressure. The key stays,
		 * so contains() can be true while get() returns null.
		 */
		private final HashMap<String, SoftReference<Bitmap>> entries = new HashMap<String, SoftReference<Bitmap>>();

		public MemoryCache() {
		}

		/**
		 * Callers check contains() first; an absent path has no reference to dereference.
		 */
		public final synchronized Bitmap get(String path) {
			return entries.get(path).get();
		}

		public final synchronized void put(String path, Bitmap bitmap) {
			entries.put(path, new SoftReference<Bitmap>(bitmap));
		}

		public final synchronized boolean contains(String path) {
			return entries.containsKey(path);
		}

	}

	final class LoadRequest {
		final String path;
		final LoadCallback callback;

		public LoadRequest(String path, LoadCallback callback) {
			this.path = path;
			this.callback = callback;
		}
	}

	private ImageLoader(BitmapCache bitmapCache, Context context) {
		this.thread = new Thread(this.worker);
		this.cache = bitmapCache;
		this.queue = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(context);
	}

	/**
	 * Load image path to drawable. If image is in cache, Drawable will be
	 * returned immediately; otherwise null will be returned, callback will be
	 * executed later, when image is loaded (callback is nullable).
	 * 
	 * @param path
	 *            image path
	 * @param callback
	 *            callback
	 * @return drawable, if image is in cache, otherwise null
	 */
	public final BitmapDrawable load(String path, LoadCallback callback) {

		// On a cache hit the drawable is returned directly and the callback is never invoked.
		if (this.cache.contains(path)) {
			Bitmap bitmap = this.cache.get(path);
			if (bitmap != null)
				return new BitmapDrawable(bitmap);
		}

		LoadRequest request = new LoadRequest(path, callback);

		synchronized (this.queue) {
			this.queue.add(request);

			// A Thread can start only once, so a finished worker thread is replaced by a new one.
			if (this.thread.getState() == Thread.State.NEW) {
				this.thread.start();
			} else if (this.thread.getState() == Thread.State.TERMINATED) {
				this.thread = new Thread(this.worker);
				this.thread.start();
			}
		}

		return null;
	}

}
