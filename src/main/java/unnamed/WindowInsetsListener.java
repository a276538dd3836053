/*
 * Consumes the system window insets for whatever view it is attached to and returns the result.
 */
package unnamed;

import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

import com.draravel.tube.MainActivity;

public class WindowInsetsListener implements OnApplyWindowInsetsListener {
    final MainActivity activity;

    public WindowInsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // The returned insets have zero system window insets, so nothing after this listener
        // receives the status or navigation bar sizes.
        return windowInsets.consumeSystemWindowInsets();
    }
}
