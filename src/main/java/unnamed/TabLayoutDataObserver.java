/*
 * Keeps a TabLayout's tabs in step with a PagerAdapter by rebuilding them from the adapter each
 * time it reports a data change. It receives those calls only once registered on the adapter as a
 * data set observer.
 */
package unnamed;

import android.database.DataSetObserver;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;

public class TabLayoutDataObserver extends DataSetObserver {

	final TabLayout tabLayout;
	final PagerAdapter adapter;

	public TabLayoutDataObserver(TabLayout tabLayout, PagerAdapter adapter) {
		this.tabLayout = tabLayout;
		this.adapter = adapter;
	}

	/**
	 * A change and an invalidation both rebuild the tabs from the adapter.
	 */
	@Override
	public void onChanged() {
		this.tabLayout.setTabsFromPagerAdapter(this.adapter);
	}

	@Override
	public void onInvalidated() {
		this.tabLayout.setTabsFromPagerAdapter(this.adapter);
	}
}
