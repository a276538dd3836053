/*
 * Handles the result of a cover image load for a playlist fragment; on failure it shows a default
 * album icon instead.
 */
package unnamed;

import android.graphics.Bitmap;

import com.draravel.tube.R;
import com.draravel.tube.fragment.PlaylistFragment;

public class PlaylistCoverLoader extends BitmapTarget {

	final PlaylistFragment fragment;

	public PlaylistCoverLoader(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadFailed() {
		// The fallback icon is set only when the cover view exists and the fragment still has an
		// activity.
		if (PlaylistFragment.getCoverView(fragment) != null && fragment.getActivity() != null) {
			PlaylistFragment.getCoverView(fragment).setImageResource(R.drawable.ic_album_white_48dp);
		}
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap) {
	}
}
