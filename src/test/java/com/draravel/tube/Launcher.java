package com.draravel.tube;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The start command's host part (not a test): starts the stand-in server, builds MainActivity under
 * Robolectric, waits for the home screen to load, prints the texts on screen and saves a
 * screenshot to target/screenshot.png. Run it with the command in README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@Test
	public void start() throws Exception {
		StubServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();

		// Loaded once nothing under the content shows progress for three seconds (images come in
		// meanwhile), within 30 seconds.
		long deadline = System.currentTimeMillis() + 30000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 3000) {
			// Time moves on the main looper too, so delayed deliveries (images) arrive.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
			if (showsProgress(activity.findViewById(R.id.content))) {
				quietSince = System.currentTimeMillis();
			}
		}

		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("=== Screen texts ===\n" + texts + "====================");

		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Images fade in from their first frame on, so one frame is drawn before the shot.
		root.draw(new Canvas(bitmap));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshot.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static boolean showsProgress(View view) {
		if (view == null || !view.isShown()) {
			return false;
		}
		if (view instanceof ProgressBar || view instanceof ProgressWheel) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (showsProgress(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
