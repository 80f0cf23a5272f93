package com.sydevan.tv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. Each *DBHelper defines its own table through its static onCreate and
 * onUpgrade hooks; the jni_System and jni_NetWork tables are filled by the native gateway and only
 * created here, empty, so that reading them works before it has written.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "sydevan.db";
	private static final int DB_VERSION = 1;

	private static DBOpenHelper instance;

	private DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ContentUpdateDBHelper.onCreate(db);
		LocalPlayHistoryDBHelper.onCreate(db);
		PlayBreakPointDBHelper.onCreate(db);
		ScoreDBHelper.onCreate(db);
		VisitedRecordDBHelper.onCreate(db);
		db.execSQL("create table if not exists jni_System (AccessNo varchar,PlayPath varchar,P2PPath varchar,"
				+ "SydevanUrl varchar,KSServicePort varchar,FirmMark varchar,GuestId varchar)");
		db.execSQL("create table if not exists jni_NetWork (flag varchar,network_card varchar,Inet_addr varchar,"
				+ "Mask varchar,Route varchar,mac varchar,DNS varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		ContentUpdateDBHelper.onUpgrade(db, oldVersion, newVersion);
		LocalPlayHistoryDBHelper.onUpgrade(db, oldVersion, newVersion);
		PlayBreakPointDBHelper.onUpgrade(db, oldVersion, newVersion);
		ScoreDBHelper.onUpgrade(db, oldVersion, newVersion);
		VisitedRecordDBHelper.onUpgrade(db, oldVersion, newVersion);
	}
}
