package com.lorleno.fakecallpro;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the languages the app has strings for, each by its own name. A tap stores its code,
 * which MyActivity.setLocale applies when the main screen comes back.
 */
public class SettingsActivity extends ListActivity {
	private static final String[] LANGUAGE_NAMES = { "English", "Español" };
	private static final String[] LANGUAGE_CODES = { "en", "es" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.language_item, R.id.listText,
				LANGUAGE_NAMES));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		new AppConfig(this).setLanguageCode(LANGUAGE_CODES[position]);
		finish();
	}
}
