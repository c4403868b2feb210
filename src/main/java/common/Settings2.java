package common;

import android.content.Context;

public class Settings2 {

	/**
	 * Stores whether the user went to rate the app, under DefineValue.KEY_ESTIMATE_YN in
	 * DefineValue.PREF_NAME, where FlashLightActivity's back key reads it.
	 */
	public static void saveUserData3(Context context, String estimateYn) {
		context.getSharedPreferences(DefineValue.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(DefineValue.KEY_ESTIMATE_YN, estimateYn).commit();
	}
}
