/*
 * Builds a titled grid of cards. setCards stores the click-listener source and passes the list to
 * layoutCards. layoutCards splits the list into horizontal rows of equal-weight cells, and the
 * column count comes from AppUtils.getColumnCount. bindCard fills each occupied cell with an
 * inflated card showing the title, subtitle, overflow menu, thumbnail and click listener, and the
 * rest of the last row gets blank views. The list is kept in a field so applyConfiguration can
 * rebuild the grid later, and setCardButtonVisible only affects cards bound afterwards, so call it
 * before setCards.
 */
package com.draravel.tube.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravel.tube.R;
import com.draravel.tube.model.Card;

import java.util.List;

import unnamed.AppUtils;
import unnamed.CardClickListeners;
import unnamed.ImageLoader;
import unnamed.PaletteBackgroundSetter;
import unnamed.TrackIconDrawable;

/**
 * Shows a titled grid of cards, laid out in rows.
 */
public class CardsView<T extends Card> extends LinearLayout {

	private TextView titleView;

	private TintButton moreButton;
	private LinearLayout container;

	private int paletteFallbackColor;
	private int iconPressedColor;
	private int iconColor;

	private CardClickListeners<T> actionBuilder;
	private int margin;
	/**
	 * Last list passed to layoutCards, possibly null; applyConfiguration rebuilds from it only
	 * when it is non-null.
	 */
	private List<T> cards;
	
	/**
	 * Read in bindCard; when false, every card hides its menu button even if a menu listener
	 * exists.
	 */
	private boolean cardButtonVisible = true;

	public CardsView(Context context) {
		super(context);

		inflate(getContext(), R.layout.cards_view, this);

		titleView = (TextView) findViewById(R.id.title);
		moreButton = (TintButton) findViewById(R.id.more);
		container = (LinearLayout) findViewById(R.id.container);
		// Pixel margin applied on all four sides of every cell, so two neighbouring cells end up
		// twice this value apart.
		margin = getResources().getDimensionPixelOffset(R.dimen.distance_small);
		iconPressedColor = AppUtils.resolveThemeColor(getContext(), R.attr.actionBarSize);
		iconColor = ResourcesCompat.getColor(getResources(),
				R.color.md_grey_600, getContext().getTheme());

		paletteFallbackColor = AppUtils.resolveThemeColor(getContext(), R.attr.tile_height);

		setOrientation(LinearLayout.VERTICAL);

	}

	public void setCards(List<T> cards, CardClickListeners<T> actionBuilder) {
		this.actionBuilder = actionBuilder;
		// The grid uses the current configuration here; later configuration changes must come
		// through applyConfiguration.
		layoutCards(cards, getResources().getConfiguration());
	}

	public CardClickListeners<T> getActionBuilder() {
		return actionBuilder;
	}

	private void layoutCards(List<T> cards, Configuration config) {
		this.cards = cards;

		// Old rows are cleared before the null check, so a null or empty list leaves an empty grid
		// instead of stale cards.
		container.removeAllViews();

		if (cards == null || cards.isEmpty()) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(getContext());

		int columns = AppUtils.getColumnCount(config);

		int cardNum = cards.size();
		// Ceiling division of cards by columns: 7 cards in 3 columns gives 7/3 = 2, plus 1 for the
		// remainder 1, so 3 rows.
		int rows = cardNum / columns + (cardNum % columns > 0 ? 1 : 0);

		for (int i = 0; i < rows; i++) {

			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(HORIZONTAL);
			container.addView(row);

			for (int j = 0; j < columns; j++) {
				// Row-major index: with 3 columns, row 2 column 1 maps to card 2*3+1 = 7.
				int cardIndex = i * columns + j;

				// Zero width with weight 1 splits each row into equal shares; a fresh params
				// object is made per cell because each view needs its own.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				layoutParams
						.setMargins(margin, margin, margin, margin);

				if (cardIndex < cardNum) {
					T card = cards.get(cardIndex);

					CardView cardView = (CardView) inflater.inflate(
							R.layout.card, row, false);
					cardView.setCardElevation(0f);
					bindCard(cardView, card);

					cardView.setLayoutParams(layoutParams);

					row.addView(cardView);
				} else {
					// Empty filler keeps the last row's cards at column width
					View fake = new View(getContext());
					fake.setLayoutParams(layoutParams);

					row.addView(fake);
				}

			}

		}

	}

	private void bindCard(CardView cardView, final T card) {

		TextView titleView = (TextView) cardView.findViewById(R.id.item_title);
		TextView subtitleView = (TextView) cardView.findViewById(R.id.subtitle);
		ImageView thumbnailView = (ImageView) cardView
				.findViewById(R.id.thumbnail);
		ImageView menuButton = (ImageView) cardView.findViewById(R.id.menu);

		titleView.setText(card.getTitle(getResources()));

		String subTitle = card.getSubtitle(getResources());
		if (subTitle != null) {
			subtitleView.setText(subTitle);
		} else {
			// INVISIBLE rather than GONE keeps the subtitle's space in the card layout when a card
			// has no subtitle.
			subtitleView.setVisibility(View.INVISIBLE);
		}

		// The menu button is shown only when the listener source gives a menu listener for this
		// card and card buttons are enabled; otherwise it is removed from layout.
		OnClickListener menuListener = null;
		
		CardClickListeners<T> actionBuilder = getActionBuilder();
		if (actionBuilder != null) {
			menuListener = actionBuilder.getMenuListener(card);
		}

		if (menuListener != null && cardButtonVisible) {
			Drawable drawable = AppUtils.getThemeDrawable(getContext(), R.drawable.ic_overflow);
			menuButton.setImageDrawable(new TrackIconDrawable(drawable, iconColor, iconPressedColor));
			menuButton.setOnClickListener(menuListener);
		} else {
			menuButton.setVisibility(GONE);
		}

		// The thumbnail loads the card's image URL over a placeholder, and the
		// PaletteBackgroundSetter receives the card view, the same URL and the fallback colour.
		ImageLoader.load(
				thumbnailView,
				new PaletteBackgroundSetter(cardView, card.getImageUrl(),
						paletteFallbackColor), card.getImageUrl(), R.drawable.track_placeholder);

		// Without a listener source the card gets no open listener.
		if (actionBuilder != null) {
			cardView.setOnClickListener(actionBuilder.getOpenListener(card));
		}

	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setOnMoreClicked(View.OnClickListener listener) {
		moreButton.setOnClickListener(listener);
	}

	public void setMoreButtonVisible(boolean visible) {
		moreButton.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * Rebuilds every row with the column count of the given configuration, even when that count is
	 * unchanged; nothing happens before cards have been set.
	 */
	public void applyConfiguration(Configuration config) {
		if (cards != null) {
			layoutCards(cards, config);
		}
	}
	
	public void setCardButtonVisible(boolean visible) {
		this.cardButtonVisible = visible;
	}

}
