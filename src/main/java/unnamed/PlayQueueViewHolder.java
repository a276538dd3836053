/*
 * Extends the track row holder with an overflow button found in the row view, which
 * PlayQueueAdapter wires to jump the queue to the row's track.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.PlayQueueFragment;

public class PlayQueueViewHolder extends TrackViewHolder {

	public View overflowButton;
	final PlayQueueFragment fragment;

	public PlayQueueViewHolder(PlayQueueFragment fragment, View itemView) {
		super(itemView);
		this.fragment = fragment;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		overflowButton = view.findViewById(R.id.track_overflow);
	}
}
