/*
 * Builds a gallery adapter of app icons for every package listed in the flash_app table. The
 * constructor does all the work: it loads the installed-app list, reads package_name rows in
 * cursor order, and fills mIcon2 with one slot per row, matching each to an installed app's icon.
 * getView then shows slot n as a 70-by-70 image.
 */
package com.jalsavio.android.callflicker;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalsavio.android.callflicker.Database.MCRMDataBaseHelper;

import java.util.List;

public class ImageAdapter2 extends BaseAdapter {
	/**
	 * Static, so each construction overwrites it; AppInfoActivity passes it back in when it
	 * rebuilds the gallery.
	 */
	public static Context mContext;
	public ImageView[] mIcon;
	private int[] mImageIds;

	ContentValues row;
	private List<ApplicationInfo> mAppList = null;
	private PackageManager pm;
	private static final String DB_TABLE2 = "flash_app";
	MCRMDataBaseHelper mHelper;
	SQLiteDatabase db, db5;
	Cursor cursor;
	String package_name;

	public Drawable[] mIcon2;

	public ImageAdapter2(Context c) {
		mContext = c;

		pm = mContext.getPackageManager();
		mAppList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);

		Log.d("check", "mAppList-size:" + mAppList.size());

		mHelper = new MCRMDataBaseHelper(mContext);
		db5 = mHelper.getReadableDatabase();

		cursor = db5.rawQuery("SELECT package_name FROM '" + DB_TABLE2 + "'", null);

		if (cursor.getCount() > 0) {
			Log.d("check", "cursor.getCount():" + cursor.getCount());
			// One slot per table row; a package with no installed match leaves its slot null, e.g.
			// three rows with one missing give three slots, one empty.
			mIcon2 = new Drawable[cursor.getCount()];
			int index = 0;
			while (cursor.moveToNext()) {
				package_name = cursor.getString(0);

				for (ApplicationInfo app : mAppList) {
					if (app.packageName.equals(package_name)) {
						mIcon2[index] = app.loadIcon(pm);
					}
				}
				index += 1;
			}
		}
		cursor.close();
		db5.close();
	}

	public int getCount() {
		return (mIcon2 == null) ? 0 : mIcon2.length; // null일때 처리후 리턴
	}

	public Object getItem(int alIndex) {
		return mIcon2[alIndex];
	}

	public long getItemId(int alIndex) {
		return alIndex;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imgView;
		if (convertView == null) {
			imgView = new ImageView(mContext);
		} else {
			imgView = (ImageView) convertView;
		}

		imgView.setImageDrawable(mIcon2[position]);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Fixed 70-by-70 pixel gallery cells; FIT_XY stretches each icon to fill them.
		imgView.setLayoutParams(new Gallery.LayoutParams(70, 70));
		return imgView;
	}

}
