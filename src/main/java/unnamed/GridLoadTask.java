/*
 * Loads the first page of a grid fragment in the background and replaces the fragment's item list
 * with it. The result Pair holds a list of items first and the next page URL second.
 * GridScrollListener later uses that URL to page further. The loading view shows only when
 * requested, and all view work returns early once the activity is gone or finishing.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;

import com.draravel.tube.fragment.GridFragment;

import java.util.Collection;
import java.util.List;

public class GridLoadTask extends AsyncTask<Void, Void, Pair> {

	final GridFragment fragment;
	final boolean showProgress;

	public GridLoadTask(GridFragment fragment, boolean showProgress) {
		this.fragment = fragment;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress && GridFragment.getLoadingView(fragment) != null) {
			GridFragment.getLoadingView(fragment).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Pair doInBackground(Void... params) {
		// The fetch runs off the main thread and may return null, which showContent handles as an
		// empty page.
		return GridFragment.fetchFirstPage(fragment);
	}

	@Override
	protected void onPostExecute(Pair result) {
		showContent(result);
	}

	protected void showContent(Pair data) {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}

		if (GridFragment.getLoadingView(fragment) != null) {
			GridFragment.getLoadingView(fragment).setVisibility(View.GONE);
		}

		// The list is cleared before the new items are added, so a reload replaces the old items
		// instead of adding to them.
		GridFragment.getItems(fragment).clear();

		if (data != null && data.first != null && !((List) data.first).isEmpty()) {
			GridFragment.getItems(fragment).addAll((Collection) data.first);
		}

		GridFragment.getAdapter(fragment).notifyDataSetChanged();

		GridFragment.getEmptyText(fragment).setVisibility(GridFragment.getItems(fragment).isEmpty() ? View.VISIBLE : View.GONE);

		// A null result stores a null next URL, and GridScrollListener then stops requesting
		// pages.
		GridFragment.setNextPageUrl(fragment, data == null ? null : (String) data.second);

		if (!GridFragment.getItems(fragment).isEmpty()) {
			AppRater.promptIfDue(fragment.getActivity());
		}

		// The fragment is marked loaded even when the page came back empty.
		GridFragment.setLoaded(fragment, true);
	}
}
