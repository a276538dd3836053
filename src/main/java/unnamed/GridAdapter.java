/*
 * Binds the fragment's shared item list to a RecyclerView grid. A null entry becomes a sentinel
 * row of view type 1, and every other entry is treated as a Card and shown as a grid cell. Each
 * cell gets a title, an optional subtitle and a cover image loaded with a background colour
 * setter. It also gets menu and open listeners from the fragment's card listeners. Colours and the
 * inflater are resolved once in the constructor from the fragment's context, so the adapter must
 * be built while the fragment has one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.R;
import com.draravel.tube.fragment.GridFragment;
import com.draravel.tube.model.Card;

public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The three colours are resolved from the theme and resources when the adapter is built and
	 * reused for every bind.
	 */
	private int pressedColor;
	private int placeholderColor;
	private int fallbackColor;
	private LayoutInflater inflater;
	final GridFragment fragment;

	public GridAdapter(GridFragment fragment) {
		this.fragment = fragment;
		this.pressedColor = AppUtils.resolveThemeColor(fragment.getContext(), R.attr.card_margin);
		this.placeholderColor = ResourcesCompat.getColor(fragment.getResources(), R.color.card_place_holder, fragment.getContext().getTheme());
		this.fallbackColor = AppUtils.resolveThemeColor(fragment.getContext(), R.attr.default_radius);

		this.inflater = LayoutInflater.from(fragment.getContext());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 1 gets the sentinel layout, which has no bound data; every other type gets a grid
		// cell.
		if (viewType == 1) {
			return new PositionViewHolder(inflater.inflate(R.layout.view_sentinel, parent, false), 1);
		}
		return new GridViewHolder(inflater.inflate(R.layout.view_grid_item, parent, false));
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes only from whether the list entry is null.
		return GridFragment.getItems(fragment).get(position) == null ? 1 : 0;
	}

	@SuppressLint("PrivateResource")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Sentinel holders are left unbound, as is a null entry.
		if (!(holder instanceof GridViewHolder)) return;
		Card card = (Card) GridFragment.getItems(fragment).get(position);

		if (card == null) {
			return;
		}

		GridViewHolder viewHolder = (GridViewHolder) holder;

		viewHolder.titleView.setText(card.getTitle(fragment.getResources()));

		String subtitle = card.getSubtitle(fragment.getResources());

		if (subtitle != null) {
			viewHolder.subtitleView.setText(subtitle);
			viewHolder.subtitleView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the subtitle's space, so cells with and without one
			// keep the same height.
			viewHolder.subtitleView.setVisibility(View.INVISIBLE);
		}

		CardClickListeners cardListeners = fragment.getCardListeners();
		// Without card listeners a cell gets neither a menu nor a click listener.
		View.OnClickListener menuListener = cardListeners == null ? null : cardListeners.getMenuListener(card);

		// The action view is shown only when the card listeners supply a menu listener for this
		// card.
		if (menuListener != null) {
			Drawable menuDrawable = AppUtils.getThemeDrawable(fragment.getContext(), R.drawable.menu_more);
			// The menu icon is wrapped with the placeholder and pressed colours resolved in the
			// constructor.
			viewHolder.actionView.setImageDrawable(new TrackIconDrawable(menuDrawable, placeholderColor, pressedColor));
			viewHolder.actionView.setOnClickListener(menuListener);
			viewHolder.actionView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.actionView.setVisibility(View.GONE);
		}

		// The setter gets the cell's CardView and the card's image URL, with fallbackColor passed
		// in as well, while the cover loads into the image view with default art as its
		// placeholder.
		PaletteBackgroundSetter paletteSetter = new PaletteBackgroundSetter((CardView) viewHolder.itemView, card.getImageUrl(), fallbackColor);
		ImageLoader.load(viewHolder.coverView, paletteSetter, card.getImageUrl(), R.drawable.default_album_art);

		if (cardListeners != null) {
			viewHolder.itemView.setOnClickListener(cardListeners.getOpenListener(card));
		}
	}

	@Override
	public int getItemCount() {
		return GridFragment.getItems(fragment).size();
	}
}
