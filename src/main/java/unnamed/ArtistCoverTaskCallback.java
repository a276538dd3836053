package unnamed;

import android.graphics.Bitmap;

import com.draravel.tube.R;
import com.draravel.tube.fragment.ArtistFragment;

class ArtistCoverTaskCallback extends BitmapTarget {
    final ArtistLoadTask task;

    ArtistCoverTaskCallback(ArtistLoadTask task) {
        this.task = task;
    }

    @Override
    public void onLoadFailed() {
        // Shows the placeholder when the cover fails to load. Skipped when the cover view or getActivity() is null.
        if (ArtistFragment.getCoverView(task.fragment) != null && task.fragment.getActivity() != null) {
            ArtistFragment.getCoverView(task.fragment).setImageResource(R.drawable.cover_placeholder);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

    }
}
