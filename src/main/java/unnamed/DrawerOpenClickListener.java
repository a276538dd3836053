/*
 * Opens the activity's navigation drawer on a click, but only when the activity has a drawer
 * layout to open.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;

import com.draravel.tube.MainActivity;

public class DrawerOpenClickListener implements View.OnClickListener {
    final MainActivity activity;

    public DrawerOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onClick(View v) {
        // The drawer layout can be null, and the click then does nothing.
        if (MainActivity.getDrawerLayout(activity) != null) {
            // Gravity.LEFT is an absolute edge, so the drawer comes from the left even in
            // right-to-left layouts.
            MainActivity.getDrawerLayout(activity).openDrawer(Gravity.LEFT);
        }
    }
}
