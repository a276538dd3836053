/*
 * Downloads chart listings as text and turns each data line into a track id. The four public
 * methods differ only in which URL template they fill with the country code. A failed country
 * request is retried once with "global". Any failure yields an empty or partial list, never null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;

public final class ChartsFetcher {
	public static ArrayList<String> fetchViralDaily(String countryCode) {
		return fetchTrackIds("https://spotifycharts.com/viral/{0}/daily/latest/download", countryCode);
	}

	public static ArrayList<String> fetchViralWeekly(String countryCode) {
		return fetchTrackIds("https://spotifycharts.com/viral/{0}/weekly/latest/download", countryCode);
	}

	public static ArrayList<String> fetchRegionalDaily(String countryCode) {
		return fetchTrackIds("https://spotifycharts.com/regional/{0}/daily/latest/download", countryCode);
	}

	public static ArrayList<String> fetchRegionalWeekly(String countryCode) {
		return fetchTrackIds("https://spotifycharts.com/regional/{0}/weekly/latest/download", countryCode);
	}

	/**
	 * A null response counts as failure; the fallback request is skipped when the code is already
	 * "global", so there is at most one retry.
	 */
	private static ArrayList<String> fetchTrackIds(String template, String countryCode) {
		String content = HttpHelper.get(MessageFormat.format(template, countryCode), null, null);
		if (content == null && !TextUtils.equals(countryCode, "global")) {
			content = HttpHelper.get(MessageFormat.format(template, "global"), null, null);
		}

		// Built before parsing, so a null response or a read error returns an empty list, or a
		// partial one holding the ids parsed so far.
		ArrayList<String> trackIds = new ArrayList<>();

		if (content != null) {
			BufferedReader reader = null;
			String line;
			try {
				reader = new BufferedReader(
						new StringReader(content));

				// Skip the header line; each further line ends with the track URL
				reader.readLine();
				while ((line = reader.readLine()) != null) {
					int index = line.lastIndexOf('/');
					if (index >= 0) {
						trackIds.add(line.substring(index + 1).trim());
					}
				}
			} catch (Throwable e) {
				// Any error while reading stops parsing and is reported; the ids already collected
				// are still returned.
				Logger.logException(e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Throwable ignore) {
					}
				}
			}
		}

		return trackIds;
	}
}
