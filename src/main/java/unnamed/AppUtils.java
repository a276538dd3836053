/*
 * Static helpers shared across the app: disk cache sizing, theme attribute lookup, error toasts,
 * grid sizing by screen width, duration and number formatting, dp conversion, and opening a store
 * page. The only shared state is the DecimalFormat used by formatNumber. The error and drawable
 * helpers return early on a null Context instead of throwing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StatFs;
import android.util.TypedValue;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.draravel.tube.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

	/**
	 * Groups digits in threes, so 1234567 formats as 1,234,567 where the locale uses commas.
	 */
	private static final DecimalFormat numberFormat = new DecimalFormat("#,###,###");

	/**
	 * Creates the directory under the application's cache dir when it is missing; the mkdirs
	 * result is not checked.
	 */
	public static File getPicassoCacheDir(Context context) {
		File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}

	/**
	 * Example: a 16 GiB volume gives 2%, about 327 MiB, which is clamped to 50 MiB; a 100 MiB
	 * volume gives 2 MiB, which is raised to 5 MiB. If StatFs rejects the path, the 5 MiB default
	 * is kept.
	 */
	public static long calculateDiskCacheSize(File dir) {
		long size = 5 * 1024 * 1024;
		try {
			StatFs statFs = new StatFs(dir.getAbsolutePath());
			// The cast to long comes before the multiplication, so block count times block size
			// does not overflow int on large volumes.
			long total = (long) statFs.getBlockCount() * statFs.getBlockSize();
			// Target 2% of the total space.
			size = total / 50;
		} catch (IllegalArgumentException ignored) {
		}
		// Bound inside min/max size for disk cache.
		return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
	}

	/**
	 * The three resolve methods share one pattern: resolveAttribute with resolveRefs true follows
	 * references. They then read data, resourceId, or the pixel size of resourceId.
	 */
	public static int resolveThemeColor(Context context, int attrId) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(attrId, value, true);
		return value.data;
	}

	public static int resolveThemeResourceId(Context context, int attrId) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(attrId, value, true);
		return value.resourceId;
	}

	public static int resolveThemeDimensionPixelSize(Context context, int attrId) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(attrId, value, true);
		// Requires the attribute to resolve to a dimension resource, because the pixel size is
		// looked up by resourceId.
		return context.getResources().getDimensionPixelSize(value.resourceId);
	}

	public static Drawable getThemeDrawable(Context context, int resId) {
		if (context == null) {
			return null;
		}
		return ContextCompat.getDrawable(context, resId);
	}

	public static void showErrorResource(Context context, int resId, Throwable e, boolean logStack) {
		if (context != null) {
			showErrorMessage(context, context.getString(resId), e, logStack);
		}
	}

	/**
	 * Without a Throwable, only the message is shown. With one, the toast adds a details header,
	 * the exception class name and its localized message. The error is then logged either with its
	 * stack or next to the message, depending on logStack.
	 */
	public static void showErrorMessage(Context context, String message, Throwable e, boolean logStack) {

		if (context == null) {
			return;
		}

		if (e == null) {
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(message).append("\n\n");
		sb.append("=== ").append(context.getText(R.string.error_details)).append(" ===\n\n");
		sb.append(e.getClass().getName());

		String errorMessage = e.getLocalizedMessage();
		if (errorMessage != null && errorMessage.length() > 0) {
			sb.append(": ").append(errorMessage);
		}

		Toast toast = Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG);
		toast.show();

		if (logStack) {
			Logger.logException(e);
		} else {
			Logger.log(message, e);
		}

	}

	/**
	 * Example: 600dp gives 3 columns, 1200dp gives max(6, 6) = 6 and 1600dp gives 8; every width
	 * from 970 to 1399 gives 6.
	 */
	public static int getColumnCount(Configuration configuration) {
		int width = configuration.screenWidthDp;
		if (width < 470) {
			return 2;
		} else if (width < 730) {
			return 3;
		} else if (width < 970) {
			return 4;
		} else {
			return Math.max(width / 200, 6);
		}
	}

	/**
	 * Returns 2 only in landscape on screens whose smallest width is at least 600dp, otherwise 1.
	 */
	public static int getGridSpan(Configuration configuration) {
		boolean tablet = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
				&& configuration.smallestScreenWidthDp >= 600;
		return tablet ? 2 : 1;
	}

	@SuppressLint("DefaultLocale")
	public static String formatDuration(int duration) {
		// Rounded to the nearest second first, so 59,600 ms gives 01:00.
		duration += 500;
		// Example: 3,725,400 ms becomes 3,725,900, which gives 1 hour, 2 minutes and 5 seconds,
		// formatted 01:02:05; under an hour the hours field is dropped.
		int hours = duration / (60 * 60 * 1000);
		int minutes = (duration % (60 * 60 * 1000)) / (60 * 1000);
		int seconds = (duration % (60 * 1000)) / 1000;
		if (hours > 0) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format("%02d:%02d", minutes, seconds);
		}
	}

	/**
	 * Copies up to count elements, in order, into a new list; a null list yields an empty list. A
	 * count of zero or less still copies the first element, because the size check runs after each
	 * add.
	 */
	public static <T> List<T> takeFirst(List<T> list, int count) {
		List<T> result = new ArrayList<T>();
		if (list != null) {
			for (T t : list) {
				result.add(t);
				if (result.size() >= count) {
					break;
				}
			}
		}
		return result;
	}

	public static String formatNumber(int number) {
		return numberFormat.format(number);
	}

	public static float dpToPx(Resources resources, int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	public static int dpToPxInt(Resources resources, int dp) {
		// Adds 0.5 before truncating, which rounds positive values to the nearest pixel, e.g. 10.6
		// px becomes 11.
		return (int) (dpToPx(resources, dp) + 0.5);
	}

	/**
	 * Returns the fraction with base and pbase of 1, or 0 when the resource is not a fraction.
	 */
	public static float getFractionValue(Resources resources, int resId) {
		TypedValue tv = new TypedValue();
		resources.getValue(resId, tv, true);
		if (tv.type == TypedValue.TYPE_FRACTION) {
			return TypedValue.complexToFraction(tv.data, 1, 1);
		} else {
			return 0;
		}
	}

	/**
	 * Tries three intents in order, moving on whenever startActivity throws: the store details
	 * page, a store search by package name, then the web details page. Only when all three fail is
	 * an error toast shown and the last exception logged with its stack.
	 */
	public static void openInMarket(Context context, String pkg) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + pkg));
			context.startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pname:" + pkg));
				context.startActivity(intent);
			} catch (Exception ignored) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
					context.startActivity(intent);
				} catch (Exception error) {
					showErrorResource(context, R.string.not_in_market, error, true);
				}
			}
		}
	}

	/**
	 * Falls back to the app_name string only when the package manager returns a null label.
	 */
	public static String getAppName(Context context) {
		PackageManager manager = context.getPackageManager();
		ApplicationInfo appInfo = context.getApplicationInfo();
		CharSequence appName = manager.getApplicationLabel(appInfo);
		if (appName != null) {
			return appName.toString();
		}

		return context.getString(R.string.app_name);
	}

	/**
	 * Any Throwable from dismiss is swallowed, so callers need no try block.
	 */
	public static void dismissSafely(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Throwable ignored) {
			}
		}
	}
}
