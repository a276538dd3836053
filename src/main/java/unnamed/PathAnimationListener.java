package unnamed;

import android.animation.ValueAnimator;
import android.support.design.animation.AnimationUtils;

class PathAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final TabIndicatorView target;
    final int startX;
    final int startY;
    final int endX;
    final int endY;

    PathAnimationListener(TabIndicatorView target, int startX, int startY, int endX, int endY) {
        this.target = target;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator frame) {
        float progress = frame.getAnimatedFraction();
        // startX and startY feed the first coordinate, endX and endY the second, both at the same
        // progress.
        target.setIndicatorPosition(AnimationUtils.lerp(startX, startY, progress), AnimationUtils.lerp(endX, endY, progress));
    }
}
