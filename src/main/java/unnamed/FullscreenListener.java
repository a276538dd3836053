/*
 * Keeps the activity's maximized state in step with the player's fullscreen events.
 */
package unnamed;

import com.draravel.tube.MainActivity;
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;

public class FullscreenListener implements OnFullscreenListener {
    final MainActivity activity;

    public FullscreenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullscreen(boolean isFullScreen) {
        // Acts only when the event disagrees with isMaximized: entering fullscreen while not
        // maximized calls enterFullscreen, and leaving it while maximized reapplies the current
        // configuration with false; matching states do nothing.
        if (isFullScreen && !MainActivity.isMaximized(activity)) {
            MainActivity.enterFullscreen(activity);
        } else if (!isFullScreen && MainActivity.isMaximized(activity)) {
            MainActivity.applyConfiguration(activity, activity.getResources().getConfiguration(), false);
        }
    }
}
