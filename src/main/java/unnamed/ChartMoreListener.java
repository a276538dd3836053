/*
 * Opens a full chart page when a chart section's "more" control is clicked. It passes the ids it
 * was built with to a new ChartFragment and navigates there under the given title.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.fragment.ChartFragment;
import com.draravel.tube.fragment.ChartsFragment;

import java.util.ArrayList;

public class ChartMoreListener implements View.OnClickListener {

	final ChartsFragment fragment;

	private final ArrayList<String> trackIds;
	private final int titleRes;

	public ChartMoreListener(ChartsFragment fragment, ArrayList<String> trackIds, int titleRes) {
		this.fragment = fragment;
		this.trackIds = trackIds;
		this.titleRes = titleRes;
	}

	@Override
	public void onClick(View v) {
		ChartFragment detailFragment = new ChartFragment();
		Bundle bundle = new Bundle();
		// The list is handed on as is. ChartsLoadTask passes the whole chart id list here, not the
		// ten-item preview.
		bundle.putStringArrayList("data", trackIds);
		detailFragment.setArguments(bundle);
		fragment.navigateTo(titleRes, detailFragment);
	}
}
