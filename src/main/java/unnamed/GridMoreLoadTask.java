/*
 * Loads the next page of a grid fragment and appends it to the shared item list. Before the fetch,
 * a sentinel entry is added so the grid shows a trailing row. After it, the sentinel is removed,
 * the new items are appended and the next page URL and loading flag are updated for
 * GridScrollListener's next check.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Pair;

import com.draravel.tube.fragment.GridFragment;

import java.util.Collection;
import java.util.List;

class GridMoreLoadTask extends AsyncTask<Void, Void, Pair> {

	final GridScrollListener owner;

	GridMoreLoadTask(GridScrollListener owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		// onPreExecute runs on the main thread, so the sentinel row appears before the background
		// fetch starts.
		GridFragment.getItems(owner.fragment).add(GridFragment.getSentinel(owner.fragment));
		GridFragment.getAdapter(owner.fragment).notifyDataSetChanged();
	}

	@Override
	protected Pair doInBackground(Void... params) {
		// Uses the URL stored by the previous load, whether from GridLoadTask or an earlier run of
		// this task.
		return GridFragment.fetchPage(owner.fragment, GridFragment.getNextPageUrl(owner.fragment));
	}

	@Override
	protected void onPostExecute(Pair result) {
		appendMore(result);
	}

	protected void appendMore(Pair data) {
		if (owner.fragment.getActivity() == null || owner.fragment.getActivity().isFinishing()) {
			return;
		}

		// The sentinel is removed before appending, so the new items follow the last real item.
		GridFragment.getItems(owner.fragment).remove(GridFragment.getSentinel(owner.fragment));
		if (data != null && data.first != null && !((List) data.first).isEmpty()) {
			GridFragment.getItems(owner.fragment).addAll((Collection) data.first);
		}

		GridFragment.getAdapter(owner.fragment).notifyDataSetChanged();
		GridFragment.setNextPageUrl(owner.fragment, data == null ? null : (String) data.second);
		// Clears the flag GridScrollListener set before starting this task, which allows the next
		// page to be requested.
		GridFragment.setLoading(owner.fragment, false);
	}

}
