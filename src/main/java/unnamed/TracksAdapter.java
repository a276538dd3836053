package unnamed;

import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.TracksFragment;
import com.draravel.tube.model.Track;

/**
 * Grid of the fragment's tracks: a tap plays the track, the icon opens its menu.
 */
public class TracksAdapter extends ItemAdapter<Track, TrackViewHolder> {

	final TracksFragment fragment;

	public TracksAdapter(TracksFragment fragment) {
		super(R.layout.track_view, TracksFragment.getTracks(fragment));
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
		holder.iconView.setOnClickListener(TracksFragment.getPlayQueue(fragment).getMenuListener(track));
		holder.itemView.setOnClickListener(TracksFragment.getPlayQueue(fragment).getOpenListener(track));
	}
}
