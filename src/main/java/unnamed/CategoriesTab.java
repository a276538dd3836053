/*
 * Tab definition for the categories screen. It creates a new CategoriesFragment on each call and
 * claims any CategoriesFragment instance.
 */
package unnamed;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.CategoriesFragment;
import com.draravel.tube.fragment.ContentFragment;

public class CategoriesTab implements TabSpec {
	final MainActivity activity;

	public CategoriesTab(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public ContentFragment createFragment() {
		return new CategoriesFragment();
	}

	@Override
	public boolean matchesFragment(ContentFragment fragment) {
		return fragment instanceof CategoriesFragment;
	}
}
