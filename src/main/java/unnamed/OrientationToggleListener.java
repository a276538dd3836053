/*
 * Answers player actions by enlarging the player: in landscape it goes fullscreen, otherwise it
 * maximizes, and the secondary action does exactly what the primary one does.
 */
package unnamed;

import android.content.res.Configuration;

import com.draravel.tube.MainActivity;

public class OrientationToggleListener implements PlayerActionListener {
    final MainActivity activity;

    public OrientationToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPrimaryAction() {
        // Returns false, leaving the action unhandled, while an animation runs or the player is
        // already maximized.
        if (MainActivity.isAnimating(activity) || MainActivity.isMaximized(activity)) {
            return false;
        }

        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MainActivity.enterFullscreen(activity);
            return true;
        }

        // Reached for portrait and undefined orientations alike.
        MainActivity.maximize(activity);
        return true;
    }

    @Override
    public boolean onSecondaryAction() {
        return onPrimaryAction();
    }
}
