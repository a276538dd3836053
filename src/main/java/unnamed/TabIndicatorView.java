/*
 * Tab strip container that draws a selection underline under its child tab views. The underline
 * follows drag offsets through setScrollPosition, or slides between tabs through
 * animateIndicatorTo using a ValueAnimator. indicatorLeft and indicatorRight hold the pixel edges
 * that draw uses; -1 hides the line. When the TabLayout is fixed and centered, onMeasure also
 * gives all tabs equal width, or switches the layout to fill when they don't fit.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.design.animation.AnimationUtils;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.LinearLayout;

public class TabIndicatorView extends LinearLayout {
	final TabLayout tabLayout;

	/**
	 * -1 means no tab is selected yet; getChildAt then returns null and the underline is hidden.
	 */
	int selectedPosition = -1;
	float positionOffset;

	private int indicatorLeft = -1;
	private int indicatorRight = -1;

	private int indicatorHeight;
	private final Paint paint;

	private ValueAnimator animator;

	public TabIndicatorView(TabLayout tabLayout, Context context) {
		super(context);
		this.tabLayout = tabLayout;
		// Without this a ViewGroup skips its own draw, so the overridden draw would never paint
		// the underline.
		setWillNotDraw(false);
		paint = new Paint();
	}

	public void setIndicatorColor(int color) {
		// Invalidates only on a real change, avoiding redundant redraws.
		if (paint.getColor() != color) {
			paint.setColor(color);
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void setIndicatorHeight(int indicatorHeight) {
		if (this.indicatorHeight != indicatorHeight) {
			this.indicatorHeight = indicatorHeight;
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * True if any child has no width yet; an empty strip returns false.
	 */
	public boolean hasUnmeasuredChild() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getWidth() <= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A drag position overrides any running animation, so the underline tracks the finger
	 * immediately.
	 */
	public void setScrollPosition(int position, float positionOffset) {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}

		selectedPosition = position;
		this.positionOffset = positionOffset;
		updateIndicatorForOffset();
	}

	/**
	 * Fractional tab index; for example, tab 2 dragged halfway to tab 3 gives 2.5.
	 */
	public float getIndicatorPosition() {
		return selectedPosition + positionOffset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Equal-width handling only applies when the width is exact and the tabs are in fixed mode
		// with center gravity.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			return;
		}

		if (tabLayout.getTabMode() != TabLayout.MODE_FIXED || tabLayout.getTabGravity() != TabLayout.GRAVITY_CENTER) {
			return;
		}

		// Find the widest visible tab
		int count = getChildCount();
		int largestTabWidth = 0;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				largestTabWidth = Math.max(largestTabWidth, child.getMeasuredWidth());
			}
		}

		if (largestTabWidth <= 0) {
			// No visible tab has a width yet
			return;
		}

		// Sixteen units converted by AppUtils.dpToPxInt are reserved on each side.
		final int gutter = AppUtils.dpToPxInt(getResources(), 16);
		boolean remeasure = false;

		// Example: with 3 tabs, a widest tab of 100, a measured width of 400 and a gutter of 32,
		// 300 ≤ 336, so every tab is set to 100 with weight 0. At 120 each, 360 > 336, so gravity
		// switches to fill.
		if (largestTabWidth * count <= getMeasuredWidth() - gutter * 2) {
			// If the tabs fit within our width minus gutters, we will set all tabs to have
			// the same width
			for (int i = 0; i < count; i++) {
				final LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
				if (lp.width != largestTabWidth || lp.weight != 0) {
					lp.width = largestTabWidth;
					lp.weight = 0;
					remeasure = true;
				}
			}
		} else {
			// The tabs don't fit within the width minus gutters
			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
			remeasure = true;
		}

		// The second measure pass is needed only when layout params or gravity changed.
		if (remeasure) {
			// Now re-measure after our changes
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Tab edges can move during layout, so a running slide is restarted toward the new edges.
		// For example, 300 ms at fraction 0.4 restarts with 180 ms.
		if (animator != null && animator.isRunning()) {
			// Cancel the running animation and start a new one for its remaining duration
			animator.cancel();
			long duration = animator.getDuration();
			animateIndicatorTo(selectedPosition,
					Math.round((1.0f - animator.getAnimatedFraction()) * duration));
		} else {
			updateIndicatorForOffset();
		}
	}

	private void updateIndicatorForOffset() {
		View selectedTitle = getChildAt(selectedPosition);
		int left, right;
		// A missing or still zero-width tab hides the underline.
		if (selectedTitle != null && selectedTitle.getWidth() > 0) {
			left = selectedTitle.getLeft();
			right = selectedTitle.getRight();

			// Interpolates linearly toward the next tab. For example, offset 0.25 between lefts 0
			// and 100 gives 25; the int cast truncates.
			if (positionOffset > 0 && selectedPosition < getChildCount() - 1) {
				// Draw the selection partway between the tabs
				View nextTitle = getChildAt(selectedPosition + 1);
				left = (int) (positionOffset * nextTitle.getLeft() +
						(1.0f - positionOffset) * left);
				right = (int) (positionOffset * nextTitle.getRight() +
						(1.0f - positionOffset) * right);
			}
		} else {
			left = right = -1;
		}

		setIndicatorPosition(left, right);
	}

	final void setIndicatorPosition(int left, int right) {
		// Skips the redraw when both edges are unchanged.
		if (left != indicatorLeft || right != indicatorRight) {
			// If the indicator's left/right has changed, invalidate
			indicatorLeft = left;
			indicatorRight = right;
			ViewCompat.postInvalidateOnAnimation(TabIndicatorView.this);
		}
	}

	/**
	 * Slides the underline to a tab over the given milliseconds. When the underline already sits
	 * on the target edges, no animator is created and selectedPosition is not changed here.
	 */
	public void animateIndicatorTo(final int position, int duration) {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
		final int targetPosition = position;

		final boolean isRtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
		final View targetView = getChildAt(targetPosition);
		// With no child at that index the underline is recomputed for the current position
		// instead.
		if (targetView == null) {
			// If we don't have a view, just update the position now and return
			updateIndicatorForOffset();
			return;
		}

		final int startLeft;
		final int startRight;

		final int targetLeft = targetView.getLeft();
		final int targetRight = targetView.getRight();
		// A neighbour, or the same tab, animates from the current edges. Tabs further away start
		// from a zero-width point 24 converted units outside the target, on the side facing the
		// old tab, with the sides swapped in right-to-left layouts.
		if (Math.abs(targetPosition - selectedPosition) <= 1) {
			// If the views are adjacent, we'll animate from edge-to-edge
			startLeft = indicatorLeft;
			startRight = indicatorRight;
		} else {
			// Else, we'll just grow from the nearest edge
			final int offset = AppUtils.dpToPxInt(getResources(), 24);
			if (targetPosition < selectedPosition) {
				// We're going end-to-start
				if (isRtl) {
					startLeft = startRight = targetLeft - offset;
				} else {
					startLeft = startRight = targetRight + offset;
				}
			} else {
				// We're going start-to-end
				if (isRtl) {
					startLeft = startRight = targetRight + offset;
				} else {
					startLeft = startRight = targetLeft - offset;
				}
			}
		}

		// The update listener gets the start and target edges, and ModeChangeAction gets the
		// target position when the animator ends or is cancelled.
		if (startLeft != targetLeft || startRight != targetRight) {
			ValueAnimator animator = new ValueAnimator();
			this.animator = animator;
			animator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
			animator.setDuration(duration);
			animator.setFloatValues(0.0F, 1.0F);
			animator.addUpdateListener(new PathAnimationListener(this, startLeft, targetLeft, startRight, targetRight));
			animator.addListener(new ModeChangeAction(this, targetPosition));
			animator.start();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Underline below the current selection
		if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
			canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight,
					indicatorRight, getHeight(), paint);
		}
	}
}
