package com.health.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import app.resources.ResourceIds;

import com.health.phone.application.PhoneApplication;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import callback.ResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainWithTabsAndManagersInitialised() throws Exception {
		// TestPhoneApplication extends PhoneApplication, so the check also holds when Robolectric
		// uses that subclass.
		assertTrue(RuntimeEnvironment.getApplication() instanceof PhoneApplication);
		// Without this flag MainActivity hands over to the sign-in screen, as Launcher's loop
		// expects, and the pager would not be on screen.
		SPPreferenceStoreCollection.setAppLoggedIn(RuntimeEnvironment.getApplication(), true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ViewPager pager = activity.findViewById(ResourceIds.main_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		((RadioButton) activity.findViewById(ResourceIds.main_navigation_mine)).performClick();
		// Pages are counted from 0, so the mine page is the third of the three.
		assertEquals(2, pager.getCurrentItem());

		assertNotNull(AllDeviceManger.getInstance().getBle());
		assertNotNull(AllDeviceManger.getInstance().getSendHelper());

		// An initialised http manager answers every request (a failure when no server listens);
		// before init a request is dropped without an answer.
		AtomicInteger code = new AtomicInteger();
		NetAction.getTimeIndex(new ResponseCallback() {
			@Override
			public void response(int c, String msg, Object data, int urlId, int connectionId) {
				code.set(c);
			}
		});
		// This polls at most 200 times with 25 ms sleeps, about 5 s in all, and idles the main
		// looper each round so a callback posted to the main thread can run.
		for (int i = 0; i < 200 && code.get() == 0; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// Any code other than 0 passes, including a failure code, because only the arrival of an
		// answer is checked.
		assertTrue("no answer from the http manager", code.get() != 0);
	}
}
