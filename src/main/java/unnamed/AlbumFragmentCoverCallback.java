package unnamed;

import android.graphics.Bitmap;

import com.draravel.tube.R;
import com.draravel.tube.fragment.AlbumFragment;

public class AlbumFragmentCoverCallback extends BitmapTarget {
    final AlbumFragment fragment;

    public AlbumFragmentCoverCallback(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFailed() {
        // Shows the placeholder when the cover fails to load. Skipped when the cover view or getActivity() is null.
        if (AlbumFragment.getCoverView(fragment) != null && fragment.getActivity() != null) {
            AlbumFragment.getCoverView(fragment).setImageResource(R.drawable.cover_placeholder);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

    }
}
