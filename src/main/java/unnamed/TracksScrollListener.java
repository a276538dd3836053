package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.draravel.tube.fragment.TracksFragment;

/**
 * Loads the next page when a downward scroll brings the last track on screen.
 */
public class TracksScrollListener extends RecyclerView.OnScrollListener {

	final TracksFragment fragment;

	public TracksScrollListener(TracksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (dy > 0) {
			int visibleItemCount = TracksFragment.getLayoutManager(fragment).getChildCount();
			int totalItemCount = TracksFragment.getLayoutManager(fragment).getItemCount();
			int firstVisibleItem = TracksFragment.getLayoutManager(fragment).findFirstVisibleItemPosition();
			if (visibleItemCount + firstVisibleItem >= totalItemCount) {
				if (!TextUtils.isEmpty(TracksFragment.getNextPageUrl(fragment)) && !TracksFragment.isLoading(fragment)) {
					// Set before the task starts, so later scroll events start no second load.
					TracksFragment.setLoading(fragment, true);
					new TracksMoreLoadTask(this).executeOnExecutor(ThreadPools.executor);
				}
			}
		}
	}
}
