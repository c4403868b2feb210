/*
 * Main settings screen for flash alerts. On creation it ensures the flash_alarm and flash_app
 * tables exist and loads the stored settings into fields. It then binds checkboxes, a speed
 * slider, a flash-count dialog and start and end time pickers to those settings. Each control
 * writes its change back with an update that has no WHERE clause, so every row of flash_alarm
 * receives the same value. check_database1 must run before check_setting, and check_setting before
 * the views are filled, because the views and picker defaults start from the fields it sets. The
 * screen also shows a battery gauge from the battery broadcast and loads banner and interstitial
 * ads, and the back key and leave hint depend on the interstitial and on a stored preference.
 */
package com.jalsavio.android.callflicker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalsavio.android.callflicker.Database.MCRMDataBaseHelper;

import common.DefineValue;
import common.Utils2;

import java.util.List;

/**
 * Activity behind the main layout; it implements SurfaceHolder.Callback, but its three callbacks
 * below only log.
 */
@SuppressLint("NewApi")
@TargetApi(23)
public class FlashLightActivity extends Activity implements SurfaceHolder.Callback {
	
	public static final String ADMOB_NATIVE_UNIT_ID2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * Battery receiver created in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver bcrv;
	private Handler handler;
	/**
	 * Last battery percentage taken from the level extra; it is 0 when the extra is absent.
	 */
	private int level = 0;

	private TextView statusText;
	private TextView batteryTextView;
	private TextView batteryTextView2;
	private ImageView batteryImage;
	private Button alert_cnt_btn;
	private Button other_btn;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	/**
	 * Shared static interstitial, created and loaded in onCreate, shown by displayInterstitial and
	 * checked for isLoaded in onUserLeaveHint.
	 */
	public static InterstitialAd interstitialAd;		//전면광고
	TextView battery;
	TextView battery2;
	SeekBar seekBar;
	private CheckBox chkBox1;
	private CheckBox chkBox2;
	private CheckBox chkBox3;
	private List<String> list;
	
	public static Gallery gal;
	
	LinearLayout mDropdownFoldOutMenu;
	public static LinearLayout chk_line33;
	public static TextView app_cnt;
	
	int eHour;
	int eMinute;
	int sHour;
	int sMinute;
	/**
	 * Scratch output of UpdateNow: the zero-padded hour and minute of the last time it formatted,
	 * which both picker listeners copy right after calling it.
	 */
	String ssHour;
	String ssMinute;
	String eeHour;
	String eeMinute;
	
	/**
	 * Stored start and end hour and minute as two-digit strings, set by check_setting and by each
	 * picker listener; the pickers open on them through Integer.parseInt.
	 */
	String save_sHour;
	String save_sMinute;
	String save_eHour;
	String save_eMinute;
	
	MCRMDataBaseHelper mHelper;
	SQLiteDatabase db;
	Cursor cursor;
	ContentValues row;
	RadioGroup radio;
	
	MediaPlayer player;
	TextView textView1;
	/**
	 * Flash interval written by the slider; progress p gives (10 - p) * 100, so the range is 100
	 * to 1000.
	 */
	private int speed = 500;
	/**
	 * The save_ pair holds the times read from the table in HH:MM form; start_time and end_time
	 * hold the latest picker choice.
	 */
	String save_start_time,save_end_time,start_time,end_time;
	EditText start_time_edit,end_time_edit;
	
	String save_estimate_yn;
	
	/**
	 * Defaults that hold only until check_setting overwrites them with the values of the last row
	 * in flash_alarm.
	 */
	String recordcall="",call_gubun="Y",sms_gubun="N",alarm_gubun="N";
	/**
	 * Chosen flash count, 1 to 10 in the dialog, with 5 matching the default row.
	 */
	int alert_cnt = 5;
	/**
	 * Speed as read back from the table; the slider writes to speed instead, so this keeps the
	 * value that was loaded.
	 */
	int speed2 = 1;
	String mSdPath;
	
	private static final String DB_TABLE1 = "flash_alarm";
	private static final String DB_TABLE2 = "flash_app";

	private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;
	
	/**
	 * Registered in onCreate for screen on and off broadcasts and unregistered in onDestroy; it
	 * only logs, and with total 1 the random value is always 0.
	 */
	BroadcastReceiver screenOnOff = new BroadcastReceiver(){ 
		public static final String ScreenOff = "android.intent.action.SCREEN_OFF"; 
		public static final String ScreenOn = "android.intent.action.SCREEN_ON"; 

		@Override 
		public void onReceive(Context context, Intent intent) { 
			if (intent.getAction().equals(ScreenOff)) { 
				Log.e("check", "Screen Off");
				int total = 1; //숫자 갯수
				int randomNum = (int)(Math.random() * total);
				Log.e("check","randomNum: "+randomNum);
			}else if (intent.getAction().equals(ScreenOn)) { 
				Log.e("check", "Screen On");
				
			} 
		} 
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: the database is checked and read before any view is filled,
		// because the checkboxes, count button, slider, time fields and picker defaults all start
		// from the fields check_setting sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Log.i(getLocalClassName(), "onCreate!");
		
		// Create the interstitial.
		interstitialAd = new InterstitialAd(FlashLightActivity.this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		// Request that marks the emulator and one named device as test devices.
		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
		// Loading runs in the background; the listener only logs, and displayInterstitial shows
		// the ad later only once isLoaded is true.
		interstitialAd.loadAd(request);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("check", "onAdLoaded-success");
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
				Log.d("check", message);
			}
		});
		
		// Read once here; onBackPressed reads the preference again on every press.
		save_estimate_yn = Utils2.getStringFromPreferences(FlashLightActivity.this, DefineValue.PREF_NAME, DefineValue.KEY_ESTIMATE_YN);
		
		mHelper = new MCRMDataBaseHelper(this);
		// Readable handle kept in db; each handler replaces it with a writable one before
		// updating.
		db = mHelper.getReadableDatabase();
		
		check_database1();
		check_setting();

		// Click sound played by both checkboxes and by the other and alert_cnt buttons.
		player = MediaPlayer.create(this, R.raw.arrow);
		textView1 = (TextView) findViewById(R.id.textView1);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		Log.d("check", "여기-1");
		Log.d("check", "여기-5");
		batteryTextView = (TextView) findViewById(R.id.battery);
		batteryTextView2 = (TextView) findViewById(R.id.battery_text);
		batteryImage = (ImageView) findViewById(R.id.battery_image);
		Log.d("check", "여기-6");

		chkBox1 = (CheckBox) findViewById(R.id.checkbox1); 
		// Reflects the stored flag before the listener is attached, so this setChecked does not
		// write back or play the sound.
		if(call_gubun.equals("Y")){
			chkBox1.setChecked(true);
		}else{
			chkBox1.setChecked(false);
		}
		
		chkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				player.start();
				
				// The update has no WHERE clause, so it sets the call column in every row of
				// flash_alarm to Y or N.
				db = mHelper.getWritableDatabase();
	        	if (buttonView.getId()==R.id.checkbox1){
	        		if (isChecked){
	        			row = new ContentValues();
	        			row.put("call", "Y");
	        			db.update(DB_TABLE1, row, null, null);

						Toast.makeText(FlashLightActivity.this, "Call flash-alert was set", Toast.LENGTH_SHORT).show();
						
	        		}else{
	        			row = new ContentValues();
	        			row.put("call", "N");
	        			db.update(DB_TABLE1, row, null, null);
	        			Toast.makeText(FlashLightActivity.this, "Call flash-alert was set", Toast.LENGTH_SHORT).show();
	        		}
	        	}
				
			}
		});

		chkBox2 = (CheckBox) findViewById(R.id.checkbox2); 
		if(sms_gubun.equals("Y")){
			chkBox2.setChecked(true);
		}else{
			chkBox2.setChecked(false);
		}
		// Same pattern as checkbox1, writing Y or N to the sms column of every row.
		chkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				player.start();
				
				db = mHelper.getWritableDatabase();
	        	if (buttonView.getId()==R.id.checkbox2){
	        		if (isChecked){
	        			row = new ContentValues();
	        			row.put("sms", "Y");
	        			db.update(DB_TABLE1, row, null, null);

						Toast.makeText(FlashLightActivity.this, "SMS flash-alert was set", Toast.LENGTH_SHORT).show();
	        		}else{
	        			row = new ContentValues();
	        			row.put("sms", "N");
	        			db.update(DB_TABLE1, row, null, null);

						Toast.makeText(FlashLightActivity.this, "SMS flash-alert was set", Toast.LENGTH_SHORT).show();
	        		}
	        	}

			}
		});
	        	
		alert_cnt_btn = (Button) findViewById(R.id.alert_cnt);
		// Shows the stored count, for example 5 for a freshly created table.
		alert_cnt_btn.setText(Integer.toString(alert_cnt));
		
		app_cnt = (TextView) findViewById(R.id.app_cnt);
		other_btn = (Button) findViewById(R.id.other);
		chk_line33 = (LinearLayout) findViewById(R.id.chk_line33);
		
		gal = (Gallery) findViewById(R.id.gallery);
		// The adapter's item count drives the selection and visibility logic below.
		gal.setAdapter(new ImageAdapter2(this));
		// With more than four items the fifth one, index 4, is preselected.
		if(gal.getCount()>4){
			gal.setSelection(4);
		}
		
		// No items hides chk_line33; otherwise the count appears in brackets, so 3 items give "
		// [3]". app_cnt stays visible in both cases.
		if(gal.getCount() ==0){
			chk_line33.setVisibility(LinearLayout.GONE);
			app_cnt.setVisibility(LinearLayout.VISIBLE);
		}else{
			chk_line33.setVisibility(LinearLayout.VISIBLE);
			app_cnt.setVisibility(LinearLayout.VISIBLE);
			app_cnt.setText(" ["+Integer.toString(gal.getCount())+"]");
		}
		
		
		// This dialog is shown on every creation of the activity, independent of the checks below;
		// its close button only dismisses it.
		final Dialog msgDialog = new Dialog(this);
		msgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		msgDialog.setContentView(R.layout.dialog_access2);
    	
    	TextView summary = (TextView) msgDialog.findViewById(R.id.dialogTitle);
    	TextView description = (TextView) msgDialog.findViewById(R.id.display_content);
    	summary.setText(R.string.accessibility_summary);
		description.setText(R.string.accessibility_service_description);
			
		msgDialog.show();
		
		// 닫기 버튼 설정
		Button close = (Button) msgDialog.findViewById(R.id.close);
		// 닫기 버튼의 이벤트 등록
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				msgDialog.dismiss(); 
			}
		}); 
		
		
		
		//앱 설치가 하나도 없으면 접근설정 하지마라!
		if(gal.getCount()>0){
			Log.e("check", "NotificationService.isActive(): "+NotificationService.isActive());
			// The second dialog appears only when items exist and NotificationService reports
			// inactive; save opens the system accessibility settings and cancel just closes it.
			if(!NotificationService.isActive()){
				final Dialog msgDialog2 = new Dialog(this);
				msgDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				msgDialog2.setContentView(R.layout.dialog_access);
				msgDialog2.show();
				
				Button save = (Button) msgDialog2.findViewById(R.id.save);
		   	    Button cancel = (Button) msgDialog2.findViewById(R.id.cancel); 
		   	    
		   	    save.setOnClickListener(new View.OnClickListener() {
		   	           public void onClick(View v) {
	
		   	        		Intent localIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		   	        		startActivityForResult(localIntent, 0);
	
		   	        		msgDialog2.dismiss(); 
	
		   	           }
		   	    });
		   	    
		   	    cancel.setOnClickListener(new View.OnClickListener() {
		   	           public void onClick(View v) {
		   	        	   msgDialog2.dismiss(); 
		   	           }
		   	    });
			}
		}
		
		
		
		bcrv = new BroadcastReceiver(){   
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra yields 0, which falls into the lowest image band.
				level = intent.getIntExtra("level", 0);
				
				// Sets the resource text first and then appends to it, so level 73 shows that text
				// followed by 73%.
				batteryTextView.setText(R.string.batteryStatus);
				batteryTextView.setText(batteryTextView.getText() + String.valueOf(level) + "%");
				batteryTextView2.setText(String.valueOf(level) + "%");
				
				// Bands: above 90, 66 to 90, 36 to 65, 16 to 35, and 15 or less; for example,
				// level 40 picks battery_3.
				if(level > 90){
					batteryImage.setBackgroundResource(R.drawable.battery_1);
				}else if(level <= 90 && level > 65){
					batteryImage.setBackgroundResource(R.drawable.battery_2);
				}else if(level <= 65 && level > 35){
					batteryImage.setBackgroundResource(R.drawable.battery_3);
				}else if(level <= 35 && level > 15){
					batteryImage.setBackgroundResource(R.drawable.battery_4);
				}else if(level <= 15){
					batteryImage.setBackgroundResource(R.drawable.battery_5);
				}
				
			} 
		};

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver fires right away with the
		// current level as well as on later changes.
		this.registerReceiver(this.bcrv,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 


		
		// The inverse of speed = (10 - progress) * 100: speed2 500 gives progress 5.
		int chk_progress = 10 - (speed2/100);
		Log.d("check", "chk_progress:"+chk_progress);
		
		// Max and progress are set before the listener is attached, so showing the stored speed is
		// not written to the database. The stored speed changes only when the slider moves after
		// this point.
		seekBar.setMax(9);
		seekBar.setProgress(chk_progress);
		// Every progress step, including each step of a drag, writes the new speed to every row.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Progress 0 gives 1000 and 9 gives 100; progress 7 gives (10 - 7) * 100 = 300.
				speed = (10-progress)*100;
				Log.d("check", "speed: "+speed);
				
				db = mHelper.getWritableDatabase();
				row = new ContentValues();
				row.put("speed", speed);
				db.update(DB_TABLE1, row, null, null);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		
		start_time_edit = (EditText) findViewById(R.id.show_board_start_time_edit);
		end_time_edit = (EditText) findViewById(R.id.show_board_end_time_edit);
		// Stored times replace the layout's text only when they are non-null and non-empty.
		if(save_start_time!=null&&save_start_time.length()>0){
			start_time_edit.setText(save_start_time);
		}
		if(save_end_time!=null&&save_end_time.length()>0){
			end_time_edit.setText(save_end_time);
		}
		
		// Logs each time as an integer with the colon removed, so 23:59 becomes 2359; this needs
		// both values to be non-null and numeric.
		Log.d("check", "save_start_time_int:"+Integer.parseInt(save_start_time.replace(":", "")));
		Log.d("check", "save_end_time_int:"+Integer.parseInt(save_end_time.replace(":", "")));
		
		// 시작 시간 선택 버튼
		Button startBtn = (Button) findViewById(R.id.edateCalImage1);
		startBtn.setOnClickListener(new View.OnClickListener() {         
			public void onClick(View v) {
				// Opens on the stored start time in 12-hour mode; save_sHour "07" parses to 7.
				new TimePickerDialog(FlashLightActivity.this, sTimeSetListener, Integer.parseInt(save_sHour), Integer.parseInt(save_sMinute), false).show();
		 	}
		});
		
		// 종료 시간 선택 버튼
		Button endBtn = (Button) findViewById(R.id.edateCalImage2);
		endBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens on the stored end time, parsed the same way as the start time.
				new TimePickerDialog(FlashLightActivity.this, eTimeSetListener,  Integer.parseInt(save_eHour), Integer.parseInt(save_eMinute), false).show();
			}
		});
		
		// Loads the banner into the layout's AdView.
		getGoogleBanner2();
	        
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Unregistered in onDestroy together with bcrv.
		registerReceiver(screenOnOff, intentFilter);
 
	}
	
	/**
	 * Formats the picked time, copies UpdateNow's padded parts so the next picker opens there,
	 * shows the time in the field and writes start_time to every row.
	 */
	TimePickerDialog.OnTimeSetListener sTimeSetListener = new TimePickerDialog.OnTimeSetListener(){  
		@Override  
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) { 
			Log.e("check", "hourOfDay: "+hourOfDay);
			Log.e("check", "minute: "+minute);
			
			start_time = UpdateNow(hourOfDay, minute);
			// Must follow UpdateNow, which leaves the padded parts in ssHour and ssMinute; picking
			// 13:05 stores "13" and "05".
			save_sHour = ssHour;
			save_sMinute = ssMinute;
			start_time_edit.setText(start_time);
			
			db = mHelper.getWritableDatabase();
			row = new ContentValues();
			row.put("start_time", start_time);
			
			db.update(DB_TABLE1, row, null, null);
			Toast.makeText(FlashLightActivity.this, "start_time was set", Toast.LENGTH_SHORT).show();
		   }
	};
	
	/**
	 * Same steps as sTimeSetListener for the end time; it also reads ssHour and ssMinute, which
	 * UpdateNow fills for both pickers.
	 */
	TimePickerDialog.OnTimeSetListener eTimeSetListener = new TimePickerDialog.OnTimeSetListener(){  
		@Override  
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) { 
			
			Log.e("check", "hourOfDay: "+hourOfDay);
			Log.e("check", "minute: "+minute);
			
			end_time = UpdateNow(hourOfDay, minute);
			save_eHour = ssHour;
			save_eMinute = ssMinute;
			end_time_edit.setText(end_time);
			db = mHelper.getWritableDatabase();
			row = new ContentValues();
			row.put("end_time", end_time);
			db.update(DB_TABLE1, row, null, null);			

			Toast.makeText(FlashLightActivity.this, "end_time was set", Toast.LENGTH_SHORT).show();

		}
	};
	
	/**
	 * Zero-pads values below 10 and joins them with a colon, so 7 and 5 give 07:05 and 13 and 30
	 * give 13:30. As a side effect it stores the padded parts in ssHour and ssMinute.
	 */
	private String UpdateNow(int iHour, int iMinute) {
		if( iHour < 10 ) { ssHour = "0" + Integer.toString(iHour); }
		else ssHour = Integer.toString(iHour);
		if( iMinute < 10 ) { ssMinute = "0" + Integer.toString(iMinute);  }
		else ssMinute = Integer.toString(iMinute);

		return ssHour + ":" + ssMinute;
	}
	
	/**
	 * Maps the four AdRequest error codes to labels; any other code returns an empty string, so
	 * the log reads "onAdFailedToLoad ()".
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch(errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorReason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
				break;
		}
		return errorReason;
	}
	
	/**
	 * Ensures both tables exist. An existing flash_alarm whose stored CREATE statement lacks
	 * start_time gets start_time and end_time added, filled with the default 00:00 and 23:59 in
	 * the rows it holds, and an empty one gets the default row. A
	 * missing table is created with every column and the default row.
	 */
	public void check_database1(){
		SQLiteDatabase db2;
		// Counts tables named flash_alarm in sqlite_master; 0 means the table has never been
		// created.
		String sql = "SELECT count(*) FROM sqlite_master WHERE type = 'table' and name = 'flash_alarm'";
		
		db2 = mHelper.getReadableDatabase();
		cursor = db2.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			Log.d("check", "설정 count: " + cursor.getInt(0));
			if(cursor.getInt(0) != 0)
			{
				int add_setting=0;
				cursor.close();
				// A match on start_time in the stored CREATE text marks the newer schema; a count
				// of 0 means the two time columns must be added.
				cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE name='flash_alarm' AND sql LIKE '%start_time%' ", null);
				while(cursor.moveToNext()){
					add_setting = cursor.getInt(0);
				}
				cursor.close();
				Log.d("check", "add_setting: "+add_setting);
				if(add_setting==0){
					db2.execSQL("ALTER TABLE flash_alarm ADD COLUMN start_time TEXT ");
					db2.execSQL("ALTER TABLE flash_alarm ADD COLUMN end_time TEXT ");
					db2.execSQL("UPDATE flash_alarm SET start_time = ?, end_time = ?", new Object[] { "00:00", "23:59" });
				}
			
				//최초 설정값 입력
				cursor = db.rawQuery("SELECT count(*) FROM 'flash_alarm'", null);
				// The count query returns one row, so after the loop table_setting holds the
				// number of rows in flash_alarm.
				int table_setting=0;
				while(cursor.moveToNext()){
					table_setting = cursor.getInt(0);
				}
				cursor.close();
				if(table_setting==0){
					input_pw_database();
				}
			}
			else
			{
				db2 = mHelper.getWritableDatabase();
				cursor.close();
				// The create statement already includes start_time and end_time, so later runs
				// skip the ALTER branch; imsi1 and imsi2 are never read or written in this file.
				db2.execSQL("create table flash_alarm  (call TEXT,sms TEXT,alarm TEXT,alert_cnt INTEGER,speed INTEGER, start_time TEXT, end_time TEXT, imsi1 TEXT, imsi2 TEXT);");
				input_pw_database();
			}
			db2.close();
		}
		
		
		String sql2 = "SELECT count(*) FROM sqlite_master WHERE type = 'table' and name = 'flash_app'";
		db2 = mHelper.getReadableDatabase();
		cursor = db2.rawQuery(sql2, null);
		if (cursor.moveToFirst()) {
			Log.d("check", "설치앱테이블여부 count: " + cursor.getInt(0));
			// flash_app has one package_name column and is created empty; nothing in this file
			// inserts into it.
			if(cursor.getInt(0) == 0){
				db2 = mHelper.getWritableDatabase();
				db2.execSQL("create table flash_app  (package_name TEXT )");
			}
			cursor.close();
			db2.close();
		}
		
	}
	
	
	/**
	 * Inserts one row with call on, sms and alarm off, a count of 5, speed 500 and the whole-day
	 * window 00:00 to 23:59, which check_setting then reads on a fresh install. It closes mHelper
	 * afterwards; later calls to getReadableDatabase or getWritableDatabase reopen it.
	 */
	public void input_pw_database() {
		Log.d("check", "최초설정값 실행");

		db = mHelper.getWritableDatabase();
		row = new ContentValues();
		row.put("call", "Y");
		row.put("sms", "N");
		row.put("alarm", "N");
		row.put("alert_cnt", 5);
		row.put("speed", 500);
		row.put("start_time", "00:00");
		row.put("end_time", "23:59");
		db.insert(DB_TABLE1, null, row);
		Log.d("check", "input_db..");
		mHelper.close();

	}
	
	/**
	 * Reads every row of flash_alarm in order and keeps the last row's values, so the single
	 * default row sets all fields. A row must exist, which check_database1 guarantees before
	 * onCreate calls this.
	 */
	public void check_setting(){
		
		String sSql = "SELECT call, sms, alarm, alert_cnt, speed, start_time, end_time FROM 'flash_alarm'";
		cursor = mHelper.getReadableDatabase().rawQuery(sSql, null);
		
		while (cursor.moveToNext()) {
			call_gubun = cursor.getString(0);
			sms_gubun = cursor.getString(1);
			alarm_gubun = cursor.getString(2);
			alert_cnt = cursor.getInt(3);
			speed2 = cursor.getInt(4);
			save_start_time = cursor.getString(5);
			save_end_time = cursor.getString(6);
		}
		cursor.close();
		
		// Assumes HH:MM with the colon at index 2, as UpdateNow and the defaults write; "23:59"
		// splits into "23" and "59".
		save_sHour = save_start_time.substring(0, 2);
		save_sMinute = save_start_time.substring(3, 5);
		save_eHour = save_end_time.substring(0, 2);
		save_eMinute = save_end_time.substring(3, 5);
		
		Log.d("check","call_gubun:"+call_gubun);
		Log.d("check","sms_gubun:"+sms_gubun);
		Log.d("check","alarm_gubun:"+alarm_gubun);
		Log.d("check","alert_cnt:"+alert_cnt);
		Log.d("check","speed2:"+speed2);
		Log.e("check","save_start_time:"+save_start_time);
		Log.e("check","save_end_time:"+save_end_time);
		Log.e("check","save_sHour:"+save_sHour);
		Log.e("check","save_sMinute:"+save_sMinute);
		Log.e("check","save_eHour:"+save_eHour);
		Log.e("check","save_eMinute:"+save_eMinute);
		
	}

	
	/**
	 * Dispatches on the clicked view's id; ids other than the three handled here do nothing.
	 */
	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.other:
			player.start();
			
			Intent appIntent= new Intent(FlashLightActivity.this, AppInfoActivity.class);
			// Set before starting AppInfoActivity; while it is 1, onUserLeaveHint does not exit
			// the process.
			Value.chkHome=1;
			FlashLightActivity.this.startActivity(appIntent);
			break;
		case R.id.alert_cnt:		//alert_cnt
			player.start();
			final Dialog msgDialog = new Dialog(this);
			msgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			msgDialog.setContentView(R.layout.dialog4);
			msgDialog.show();
			
			final TextView alt1 = (TextView) msgDialog.findViewById(R.id.dropdown_alt1);
			final TextView alt2 = (TextView) msgDialog.findViewById(R.id.dropdown_alt2);
			final TextView alt3 = (TextView) msgDialog.findViewById(R.id.dropdown_alt3);
			final TextView alt4 = (TextView) msgDialog.findViewById(R.id.dropdown_alt4);
			final TextView alt5 = (TextView) msgDialog.findViewById(R.id.dropdown_alt5);
			final TextView alt6 = (TextView) msgDialog.findViewById(R.id.dropdown_alt6);
			final TextView alt7 = (TextView) msgDialog.findViewById(R.id.dropdown_alt7);
			final TextView alt8 = (TextView) msgDialog.findViewById(R.id.dropdown_alt8);
			final TextView alt9 = (TextView) msgDialog.findViewById(R.id.dropdown_alt9);
			final TextView alt10 = (TextView) msgDialog.findViewById(R.id.dropdown_alt10);
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's intrinsic size.
			Drawable chk_img = getResources().getDrawable(R.drawable.icn_dropdown_checked);
			chk_img.setBounds(0, 0, chk_img.getIntrinsicWidth(), chk_img.getIntrinsicHeight());
			
			Log.d("check", "chk_img-alert_cnt:"+alert_cnt);
			
			// Marks the stored count; a value outside 1 to 10 leaves every row unmarked.
			if(alert_cnt==1)
				alt1.setCompoundDrawables(null, null, chk_img, null); 
			else if(alert_cnt==2)
				alt2.setCompoundDrawables(null, null, chk_img, null); 
			else if(alert_cnt==3)
				alt3.setCompoundDrawables(null, null, chk_img, null); 
			else if(alert_cnt==4)
				alt4.setCompoundDrawables(null, null, chk_img, null); 
			else if(alert_cnt==5)
				alt5.setCompoundDrawables(null, null, chk_img, null); 
			else if(alert_cnt==6)
				alt6.setCompoundDrawables(null, null, chk_img, null);
			else if(alert_cnt==7)
				alt7.setCompoundDrawables(null, null, chk_img, null); 
			else if(alert_cnt==8)
				alt8.setCompoundDrawables(null, null, chk_img, null); 
			else if(alert_cnt==9)
				alt9.setCompoundDrawables(null, null, chk_img, null); 
			else if(alert_cnt==10)
				alt10.setCompoundDrawables(null, null, chk_img, null); 

			// The starting visibility comes from the dialog layout. When it is GONE the menu
			// animates open; otherwise closeDropdown runs, which also saves the current count.
			mDropdownFoldOutMenu = (LinearLayout) msgDialog.findViewById(R.id.dropdown_foldout_menu);
			if (mDropdownFoldOutMenu.getVisibility() == View.GONE) {
				Log.d("check", "응?-1");
				openDropdown();
			} else {
				Log.d("check", "응?-2");
				closeDropdown();
			}


			// Each row's listener sets the button text, moves the check mark to itself, sets
			// alert_cnt and only then calls closeDropdown, which saves alert_cnt. Reversing the
			// last two steps would save the previous count.
			alt1.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("1");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alert_cnt = 1;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			
			alt2.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("2");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alert_cnt = 2;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			
			alt3.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("3");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alert_cnt = 3;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			
			alt4.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("4");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alert_cnt = 4;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			
			alt5.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("5");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alert_cnt = 5;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			alt6.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("6");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alert_cnt = 6;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			alt7.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("7");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alert_cnt = 7;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			alt8.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("8");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alert_cnt = 8;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			alt9.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("9");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alert_cnt = 9;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			alt10.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					alert_cnt_btn.setText("10");
					alt1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt8.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					alt10.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_dropdown_checked, 0);
					alert_cnt = 10;
					closeDropdown();
					msgDialog.dismiss();
				}
			});
			
			
			break;
		// Offers to open this app's store page.
		case R.id.play3:
			
			final Dialog msgDialog3 = new Dialog(this);
			msgDialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
			msgDialog3.setContentView(R.layout.dialog_myapp);
			msgDialog3.show();
			
			Button save = (Button) msgDialog3.findViewById(R.id.save);
	   	    Button cancel = (Button) msgDialog3.findViewById(R.id.cancel); 
	   	    
	   	    save.setOnClickListener(new View.OnClickListener() {
	   	           public void onClick(View v) {

	   	        	 // If starting the market intent throws, for example when no app handles the
	   	        	 // market scheme, a toast appears instead; the dialog closes in either case.
	   	        	 try{
	   	        		Uri uri = Uri.parse("market://details?id=com.jalsavio.android.callflicker");
	   	        		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
	   	        		intent.setData(uri);
	   	        		startActivity(intent);
	   	        	 }catch(Exception e){
	   	        		Toast.makeText(FlashLightActivity.this, "이동실패 Play스토어에서 직접 업데이트 하셔야 합니다", Toast.LENGTH_SHORT).show();
	   	        	 }
	   	        	 msgDialog3.dismiss(); 

	   	           }
	   	    });
	   	    
	   	    cancel.setOnClickListener(new View.OnClickListener() {
	   	           public void onClick(View v) {
	   	        	   msgDialog3.dismiss(); 
	   	           }
	   	    });
			
			break;
		}
	}
	
	
	
	/**
	 * Grows the menu vertically from zero to full height over 500 ms; it does nothing if the menu
	 * is already visible.
	 */
	private void openDropdown() {
		if (mDropdownFoldOutMenu.getVisibility() == View.VISIBLE) { return; }
		Log.d("check", "응?-3");
		ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1);
		anim.setDuration(500);
		mDropdownFoldOutMenu.startAnimation(anim);
		Log.d("check", "응?-4");
		mDropdownFoldOutMenu.setVisibility(View.VISIBLE);
		Log.d("check", "응?-5");
	}
	
	/**
	 * Saves alert_cnt to every row and shows a toast, then shrinks the menu over 500 ms and hides
	 * it when the animation ends. If the menu is not visible it returns first, so neither the save
	 * nor the toast happens.
	 */
	private void closeDropdown() {
		if (mDropdownFoldOutMenu.getVisibility() != View.VISIBLE) { return; }
		ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0);
		
		Log.d("check", "alert_cnt: "+alert_cnt);
		db = mHelper.getWritableDatabase();
		row = new ContentValues();
		row.put("alert_cnt", alert_cnt);
		db.update(DB_TABLE1, row, null, null);

		Toast.makeText(FlashLightActivity.this, "Flash count was set", Toast.LENGTH_SHORT).show();
		
		anim.setDuration(500);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) {
				// Hiding waits for the animation's end so that the shrink is drawn before the view
				// disappears.
				mDropdownFoldOutMenu.setVisibility(View.GONE);
				
			}
		});
		mDropdownFoldOutMenu.startAnimation(anim);
	}

	/**
	 * Both the window for a second back press and the delay before the posted finish, in
	 * milliseconds.
	 */
	private final long	FINISH_INTERVAL_TIME = 2000;
	/**
	 * Time of the last back press that took the ad branch; 0 until the first one.
	 */
	private long		backPressedTime = 0;
	
	@Override
	public void onBackPressed() {
		
		 save_estimate_yn = Utils2.getStringFromPreferences(FlashLightActivity.this, DefineValue.PREF_NAME, DefineValue.KEY_ESTIMATE_YN);
		
		 long tempTime = System.currentTimeMillis();
		 long intervalTime = tempTime - backPressedTime;
			
		 Log.d("check", "save_estimate_yn:"+save_estimate_yn);
		 
		 if(save_estimate_yn==null||save_estimate_yn.length()==0){
			 startActivity(new Intent(FlashLightActivity.this, ShowAdmob.class));
			 this.finish();
		 }else{
			 // Example: a first press at 10000 with backPressedTime 0 gives 10000, outside the
			 // window; a second press at 11500 gives 1500 and exits. The 0 <= check rejects
			 // negative gaps caused by a clock set back.
			 if ( 0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime )
		    {
		        super.onBackPressed();
		    }
			else
		    {
				//전면광고 노출
				int total = 2; //숫자 갯수
				// randomNum is only logged; with total 2 it is 0 or 1.
				int randomNum = (int)(Math.random() * total);
				Log.e("check","randomNum: "+randomNum);
				displayInterstitial();
				
		        backPressedTime = tempTime;
		    	
		        // The no-argument Handler binds to the looper of the calling thread, which here is
		        // the UI thread, so finish runs there.
		        Handler mHandler = new Handler();
		        mHandler.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		        		Log.d("check", "2초대기..");
		        		finish();
		            }
		        }, FINISH_INTERVAL_TIME);
		        Toast.makeText(getApplicationContext(), getText(R.string.onback), Toast.LENGTH_SHORT).show();
		        
		    }
		 }
	}
	
	//전면광고 보여주기
	public void displayInterstitial() {
		// Shows nothing if the ad has not finished loading.
		Log.d("check", "displayInterstitial...1");
		if (interstitialAd.isLoaded()) {
			Log.d("check", "displayInterstitial...2");
			interstitialAd.show();
		}
	}
	
	
	@Override
	protected void onResume() {
		Log.i(getLocalClassName(), "onResume!");

		
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i(getLocalClassName(), "onPause!");
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		Log.i(getLocalClassName(), "onDestroy!");
		// Unregisters both receivers registered in onCreate and releases the click-sound player
		// before the superclass call.
		unregisterReceiver(this.bcrv);
		unregisterReceiver(this.screenOnOff);
		if (player != null) player.release();
		
		super.onDestroy();
	}

	@Override
	protected void onUserLeaveHint() {
		Log.e("check", "Home Button Touch");
		Log.e("check", "Value.chkHome: "+Value.chkHome);
		super.onUserLeaveHint();

		// When the interstitial has loaded and Value.chkHome is 0, System.exit ends the whole
		// process after the leave hint. If the ad has not loaded or chkHome is not 0, nothing else
		// happens.
		if(interstitialAd.isLoaded()){
			if(Value.chkHome==0)
			System.exit(0);
		}
		
	}
	

	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) { 
		// The SurfaceHolder callbacks only log.
		Log.i(getLocalClassName(), "surfaceChanged!"); 
	
	}
	
	public void surfaceCreated(SurfaceHolder holder) { 
		Log.i(getLocalClassName(), "surfaceCreated!"); 
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) { 
		Log.i(getLocalClassName(), "surfaceDestroyed!");
	
	}
	
	private void getGoogleBanner2() {
		// Loads a banner into the AdView with the id mainLayout, using the same test-device
		// request setup as the interstitial.
		AdView adView = (AdView)this.findViewById(R.id.mainLayout);
			AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
			adView.loadAd(adRequest2);		
	}
	
	
}
