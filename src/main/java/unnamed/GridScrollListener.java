/*
 * Starts loading the next grid page when a downward scroll reaches the end of the list. It starts
 * only when a next page URL exists and no load is running.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.draravel.tube.fragment.GridFragment;

public class GridScrollListener extends RecyclerView.OnScrollListener {

	final GridFragment fragment;

	public GridScrollListener(GridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Only downward scrolls are checked.
		if (dy > 0) {
			int visibleItemCount = GridFragment.getLayoutManager(fragment).getChildCount();
			int totalItemCount = GridFragment.getLayoutManager(fragment).getItemCount();
			int firstVisibleItem = GridFragment.getLayoutManager(fragment).findFirstVisibleItemPosition();
			// For example, 6 visible items starting at position 14 in a list of 20 give 20 >= 20,
			// so the end has been reached.
			if (visibleItemCount + firstVisibleItem >= totalItemCount) {
				if (!TextUtils.isEmpty(GridFragment.getNextPageUrl(fragment)) && !GridFragment.isLoading(fragment)) {
					// The flag is set before the task starts, so repeated scroll events cannot
					// start a second task. GridMoreLoadTask clears it again.
					GridFragment.setLoading(fragment, true);
					new GridMoreLoadTask(this).executeOnExecutor(ThreadPools.executor);
				}
			}
		}
	}
}
