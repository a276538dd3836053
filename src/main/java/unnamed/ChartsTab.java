/*
 * Tab definition for the charts screen. It creates a new ChartsFragment each time and claims any
 * ChartsFragment instance.
 */
package unnamed;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.ChartsFragment;
import com.draravel.tube.fragment.ContentFragment;

public class ChartsTab implements TabSpec {
	final MainActivity activity;

	public ChartsTab(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public ContentFragment createFragment() {
		return new ChartsFragment();
	}

	@Override
	public boolean matchesFragment(ContentFragment fragment) {
		return fragment instanceof ChartsFragment;
	}
}
