package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the view of one section of a SectionedAdapter.
 */
public class SectionViewHolder extends RecyclerView.ViewHolder {

	public SectionViewHolder(View itemView) {
		super(itemView);
	}
}
