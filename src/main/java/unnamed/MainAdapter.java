/*
 * Lists the fragment's browse sections as tiles, plus one extra final row that holds the
 * fragment's scroll view once that view reports loaded ads. Positions inside the items list are
 * tiles: each holder gets a new TileView and is bound to the section at that position. Every other
 * position is the scroll-view row, which reuses the fragment's own view.
 */
package unnamed;

import android.view.ViewGroup;

import com.draravel.tube.fragment.MainFragment;
import com.draravel.tube.view.TileView;

public class MainAdapter extends SectionedAdapter<SectionViewHolder> {

	final MainFragment fragment;
	private final int typeScrollView = 2;
	private final int typeTile = 1;

	public MainAdapter(MainFragment fragment) {
		this.fragment = fragment;
	}

	public MainAdapter(MainFragment fragment, MainAdapterRefresher refresher) {
		this(fragment);
	}

	@Override
	public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PositionViewHolder viewHolder = null;
		if (viewType == typeTile) {
			TileView tileView = new TileView(fragment.getActivity());
			viewHolder = new PositionViewHolder(tileView, viewType);
		} else if (viewType == typeScrollView){
			viewHolder = new PositionViewHolder(
					MainFragment.getScrollView(fragment), viewType);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(SectionViewHolder viewHolder, int position) {
		// The bounds check skips binding for the trailing scroll-view row and for any position
		// outside the items list.
		if (viewHolder instanceof PositionViewHolder && ((PositionViewHolder) viewHolder).viewType == typeTile && position < MainFragment.getItems(fragment).size() && position >= 0) {
			BrowseSection browseSection = MainFragment.getItems(fragment).get(position);
			TileView tileView = (TileView) viewHolder.itemView;
			tileView.bindTile(browseSection);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Any position at or past the item count is the scroll-view type, so the extra last row
		// counted by getItemCount maps here.
		return (position < MainFragment.getItems(fragment).size() && position >= 0) ? typeTile : typeScrollView;
	}

	@Override
	public int getItemCount() {
		// Example: 5 sections with loaded ads give 6 rows, and row 5 is the scroll view; without
		// loaded ads the count is 5.
		return MainFragment.getScrollView(fragment) != null && MainFragment.getScrollView(fragment).isAdsLoaded() ? MainFragment.getItems(fragment).size() + 1 : MainFragment.getItems(fragment).size();
	}
}
