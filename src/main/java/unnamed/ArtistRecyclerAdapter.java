/*
 * Lays out the artist screen as up to four sections, each the fragment's own prebuilt view: top
 * tracks, albums, related artists and an ad footer. ArtistLoadTask fills those views, so
 * onBindViewHolder does nothing. A section exists only when its list is non-empty and its view has
 * been created, and getItemViewType and getItemCount apply identical tests.
 */
package unnamed;

import android.view.ViewGroup;

import com.draravel.tube.fragment.ArtistFragment;

public class ArtistRecyclerAdapter extends SectionedAdapter<SectionViewHolder> {
    final ArtistFragment fragment;

    /**
     * Constant variables, so the switch in onCreateViewHolder can use them as case labels.
     */
    private final int viewTypeTracks = 0;
    private final int viewTypeAlbums = 1;
    private final int viewTypeRelated = 2;
    private final int viewTypeFooter = 3;
    /**
     * Scratch list of section types, cleared and refilled on each getItemViewType call.
     */
    private final IntList viewTypes;

    private ArtistRecyclerAdapter(ArtistFragment fragment) {
        this.fragment = fragment;
        viewTypes = new IntList();
    }

    public ArtistRecyclerAdapter(ArtistFragment fragment, ArtistDataChangeListener listener) {
        this(fragment);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeTracks:
                return new PositionViewHolder(ArtistFragment.getTracksView(fragment), viewType);
            case viewTypeAlbums:
                return new PositionViewHolder(ArtistFragment.getAlbumsView(fragment), viewType);
            case viewTypeRelated:
                return new PositionViewHolder(ArtistFragment.getArtistsView(fragment), viewType);
            case viewTypeFooter:
                return new PositionViewHolder(ArtistFragment.getAdView(fragment), viewType);
        }

        // No holder for types outside 0 to 3, including the -1 given for a section past the end.
        return null;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int section) {
        // Example: tracks and related artists present, no albums view, ad ready gives [0, 2, 3];
        // section 1 maps to related artists.
        viewTypes.clear();

        if (!ArtistFragment.getTracks(fragment).isEmpty() && ArtistFragment.getTracksView(fragment) != null) {
            viewTypes.add(viewTypeTracks);
        }

        if (!ArtistFragment.getAlbums(fragment).isEmpty() && ArtistFragment.getAlbumsView(fragment) != null) {
            viewTypes.add(viewTypeAlbums);
        }

        if (!ArtistFragment.getArtists(fragment).isEmpty() && ArtistFragment.getArtistsView(fragment) != null) {
            viewTypes.add(viewTypeRelated);
        }

        // An ad footer is never the only section.
        if (viewTypes.size() > 0 && ArtistFragment.getAdView(fragment) != null && ArtistFragment.getAdView(fragment).isAdReady()) {
            viewTypes.add(viewTypeFooter);
        }

        return (section < viewTypes.size()) ? viewTypes.get(section) : -1;
    }

    @Override
    public int getItemCount() {
        // Counts with the same tests as getItemViewType so every position below the count has a
        // type.
        int count = 0;

        if (!ArtistFragment.getTracks(fragment).isEmpty() && ArtistFragment.getTracksView(fragment) != null) {
            count++;
        }

        if (!ArtistFragment.getAlbums(fragment).isEmpty() && ArtistFragment.getAlbumsView(fragment) != null) {
            count++;
        }

        if (!ArtistFragment.getArtists(fragment).isEmpty() && ArtistFragment.getArtistsView(fragment) != null) {
            count++;
        }

        if (count > 0 && ArtistFragment.getAdView(fragment) != null && ArtistFragment.getAdView(fragment).isAdReady()) {
            count++;
        }

        return count;
    }
}
