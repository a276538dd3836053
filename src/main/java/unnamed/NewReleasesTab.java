/*
 * Tab definition for the new-releases screen. It creates a new NewReleasesFragment on each call
 * and claims any NewReleasesFragment instance.
 */
package unnamed;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.ContentFragment;
import com.draravel.tube.fragment.NewReleasesFragment;

public class NewReleasesTab implements TabSpec {
	final MainActivity activity;

	public NewReleasesTab(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public ContentFragment createFragment() {
		return new NewReleasesFragment();
	}

	@Override
	public boolean matchesFragment(ContentFragment fragment) {
		return fragment instanceof NewReleasesFragment;
	}
}
