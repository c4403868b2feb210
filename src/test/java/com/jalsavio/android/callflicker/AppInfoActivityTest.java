/*
 * Drives the app-picker screen, AppInfoActivity, with a FlashLightActivity already running behind
 * it and four fake installed apps: two plain downloads, an updated system app and a plain system
 * app. Each test opens the picker, lets its background list load finish, then reads or clicks rows
 * found by package name. Picks are checked in two places: the flash_app table, through
 * TestSupport.picked, and the main screen's count text and gallery.
 */
package com.jalsavio.android.callflicker;

import static com.jalsavio.android.callflicker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {
	private FlashLightActivity main;

	@Before
	public void setUp() {
		// host() makes AsyncTask work run at once, so the list is built inside setupActivity
		// unless a test swaps the executor, as the first test does.
		host();
		install("com.example.zeta", "beta", 0);
		install("com.example.alpha", "Alpha", 0);
		// Both system flags are set, and THIRD_PARTY_FILTER keeps an app for its update flag, so
		// "Maps" is in the downloaded list.
		install("com.example.updated", "Maps", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		// The system flag alone drops this app from the downloaded list, so it shows only under
		// the all-apps menu.
		install("com.example.system", "Beta system", ApplicationInfo.FLAG_SYSTEM);
		// Kept in a field so tests can check that ticks made on the picker reach this screen's
		// count and gallery.
		main = Robolectric.setupActivity(FlashLightActivity.class);
	}

	private static AppInfoActivity open() {
		AppInfoActivity activity = Robolectric.setupActivity(AppInfoActivity.class);
		idle();
		return activity;
	}

	/**
	 * Collects the text of view id from each row the ListView currently has as a child, in display
	 * order.
	 */
	private static List<String> rows(AppInfoActivity activity, int id) {
		ListView list = activity.findViewById(R.id.listView1);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return rows;
	}

	private static View row(AppInfoActivity activity, String packageName) {
		ListView list = activity.findViewById(R.id.listView1);
		// Finds a row by its position in the package column; an unknown package gives indexOf -1,
		// getChildAt returns null for it, and the caller then fails on the null row.
		return list.getChildAt(rows(activity, R.id.app_package).indexOf(packageName));
	}

	private static boolean ticked(AppInfoActivity activity, String packageName) {
		return ((android.widget.CheckBox) row(activity, packageName).findViewById(R.id.cb_checkbox)).isChecked();
	}

	private void tick(AppInfoActivity activity, String packageName) {
		// The click writes the pick; idle runs whatever the click left on the main looper, so the
		// next read sees the result.
		row(activity, packageName).findViewById(R.id.cb_checkbox).performClick();
		idle();
	}

	private String mainCount() {
		return ((TextView) main.findViewById(R.id.app_cnt)).getText().toString();
	}

	@Test
	public void listsDownloadedAppsByNameWithTheirTicks() {
		// Pre-picks zeta so its row loads ticked.
		pick("com.example.zeta");
		List<Runnable> background = new ArrayList<>();
		// Queues background work instead of running it, so the screen can be seen in its loading
		// state before any list exists.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		AppInfoActivity activity = Robolectric.setupActivity(AppInfoActivity.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_container).getVisibility());
		// Runs the queued load, then idle delivers its result on the main thread, which hides the
		// loading view.
		background.forEach(Runnable::run);
		idle();

		assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
		// Sorted by the Collator rather than by char codes: lowercase "beta" lands between "Alpha"
		// and "Call Flicker", where String.compareTo would put it last. The host app's own package
		// is listed too.
		assertEquals(Arrays.asList("Alpha", "beta", "Call Flicker", "Maps"), rows(activity, R.id.app_name));
		assertFalse(rows(activity, R.id.app_package).contains("com.example.system"));
		assertTrue(ticked(activity, "com.example.zeta"));
		assertFalse(ticked(activity, "com.example.alpha"));
	}

	@Test
	public void tickingTogglesEachPackageAndMainScreenFollows() {
		AppInfoActivity activity = open();
		tick(activity, "com.example.alpha");
		tick(activity, "com.example.zeta");
		// picked() sorts by package name, so this order says nothing about the order of the ticks.
		assertEquals(Arrays.asList("com.example.alpha", "com.example.zeta"), picked());
		// The main screen shows the pick count in the form " [n]".
		assertEquals(" [2]", mainCount());
		assertEquals(2, ((Gallery) main.findViewById(R.id.gallery)).getCount());

		// Ticking a row that is already picked removes it rather than adding a second copy.
		tick(activity, "com.example.alpha");
		assertEquals(Arrays.asList("com.example.zeta"), picked());
		assertFalse(ticked(activity, "com.example.alpha"));
		assertTrue(ticked(activity, "com.example.zeta"));
		assertEquals(" [1]", mainCount());

		View box = row(activity, "com.example.alpha").findViewById(R.id.cb_checkbox);
		box.performClick();
		// Alpha must end unpicked, with only zeta left: the two clicks cancel out even though the
		// row is not refreshed between them.
		box.performClick(); // before the list binds its rows again
		idle();
		assertEquals(Arrays.asList("com.example.zeta"), picked());
	}

	@Test
	public void checkAllUncheckAllAndClear() {
		AppInfoActivity activity = open();
		View checkAll = activity.findViewById(R.id.check_all_button);
		View uncheckAll = activity.findViewById(R.id.check_all_button_ov);
		// Check-all picks every row of the downloaded list, the app itself included, and swaps its
		// button for the uncheck-all twin.
		checkAll.performClick();
		assertEquals(Arrays.asList("com.example.alpha", "com.example.updated", "com.example.zeta",
				"com.jalsavio.android.callflicker"), picked());
		assertEquals(View.GONE, checkAll.getVisibility());
		assertEquals(View.VISIBLE, uncheckAll.getVisibility());

		uncheckAll.performClick();
		assertTrue(picked().isEmpty());
		assertEquals(View.VISIBLE, checkAll.getVisibility());
		assertEquals(View.GONE, uncheckAll.getVisibility());

		tick(activity, "com.example.alpha");
		// all_uncheck empties the table, unticks every row, empties the main gallery and hides
		// chk_line33.
		activity.findViewById(R.id.all_uncheck).performClick();
		idle();
		assertTrue(picked().isEmpty());
		for (String packageName : rows(activity, R.id.app_package)) {
			assertFalse(packageName, ticked(activity, packageName));
		}
		assertEquals(0, ((Gallery) main.findViewById(R.id.gallery)).getCount());
		assertEquals(View.GONE, main.findViewById(R.id.chk_line33).getVisibility());

		// After a clear, ticking starts again from an empty table.
		tick(activity, "com.example.alpha");
		assertEquals(Arrays.asList("com.example.alpha"), picked());
	}

	@Test
	public void menuSwitchesBetweenDownloadedAndAllApps() {
		AppInfoActivity activity = open();
		// Menu item 1 shows all apps under the menu_all title; item 0 goes back to downloads under
		// install_app.
		shadowOf(activity).clickMenuItem(1);
		idle();
		assertEquals(activity.getString(R.string.menu_all),
				((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		assertTrue(rows(activity, R.id.app_package).contains("com.example.system"));

		shadowOf(activity).clickMenuItem(0);
		idle();
		assertEquals(activity.getString(R.string.install_app),
				((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		assertFalse(rows(activity, R.id.app_package).contains("com.example.system"));
	}

	@Test
	public void promptsForAccessibilityAndBackCloses() {
		AppInfoActivity activity = open();
		// Opening the picker shows an accessibility prompt, and its save button starts the system
		// accessibility settings.
		ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
