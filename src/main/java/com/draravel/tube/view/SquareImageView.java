/*
 * Image view made square after the normal measure pass, which also skips drawing when its bitmap
 * is missing or recycled.
 */
package com.draravel.tube.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draravel.tube.R;

public class SquareImageView extends ImageView {

	private boolean matchHeight = false;

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
		// When true, the width follows the height instead.
		matchHeight = a.getBoolean(R.styleable.SquareImageView_matchHeight, false);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (matchHeight) {
			int height = getMeasuredHeight();
			// Both sides take the measured height, e.g. 120 px tall becomes 120 by 120, so the
			// width measure is overridden.
			setMeasuredDimension(height, height);
		} else {
			// Default mode: a measured width of 200 px gives 200 by 200, and the height follows
			// the width regardless of the height spec.
			int width = getMeasuredWidth();
			setMeasuredDimension(width, width);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable drawable = getDrawable();
		// Only bitmap drawables are checked; any other drawable, or none, goes straight to the
		// normal draw.
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			// Skip drawing a missing or recycled bitmap
			if (bitmapDrawable.getBitmap() == null
					|| bitmapDrawable.getBitmap().isRecycled()) {
				return;
			}

		}

		super.onDraw(canvas);
	}
}
