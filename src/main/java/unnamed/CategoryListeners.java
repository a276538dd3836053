/*
 * Listener source for category cards: categories get an open listener but never a menu.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.model.Category;

public class CategoryListeners implements CardClickListeners<Category> {

	@Override
	public View.OnClickListener getMenuListener(Category model) {
		// Always null, so category cards have no menu listener.
		return null;
	}

	@Override
	public View.OnClickListener getOpenListener(Category model) {
		return new CategoryOpenListener(this, model);
	}
}
