/*
 * Holds the title, subtitle, cover and action views of one grid cell, which GridAdapter fills in.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravel.tube.R;

public class GridViewHolder extends ItemViewHolder {

	TextView titleView;
	TextView subtitleView;
	ImageView coverView;
	ImageView actionView;

	public GridViewHolder(View view) {
		super(view);
	}

	/**
	 * Looks up the four child views by id in the inflated item layout.
	 */
	@Override
	protected void initView(View view) {
		titleView = (TextView) view.findViewById(R.id.title);
		subtitleView = (TextView) view.findViewById(R.id.subtitle);
		coverView = (ImageView) view.findViewById(R.id.cover);
		actionView = (ImageView) view.findViewById(R.id.action);
	}
}
