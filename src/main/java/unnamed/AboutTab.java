/*
 * Tab definition for the about screen: createFragment builds a new AboutFragment on every call,
 * and matchesFragment accepts any AboutFragment, subclasses included.
 */
package unnamed;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.AboutFragment;
import com.draravel.tube.fragment.ContentFragment;

public class AboutTab implements TabSpec {
	final MainActivity activity;

	public AboutTab(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public ContentFragment createFragment() {
		return new AboutFragment();
	}

	@Override
	public boolean matchesFragment(ContentFragment fragment) {
		return fragment instanceof AboutFragment;
	}
}
