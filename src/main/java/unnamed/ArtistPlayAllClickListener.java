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
        TrackQueue controller = fragment.getMainModel();
        // Replaces the playlist with the top tracks. Does nothing without a controller or when no
        // tracks are loaded.
        if (controller != null && !ArtistFragment.getTracks(fragment).isEmpty()) {
            controller.setPlaylist(ArtistFragment.getTracks(fragment));
        }
    }
}
