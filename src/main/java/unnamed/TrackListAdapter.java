/*
 * Binds Track rows. ItemAdapter gets the row layout and the list, and this class creates the
 * holder and fills it. The public constructor takes the fragment's own track list and menu
 * factory, so the adapter shows that same list and must be notified after it changes.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.TrackListFragment;
import com.draravel.tube.model.Track;

import java.util.List;

/**
 * Binds a fragment's tracks; a tap plays the track, the icon opens its menu.
 */
public class TrackListAdapter extends ItemAdapter<Track, TrackViewHolder> {

	final TrackMenuFactory menuFactory;

	public TrackListAdapter(TrackListFragment fragment) {
		this(TrackListFragment.getTracks(fragment), fragment.getMenuFactory());
	}

	/**
	 * Protected so that subclasses such as TracksAdapter can pass another fragment's list and
	 * factory.
	 */
	protected TrackListAdapter(List<Track> tracks, TrackMenuFactory menuFactory) {
		super(R.layout.track_view, tracks);
		this.menuFactory = menuFactory;
	}

	@Override
	protected TrackViewHolder createHolder(View itemView) {
		return new TrackViewHolder(itemView);
	}

	@Override
	protected void bindItem(TrackViewHolder holder, Track track) {
		holder.titleView.setText(track.name);
		holder.subtitleView.setText(track.artist);
		// formatDuration rounds to whole seconds; for example, 59600 ms shows as 01:00.
		holder.durationView.setText(AppUtils.formatDuration(track.duration));
		ImageLoader.load(holder.thumbnailView, null, track.imageUrl, R.drawable.track_placeholder);

		// Both listeners are set on every bind, replacing those of the track the recycled holder
		// showed before.
		holder.iconView.setOnClickListener(menuFactory.getMenuListener(track));
		holder.itemView.setOnClickListener(menuFactory.getOpenListener(track));
	}
}
