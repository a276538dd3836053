package com.draravel.tube;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebDebugTmpTest {
	@Test
	public void debug() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		final Object[] res = new Object[1];
		Picasso p = new Picasso.Builder(context).loggingEnabled(true).listener(new Picasso.Listener() {
			public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) { e.printStackTrace(); res[0] = e; }
		}).build();
		Target t = new Target() {
			public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom f) { res[0] = b; System.out.println("LOADED " + b.getWidth()); }
			public void onBitmapFailed(Drawable d) { System.out.println("FAILED"); if (res[0] == null) res[0] = "failed"; }
			public void onPrepareLoad(Drawable d) { System.out.println("PREPARE"); }
		};
		p.load("https://i.scdn.co/image/5f2c9a01d3e4b7aa").resize(96, 96).centerCrop().into(t);
		for (int i = 0; i < 200 && res[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("RESULT " + res[0]);
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey().getName().contains("Picasso")) { System.out.println(e.getKey()); for (StackTraceElement el : e.getValue()) System.out.println("   " + el); }
		}
	}
}
