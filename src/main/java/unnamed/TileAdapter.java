/*
 * Shows a list of cards as tiles in a RecyclerView, one holder per card. Each bind fills the
 * title, subtitle and cover from the card, reading text through the TileView's resources, and
 * wires the tap and menu listeners. The list reference is kept as given, so later changes to it
 * show only after this adapter is notified.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.R;
import com.draravel.tube.model.Card;
import com.draravel.tube.view.TileView;

import java.util.List;

/**
 * Binds the cards of one home section as tiles. A tap opens the card's screen and the action
 * button opens its menu, both from CardListenerFactory.
 */
public class TileAdapter extends RecyclerView.Adapter<GridViewHolder> {

	final TileView tileView;
	private final List<? extends Card> items;

	public TileAdapter(TileView tileView, List<? extends Card> items) {
		this.tileView = tileView;
		this.items = items;
	}

	@Override
	public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, because the RecyclerView attaches the item view
		// itself.
		return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tile_item, parent, false));
	}

	@Override
	public void onBindViewHolder(GridViewHolder holder, int position) {
		Card card = items.get(position);
		holder.titleView.setText(card.getTitle(tileView.getResources()));
		String subtitle = card.getSubtitle(tileView.getResources());
		holder.subtitleView.setText(subtitle);
		// INVISIBLE keeps the subtitle's space in the layout, so a card without a subtitle does
		// not shift the rest of the tile.
		holder.subtitleView.setVisibility(subtitle != null ? View.VISIBLE : View.INVISIBLE);

		ImageLoader.load(holder.coverView, null, card.getImageUrl(), R.drawable.default_album_art);

		CardListeners listeners = CardListenerFactory.createCardListeners(card);
		// A null listener set clears any listener a recycled holder kept from its previous card.
		holder.itemView.setOnClickListener(listeners != null ? listeners.clickListener : null);
		holder.actionView.setOnClickListener(listeners != null ? listeners.menuListener : null);
		// The action button shows only when a menu listener exists. GONE also frees its space, so
		// it can't be tapped with no handler.
		holder.actionView.setVisibility(listeners != null && listeners.menuListener != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
