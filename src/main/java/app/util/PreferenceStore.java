/*
 * Stores single strings in SharedPreferences and uses each key as both the private preferences
 * file name and the entry key, so every key lives in its own file. Each call opens that file again
 * and overwrites the prefs and editor fields.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private Context context = null;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;

	public PreferenceStore(Context ctx) {
		context = ctx;
	}

	public void remove(String key) {
		prefs = context.getSharedPreferences(key,
			Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.remove(key);
		editor.apply();
	}

	public void putString( String key, String value) {
		prefs = context.getSharedPreferences(key,
			Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public String getString(String key) {
		prefs = context.getSharedPreferences(key,
			Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}
}
