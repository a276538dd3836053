/*
 * On data change, appends the ad view to the charts container once it holds other children; the
 * indexOfChild check keeps the ad from being added a second time.
 */
package unnamed;

import com.draravel.tube.fragment.ChartsFragment;

public class ChartsHeaderListener implements DataChangeListener {
    final ChartsFragment fragment;

    public ChartsHeaderListener(ChartsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (ChartsFragment.getContainer(fragment) != null && ChartsFragment.getContainer(fragment).getChildCount() > 0 && ChartsFragment.getContainer(fragment).indexOfChild(ChartsFragment.getAdView(fragment)) == -1) {
            ChartsFragment.getContainer(fragment).addView(ChartsFragment.getAdView(fragment));
        }
    }
}
