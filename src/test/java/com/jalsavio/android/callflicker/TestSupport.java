/*
 * Shared helpers that play the host for the tests: host() sets up media and background work,
 * install fakes packages, and db() reaches the app's database through MCRMDataBaseHelper. Through
 * db() the helpers write the single flash_alarm settings row and the flash_app picks and read
 * columns back. idle runs the main looper, and waitFor polls a condition set by work on other
 * threads.
 */
package com.jalsavio.android.callflicker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.jalsavio.android.callflicker.Database.MCRMDataBaseHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Host parts the tests play: installed apps, the tap sounds, and reads of the app's tables. */
final class TestSupport {
	private TestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The tap sounds get media info, and AsyncTask's background work runs at once. */
	static void host() {
		// Each sound source reports a 10 ms duration and no preparation delay, so MediaPlayer
		// calls on the tap sounds succeed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
		// Background work runs inline on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void install(String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// nonLocalizedLabel is what the package manager returns as the app's label, so lists show
		// the given name.
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		shadowOf(context().getPackageManager()).installPackage(info);
	}

	private static MCRMDataBaseHelper helper;
	private static Context helperContext;

	static SQLiteDatabase db() {
		// Each test gets a new application, so the helper is rebuilt when the context changes;
		// otherwise a test would use a database opened for an earlier test.
		if (helperContext != context()) {
			helperContext = context();
			helper = new MCRMDataBaseHelper(helperContext);
		}
		return helper.getWritableDatabase();
	}

	/** The one settings row, as SmsReceiver and NotificationService read it. */
	static void settings(String sms, int count, int speed, String start, String end) {
		ContentValues row = new ContentValues();
		row.put("call", "Y");
		row.put("sms", sms);
		row.put("alarm", "N");
		row.put("alert_cnt", count);
		row.put("speed", speed);
		row.put("start_time", start);
		row.put("end_time", end);
		SQLiteDatabase db = db();
		// Deleting first keeps exactly one row in the table.
		db.delete("flash_alarm", null, null);
		db.insert("flash_alarm", null, row);
	}

	static void pick(String... packages) {
		for (String p : packages) {
			ContentValues row = new ContentValues();
			row.put("package_name", p);
			// There is no duplicate check, so picking a package twice inserts two rows.
			db().insert("flash_app", null, row);
		}
	}

	static List<String> column(String sql) {
		List<String> values = new ArrayList<>();
		// Only the first column of each row is kept, read as a string, so a number comes back as
		// its text, e.g. 5 as "5".
		try (Cursor c = db().rawQuery(sql, null)) {
			while (c.moveToNext()) {
				values.add(c.getString(0));
			}
		}
		return values;
	}

	static String alarm(String column) {
		// Reads the first row only and throws IndexOutOfBoundsException when the table is empty.
		return column("SELECT " + column + " FROM flash_alarm").get(0);
	}

	static List<String> picked() {
		return column("SELECT package_name FROM flash_app ORDER BY package_name");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to five seconds for a blink run on its own thread, running the main looper. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each sleep, so one that is already true returns at once;
		// each round also runs the main looper to deliver work the run posted.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		// A final check after the last round lets a condition met during that round still pass.
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
