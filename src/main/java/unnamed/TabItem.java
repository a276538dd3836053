/*
 * Holds the final title and content fragment of one tab.
 */
package unnamed;

import com.draravel.tube.fragment.ContentFragment;

public final class TabItem {
	public final String title;
	public final ContentFragment fragment;

	/**
	 * A tab built this way has a null title.
	 */
	public TabItem(ContentFragment fragment) {
		this(null, fragment);
	}

	public TabItem(String title, ContentFragment fragment) {
		this.title = title;
		this.fragment = fragment;
	}
}
