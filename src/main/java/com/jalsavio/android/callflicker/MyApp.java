/*
 * An activity that shows the myapp layout and reacts to taps routed to mOnClick. One button closes
 * the screen. Each other button opens a store listing through a market: URI and an ACTION_VIEW
 * intent. If launching fails, a short toast appears instead of a crash.
 */
package com.jalsavio.android.callflicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

public class MyApp extends Activity{

	WebView mWeb;
	Button back_button;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myapp);
	}
	
	/**
	 * Keeps link navigation inside the given WebView: it loads the URL itself and returns true, so
	 * the system does not hand the link to another app.
	 */
	class MyWebClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Public, returns void and takes one View, which is the signature a layout's android:onClick
	 * attribute needs to reach it. The tapped view's id selects the case. An id not listed matches
	 * no case, so the tap does nothing.
	 */
	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// Closes this activity and returns to whatever lies beneath it on the back stack.
			finish();
			break;
		case R.id.button1:
			try {
				// The market: scheme is resolved only by an installed store app. Without one,
				// startActivity throws ActivityNotFoundException, which lands in the catch below.
				Uri mStoreUri = Uri.parse("market://details?id=com.jalsavio.android.flashlight");
				
				Intent mCallIntent2 = new Intent(Intent.ACTION_VIEW, mStoreUri);
				mCallIntent2.setData(mStoreUri);
				startActivity(mCallIntent2);
			} catch (Exception e) {
				// Any exception from parsing or launching ends here, so a tap never crashes the
				// activity and the user only sees a short message.
				Toast.makeText(this, "\ufffd\ub300\ufffd\ufffd\ufffd\u317d\ufffd\ufffd Play\ufffd\u317d\ufffd\ufffd\ufffd\ub301\ufffd\ufffd\ufffd\ufffd \uf9de\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\uacd7\ufffd\ub304\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u2478\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}
			break;
		// Same pattern as button1; only the package id in the URI differs. button6, button2,
		// button3 and button4 follow it too.
		case R.id.button5:
			try {

				Uri mStoreUri = Uri.parse("market://details?id=com.jalsavio.android.callrecording3");
				Intent mCallIntent2 = new Intent(Intent.ACTION_VIEW, mStoreUri);
				mCallIntent2.setData(mStoreUri);
				startActivity(mCallIntent2);
			} catch (Exception e) {
				Toast.makeText(this, "\ufffd\ub300\ufffd\ufffd\ufffd\u317d\ufffd\ufffd Play\ufffd\u317d\ufffd\ufffd\ufffd\ub301\ufffd\ufffd\ufffd\ufffd \uf9de\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\uacd7\ufffd\ub304\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u2478\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button6:
			try {

				Uri mStoreUri = Uri.parse("market://details?id=com.jalsavio.android.voicerecordinglite");
				Intent mCallIntent2 = new Intent(Intent.ACTION_VIEW, mStoreUri);
				mCallIntent2.setData(mStoreUri);
				startActivity(mCallIntent2);
			} catch (Exception e) {
				Toast.makeText(this, "\ufffd\ub300\ufffd\ufffd\ufffd\u317d\ufffd\ufffd Play\ufffd\u317d\ufffd\ufffd\ufffd\ub301\ufffd\ufffd\ufffd\ufffd \uf9de\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\uacd7\ufffd\ub304\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u2478\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button2:
			try {

				Uri mStoreUri = Uri.parse("market://details?id=com.jalsavio.android.searchsong");
				Intent mCallIntent2 = new Intent(Intent.ACTION_VIEW, mStoreUri);
				mCallIntent2.setData(mStoreUri);
				startActivity(mCallIntent2);
			} catch (Exception e) {
				Toast.makeText(this, "\ufffd\ub300\ufffd\ufffd\ufffd\u317d\ufffd\ufffd Play\ufffd\u317d\ufffd\ufffd\ufffd\ub301\ufffd\ufffd\ufffd\ufffd \uf9de\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\uacd7\ufffd\ub304\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u2478\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button3:
			try {

				Uri mStoreUri = Uri.parse("market://details?id=com.jalsavio.android.mlbmaster");
				Intent mCallIntent2 = new Intent(Intent.ACTION_VIEW, mStoreUri);
				mCallIntent2.setData(mStoreUri);
				startActivity(mCallIntent2);		
			} catch (Exception e) {
				Toast.makeText(this, "\ufffd\ub300\ufffd\ufffd\ufffd\u317d\ufffd\ufffd Play\ufffd\u317d\ufffd\ufffd\ufffd\ub301\ufffd\ufffd\ufffd\ufffd \uf9de\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\uacd7\ufffd\ub304\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u2478\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button4:
			try {

				Uri mStoreUri = Uri.parse("market://details?id=com.jalsavio.android.address");
				Intent mCallIntent2 = new Intent(Intent.ACTION_VIEW, mStoreUri);
				mCallIntent2.setData(mStoreUri);
				startActivity(mCallIntent2);
			} catch (Exception e) {
				Toast.makeText(this, "\ufffd\ub300\ufffd\ufffd\ufffd\u317d\ufffd\ufffd Play\ufffd\u317d\ufffd\ufffd\ufffd\ub301\ufffd\ufffd\ufffd\ufffd \uf9de\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\uacd7\ufffd\ub304\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u2478\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}


}
