/*
 * Walks each screen of a fake call under Robolectric. The alarm's PendingIntent should start
 * CallService, which opens CallerActivity. Dragging accept or decline there leads to
 * AnswerScreenActivity or ExitActivity, and the answer screen's end-call button exits as well. The
 * fields give each test the application, its AppConfig store and the default-ringtone data source.
 * Media info or an exception registered for that source sets how the call screen's player behaves.
 * On the call screen, time moves only through pass, because callScreen pauses the Choreographer.
 */
package com.lorleno.fakecallpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** From the alarm's broadcast to the app's exit. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppConfig config = new AppConfig(app);
	/**
	 * Registrations under this source take effect only if the call screen plays the default
	 * ringtone URI.
	 */
	private final DataSource ringtone = DataSource.toDataSource(app,
			RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));

	/** Opens the call screen. Its arrows fade forever, so frames come only as time passes. */
	private static CallerActivity callScreen() {
		ShadowChoreographer.setPaused(true);
		return Robolectric.buildActivity(CallerActivity.class).setup().get();
	}

	/** Lets time pass on the main thread, frame by frame. */
	private static void pass(int millis) {
		// Steps are 20 ms each: pass(1000) runs 50 frames and pass(20) runs one. A length that is
		// not a multiple of 20 rounds up, so pass(30) lets 40 ms pass.
		for (int i = 0; i < millis; i += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void alarmStartsCallServiceWhichOpensCallScreenAndReleasesWakeLock() throws Exception {
		new CallScheduleActivity().scheduleCall(app, 1000);
		// Sends the PendingIntent as the alarm would when it fires.
		shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		// Delivers that broadcast. After it, a CallService start and a held wake lock are
		// expected.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(CallService.class.getName(), service.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Robolectric records a started service but does not run it, so the service is built from
		// that intent and handled here by hand.
		CallService callService = Robolectric.buildService(CallService.class, service).create().get();
		callService.onHandleIntent(service);
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(CallerActivity.class.getName(), screen.getComponent().getClassName());
		// NEW_TASK is needed because the activity is started from a service, not from an activity.
		assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void callScreenRingsShowsStoredContactAndScreenOffStopsRinging() {
		// 1000 ms of playable ringtone with no preparation delay, so playback can start at once.
		ShadowMediaPlayer.addMediaInfo(ringtone, new MediaInfo(1000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// Holds the shadow of the player the activity creates. A one-slot array is used because
		// the lambda cannot assign a local variable.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		config.setContactName("Ada");
		config.setPhoneNumber("555-0100");
		CallerActivity activity = callScreen();
		assertEquals("Ada", text(activity, R.id.txt_call_name));
		assertEquals("555-0100", text(activity, R.id.txt_call_number));
		assertTrue(player[0].isReallyPlaying());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// One frame lets the screen-off broadcast reach the activity before the player state is
		// read.
		pass(20);
		assertEquals(ShadowMediaPlayer.State.STOPPED, player[0].getState());
	}

	@Test
	public void callScreenKeepsLayoutTextAndToastsRingtoneFailure() {
		// Makes loading the ringtone throw. The test expects the name view to keep its layout text
		// and the toast to show the exception's toString.
		ShadowMediaPlayer.addException(ringtone, new IOException("no ringtone"));
		CallerActivity activity = callScreen();
		assertEquals(app.getString(R.string.incoming_call), text(activity, R.id.txt_call_name));
		assertEquals("java.io.IOException: no ringtone", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void turningTheCallScreensKeepsTheCall() {
		ShadowChoreographer.setPaused(true);
		ActivityController<CallerActivity> call = Robolectric.buildActivity(CallerActivity.class).setup();
		ActivityController<AnswerScreenActivity> answer = Robolectric.buildActivity(AnswerScreenActivity.class).setup();
		AnswerScreenActivity timing = answer.get();
		RuntimeEnvironment.setQualifiers("+land");
		// Rotates both screens. No new activity may be started, and the answer screen must remain
		// the same instance, not a recreated one.
		call.configurationChange();
		answer.configurationChange();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertSame(timing, answer.get());
	}

	@Test
	public void acceptDragOpensAnswerScreenAndDisablesBootReceiver() {
		CallerActivity activity = callScreen();
		// A single ACTION_MOVE at 0,0 is enough to start the accept slide. The 1000 ms pass lets
		// it finish.
		activity.findViewById(R.id.btn_accept).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		pass(1000);
		assertEquals(AnswerScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Once the call is answered, BootReceiver is expected to be disabled, so a reboot no
		// longer sets the call again.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
	}

	@Test
	public void declineDragExits() {
		View decline = callScreen().findViewById(R.id.btn_decline);
		decline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		pass(1000);
		Transformation slid = new Transformation();
		// Samples the decline animation at the current uptime. MTRANS_X is the x translation of
		// the 3x3 matrix, so -150 means the button slid 150 px to the left.
		decline.getAnimation().getTransformation(SystemClock.uptimeMillis(), slid);
		float[] matrix = new float[9];
		slid.getMatrix().getValues(matrix);
		assertEquals(-150, matrix[Matrix.MTRANS_X], 0);
		assertEquals(ExitActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void answerScreenCountsAndEndCallExits() throws Exception {
		config.setContactName("Ada");
		config.setPhoneNumber("555-0100");
		AnswerScreenActivity activity = Robolectric.buildActivity(AnswerScreenActivity.class).setup().get();
		assertEquals("Ada", text(activity, R.id.txt_call_name));
		assertEquals("555-0100", text(activity, R.id.txt_call_number));
		// The timer's thread ticks on the real clock once a second.
		for (int i = 0; i < 100 && text(activity, R.id.txt_counter).equals("00:00"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The first tick must read 00:01.
		assertEquals("00:01", text(activity, R.id.txt_counter));

		// Back is expected to be ignored on the answer screen; only end call finishes it.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btn_endcall).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(ExitActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitActivityClearsTheTaskAndFinishes() {
		ExitActivity.exitApplication(app);
		Intent exit = shadowOf(app).getNextStartedActivity();
		// The mask drops the other flags, so only CLEAR_TASK is compared.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// create() is enough, because onCreate already finishes the activity.
		assertTrue(Robolectric.buildActivity(ExitActivity.class, exit).create().get().isFinishing());
	}
}
