/*
 * Handles a click by asking the hosting main activity to show content with a null argument; if the
 * fragment has no main activity, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.PlayQueueFragment;

public class PlayQueueCloseListener implements View.OnClickListener {

	final PlayQueueFragment fragment;

	public PlayQueueCloseListener(PlayQueueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final MainActivity activity = fragment.getMainActivity();
		if (activity != null) {
			activity.showContent(null);
		}
	}
}
