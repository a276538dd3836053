package unnamed;

import android.view.View;

public class PositionViewHolder extends SectionViewHolder {
	/**
	 * Fixed when the holder is created.
	 */
	public final int viewType;

	public PositionViewHolder(View itemView, int viewType) {
		super(itemView);
		this.viewType = viewType;
	}
}
