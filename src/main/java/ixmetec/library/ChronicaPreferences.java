package ixmetec.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public class ChronicaPreferences {

	static SharedPreferences settings = null;
	static SharedPreferences.Editor editor = null;

	private static ChronicaPreferences chronicapreferences = new ChronicaPreferences();

	private ChronicaPreferences() {
	}

	// get instance of preferences class
	public static ChronicaPreferences getInstance() {
		return chronicapreferences;
	}

	// initialize preferences
	public static void init(Context context, String language) {
		getAllPreferences(context, language);
	}

	// get all preferencess for specified interface language
	private static void getAllPreferences(Context context, String language) {
		// One store per interface language: values saved under one language are not visible after
		// init with another.
		settings = context.getSharedPreferences("CHRONICA_" + language,
				Context.MODE_PRIVATE);
		editor = settings.edit();
	}

	/**
	 * Writes made before init are silently dropped. commit() writes synchronously.
	 */
	public void setPreferenceValue(String key, String value) {

		if (editor != null) {
			editor.putString(key, value);
			editor.commit();
		}
	}

	public String getPreferenceValue(String key) {
		// A missing key yields an empty string. init must have run first, since settings starts
		// null.
		return settings.getString(key, "");
	}

	// get preference value. If not exists return specified default value.
	public String getPreferenceValue(String key, String defaultvalue) {
		return settings.getString(key, defaultvalue);
	}

	// remove specified preference
	public void removePreferenceValue(String key) {

		editor.remove(key).commit();
	}

	// delete all preferences in editor
	public void deleteAllPreferences() {
		editor.clear().commit();
	}

	// show all prefrences in debug.
	public void showAllPreferences() {
		Map<String, ?> allEntries = settings.getAll();
		Log.v("DEBUG_PREFERENCES", "Show values : ");
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
			Log.v("DEBUG_PREFERENCES", "Item : " + entry.getKey()
					+ " Count : " + entry.getValue());
		}
	}

}
