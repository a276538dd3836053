/*
 * Shows the library screen as a short list of whole sections, with one row per section view that
 * the fragment already holds, not one row per item. A section counts only when its data list is
 * non-empty and its view exists. getItemCount counts such sections, and getItemViewType rebuilds
 * the same set in display order to map a position to a section type, so both rely on the same
 * conditions. getItemCount adds an ad row when at least two sections show, a weighted item count
 * passes 15 and the ad view reports it is ready. onCreateViewHolder wraps the fragment's existing
 * view for a type, and binding does nothing.
 */
package unnamed;

import android.view.ViewGroup;

import com.draravel.tube.fragment.LibraryMainFragment;

/**
 * This adapter will display Library's main view.
 */
public class LibraryMainAdapter extends SectionedAdapter<SectionViewHolder> {

	final LibraryMainFragment fragment;
	/**
	 * Scratch list of section types in display order, refilled on every getItemViewType call;
	 * position n maps to entry n.
	 */
	private final IntList viewTypeTracker;

	private LibraryMainAdapter(LibraryMainFragment fragment) {
		this.fragment = fragment;
		viewTypeTracker = new IntList();
	}

	public LibraryMainAdapter(LibraryMainFragment fragment, LibraryMainListener listener) {
		this(fragment);
	}

	/**
	 * Type codes for section rows; getItemViewType returns -1 for a position past the last
	 * section.
	 */
	private final int typeTracks = 0;
	private final int typeAlbums = 1;
	private final int typeArtists = 2;
	private final int typePlaylists = 3;
	private final int typeAd = 4;
	

	@Override
	public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PositionViewHolder viewHolder = null;
		// Each branch wraps the one view the fragment holds for that section, so a type always
		// yields the same view object; an unknown type returns null.
		if (viewType == typeTracks) {
			viewHolder = new PositionViewHolder(
					LibraryMainFragment.getTracksView(fragment), viewType);
		} else if (viewType == typeAlbums){
			viewHolder = new PositionViewHolder(
					LibraryMainFragment.getAlbumsView(fragment), viewType);
		} else if (viewType == typeArtists){
			viewHolder = new PositionViewHolder(
					LibraryMainFragment.getArtistsView(fragment), viewType);
		} else if (viewType == typePlaylists){
			viewHolder = new PositionViewHolder(
					LibraryMainFragment.getPlaylistsView(fragment), viewType);
		} else if (viewType == typeAd){
			viewHolder = new PositionViewHolder(
					LibraryMainFragment.getAdView(fragment), viewType);
		}
		return viewHolder;
	}

	/**
	 * Left empty: the section views come from the fragment as they are and the adapter does not
	 * change them.
	 */
	@Override
	public void onBindViewHolder(SectionViewHolder viewHolder, int position) {
	}

	@Override
	public int getItemViewType(int position) {
		// Cleared first, so repeated calls rebuild the order rather than append to the previous
		// one.
		viewTypeTracker.clear();
		// Display order is tracks, playlists, artists, albums, then the ad; for example, with only
		// playlists and albums present, position 0 is typePlaylists and position 1 is typeAlbums.
		if (!LibraryMainFragment.getTracks(fragment).isEmpty() && LibraryMainFragment.getTracksView(fragment) != null) {
			viewTypeTracker.add(typeTracks);
		}
		if (!LibraryMainFragment.getPlaylists(fragment).isEmpty() && LibraryMainFragment.getPlaylistsView(fragment) != null) {
			viewTypeTracker.add(typePlaylists);
		}
		if (!LibraryMainFragment.getArtists(fragment).isEmpty() && LibraryMainFragment.getArtistsView(fragment) != null) {
			viewTypeTracker.add(typeArtists);
		}
		if (!LibraryMainFragment.getAlbums(fragment).isEmpty() && LibraryMainFragment.getAlbumsView(fragment) != null) {
			viewTypeTracker.add(typeAlbums);
		}
		// The ad type needs at least two sections and a ready ad view, and it always comes last.
		if (viewTypeTracker.size() >= 2 && LibraryMainFragment.getAdView(fragment) != null && LibraryMainFragment.getAdView(fragment).isAdReady()){
			viewTypeTracker.add(typeAd);
		}
		// Positions beyond the built list map to -1, which matches no branch in
		// onCreateViewHolder.
		return position < viewTypeTracker.size() ? viewTypeTracker.get(position) : -1;
	}

	@Override
	public int getItemCount() {
		// count weighs items for the ad decision: each track counts once, and each album, artist
		// or playlist counts twice.
		int count = 0;
		int sectionCount = 0;

		if (!LibraryMainFragment.getTracks(fragment).isEmpty() && LibraryMainFragment.getTracksView(fragment) != null) {
			sectionCount += 1;
			count += LibraryMainFragment.getTracks(fragment).size();
		}
		if (!LibraryMainFragment.getAlbums(fragment).isEmpty() && LibraryMainFragment.getAlbumsView(fragment) != null) {
			sectionCount += 1;
			count += LibraryMainFragment.getAlbums(fragment).size() * 2;
		}
		if (!LibraryMainFragment.getArtists(fragment).isEmpty() && LibraryMainFragment.getArtistsView(fragment) != null) {
			sectionCount += 1;
			count += LibraryMainFragment.getArtists(fragment).size() * 2;
		}
		if (!LibraryMainFragment.getPlaylists(fragment).isEmpty() && LibraryMainFragment.getPlaylistsView(fragment) != null) {
			sectionCount += 1;
			count += LibraryMainFragment.getPlaylists(fragment).size() * 2;
		}
		// Example: 3 tracks and 7 albums give two sections and count 3 + 14 = 17, so a ready ad
		// makes 3 rows; 1 track and 7 albums give count 15, which does not pass, so 2 rows.
		return (sectionCount >= 2 && count > 15 && LibraryMainFragment.getAdView(fragment) != null && LibraryMainFragment.getAdView(fragment).isAdReady()) ? sectionCount + 1 : sectionCount;
	}
}
