/*
 * Lays out a titled list of tracks. setTracks reads the column count and passes it to
 * layoutTracks, which stacks track views vertically for one column. For more columns it groups
 * them into horizontal weighted rows and pads the last row with blank fillers. createTrackView
 * inflates and binds each row item, with listeners from a TrackMenuFactory created on first use.
 * The list and column count are kept so applyConfiguration can relayout, but only when the column
 * count changes.
 */
package com.draravel.tube.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravel.tube.R;
import com.draravel.tube.model.Track;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.TrackIconDrawable;
import unnamed.TrackMenuFactory;

/**
 * Shows a titled list of tracks, laid out in one or more columns.
 */
public class TracksView extends LinearLayout {

	private TextView titleView;
	private TintButton moreButton;
	private LinearLayout container;

	private int iconPressedColor;
	private int iconColor;

	private List<Track> tracks;
	/**
	 * Column count of the current layout; applyConfiguration skips the rebuild when the new count
	 * matches.
	 */
	private int columns;

	/**
	 * Mutated copy, so the colour filter tints only this instance and not other users of the same
	 * drawable resource.
	 */
	private Drawable placeholder;

	private TrackMenuFactory menuFactory;

	public TracksView(Context context) {
		super(context);

		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.tracks_view, this);

		titleView = (TextView) findViewById(R.id.title);
		moreButton = (TintButton) findViewById(R.id.more);
		container = (LinearLayout) findViewById(R.id.track_container);

		iconPressedColor = AppUtils.resolveThemeColor(getContext(), R.attr.actionBarSize);
		iconColor = ResourcesCompat.getColor(getResources(),
				R.color.icons, getContext().getTheme());

		placeholder = AppCompatResources.getDrawable(getContext(),
				R.drawable.track_placeholder).mutate();
		placeholder.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

	}

	public void setTracks(List<Track> tracks) {
		int count = AppUtils.getColumnCount(getResources().getConfiguration());
		layoutTracks(tracks, count);
	}

	private void layoutTracks(List<Track> tracks, int cols) {
		columns = cols;
		this.tracks = tracks;
		container.removeAllViews();

		// A null list leaves the container empty; an empty list also adds nothing.
		if (tracks == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (columns == 1) {
			for (Track track : tracks) {
				View trackView = createTrackView(inflater, container, track);
				container.addView(trackView);
			}
		} else {
			LinearLayout current = null;
			int trackSize = tracks.size();
			for (int i = 0; i < trackSize; i++) {
				Track track = tracks.get(i);
				// A new row starts at each multiple of the column count, e.g. with 3 columns at
				// tracks 0, 3 and 6.
				if (current == null || i % columns == 0) {
					current = new LinearLayout(getContext());
					current.setOrientation(HORIZONTAL);
					current.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					container.addView(current);
				}

				View trackView = createTrackView(inflater, current, track);
				// The view was inflated with this row as parent, so its params are LinearLayout
				// params that can be cast and given weight 1 for equal shares.
				LinearLayout.LayoutParams lp = (LayoutParams) trackView
						.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.weight = 1;
				current.addView(trackView);
			}

			// Pad the last row with empty views so its tracks keep column width
			if (current != null && current.getChildCount() < columns) {
				// E.g. 7 tracks in 3 columns leave 1 in the last row, so 2 fillers with weight 1
				// and a height of 1 px are added.
				int left = columns - current.getChildCount();
				for (int i = 0; i < left; i++) {
					View filler = new View(getContext());
					filler.setLayoutParams(new LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, 1, 1));
					current.addView(filler);
				}
			}
		}
	}

	private View createTrackView(LayoutInflater inflater, ViewGroup container,
			final Track track) {
		View trackView = inflater.inflate(R.layout.list_item_track, container,
				false);

		ImageView thumbnail = (ImageView) trackView
				.findViewById(R.id.thumbnail);
		ImageView menuButton = (ImageView) trackView.findViewById(R.id.menu);
		TextView titleView = (TextView) trackView.findViewById(R.id.item_title);
		TextView subtitleView = (TextView) trackView.findViewById(R.id.subtitle);
		TextView durationView = (TextView) trackView
				.findViewById(R.id.duration);

		titleView.setText(track.name);
		subtitleView.setText(track.artist);
		durationView.setText(AppUtils.formatDuration(track.duration));

		Drawable drawable = AppUtils.getThemeDrawable(getContext(), R.drawable.ic_overflow);
		menuButton.setImageDrawable(new TrackIconDrawable(drawable, iconColor,
				iconPressedColor));
		// Menu and open listeners both come from the same TrackMenuFactory, which getMenuFactory
		// creates on first use.
		menuButton.setOnClickListener(getMenuFactory()
				.getMenuListener(track));

		// The thumbnail loads track.imageUrl with the tinted placeholder drawable.
		ImageLoader.loadDrawable(thumbnail, null, track.imageUrl,
				placeholder);

		trackView.setOnClickListener(getMenuFactory()
				.getOpenListener(track));

		return trackView;
	}

	public void applyConfiguration(Configuration config) {
		int newColumn = AppUtils.getColumnCount(config);
		// Nothing happens when no list has been set or the column count is unchanged.
		if (newColumn != columns && tracks != null) {
			layoutTracks(tracks, newColumn);
		}
	}

	/**
	 * Created lazily, and the class has no setter, so all track views here share this default
	 * instance.
	 */
	public TrackMenuFactory getMenuFactory() {
		if (menuFactory == null) {
			menuFactory = new TrackMenuFactory();
		}
		return menuFactory;
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setOnMoreClicked(View.OnClickListener listener) {
		moreButton.setOnClickListener(listener);
	}

	public void setMoreButtonVisible(boolean visible) {
		moreButton.setVisibility(visible ? VISIBLE : GONE);
	}

}
