package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Jumps the indicator to targetPosition with zero offset; the animation is ignored.
 */
class ModeChangeAction extends AnimatorListenerAdapter{

	final TabIndicatorView owner;
	final int targetPosition;

	ModeChangeAction(TabIndicatorView owner, int targetPosition){
		super();
		this.owner = owner;
		this.targetPosition = targetPosition;
	}

	@Override
	public void onAnimationEnd(Animator animation){
		owner.selectedPosition = targetPosition;
		owner.positionOffset = 0.0f;
	}
}
