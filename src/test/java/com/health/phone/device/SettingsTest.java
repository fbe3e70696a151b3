/*
 * Covers each watch settings screen end to end against a simulated watch, paired with user id 42
 * before each test. A test opens a screen and waits for the value the watch reported. It changes
 * that value through the screen's wheel, dialog picker or switch, and saves. It then checks the
 * array the watch stored, and that reopening the screen shows the new value. One test makes the
 * watch refuse the write and checks that the screen stays open and the watch keeps its old value.
 */
package com.health.phone.device;

import static com.health.phone.BleWatch.clickDialog;
import static com.health.phone.BleWatch.open;
import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.health.phone.BleWatch;
import com.health.phone.ui.device.activity.ActivityTargetActivity;
import com.health.phone.ui.device.activity.DndActivity;
import com.health.phone.ui.device.activity.DynamicMonitorCycleActivity;
import com.health.phone.ui.device.activity.RaiseToWakeActivity;
import com.health.phone.ui.device.activity.SedentaryReminderActivity;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each settings screen shows the watch's setting, writes the change back, and shows it again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void paired() {
		air.pair(42);
	}

	/** Drags a wheel up by whole items (one item is a fifth of its height). */
	private static void turn(View wheel, int items) {
		// The down and up events are 10 ms apart with no move events between them, so the wheel
		// sees a single fast drag starting at its centre.
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y - items * wheel.getHeight() / 5f, 0));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static Object wheelItem(Activity screen) {
		// Callers compare the current item with boxed Integers by equals, so the check passes only
		// while the wheel holds Integer items.
		return ((WheelView) screen.findViewById(ResourceIds.nwv)).getCurrentItem();
	}

	private void save(Activity screen) {
		screen.findViewById(ResourceIds.btn_save).performClick();
		// The screen closes itself after a successful save, and the toast is checked only once it
		// has.
		waitFor("the save", screen::isFinishing);
		assertEquals(app.getString(StringResources.save_success), BleWatch.toast());
	}

	@Test
	public void activityTarget() {
		Activity target = open(ActivityTargetActivity.class);
		// The energy text starts at 3000 from the watch. One item up on the wheel gives 4000,
		// which the watch stores as the third element after 1, 1.
		waitFor("the watch's target", () -> text(target, ResourceIds.tv_energy).startsWith("3000"));
		turn(target.findViewById(ResourceIds.nwv), 1);
		save(target);
		assertArrayEquals(new int[]{1, 1, 4000}, air.watch.activityTarget);

		Activity again = open(ActivityTargetActivity.class);
		waitFor("the saved target", () -> Integer.valueOf(4000).equals(wheelItem(again)));
	}

	@Test
	public void monitorCycle() {
		Activity cycle = open(DynamicMonitorCycleActivity.class);
		// The cycle wheel starts at 30, and one item up gives 60.
		waitFor("the watch's cycle", () -> Integer.valueOf(30).equals(wheelItem(cycle)));
		turn(cycle.findViewById(ResourceIds.nwv), 1);
		save(cycle);
		assertArrayEquals(new int[]{1, 1, 60}, air.watch.monitorCycle);

		Activity again = open(DynamicMonitorCycleActivity.class);
		waitFor("the saved cycle", () -> Integer.valueOf(60).equals(wheelItem(again)));
	}

	@Test
	public void doNotDisturb() {
		// The watch holds 1, 22, 0, 7, 0, and the screen must show this as 22:00 to next-day
		// 07:00.
		air.watch.dnd = new int[]{1, 22, 0, 7, 0};
		Activity dnd = open(DndActivity.class);
		waitFor("the watch's hours", () -> "22:00".equals(text(dnd, ResourceIds.tv_begin_time)));
		assertEquals(app.getString(StringResources.public_next_day) + "07:00", text(dnd, ResourceIds.tv_end_time));
		dnd.findViewById(ResourceIds.rl_start).performClick();
		// Settling lets the time dialog appear before its hour wheel is looked up; one item up
		// then moves 22 to 23.
		BleWatch.settle(100);
		turn(BleWatch.dialog(ResourceIds.nwv_hour).findViewById(ResourceIds.nwv_hour), 1);
		clickDialog(ResourceIds.btn_sure);
		assertEquals("23:00", text(dnd, ResourceIds.tv_begin_time));
		save(dnd);
		assertArrayEquals(new int[]{1, 23, 0, 7, 0}, air.watch.dnd);

		Activity again = open(DndActivity.class);
		waitFor("the saved hours", () -> "23:00".equals(text(again, ResourceIds.tv_begin_time)));
	}

	@Test
	public void refusedSettingKeepsTheScreenOpen() {
		air.watch.dnd = new int[]{1, 22, 0, 7, 0};
		// The watch is set to refuse 0x1B with 3, so the save is answered with a refusal.
		air.watch.refuse(0x1B, 3);
		Activity dnd = open(DndActivity.class);
		waitFor("the watch's hours", () -> "22:00".equals(text(dnd, ResourceIds.tv_begin_time)));
		dnd.findViewById(ResourceIds.btn_save).performClick();
		waitFor("the refusal", () -> !air.watch.received(0x1B).isEmpty());
		// Once the refusal has arrived, 300 more lets the screen react; it must still be open and
		// the watch's array unchanged.
		BleWatch.settle(300);
		assertFalse(dnd.isFinishing());
		assertArrayEquals(new int[]{1, 22, 0, 7, 0}, air.watch.dnd);
	}

	@Test
	public void raiseToWake() {
		air.watch.raiseToWake = new int[]{1, 0};
		Activity raise = open(RaiseToWakeActivity.class);
		CompoundButton toggle = raise.findViewById(ResourceIds.tb_switch);
		// The test waits for a 0x12 frame at the watch, then settles 200 so the answer reaches the
		// toggle before it is read as off.
		waitFor("the watch's state", () -> !air.watch.received(0x12).isEmpty());
		BleWatch.settle(200);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		save(raise);
		assertArrayEquals(new int[]{1, 1}, air.watch.raiseToWake);

		Activity again = open(RaiseToWakeActivity.class);
		waitFor("the saved state", () -> ((CompoundButton) again.findViewById(ResourceIds.tb_switch)).isChecked());
	}

	@Test
	public void sedentaryReminder() {
		Activity sedentary = open(SedentaryReminderActivity.class);
		// The interval of 60 and the begin time of 09:00 both come from the watch.
		waitFor("the watch's interval", () -> "60".equals(text(sedentary, ResourceIds.tv_progress)));
		assertEquals("09:00", text(sedentary, ResourceIds.tv_begin_time));
		sedentary.findViewById(ResourceIds.rl_interval).performClick();
		BleWatch.settle(100);
		NumberPicker picker = BleWatch.dialog(ResourceIds.np_duration).findViewById(ResourceIds.np_duration);
		// Picker value 3 shows as 90 once confirmed, and the watch stores that 90 as the second
		// element.
		picker.setValue(3);
		clickDialog(ResourceIds.btn_sure);
		assertEquals("90", text(sedentary, ResourceIds.tv_progress));
		save(sedentary);
		assertEquals(90, air.watch.sedentary[1]);
		// The noon switch must still be checked after the save, so editing the interval leaves it
		// unchanged.
		assertTrue(((CompoundButton) sedentary.findViewById(ResourceIds.tb_noon_switch)).isChecked());

		Activity again = open(SedentaryReminderActivity.class);
		waitFor("the saved interval", () -> "90".equals(text(again, ResourceIds.tv_progress)));
	}
}
