package unnamed;

import android.view.View;

public class PositionViewHolder extends SectionViewHolder {
	/**
	 * Fixed when the holder is created. It does not follow later adapter moves.
	 */
	public final int position;

	public PositionViewHolder(View itemView, int position) {
		super(itemView);
		this.position = position;
	}
}
