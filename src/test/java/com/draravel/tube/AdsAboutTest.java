/*
 * Robolectric tests for the ad and about features, run against StubServer. They cover the ad
 * dialog shown on screen switches, the ad slot at the end of the home list, the per-column native
 * ads in charts, the width check before an express ad, the rating prompt's launch and hit counts,
 * and the about screen's intents. Most tests build a fresh MainActivity. The helpers idle the main
 * looper so posted work runs, poll for results of background loads, and gather the TextView texts
 * under a view so ad content can be matched by string.
 */
package com.draravel.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravel.tube.fragment.ChartsFragment;
import com.draravel.tube.view.NativeScrollView;
import com.draravel.tube.view.NativeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.AdDialog;
import unnamed.AppRater;
import unnamed.AppUtils;

/**
 * Fixes a 360 by 640 dp screen for every test unless a test overrides it; layout-dependent values
 * such as the charts column count are read under this size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AdsAboutTest {

	/**
	 * Runs once, before any test of the class.
	 */
	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/**
	 * Polls every 20 ms, idling the main looper before the first check and after each sleep so
	 * results posted by background tasks are delivered. It fails with "timed out" once 30 seconds
	 * have passed. Because of the first idle, a load that has already finished passes without any
	 * sleep.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
		ShadowLooper.idleMainLooper();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.nanoTime() < deadline);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Selects a drawer item as a tap would: it passes the item from nav_view's menu to the
	 * activity's handler, then idles so the fragment change and any dialog it posts take effect.
	 */
	private static void open(MainActivity activity, int itemId) {
		NavigationView drawer = activity.findViewById(R.id.nav_view);
		activity.onNavigationItemSelected(drawer.getMenu().findItem(itemId));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Walks the view tree depth first and adds each TextView's text in child order; views that are
	 * neither TextView nor ViewGroup add nothing.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		texts(view, out);
		return out;
	}

	@Test
	public void adDialogShowsLoadedAdAndCloses() {
		// setup() creates, starts and resumes the activity, so the home screen is showing.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home screen opened before the ad had loaded, so it showed no dialog.
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());

		open(activity, R.id.charts);
		// Opening charts must produce an AdDialog as the newest dialog, which is also showing.
		AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Lets 400 ms of looper time pass, so delayed work that fills the dialog's ad container
		// runs.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		ViewGroup ad = dialog.findViewById(R.id.ad_container);
		// The container must hold exactly one child, whose texts include both strings.
		assertEquals(1, ad.getChildCount());
		List<String> adTexts = texts(ad);
		assertTrue(adTexts.toString(), adTexts.contains("Tube #1") && adTexts.contains("Open Tube"));

		// "Continue" only dismisses; a new ad is loaded for the next screen.
		dialog.findViewById(R.id.remind).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		open(activity, R.id.about);
		// About posts no new dialog: the newest is still the dismissed first one.
		assertSame(dialog, ShadowDialog.getLatestDialog());

		open(activity, R.id.home);
		AdDialog second = (AdDialog) ShadowDialog.getLatestDialog();
		// Home then shows a new dialog instance, not the first one again.
		assertTrue(second != dialog && second.isShowing());
		// "Exit" dismisses and finishes the activity.
		second.findViewById(R.id.close).performClick();
		assertFalse(second.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeListShowsAdSlot() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// The slot after the sections appears once both the sections and the ads have loaded.
		waitFor(() -> list.getAdapter().getItemCount() > 1
				&& list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == 2);
		int slot = list.getAdapter().getItemCount() - 1;
		// Scrolled to first because a holder exists only for laid-out positions; the idle lets
		// layout run.
		list.scrollToPosition(slot);
		ShadowLooper.idleMainLooper();
		View ads = list.findViewHolderForAdapterPosition(slot).itemView;
		assertTrue(ads instanceof NativeScrollView);
		List<String> texts = texts(ads);
		// Every text from "Tube #1" to "Tube #7" must appear inside the slot.
		for (int i = 1; i <= 7; i++) {
			assertTrue(texts.toString(), texts.contains("Tube #" + i));
		}
	}

	@Test
	public void chartsShowOneAdPerColumn() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		open(activity, R.id.charts);
		// The dialog that opens with charts is dismissed before the ad view is inspected.
		ShadowDialog.getLatestDialog().dismiss();
		ChartsFragment charts = (ChartsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		NativeView ad = ChartsFragment.getAdView(charts);
		// Polled until the view has a parent, since the ads arrive in the background.
		waitFor(() -> ad.getParent() != null);
		assertTrue(ad.isAdReady());
		// Exactly the first columns ads must show. For example, with 2 columns, "Tube #1" and
		// "Tube #2" appear and "Tube #3" does not, which checks the row cap at the column count.
		int columns = AppUtils.getColumnCount(activity.getResources().getConfiguration());
		List<String> texts = texts(ad);
		for (int i = 1; i <= columns; i++) {
			assertTrue(texts.toString(), texts.contains("Tube #" + i));
		}
		assertFalse(texts.toString(), texts.contains("Tube #" + (columns + 1)));
	}

	@Test
	@Config(qualifiers = "w290dp-h640dp")
	public void expressAdFallbackSkippedOnANarrowScreenLoadsOnceItWidens() {
		// Built directly with the app theme instead of through an activity, so only this view's
		// behaviour is tested.
		NativeView ad = new NativeView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
		ShadowLooper.idleMainLooper();
		// The fallback that a failed native ad takes: under 280 dp wide no express ad is requested.
		NativeView.loadExpressAd(ad);
		ShadowLooper.idleMainLooper();
		// Fails only if the view is ready with the express view as the card's first child, so
		// nothing was placed at 290 dp.
		assertFalse(ad.isAdReady() && NativeView.getCardContainer(ad).getChildAt(0) == NativeView.getExpressAdView(ad));

		// Changes the running configuration to 600 dp wide; the next fallback call sees that width
		// and places the express view first in the card.
		RuntimeEnvironment.setQualifiers("w600dp-h640dp");
		NativeView.loadExpressAd(ad);
		ShadowLooper.idleMainLooper();
		assertSame(NativeView.getExpressAdView(ad), NativeView.getCardContainer(ad).getChildAt(0));
	}

	/**
	 * Counts one hit by asking the rater, and returns the newest dialog only if it is new, an
	 * AlertDialog and showing; otherwise it returns null. Comparing with the dialog seen before
	 * keeps an earlier prompt from counting again.
	 */
	private static Dialog prompt(MainActivity activity) {
		Dialog before = ShadowDialog.getLatestDialog();
		AppRater.promptIfDue(activity);
		ShadowLooper.idleMainLooper();
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest != before && latest instanceof AlertDialog && latest.isShowing() ? latest : null;
	}

	/** Starts the app a day after the last counted launch (the rater reads the wall clock). */
	private static MainActivity launch() {
		// Moves the stored launch time back 25 hours before each start, so every launch() falls
		// more than a day after the last counted one; a missing value is read as 0.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rater", 0);
		// commit() writes synchronously, so the value is stored before the activity's setup reads
		// it.
		prefs.edit().putLong("track_time", prefs.getLong("track_time", 0) - Duration.ofHours(25).toMillis()).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void ratingPromptNeedsLaunchesAndHitsAndNoThanksStopsIt() {
		MainActivity activity = launch();
		// A second start within a day does not count.
		Robolectric.buildActivity(MainActivity.class).setup();
		launch();
		for (int i = 0; i < 40; i++) {
			assertNull("prompt after 2 launches", prompt(activity));
		}
		// The third counted launch; the hits already made let the next call prompt.
		activity = launch();
		Dialog dialog = prompt(activity);
		assertNotNull(dialog);
		List<String> texts = texts(dialog.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Enjoying Tube?"));

		// Remind later: asks again only after 3 more counted launches and 30 more hits.
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		launch();
		launch();
		activity = launch();
		for (int i = 0; i < 30; i++) {
			assertNull("prompt after remind later", prompt(activity));
		}
		// After the three launches, the 31st hit is the first to prompt.
		dialog = prompt(activity);
		assertNotNull(dialog);

		// No thanks: never asks again.
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The same three launches and one hit more than remind-later needed, 31 in all, still
		// bring no prompt.
		launch();
		launch();
		activity = launch();
		for (int i = 0; i < 31; i++) {
			assertNull("prompt after no thanks", prompt(activity));
		}
	}

	@Test
	public void ratePromptOpensStoreAndStops() {
		// Three counted launches and 30 hits, after which the next call must prompt.
		launch();
		launch();
		MainActivity activity = launch();
		for (int i = 0; i < 30; i++) {
			prompt(activity);
		}
		AlertDialog dialog = (AlertDialog) prompt(activity);
		// The positive button starts a market intent for the app's package; afterwards, a new
		// launch and 31 hits bring no prompt.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.draravel.tube", market.getDataString());
		activity = launch();
		for (int i = 0; i < 31; i++) {
			assertNull(prompt(activity));
		}
	}

	@Test
	public void aboutShowsVersionStoreAndFeedback() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		open(activity, R.id.about);
		// The about screen's version text must be "Version 1.0".
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

		activity.findViewById(R.id.openStore).performClick();
		assertEquals("market://details?id=com.draravel.tube", shadowOf(activity).getNextStartedActivity().getDataString());

		// Feedback goes through a chooser that wraps a SENDTO mailto intent to the feedback_email
		// string, with the subject "Tube".
		activity.findViewById(R.id.feedback).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + activity.getString(R.string.feedback_email), mail.getDataString());
		assertEquals("Tube", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
