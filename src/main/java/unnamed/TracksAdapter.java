package unnamed;

import com.draravel.tube.fragment.TracksFragment;

/**
 * The track list of a TracksFragment, bound as TrackListAdapter binds it.
 */
public class TracksAdapter extends TrackListAdapter {

	public TracksAdapter(TracksFragment fragment) {
		super(TracksFragment.getTracks(fragment), TracksFragment.getMenuFactory(fragment));
	}
}
