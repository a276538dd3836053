/*
 * Takes the activity window out of fullscreen by clearing the fullscreen flag and then adding the
 * flag that forces the window to stay non-fullscreen.
 */
package unnamed;

import android.view.WindowManager;

import com.draravel.tube.MainActivity;

public class FullscreenFlagsRunnable implements Runnable {
    final MainActivity activity;

    public FullscreenFlagsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
}
