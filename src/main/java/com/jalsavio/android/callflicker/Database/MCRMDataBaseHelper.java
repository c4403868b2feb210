package com.jalsavio.android.callflicker.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MCRMDataBaseHelper extends SQLiteOpenHelper {

	public MCRMDataBaseHelper(Context context) {
		super(context, MCRMdb.DATABASE_NAME, null, MCRMdb.DATABASE_VERSION);
	}

	// Table 을 생성.
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MCRMdb.R_CREATE);
		db.execSQL(MCRMdb.T_CREATE);
	}

	// DB 버전이 변경되었을 때 호출되는 메서드. 기존 Table 을 삭제하고 새로 생성.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS flash_alarm");
		db.execSQL("DROP TABLE IF EXISTS flash_app");
		onCreate(db);
	}
}
