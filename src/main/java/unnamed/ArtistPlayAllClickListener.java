package unnamed;

import android.view.View;

import com.draravel.tube.fragment.ArtistFragment;

public class ArtistPlayAllClickListener implements View.OnClickListener {

    final ArtistFragment fragment;

    public ArtistPlayAllClickListener(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TrackQueue queue = fragment.getTrackQueue();
        // Replaces the playlist with the top tracks. Does nothing without a queue or when no
        // tracks are loaded.
        if (queue != null && !ArtistFragment.getTracks(fragment).isEmpty()) {
            queue.setPlaylist(ArtistFragment.getTracks(fragment));
        }
    }
}
