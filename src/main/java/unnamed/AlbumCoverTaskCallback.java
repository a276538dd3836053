package unnamed;

import android.graphics.Bitmap;

import com.draravel.tube.R;
import com.draravel.tube.fragment.AlbumFragment;

class AlbumCoverTaskCallback extends BitmapTarget {

    final AlbumLoadTask task;

    AlbumCoverTaskCallback(AlbumLoadTask task) {
        this.task = task;
    }

    @Override
    public void onLoadStarted() {
        // Shows the placeholder while the cover loads. Skipped when the cover view or getActivity() is null.
        if (AlbumFragment.getCoverView(task.fragment) != null && task.fragment.getActivity() != null) {
            AlbumFragment.getCoverView(task.fragment).setImageResource(R.drawable.cover_placeholder);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

    }
}
