/*
 * Checks that TestActivity is declared in the manifest and that, once built, it shows the title
 * "test" and a horizontal scroll view.
 */
package com.health.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.resources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeveloperScreenTest {

	@Test
	public void developerScreenIsDeclaredAndOpens() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class);
		// Only an activity declared in the manifest resolves.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));

		// setup() runs create, start and resume, so the layout is inflated before the views are
		// looked up.
		TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		assertEquals("test", ((TextView) activity.findViewById(ResourceIds.tv_title)).getText().toString());
		assertNotNull((HorizontalScrollView) activity.findViewById(ResourceIds.scroll));
	}
}
