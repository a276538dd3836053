/*
 * Per-model source of a card's menu listener and open listener. A null menu listener is returned
 * where a card has no menu.
 */
package unnamed;

import android.view.View;

public interface CardClickListeners<T> {
	View.OnClickListener getMenuListener(T model);

	View.OnClickListener getOpenListener(T model);
}
