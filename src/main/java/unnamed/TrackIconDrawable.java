package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * An icon tinted with one color, and with a second color while pressed.
 */
public class TrackIconDrawable extends StateListDrawable {

	public TrackIconDrawable(Drawable icon, int color, int pressedColor) {
		Drawable pressed = icon.getConstantState().newDrawable().mutate();
		pressed.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
		Drawable normal = icon.mutate();
		normal.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		addState(new int[] {android.R.attr.state_pressed}, pressed);
		addState(new int[0], normal);
	}
}
