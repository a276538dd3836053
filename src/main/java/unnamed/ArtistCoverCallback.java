package unnamed;

import android.graphics.Bitmap;

import com.draravel.tube.R;
import com.draravel.tube.fragment.ArtistFragment;

public class ArtistCoverCallback extends BitmapTarget {
    final ArtistFragment fragment;

    public ArtistCoverCallback(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFailed() {
        // Shows the placeholder when the cover fails to load. Skipped when the cover view or getActivity() is null.
        if (ArtistFragment.getCoverView(fragment) != null && fragment.getActivity() != null) {
            ArtistFragment.getCoverView(fragment).setImageResource(R.drawable.cover_placeholder);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

    }
}
