/*
 * Wraps the app's default SharedPreferences, which the constructor loads once. updateValue writes
 * a String, Integer, Boolean or Long under a key and commits at once; the typed setters go through
 * it. The getters read fixed keys and fall back to "" when a key is absent, so callers test for ""
 * rather than null.
 */
package com.lorleno.fakecallpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppConfig {

	private SharedPreferences settings;
	private Context context;
	private String phoneNumber;
	private String contactName;
	private String contactImageUri;
	private String languageCode;
	

	public AppConfig(Context context) {
		this.context = context;
		this.getAppPreference();
	}


	/* Insert or Update a value by key */
	public void updateValue(String key, Object value) {
		// commit writes synchronously, so the value is on disk before this method returns and a
		// following AppConfig on the same context reads it.
		SharedPreferences.Editor edit = settings.edit();
		if (value instanceof String) {
			edit.putString(key, (String) value);
		} else if (value instanceof Integer) {
			edit.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			edit.putLong(key, (Long) value);
		} else {
			// A null value matches none of the instanceof tests and lands here, where
			// value.getClass() throws NullPointerException rather than IllegalArgumentException.
			throw new IllegalArgumentException("Unsupported type: "
					+ value.getClass().getSimpleName());
		}

		edit.commit();
	}

	private void getAppPreference() {
		this.settings = PreferenceManager
				.getDefaultSharedPreferences(this.context);
	}

	public SharedPreferences getPreferenceValue() {
		return this.settings;
	}
	
	public String getPhoneNumber() {
		// contains plus the "" default means a key that was never set reads as "", never null.
		return this.settings.contains("phoneNumber") ? settings.getString(
				"phoneNumber", "") : "";
	}
	
	public void setPhoneNumber(String phoneNumber) {
		updateValue("phoneNumber", phoneNumber);
	}

	public String getContactName() {
		return this.settings.contains("contactName") ? settings.getString(
				"contactName", "") : "";
	}
	
	public void setContactName(String contactName) {
		updateValue("contactName", contactName);
	}
	
	
	public String getContactImageUri() {
		return this.settings.contains("contactUri") ? settings.getString(
				"contactUri", "") : "";
	}
	
	public void setContactImageUri(String contactImageUri) {
		updateValue("contactUri", contactImageUri);
	}
	
	
	
	public String getLanguageCode() {
		return this.settings.contains("languageCode") ? settings.getString(
				"languageCode", "") : "";
	}
	
	public void setLanguageCode(String languageCode) {
		updateValue("languageCode", languageCode);
	}
	
	

}
