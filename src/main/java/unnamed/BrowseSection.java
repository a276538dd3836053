package unnamed;

import android.support.v4.app.Fragment;

import com.draravel.tube.model.Card;

import java.util.ArrayList;

/**
 * A titled section of the home screen: its first items, whether more exist, and the screen that
 * lists them all.
 */
public class BrowseSection {

	public final String title;

	public final ArrayList<Card> items;

	public final boolean showMore;

	public final Class<? extends Fragment> fragmentClass;

	public BrowseSection(String title, ArrayList<Card> items, boolean showMore,
			Class<? extends Fragment> fragmentClass) {
		this.title = title;
		this.items = items;
		this.showMore = showMore;
		this.fragmentClass = fragmentClass;
	}
}
