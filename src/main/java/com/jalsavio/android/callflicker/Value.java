package com.jalsavio.android.callflicker;

/**
 * Shared screen state. chkHome is 1 while FlashLightActivity hands over to AppInfoActivity, so
 * leaving for it does not end the process; AppInfoActivity sets it back to 0.
 */
public class Value {
	public static int chkHome = 0;
}
