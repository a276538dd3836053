/*
 * Base for detail screens made of a collapsing app bar header above a list, plus a floating
 * button, a footer, a progress view and an empty-state text. onCreateView inflates the shared
 * layout and calls the subclass hooks in this order: bindHeader with the header's image and three
 * texts, setupRecyclerView, then setupFab. The empty text's top padding is computed from the
 * screen height and recomputed on every configuration change. Empty-state visibility and showing
 * the button both depend on the list adapter's item count.
 */
package com.draravel.tube.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;

import unnamed.AppBarOffsetListener;
import unnamed.AppUtils;
import unnamed.Named;

public abstract class DetailFragment extends ContentFragment implements Named {

    private View header;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private FloatingActionButton fab;
    public View progressView;
    private View footerView;

    public static View getHeader(DetailFragment fragment) {
        return fragment.header;
    }

    public static View getFooterView(DetailFragment fragment) {
        return fragment.footerView;
    }

    public static FloatingActionButton getFab(DetailFragment fragment) {
        return fragment.fab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        // Turns on the options menu so the fragment's menu callbacks are invoked.
        setHasOptionsMenu(true);

        this.header = rootView.findViewById(R.id.profile_container);
        ImageView image = (ImageView) header.findViewById(R.id.image);
        TextView text1 = (TextView) header.findViewById(R.id.text1);
        TextView text2 = (TextView) header.findViewById(R.id.text2);
        TextView text3 = (TextView) header.findViewById(R.id.text3);

        // bindHeader runs before recyclerView, fab and progressView are assigned. Inside it those
        // fields are null and hasItems returns false.
        bindHeader(image, text1, text2, text3);

        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        setupRecyclerView(recyclerView);

        this.emptyText = (TextView) rootView.findViewById(R.id.empty_view);
        // Must come after emptyText is looked up, because updateLayoutPadding skips the padding
        // while emptyText is null.
        updateLayoutPadding(getResources().getConfiguration());

        this.fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        setupFab(fab);

        this.footerView = rootView.findViewById(R.id.footer);
        this.progressView = rootView.findViewById(R.id.progress_container);

        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        // The theme's action bar size, resolved to pixels, becomes the app bar's minimum height.
        appBarLayout.setMinimumHeight(AppUtils.resolveThemeDimensionPixelSize(getActivity(), R.attr.actionBarSize));

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.toolbar_layout);
        // Clears the window insets listener on the collapsing toolbar layout, so insets are no
        // longer handled through a listener on it.
        ViewCompat.setOnApplyWindowInsetsListener(toolbarLayout, null);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar title comes from the subclass's getName once the view exists.
        setActionBarTitle(getName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutPadding(newConfig);
    }

    @Override
    public abstract String getName();

    public final void setActionBarTitle(String title) {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.setToolbarTitle(title);
        }
    }

    protected abstract void setupFab(FloatingActionButton fab);

    protected abstract void setupRecyclerView(RecyclerView rv);

    protected abstract void bindHeader(ImageView image, TextView text1, TextView text2, TextView text3);

    public final void updateEmptyState() {
        if (emptyText != null) {
            // Visible whenever the list has no items, which includes the case where no adapter is
            // set yet.
            emptyText.setVisibility(hasItems() ? View.GONE : View.VISIBLE);
        }
    }

    // Places the empty text in the middle of the space left below the header.
    private void updateLayoutPadding(final Configuration newConfig) {
        float density = getResources().getDisplayMetrics().density;

        // Sums 25 dp with the header, header text, button margin, action bar and footer heights,
        // all in pixels. For example, at density 2 with those five sizes totalling 540 px, height
        // is 50 + 540 = 590 px.
        float height = 25.0F * density + getResources().getDimensionPixelSize(R.dimen.detail_header_height)
                + getResources().getDimensionPixelSize(R.dimen.detail_header_text_height)
                + getResources().getDimensionPixelSize(R.dimen.detail_fab_margin)
                + AppUtils.resolveThemeDimensionPixelSize(getContext(), R.attr.actionBarSize)
                + getResources().getDimensionPixelSize(R.dimen.detail_footer_height);

        float screenHeight = newConfig.screenHeightDp * density;
        // Side padding is 15 dp in pixels, for example 30 px at density 2.
        int padding = (int) (15 * density);
        // screenHeightDp is converted to pixels first. For example, 640 dp at density 2 gives 1280
        // px, so top = (1280 - 590) / 2 = 345 px; a screen shorter than height gives a negative
        // top.
        int top = (int) ((screenHeight - height) / 2);
        if (emptyText != null) {
            emptyText.setPadding(padding, top, padding, 0);
        }
    }

    public boolean hasItems() {
        // False while the view is not created, while no adapter is set, or while the adapter
        // reports zero items.
        return recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0;
    }

    protected boolean hasContent() {
        // Subclasses may override this to widen what counts as content; showFab depends on it.
        return hasItems();
    }

    public final void showFab() {
        // The button is only ever shown here, never hidden, so when there is no content its
        // visibility is left unchanged.
        if (hasContent()) {
            this.fab.show();
        }
    }
}
