/*
 * Keeps a detail screen's header, footer, activity collapse state and floating button in step with
 * an app bar as it scrolls. Each offset change turns the scrolled distance into a fraction from 0
 * (expanded) to 1 (collapsed). The header fades out by that fraction while the footer fades in and
 * the fraction goes to MainActivity when one is attached. The button is hidden once the space left
 * in the app bar is less than half its height.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.view.ViewGroup;

import com.draravel.tube.MainActivity;
import com.draravel.tube.fragment.DetailFragment;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

	final DetailFragment fragment;

	public AppBarOffsetListener(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

		// The offset arrives as zero or negative while the bar collapses, so its absolute value is
		// the distance scrolled.
		int offset = Math.abs(verticalOffset);
		int totalScrollRange = appBarLayout.getTotalScrollRange();

		MainActivity activity = fragment.getMainActivity();

		if (verticalOffset == 0) {
			DetailFragment.getHeader(fragment).setAlpha(1);
			DetailFragment.getFooterView(fragment).setAlpha(0f);
			if (activity != null) {
				activity.setCollapseFraction(0f);
			}
		} else if (offset >= totalScrollRange) {
			DetailFragment.getHeader(fragment).setAlpha(0f);
			DetailFragment.getFooterView(fragment).setAlpha(1f);
			if (activity != null) {
				activity.setCollapseFraction(1f);
			}
		} else {
			// Only reached when 0 < offset < range, so the division is never by zero; for example,
			// range 400 and offset 100 give alpha 0.75, footer 0.25 and a collapse fraction of
			// 0.25.
			float alpha = (float) (totalScrollRange - offset) / totalScrollRange;
			DetailFragment.getHeader(fragment).setAlpha(alpha);
			DetailFragment.getFooterView(fragment).setAlpha(1f - alpha);
			if (activity != null) {
				activity.setCollapseFraction(1f - alpha);
			}
		}

		int height = DetailFragment.getFab(fragment).getHeight();
		ViewGroup.LayoutParams layoutParams = DetailFragment.getFab(fragment).getLayoutParams();
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
			// Margins count as part of the button's height. For example, a 56 px button with 16 px
			// top and bottom margins gives 88, so it hides once 44 px or less of the range
			// remains.
			height += margin.topMargin + margin.bottomMargin;
		}

		if (totalScrollRange - offset <= height / 2) { // hide the view once the app bar has nearly collapsed over it
			DetailFragment.getFab(fragment).animate().cancel();
			DetailFragment.getFab(fragment).setAlpha(0f);
		}
	}
}
