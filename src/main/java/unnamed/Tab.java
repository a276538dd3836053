/*
 * Holds one tab's state: its owning layout, the view that draws it, icon, text, custom view and
 * position. The static helpers let the layout code attach or detach the layout and view, trigger a
 * redraw, or clear everything. Setters that change display call updateView, which redraws only
 * while a view is attached.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;

public final class Tab {
    private TabLayout tabLayout;
    private TabView tabView;

    private Object tag;
    private Drawable icon;
    private CharSequence text;
    private CharSequence contentDescription;

    /**
     * -1 means not placed in a layout; reset restores it.
     */
    private int position = -1;

    private View customView;

    public static TabLayout getTabLayout(Tab tab) {
        return tab.tabLayout;
    }

    public static TabLayout setTabLayout(Tab tab, TabLayout tabLayout) {
        tab.tabLayout = tabLayout;
        return tabLayout;
    }

    public static TabView setTabView(Tab tab, TabView tabView) {
        tab.tabView = tabView;
        return tabView;
    }

    public static void reset(Tab tab) {
        tab.clearFields();
    }

    public static void refreshView(Tab tab) {
        tab.updateView();
    }

    public static TabView getTabView(Tab tab) {
        return tab.tabView;
    }

    private Tab() {
        // Private constructor
    }

    /**
     * Selection goes through the layout's tab at this position, so position must be set before
     * this is called.
     */
    public void select() {
        if (tabLayout == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        tabLayout.getTabAt(position).select();
    }

    /**
     * Returns the custom view used for this tab.
     *
     * @see #setCustomView(View)
     * @see #setCustomViewResource(int)
     */
    public View getCustomView() {
        return customView;
    }

    public Tab setCustomView(View view) {
        customView = view;
        updateView();
        return this;
    }

    /**
     * Needs an attached tabView: it supplies the context and the parent used for layout
     * parameters, and false keeps the inflated view from being added to it.
     */
    public Tab setCustomViewResource(int layoutId) {
        final LayoutInflater inflater = LayoutInflater.from(tabView.getContext());
        return setCustomView(inflater.inflate(layoutId, tabView, false));
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CharSequence getText() {
        return text;
    }

    public Tab setIcon(Drawable icon) {
        this.icon = icon;
        updateView();
        return this;
    }

    public Tab setText(CharSequence text) {
        this.text = text;
        updateView();
        return this;
    }

    public CharSequence getContentDescription() {
        return contentDescription;
    }

    /**
     * Without a view, new icon, text or custom view values are only stored until a view is
     * attached.
     */
    private void updateView() {
        if (tabView != null) {
            tabView.update();
        }
    }

    /**
     * Returns every field to its initial unattached state, position -1 included.
     */
    private void clearFields() {
        tabLayout = null;
        tabView = null;
        tag = null;
        icon = null;
        text = null;
        contentDescription = null;
        position = -1;

        customView = null;
    }

}
