/*
 * Runs once the panel has hidden: it pauses the player if one exists and is playing, then hides
 * the whole player layout.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.MainActivity;

public class PanelHideCallback implements ResultCallback<Void> {
    final MainActivity activity;

    public PanelHideCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void param) {
        // A null player is skipped, but the layout is hidden regardless.
        if (MainActivity.getPlayer(activity) != null && MainActivity.getPlayer(activity).isPlaying()) {
            MainActivity.getPlayer(activity).pause();
        }
        MainActivity.getPlayerLayout(activity).setVisibility(View.GONE);
    }
}
