package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a horizontal list: the first item gets the spacing on its left too, so
 * neighbours are one spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public SpacingItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
		outRect.right = spacing;
		outRect.top = spacing;
		outRect.bottom = spacing;
	}
}
