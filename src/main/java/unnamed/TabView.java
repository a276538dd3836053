package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The view that shows a Tab; update() refreshes it from the tab's text, icon and custom view.
 */
abstract class TabView extends LinearLayout {
    TabView(Context context) {
        super(context);
    }

    abstract void update();
}
