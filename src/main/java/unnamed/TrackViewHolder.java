/*
 * Holds the views of one track row, found by id once so that adapters can set the thumbnail, icon,
 * title, subtitle and duration without searching again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravel.tube.R;

public class TrackViewHolder extends ItemViewHolder {

	public ImageView thumbnailView;
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView durationView;

	public TrackViewHolder(View view) {
		super(view);
	}

	/**
	 * findViewById returns null for any id missing from the row layout, which leaves the matching
	 * field null.
	 */
	@Override
	protected void initView(View view) {
		thumbnailView = (ImageView) view.findViewById(R.id.music_item_thumbnail);

		iconView = (ImageView) view.findViewById(R.id.music_item_icon);
		titleView = (TextView) view.findViewById(R.id.music_item_name);
		subtitleView = (TextView) view.findViewById(R.id.music_item_artist);
		durationView = (TextView) view.findViewById(R.id.music_item_duration);
	}
}
