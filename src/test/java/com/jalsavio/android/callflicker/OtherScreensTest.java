/*
 * Covers ShowAdmob, the rating screen the back key opens, and MyApp, a page of buttons that open
 * store pages. ShowAdmob's dialog has three exits; each is checked for what it stores or starts
 * and for finishing the screen. Its back button also ends the process.
 */
package com.jalsavio.android.callflicker;

import static com.jalsavio.android.callflicker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;

import common.DefineValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Before
	public void setUp() {
		host();
	}

	private static Dialog rateDialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void rateDialogSaveRemembersRatingAndOpensStore() {
		// Save stores "YES" under KEY_ESTIMATE_YN, the flag FlashLightActivity's back key reads,
		// then opens the store page.
		ShowAdmob activity = Robolectric.setupActivity(ShowAdmob.class);
		rateDialog().findViewById(R.id.save).performClick();
		idle();
		assertEquals("YES", context().getSharedPreferences(DefineValue.PREF_NAME, 0)
				.getString(DefineValue.KEY_ESTIMATE_YN, null));
		assertEquals("market://details?id=com.jalsavio.android.callflicker",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());

		activity = Robolectric.setupActivity(ShowAdmob.class);
		// Cancel returns to FlashLightActivity without storing a rating.
		rateDialog().findViewById(R.id.cancel).performClick();
		idle();
		assertEquals(FlashLightActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		activity = Robolectric.setupActivity(ShowAdmob.class);
		// finish closes the screen and starts nothing.
		rateDialog().findViewById(R.id.finish).performClick();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());

		activity = Robolectric.setupActivity(ShowAdmob.class);
		// btnback finishes the screen and kills the process by its own pid, which ShadowProcess
		// records.
		activity.findViewById(R.id.btnback).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void myAppButtonsOpenTheirStorePages() {
		MyApp activity = Robolectric.setupActivity(MyApp.class);
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6 };
		String[] packages = { "flashlight", "searchsong", "mlbmaster", "address", "callrecording3",
				"voicerecordinglite" };
		// Button i opens the market details page for "com.jalsavio.android." followed by
		// packages[i].
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent store = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.jalsavio.android." + packages[i], store.getDataString());
		}

		// When nothing can resolve the intent, button3 starts nothing and shows exactly one toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.button3).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, ShadowToast.shownToastCount());

		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
