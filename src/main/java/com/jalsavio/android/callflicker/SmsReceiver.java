/*
 * Makes the camera flash blink when an SMS arrives, if the stored settings allow it. On each
 * broadcast it ensures the flash_alarm table exists (inserting a default row on first use), loads
 * the settings and checks the current time against the configured window. If SMS alerts are on and
 * no run is active (DefineValue.FLICKER_CNT is 0), it opens the camera, switches it to torch mode
 * and starts a FlickerThread2. Static state ties the parts together: the camera in DefineValue,
 * param, flashModes, alert_cnt, chk_count and flickerThread. turnOff counts calls in chk_count and
 * ends the run once alert_cnt is reached.
 */
package com.jalsavio.android.callflicker;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.jalsavio.android.callflicker.Database.MCRMDataBaseHelper;

import common.DefineValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class SmsReceiver extends BroadcastReceiver {

	/**
	 * Set only in startFlicker; turnOn reads it without a null check, so startFlicker must have
	 * run first.
	 */
	private static Camera.Parameters param;
	/**
	 * Null when the camera reports no flash modes, in which case turnOn changes nothing.
	 */
	private static List<String> flashModes;
	private static final String DB_TABLE1 = "flash_alarm";
	Context context;
    TelephonyManager telephony;
    MCRMDataBaseHelper mHelper;
    SQLiteDatabase db;
    Cursor cursor;
    ContentValues row;
    String result1 = "";
    int result2 = 9;
    MyPhoneStateListener phoneStateListener;
    int sdk_ver;
    /**
     * Static so the static turnOff can stop the run, and so a later receiver instance still sees
     * the thread of a run already in progress.
     */
    private static FlickerThread2 flickerThread = null;
    TimerTask second;
	private List<String> list;

    String call_gubun = "Y";
    String sms_gubun = "N";
    String alarm_gubun = "N";
    int speed2;
    /**
     * Static because the static turnOff uses it as the blink limit; filled by check_setting.
     */
    static int alert_cnt;
    String start_time = "00:00";
    String end_time = "23:59";
    int time_yn = 0;
    String device_flag;
    /**
     * Counts turnOff calls across instances and is reset to 0 when it reaches alert_cnt.
     */
    static int chk_count = 0;
    
    String current_time;
    int run_cnt = 0;
    
    Camera.Size size;
    
    /**
     * Blinks alert_cnt times with speed2 ms on and speed2 ms off, only when SMS alerts are on and
     * the time is inside the window; alert_cnt 3 and speed2 500 take about 3 s.
     */
    private Runnable StartRecord2 = new Runnable() {
        public void run() {
        	if(sms_gubun.compareTo("Y")==0 && time_yn==1) {
        		Log.d("check", "time_yn2: "+time_yn);
        		turnOff();
				
				for(int i=0; i< alert_cnt; i++)
				{
					Log.e("check", "\u81fe\uba84\ufffd\ufffd-\u6e90\ufffd\u8adb\ufffd~ alert_cnt: "+ alert_cnt);
					try
					{
						Log.e("check", "\u81fe\uba84\ufffd\ufffd-\ufffd\ufffd\u8033\ufffd\u6e72\ufffd \ufffd\ufffd\ufffd\ufffd~");
						turnOn();
						Thread.sleep(speed2);
						Log.e("check", "\u81fe\uba84\ufffd\ufffd-\ufffd\ufffd\ufffd\ufffd\u6e72\ufffd \ufffd\ufffd\ufffd\ufffd~");
						turnOff();
						Thread.sleep(speed2);
					}catch(InterruptedException e){e.printStackTrace();}
				}

				DefineValue.camera.stopPreview();
				DefineValue.camera = null;

        	}
        }
    };
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Kept for the toast in startFlicker and for the service lookups in MyPhoneStateListener.
		this.context = context;
		
		sdk_ver = Build.VERSION.SDK_INT;
		
		phoneStateListener = new MyPhoneStateListener();
        telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // A new listener is registered on every broadcast; it only logs a ringing state.
        telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        
        mHelper = new MCRMDataBaseHelper(context);
        db = mHelper.getReadableDatabase();
        // The table check has to run before check_setting, which selects from that table.
        check_database1();
		check_setting();
		
		long now = System.currentTimeMillis(); 
		Date date = new Date(now);
		// HHmm turns 09:15 into "0915", which parseInt reads as 915.
		SimpleDateFormat CurTimeFormat = new SimpleDateFormat("HHmm"); 
		current_time = CurTimeFormat.format(date);
		Log.d("check", "current_time:"+current_time);
		
		// Times are compared as HHmm integers: "08:30" becomes 830, so 09:15 (915) falls inside
		// 08:30-18:00. Both ends are inclusive. When start is later than end, e.g. 22:00-06:00, no
		// time matches. With no settings row yet, the window is 00:00-23:59.
		if(Integer.parseInt(current_time) >= Integer.parseInt(start_time.replace(":", "")) && Integer.parseInt(current_time) <= Integer.parseInt(end_time.replace(":", "")))
			time_yn = 1;
		else
			time_yn = 0;
		
		Log.d("check", "\u6e90\ufffd\u8adb\ufffd\ufffd\u317d\ufffd\ufffd\ufffd\ufffd speed2:"+speed2);
		Log.d("check", "\u6e90\ufffd\u8adb\ufffd\ufffd\u317d\ufffd\ufffd\ufffd\ufffd alert_cnt:"+alert_cnt);
		Log.d("check", "start_time: "+start_time);
		Log.d("check", "end_time: "+end_time);
		Log.d("check", "time_yn1: "+time_yn);
        
		if(Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())){
			Log.d("check", "onReceive-out-outgoing="+intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		}
		// Only an SMS broadcast can start the flash; an outgoing call is only logged above.
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			Log.e("check", "\u81fe\uba84\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd DefineValue.FLICKER_CNT: "+DefineValue.FLICKER_CNT);
			// FLICKER_CNT is the busy flag: it is set to 1 when a run starts and put back to 0 by
			// turnOff or onDestroy, so an SMS that arrives during a run is ignored.
			if(sms_gubun.compareTo("Y")==0 && time_yn == 1 && DefineValue.FLICKER_CNT==0){
				
				if(DefineValue.camera == null)
				{
					try
					{	
						// If opening throws, for example because another app holds the camera, the
						// camera stays null and the check below starts nothing.
						DefineValue.camera = Camera.open();

					}catch(Exception e){Log.e("check", "\u81fe\uba84\ufffd\ufffd-\u79fb\ub300\ufffd\ufffd\ufffd \ufffd\u317d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd..1");}
				}
				else
				{
					// An existing handle is stopped and released so the run starts on a freshly
					// opened camera.
					DefineValue.camera.setPreviewCallback(null);
					DefineValue.camera.stopPreview();
					DefineValue.camera.release();
					DefineValue.camera = null;
					
					DefineValue.camera = Camera.open();
				}
	            
	            // Checked again because the open above can fail.
	            if(DefineValue.camera != null && DefineValue.FLICKER_CNT==0) {
	            	DefineValue.FLICKER_CNT = 1;
	            	// Drops any earlier thread reference before a new thread is created.
	            	stopFlicker();
	            	startFlicker();
	            }
			}
			
		}
	}
	private void startFlicker() {

		// turnOn and turnOff later mutate this same object and push it back with setParameters.
		param = DefineValue.camera.getParameters();
		Log.e("check", "param:"+param.getFlashMode());
		// Torch mode and the preview are started before the support check, so an unsupported
		// device only gets the toast and the thread still starts.
		param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		DefineValue.camera.setParameters(param);
		DefineValue.camera.startPreview();
		
		// flashModes and list hold the same supported list; flashModes is the static copy that
		// turnOn reads.
		flashModes = param.getSupportedFlashModes();
        
		list = param.getSupportedFlashModes();
		// getSupportedFlashModes returns null on devices with no flash: not supported either.
		if (list == null || !list.contains(Camera.Parameters.FLASH_MODE_TORCH)){
			Toast.makeText(context, "Not supported device.", Toast.LENGTH_SHORT).show();
		}
	      	     			
		flickerThread = new FlickerThread2();
		Log.e("check", "\u81fe\uba84\ufffd\ufffd-\ufffd\u0448\ub9b0\ufffd\u317b\ufffd\ufffd? flickerStart..");
		flickerThread.setFlickerRun();
		// The blink interval is speed2 from settings, in milliseconds as used by the sleeps in
		// this class.
		flickerThread.setFlickerSpeed(speed2);
		new Thread(flickerThread).start();
	}
	/**
	 * Tells the running thread to stop and drops the reference; it does nothing when no run
	 * exists.
	 */
	private void stopFlicker() {
		if(flickerThread != null) {
			flickerThread.setFlickerStop();
			Log.e("check", "\u81fe\uba84\ufffd\ufffd-\ufffd\u0448\ub9b0\ufffd\u317b\ufffd\ufffd? flickerStop..");
			flickerThread = null;
		}
	}

	/**
	 * Blinks on the calling thread, blocking it for alert_cnt × 2 × speed2 ms (5 × 2 × 200 = 2000
	 * ms), then releases the camera.
	 */
	void startFlash()
	{
		for(int i=0; i< alert_cnt; i++)
		{
			Log.d("check", "\u6e90\ufffd\u8adb\ufffd~");
			turnOn();
			
			try
			{
				Thread.sleep(speed2);
			}catch(InterruptedException e){e.printStackTrace();}
			
			turnOff();
			
			try
			{
				Thread.sleep(speed2);
			}catch(InterruptedException e){e.printStackTrace();}
		}
		
		DefineValue.camera.stopPreview();
		DefineValue.camera.release();
		DefineValue.camera = null;
		
	}
	
	/**
	 * Acts only when the current mode is OFF. It prefers torch mode and falls back to
	 * FLASH_MODE_ON, and the change reaches the hardware only while a camera is still open.
	 */
	public static void turnOn() {
		if (param.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
			
			if (flashModes != null) {

				if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					Log.e("check", "\u81fe\uba84\ufffd\ufffd-turnOn \ufffd\u0448\ub9b0-1");
					param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					Log.e("check", "turnOn-param:"+param);
					if (DefineValue.camera != null) {
						DefineValue.camera.setParameters(param);
						
					}
					Log.e("check", "turnOn-3");

				} else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)){
					Log.e("check", "\u81fe\uba84\ufffd\ufffd-turnOn \ufffd\u0448\ub9b0-2");
					param.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

					if (DefineValue.camera != null) {
						DefineValue.camera.setParameters(param);
					}
				}
				
			}
			
			
		}
	}
	
	
	/**
	 * TORCH is switched to OFF and applied to the camera, while ON is switched to OFF only in
	 * param. Every call with a non-null param counts as one blink, even if the mode was already
	 * OFF.
	 */
	public static void turnOff() {
		
		if(param != null){
			
			Log.e("check", "Camera.Parameters.FLASH_MODE_TORCH: "+Camera.Parameters.FLASH_MODE_TORCH);
			Log.e("check", "param.getFlashMode(): "+param.getFlashMode());
			
			if (param.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
				Log.e("check", "\u81fe\uba84\ufffd\ufffd-turnOff \ufffd\u0448\ub9b0-1");
				param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			
				Log.e("check", "\u81fe\uba84\ufffd\ufffd-turnOff-param:"+param);
				
				if (DefineValue.camera != null) {
					DefineValue.camera.setParameters(param);
				}
			}else if(param.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON)) {
				Log.e("check", "\u81fe\uba84\ufffd\ufffd-turnOff \ufffd\u0448\ub9b0-2");
				param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			
			// 지정 횟수만큼 깜빡이면 플리커 종료 후 카메라 해제
			chk_count++;
			// With alert_cnt 3, the third call ends the run; when alert_cnt is 0 or less, the
			// first call ends it.
			if(chk_count >= alert_cnt)
			{
				if(flickerThread != null) {
					flickerThread.setFlickerStop();
					Log.d("check", "\u81fe\uba84\ufffd\ufffd-\ufffd\u0448\ub9b0\ufffd\u317b\ufffd\ufffd? flickerStop..");
					flickerThread = null;
				}
				chk_count = 0;
				// Resetting the busy flag lets the next SMS start a new run.
				DefineValue.FLICKER_CNT = 0;
	            if(DefineValue.camera != null) {
		            Log.e("check", "\u81fe\uba84\ufffd\ufffd-\u6e90\ufffd\u8adb\ufffd\ufffd\ufffd\u91ab\ufffd\u7337\ufffd..camera\u5a9b\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd..");
					DefineValue.camera.setPreviewCallback(null);
					DefineValue.camera.stopPreview();
					DefineValue.camera.release();
					DefineValue.camera = null;
	            }
			}
		}
	
	}
	
	/**
	 * BroadcastReceiver has no onDestroy callback, so this runs only when called directly, and
	 * only with an open camera.
	 */
	void onDestroy() {
		Log.e("check", "SmsReceiver-onDestroy\ufffd\ufffd\ufffd\ufffd~");
		DefineValue.FLICKER_CNT = 0;
		
		DefineValue.camera.setPreviewCallback(null);
		DefineValue.camera.stopPreview();
		DefineValue.camera = null;

    }
  	/*******************************************************************************
	 * 메소드명 : check_database1
	 * 기능설명 : 데이터베이스 테이블이 생성되었는지 확인할 메소드 입니다
	 *******************************************************************************/
	public void check_database1(){
		
	    SQLiteDatabase db2 = mHelper.getReadableDatabase();
		
		// Counts the tables with that name in sqlite_master, giving 0 or 1.
		String sql = "SELECT count(*) FROM sqlite_master WHERE type = 'table' and name = '"+DB_TABLE1+"'";

	    cursor = db2.rawQuery(sql,null);
	      
	    if(cursor.moveToFirst())
	    {
	    	Log.d("check", "\ufffd\u317c\ufffd\ufffd count: "+cursor.getInt(0));
	    	if(cursor.getInt(0) == 0)
	    	{//데이터 테이블이 없을시
		    	db2 = mHelper.getWritableDatabase();
		         
		        db2.execSQL("create table "+DB_TABLE1+"  (" +
		        		"call TEXT," +
		        		"sms TEXT," +
		        		"alarm TEXT," +
		        		"alert_cnt INTEGER," +
		        		"speed INTEGER," +
		        		" start_time TEXT," +
		        		" end_time TEXT," +
		        		" imsi1 TEXT," +
		        		" imsi2 TEXT" +
		        		");");
		        //입력메소드 호출
		        input_pw_database();
	    	}
	        // count(*) always returns one row, so this branch always runs.
	        db2.close();
		}
	    cursor.close();
	}
	
	/*******************************************************************************
	 * 메소드명 : input_pw_database
	 * 기능설명 : 기본 설정값을 데이터베이스에 입력하는 메소드
	 *******************************************************************************/
	public void input_pw_database()
	{
		Log.d("check", "\uf9e4\ufffd\u73e5\ufffd\ufffd\u317c\ufffd\ufffd\u5a9b\ufffd \ufffd\u317d\ufffd\ufffd");
		// The default row stores call Y, sms N, alarm N, speed 5 and a full-day window; alert_cnt
		// and the imsi columns are left null.
		db = mHelper.getWritableDatabase();
				
		row = new ContentValues();
				
		row.put("call", "Y");
		row.put("sms", "N");
		row.put("alarm", "N");
		row.put("speed", 5);
		row.put("start_time", "00:00");
		row.put("end_time", "23:59");
		
		db.insert(DB_TABLE1, null, row);//삽입
		Log.d("check", "input_db..");
		mHelper.close();
				
	}
	
	public void check_setting(){
		
		// Every row is read and the last one wins. With no rows, the field defaults stay in place:
		// sms "N", a full-day window, speed2 0 and alert_cnt unchanged.
		cursor = mHelper.getReadableDatabase().rawQuery("SELECT call, " +
				"sms," +
				"alarm," +
				"speed," +
				"alert_cnt," +
				" start_time," +
				" end_time" +
				" FROM '"+DB_TABLE1+"'", null);
		
        while(cursor.moveToNext()){
        	call_gubun = cursor.getString(0);
        	sms_gubun = cursor.getString(1);
        	alarm_gubun = cursor.getString(2);
        	speed2 = cursor.getInt(3);
        	alert_cnt = cursor.getInt(4);
        	
        	start_time = cursor.getString(5);
        	end_time = cursor.getString(6);
        }		
        cursor.close();
        // Closing the helper also closes the handle opened in onReceive.
        mHelper.close();

		Log.d("check", "call_gubun:"+call_gubun);
		Log.d("check", "sms_gubun:"+sms_gubun);
		Log.d("check", "alarm_gubun:"+alarm_gubun);
		Log.d("check", "speed2:"+speed2);
		Log.d("check", "alert_cnt:"+alert_cnt);
		Log.d("check", "start_time:"+start_time);
		Log.d("check", "end_time:"+end_time);
	}
	/**
	 * Logs the uncaught throwable, then rethrows it if it is a RuntimeException or Error; other
	 * throwables are only logged.
	 */
	class ExceptionHandler implements Thread.UncaughtExceptionHandler {
		
		// 실행중인 스레드 FC중지를 감지하기 위한 클래스 입니다
	
	    @Override
	    public void uncaughtException(Thread thread, Throwable ex) {
	        
	        Log.e("phonebook", "uncaught_exception_handler: uncaught exception in thread " + thread.getName(), ex);
	        
	        if (ex instanceof RuntimeException) {
	                throw (RuntimeException) ex;
	        } else if (ex instanceof Error) {
	                throw (Error) ex;
	        }
	
	    }

	}
	/**
	 * Reacts only to the ringing state, and only by logging it.
	 */
	class MyPhoneStateListener extends PhoneStateListener{
		  @Override
		  public void onCallStateChanged(int state, String incomingNumber) {
		   switch(state){
		     case TelephonyManager.CALL_STATE_RINGING: // 전화가울리고있을때
		    	 	Log.d("check", "incomingNumber:"+incomingNumber);
		      Log.d("check", "TelephonyReceive-state:"+state);
		      	Log.d("check", "\ufffd\ufffd\ufffd\ufffd\u8e30\u2465\ufffd\uba83\u251d\ufffd\u317c\ufffd\ub301\ufffd\ufffd\ufffd\ufffd..jjjj");
   
		      break;
		     default:
		      break;
		   }
		  }
		  
		  /**
		   * Scans up to 50 running services and returns true at the first one whose class name
		   * matches.
		   */
		  public boolean isRunningMemoService(){ 
	    	    
	          ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	          
	          // 현재 실행중인 서비스의 목록을 가져옴.
	          List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(50);
	          
	          // 실행된 서비스의 갯수만큼 loop문을 실행
	          for(int i=0;i<rs.size(); i++){
	              ActivityManager.RunningServiceInfo rsi = rs.get(i);
	              Log.d("crm", rsi.service.getPackageName());
	              // 실행중인 서비스의 클래스명이 찾는 클래스명과 같은지 확인한다.
	              if(rsi.service.getClassName().equals("com.jalsavio.android.mobilecrm.FifthTab.RecordCallService")){
	                  return true;
	              }                
	          }
	          return false;
	        }

		  /**
		   * Same scan as isRunningMemoService, matching a different class name.
		   */
		  public boolean isRunningRecordService(){ 
			  
			  ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			  
			  // 현재 실행중인 서비스의 목록을 가져옴.
			  List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(50);
			  
			  // 실행된 서비스의 갯수만큼 loop문을 실행
			  for(int i=0;i<rs.size(); i++){
				  ActivityManager.RunningServiceInfo rsi = rs.get(i);
				  Log.d("crm", rsi.service.getPackageName());
				  // 실행중인 서비스의 클래스명이 찾는 클래스명과 같은지 확인한다.
				  if(rsi.service.getClassName().equals("com.jalsavio.android.mobilecrm.StartPhoneMemoService")){
					  return true;
				  }                
			  }
			  return false;
		  }

	}
}
