package unnamed;

import android.animation.ValueAnimator;
import android.support.design.animation.AnimationUtils;

class PathAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final TabIndicatorView target;
    final int startX;
    final int startY;
    final int endX;
    final int endY;

    PathAnimationListener(TabIndicatorView target, int startLeft, int targetLeft, int startRight, int targetRight) {
        this.target = target;
        this.startX = startLeft;
        this.startY = targetLeft;
        this.endX = startRight;
        this.endY = targetRight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator frame) {
        float progress = frame.getAnimatedFraction();
        // startX and startY feed the first coordinate, endX and endY the second, both at the same
        // progress.
        target.setIndicatorPosition(AnimationUtils.lerp(startX, startY, progress), AnimationUtils.lerp(endX, endY, progress));
    }
}
