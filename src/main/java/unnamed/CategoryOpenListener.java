/*
 * Opens a CategoryFragment for the tapped category, passed as a parcelable argument.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.CategoryFragment;
import com.draravel.tube.model.Category;

class CategoryOpenListener implements View.OnClickListener {
	final CategoryListeners listeners;
	private final Category category;

	CategoryOpenListener(CategoryListeners listeners, Category category) {
		this.listeners = listeners;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getContext() instanceof MainActivity) {
			MainActivity context = (MainActivity) v.getContext();
			CategoryFragment fragment = new CategoryFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", category);
			fragment.setArguments(bundle);

			// Passes the category name as the first argument, where the album and artist listeners
			// pass null.
			context.showFragment(category.name, fragment);
		}
	}
}
