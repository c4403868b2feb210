/*
 * An accessibility service that reacts to notification-state events. When the posting app's
 * package is listed in the flash_app table and the current time lies inside the window stored in
 * flash_alarm, it opens the camera and starts a FlickerThread3 to blink the flash.
 * DefineValue.FLICKER_CNT guards each run. It becomes 1 when a run starts, and turnOff resets it
 * to 0 after enough calls and releases DefineValue.camera, so events during a run are ignored. The
 * static turnOn and turnOff work on the param and flashModes fields, which startFlicker or
 * StartRecord2 must fill first.
 */
package com.jalsavio.android.callflicker;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.jalsavio.android.callflicker.Database.MCRMDataBaseHelper;

import common.DefineValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationService extends AccessibilityService {

	/**
	 * Set true in onServiceConnected and false in onUnbind and onDestroy; other code reads it
	 * through isActive.
	 */
	private static boolean bActive = false;

	Context context;
	/**
	 * Static so the static turnOff can stop the same thread startFlicker created. At most one
	 * reference is held at a time.
	 */
	private static FlickerThread3 flickerThread = null;
	private List<String> list; // Torch, On, Off 모드 체크위한 리스트 배열
	/**
	 * Counts turnOff calls across a whole run, and turnOff resets it once the run ends. It is
	 * static because turnOff is static.
	 */
	static int chk_count = 0;
	
	MCRMDataBaseHelper mHelper;
	ContentValues row;
	SQLiteDatabase database;
	String result1 = "";
	int result2 = 9;
	private static final String DB_TABLE1 = "flash_alarm";
	private static final String DB_TABLE2 = "flash_app";
	
	Cursor cursor;
	/**
	 * These defaults stay in force until check_setting reads a row from flash_alarm.
	 */
	String call_gubun = "Y";
	String sms_gubun = "N";
	String alarm_gubun = "N";
	
	int speed2;
	/**
	 * Static because the static turnOff compares chk_count against it to decide when a run is
	 * over.
	 */
	static int alert_cnt;
	String start_time = "00:00";
	String end_time = "23:59";

	String current_time;
	int time_yn = 0;
	int package_yn = 0;
	
		SmsReceiver.MyPhoneStateListener phoneStateListener;
		TelephonyManager telephony;
	
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		Log.d("check", "onAccessibilityEvent");

		if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
			Log.d("check","onAccessibilityEvent2:" + event.getEventType());
			
			Log.d("check","getPackageName: " + event.getPackageName());
			
			// One helper and database serve every event, and onDestroy closes it. count(*) always
			// returns exactly one row, so package_yn becomes that count, and 0 means the package is
			// not listed.
			if (mHelper == null) mHelper = new MCRMDataBaseHelper(this);
			database = mHelper.getReadableDatabase();
			String select_sql = "SELECT count(*) FROM '" + DB_TABLE2 + "' WHERE package_name = ?";
			cursor = database.rawQuery(select_sql, new String[] { String.valueOf(event.getPackageName()) });

			while (cursor.moveToNext()) {
				Log.d("check", "\ufffd\uae46\ufffd\u317c\ufffd\ufffd\ufffd\ufffd DB\ufffd\ufffd11? cursor.getInt(0):"+ cursor.getInt(0));
				package_yn = cursor.getInt(0);
			}
			cursor.close();
			
			// Must run before the time check, because it fills start_time and end_time. If
			// flash_alarm has no rows they stay 00:00 and 23:59.
			check_setting();
			
			long now = System.currentTimeMillis(); 
			// 현재시간을 date 변수에 저장한다. 
			Date date = new Date(now); 
			// 시간표시를 위한 소문자 hh는 시간을 12시간으로, HH는 24시간으로 표시한다. 
			SimpleDateFormat CurTimeFormat = new SimpleDateFormat("HHmm"); 
			current_time = CurTimeFormat.format(date); 
			Log.d("check", "current_time:"+ current_time );
			
			// HHmm text read as a number lets times compare directly. For example, 09:30 gives
			// 930, and with a window of 08:00 to 18:00, 800 <= 930 <= 1800, so time_yn is 1. A
			// window that crosses midnight, such as 22:00 to 06:00, matches no time of day.
			if( Integer.parseInt(current_time) >= Integer.parseInt(start_time.replace(":", "")) && Integer.parseInt(current_time) <= Integer.parseInt(end_time.replace(":", "")))
			{
				time_yn = 1;
			}else{
				time_yn = 0;
			}
			
			Log.d("check", "time_yn1: " + time_yn);

			Log.e("check", "\ufffd\uba85\ufffd\uacd7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd DefineValue.FLICKER_CNT: "+ DefineValue.FLICKER_CNT);
			Log.d("check", "\ufffd\uae46\ufffd\u317c\ufffd\ufffd\ufffd\ufffd DB\ufffd\ufffd22? package_yn:" + package_yn);
			// FLICKER_CNT of 0 means no run is in progress. While it is 1, every matching event is
			// skipped until turnOff resets it.
			if(package_yn > 0 && time_yn == 1 && DefineValue.FLICKER_CNT == 0)
			{
				// Camera.open throws when another app holds the camera. The catch then leaves
				// camera null, and the check below skips the run. An already held camera is
				// released and reopened, so the run starts on a fresh handle.
				if (DefineValue.camera == null) {
					try{
						DefineValue.camera = Camera.open();
					}catch (Exception e) {
						Log.d("check", "\ufffd\uba85\ufffd\ufffd-\u79fb\ub300\ufffd\ufffd\ufffd \ufffd\u317d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd..");
					}
				}else{
					DefineValue.camera.setPreviewCallback(null);
					DefineValue.camera.stopPreview();
					DefineValue.camera.release();
					DefineValue.camera = null;
					DefineValue.camera = Camera.open();
				}
				if (DefineValue.camera != null && DefineValue.FLICKER_CNT == 0){
					// Set before the thread starts, so a second event arriving meanwhile sees 1
					// and does nothing.
					DefineValue.FLICKER_CNT = 1;
					// stopFlicker drops any earlier thread reference first, so only the new thread
					// is tracked.
					stopFlicker();	startFlicker();
				}
				Log.d("check", "time_yn3\ufffd\ufffd\ufffd\ufffd~: " + time_yn);
				
			}
		}
	}
	
	private void startFlicker(){
		// Starting the preview in torch mode turns the light on at once. param and flashModes go
		// into static fields for turnOn and turnOff to use.
		param = DefineValue.camera.getParameters();
		Log.e("check", "param:" + param.getFlashMode());
		param.setFlashMode(Parameters.FLASH_MODE_TORCH);
		DefineValue.camera.setParameters(param);
		DefineValue.camera.startPreview();

		flashModes = param.getSupportedFlashModes();		

		list = param.getSupportedFlashModes();
		// A device with no flash gives null, and is not supported either.
		if(list == null || !list.contains(Parameters.FLASH_MODE_TORCH)){
			Toast.makeText(this,"Not supported device.", Toast.LENGTH_SHORT).show();
		}

		// Both settings are applied before Thread.start, so under the Java memory model the new
		// thread sees them. The speed comes from speed2, which check_setting loaded.
		flickerThread = new FlickerThread3();
		Log.e("check", "\ufffd\u0448\ub9b0\ufffd\u317b\ufffd\ufffd? flickerStart..");
		flickerThread.setFlickerRun();
		flickerThread.setFlickerSpeed(speed2);
		new Thread (flickerThread).start();
	}
	private void stopFlicker(){
		// Only signals the thread and forgets it. The camera and FLICKER_CNT are left as they are.
		if(flickerThread != null){
			flickerThread.setFlickerStop();
			Log.d("check", "\ufffd\u0448\ub9b0\ufffd\u317b\ufffd\ufffd? flickerStop..");
			flickerThread = null;
		}
	}
	
	/**
	 * Reads every row of flash_alarm, and the last row wins. With no rows, the previous values
	 * remain: the defaults, speed2 0 and the 00:00-23:59 window.
	 */
	public void check_setting() {
		String select_sql = "SELECT call, sms, alarm, speed, alert_cnt, start_time, end_time FROM '" + DB_TABLE1 + "'";

		// Relies on mHelper, which onAccessibilityEvent creates before calling this method. Each
		// row overwrites the fields, so with several rows the last one wins.
		cursor = mHelper.getReadableDatabase().rawQuery(select_sql, null);

		while (cursor.moveToNext()) {
			
			call_gubun = cursor.getString(0);
			sms_gubun = cursor.getString(1);
			alarm_gubun = cursor.getString(2);
			speed2 	= cursor.getInt(3);
			alert_cnt 	= cursor.getInt(4);
			start_time = cursor.getString(5);
			end_time = cursor.getString(6);
		
		}
		cursor.close();
		
		Log.d("check","call_gubun:" + call_gubun);
		Log.d("check","sms_gubun:" + sms_gubun);
		Log.d("check","alarm_gubun:" + alarm_gubun);
		Log.d("check","speed2:" + speed2);
		Log.d("check","alert_cnt:" + alert_cnt);
		Log.d("check","start_time:" + start_time);
		Log.d("check","end_time:" + end_time);
	}
	
	private static Parameters param;
	private static Camera camera;
	private static List<String> flashModes;
	/**
	 * Acts only when the stored mode is off. It prefers torch, falls back to on, and pushes the
	 * change to DefineValue.camera if one is held. It needs param to be set already, because
	 * unlike turnOff it does not check for null.
	 */
	public static void turnOn()
	{
		if(param.getFlashMode().equals(Parameters.FLASH_MODE_OFF))
		{
			if(flashModes != null && flashModes.contains(Parameters.FLASH_MODE_TORCH))
			{
				Log.e("check", "\ufffd\uba85\ufffd\ufffd-turnOn \ufffd\u0448\ub9b0-1");
				param.setFlashMode(Parameters.FLASH_MODE_TORCH);
				
				if(DefineValue.camera != null){
					DefineValue.camera.setParameters(param);
				}
			}
			else if(flashModes != null && flashModes.contains(Parameters.FLASH_MODE_ON))
			{
				Log.e("check", "\ufffd\uba85\ufffd\ufffd-turnOn \ufffd\u0448\ub9b0-2");
				param.setFlashMode(Parameters.FLASH_MODE_ON);
				
				if(DefineValue.camera != null){
					DefineValue.camera.setParameters(param);
				}				
			}
		}
	}
	
	/**
	 * With param null it does nothing and does not count. Otherwise it switches torch or on to off
	 * and counts the call. In the on branch only the stored param changes; the camera is not
	 * updated.
	 */
	public static void turnOff()
	{
		if( param == null )
		{
		}else{
			if(param.getFlashMode().equals(Parameters.FLASH_MODE_TORCH))
			{
				Log.e("check", "\ufffd\uba85\ufffd\ufffd-turnOff \ufffd\u0448\ub9b0-1");
				param.setFlashMode(Parameters.FLASH_MODE_OFF);
				
					if(DefineValue.camera != null){
						DefineValue.camera.setParameters(param);
					}
			}
			else if(param.getFlashMode().equals(Parameters.FLASH_MODE_ON))
			{
				Log.e("check", "\u81fe\uba84\ufffd\ufffd-turnOff \ufffd\u0448\ub9b0-2");
				param.setFlashMode(Parameters.FLASH_MODE_OFF);
			}
			
			chk_count++;
			
			// The run ends on call alert_cnt + 1. For example, with alert_cnt 3 the fourth call
			// stops the thread, zeroes the counters and releases the camera, which re-arms
			// onAccessibilityEvent.
			if(chk_count > alert_cnt)
			{
				if(flickerThread != null ){
					flickerThread.setFlickerStop();
					Log.e("check", "\ufffd\uba85\ufffd\ufffd-\ufffd\u0448\ub9b0\ufffd\u317b\ufffd\ufffd? \ufffd\uba85\ufffd\ufffd-flickerStop..");
					flickerThread = null;
				}
				
				chk_count = 0;
				
				DefineValue.FLICKER_CNT = 0;
				
				if(DefineValue.camera != null){
					Log.e("check", "\ufffd\uba85\ufffd\ufffd-\u6e90\ufffd\u8adb\ufffd\ufffd\ufffd\u91ab\ufffd\u7337\ufffd-camera\u5a9b\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd..");
					DefineValue.camera.setPreviewCallback(null);
					DefineValue.camera.stopPreview();
					DefineValue.camera.release();
					DefineValue.camera = null;
				}				
			}	
		}
	}
			
	@SuppressLint("InlinedApi")
	@Override
	protected void onServiceConnected() {
		Log.d("check", "onServiceConnected");
		bActive = true;
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		// Restricts delivery to notification events. The 100 ms timeout is the shortest gap at
		// which events of this type are passed on.
		info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.feedbackType= AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
		info.notificationTimeout = 100;
		this.setServiceInfo(info);
	}

	@Override
	public void onInterrupt() {
		System.out.println("onInterrupt");
	}
	
	public static boolean isActive(){
		return bActive;
	}
	
	@Override
	public void onDestroy() {
		// Closes the database that events opened, then releases the camera and clears FLICKER_CNT
		// so a later connection starts with no run marked active.
		bActive = false;
		if (database != null) {
			database.close();
		}

		Log.e("check", "NotificationService-onDestroy\ufffd\ufffd\ufffd\ufffd~");
		DefineValue.FLICKER_CNT = 0;
		if (DefineValue.camera != null) {
			DefineValue.camera.stopPreview();
			DefineValue.camera.release();
		}
		DefineValue.camera = null;
		
		super.onDestroy();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		bActive = false;
		return super.onUnbind(intent);
	}
	
	/**
	 * Blinks alert_cnt times on its own, each time on then off with speed2 ms pauses. For example,
	 * alert_cnt 3 and speed2 200 take about 1200 ms. Its turnOff calls also advance chk_count.
	 */
	private Runnable StartRecord2 = new Runnable() {
		@Override
		public void run() {
			turnOff();
			param = DefineValue.camera.getParameters();
			// Parameters.FLASH_MODE_ON (켬)
			// Parameters.FLASH_MODE_OFF (끔)
			// Parameters.FLASH_MODE_TORCH 조명 계속 킴.
			Log.d("check", "param:" + param.getFlashMode());
			param.setFlashMode(Parameters.FLASH_MODE_TORCH);
			DefineValue.camera.setParameters(param);
			DefineValue.camera.startPreview();

			flashModes = param.getSupportedFlashModes();		

			list = param.getSupportedFlashModes();
			if(list == null || !list.contains(Parameters.FLASH_MODE_TORCH)){
				Toast.makeText(NotificationService.this,"Not supported device.", Toast.LENGTH_SHORT).show();
			}
			
			for(int i=0;i<alert_cnt;i++)
			{
				Log.d("check", "\u6e90\ufffd\u8adb\ufffd~");
				NotificationService.turnOn();
				try {
					Thread.sleep(speed2);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				NotificationService.turnOff();
				try {
					Thread.sleep(speed2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			DefineValue.camera.stopPreview();
			DefineValue.camera = null;

		}
	};

	/**
	 * Logs the uncaught throwable with the thread's name, then rethrows it if it is a
	 * RuntimeException or an Error. Any other throwable is only logged.
	 */
	class ExceptionHandler implements Thread.UncaughtExceptionHandler {  
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {  
            Log.e("phonebook", "uncaught_exception_handler: uncaught exception in thread " + thread.getName(), ex);  
            if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;  
            }
            if (ex instanceof Error) {
                throw (Error)ex;  
            }
        } 
    }
}
