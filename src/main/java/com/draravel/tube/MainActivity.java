/*
 * Hosts the whole app in one activity: onCreate builds the toolbar, drawer, YouTube player
 * fragment and play queue fragment, then opens the home screen through selectTab. Content screens
 * live in backStack. showFragment hides the top fragment and adds a new one, popBackStack removes
 * the top and shows the one below again, and showCurrent updates the toolbar icon and drawer check
 * mark after each change. The player panel's state is the maximized and animating flags, which the
 * show and hide animations, back presses, taps and configuration changes all read. The static
 * accessors let listener classes in another package reach these private fields.
 */
package com.draravel.tube;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;

import com.draravel.tube.fragment.ContentFragment;
import com.draravel.tube.fragment.MainFragment;
import com.draravel.tube.fragment.PlayQueueFragment;
import com.draravel.tube.model.Track;
import com.draravel.tube.view.VideoFrame;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AboutTab;
import unnamed.ActivityClickListener;
import unnamed.AdManager;
import unnamed.Analytics;
import unnamed.AppRater;
import unnamed.CategoriesTab;
import unnamed.ChartsTab;
import unnamed.CountryMenuListener;
import unnamed.DrawerOpenClickListener;
import unnamed.FullscreenListener;
import unnamed.FullscreenFlagsRunnable;
import unnamed.ImageLoader;
import unnamed.LibraryDbHelper;
import unnamed.LibraryTab;
import unnamed.NavigateBackClickListener;
import unnamed.NewReleasesTab;
import unnamed.OrientationToggleListener;
import unnamed.PanelHideAnimationListener;
import unnamed.PanelHideCallback;
import unnamed.PanelShowAnimationListener;
import unnamed.Refreshable;
import unnamed.ResultCallback;
import unnamed.SearchQueryListener;
import unnamed.SpotifyClient;
import unnamed.TabItem;
import unnamed.TabSpec;
import unnamed.TrackQueue;
import unnamed.WindowInsetsListener;

/**
 * The app's only activity: toolbar, navigation drawer with the tabs, a back stack of content
 * fragments, and the player panel with the play queue.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
		YouTubePlayer.OnInitializedListener {

	private DrawerLayout drawerLayout;
	private Toolbar toolbar;
	private NavigationView navigationView;

	/**
	 * Shown content fragments, the last one on screen.
	 */
	private final List<TabItem> backStack = new ArrayList<>();

	/**
	 * Opened in onCreate and closed in onDestroy; other code reaches it through getDatabaseHelper.
	 */
	private LibraryDbHelper databaseHelper;
	private AdManager adManager;

	private TrackQueue trackQueue;
	/**
	 * Null until onInitializationSuccess hands over the player, so getPlayer can return null
	 * before then.
	 */
	private YouTubePlayer player;
	private VideoFrame playerLayout;
	private View playerView;
	private PlayQueueFragment playQueueFragment;
	/**
	 * True while the player panel is open over the content; enterFullscreen and setMaximized set
	 * it.
	 */
	private boolean maximized;
	/**
	 * True while a panel show or hide animation runs; showContent returns early and handleClick
	 * and onBackPressed leave the panel alone while it is set, so these paths do not start a
	 * second animation.
	 */
	private boolean animating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SpotifyClient.init(this);
		ImageLoader.init(this);
		Analytics.init(this);
		AppRater.countLaunch(this);

		databaseHelper = new LibraryDbHelper(this);
		adManager = new AdManager();
		// The native ad starts loading here so that it may be ready when selectTab checks
		// isAdReady.
		adManager.loadNativeAd(this);

		setContentView(R.layout.activity_main);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		ViewCompat.setOnApplyWindowInsetsListener(navigationView, new WindowInsetsListener(this));

		playerLayout = (VideoFrame) findViewById(R.id.player_layout);
		playerLayout.setOnClickListener(new ActivityClickListener(this));
		playerLayout.setActionListener(new OrientationToggleListener(this));
		playerView = findViewById(R.id.player_view);
		trackQueue = new TrackQueue(this, playerLayout);

		YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
		// commitNow attaches the player fragment right away, so it is in its container before
		// initialize is called on it; the outcome arrives in onInitializationSuccess.
		getSupportFragmentManager().beginTransaction().replace(R.id.video_container, playerFragment).commitNow();
		playerFragment.initialize("YOUR_API_KEY", this);

		playQueueFragment = new PlayQueueFragment();
		// Committed now, so the queue fragment is attached by the time onCreate returns.
		getSupportFragmentManager().beginTransaction().replace(R.id.play_queue, playQueueFragment).commitNow();

		// createTab has no branch for R.id.home, so the first screen is a MainFragment.
		selectTab(R.id.home);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(new SearchQueryListener(this));

		// The country item shows the title of the stored country.
		String country = PreferenceManager.getDefaultSharedPreferences(this).getString("country", "global");
		// For a stored code such as "de", Locale("", "de").getDisplayCountry() gives the country's
		// name in the device language; the value "global" uses the string resource instead.
		menu.findItem(R.id.action_country).setTitle("global".equals(country) ? getString(R.string.global) : new Locale("", country).getDisplayCountry());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_country) {
			// The popup is anchored to the toolbar, and CountryMenuListener handles the chosen
			// country.
			PopupMenu popup = new PopupMenu(this, toolbar);
			popup.inflate(R.menu.countries);
			popup.setOnMenuItemClickListener(new CountryMenuListener(this));
			popup.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// The drawer closes before the tab switch, so the new screen is revealed as it slides
		// away.
		drawerLayout.closeDrawer(GravityCompat.START);
		selectTab(item.getItemId());
		return true;
	}

	/**
	 * Starts a tab anew: its fragment becomes the only entry of the back stack.
	 */
	private void selectTab(int itemId) {
		// Any id without a tab class, home included, gets null here and falls back to
		// MainFragment.
		TabSpec tab = createTab(itemId);
		ContentFragment fragment = tab != null ? tab.createFragment() : new MainFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Every fragment of the old stack is removed, not just hidden, in a transaction committed
		// before the list is cleared, so showFragment then finds an empty stack and hides nothing.
		for (TabItem item : backStack) {
			transaction.remove(item.fragment);
		}
		transaction.commitNow();
		backStack.clear();
		// The title comes from the drawer menu item with the same id, so itemId must exist in the
		// navigation menu.
		showFragment(navigationView.getMenu().findItem(itemId).getTitle().toString(), fragment);
		// The ad dialog can appear only when a tab starts anew, not on deeper navigation, and only
		// if the fragment allows ads and one has loaded.
		if (fragment.showsAds() && adManager.isAdReady()) {
			adManager.showDialog(this);
		}
	}

	/**
	 * Maps a drawer item id to its tab and returns null for any other id; showCurrent passes only
	 * the five tab ids, so it never gets null.
	 */
	private TabSpec createTab(int itemId) {
		if (itemId == R.id.charts) {
			return new ChartsTab(this);
		} else if (itemId == R.id.new_releases) {
			return new NewReleasesTab(this);
		} else if (itemId == R.id.categories) {
			return new CategoriesTab(this);
		} else if (itemId == R.id.library) {
			return new LibraryTab(this);
		} else if (itemId == R.id.about) {
			return new AboutTab(this);
		}
		return null;
	}

	/**
	 * The fragment goes on top of the back stack; the one below stays, hidden, with its views.
	 */
	public void showFragment(String title, ContentFragment fragment) {
		// The hide and the add go into one transaction, so the switch happens in a single commit.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (!backStack.isEmpty()) {
			transaction.hide(getCurrentFragment());
		}
		// The entry is pushed before setToolbarTitle runs, because that method rewrites the top
		// entry and needs a non-empty stack.
		backStack.add(new TabItem(title, fragment));
		// A fragment opened without a title sets its own once it is shown.
		setToolbarTitle(title);
		transaction.add(R.id.content, fragment).commitNow();
		// Runs after the commit, so the toolbar and drawer follow the fragment that is now on top.
		showCurrent();
	}

	private void showCurrent() {
		// Reads the top entry; each caller has just pushed an entry or left at least one after a
		// pop.
		TabItem item = backStack.get(backStack.size() - 1);

		// Back arrow inside a tab, the drawer button at its root.
		if (backStack.size() > 1) {
			// After selectTab and one showFragment the stack holds two entries, so the toolbar
			// gets the back arrow; with one entry it gets the drawer button.
			toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
			toolbar.setNavigationOnClickListener(new NavigateBackClickListener(this));
		} else {
			toolbar.setNavigationIcon(R.drawable.ic_menu);
			toolbar.setNavigationOnClickListener(new DrawerOpenClickListener(this));
		}

		// The drawer marks the tab that the shown fragment belongs to.
		int[] itemIds = {R.id.charts, R.id.new_releases, R.id.categories, R.id.library, R.id.about};
		// Each of the five tabs is built only to ask whether the shown fragment belongs to it; if
		// several match, the last one checked stays marked.
		for (int itemId : itemIds) {
			if (createTab(itemId).matchesFragment(item.fragment)) {
				navigationView.setCheckedItem(itemId);
			}
		}
		// A fragment that names its own drawer item overrides the match above; -1 means it names
		// none.
		if (item.fragment.getDrawerItemId() != -1) {
			navigationView.setCheckedItem(item.fragment.getDrawerItemId());
		}
		// The options menu is rebuilt so that it reflects the fragment now shown.
		supportInvalidateOptionsMenu();
	}

	/**
	 * Returns null when the stack is empty, as happens before the first screen is added.
	 */
	public ContentFragment getCurrentFragment() {
		return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1).fragment;
	}

	public void setToolbarTitle(String title) {
		// The shown entry keeps the title, for when it is shown again.
		backStack.set(backStack.size() - 1, new TabItem(title, getCurrentFragment()));
		setTitle(title);
	}

	/**
	 * The shown fragment's menu items depend on what it has loaded, so its menu is built again.
	 */
	public void refreshOptionsMenu() {
		supportInvalidateOptionsMenu();
	}

	public void setCollapseFraction(float fraction) {
		// A fraction of 0 leaves the toolbar opaque and 1 makes it invisible; 0.25 gives alpha
		// 0.75.
		toolbar.setAlpha(1f - fraction);
	}

	public static List<TabItem> getBackStack(MainActivity activity) {
		// Returns the live list itself, so changes made through it change the activity's stack.
		return activity.backStack;
	}

	public static void popBackStack(MainActivity activity) {
		// Needs at least two entries, since after removing the top it reads the new top;
		// onBackPressed calls it only when the size is above 1.
		ContentFragment top = activity.backStack.remove(activity.backStack.size() - 1).fragment;
		TabItem item = activity.backStack.get(activity.backStack.size() - 1);
		// Removing the top and showing the one below in one commit brings back the hidden fragment
		// with the views it kept.
		activity.getSupportFragmentManager().beginTransaction().remove(top).show(item.fragment).commitNow();
		// setTitle rather than setToolbarTitle, because the entry already holds its title.
		activity.setTitle(item.title);
		// The country, or the library it shows, may have changed while it was hidden.
		item.fragment.refreshCountry();
		if (item.fragment instanceof Refreshable) {
			((Refreshable) item.fragment).refresh();
		}
		activity.showCurrent();
	}

	public static void reloadContent(MainActivity activity) {
		// Only the shown fragment is told; hidden ones catch up in popBackStack, which calls
		// refreshCountry when they return.
		ContentFragment fragment = activity.getCurrentFragment();
		if (fragment != null) {
			fragment.refreshCountry();
		}
	}

	public static DrawerLayout getDrawerLayout(MainActivity activity) {
		return activity.drawerLayout;
	}

	public static Toolbar getToolbar(MainActivity activity) {
		return activity.toolbar;
	}

	@Override
	public void onBackPressed() {
		// Back is handled in order: close the drawer, shrink an open player panel, pop a screen,
		// and only at the root does the default handling run. An open panel that is still
		// animating is skipped, and the press falls through to the back stack.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else if (maximized && !animating) {
			showContent(null);
		} else if (backStack.size() > 1) {
			popBackStack(this);
		} else {
			super.onBackPressed();
		}
	}

	public LibraryDbHelper getDatabaseHelper() {
		return databaseHelper;
	}

	public TrackQueue getTrackQueue() {
		return trackQueue;
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		player.setOnFullscreenListener(new FullscreenListener(this));
		// The chromeless style hides the player's own controls, and the fullscreen listener passes
		// the player's fullscreen changes to the activity.
		player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
		setPlayer(player);
	}

	private void setPlayer(YouTubePlayer player) {
		this.player = player;
		// The queue gets the same player as the activity, and until this runs neither of them has
		// one.
		trackQueue.setPlayer(player);
	}

	/**
	 * Shows the queue in the player panel, and the panel itself when a track is current.
	 */
	public void updateQueue(List<Track> tracks, Track current) {
		// The list is updated on every call; the panel is only ever made visible here, never
		// hidden, and stays as it is while current is null.
		playQueueFragment.setTracks(tracks, current);
		if (current != null && playerLayout.getVisibility() != View.VISIBLE) {
			playerLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onQueueFinished() {
		// The panel shrinks, and PanelHideCallback runs once the animation has ended.
		showContent(new PanelHideCallback(this));
	}

	/**
	 * Shrinks the player panel back over the content; the callback runs once it is small.
	 */
	public void showContent(ResultCallback<Void> callback) {
		// A call made during any running animation is dropped, callback included.
		if (animating) {
			return;
		}
		// The flag is set before the animation starts, and PanelHideAnimationListener receives the
		// callback to run at the end.
		animating = true;
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.panel_hide);
		animation.setAnimationListener(new PanelHideAnimationListener(this, callback));
		playerLayout.startAnimation(animation);
	}

	public void openMenu() {
		openOptionsMenu();
	}

	public static YouTubePlayer getPlayer(MainActivity activity) {
		return activity.player;
	}

	public static VideoFrame getPlayerLayout(MainActivity activity) {
		return activity.playerLayout;
	}

	public static View getPlayerView(MainActivity activity) {
		return activity.playerView;
	}

	public static boolean isMaximized(MainActivity activity) {
		return activity.maximized;
	}

	public static void setMaximized(MainActivity activity, boolean maximized) {
		activity.maximized = maximized;
	}

	public static boolean isAnimating(MainActivity activity) {
		return activity.animating;
	}

	public static void setAnimating(MainActivity activity, boolean animating) {
		activity.animating = animating;
	}

	public static void maximize(MainActivity activity) {
		// Unlike showContent it does not check animating itself; handleClick checks it before
		// calling.
		activity.animating = true;
		// The player view is made visible before the animation starts, so it shows while the panel
		// grows.
		activity.playerView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.panel_show);
		animation.setAnimationListener(new PanelShowAnimationListener(activity));
		activity.playerLayout.startAnimation(animation);
	}

	public static void enterFullscreen(MainActivity activity) {
		// FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it has to be cleared before
		// fullscreen can take effect.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.toolbar.setVisibility(View.GONE);
		activity.playerView.setVisibility(View.GONE);
		// The panel is also marked maximized, so a later back press or rotation treats it as open.
		activity.maximized = true;
	}

	/**
	 * Lays the panel out for the configuration: a maximized panel in landscape fills the screen,
	 * otherwise the bars come back.
	 */
	public static void applyConfiguration(MainActivity activity, Configuration config, boolean changed) {
		// For example, a maximized panel in landscape goes fullscreen; a maximized panel in
		// portrait gets the toolbar and player view back; a small panel gets only the toolbar
		// back.
		if (activity.maximized && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			enterFullscreen(activity);
		} else {
			activity.toolbar.setVisibility(View.VISIBLE);
			if (activity.maximized) {
				activity.playerView.setVisibility(View.VISIBLE);
			}
			// The window flags are reset by a runnable posted to the decor view, so that work runs
			// after the current message finishes.
			activity.getWindow().getDecorView().post(new FullscreenFlagsRunnable(activity));
		}
		// The ad manager hears about the configuration only when the caller passes changed, as
		// onConfigurationChanged does.
		if (changed) {
			activity.adManager.onConfigurationChanged(activity, config);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyConfiguration(this, newConfig, true);
	}

	/**
	 * A tap on the small panel opens it.
	 */
	public static void handleClick(MainActivity activity, View v) {
		// Only a tap on the panel itself, while it is small and not animating, opens it.
		if (v == activity.playerLayout && !activity.maximized && !activity.animating) {
			maximize(activity);
		}
	}

	@Override
	protected void onDestroy() {
		// The database helper is closed before super.onDestroy finishes tearing the activity down.
		databaseHelper.close();
		super.onDestroy();
	}
}
