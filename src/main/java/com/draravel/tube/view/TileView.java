/*
 * Shows a titled horizontal strip of tiles. The constructor sets up a horizontal RecyclerView with
 * a spacing decoration, and bindTile fills in the title, the more button and a new adapter from a
 * BrowseSection.
 */
package com.draravel.tube.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravel.tube.R;

import unnamed.BrowseSection;
import unnamed.BrowseSectionClickListener;
import unnamed.SpacingItemDecoration;
import unnamed.TileAdapter;

public class TileView extends LinearLayout {
    private TextView titleView;
    private TintButton moreButton;
    private RecyclerView recyclerView;
    private final int spacing;

    public TileView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        spacing = getResources().getDimensionPixelOffset(R.dimen.zero_dot_five_margin);

        inflate(getContext(), R.layout.badge_container, this);

        titleView = (TextView) findViewById(R.id.title);
        moreButton = (TintButton) findViewById(R.id.more);
        recyclerView = (RecyclerView) findViewById(R.id.container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The decoration is added once here, so rebinding with new tiles does not stack extra
        // spacing.
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
    }

    public void bindTile(BrowseSection tile) {
        titleView.setText(tile.title);
        moreButton.setVisibility(tile.showMore ? VISIBLE : GONE);
        // The more button gets a listener only when it is shown; a rebind with showMore false
        // hides it but keeps any earlier listener.
        if (tile.showMore) {
            moreButton.setOnClickListener(new BrowseSectionClickListener(this, tile));
        }

        // Each bind replaces the previous adapter with a new one built from the section's items.
        recyclerView.setAdapter(new TileAdapter(this, tile.items));
    }

}
