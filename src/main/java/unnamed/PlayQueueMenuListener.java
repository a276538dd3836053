/*
 * Opens the main activity's menu on click; when the fragment returns no main activity, the click
 * is ignored.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.PlayQueueFragment;

public class PlayQueueMenuListener implements View.OnClickListener {

	final PlayQueueFragment fragment;

	public PlayQueueMenuListener(PlayQueueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final MainActivity activity = fragment.getMainActivity();
		if (activity != null) {
			activity.openMenu();
		}
	}
}
