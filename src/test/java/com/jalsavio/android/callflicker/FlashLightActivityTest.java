/*
 * Drives the main screen, FlashLightActivity. Its controls write straight into the flash_alarm
 * row, which tests read back through TestSupport.alarm, and on opening it redraws from that row
 * and the flash_app picks. Other tests cover the battery broadcast's level bands, the flash count
 * and time dialogs, the rate dialog and its store link, the back key's two paths chosen by the
 * stored rating flag, and the upgrade of an older settings table.
 */
package com.jalsavio.android.callflicker;

import static com.jalsavio.android.callflicker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import common.DefineValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {

	@Before
	public void setUp() {
		// host() makes tap sounds and AsyncTask work complete inside each call.
		host();
	}

	private FlashLightActivity open() {
		FlashLightActivity activity = Robolectric.setupActivity(FlashLightActivity.class);
		idle();
		return activity;
	}

	@Test
	public void openingShowsStoredSettingsPickedAppsAndPrompts() {
		install("com.example.alpha", "Alpha", 0);
		install("com.example.beta", "Beta", 0);
		pick("com.example.alpha", "com.example.beta");

		// The app's launcher intent resolves to this activity, so it is the entry screen.
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertEquals(FlashLightActivity.class.getName(), launch.getComponent().getClassName());
		FlashLightActivity activity = Robolectric.buildActivity(FlashLightActivity.class, launch).setup().get();
		idle();

		// Defaults stored on first open: call on, SMS off, 5 flashes, speed 500, and a window from
		// 00:00 to 23:59.
		assertEquals("Y", alarm("call"));
		assertEquals("N", alarm("sms"));
		assertEquals("5", alarm("alert_cnt"));
		assertEquals("500", alarm("speed"));
		assertTrue(((CheckBox) activity.findViewById(R.id.checkbox1)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.checkbox2)).isChecked());
		assertEquals("5", ((Button) activity.findViewById(R.id.alert_cnt)).getText().toString());
		assertEquals("00:00", ((TextView) activity.findViewById(R.id.show_board_start_time_edit)).getText().toString());
		assertEquals("23:59", ((TextView) activity.findViewById(R.id.show_board_end_time_edit)).getText().toString());
		// Two picks show as two gallery items with the count " [2]", and chk_line33 is visible
		// while any app is picked.
		assertEquals(2, ((Gallery) activity.findViewById(R.id.gallery)).getCount());
		assertEquals(" [2]", ((TextView) activity.findViewById(R.id.app_cnt)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.chk_line33).getVisibility());

		// Two dialogs open on launch. The first shows the accessibility summary. The latest is a
		// prompt whose save button opens accessibility settings and closes it.
		Dialog info = ShadowDialog.getShownDialogs().get(0);
		assertEquals(activity.getString(R.string.accessibility_summary),
				((TextView) info.findViewById(R.id.dialogTitle)).getText().toString());
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.save).performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(prompt.isShowing());
	}

	private static String text(android.app.Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int battery(FlashLightActivity activity, int level) {
		// Only the "level" extra is sent; the screen chooses a battery drawable and text from it.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
		idle();
		ImageView image = activity.findViewById(R.id.battery_image);
		// Returns the resource id the image's background drawable was created from, so bands can
		// be compared by id.
		return shadowOf(image.getBackground()).getCreatedFromResId();
	}

	@Test
	public void batteryBroadcastShowsLevelAndItsBand() {
		FlashLightActivity activity = open();
		// 50 falls in the 36 to 65 band, which is drawn as battery_3.
		assertEquals(R.drawable.battery_3, battery(activity, 50));
		assertEquals(activity.getString(R.string.batteryStatus) + "50%", text(activity, R.id.battery));
		assertEquals("50%", text(activity, R.id.battery_text));
	}

	@Test
	public void batteryBandsMeetAtTheirBounds() {
		FlashLightActivity activity = open();
		// Bands by level: above 90 is battery_1, 66 to 90 battery_2, 36 to 65 battery_3, 16 to 35
		// battery_4, and 15 or less battery_5; each bound is checked from both sides.
		assertEquals(R.drawable.battery_1, battery(activity, 91));
		assertEquals(R.drawable.battery_2, battery(activity, 90));
		assertEquals(R.drawable.battery_2, battery(activity, 66));
		assertEquals(R.drawable.battery_3, battery(activity, 65));
		assertEquals(R.drawable.battery_3, battery(activity, 36));
		assertEquals(R.drawable.battery_4, battery(activity, 35));
		assertEquals(R.drawable.battery_4, battery(activity, 16));
		assertEquals(R.drawable.battery_5, battery(activity, 15));
	}

	@Test
	public void callCheckboxStoresCallFlag() {
		FlashLightActivity activity = open();
		// The call box starts ticked, so the first click stores "N" and shows the toast; a second
		// click stores "Y" again.
		activity.findViewById(R.id.checkbox1).performClick();
		assertEquals("N", alarm("call"));
		assertEquals("Call flash-alert was set", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.checkbox1).performClick();
		assertEquals("Y", alarm("call"));
	}

	@Test
	public void smsCheckboxStoresSmsFlag() {
		FlashLightActivity activity = open();
		// The SMS box starts unticked, so the first click stores "Y".
		activity.findViewById(R.id.checkbox2).performClick();
		assertEquals("Y", alarm("sms"));
		assertEquals("SMS flash-alert was set", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.checkbox2).performClick();
		assertEquals("N", alarm("sms"));
	}

	@Test
	public void speedSliderStoresSpeed() {
		FlashLightActivity activity = open();
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		// A higher slider position stores a smaller speed value: progress 9 stores 100 and
		// progress 2 stores 800.
		seekBar.setProgress(9);
		assertEquals("100", alarm("speed"));
		seekBar.setProgress(2);
		assertEquals("800", alarm("speed"));
	}

	private static TextView item(Dialog dialog, int id) {
		return dialog.findViewById(id);
	}

	@Test
	public void flashCountDialogStoresShowsAndMarksPickedCount() {
		FlashLightActivity activity = open();
		activity.findViewById(R.id.alert_cnt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The right-hand compound drawable (index 2) marks the stored count; on first open the
		// mark is on 5.
		assertNotNull(item(dialog, R.id.dropdown_alt5).getCompoundDrawables()[2]);
		// Choosing an item stores it, updates the button, shows the toast and closes the dialog.
		item(dialog, R.id.dropdown_alt3).performClick();
		assertEquals("3", alarm("alert_cnt"));
		assertEquals("3", text(activity, R.id.alert_cnt));
		assertEquals("Flash count was set", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		activity.findViewById(R.id.alert_cnt).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertNotNull(item(dialog, R.id.dropdown_alt3).getCompoundDrawables()[2]);
		assertNull(item(dialog, R.id.dropdown_alt5).getCompoundDrawables()[2]);
		// The marks move on the same dialog's items: 10 gains the mark and 3 loses it.
		item(dialog, R.id.dropdown_alt10).performClick();
		assertEquals("10", alarm("alert_cnt"));
		assertEquals("10", text(activity, R.id.alert_cnt));
		assertNotNull(item(dialog, R.id.dropdown_alt10).getCompoundDrawables()[2]);
		assertNull(item(dialog, R.id.dropdown_alt3).getCompoundDrawables()[2]);
	}

	private static void pickTime(FlashLightActivity activity, int button, int hour, int minute) {
		activity.findViewById(button).performClick();
		// The latest dialog is the time picker the button opened; updateTime followed by the
		// positive button commits the time.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void timePickersStoreAndShowTheWindow() {
		FlashLightActivity activity = open();
		pickTime(activity, R.id.edateCalImage1, 7, 5);
		pickTime(activity, R.id.edateCalImage2, 21, 30);
		// Times are stored and shown zero-padded as HH:mm, so 7 and 5 become "07:05".
		assertEquals("07:05", alarm("start_time"));
		assertEquals("21:30", alarm("end_time"));
		assertEquals("07:05", text(activity, R.id.show_board_start_time_edit));
		assertEquals("21:30", text(activity, R.id.show_board_end_time_edit));
	}

	@Test
	public void otherButtonOpensAppPicker() {
		FlashLightActivity activity = open();
		// The hand-over to the picker is marked in Value.chkHome.
		activity.findViewById(R.id.other).performClick();
		assertEquals(AppInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, Value.chkHome);
	}

	@Test
	public void rateDialogOpensStorePageOrTellsItCannot() {
		FlashLightActivity activity = open();
		activity.findViewById(R.id.play3).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.save).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Save opens the app's own store page through the market: scheme.
		assertEquals("market://details?id=com.jalsavio.android.callflicker", store.getDataString());
		assertFalse(dialog.isShowing());

		// checkActivities(true) makes startActivity fail when nothing resolves the intent; the
		// screen then starts nothing and shows a toast mentioning Play.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.play3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Play"));

		activity.findViewById(R.id.play3).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// Cancel only closes the rating dialog.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backOpensRatingUntilRatedThenNeedsTwoPresses() {
		FlashLightActivity activity = open();
		// With no rating stored, back starts ShowAdmob and finishes this screen.
		activity.onBackPressed();
		assertEquals(ShowAdmob.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// This is the value Settings2.saveUserData3 stores; "YES" switches the back key to
		// press-twice-to-exit.
		context().getSharedPreferences(DefineValue.PREF_NAME, 0).edit()
				.putString(DefineValue.KEY_ESTIMATE_YN, "YES").commit();
		activity = open();
		activity.onBackPressed();
		// The first press only shows the onback toast; a second press finishes the screen.
		assertEquals(activity.getString(R.string.onback), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		activity = open();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// After a single press, letting 2000 ms pass on the main looper also leaves the screen
		// finishing.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsStandInNeverLoadsSoLeavingKeepsTheApp() {
		// userLeaving runs the screen's leave hook, and the shared interstitialAd stays unloaded
		// through it.
		Robolectric.buildActivity(FlashLightActivity.class).setup().userLeaving();
		assertFalse(FlashLightActivity.interstitialAd.isLoaded());
	}

	@Test
	public void openingUpgradesOldSettingsTable() {
		// A version 1 database whose flash_alarm table has the older columns, without start_time
		// and end_time.
		SQLiteDatabase old = context().openOrCreateDatabase("flash_alarm_db.db", 0, null);
		old.execSQL("create table flash_alarm (call TEXT,sms TEXT,alarm TEXT,alert_cnt INTEGER,speed INTEGER, imsi1 TEXT, imsi2 TEXT)");
		old.setVersion(1);
		old.close();

		// Opening upgrades it: the row gets the default window and count, and flash_app exists but
		// is empty.
		open();
		assertEquals("00:00", alarm("start_time"));
		assertEquals("23:59", alarm("end_time"));
		assertEquals("5", alarm("alert_cnt"));
		assertTrue(picked().isEmpty());

		// A current-version database whose flash_alarm lacks the time columns but holds a row:
		// opening fills in the default window and keeps alert_cnt at 3.
		SQLiteDatabase db = db();
		db.execSQL("DROP TABLE flash_alarm");
		db.execSQL("create table flash_alarm (call TEXT,sms TEXT,alarm TEXT,alert_cnt INTEGER,speed INTEGER, imsi1 TEXT, imsi2 TEXT)");
		db.execSQL("INSERT INTO flash_alarm (call, sms, alarm, alert_cnt, speed) VALUES ('Y', 'Y', 'N', 3, 200)");
		FlashLightActivity activity = open();
		assertEquals("00:00", text(activity, R.id.show_board_start_time_edit));
		assertEquals("23:59", alarm("end_time"));
		assertEquals("3", alarm("alert_cnt"));
	}
}
