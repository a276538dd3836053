/*
 * Describes a top-level tab: how to create its fragment and how to recognize one as belonging to
 * it.
 */
package unnamed;

import com.draravel.tube.fragment.ContentFragment;

public interface TabSpec {
	ContentFragment createFragment();

	boolean matchesFragment(ContentFragment fragment);
}
