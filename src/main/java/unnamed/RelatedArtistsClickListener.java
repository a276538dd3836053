/*
 * Opens the related artists screen with the whole related-artist list, not only the 6 shown cards,
 * passed as a parcelable list under "data", and titles it with the related artists string.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.ArtistFragment;
import com.draravel.tube.fragment.RelatedArtistsFragment;

class RelatedArtistsClickListener implements View.OnClickListener {


    RelatedArtistsClickListener(ArtistLoadTask task) {
        this.task = task;
    }

    final ArtistLoadTask task;

    @Override
    public void onClick(View v) {
        RelatedArtistsFragment fragment = new RelatedArtistsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", ArtistFragment.getArtists(task.fragment));
        fragment.setArguments(args);
        task.fragment.navigateTo(R.string.related_artists, fragment);
    }
}
