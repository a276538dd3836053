package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.draravel.tube.view.TileRecyclerView;

/**
 * Consumes mostly vertical scrolls, so the horizontal tile list leaves them to the list around it.
 */
public class TileGestureListener extends GestureDetector.SimpleOnGestureListener {

	final TileRecyclerView view;

	public TileGestureListener(TileRecyclerView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
