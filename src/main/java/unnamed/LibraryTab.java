package unnamed;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.ContentFragment;
import com.draravel.tube.fragment.LibraryMainFragment;

/**
 * Builds a LibraryMainFragment for this tab and claims any shown fragment of that class or a
 * subclass.
 */
public class LibraryTab implements TabSpec {
	final MainActivity activity;

	public LibraryTab(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public ContentFragment createFragment() {
		return new LibraryMainFragment();
	}

	@Override
	public boolean matchesFragment(ContentFragment fragment) {
		return fragment instanceof LibraryMainFragment;
	}
}
