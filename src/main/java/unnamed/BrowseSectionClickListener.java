/*
 * Opens the full screen of a home section when its header is clicked, pushing a new instance of
 * the section's fragment class onto MainActivity's back stack.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.ContentFragment;
import com.draravel.tube.view.TileView;

/**
 * Opens the full grid of a home section, titled with the section's title.
 */
public class BrowseSectionClickListener implements View.OnClickListener {
	final TileView tileView;
	private final BrowseSection section;

	public BrowseSectionClickListener(TileView tileView, BrowseSection section) {
		this.tileView = tileView;
		this.section = section;
	}

	@Override
	public void onClick(View v) {
		// Only acts when the tile is shown inside MainActivity; otherwise the click does nothing.
		if (tileView.getContext() instanceof MainActivity) {
			MainActivity activity = (MainActivity) tileView.getContext();
			// Fragment.instantiate builds the class by name through its no-argument constructor,
			// and the cast requires the section's class to be a ContentFragment.
			activity.showFragment(section.title, (ContentFragment) Fragment.instantiate(activity, section.fragmentClass.getName()));
		}
	}
}
