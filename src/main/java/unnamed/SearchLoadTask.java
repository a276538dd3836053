/*
 * Runs a search for the fragment's query off the main thread and turns the results into the
 * section views that the fragment and SearchAdapter show. onPreExecute shows progress, and
 * loadSearch fetches the results in the background and keeps them on the task. showResults then
 * stores the results on the fragment. For each non-empty result kind it creates the section view
 * on first use, fills it with up to 12 entries and sets up a more button. It then refreshes the
 * adapter and shows the status view when no section is listed.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.SearchFragment;
import com.draravel.tube.view.CardsView;
import com.draravel.tube.view.TracksView;

import java.text.MessageFormat;
import java.util.List;

public class SearchLoadTask extends AsyncTask<Void, Void, Void> {

	final SearchFragment fragment;

	/**
	 * Fetched in loadSearch and stored on the fragment, which the adapter reads, in showResults on
	 * the main thread.
	 */
	private SearchResults results;

	public SearchLoadTask(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		// Progress shows only if the fragment has a progress view.
		if (SearchFragment.getProgressView(fragment) != null) {
			SearchFragment.getProgressView(fragment).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Runs on a background thread; only the search call happens here.
		return loadSearch(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showResults(result);
	}

	protected Void loadSearch(Void... params) {
		// Results are kept on the task until showResults, so nothing is returned through the task.
		results = SpotifyClient.getInstance().search(SearchFragment.getQuery(fragment));
		return null;
	}

	protected void showResults(Void params) {
		// Results are stored on the fragment before the activity check, so they are kept even when
		// the UI is no longer updated.
		SearchFragment.setResults(fragment, results);
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			// Stop updating UI if the activity is killed
			return;
		}

		if (SearchFragment.getProgressView(fragment) != null) {
			SearchFragment.getProgressView(fragment).setVisibility(View.GONE);
		}

		// Null results show the status view and leave the section views as they are; the adapter
		// then counts no section.
		if (SearchFragment.getResults(fragment) == null) {
			SearchFragment.getAdapter(fragment).notifyDataSetChanged();
			SearchFragment.getStatusView(fragment).setVisibility(View.VISIBLE);
		} else {

			// A kind whose new list is empty keeps its view untouched, and the adapter leaves that
			// section out because its count checks the result lists.
			if (!SearchFragment.getResults(fragment).tracks.isEmpty()) {
				if (SearchFragment.getTracksView(fragment) == null) {
					// Section views are created once and reused, so a later search only refills
					// them.
					SearchFragment.setTracksView(fragment, new TracksView(fragment.getActivity()));
					SearchFragment.getTracksView(fragment).setTitle(R.string.tracks);
				}
				// Only the first 12 results appear in the section, and the more button shows only
				// above 12; for example, 30 tracks show 12 plus the button, while exactly 12 show
				// all without it.
				List tracks = AppUtils.takeFirst(SearchFragment.getResults(fragment).tracks, 12);
				SearchFragment.getTracksView(fragment).setTracks(tracks);
				SearchFragment.getTracksView(fragment).setMoreButtonVisible(SearchFragment.getResults(fragment).tracks.size() > 12);
				// The listener holds this task and reads the fragment and its stored results
				// through it when clicked.
				SearchFragment.getTracksView(fragment).setOnMoreClicked(new SearchMoreTracksListener(this));
			}

			if (!SearchFragment.getResults(fragment).albums.isEmpty()) {
				if (SearchFragment.getAlbumsView(fragment) == null) {
					SearchFragment.setAlbumsView(fragment, new CardsView(fragment.getActivity()));
					SearchFragment.getAlbumsView(fragment).setTitle(R.string.albums);
				}
				List albums = AppUtils.takeFirst(SearchFragment.getResults(fragment).albums, 12);
				SearchFragment.getAlbumsView(fragment).setCards(albums, new AlbumListeners());
				SearchFragment.getAlbumsView(fragment).setMoreButtonVisible(SearchFragment.getResults(fragment).albums.size() > 12);
				SearchFragment.getAlbumsView(fragment).setOnMoreClicked(new SearchMoreAlbumsListener(this));
			}

			if (!SearchFragment.getResults(fragment).artists.isEmpty()) {
				if (SearchFragment.getArtistsView(fragment) == null) {
					SearchFragment.setArtistsView(fragment, new CardsView(fragment.getActivity()));
					SearchFragment.getArtistsView(fragment).setTitle(R.string.artists);
				}
				List artists = AppUtils.takeFirst(SearchFragment.getResults(fragment).artists, 12);
				SearchFragment.getArtistsView(fragment).setCards(artists, new ArtistListeners());
				SearchFragment.getArtistsView(fragment).setMoreButtonVisible(SearchFragment.getResults(fragment).artists.size() > 12);
				SearchFragment.getArtistsView(fragment).setOnMoreClicked(new SearchMoreArtistsListener(this));
			}

			// Notified after all views are set, so the adapter counts sections against the new
			// results.
			SearchFragment.getAdapter(fragment).notifyDataSetChanged();
			// The status view shows when no section qualifies, for example when all three lists
			// are empty.
			SearchFragment.getStatusView(fragment).setVisibility(SearchFragment.getAdapter(fragment).getItemCount() <= 0 ? View.VISIBLE : View.GONE);

			// Counts come from the full result lists, not the 12 shown; for example, 30 tracks, 0
			// albums and 5 artists give "tracks: 30, albums: 0, artists: 5".
			final String value = MessageFormat.format("tracks: {0}, albums: {1}, artists: {2}", SearchFragment.getResults(fragment).tracks.size(), SearchFragment.getResults(fragment).albums.size(), SearchFragment.getResults(fragment).artists.size());
			Analytics.sendEvent("search", SearchFragment.getQuery(fragment), value);
		}
	}
}
