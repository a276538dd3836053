package unnamed;

import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.TrackListFragment;
import com.draravel.tube.model.Track;

/**
 * Binds the tracks of a TrackListFragment; a tap plays the track, the icon opens its menu.
 */
public class TrackListAdapter extends ItemAdapter<Track, TrackViewHolder> {

	final TrackListFragment fragment;

	public TrackListAdapter(TrackListFragment fragment) {
		super(R.layout.track_view, TrackListFragment.getTracks(fragment));
		this.fragment = fragment;
	}

	@Override
	protected TrackViewHolder createHolder(View itemView) {
		return new TrackViewHolder(itemView);
	}

	@Override
	protected void bindItem(TrackViewHolder holder, Track track) {
		holder.titleView.setText(track.name);
		holder.subtitleView.setText(track.artist);
		holder.durationView.setText(AppUtils.formatDuration(track.duration));
		ImageLoader.load(holder.thumbnailView, null, track.imageUrl, R.drawable.track_placeholder);

		holder.iconView.setOnClickListener(fragment.getPlayQueue().getMenuListener(track));
		holder.itemView.setOnClickListener(fragment.getPlayQueue().getOpenListener(track));
	}
}
