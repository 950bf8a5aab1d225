/*
 * Follows a language change from the main screen's settings button into SettingsActivity and back.
 * The main screen is then expected to show Spanish text. SettingsActivity is built from the intent
 * the main screen started. Meanwhile the main screen is paused and stopped, so restart and resume
 * run as they would on a real return.
 */
package com.lorleno.fakecallpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void choosingEspanolShowsMainScreenInSpanish() {
		ActivityController<MyActivity> main = Robolectric.buildActivity(MyActivity.class).setup();
		main.get().findViewById(R.id.btn_settings).performClick();
		Intent settings = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop();

		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		ListView list = activity.getListView();
		assertEquals("Español", list.getAdapter().getItem(1));
		// Position 1 is Español, so its code is es.
		list.performItemClick(null, 1, 1);
		assertEquals("es", new AppConfig(activity).getLanguageCode());
		assertTrue(activity.isFinishing());

		// Only restart and resume run, with no new onCreate, so the Spanish label must come from
		// the stored code being applied on return.
		main.restart().resume();
		assertEquals("Programar llamada", ((Button) main.get().findViewById(R.id.btn_start)).getText().toString());
	}
}
