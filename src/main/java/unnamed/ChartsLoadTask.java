/*
 * Loads four charts for the user's country and shows each one as a track section in the charts
 * screen. Work runs in three steps. onPreExecute reads the country on the main thread.
 * doInBackground fetches the four id lists, then fetches one shared batch of tracks for their
 * first ten ids and stores per-chart track lists on the fragment. showCharts then rebuilds the
 * container from those lists. All state lives on the fragment, so a later run replaces what an
 * earlier one stored.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.ChartsFragment;
import com.draravel.tube.model.Track;
import com.draravel.tube.view.TracksView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartsLoadTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Holds the fragment whose id lists, track lists, cached section views and container this task
	 * reads and writes.
	 */
	final ChartsFragment fragment;

	/**
	 * Set on the main thread in onPreExecute and read in doInBackground; stays null when
	 * fragment.getActivity() returned null at that point.
	 */
	String country;

	public ChartsLoadTask(ChartsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		if (ChartsFragment.getProgressView(fragment) != null) {
			ChartsFragment.getProgressView(fragment).setVisibility(View.VISIBLE);
		}
		if (fragment.getActivity() != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
			// A missing preference and an empty stored value both fall back to "global".
			country = preferences.getString("country", "global");
			if (TextUtils.isEmpty(country)) {
				country = "global";
			}
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The four chart requests run one after another on the background thread, and each full id
		// list is stored for the "more" pages.
		ChartsFragment.setTopIds(fragment, ChartsFetcher.fetchRegionalDaily(country));
		ChartsFragment.setRecentIds(fragment, ChartsFetcher.fetchRegionalWeekly(country));
		ChartsFragment.setNewIds(fragment, ChartsFetcher.fetchViralDaily(country));
		ChartsFragment.setPopularIds(fragment, ChartsFetcher.fetchViralWeekly(country));

		// The set removes ids that appear in several charts, so each track is requested only once.
		// For example, four lists of ten ids with five shared ids give 35 ids to fetch.
		Set<String> ids = new HashSet<>();
		List<String> top = AppUtils.takeFirst(ChartsFragment.getTopIds(fragment), 10);
		List<String> recent = AppUtils.takeFirst(ChartsFragment.getRecentIds(fragment), 10);
		List<String> newIds = AppUtils.takeFirst(ChartsFragment.getNewIds(fragment), 10);
		List<String> popular = AppUtils.takeFirst(ChartsFragment.getPopularIds(fragment), 10);
		ids.addAll(top);
		ids.addAll(recent);
		ids.addAll(newIds);
		ids.addAll(popular);
		Map<String, Track> trackMap = fetchTracks(ids);
		Track track;
		// A null map means the track request returned nothing, and then every stored track list
		// keeps its earlier contents.
		if (trackMap != null) {
			// A list is replaced only when its chart has ids. Ids missing from the map are
			// skipped, so a section keeps chart order but may hold fewer than 10 tracks.
			if (!top.isEmpty()) {
				ChartsFragment.setTopTracks(fragment, new ArrayList<Track>());
				for (String id : top) {
					track = trackMap.get(id);
					if (track != null) ChartsFragment.getTopTracks(fragment).add(track);
				}
			}
			if (!recent.isEmpty()) {
				ChartsFragment.setRecentTracks(fragment, new ArrayList<Track>());
				for (String id : recent) {
					track = trackMap.get(id);
					if (track != null) ChartsFragment.getRecentTracks(fragment).add(track);
				}
			}
			if (!newIds.isEmpty()) {
				ChartsFragment.setNewTracks(fragment, new ArrayList<Track>());
				for (String id : newIds) {
					track = trackMap.get(id);
					if (track != null) ChartsFragment.getNewTracks(fragment).add(track);
				}
			}
			if (!popular.isEmpty()) {
				ChartsFragment.setPopularTracks(fragment, new ArrayList<Track>());
				for (String id : popular) {
					track = trackMap.get(id);
					if (track != null) ChartsFragment.getPopularTracks(fragment).add(track);
				}
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		showCharts(result);
	}

	/**
	 * Rebuilds the chart sections on the main thread from the track lists that doInBackground
	 * stored.
	 */
	protected void showCharts(Void result) {
		// Returns before touching any view when fragment.getActivity() is null or finishing.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}

		if (ChartsFragment.getProgressView(fragment) != null) {
			ChartsFragment.getProgressView(fragment).setVisibility(View.GONE);
		}

		// Section views are cached on the fragment and reused between runs, so the container is
		// emptied first. Android throws if a view that already has a parent is added again.
		ChartsFragment.getContainer(fragment).removeAllViews();

		// Sections are added in the order top, new, recent, popular. This is not the fetch order,
		// and a section is skipped when its list is null or empty.
		boolean hasData = false;
		if (ChartsFragment.getTopTracks(fragment) != null && !ChartsFragment.getTopTracks(fragment).isEmpty()) {
			if (ChartsFragment.getTopTracksView(fragment) == null) {
				ChartsFragment.setTopTracksView(fragment, new TracksView(fragment.getContext()));
				ChartsFragment.getTopTracksView(fragment).setTitle(R.string.top);
			}
			ChartsFragment.getTopTracksView(fragment).setTracks(ChartsFragment.getTopTracks(fragment));
			// The "more" listener gets the full chart id list, so the detail page can show more
			// than the ten previewed tracks.
			ChartsFragment.getTopTracksView(fragment).setOnMoreClicked(new ChartMoreListener(fragment, ChartsFragment.getTopIds(fragment), R.string.top));
			ChartsFragment.getContainer(fragment).addView(ChartsFragment.getTopTracksView(fragment));
			hasData = true;
		}

		if (ChartsFragment.getNewTracks(fragment) != null && !ChartsFragment.getNewTracks(fragment).isEmpty()) {
			if (ChartsFragment.getNewTracksView(fragment) == null) {
				ChartsFragment.setNewTracksView(fragment, new TracksView(fragment.getContext()));
				ChartsFragment.getNewTracksView(fragment).setTitle(R.string.newTracks);
			}
			ChartsFragment.getNewTracksView(fragment).setTracks(ChartsFragment.getNewTracks(fragment));
			ChartsFragment.getNewTracksView(fragment).setOnMoreClicked(new ChartMoreListener(fragment, ChartsFragment.getNewIds(fragment), R.string.newTracks));
			ChartsFragment.getContainer(fragment).addView(ChartsFragment.getNewTracksView(fragment));
			hasData = true;
		}

		if (ChartsFragment.getRecentTracks(fragment) != null && !ChartsFragment.getRecentTracks(fragment).isEmpty()) {
			if (ChartsFragment.getRecentTracksView(fragment) == null) {
				ChartsFragment.setRecentTracksView(fragment, new TracksView(fragment.getContext()));
				ChartsFragment.getRecentTracksView(fragment).setTitle(R.string.recentTop);
			}
			ChartsFragment.getRecentTracksView(fragment).setTracks(ChartsFragment.getRecentTracks(fragment));
			ChartsFragment.getRecentTracksView(fragment).setOnMoreClicked(new ChartMoreListener(fragment, ChartsFragment.getRecentIds(fragment), R.string.recentTop));
			ChartsFragment.getContainer(fragment).addView(ChartsFragment.getRecentTracksView(fragment));
			hasData = true;
		}

		if (ChartsFragment.getPopularTracks(fragment) != null && !ChartsFragment.getPopularTracks(fragment).isEmpty()) {
			if (ChartsFragment.getPopularTracksView(fragment) == null) {
				ChartsFragment.setPopularTracksView(fragment, new TracksView(fragment.getContext()));
				ChartsFragment.getPopularTracksView(fragment).setTitle(R.string.popular);
			}
			ChartsFragment.getPopularTracksView(fragment).setTracks(ChartsFragment.getPopularTracks(fragment));
			ChartsFragment.getPopularTracksView(fragment).setOnMoreClicked(new ChartMoreListener(fragment, ChartsFragment.getPopularIds(fragment), R.string.popular));
			ChartsFragment.getContainer(fragment).addView(ChartsFragment.getPopularTracksView(fragment));
			hasData = true;
		}

		if (hasData) {
			// The ad goes last, after the sections, and only if it has finished loading and is not
			// already in the container.
			if (ChartsFragment.getAdView(fragment) != null && ChartsFragment.getAdView(fragment).isAdReady()
					&& ChartsFragment.getContainer(fragment).indexOfChild(ChartsFragment.getAdView(fragment)) == -1) {
				ChartsFragment.getContainer(fragment).addView(ChartsFragment.getAdView(fragment));
			}
		}

		// The status text is shown only when no section was added.
		ChartsFragment.getStatusText(fragment).setVisibility(hasData ? View.GONE : View.VISIBLE);

		if (hasData) {
			AppRater.promptIfDue(fragment.getActivity());
		}
	}

	/**
	 * Returns a map from track id to track, or null when the client returns null. If an id appears
	 * twice in the response, the later track replaces the earlier one.
	 */
	private Map<String, Track> fetchTracks(Collection<String> ids) {
		List<Track> tracks = SpotifyClient.getInstance().fetchTracksByIds(ids);
		if (tracks == null) return null;
		Map<String, Track> result = new HashMap<>();
		for (Track track : tracks) {
			result.put(track.id, track);
		}
		return result;
	}
}
