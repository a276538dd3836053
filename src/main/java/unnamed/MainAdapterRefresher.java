/*
 * Reacts to data-change callbacks by refreshing the main fragment's adapter, but only when the
 * fragment holds at least one item and has an adapter.
 */
package unnamed;

import com.draravel.tube.fragment.MainFragment;

public class MainAdapterRefresher implements DataChangeListener {

	final MainFragment fragment;

	public MainAdapterRefresher(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged() {
		if (MainFragment.getItems(fragment).size() > 0 && MainFragment.getAdapter(fragment) != null) {
			MainFragment.getAdapter(fragment).notifyDataSetChanged();
		}
	}
}
