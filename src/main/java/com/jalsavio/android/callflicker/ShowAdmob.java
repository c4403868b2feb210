/*
 * Shows a title-less dialog with three buttons and a banner ad on top of the main_admob layout,
 * and closes the activity whenever that dialog is dismissed. The download button saves a flag
 * through Settings2 and opens the app's store listing. The cancel button opens FlashLightActivity,
 * and the exit button only closes. Every button dismisses the dialog, so the dismiss listener's
 * finish() always runs after any choice.
 */
package com.jalsavio.android.callflicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import common.Settings2;

public class ShowAdmob extends Activity {

	private InterstitialAd interstitial;
	WebView mWeb; // 웹뷰 객체선언
	Dialog msgDialog2; // 다이어로그창

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_admob);

        // The buttons and the ad view are looked up in the dialog, not the activity, so this
        // setContentView must come before those lookups.
        msgDialog2 = new Dialog(this);
		msgDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		msgDialog2.setContentView(R.layout.dialog_myapp);
		msgDialog2.show();

		Button btn_download = (Button) msgDialog2.findViewById(R.id.save);
		Button btn_cancel = (Button) msgDialog2.findViewById(R.id.cancel);
		Button btn_exit = (Button) msgDialog2.findViewById(R.id.finish);

		btn_download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is saved before the store is opened, so it is recorded even when the
				// launch below fails.
				Settings2.saveUserData3(ShowAdmob.this, "YES");
				try {
					Uri uri = Uri.parse("market://details?id=com.jalsavio.android.callflicker");
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					i.setData(uri);
					startActivity(i);
				} catch (Exception e) {
					// startActivity throws when no installed app handles the market: scheme; the
					// user then only gets this toast.
					Toast.makeText(ShowAdmob.this, "\ufffd\ub300\ufffd\ufffd\ufffd\u317d\ufffd\ufffd Play\ufffd\u317d\ufffd\ufffd\ufffd\ub301\ufffd\ufffd\ufffd\ufffd \uf9de\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\uacd7\ufffd\ub304\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u2478\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				}

				// Dismissing also fires the dismiss listener, which finishes this activity.
				msgDialog2.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				msgDialog2.dismiss();
				// The dismiss above already triggers finish(), so this activity is not left behind
				// FlashLightActivity.
				startActivity(new Intent(ShowAdmob.this, FlashLightActivity.class));

			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				msgDialog2.dismiss();
				finish();
			}
		});

     	// This has to run after the dialog's layout is set, because the banner view lives inside
     	// the dialog.
     	getGoogleBanner2();

     	// 다이어로그가 닫히면 액티비티 종료
     	msgDialog2.setOnDismissListener(new DialogInterface.OnDismissListener(){
     		// Dismiss event
     		public void onDismiss(DialogInterface arg0) {
     			//액티비티 화면 안보여줌...
     			Log.d("check", "\ufffd\ufffd\ufffd\ufffd\ufffd\u30ed\ufffd\ufffd\u5ac4\ufffd \ufffd\uba84\ufffd\ufffd...");
     			// The dialog is cancelable, and cancelling it with the back key also goes through
     			// dismiss and ends up here.
     			finish();
     		}
     	});

	}

 	/**
 	 * Finishes the activity and then kills the app's whole process when the back button view is
 	 * clicked; other ids are ignored.
 	 */
 	public void mOnClick(View v) {
 		switch (v.getId()) {
 		case R.id.btnback://프로그램 종료
 			finish();
 			android.os.Process.killProcess(android.os.Process.myPid());
 			break;
 		}
 	}

	private void getGoogleBanner2(){

		AdView adView2 = (AdView)msgDialog2.findViewById(R.id.mainLayout2);
		// The emulator and the listed device are registered as test devices so that they get test
		// ads instead of live ones.
		AdRequest adRequest2 = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID2")
				.build();
		
		adView2.loadAd(adRequest2);
	}

	 /********************************************************************/
	 /** 내부클래스 **************************************************************/
	 /********************************************************************/
	

	class MyWebClient extends WebViewClient // override
	{
		/**
		 * Loads each link in the same WebView and returns true, so navigation never leaves it for
		 * another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}
	}

}
