/*
 * Holds the SQL statements and database name and version that the app's SQLiteOpenHelper uses to
 * create and upgrade its two tables.
 */
package com.jalsavio.android.callflicker.Database;

public class MCRMdb {

	public static final String R_CREATE = "create table flash_alarm  (call TEXT,sms TEXT,alarm TEXT,alert_cnt INTEGER,speed INTEGER, start_time TEXT, end_time TEXT, imsi1 TEXT, imsi2 TEXT);";
	public static final String T_CREATE = "create table flash_app  (package_name TEXT )";
	
	public static final String R_ALTER1 = "ALTER TABLE flash_alarm ADD COLUMN start_time TEXT ";
	public static final String R_ALTER2 = "ALTER TABLE flash_alarm ADD COLUMN end_time TEXT ";

	// DB 정보.
	public static final String DATABASE_NAME = "flash_alarm_db.db";
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases, which drops
	 * both tables and recreates them empty.
	 */
	public static final int DATABASE_VERSION = 1;
}
