/*
 * Shows search results as up to three rows, one for each section view the fragment holds for
 * tracks, artists and albums. A section is included only when the fragment has results, that
 * result list is non-empty and its view exists. getItemCount counts such sections, and
 * getItemViewType rebuilds them in display order to map positions to types. onCreateViewHolder
 * wraps the fragment's existing view, and binding is empty because SearchLoadTask fills those
 * views.
 */
package unnamed;

import android.view.ViewGroup;

import com.draravel.tube.fragment.SearchFragment;

public class SearchAdapter extends SectionedAdapter<SectionViewHolder> {

	final SearchFragment fragment;
	private final int typeAlbums = 1;
	private final int typeArtists = 2;
	private final int typeTracks = 0;
	/**
	 * Scratch list of section types in display order, rebuilt on each getItemViewType call.
	 */
	private final IntList viewTypeTracker;

	public SearchAdapter(SearchFragment fragment) {
		this.fragment = fragment;
		viewTypeTracker = new IntList();
	}

	public SearchAdapter(SearchFragment fragment, SearchLoadTask task) {
		this(fragment);
	}
		
	@Override
	public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PositionViewHolder viewHolder = null;
		// An unknown type, including -1, returns a null holder.
		if (viewType == typeTracks) {
			viewHolder = new PositionViewHolder(
					SearchFragment.getTracksView(fragment), viewType);
		} else if (viewType == typeAlbums){
			viewHolder = new PositionViewHolder(
					SearchFragment.getAlbumsView(fragment), viewType);
		} else if (viewType == typeArtists){
			viewHolder = new PositionViewHolder(
					SearchFragment.getArtistsView(fragment), viewType);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(SectionViewHolder viewHolder, int position) {
	}

	@Override
	public int getItemViewType(int position) {
		viewTypeTracker.clear();
		if (SearchFragment.getResults(fragment) != null) {
			// Order is tracks, artists, albums; for example, with only tracks and albums, position
			// 0 is typeTracks and position 1 is typeAlbums.
			if (!SearchFragment.getResults(fragment).tracks.isEmpty() && SearchFragment.getTracksView(fragment) != null) {
				viewTypeTracker.add(typeTracks);
			}
			if (!SearchFragment.getResults(fragment).artists.isEmpty() && SearchFragment.getArtistsView(fragment) != null) {
				viewTypeTracker.add(typeArtists);
			}
			if (!SearchFragment.getResults(fragment).albums.isEmpty() && SearchFragment.getAlbumsView(fragment) != null) {
				viewTypeTracker.add(typeAlbums);
			}
			return position < viewTypeTracker.size() ? viewTypeTracker.get(position) : -1;
		} else {
			// Without results there are no sections, so every position maps to -1.
			return -1;
		}
	}

	@Override
	public int getItemCount() {
		int sectionCount = 0;
		if (SearchFragment.getResults(fragment) != null) {
			if (!SearchFragment.getResults(fragment).tracks.isEmpty() && SearchFragment.getTracksView(fragment) != null) {
				sectionCount += 1;
			}
			if (!SearchFragment.getResults(fragment).albums.isEmpty() && SearchFragment.getAlbumsView(fragment) != null) {
				sectionCount += 1;
			}
			if (!SearchFragment.getResults(fragment).artists.isEmpty() && SearchFragment.getArtistsView(fragment) != null) {
				sectionCount += 1;
			}
			// Counting order does not matter here; only the three conditions must match those in
			// getItemViewType.
			return sectionCount;
		} else {
			return sectionCount;
		}
	}
}
