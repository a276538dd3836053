/*
 * Handles the show animation as the counterpart of the hide listener: it clears the layout padding
 * at the start, and at the end stops touch interception, restores the default player controls and
 * marks the panel maximized and no longer animating.
 */
package unnamed;

import android.view.animation.Animation;

import com.draravel.tube.MainActivity;
import com.google.android.youtube.player.YouTubePlayer.PlayerStyle;

public class PanelShowAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    public PanelShowAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        MainActivity.getPlayerLayout(activity).setPadding(0, 0, 0, 0);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainActivity.getPlayerLayout(activity).setInterceptTouchEvent(false);

        // Style errors, including a null player, are ignored so the two flags below are still
        // updated.
        try {
            MainActivity.getPlayer(activity).setPlayerStyle(PlayerStyle.DEFAULT);
        } catch (Throwable ignore) {
        }

        MainActivity.setAnimating(activity, false);
        MainActivity.setMaximized(activity, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
