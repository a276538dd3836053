/*
 * On each animator frame, moves a TabIndicatorView's left and right edges from their start toward
 * their target positions by linear interpolation at the animated fraction. Any easing comes from
 * the animator's interpolator. E.g. with startLeft 0 and targetLeft 100, a fraction of 0.25 places
 * the left edge at 25.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.design.animation.AnimationUtils;

class PathAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final TabIndicatorView target;
    final int startLeft;
    final int targetLeft;
    final int startRight;
    final int targetRight;

    PathAnimationListener(TabIndicatorView target, int startLeft, int targetLeft, int startRight, int targetRight) {
        this.target = target;
        this.startLeft = startLeft;
        this.targetLeft = targetLeft;
        this.startRight = startRight;
        this.targetRight = targetRight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();
        // startLeft and targetLeft feed the left edge, startRight and targetRight the right edge,
        // both at the same progress.
        target.setIndicatorPosition(AnimationUtils.lerp(startLeft, targetLeft, progress), AnimationUtils.lerp(startRight, targetRight, progress));
    }
}
