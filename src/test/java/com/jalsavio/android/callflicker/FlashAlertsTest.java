/*
 * Exercises the flash alerts outside any screen: an SMS broadcast and accessibility notification
 * events, both gated by the flash_alarm settings row and the flash_app picks that TestSupport
 * writes. The shared state is DefineValue.camera and DefineValue.FLICKER_CNT. A run opens the
 * camera and sets the count to 1, then on its own thread releases the camera, nulls it and sets
 * the count back to 0, so each check waits for that before the next alert. Every run checked here
 * ends with the "Not supported device." toast.
 */
package com.jalsavio.android.callflicker;

import static com.jalsavio.android.callflicker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.hardware.Camera;
import android.view.accessibility.AccessibilityEvent;

import common.DefineValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FlashAlertsTest {

	@Before
	public void setUp() {
		// Static fields keep their values from one test to the next, so both are reset before each
		// test.
		DefineValue.FLICKER_CNT = 0;
		DefineValue.camera = null;
	}

	private static void sms() {
		// The receiver is reached by this action alone; no message extras are needed for a run to
		// start.
		context().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		idle();
	}

	/** Checks that a blink run has started, then waits for it to release the camera. */
	private static void blinksAndReleases() throws InterruptedException {
		Camera camera = DefineValue.camera;
		assertNotNull(camera);
		assertEquals(1, DefineValue.FLICKER_CNT);
		// The run counts down on another thread; waitFor polls and runs the main looper so that
		// its toast and cleanup arrive.
		waitFor(() -> DefineValue.FLICKER_CNT == 0 && DefineValue.camera == null);
		assertTrue(shadowOf(camera).isReleased());
		assertEquals("Not supported device.", ShadowToast.getTextOfLatestToast());
	}

	private static void staysDark() {
		assertNull(DefineValue.camera);
		assertEquals(0, DefineValue.FLICKER_CNT);
	}

	/** A camera still held from an earlier run: the next alert must release it before opening. */
	private static Camera held() {
		DefineValue.camera = Camera.open();
		return DefineValue.camera;
	}

	@Test
	public void smsBlinksOnlyWhenSmsAlertIsOn() throws InterruptedException {
		// SMS alert on, one flash at speed 100, and a window covering the whole day.
		settings("Y", 1, 100, "00:00", "23:59");
		sms();
		blinksAndReleases();

		// The same row with SMS set to "N": the broadcast leaves the camera closed.
		settings("N", 1, 100, "00:00", "23:59");
		sms();
		staysDark();
	}

	@Test
	public void alertsBeforeTheAppIsFirstOpenedDoNothing() {
		// With no settings row written, neither the SMS path nor the notification path starts a
		// run.
		sms();
		staysDark();
		Robolectric.setupService(NotificationService.class).onAccessibilityEvent(notification("com.example.alpha"));
		staysDark();
	}

	@Test
	public void heldCameraIsReleasedAndACameraWithoutFlashStillEndsTheRun() throws InterruptedException {
		settings("Y", 1, 100, "00:00", "23:59");
		pick("com.example.alpha");
		NotificationService service = Robolectric.setupService(NotificationService.class);
		// A camera left open by an earlier run must be released by the next alert, which is
		// checked right after the SMS is sent.
		Camera camera = held();
		sms();
		assertTrue(shadowOf(camera).isReleased());
		blinksAndReleases();
		camera = held();
		service.onAccessibilityEvent(notification("com.example.alpha"));
		assertTrue(shadowOf(camera).isReleased());
		blinksAndReleases();

		// Removing the flash modes from a camera that is then released still changes every later
		// open, so both paths face a camera without flash and must still end their run and release
		// it.
		camera = Camera.open();
		camera.getParameters().remove("flash-mode-values"); // kept for every later open
		camera.release();
		sms();
		blinksAndReleases();
		service.onAccessibilityEvent(notification("com.example.alpha"));
		blinksAndReleases();
	}

	@Test
	public void smsDuringARunningFlickerIsIgnored() {
		settings("Y", 1, 100, "00:00", "23:59");
		// A count of 1 marks a run in progress, so the new SMS must not open the camera.
		DefineValue.FLICKER_CNT = 1;
		sms();
		assertNull(DefineValue.camera);
	}

	private static String minute() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	@Test
	public void timeWindowIncludesItsEndsAndNeverWrapsMidnight() throws InterruptedException {
		// Start and end both set to the current minute: a window's two ends count as inside it.
		String now = minute();
		settings("Y", 1, 100, now, now);
		sms();
		if (!now.equals(minute())) { // the minute turned meanwhile: once more
			waitFor(() -> DefineValue.FLICKER_CNT == 0);
			now = minute();
			settings("Y", 1, 100, now, now);
			sms();
		}
		blinksAndReleases();

		// The window does not wrap midnight: start 23:59 with end 00:00 matches no time, so the
		// alert stays dark.
		settings("Y", 1, 100, "23:59", "00:00");
		sms();
		staysDark();
	}

	private static AccessibilityEvent notification(String packageName) {
		// Shaped like the events NotificationService receives: a notification state change that
		// names the source package and the Notification class.
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(packageName);
		event.setClassName("android.app.Notification");
		return event;
	}

	@Test
	public void notificationFromPickedAppBlinksWhileServiceIsActive() throws InterruptedException {
		// SMS alerts are off, so only the notification path can flash.
		settings("N", 1, 100, "00:00", "23:59");
		pick("com.example.alpha");
		NotificationService service = Robolectric.setupService(NotificationService.class);
		service.onServiceConnected();
		assertTrue(NotificationService.isActive());
		AccessibilityServiceInfo info = ReflectionHelpers.getField(service, "mInfo"); // kept by the host
		assertEquals(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, info.eventTypes);

		// beta is not picked, so its notification is ignored.
		service.onAccessibilityEvent(notification("com.example.beta"));
		staysDark();
		service.onAccessibilityEvent(notification("com.example.alpha"));
		blinksAndReleases();

		// Unbinding clears isActive; onDestroy clears it too and releases a camera that is still
		// held.
		service.onUnbind(new Intent());
		assertFalse(NotificationService.isActive());
		service.onServiceConnected();
		Camera camera = held();
		service.onDestroy();
		assertFalse(NotificationService.isActive());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void secondServiceHoldsListedAppsUpToFive() {
		// NotificationService2 reads its app list and power switch from this separate preferences
		// file; the list "#a.one#b.two" names two packages.
		context().getSharedPreferences("com.jen.callsmsflash_f_preferences", 0).edit()
				.putString("APP_LIST", "#a.one#b.two").putBoolean("flash_noti_power_onoff", true).commit();
		NotificationService2 service = Robolectric.setupService(NotificationService2.class);
		// With the static map cleared, insertApp still succeeds before onServiceConnected has run.
		ReflectionHelpers.setStaticField(NotificationService2.class, "mapAppPackage", null);
		assertTrue(NotificationService2.insertApp("z.before", "z")); // before the service connects
		service.onServiceConnected();
		assertTrue(NotificationService2.isActive());

		// After connecting, three more apps fit and a sixth is refused; deleting a.one frees a
		// slot for it.
		assertTrue(NotificationService2.insertApp("c.three", "c"));
		assertTrue(NotificationService2.insertApp("d.four", "d"));
		assertTrue(NotificationService2.insertApp("e.five", "e"));
		assertFalse(NotificationService2.insertApp("f.six", "f"));
		NotificationService2.deleteApp("a.one");
		assertTrue(NotificationService2.insertApp("f.six", "f"));

		// An event from a listed package is handled without throwing, and onDestroy then clears
		// isActive.
		service.onAccessibilityEvent(notification("b.two"));
		service.onDestroy();
		assertFalse(NotificationService2.isActive());
	}
}
