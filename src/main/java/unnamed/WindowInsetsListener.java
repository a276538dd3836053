package unnamed;

import android.view.View;

import com.draravel.tube.MainActivity;

public class WindowInsetsListener implements ApplyInsetsListener {
    final MainActivity activity;

    public WindowInsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper windowInsets) {
        // System window insets are consumed, so they are not passed on to other views.
        return windowInsets.consumeSystemWindowInsets();
    }
}
