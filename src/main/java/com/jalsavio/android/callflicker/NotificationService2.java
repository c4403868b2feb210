/*
 * An accessibility service for notification events that keeps a static map from package name to
 * display name. The map is loaded from shared preferences on connect and can be changed through
 * insertApp and deleteApp. For an event from a mapped package, it checks a series of preference
 * switches in order: flash power, screen-on, call state, then a start and stop time. Any exception
 * during those checks is caught and printed.
 */
package com.jalsavio.android.callflicker;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class NotificationService2 extends AccessibilityService {

	private static String TAG = "ACCESS";
	private static boolean bActive = false;
	private static boolean bInit = false;
	private static boolean bReboot = false;
	/**
	 * Static so insertApp and deleteApp change the same map the service reads. It is null until
	 * onServiceConnected or insertApp creates it, and deleteApp needs it to exist.
	 */
	private static HashMap<String,String> mapAppPackage;
	public static final String[] test_PROJECTION = new String[] { "_id",
		"thread_id", "read", "seen", "address", "date", "body",
		"status", "locked" };
	int count = 0;
	
	@Override
	public boolean onUnbind(Intent intent) {
		bActive = false;
		return super.onUnbind(intent);
	}
	/**
	 * Removing a package that is not in the map leaves the map unchanged.
	 */
	public static void deleteApp(String _package){
		mapAppPackage.remove(_package);
	}
	
	/**
	 * Refuses when five entries are already held (size > 4) and returns false. Before
	 * onServiceConnected has set up the map, it is created here.
	 */
	public static boolean insertApp(String _package,String name){
		boolean bInsert = true;
		if(mapAppPackage != null){
			// With five entries, size 5 > 4, so every put is refused, even one that would only
			// replace an existing key.
			if(mapAppPackage.size() > 4)
				bInsert = false;
			else
				mapAppPackage.put(_package,name);
		}else{
			mapAppPackage = new HashMap<String, String>();
			mapAppPackage.put(_package,name);
		}
		
		return bInsert;
	}
	
	public static boolean isActive(){
		return bActive;
	}
	/**
	 * Builds a fresh map from APP_LIST split on '#', starting at index 1. For "#a#b" the split
	 * gives "", "a" and "b", so the map gets a and b. An empty preference gives one empty element,
	 * and the map stays empty. Values come from the same split as keys, so each package maps to
	 * itself.
	 */
	private void setAppList(){
		
		if(mapAppPackage != null){
			mapAppPackage.clear();
			mapAppPackage = null;
		}
		mapAppPackage = new HashMap<String, String>();
		SharedPreferences matOption = this.getSharedPreferences("com.jen.callsmsflash_f_preferences", MODE_PRIVATE);	
		String packResult = matOption.getString("APP_LIST", "");
		String nameResult = matOption.getString("APP_LIST_NAME", "");
		String[] packNames = packResult.split("#");
		String[] names = packResult.split("#");
		int arraySize = packNames.length;
		for(int i=1; i < arraySize; i++)
			mapAppPackage.put(packNames[i], names[i]);
	}
	private void setServiceInfo(){
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.feedbackType= AccessibilityServiceInfo.FEEDBACK_HAPTIC;
		info.notificationTimeout = 100;
		this.setServiceInfo(info);
	}
	
	@Override
	protected void onServiceConnected() {
		bActive = true;
		setServiceInfo();
		setAppList();
	}
	
	public static void startReboot(){
		bReboot = true;		
	}
	
	/**
	 * Returns the given epoch milliseconds as a date and time string in the device's locale.
	 */
	public String getFormattedDate(long milliSeconds) {
		   Calendar calendar = Calendar.getInstance();
		   calendar.setTimeInMillis(milliSeconds);
		   return calendar.getTime().toLocaleString();
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {

		Log.d("check","getPackageName: " + event.getPackageName());
		String name = mapAppPackage.get(event.getPackageName());
		Calendar calendar;
		try{
			
			if(name != null){	
				// Besides mapped packages whose event class name contains "Notification", one
				// fixed package passes regardless of class name.
				if((event.getClassName().toString().indexOf("Notification")!= -1) || event.getPackageName().equals("com.kakao.talk")){
					
					SharedPreferences matOption = this.getSharedPreferences("com.jen.callsmsflash_f_preferences", MODE_PRIVATE);
					
					if( matOption.getBoolean("flash_noti_power_onoff", false) == true )
					{
						// Settings키가 on이면...
						
						// 스크린이 켜져 있을때는 알림하지 않도록 확인
						if( matOption.getBoolean("pref_flash_screen_off", false) == true && ((PowerManager) this.getSystemService(POWER_SERVICE)).isScreenOn() )
						{

						}else{
							// Likewise, when the off-hook option is set and a call is in progress,
							// the event is ignored.
							if( matOption.getBoolean("pref_flash_offhook_off", false) == true && ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_OFFHOOK )
							{							
							}else{
								// 통화상태가 아니면...?
								final String start_time = matOption.getString("pref_flash_start_time", "00:00");
								final String stop_time = matOption.getString("pref_flash_stop_time", "23:59");
								
								
								calendar = Calendar.getInstance();
								Date date = calendar.getTime();
								
								int s_hour	= date.getHours();
								int s_min	= date.getMinutes();
								
								String[] s_time1 = start_time.split(":");
								String[] s_time2 = stop_time.split(":");
								
								// The start test passes if the hour is later, or the hour is equal
								// and the minutes are at or past the start. For example, with
								// start 08:30, 08:45 passes and 08:15 fails. The stop test then
								// passes any earlier hour, and in the stop hour it checks the
								// minutes.
								if( s_hour > Integer.parseInt(s_time1[0]) || ( s_hour == Integer.parseInt(s_time1[0]) && s_min >= Integer.parseInt(s_time1[1]) ) )
								{
									if( s_hour < Integer.parseInt(s_time2[0]) )
									{
										try{
											String operator = matOption.getString("pref_flash_type_value", "1");
											String time 		= matOption.getString("pref_flash_time", "3");
										}catch (Exception e) {
											e.printStackTrace();
										}

									}else{
										if( s_hour == Integer.parseInt(s_time2[0]) )
										{
											if(  s_min <= Integer.parseInt(s_time2[1])  )
											{
											}
										}
									} 
								}
							}
						}
						
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onDestroy() {
		bActive = false;
		super.onDestroy();
	}

	@Override
	public void onInterrupt() {
		// Clears bInit when the system interrupts the service's feedback.
		bInit = false;
	}

}
