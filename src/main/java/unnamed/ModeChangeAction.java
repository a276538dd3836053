package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Jumps the indicator to mode with zero offset; the animation is ignored.
 */
class ModeChangeAction extends AnimatorListenerAdapter{

	final TabIndicatorView owner;
	final int mode;

	ModeChangeAction(TabIndicatorView owner, int mode){
		super();
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void onAnimationEnd(Animator animation){
		owner.selectedPosition = mode;
		owner.positionOffset = 0.0f;
	}
}
