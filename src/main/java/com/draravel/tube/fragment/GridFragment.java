/*
 * Base for paged card grids: a RecyclerView with a GridLayoutManager whose column count follows
 * the configuration, fed from one items list. Subclasses supply the first-page and next-page
 * fetchers, each returning a page of items paired with a next-page string, and the card click
 * listeners. GridLoadTask, GridAdapter and GridScrollListener each get the fragment itself.
 * Because the items, nextPageUrl and loading state are private, those classes reach them only
 * through the static accessors.
 */
package com.draravel.tube.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravel.tube.R;
import com.draravel.tube.model.Card;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CardClickListeners;
import unnamed.GridAdapter;
import unnamed.GridLoadTask;
import unnamed.GridScrollListener;
import unnamed.GridSpacingDecoration;
import unnamed.ThreadPools;

public abstract class GridFragment<T extends Card> extends ContentFragment {

	/**
	 * The single list behind the adapter. It is final, so a list obtained through getItems keeps
	 * reflecting later changes.
	 */
	private final List<T> items = new ArrayList<T>();
	private RecyclerView recyclerView;
	private GridLayoutManager layoutManager;

	private GridAdapter adapter;
	private final T sentinel = null;
	private boolean loading;
	private TextView emptyText;
	private View loadingView;
	/**
	 * Kept between loads. Only setNextPageUrl assigns it, so it is null until a caller sets it.
	 */
	private String nextPageUrl;
	private boolean loaded = false;
	/**
	 * Created lazily by getCardListeners.
	 */
	private CardClickListeners<T> cardListeners;

	protected abstract Pair<List<T>, String> fetchFirstPage();

	protected abstract CardClickListeners<T> createCardListeners();

	protected abstract Pair<List<T>, String> fetchPage(String nextPageUrl);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_grid, container, false);

		this.recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
		this.loadingView = rootView.findViewById(R.id.progress_container);

		// define the layout manager
		this.layoutManager = new GridLayoutManager(getActivity(), AppUtils.getColumnCount(getResources().getConfiguration()));
		// The starting span count comes from the current configuration; onConfigurationChanged
		// replaces it later.
		recyclerView.setLayoutManager(layoutManager);

		// define the adapter
		this.adapter = new GridAdapter(this);
		// The adapter is given the fragment, so it can reach items and listeners through the
		// accessors.
		recyclerView.setAdapter(adapter);

		// use grid cell spacing
		int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
		recyclerView.addItemDecoration(new GridSpacingDecoration(spacing));
		// Only the left padding uses the spacing value; top, right and bottom padding are zero.
		recyclerView.setPadding(spacing, 0, 0, 0);

		this.emptyText = (TextView) rootView.findViewById(R.id.empty_view);

		// listen the list position change
		recyclerView.addOnScrollListener(new GridScrollListener(this));

		return rootView;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A first-page load starts every time the view is created.
		loadFirstPage();
	}

	protected final void loadFirstPage() {
		loadPage(true);
	}

	protected final void loadPage(boolean firstPage) {
		// firstPage is passed to GridLoadTask unchanged. loadFirstPage passes true, and
		// LibraryCardFragment.refresh passes false.
		new GridLoadTask(this, firstPage).executeOnExecutor(ThreadPools.executor);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
		// The existing layout manager is kept and only its span count changes. requestLayout then
		// makes the grid lay out again with the new column count.
		lm.setSpanCount(AppUtils.getColumnCount(newConfig));
		lm.requestLayout();
	}

	public final CardClickListeners<T> getCardListeners() {
		// Created on first use and then cached, so two calls return the same instance.
		if (cardListeners == null) {
			cardListeners = createCardListeners();
		}
		return cardListeners;
	}

	// Accessors used by the load tasks, the adapter and the scroll listener
	public static Pair fetchFirstPage(GridFragment fragment) {
		// Raw-typed static bridges that let other classes call the protected fetchers.
		return fragment.fetchFirstPage();
	}

	public static Pair fetchPage(GridFragment fragment, String url) {
		return fragment.fetchPage(url);
	}

	public static List getItems(GridFragment fragment) {
		return fragment.items;
	}

	public static GridAdapter getAdapter(GridFragment fragment) {
		return fragment.adapter;
	}

	public static GridLayoutManager getLayoutManager(GridFragment fragment) {
		return fragment.layoutManager;
	}

	public static TextView getEmptyText(GridFragment fragment) {
		return fragment.emptyText;
	}

	public static View getLoadingView(GridFragment fragment) {
		return fragment.loadingView;
	}

	public static Card getSentinel(GridFragment fragment) {
		return fragment.sentinel;
	}

	public static String getNextPageUrl(GridFragment fragment) {
		return fragment.nextPageUrl;
	}

	public static void setNextPageUrl(GridFragment fragment, String url) {
		fragment.nextPageUrl = url;
	}

	public static boolean isLoading(GridFragment fragment) {
		return fragment.loading;
	}

	public static void setLoading(GridFragment fragment, boolean loading) {
		fragment.loading = loading;
	}

	public static void setLoaded(GridFragment fragment, boolean loaded) {
		fragment.loaded = loaded;
	}
}
