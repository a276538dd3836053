/*
 * Shows the home screen as a vertical list of browse sections that are loaded in the background.
 * onViewCreated, a country change and the overflow "refresh" item all call loadData, which runs a
 * MainLoadTask on the shared ThreadPools executor. The section list, adapter, progress view, empty
 * view and scroll view are handed out through the static accessors at the bottom, so this fragment
 * shares them as state with its helper classes. The scroll view is built in onCreate, before any
 * view exists, and gets a MainAdapterRefresher for this fragment as its ad-ready listener.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravel.tube.R;
import com.draravel.tube.view.NativeScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemSpacingDecoration;
import unnamed.BrowseSection;
import unnamed.MainAdapter;
import unnamed.MainAdapterRefresher;
import unnamed.MainLoadTask;
import unnamed.ThreadPools;

public class MainFragment extends ContentFragment {

	/**
	 * Final and kept for the fragment's lifetime, so code reaching it through getItems must change
	 * its contents rather than replace it.
	 */
	private final List<BrowseSection> items = new ArrayList<>();

	private View progressView;
	private TextView emptyView;
	private MainAdapter adapter;

	private NativeScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Built once per fragment instance in onCreate, so later onCreateView calls on the same
		// instance keep this scroll view and its listener.
		scrollView = new NativeScrollView(getActivity());
		scrollView.setAdReadyListener(new MainAdapterRefresher(this));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music_cards, container, false);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// A new adapter is made each time the view is inflated, and getAdapter returns whichever
		// one is current.
		adapter = new MainAdapter(this);
		recyclerView.setAdapter(adapter);

		recyclerView.addItemDecoration(new ItemSpacingDecoration(
				getResources().getDimensionPixelSize(R.dimen.card_spacing_horizontal),
				getResources().getDimensionPixelSize(R.dimen.card_spacing_vertical)));

		emptyView = (TextView) view.findViewById(R.id.empty_view);

		progressView = view.findViewById(R.id.progress_view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loading starts here rather than in onCreate, so the adapter and views that the accessors
		// return are already assigned.
		loadData();
	}

	private void loadData() {
		// Each call starts a new task, and nothing here checks for a load that is already running,
		// so a refresh during a load runs a second task.
		new MainLoadTask(this).executeOnExecutor(ThreadPools.executor);
	}

	@Override
	protected void onCountryChanged() {
		loadData();
	}

	@Override
	public int getDrawerItemId() {
		return R.id.home;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem refresh = menu.add(Menu.NONE, R.id.refresh, Menu.NONE, R.string.refresh);
		// The item is kept in the overflow menu and never shown on the action bar.
		refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			loadData();
		}
		// Returns true for every item, not only refresh, so every selection counts as handled
		// here.
		return true;
	}

	// Accessors used by the adapter, its refresher and the load task
	public static List<BrowseSection> getItems(MainFragment fragment) {
		return fragment.items;
	}

	public static MainAdapter getAdapter(MainFragment fragment) {
		return fragment.adapter;
	}

	public static View getProgressView(MainFragment fragment) {
		return fragment.progressView;
	}

	public static TextView getEmptyView(MainFragment fragment) {
		return fragment.emptyView;
	}

	public static NativeScrollView getScrollView(MainFragment fragment) {
		return fragment.scrollView;
	}
}
