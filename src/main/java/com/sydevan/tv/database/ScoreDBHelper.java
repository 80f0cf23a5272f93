/*
 * Keeps one integer score per id in the score table and reads single entries back as UserScore
 * objects. The lazily created single instance shares the DBOpenHelper. The static onCreate and
 * onUpgrade lay out the table on a database passed in, and onUpgrade discards stored scores.
 * Writing uses save for new ids and update for ids already stored.
 */
package com.sydevan.tv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydevan.tv.database.model.UserScore;
import com.sydevan.tv.utils.Logger;

import java.util.List;

public class ScoreDBHelper {
	
	private static final String TAG = "ScoreDatabaseHelper";
	private static final String TABLE_NAME = "score";
	private static ScoreDBHelper instance;

	private static DBOpenHelper dbOpenHelper;

	/**
	 * Public, so extra instances can be made, and each one reassigns the shared static
	 * dbOpenHelper.
	 */
	public ScoreDBHelper(Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	public static ScoreDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ScoreDBHelper(context);
		}
		return instance;
	}

	private static void createTable(SQLiteDatabase db) {
		String sql = "create table if not exists " + TABLE_NAME
				+ " (id integer primary key,score integer)";
		db.execSQL(sql);
	}

	private static void dropTable(SQLiteDatabase db) {
		String sql = "drop table if exists " + TABLE_NAME;
		db.execSQL(sql);
	}

	public static void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		dropTable(db);
		createTable(db);
	}

	public void deleteAll() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "delete from " + TABLE_NAME;
		db.execSQL(sql);
	}

	/**
	 * A second save for the same id breaks the primary key, and execSQL throws.
	 */
	public void save(UserScore score) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "insert into " + TABLE_NAME
				+ " (id,score) values (?,?)";
		Object[] arr = new Object[] { score.getId(), score.getScore() };
		db.execSQL(sql, arr);

	}

	/**
	 * An id without a row stays absent, because nothing is inserted.
	 */
	public void update(UserScore score) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "update " + TABLE_NAME + " set score=? where id=?";
		Object[] arr = new Object[] { score.getScore(), score.getId() };
		db.execSQL(sql, arr);
	}

	/**
	 * Returns the matching score, or null when the id has no row or reading it failed and was
	 * logged.
	 */
	public UserScore find(Integer id) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String[] arr = new String[] { id.toString() };
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where id=?",
				arr);
		try {
			if (cursor.moveToFirst()) {
				int c_id = cursor.getInt(cursor.getColumnIndex("id"));
				int c_score = cursor.getInt(cursor
						.getColumnIndex("score"));
				return new UserScore(c_id, c_score);
			}
		} catch (Exception e) {
			Logger.getLogger().e("查询数据库出错" + e);
		} finally {
			cursor.close();
		}
		return null;
	}

	public int getCount() {
		return 0;
	}

	public List<UserScore> getScrollData(Integer startRow,
			Integer pageSize) {
		return null;

	}

}
