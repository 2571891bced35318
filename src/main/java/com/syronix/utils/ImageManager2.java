/*
 * Process-wide image loader reached through from(). It shows images from http or https URLs or
 * from local paths, scaled by FileUtils.decodeBitmap and cached in memory. displayImage builds a
 * key from the URL and size and shows a cached bitmap at once. Otherwise it sets the placeholder,
 * records the key as the view's latest request, and queues a load on a single background thread.
 * The result is posted to the main thread and applied only if the view still wants that same key,
 * so a reused view never ends up with an earlier image.
 */
package com.syronix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：显示服务器 URL（http/https）或本地文件路径的图片，缩小到要求的宽高以内并缓存在内存中。
 * 先显示占位图，在后台线程加载，回到主线程设置。
 */
public class ImageManager2 implements IImagemanager {
	private static ImageManager2 instance;

	/**
	 * Capacity is one eighth of the VM's maximum heap in bytes, because sizeOf counts each
	 * bitmap's byte size. For example, a 64 MB heap allows 8 MB of bitmaps.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	/** 单个后台线程，所以 httpClient 不会被并发使用 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 每个 ImageView 最近一次请求的图片；只在主线程读写，旧请求的结果不会覆盖新图片 */
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
	private HttpClient httpClient;

	/**
	 * Lazily creates the single instance; the synchronized method prevents two threads from each
	 * creating one. The context argument is not used.
	 */
	public static synchronized ImageManager2 from(Context context) {
		if (instance == null) {
			instance = new ImageManager2();
		}
		return instance;
	}

	@Override
	public synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			// Within this class only load calls this, and load runs on the single executor thread.
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}

	/** 按原尺寸显示 */
	public void displayImage(ImageView imageView, String url, int placeholderResId) {
		displayImage(imageView, url, placeholderResId, 0, 0);
	}

	public void displayImage(final ImageView imageView, final String url, int placeholderResId,
			final int width, final int height) {
		// Width and height are part of the key, so one URL shown at 0×0 and at 100×100 is cached
		// twice, as a.png@0x0 and a.png@100x100.
		final String key = url + "@" + width + "x" + height;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			// Clearing the view's pending request keeps an earlier load from replacing this cached
			// image when it finishes.
			requests.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(placeholderResId);
		// Must run on the main thread, like the posted check below, because requests is a plain
		// WeakHashMap.
		requests.put(imageView, key);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, width, height);
				// Failed loads are not cached, so the next call for the same key tries again.
				if (bitmap != null) {
					cache.put(key, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the result if a later displayImage call for this view asked for a
						// different key or was served from the cache.
						if (key.equals(requests.get(imageView))) {
							requests.remove(imageView);
							// On failure the placeholder set earlier stays in place.
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}
				});
			}
		});
	}

	/** 加载失败时返回 null，保留占位图 */
	private Bitmap load(String url, int width, int height) {
		// Only these two prefixes count as remote; any other value is handed to FileUtils as a
		// local path.
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			try {
				HttpResponse response = getHttpClient().execute(new HttpGet(url));
				// The whole body is read before the status check, so the response is consumed on
				// both success and error and the shared client can serve the next request.
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				// Any status other than 200, other 2xx codes included, gives null.
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
				return FileUtils.decodeBitmap(null, data, width, height);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return FileUtils.decodeBitmap(url, null, width, height);
	}
}
