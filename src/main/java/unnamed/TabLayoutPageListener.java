/*
 * Keeps a TabLayout in step with a ViewPager: page scrolls move the tab indicator, and a page
 * selection selects the matching tab. It remembers the current and previous scroll states so that
 * the selected tab text follows a drag but not a settle that started without one. The TabLayout is
 * held weakly, so updates stop once it is gone, and reset returns both states to idle.
 */
package unnamed;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.lang.ref.WeakReference;

public class TabLayoutPageListener implements ViewPager.OnPageChangeListener {

	private int previousState;
	private int currentState;
	private final WeakReference<TabLayout> tabLayoutRef;

	public static void reset(TabLayoutPageListener listener) {
		listener.resetState();
	}

	public TabLayoutPageListener(TabLayout tabLayout) {
		tabLayoutRef = new WeakReference<TabLayout>(tabLayout);
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// The old state is shifted before the new one is stored, so previousState holds the state
		// just before this change.
		previousState = currentState;
		currentState = state;
	}

	@Override
	public void onPageScrolled(final int position,
			final float positionOffset, final int positionOffsetPixels) {
		final TabLayout tabLayout = tabLayoutRef.get();
		// Text selection updates unless the pager is settling without having been dragged; for
		// example, idle to settling moves only the indicator, while dragging to settling also
		// updates the text.
		if (tabLayout != null) {
			// States: 0 idle, 1 dragging, 2 settling
			tabLayout.setScrollPosition(position, positionOffset, currentState != ViewPager.SCROLL_STATE_SETTLING
					|| previousState == ViewPager.SCROLL_STATE_DRAGGING);
		}
	}

	@Override
	public void onPageSelected(final int position) {
		final TabLayout tabLayout = tabLayoutRef.get();
		// Selecting only when the position differs avoids a redundant select call on a tab that is
		// already selected.
		if (tabLayout != null && tabLayout.getSelectedTabPosition() != position) {
			tabLayout.getTabAt(position).select();
		}
	}

	private void resetState() {
		// Both states are reset, so the next settle is not judged by a drag from before the reset.
		currentState = ViewPager.SCROLL_STATE_IDLE;
		previousState = ViewPager.SCROLL_STATE_IDLE;
	}
}
