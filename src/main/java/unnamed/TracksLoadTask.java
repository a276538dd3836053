/*
 * Follows the same first-page flow as TrackListLoadTask, but for a TracksFragment, and always
 * shows the progress view at the start. On the main thread, the result replaces the fragment's
 * tracks and the next-page link is stored. Then the fragment's updateEmptyState, showFab and
 * onTracksLoaded are called in that order.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;

import com.draravel.tube.fragment.TracksFragment;
import com.draravel.tube.model.Track;

import java.util.List;

/**
 * Loads the first page of tracks and shows it.
 */
public class TracksLoadTask extends AsyncTask<Void, Void, Pair<List<Track>, String>> {

	final TracksFragment fragment;

	public TracksLoadTask(TracksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		if (fragment.progressView != null) {
			fragment.progressView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Pair<List<Track>, String> doInBackground(Void... params) {
		return fragment.getInitialPage();
	}

	@Override
	protected void onPostExecute(Pair<List<Track>, String> result) {
		// Returns before touching views when the activity is gone or finishing.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}

		if (fragment.progressView != null) {
			fragment.progressView.setVisibility(View.GONE);
		}

		// Cleared before the add, so a failed fetch leaves an empty list.
		TracksFragment.getTracks(fragment).clear();
		if (result != null && result.first != null) {
			TracksFragment.getTracks(fragment).addAll(result.first);
		}
		TracksFragment.getAdapter(fragment).notifyDataSetChanged();
		// A null result stores a null link, and TracksScrollListener's emptiness check then starts
		// no further page.
		TracksFragment.setNextPageUrl(fragment, result == null ? null : result.second);

		fragment.updateEmptyState();
		fragment.showFab();
		fragment.onTracksLoaded();
	}
}
