package common;

import android.content.Context;

public class Utils2 {

	/**
	 * The string stored under key in the preferences preferencesName, or null when none is stored.
	 */
	public static String getStringFromPreferences(Context context, String preferencesName, String key) {
		return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(key, null);
	}
}
