/*
 * Gives every RecyclerView item the same top and bottom inset, as passed to the constructor, and
 * no side inset.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int bottomOffset;
	private final int topOffset;

	public ItemSpacingDecoration(int topOffset, int bottomOffset) {
		this.topOffset = topOffset;
		this.bottomOffset = bottomOffset;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// Horizontal insets stay zero, so item widths are not changed by this decoration.
		outRect.left = 0;
		outRect.right = 0;
		outRect.top = topOffset;
		outRect.bottom = bottomOffset;
	}
}
