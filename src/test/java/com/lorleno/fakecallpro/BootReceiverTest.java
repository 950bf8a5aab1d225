/*
 * Checks that a boot broadcast rebuilds the pending call alarm for the instant it was first set
 * for, still aimed at CallScheduleActivity.
 */
package com.lorleno.fakecallpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootSetsTheScheduledCallAgainForTheSameTime() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		new CallScheduleActivity().scheduleCall(app, 10 * 60 * 1000);
		ScheduledAlarm before = alarms.getNextScheduledAlarm();
		// Clears the recorded alarms, so the one read after the broadcast can only come from
		// BootReceiver.
		ShadowAlarmManager.reset();
		// The clock moves on, so a receiver that reused the first ten-minute delay instead of the
		// stored time would land about 200 ms late and fail the 50 ms tolerance below.
		Thread.sleep(200);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ScheduledAlarm after = alarms.getNextScheduledAlarm();
		assertEquals(before.triggerAtTime, after.triggerAtTime, 50);
		assertEquals(CallScheduleActivity.class.getName(),
				shadowOf(after.operation).getSavedIntent().getComponent().getClassName());
	}
}
