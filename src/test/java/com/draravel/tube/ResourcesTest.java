/*
 * Checks under Robolectric that the app's resources resolve: the app name reads "Tube" and the
 * about layout inflates with its version view.
 */
package com.draravel.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void appResourcesLoadAndLayoutsInflate() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("Tube", context.getString(R.string.app_name));
		// The ContextThemeWrapper gives the inflated views AppTheme's attributes.
		View about = LayoutInflater.from(new android.view.ContextThemeWrapper(context, R.style.AppTheme)).inflate(R.layout.fragment_about, null);
		assertNotNull(about.findViewById(R.id.version));
	}
}
