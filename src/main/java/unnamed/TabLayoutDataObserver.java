package unnamed;

import android.database.DataSetObserver;
import android.support.design.widget.TabLayout;

public class TabLayoutDataObserver extends DataSetObserver {

	final TabLayout tabLayout;

	public TabLayoutDataObserver(TabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	/**
	 * A change and an invalidation both trigger the same TabLayout.n call.
	 */
	@Override
	public void onChanged() {
		TabLayout.n(this.tabLayout);
	}

	@Override
	public void onInvalidated() {
		TabLayout.n(this.tabLayout);
	}
}
