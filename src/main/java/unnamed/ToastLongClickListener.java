/*
 * On long press, shows a short toast with a fixed message, centered horizontally just below the
 * pressed view. It uses the activity window's visible frame to turn the view's position into toast
 * offsets. The toast view is measured against the screen size first so its width is known before
 * placing it. Any error while building or showing the toast is logged, and the long press is still
 * reported as handled.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.draravel.tube.fragment.PlayQueueFragment;

public class ToastLongClickListener implements View.OnLongClickListener {

	final PlayQueueFragment fragment;
	private int messageResId;

	public ToastLongClickListener(PlayQueueFragment fragment, int messageResId) {
		this.fragment = fragment;
		this.messageResId = messageResId;
	}

	@Override
	@SuppressLint("RtlHardcoded")
	public boolean onLongClick(View v) {
		// A missing view or an unattached fragment still consumes the long press.
		if (v == null || fragment.getActivity() == null) {
			return true;
		}

		try {
			final Toast cheatSheet = Toast.makeText(fragment.getActivity(), messageResId, Toast.LENGTH_SHORT);

			final Window window = fragment.getActivity().getWindow();
			if (window == null) {
				// This is the only path that returns false, leaving the long press unhandled when
				// the activity has no window.
				return false;
			}

			final Rect rectangle = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			final int[] location = new int[2];
			v.getLocationInWindow(location);
			// Subtracting the visible frame's origin turns window coordinates into offsets from
			// the visible area.
			final int relativeLeft = location[0] - rectangle.left;
			final int relativeTop = location[1] - rectangle.top;
			final DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
			final int screenWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);
			final int screenHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);
			cheatSheet.getView().measure(screenWidthMeasureSpec, screenHeightMeasureSpec);
			final int cheatSheetWidth = cheatSheet.getView().getMeasuredWidth();

			// x centers the toast on the view, for example a 100px view at left 200 with a 60px
			// toast gives 200 + 20 = 220; y places the toast 4dp below the view's bottom, scaled
			// by density.
			cheatSheet.setGravity(Gravity.TOP | Gravity.LEFT, relativeLeft + (v.getWidth() - cheatSheetWidth) / 2, relativeTop + v.getHeight() + Math.round(4 * metrics.density));
			cheatSheet.show();
		} catch (Throwable t) {
			Logger.logException(t);
		}

		return true;
	}
}
