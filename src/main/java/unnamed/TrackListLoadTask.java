/*
 * Fetches the fragment's first page off the main thread and, if the screen still lives, swaps it
 * into the fragment's track list. The progress view is shown at the start only when showProgress
 * is set, but it is always hidden at the end. The result replaces the list rather than adding to
 * it, and the data-loaded flag is set last.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;

import com.draravel.tube.fragment.TrackListFragment;
import com.draravel.tube.model.Track;

import java.util.List;

/**
 * Loads the first page of a track list and replaces the list contents with it.
 */
public class TrackListLoadTask extends AsyncTask<Void, Void, Pair<List<Track>, String>> {

	final TrackListFragment fragment;
	/**
	 * When false, onPreExecute leaves the progress view as it is.
	 */
	final boolean showProgress;

	public TrackListLoadTask(TrackListFragment fragment, boolean showProgress) {
		this.fragment = fragment;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress && TrackListFragment.getProgressView(fragment) != null) {
			TrackListFragment.getProgressView(fragment).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Pair<List<Track>, String> doInBackground(Void... params) {
		return TrackListFragment.getInitialPage(fragment);
	}

	@Override
	protected void onPostExecute(Pair<List<Track>, String> data) {
		// Stops with the list and flags untouched when the fragment has no activity or the
		// activity is finishing.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}

		// Hidden whether or not this task showed it.
		if (TrackListFragment.getProgressView(fragment) != null) {
			TrackListFragment.getProgressView(fragment).setVisibility(View.GONE);
		}

		// Cleared even when the fetch failed, so a null result leaves an empty list rather than
		// old tracks.
		TrackListFragment.getTracks(fragment).clear();
		if (data != null && data.first != null) {
			TrackListFragment.getTracks(fragment).addAll(data.first);
		}
		TrackListFragment.getAdapter(fragment).notifyDataSetChanged();
		// Runs after the list is refilled and the adapter notified, so it sees the new contents.
		fragment.updateEmptyView();

		// The next page token; a null one stops TrackListScrollListener from asking for more.
		TrackListFragment.setNextPageUrl(fragment, data == null ? null : data.second);
		TrackListFragment.setDataLoaded(fragment, true);
	}
}
