/*
 * Holds the two listeners of one card.
 */
package unnamed;

import android.view.View;

public final class CardListeners {
	public View.OnClickListener clickListener;
	public View.OnClickListener menuListener;

	/**
	 * The menu listener comes first here, while the field order lists the click listener first.
	 */
	public CardListeners(View.OnClickListener menuListener, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.menuListener = menuListener;
	}
}
