/*
 * Remembers one playback break point per media id, made of a file id and a position, in the
 * play_breakpoint table. The lazily created single instance writes through bound SQL and reads by
 * turning Cursor rows into PlayBreakPoint objects, logging read errors instead of throwing them.
 * The static onCreate and onUpgrade build the schema on a database handed in, and onUpgrade drops
 * all rows. Lookups can fetch one media id, all rows, or all rows except one media id.
 */
package com.sydevan.tv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlayBreakPointDBHelper {
	private static final String TAG = "PlayBreakPointDBHelper";
	private static final String TABLE_NAME = "play_breakpoint";

	private static PlayBreakPointDBHelper instance;

	private static DBOpenHelper dbOpenHelper;

	private PlayBreakPointDBHelper(Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	public static PlayBreakPointDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PlayBreakPointDBHelper(context);
		}
		return instance;
	}

	private static void createTable(SQLiteDatabase db) {
		String sql = "create table if not exists " + TABLE_NAME
				+ " (media_id integer primary key,file_id integer,position integer)";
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
	 * Deleting an id that has no row changes nothing and raises no error.
	 */
	public void delete(int mediaId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "delete from " + TABLE_NAME + " where media_id=?";
		String[] arr = new String[] { String.valueOf(mediaId) };
		db.execSQL(sql, arr);
	}

	/**
	 * Inserting a media id that already has a row makes execSQL throw on the primary key, so a
	 * known id needs update instead.
	 */
	public void save(PlayBreakPoint playBreakPoint) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "insert into "
				+ TABLE_NAME
				+ " (media_id,file_id,position) values (?,?,?)";
		Object[] arr = new Object[] { playBreakPoint.getMediaId(),
				playBreakPoint.getFileId(), playBreakPoint.getPosition() };
		db.execSQL(sql, arr);
	}

	/**
	 * Both position and file id are replaced; a media id with no row stays absent because nothing
	 * is inserted.
	 */
	public void update(PlayBreakPoint playBreakPoint) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "update " + TABLE_NAME
				+ " set position=?,file_id=? where media_id=?";
		Object[] arr = new Object[] { playBreakPoint.getPosition(),playBreakPoint.getFileId(),
				playBreakPoint.getMediaId() };
		db.execSQL(sql, arr);
	}

	public PlayBreakPoint find(int mediaId) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String[] arr = new String[] { String.valueOf(mediaId) };
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
				+ " where media_id=?", arr);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int media_id = cursor
						.getInt(cursor.getColumnIndex("media_id"));
				// file_id is read as a long, while media_id and position are read as int.
				long file_id = cursor
						.getLong(cursor.getColumnIndex("file_id"));
				int position = cursor
						.getInt(cursor.getColumnIndex("position"));
				PlayBreakPoint playBreakPoint=new PlayBreakPoint();
				playBreakPoint.setMediaId(media_id);
				playBreakPoint.setFileId(file_id);
				playBreakPoint.setPosition(position);
				return playBreakPoint;
			}
		} catch (Exception e) {
			Logger.getLogger().e("查询数据库出错" + e);
		} finally {
			cursor.close();
		}
		// Null means no break point is stored for the id, or reading it failed and was logged.
		return null;
	}

	/**
	 * Returns every row whose media_id differs from the argument: with rows for ids 1, 2 and 3,
	 * findOhters(2) yields the rows for 1 and 3 in cursor order.
	 */
	public List<PlayBreakPoint> findOhters(int mediaId) {
		List<PlayBreakPoint> lists = new ArrayList<PlayBreakPoint>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String[] arr = new String[]{String.valueOf(mediaId)};
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where media_id<>?", arr);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PlayBreakPoint cu = new PlayBreakPoint();
					int media_id = cursor
							.getInt(cursor.getColumnIndex("media_id"));
					long file_id = cursor
							.getLong(cursor.getColumnIndex("file_id"));
					int position = cursor
							.getInt(cursor.getColumnIndex("position"));
					cu.setMediaId(media_id);
					cu.setFileId(file_id);
					cu.setPosition(position);
					lists.add(cu);
				}
			}
		} catch (Exception e) {
			Logger.getLogger().d("数据库出错" + e.getMessage());
		} finally {
			cursor.close();
		}
		return lists;

	}

	/**
	 * An empty table gives an empty list; a read error keeps the rows gathered before it.
	 */
	public List<PlayBreakPoint> findAll() {
		List<PlayBreakPoint> lists = new ArrayList<PlayBreakPoint>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + "", null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PlayBreakPoint cu = new PlayBreakPoint();
					int media_id = cursor
							.getInt(cursor.getColumnIndex("media_id"));
					long file_id = cursor
							.getLong(cursor.getColumnIndex("file_id"));
					int position = cursor
							.getInt(cursor.getColumnIndex("position"));
					cu.setMediaId(media_id);
					cu.setFileId(file_id);
					cu.setPosition(position);
					lists.add(cu);
				}
			}
		} catch (Exception e) {
			Logger.getLogger().d("数据库出错" + e.getMessage());
		} finally {
			cursor.close();
		}
		return lists;
	}
}
