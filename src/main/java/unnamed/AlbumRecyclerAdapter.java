/*
 * Turns the album screen into up to three sections, each backed by a view the fragment already
 * holds: tracks, other albums, and an ad footer. AlbumLoadTask fills those views, so binding does
 * nothing. getItemViewType and getItemCount test the same conditions and must stay in step.
 */
package unnamed;

import android.view.ViewGroup;

import com.draravel.tube.fragment.AlbumFragment;

public class AlbumRecyclerAdapter extends SectionedAdapter<SectionViewHolder> {
    final AlbumFragment fragment;

    /**
     * Final fields with constant initializers are constant variables, which lets the switch in
     * onCreateViewHolder use them as case labels.
     */
    private final int viewTypeTracks = 0;
    private final int viewTypeCards = 1;
    private final int viewTypeFooter = 2;
    private final IntList viewTypes;

    private AlbumRecyclerAdapter(AlbumFragment fragment) {
        this.fragment = fragment;
        viewTypes = new IntList();
    }

    public AlbumRecyclerAdapter(AlbumFragment fragment, AlbumRefreshListener listener) {
        this(fragment);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeTracks:
                return new PositionViewHolder(AlbumFragment.getTracksView(fragment), viewType);
            case viewTypeCards:
                return new PositionViewHolder(AlbumFragment.getCardsView(fragment), viewType);
            case viewTypeFooter:
                return new PositionViewHolder(AlbumFragment.getAdView(fragment), viewType);
        }

        // An unknown type, such as the -1 returned for a section past the end, gets no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int section) {
        // Rebuilds the section order on every call. Example: no tracks, albums shown, ad ready
        // gives [1, 2], so section 0 is cards, 1 is the footer and 2 yields -1.
        viewTypes.clear();

        if (!AlbumFragment.getTracks(fragment).isEmpty() && AlbumFragment.getTracksView(fragment) != null) {
            viewTypes.add(viewTypeTracks);
        }

        if (!AlbumFragment.getAlbums(fragment).isEmpty() && AlbumFragment.getCardsView(fragment) != null) {
            viewTypes.add(viewTypeCards);
        }

        // The footer is only added after at least one content section.
        if (viewTypes.size() > 0 && AlbumFragment.getAdView(fragment) != null && AlbumFragment.getAdView(fragment).isAdReady()) {
            viewTypes.add(viewTypeFooter);
        }

        return (section < viewTypes.size()) ? viewTypes.get(section) : -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;

        if (!AlbumFragment.getTracks(fragment).isEmpty() && AlbumFragment.getTracksView(fragment) != null) {
            count++;
        }

        if (!AlbumFragment.getAlbums(fragment).isEmpty() && AlbumFragment.getCardsView(fragment) != null) {
            count++;
        }

        if (count > 0 && AlbumFragment.getAdView(fragment) != null && AlbumFragment.getAdView(fragment).isAdReady()) {
            count++;
        }

        return count;
    }
}
