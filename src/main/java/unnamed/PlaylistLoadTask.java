/*
 * Runs a background fetch of the page behind the fragment's stored next-page link. Back on the
 * main thread, it appends that page's tracks to the fragment's list, stores the following link and
 * clears the fragment's loading flag. It reaches the fragment only through its owning
 * TrackListScrollListener.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Pair;

import com.draravel.tube.fragment.TrackListFragment;
import com.draravel.tube.model.Track;

import java.util.List;

/**
 * Appends the next page of a track list.
 */
class PlaylistLoadTask extends AsyncTask<Void, Void, Pair<List<Track>, String>> {

	final TrackListScrollListener owner;

	PlaylistLoadTask(TrackListScrollListener owner) {
		this.owner = owner;
	}

	@Override
	protected Pair<List<Track>, String> doInBackground(Void... params) {
		return TrackListFragment.loadPage(owner.fragment, TrackListFragment.getNextPageUrl(owner.fragment));
	}

	@Override
	protected void onPostExecute(Pair<List<Track>, String> data) {
		// Returns without touching the list or the flags when the activity is gone or finishing.
		if (owner.fragment.getActivity() == null || owner.fragment.getActivity().isFinishing()) {
			return;
		}

		if (data != null && data.first != null) {
			TrackListFragment.getTracks(owner.fragment).addAll(data.first);
		}
		// Notified even when nothing was added, so the adapter redraws from the shared list.
		TrackListFragment.getAdapter(owner.fragment).notifyDataSetChanged();

		// A null result clears the token, which stops further paging.
		TrackListFragment.setNextPageUrl(owner.fragment, data == null ? null : data.second);
		TrackListFragment.setLoading(owner.fragment, false);
	}
}
