/*
 * Lists installed applications, each with a checkbox, and keeps the ticked package names as rows
 * of the flash_app table, which ImageAdapter2 reads to fill FlashLightActivity's icon gallery.
 * Each resume runs AppTask, which rebuilds the adapter's list off the UI thread behind a loading
 * view and then rebinds. Binding a row queries flash_app for its package to set the box. A click
 * inserts or deletes that row, rebinds, then half a second later rebuilds the gallery and its
 * count label. Buttons tick or clear every row at once, and the options menu switches between
 * third-party apps and all apps.
 */
package com.jalsavio.android.callflicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavio.android.callflicker.Database.MCRMDataBaseHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppInfoActivity extends Activity {
	ContentValues row;
	Button back_button, checkAll, checkAllNone, allNone;
	TextView title_text;
	Dialog msgDialog2;

	private View mLoadingContainer;

	private static final String TAG = AppInfoActivity.class.getSimpleName();
	Cursor cursor;
	/**
	 * db serves row binding and single-box clicks, db2 the bulk button handlers; both come from
	 * mHelper.
	 */
	SQLiteDatabase db, db2;
	MCRMDataBaseHelper mHelper;
	/**
	 * One row per ticked app, keyed by the package_name column; ImageAdapter2 reads the same table
	 * name.
	 */
	private static final String DB_TABLE2 = "flash_app";
	MediaPlayer player;

	private final int MENU_DOWNLOAD = 0;
	private final int MENU_ALL = 1;

	/**
	 * Picks the filter rebuild applies: MENU_DOWNLOAD keeps only apps AppInfo.THIRD_PARTY_FILTER
	 * accepts, MENU_ALL keeps every installed app.
	 */
	private int MENU_MODE = MENU_DOWNLOAD;

	private ListView mListView = null;
	private IAAdapter mAdapter = null;
	private PackageManager pm;

	ArrayList<ViewHolder> arSubject1 = new ArrayList<ViewHolder>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);

		mLoadingContainer = findViewById(R.id.loading_container);
		mListView = (ListView) findViewById(R.id.listView1);

		title_text = (TextView) findViewById(R.id.title_text);

		// Starts with an empty mListData, so the list shows nothing until AppTask's rebuild in
		// onResume fills it.
		mAdapter = new IAAdapter(AppInfoActivity.this, R.layout.list_item_layout, arSubject1);
		mListView.setAdapter(mAdapter);

		checkAll = (Button) findViewById(R.id.check_all_button);
		checkAllNone = (Button) findViewById(R.id.check_all_button_ov);
		allNone = (Button) findViewById(R.id.all_uncheck);

		player = MediaPlayer.create(AppInfoActivity.this, R.raw.click); // 클릭소리

		// Offers the accessibility settings screen whenever NotificationService reports itself
		// inactive; the rest of the screen works either way.
		if (!NotificationService.isActive()) {
			msgDialog2 = new Dialog(AppInfoActivity.this);
			msgDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			msgDialog2.setContentView(R.layout.dialog_access);
			msgDialog2.show();

			Button save = (Button) msgDialog2.findViewById(R.id.save);
			Button cancel = (Button) msgDialog2.findViewById(R.id.cancel);

			save.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
					startActivityForResult(intent, 0);
					msgDialog2.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					msgDialog2.dismiss();
				}
			});
		}

		mHelper = new MCRMDataBaseHelper(this);
		db = mHelper.getReadableDatabase();

		checkAll.setOnClickListener(new OnClickListener() {
			// Shared across iterations and clicks; each pass overwrites it with the row at index
			// i.
			AppInfo appInfo = null;

			public void onClick(View v) {
				Log.d("check", "\uf9cf\u2464\ufffd\ufffd\uf9e3\ub304\ufffd\ufffd-lv1.getCount(): " + mListView.getCount());
				db2 = mHelper.getWritableDatabase();
				// Emptying first leaves exactly one row per listed app afterwards; without it,
				// apps already ticked would get a second row.
				db2.execSQL("DELETE FROM flash_app");
				// ListView.getCount comes from mListData.size here, so i indexes both the list and
				// mListData.
				for (int i = mListView.getCount() - 1; i >= 0; i--) {
					mListView.setItemChecked(i, true);

					appInfo = mAdapter.mListData.get(i);
					Log.d("check", "a.mAppPackage:" + appInfo.mAppPackage);
					row = new ContentValues();
					row.put("package_name", appInfo.mAppPackage); // 패키지 저장
					db2.insert(DB_TABLE2, null, row);
				}
				checkAll.setVisibility(View.GONE);
				checkAllNone.setVisibility(View.VISIBLE);
			}
		});

		checkAllNone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.d("check", "\uf9cf\u2464\ufffd\ufffd\ufffd\ub301\ufffd\ufffd-lv1.getCount(): " + mListView.getCount());
				db2 = mHelper.getWritableDatabase();
				// Empties the whole table, including packages not shown under the current filter,
				// and unticks every list item.
				db2.execSQL("DELETE FROM flash_app");
				for (int i = mListView.getCount() - 1; i >= 0; i--) {
					mListView.setItemChecked(i, false);
				}
				checkAll.setVisibility(View.VISIBLE);
				checkAllNone.setVisibility(View.GONE);
			}
		});

		allNone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				player.start();
				Log.d("check", "\uf9cf\u2464\ufffd\ufffd\ufffd\ub301\ufffd\ufffd-lv1.getCount(): " + mListView.getCount());
				db2 = mHelper.getWritableDatabase();
				db2.execSQL("DELETE FROM flash_app");
				for (int i = mListView.getCount() - 1; i >= 0; i--) {
					mListView.setItemChecked(i, false);
				}
				// Binds the rows again, so boxes ticked by hand show the emptied table.
				mAdapter.notifyDataSetChanged();

				// A new ImageAdapter2 reads the now empty table, so the gallery shows no icons; it
				// reuses the context left in the static ImageAdapter2.mContext by an earlier
				// construction.
				FlashLightActivity.gal.setAdapter(new ImageAdapter2(ImageAdapter2.mContext));
				FlashLightActivity.chk_line33.setVisibility(View.GONE);
				FlashLightActivity.app_cnt.setVisibility(View.GONE);
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View view,
					int position, long id) {
				Log.d("check", "\ufffd\ufffd\ufffd\ub304\ufffd\ufffd\ufffd\ub300\u2503..");
			}
		});
	}

	/**
	 * Only back_button is handled; any other view id does nothing.
	 */
	public void mOnClick(View v) {

		switch (v.getId()) {

		case R.id.back_button:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from the accessibility settings screen,
		// rebuilding the list and resizing isCheckedConfirm.
		startTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Value.chkHome = 0;

		if (msgDialog2 != null) {
			msgDialog2.dismiss();
		}
		if (player != null)
			player.release();
		if (mAdapter != null)
			mAdapter.recycle();
		// After the adapter's tracked rows, clears backgrounds and images across the whole window
		// and detaches child views.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		Log.e("check", "AppinfoActivity-onDestroy..");
	}

	@Override
	protected void onUserLeaveHint() {
		Log.e("check", "Home Button Touch");
		Log.e("check", "Value.chkHome: " + Value.chkHome);

		super.onUserLeaveHint();

		// Ends the whole process when the user leaves this screen, such as with Home, but only
		// once FlashLightActivity's interstitial ad has loaded.
		if (FlashLightActivity.interstitialAd.isLoaded()) {
			System.exit(0); // 백그라운드시 종료
		}
	}

	private void startTask() {
		new AppTask().execute();
	}

	private void setLoadingView(boolean isView) {
		if (isView) {
			mLoadingContainer.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mLoadingContainer.setVisibility(View.GONE);
		}
	}

	private class AppTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			setLoadingView(true);
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread because it queries the package manager and loads every icon
			// and label.
			mAdapter.rebuild();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mListView.setAdapter(mAdapter);
			// Multiple choice mode lets setItemChecked keep several items checked at once, as the
			// bulk buttons need.
			mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			mListView.setTextFilterEnabled(true);
			mAdapter.notifyDataSetChanged();
			setLoadingView(false);
		}
	}

	// 다운로드용 어댑터
	private class IAAdapter extends BaseAdapter {
		Context maincon;
		LayoutInflater Inflater;
		ArrayList<ViewHolder> arSrc;
		int layout;

		public GetXmlAsync getXmlAsync;

		public IAAdapter(Context context, int alayout,
				ArrayList<ViewHolder> aarSrc) {
			maincon = context;
			Inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;

		}

		private Context mContext = null;
		private List<ApplicationInfo> mAppList = null;
		/**
		 * Rows in display order, rebuilt and sorted by rebuild; position n of the list is index n
		 * here.
		 */
		private ArrayList<AppInfo> mListData = new ArrayList<AppInfo>();
		private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
		private ArrayList<android.R.integer> listItem = new ArrayList<android.R.integer>();

		/**
		 * A cleared weak reference yields null, which recursiveRecycle returns on.
		 */
		public void recycle() {
			for (WeakReference<View> v : mRecycleList) {
				RecycleUtils.recursiveRecycle(v.get());
			}
		}

		public int getCount() {
			return mListData.size();
		}

		public Object getItem(int position) {
			return mListData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public ViewHolder holder;

		AppInfo data;

		/**
		 * Holds the count from the latest row query; count(*) always returns one row, so each bind
		 * sets it.
		 */
		int app_chk;

		/**
		 * Per-position flag of whether the row's package is in flash_app; rebuild sizes it, so
		 * rows can only bind after a rebuild.
		 */
		public boolean[] isCheckedConfirm;

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			// A final copy so the click listener can capture the row index.
			final int checkBoxPosition = position;

			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflater = (LayoutInflater) maincon
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_layout,
						parent, false);

				holder.mIcon = (ImageView) convertView
						.findViewById(R.id.app_icon);
				holder.mName = (TextView) convertView
						.findViewById(R.id.app_name);
				holder.mPackage = (TextView) convertView
						.findViewById(R.id.app_package);

				holder.mCheck = (CheckBox) convertView
						.findViewById(R.id.cb_checkbox);
				holder.mCheck.setClickable(true);
				holder.mCheck.setFocusable(true);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			data = mListData.get(position);

			if (data.mIcon != null) {
				holder.mIcon.setImageDrawable(data.mIcon);
			}
			holder.mName.setText(data.mAppName);
			holder.mPackage.setText(data.mAppPackage);

			// DB데이터에서 해당 어플리케이션의 체크여부를 확인
			db = mHelper.getReadableDatabase();
			// Counts flash_app rows for this package; after check-all each listed package counts
			// 1, after a clear 0.
			cursor = db.rawQuery("SELECT count(*) FROM '" + DB_TABLE2
					+ "' WHERE package_name = ?", new String[] { data.mAppPackage });
			while (cursor.moveToNext()) {
				app_chk = cursor.getInt(0);
			}
			cursor.close();

			if (app_chk > 0) {
				isCheckedConfirm[position] = true;
			} else {
				isCheckedConfirm[position] = false;
			}

			// The next line overrides this, so the table, not the list's checked state, decides
			// what the box shows.
			holder.mCheck.setChecked(((ListView) parent).isItemChecked(position));
			// 체크된 것과 셋틴된 것과 일치되는 소스
			holder.mCheck.setChecked(isCheckedConfirm[position]);

			// 체크박스에 클릭이벤트 추가 - db에 저장하고 가져오기
			holder.mCheck.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					data = mListData.get(checkBoxPosition);
					db = mHelper.getWritableDatabase();

					// Toggles from the stored flag, not the box's own state: a flag of true
					// deletes the row and flips the flag to false, a flag of false inserts it.
					if (isCheckedConfirm[checkBoxPosition]) {
						// 체크가 되었던 것이면 해제
						db.execSQL("DELETE FROM " + DB_TABLE2
								+ " WHERE package_name = ?",
								new Object[] { data.mAppPackage });
					} else {
						// 해제되었던 것이면 체크
						row = new ContentValues();
						row.put("package_name", data.mAppPackage); // 패키지 저장
						db.insert(DB_TABLE2, null, row);
					}
					db.close();
					isCheckedConfirm[checkBoxPosition] = !isCheckedConfirm[checkBoxPosition];

					// Binds the rows again, so each box and flag show what flash_app now holds.
					notifyDataSetChanged();

					// Rebuilds the gallery in FlashLightActivity after a short delay so it shows
					// the changed table.
					getXmlAsync = new GetXmlAsync();
					getXmlAsync.execute();
				}
			});

			return convertView;
		}

		public void rebuild() {

			// Fetched once per adapter; later rebuilds, as after a menu choice, reuse the same
			// list of installed apps.
			if (mAppList == null) {
				Log.d(TAG, "Is Empty Application List");
				pm = getPackageManager();
				mAppList = pm.getInstalledApplications(
						PackageManager.GET_UNINSTALLED_PACKAGES
								| PackageManager.GET_DISABLED_COMPONENTS);

			}
			AppInfo.AppFilter filter = null;

			// Only MENU_DOWNLOAD sets a filter; for MENU_ALL it stays null and the loop below
			// keeps every app.
			switch (MENU_MODE) {

			case MENU_DOWNLOAD:
				filter = AppInfo.THIRD_PARTY_FILTER;
				break;
			}

			if (filter != null)
				filter.init();

			mListData.clear();

			for (ApplicationInfo app : mAppList) {

				if (filter != null) {
					if (!filter.filterApp(app))
						continue;
				}

				AppInfo addInfo = new AppInfo();
				addInfo.mIcon = app.loadIcon(pm);
				addInfo.mAppName = app.loadLabel(pm).toString();
				addInfo.mAppPackage = app.packageName;

				mListData.add(addInfo);
			}

			Log.d("check", "mListData.size():" + mListData.size());

			// Sized to the finished row count, all false; e.g. 40 kept apps give 40 flags that
			// getView fills from the table as rows bind.
			isCheckedConfirm = new boolean[mListData.size()];

			Collections.sort(mListData, AppInfo.ALPHA_COMPARATOR);

		}

		public class GetXmlAsync extends AsyncTask<String, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(String... params) {
				try {
					// Waits half a second in the background; onPostExecute then runs on the UI
					// thread.
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
			}

			@Override
			protected void onPostExecute(Void result) {
				Log.d("check", "AppInfoActivity..");
				FlashLightActivity.gal.setAdapter(new ImageAdapter2(ImageAdapter2.mContext));
				// 스크롤 추가
				if (FlashLightActivity.gal.getCount() > 4) {
					FlashLightActivity.gal.setSelection(4);
				}

				// Hides the separator and count when the table is empty, otherwise shows the count
				// in brackets, e.g. three icons give " [3]".
				if (FlashLightActivity.gal.getCount() == 0) {
					FlashLightActivity.chk_line33.setVisibility(View.GONE);
					FlashLightActivity.app_cnt.setVisibility(View.GONE);
				} else {
					FlashLightActivity.chk_line33.setVisibility(View.VISIBLE);
					FlashLightActivity.app_cnt.setVisibility(View.VISIBLE);
					FlashLightActivity.app_cnt.setText(" ["+Integer.toString(FlashLightActivity.gal.getCount())+"]");
				}

			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
		}// getXmlAsync end

	}

	/**
	 * Views of one row, stored as the row view's tag so recycled views skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		public ImageView mIcon;
		public TextView mName;
		public TextView mPackage;
		public CheckBox mCheck;
	}

	public static class RecycleUtils {
		private RecycleUtils() {
		}

		/**
		 * Clears drawables of the view tree; children of an AdapterView are not removed.
		 */
		public static void recursiveRecycle(View root) {

			if (root == null)
				return;
			root.setBackgroundDrawable(null);

			if (root instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) root;
				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {
					recursiveRecycle(group.getChildAt(i));
				}

				// AdapterView does not support removeAllViews and throws on it, so its children
				// stay attached.
				if (!(root instanceof AdapterView)) {
					group.removeAllViews();
				}
			}

			if (root instanceof ImageView) {
				((ImageView) root).setImageDrawable(null);
			}
		}
	}

	/************ 각 액션별 메뉴 추가 부분 *****************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// findItem and onOptionsItemSelected look the items up by these ids.
		menu.add(0, MENU_DOWNLOAD, 1, R.string.menu_download);
		menu.add(0, MENU_ALL, 2, R.string.menu_all);
		return true;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Shows only the item for the mode not currently in use.
		if (MENU_MODE == MENU_DOWNLOAD) {
			menu.findItem(MENU_DOWNLOAD).setVisible(false);
			menu.findItem(MENU_ALL).setVisible(true);
		} else {
			menu.findItem(MENU_DOWNLOAD).setVisible(true);
			menu.findItem(MENU_ALL).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any id other than MENU_DOWNLOAD selects MENU_ALL.
		int item_id = item.getItemId();

		if (item_id == MENU_DOWNLOAD) {
			MENU_MODE = MENU_DOWNLOAD;
			title_text.setText(R.string.install_app);
		} else {
			MENU_MODE = MENU_ALL;
			title_text.setText(R.string.menu_all);
		}

		startTask();
		return true;
	}

}
