/*
 * Supplies only the schema of the play_history table: a media_id primary key with an integer
 * update_type column. The static onCreate builds the table if it is missing, and onUpgrade drops
 * and rebuilds it, discarding stored rows. The singleton holds the shared DBOpenHelper but offers
 * no reads or writes.
 */
package com.sydevan.tv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LocalPlayHistoryDBHelper {

	private static final String TAG = "PlayHistoryDBHelper";
	private static final String TABLE_NAME = "play_history";

	private static LocalPlayHistoryDBHelper instance;

	private static DBOpenHelper dbOpenHelper;

	private LocalPlayHistoryDBHelper(Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	public static LocalPlayHistoryDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocalPlayHistoryDBHelper(context);
		}
		return instance;
	}

	private static void createTable(SQLiteDatabase db) {
		String sql = "create table if not exists " + TABLE_NAME + " (media_id integer primary key,update_type integer)";
		db.execSQL(sql);
	}

	private static void dropTable(SQLiteDatabase db) {
		String sql = "drop table if exists " + TABLE_NAME;
		db.execSQL(sql);
	}

	public static void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTable(db);
		createTable(db);
	}

}
