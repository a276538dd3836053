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
        TrackQueue controller = fragment.getMainModel();
        // Replaces the playlist with the album tracks. Does nothing without a controller or when
        // no tracks are loaded.
        if (controller != null && !AlbumFragment.getTracks(fragment).isEmpty()) {
            controller.setPlaylist(AlbumFragment.getTracks(fragment));
        }
    }
}
