/*
 * Refreshes the artist screen's adapter when data changes, but only if the adapter exists and
 * already has at least one section to show.
 */
package unnamed;

import com.draravel.tube.fragment.ArtistFragment;

public class ArtistDataChangeListener implements DataChangeListener {
    final ArtistFragment fragment;

    public ArtistDataChangeListener(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (ArtistFragment.getAdapter(fragment) != null && ArtistFragment.getAdapter(fragment).getItemCount() > 0) {
            ArtistFragment.getAdapter(fragment).notifyDataSetChanged();
        }
    }
}
