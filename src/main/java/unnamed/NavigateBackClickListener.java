/*
 * Pops the activity's back stack on a click, but only while the stack holds more than one entry,
 * so the last entry is never removed.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.MainActivity;

public class NavigateBackClickListener implements View.OnClickListener {
    final MainActivity activity;

    public NavigateBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.getBackStack(activity).size() > 1) {
            MainActivity.popBackStack(activity);
        }
    }
}
