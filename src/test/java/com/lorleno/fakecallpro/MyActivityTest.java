/*
 * Launches the main screen as the launcher would, then presses its Start and contact buttons with
 * chosen inputs. A stub contacts provider answers the contact pick. The checks cover the AppConfig
 * store, views, toasts, the AlarmManager shadow and whether BootReceiver is enabled. The zone set
 * in nearNoon must be in place before each test, because minuteOfDay, the picker and the app all
 * read local time.
 */
package com.lorleno.fakecallpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: start, contact pick and scheduling. The app reads the real clock, so the time
 * zone is set to make it 12:xx here and a few minutes ahead never wraps past midnight.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppConfig config = new AppConfig(app);

	@Before
	public void nearNoon() {
		// Whole hours since the epoch, modulo 24. For example, at 17:30 UTC this gives 17.
		int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
		// %+03d forces a sign and two digits. Hour 17 gives GMT-05:00, where the local time is
		// 12:30. Hour 0 gives GMT+12:00, and hour 23 gives GMT-11:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
	}

	/** Minutes since local midnight, a given number of minutes from now. */
	static int minuteOfDay(int minutesAhead) {
		// Uses the default zone set in nearNoon. add carries minutes into hours, so 12:58 plus 5
		// gives 13:03, which returns 783.
		Calendar now = Calendar.getInstance();
		now.add(Calendar.MINUTE, minutesAhead);
		return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
	}

	/** Starts the activity that the manifest's launcher intent names, as the launcher does. */
	static MyActivity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolves the manifest's MAIN/LAUNCHER activity. If that activity is not MyActivity, the
		// cast below fails.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (MyActivity) Robolectric.buildActivity(activity, intent).setup().get();
	}

	@Test
	public void launcherOpensMainScreenWithClearedContactAndNextMinute() throws Exception {
		config.setContactName("Old");
		// Computed before launch. The activity reads the clock a moment later.
		int expected = minuteOfDay(1);
		MyActivity activity = launch();
		// A launch is expected to clear the stored contact and store the default locale's
		// language.
		assertEquals("", config.getContactName());
		assertEquals(Locale.getDefault().getLanguage(), config.getLanguageCode());
		TimePicker picker = activity.findViewById(R.id.timePicker);
		int shown = picker.getCurrentHour() * 60 + picker.getCurrentMinute();
		// The minute may change between the two clock reads. For example, expected is 779 at
		// 12:58:59.9, and a read at 12:59:00 shows 780.
		assertTrue(shown == expected || shown == expected + 1);
	}

	/** A platform whose action bar is a toolbar has no view with the looked-up title id. */
	@Test
	public void screensOpenWhenActionBarHasNoTitleView() {
		ActivityController<MyActivity> main = Robolectric.buildActivity(MyActivity.class);
		// The theme is set before setup runs onCreate, so the layout inflates under it. The check
		// only needs onCreate to finish.
		main.get().setTheme(android.R.style.Theme_Material_Light);
		assertNotNull(main.setup().get().findViewById(R.id.btn_start));
		ActivityController<AnswerScreenActivity> answer = Robolectric.buildActivity(AnswerScreenActivity.class);
		answer.get().setTheme(android.R.style.Theme_Material_Light);
		assertNotNull(answer.setup().get().findViewById(R.id.btn_endcall));
	}

	@Test
	public void turningTheMainScreenKeepsThePickedContact() {
		ActivityController<MyActivity> main = Robolectric.buildActivity(MyActivity.class).setup();
		// Stored after the first onCreate. Recreating the screen for the rotation must not clear
		// it the way a launch does.
		config.setContactName("Ada");
		RuntimeEnvironment.setQualifiers("+land");
		main.configurationChange();
		assertEquals("Ada", config.getContactName());
	}

	@Test
	public void pickedContactIsShownAndStored() throws Exception {
		// Stubs the contacts authority. Phone.CONTENT_URI gets a number and a photo URI, and every
		// other query gets contact 7, named Ada.
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				if (uri.equals(Phone.CONTENT_URI)) {
					MatrixCursor phones = new MatrixCursor(new String[] { Phone.NUMBER, Phone.PHOTO_URI });
					phones.addRow(new Object[] { "555-0100", "content://photo/7" });
					return phones;
				}
				MatrixCursor contact = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME });
				contact.addRow(new Object[] { 7, "Ada" });
				return contact;
			}
			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		MyActivity activity = launch();
		activity.findViewById(R.id.btn_select_contact).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(Contacts.CONTENT_URI, pick.getData());

		// Returns the contact URI ending in 7, as the contacts picker would.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")));
		assertEquals("Ada", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
		assertEquals("555-0100", ((TextView) activity.findViewById(R.id.txtPhoneNumber)).getText().toString());
		assertEquals("Ada", config.getContactName());
		assertEquals("555-0100", config.getPhoneNumber());
		// The photo URI is expected to come from the Phone.PHOTO_URI column.
		assertEquals("content://photo/7", config.getContactImageUri());
	}

	@Test
	public void cancelledPickSaysPhoneNotAvailable() throws Exception {
		MyActivity activity = launch();
		activity.findViewById(R.id.btn_select_contact).performClick();
		// A cancelled pick brings null data, and only the toast is checked.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertEquals(app.getString(R.string.phone_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startWithoutContactAsksForOne() throws Exception {
		// Launch has just cleared the stored contact, so Start has none to use.
		launch().findViewById(R.id.btn_start).performClick();
		assertEquals(app.getString(R.string.select_contact), ShadowToast.getTextOfLatestToast());
	}

	/** Starts the main screen with a stored contact and the picker at a time of day, then Start. */
	static void schedule(int minuteOfDay) throws Exception {
		MyActivity activity = launch();
		AppConfig config = new AppConfig(activity);
		// Stored after launch, because launching clears the contact name.
		config.setContactName("Ada");
		config.setPhoneNumber("555-0100");
		TimePicker picker = activity.findViewById(R.id.timePicker);
		picker.setCurrentHour(minuteOfDay / 60);
		picker.setCurrentMinute(minuteOfDay % 60);
		activity.findViewById(R.id.btn_start).performClick();
	}

	@Test
	public void startWithPastTimeAsksForValidTime() throws Exception {
		// 11:00 is about an hour before the local 12:xx, so it is in the past and no alarm may be
		// set.
		schedule(11 * 60);
		assertEquals(app.getString(R.string.select_valid_time), ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
	}

	@Test
	public void startSchedulesExactAlarmAndEnablesBootReceiver() throws Exception {
		Calendar due = Calendar.getInstance();
		due.add(Calendar.MINUTE, 5);
		// Seconds and millis are dropped because the picker has minute resolution.
		due.set(Calendar.SECOND, 0);
		due.set(Calendar.MILLISECOND, 0);
		schedule(minuteOfDay(5));
		// The literal 'pm' holds because local time stays between 12:00 and 13:04. For example,
		// 12:58 plus 5 is 13:03, which formats as 01:03.
		assertEquals(new SimpleDateFormat("'Call scheduled on' hh:mm 'pm'").format(due.getTime()),
				ShadowToast.getTextOfLatestToast());
		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// Allows up to 2 s of gap between due and the alarm time.
		assertTrue(Math.abs(alarm.triggerAtTime - due.getTimeInMillis()) < 2000);
		assertEquals(CallScheduleActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// While a call is pending, BootReceiver is expected to be enabled.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
	}
}
