/*
 * Loads browse sections off the main thread and puts them on the main fragment. The progress view
 * shows before the load, loadSections fetches in the background, and showResults replaces the
 * fragment's items, refreshes its adapter and shows the empty view only when no section came back.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.draravel.tube.fragment.MainFragment;

import java.util.List;

public class MainLoadTask extends AsyncTask<Void, Void, List<BrowseSection>> {

	final MainFragment fragment;

	public MainLoadTask(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		if (MainFragment.getProgressView(fragment) != null) {
			MainFragment.getProgressView(fragment).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected List<BrowseSection> doInBackground(Void... params) {
		// Runs on a background thread, so loadSections must not touch views.
		return loadSections(params);
	}

	@Override
	protected void onPostExecute(List<BrowseSection> result) {
		showResults(result);
	}

	protected List<BrowseSection> loadSections(Void... params) {
		return SpotifyClient.getInstance().getBrowseSections();
	}

	protected void showResults(List<BrowseSection> sections) {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			// Stop updating UI if the activity is killed
			return;
		}

		if (MainFragment.getProgressView(fragment) != null) {
			MainFragment.getProgressView(fragment).setVisibility(View.GONE);
		}

		// Clear then addAll keeps the same list object that the adapter reads, so
		// notifyDataSetChanged sees the new sections.
		MainFragment.getItems(fragment).clear();
		MainFragment.getItems(fragment).addAll(sections);
		MainFragment.getAdapter(fragment).notifyDataSetChanged();

		MainFragment.getEmptyView(fragment).setVisibility(MainFragment.getItems(fragment).isEmpty() ? View.VISIBLE : View.GONE);
	}
}
