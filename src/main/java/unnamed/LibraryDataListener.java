/*
 * Refreshes the library screen's adapter when the data it listens to changes.
 */
package unnamed;

import com.draravel.tube.fragment.LibraryMainFragment;

public class LibraryDataListener implements DataChangeListener {

	final LibraryMainFragment fragment;

	public LibraryDataListener(LibraryMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged() {
		// Nothing happens while the adapter is missing or has no items.
		if (LibraryMainFragment.getAdapter(fragment) != null && LibraryMainFragment.getAdapter(fragment).getItemCount() > 0) {
			// simply update the library accordingly
			LibraryMainFragment.getAdapter(fragment).notifyDataSetChanged();
		}
	}
}
