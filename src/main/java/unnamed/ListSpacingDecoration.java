package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the rows of a vertical list: the first row gets the spacing above it too, so neighbours
 * are one spacing apart.
 */
public class ListSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public ListSpacingDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.top = parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
		outRect.bottom = spacing;
		outRect.left = spacing;
		outRect.right = spacing;
	}
}
