/*
 * Fetches, off the main thread, the page behind the TracksFragment's next link and appends its
 * tracks. TracksScrollListener sets the loading flag before starting this task. onPostExecute
 * clears the flag after storing the new link, which lets a later scroll past the end start another
 * load.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Pair;

import com.draravel.tube.fragment.TracksFragment;
import com.draravel.tube.model.Track;

import java.util.List;

/**
 * Appends the page behind the fragment's next link.
 */
class TracksMoreLoadTask extends AsyncTask<Void, Void, Pair<List<Track>, String>> {

	final TracksScrollListener owner;

	TracksMoreLoadTask(TracksScrollListener owner) {
		this.owner = owner;
	}

	@Override
	protected Pair<List<Track>, String> doInBackground(Void... params) {
		return owner.fragment.loadPage(TracksFragment.getNextPageUrl(owner.fragment));
	}

	@Override
	protected void onPostExecute(Pair<List<Track>, String> result) {
		// Returns without touching the list when the activity is gone or finishing.
		if (owner.fragment.getActivity() == null || owner.fragment.getActivity().isFinishing()) {
			return;
		}

		if (result != null && result.first != null) {
			TracksFragment.getTracks(owner.fragment).addAll(result.first);
		}
		// Notified even when nothing came back.
		TracksFragment.getAdapter(owner.fragment).notifyDataSetChanged();
		// A null page ends paging.
		TracksFragment.setNextPageUrl(owner.fragment, result == null ? null : result.second);
		TracksFragment.setLoading(owner.fragment, false);
	}
}
