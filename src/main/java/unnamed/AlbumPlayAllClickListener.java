package unnamed;

import android.view.View;

import com.draravel.tube.fragment.AlbumFragment;

public class AlbumPlayAllClickListener implements View.OnClickListener {

    final AlbumFragment fragment;

    public AlbumPlayAllClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TrackQueue queue = fragment.getTrackQueue();
        // Replaces the playlist with the album tracks. Does nothing without a queue or when
        // no tracks are loaded.
        if (queue != null && !AlbumFragment.getTracks(fragment).isEmpty()) {
            queue.setPlaylist(AlbumFragment.getTracks(fragment));
        }
    }
}
