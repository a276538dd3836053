/*
 * Picks the singular or plural string for a count. In French, counts of 0 and 1 take the singular;
 * in every other language only exactly 1 does.
 */
package unnamed;

import android.content.res.Resources;

import com.draravel.tube.R;

public class PluralStrings {
	public static String getAlbumCount(Resources res, int count) {
		if ("fr".equals(res.getConfiguration().locale.getLanguage())) {
			// E.g. a count of 0 gives view_count_one in French but view_count_many elsewhere;
			// negative counts also take the singular in French.
			if (count <= 1) {
				return res.getString(R.string.view_count_one, count);
			} else {
				return res.getString(R.string.view_count_many, count);
			}
		} else {
			if (count == 1) {
				return res.getString(R.string.view_count_one, count);
			} else {
				return res.getString(R.string.view_count_many, count);
			}
		}
	}

	/**
	 * Same plural rule as getAlbumCount.
	 */
	public static String getSongCount(Resources res, int count) {
		if ("fr".equals(res.getConfiguration().locale.getLanguage())) {
			if (count <= 1) {
				return res.getString(R.string.comment_count_one, count);
			} else {
				return res.getString(R.string.comment_count_many, count);
			}
		} else {
			if (count == 1) {
				return res.getString(R.string.comment_count_one, count);
			} else {
				return res.getString(R.string.comment_count_many, count);
			}
		}
	}
}
