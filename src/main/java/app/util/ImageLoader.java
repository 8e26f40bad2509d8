/*
 * Loads images into CrossFadeImageView controls through one shared instance that holds an
 * in-memory LRU cache, a static disk cache and a LIFO task manager. displayImage records the URL
 * as the view's pending request, shows a memory hit at once and otherwise queues loadImageAsync.
 * The background step tries the disk cache, then downloads and decodes the image, downsampling to
 * the view size, and fills both caches as the view's flags allow. The completion step shows the
 * result only if the view is still waiting for that same URL. getInstance must run first because
 * it also creates the disk cache.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.cache.image.ImageCache;
import app.config.AppConfig;

import com.tortavo.library.controls.CrossFadeImageView;
import com.tortavo.library.helpers.Enums;
import com.tortavo.library.managers.TaskManagerLIFO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoader {

	private static ImageLoader instance;
	private BitmapLruCache<String, Bitmap> memoryCache;
	private Enums.ConnectionType[] connectionTypes, defaultConnectionTypes = new Enums.ConnectionType[]{
		Enums.ConnectionType.H_SPEED, Enums.ConnectionType.WIFI, Enums.ConnectionType.L_SPEED
	};
	/**
	 * Weak keys let views be collected without removing their entries; each value is the last URL
	 * asked for that view, which lets results of older requests be dropped.
	 */
	private Map<CrossFadeImageView, String> pendingUrls = Collections.synchronizedMap(new WeakHashMap<CrossFadeImageView, String>());
	private TaskManagerLIFO taskManager = new TaskManagerLIFO();
	private static ImageCache.DiskImageCache diskCache;

	private ImageLoader() {
		// The budget is one fifteenth of the heap in KB; for example a 64 MB heap gives 65536 / 15
		// = 4369 KB.
		final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 15;
		memoryCache = new BitmapLruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf (String key, Bitmap value) {
				// Measured in KB to match cacheSize; integer division rounds down, so a bitmap
				// under 1 KB counts as 0.
				return value.getRowBytes() * value.getHeight() / 1024;
			}

			@Override
			protected void entryRemoved (boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);

			}
		};
	}

	/**
	 * Round-trips the bitmap through an in-memory compress and decode: bitmaps with alpha go
	 * through lossless PNG, which ignores the quality value, so transparency is kept, and all
	 * others go through JPEG at quality 100.
	 */
	private Bitmap recompress (Bitmap bitmap) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;

		if (bitmap.hasAlpha()) {
			format = Bitmap.CompressFormat.PNG;
			quality = 0;
		}
		bitmap.compress(format, quality, outputStream);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
		return BitmapFactory.decodeStream(inputStream, null, null);
	}

	/**
	 * Pixel byte count, 0 for null; used only in debug logs.
	 */
	private long getBitmapSize (Bitmap bitmap) {
		if (bitmap == null) return 0;
		return (bitmap.getRowBytes() * bitmap.getHeight());
	}

	private InputStream downloadStream (String url) {
		final DefaultHttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(url);
		InputStream inputStream = null;
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 is logged, the request is aborted and the method returns
			// null.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("ImageDownload", "Error " + statusCode + " while retrieving bitmap from " + url);
				getRequest.abort();
				return null;
			}

			// BufferedHttpEntity reads the whole body into memory before its content stream is
			// taken.
			final BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(response.getEntity());
			try {

				inputStream = bufferedEntity.getContent();
			}
			catch (Exception e) {
				System.gc();
				e.printStackTrace();
			}
			finally {
				if (inputStream != null) {
					inputStream.close();
				}
				bufferedEntity.consumeContent();
			}
		}
		catch (Exception e) {
			getRequest.abort();
		}
		getRequest.abort();
		return inputStream;
	}

	/**
	 * Creates the instance lazily without synchronization; the static disk cache is created here
	 * too, so loadImageAsync depends on this call having run.
	 */
	public static ImageLoader getInstance () {
		if (instance == null) {
			instance = new ImageLoader();
			diskCache = new ImageCache.DiskImageCache();

		}
		return instance;
	}

	public int calculateInSampleSize (BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 2000x1000 image requested at 500x500 gives heightRatio round(1000/500) = 2
		// and widthRatio round(2000/500) = 4, so inSampleSize is 2; an image already within the
		// request keeps 1.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float)height / (float)reqHeight);
			final int widthRatio = Math.round((float)width / (float)reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image
			// with both dimensions larger than or equal to the requested height
			// and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	public Bitmap getFromMemoryCache (String key) {
		return memoryCache.get(key);
	}

	public Bitmap loadScaledBitmap (String url, int reqWidth, int reqHeight) {

		Bitmap bitmap = null;
		InputStream inputStream = null;
		Log.i("ImageDownload", "Width= " + reqWidth + "Height = " + reqHeight);
		// Exceptions are printed, not thrown, so callers learn of failure only through the
		// returned bitmap, which stays null when nothing was decoded.
		try {
			try {

				inputStream = downloadStream(url);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = inputStream.read(buf)) > -1) {
					out.write(buf, 0, n);
				}
				out.flush();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With reqWidth 0 or less, as for NO_SCALE, options stay at their defaults and the
				// image decodes at full size; otherwise a bounds-only pass reads the size to pick
				// inSampleSize.
				if (reqWidth > 0) {
					options.inJustDecodeBounds = true;
					// Each decode gets a new ByteArrayInputStream over the same bytes, because the
					// first pass uses up its stream.
					BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
					options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
					options.inJustDecodeBounds = false;
				}
				bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
				bitmap = recompress(bitmap);
				if (AppConfig.debug) {
					Log.i("ImageSize_KB", "Resampling Scale : " + options.inSampleSize + " Size  : " + getBitmapSize(bitmap) / 1024 + "Url is : " + url);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Skips null and keeps the first bitmap stored for a URL, so a later load never replaces a
	 * cached entry.
	 */
	public void putInMemoryCache (String url, Bitmap bitmap) {
		if (bitmap != null && memoryCache.get(url) == null) {
			memoryCache.put(url, bitmap);
		}
	}

	public void displayImage (String url, final CrossFadeImageView view) {

		if (url == null || url.length() == 0) {

			return;
		}
		// Recorded before the cache lookup, so a memory hit also replaces any older pending URL
		// for this view, and that older async result is then ignored on completion.
		pendingUrls.put(view, url);
		final Bitmap bitmap = getFromMemoryCache(url);
		if (AppConfig.debug) {
			Log.i("ImageDownload", "Call for " + url + "ImgView " + view.getId());
		}

		if (bitmap != null) {
			if (AppConfig.debug) {
				Log.i("ImageDownload", "CACHE:Local" + url + "ImgView " + view.getId());
			}

			view.setBitmapToImageView(bitmap, true);

		}
		else {
			loadImageAsync(url, view);
		}
	}

	/**
	 * Returns the default list of H_SPEED, WIFI and L_SPEED until connectionTypes has been set.
	 */
	public Enums.ConnectionType[] getConnectionTypes () {
		if (connectionTypes == null) connectionTypes = defaultConnectionTypes;
		return connectionTypes;
	}

	public void loadImageAsync (final String url, final CrossFadeImageView view) {

		// Carries the bitmap from the background step to the completion step.
		final BitmapHolder holder = new BitmapHolder();

		taskManager.executeTaskWithOption(
			new TaskManagerLIFO.TaskCallback() {

				@Override
				public void doBackGroundTask () {
					final Bitmap bitmap;
					// The disk is tried only when the view allows disk caching, and a hit is
					// copied into the memory cache.
					if (view.isDiscCacheEnabled()) {

						bitmap = diskCache.loadBitmap(url);
						if (bitmap != null) view.setDiskStatus(true);

						if (AppConfig.debug) {
							Log.i("ImageSize_KB", "FromSDCardImageSize : " + getBitmapSize(bitmap) / 1024);
						}

						putInMemoryCache(url, bitmap);
					}
					else {
						bitmap = null;
					}

					// The network is used when the disk gave nothing, unless the view is
					// cache-only; a cache-only miss leaves the holder's bitmap null.
					if (bitmap == null && !view.isCacheOnly()) {

						Bitmap tempBitmap;

						if (view.getScaleMode() == CrossFadeImageView.ScaleMode.NO_SCALE) {
							tempBitmap = loadScaledBitmap(url, 0, 0);
						}
						else {

							// Before layout the view's width is 0, so the layout params are used;
							// if they hold negative constants such as MATCH_PARENT, reqWidth is 0
							// or less and no downsampling happens.
							if (view.getWidth() == 0) {

								tempBitmap = loadScaledBitmap(url, view.getLayoutParams().width, view.getLayoutParams().height);
							}
							else {

								tempBitmap = loadScaledBitmap(url, view.getWidth(), view.getHeight());
							}
						}
						if (AppConfig.debug) {
							if (tempBitmap != null) {
								Log.i("ImageDownload", "SERVER" + url);
							}
							else {
								Log.e("ImageDownload", "Download failed" + url);
							}
						}

						// The memory cache gets failed downloads too, but putInMemoryCache skips
						// null.
						if (view.isCacheEnabled()) {

							putInMemoryCache(url, tempBitmap);
						}
						// Only successful downloads go to disk, keyed by the URL.
						if (view.isDiscCacheEnabled() && tempBitmap != null) {

							diskCache.store(url, tempBitmap);
						}

						holder.setBitmap(tempBitmap);
					}
					else {
						holder.setBitmap(bitmap);
					}
				}

				@Override
				public void onBackGroundTaskCompleted () {
					// Drops the result when the view has since been given another URL, so a reused
					// view does not show an out-of-date image.
					final String tag = pendingUrls.get(view);
					if (tag != null && tag.equals(url)) {
						if (holder.getBitmap() != null) {
							if (AppConfig.debug) {
								Log.i("ImageDownload", "Call for " + url + "ImgView " + view.getId());
							}
							view.setBitmapToImageView(holder.getBitmap(), false);
						}
						else {
							if (AppConfig.debug) Log.e("ImageDownload", "Bitmap null for " + url);
						}
					}
				}
			}, url, view.isMultipleCallAllowed()
		);

	}

	class BitmapHolder {
		private Bitmap bitmap;

		private Bitmap getBitmap () {
			return bitmap;
		}

		private void setBitmap (Bitmap bmp) {
			bitmap = bmp;
		}
	}

}
