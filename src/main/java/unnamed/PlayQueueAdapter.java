/*
 * Shows the play queue as track rows built from a queue layout, starting from an empty list. Each
 * row shows the track's title, artist and formatted duration. Its tinted track icon opens the
 * fragment's menu for that track when clicked. A thumbnail loads from the track's image URL with a
 * tinted placeholder, and the background marks the fragment's current track. Clicking the overflow
 * button jumps the queue to that row's track.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.PlayQueueFragment;
import com.draravel.tube.model.Track;

import java.util.Collections;

public class PlayQueueAdapter extends ItemAdapter {

	final PlayQueueFragment fragment;
	private int accentColor;
	private Drawable placeholderIcon;
	private int tintColor;

	public PlayQueueAdapter(PlayQueueFragment fragment) {
		super(R.layout.track_view_queue, Collections.<Track> emptyList());
		this.fragment = fragment;

		// Colors and the placeholder are resolved once per adapter and reused for every row.
		accentColor = AppUtils.resolveThemeColor(fragment.getContext(), R.attr.colorAccent);
		tintColor = ResourcesCompat.getColor(fragment.getResources(), R.color.dark_theme_icon_color, fragment.getContext().getTheme());
		// mutate gives this drawable its own state, so the color filter set next does not tint
		// other uses of the same resource.
		placeholderIcon = ContextCompat.getDrawable(fragment.getContext(), R.drawable.ic_album_white_48dp).mutate();
		placeholderIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Delegates to createHolder2 so that every holder is the queue-specific type that bindTrack
	 * casts to.
	 */
	@Override
	protected ItemViewHolder createHolder(View itemView) {
		return createHolder2(itemView);
	}

	protected PlayQueueViewHolder createHolder2(View itemView) {
		return new PlayQueueViewHolder(fragment, itemView);
	}

	@Override
	protected void bindItem(ItemViewHolder itemHolder, Object item) {
		// The casts assume each holder came from createHolder and each item is a Track.
		bindTrack((PlayQueueViewHolder) itemHolder, (Track) item);
	}

	protected void bindTrack(PlayQueueViewHolder holder, Track track) {
		holder.titleView.setText(track.name);
		holder.subtitleView.setText(track.artist);
		holder.durationView.setText(AppUtils.formatDuration(track.duration));

		final Drawable trackIcon = AppUtils.getThemeDrawable(fragment.getContext(), R.drawable.ic_track);
		// A new icon drawable is built on each bind from the shared tint and accent colors.
		holder.iconView.setImageDrawable(new TrackIconDrawable(trackIcon, tintColor, accentColor));
		holder.iconView.setOnClickListener(PlayQueueFragment.getMenuFactory(fragment).getMenuListener(track));
		ImageLoader.loadDrawable(holder.thumbnailView, null, track.imageUrl, placeholderIcon);

		// Highlight current track
		if (PlayQueueFragment.getCurrentTrack(fragment) == track) {
			// The comparison is by reference, so only the very Track object that is current gets
			// highlighted.
			holder.itemView.setBackgroundResource(R.drawable.bg_current_track);
		} else {
			// Reset explicitly, because a recycled row may still carry the highlight from an
			// earlier track.
			holder.itemView.setBackgroundColor(Color.TRANSPARENT);
		}
		// Clicking the overflow button jumps the queue to this row's track.
		holder.overflowButton.setOnClickListener(new PlayQueueTrackClickListener(fragment, track));
	}
}
