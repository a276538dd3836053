/*
 * Starts loading the next page of the track list when a downward scroll reaches the end of the
 * loaded items.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.draravel.tube.fragment.TrackListFragment;

public class TrackListScrollListener extends RecyclerView.OnScrollListener {

	final TrackListFragment fragment;

	public TrackListScrollListener(TrackListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Only downward scrolls can reach the end, so upward and zero scrolls are ignored.
		if (dy > 0) {
			final int visibleItemCount = TrackListFragment.getLayoutManager(fragment).getChildCount();
			final int totalItemCount = TrackListFragment.getLayoutManager(fragment).getItemCount();
			final int pastVisibleItems = TrackListFragment.getLayoutManager(fragment).findFirstVisibleItemPosition();

			// The end is reached when the first visible position plus the visible count covers the
			// total; for example, first 40, 10 visible and 50 items give 50 >= 50.
			if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
				if (!TextUtils.isEmpty(TrackListFragment.getNextPageUrl(fragment)) && !TrackListFragment.isLoading(fragment)) {
					// A load starts only with a non-empty next-page URL, and loading is set before
					// the task starts so that further scroll events do not start a second load.
					TrackListFragment.setLoading(fragment, true);
					new PlaylistLoadTask(this).executeOnExecutor(ThreadPools.executor);
				}
			}
		}
	}
}
