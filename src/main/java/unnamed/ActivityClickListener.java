/*
 * Forwards every click on any view it is attached to into MainActivity.handleClick, passing along
 * the activity it was built with and the clicked view.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.MainActivity;

public class ActivityClickListener implements View.OnClickListener {
    final MainActivity activity;

    public ActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.handleClick(activity, v);
    }
}
