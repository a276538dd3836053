/*
 * Loads remote images as square, center-cropped thumbnails through one Picasso instance, which
 * uses an OkHttp client with a disk cache and an LRU memory cache. load and loadDrawable tag the
 * view and the target with the URL. loadFromNetwork then checks the memory cache directly; on a
 * miss it shows the error image as a placeholder and starts a Picasso request whose
 * ImageViewTarget delivers the result. init must run first: until then getInstance returns null
 * and the static loaders do nothing. pendingTargets keeps in-flight ImageViewTargets reachable and
 * lets a new request for a view cancel the old one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.draravel.tube.R;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class ImageLoader {

	/**
	 * Set once by init and never replaced.
	 */
	private static ImageLoader instance;

	final Picasso requestManager;

	private final LruCache memoryCache;

	/**
	 * ImageViewTarget adds itself here when created and removes itself when its request fails or
	 * completes.
	 */
	final List<ImageViewTarget> pendingTargets = new ArrayList<>();

	/**
	 * Used both for resizing and for building the memory cache key, in pixels.
	 */
	private final int thumbnailSize;

	public static void load(ImageView imageView, BitmapTarget target, String imageUrl, int errorResource) {
		// The tag is this very URL String; ImageViewTarget compares tags with ==, so only the
		// latest request for a view or target is applied.
		if (imageView != null && imageUrl != null) {
			imageView.setTag(imageUrl);
		}
		if (target != null && imageUrl != null) {
			target.setTag(imageUrl);
		}

		if (target != null || imageView != null) {
			// With no URL only the view gets the error image (-1 means none); the target gets no
			// callback at all.
			if (imageUrl == null) {
				if (imageView != null && errorResource != -1) {
					imageView.setImageResource(errorResource);
				}
				return;
			}

			ImageLoader loader = getInstance();
			if (loader != null) {
				loader.loadFromNetwork(imageView, target, imageUrl, errorResource, null);
			}
		}
	}

	/**
	 * Same flow as load, but the error image is a Drawable; -1 is passed below so loadFromNetwork
	 * falls through to it.
	 */
	public static void loadDrawable(ImageView imageView, BitmapTarget target, String imageUrl, Drawable errorDrawable) {
		if (imageView != null && imageUrl != null) {
			imageView.setTag(imageUrl);
		}
		if (target != null && imageUrl != null) {
			target.setTag(imageUrl);
		}

		if (target != null || imageView != null) {
			if (imageUrl == null) {
				if (imageView != null && errorDrawable != null) {
					imageView.setImageDrawable(errorDrawable);
				}
				return;
			}

			ImageLoader loader = getInstance();
			if (loader != null) {
				loader.loadFromNetwork(imageView, target, imageUrl, -1, errorDrawable);
			}
		}
	}

	private ImageLoader(Context context) {
		memoryCache = new LruCache(context);
		thumbnailSize = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_size);

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		httpClient.connectTimeout(3L, TimeUnit.SECONDS);
		httpClient.readTimeout(5L, TimeUnit.SECONDS);
		httpClient.writeTimeout(5L, TimeUnit.SECONDS);
		// If the disk cache can't be set up, the client runs without one and loading still works.
		try {
			File picassoCacheDir = AppUtils.getPicassoCacheDir(context);
			long size = AppUtils.calculateDiskCacheSize(picassoCacheDir);
			Cache cache = new Cache(picassoCacheDir, size);
			httpClient.cache(cache);
		} catch (Throwable t) {
			// ignore
		}

		requestManager = new Picasso.Builder(context)
				.memoryCache(memoryCache)
				.downloader(new OkHttp3Downloader(httpClient.build()))
				.build();
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
	}

	private static synchronized ImageLoader getInstance() {
		return instance;
	}

	private Bitmap loadFromCache(String key) {
		// The key has to match what Picasso stores for the resize and centerCrop request below, so
		// both must change together; e.g. size 96 gives "url\nresize:96x96\ncenterCrop\n".
		key = MessageFormat.format("{0}\nresize:{1}x{1}\ncenterCrop\n", key, thumbnailSize);
		return memoryCache.get(key);
	}

	private void loadFromNetwork(final ImageView imageView, BitmapTarget target, String imageUrl, int errorResource, Drawable errorDrawable) {
		Bitmap bitmap = loadFromCache(imageUrl);
		// On a hit the bitmap is delivered at once on the calling thread, with no Picasso request
		// and no fade-in.
		if (bitmap != null) {
			// Data from cache is available
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}

			if (target != null) {
				target.onBitmapLoaded(bitmap);
			}
		} else {
			// No data from cache
			if (imageView != null) {
				// Turn to default image
				if (errorResource != -1) {
					imageView.setImageResource(errorResource);
				} else if (errorDrawable != null) {
					imageView.setImageDrawable(errorDrawable);
				}
			}

			requestManager.load(imageUrl)
					.resize(thumbnailSize, thumbnailSize)
					.config(Bitmap.Config.RGB_565)
					.centerCrop()
					.noPlaceholder()
					.into(new ImageViewTarget(this, imageView, target, imageUrl));
		}
	}
}
