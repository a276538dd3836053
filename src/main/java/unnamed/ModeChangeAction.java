package unnamed;

/**
 * Jumps the indicator to mode with zero offset; the frame is ignored.
 */
class ModeChangeAction extends StateAction{

	final TabIndicatorView owner;
	final int mode;

	ModeChangeAction(TabIndicatorView owner, int mode){
		super();
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void apply(AnimationFrame frame){
		owner.selectedPosition = mode;
		owner.positionOffset = 0.0f;
	}
}
