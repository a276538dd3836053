/*
 * Drives the player panel through its hide animation. At the start it switches the player to
 * chromeless style and pads the player layout by its background's padding; at the end it lets the
 * layout intercept touches, hides the player view, runs the optional callback with null, and only
 * then clears the animating and maximized flags. The flags stay set for the whole animation, which
 * the orientation listener checks before acting.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import com.draravel.tube.MainActivity;
import com.google.android.youtube.player.YouTubePlayer.PlayerStyle;

public class PanelHideAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;
    final ResultCallback callback;

    public PanelHideAnimationListener(MainActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Any error from the style change, including a null player, is swallowed so the padding
        // step still runs.
        try {
            MainActivity.getPlayer(activity).setPlayerStyle(PlayerStyle.CHROMELESS);
        } catch (Throwable ignore) {

        }

        // The rect stays all zeros when there is no background, so the padding then resets to 0 on
        // every side.
        Rect rect = new Rect();
        Drawable background = MainActivity.getPlayerLayout(activity).getBackground();
        if (background != null) {
            background.getPadding(rect);
        }
        MainActivity.getPlayerLayout(activity).setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainActivity.getPlayerLayout(activity).setInterceptTouchEvent(true);

        MainActivity.getPlayerView(activity).setVisibility(View.GONE);
        // The callback may be null; when present it runs after the view is hidden and before the
        // flags are cleared.
        if (callback != null) {
            callback.onResult(null);
        }

        // Clearing these last means isAnimating reads true until the whole hide sequence has
        // finished.
        MainActivity.setAnimating(activity, false);
        MainActivity.setMaximized(activity, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
