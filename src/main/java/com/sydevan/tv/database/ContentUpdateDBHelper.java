/*
 * Persists one update_type integer per media id in the content_update table and reads it back as
 * ContentUpdate objects. A single lazily created instance shares the DBOpenHelper obtained from
 * the first context passed in. The static onCreate and onUpgrade take an already open database, so
 * the schema can be built before any read or write runs. Writes go through getWritableDatabase
 * with bound arguments, while lookups walk a Cursor and log read errors instead of throwing them.
 */
package com.sydevan.tv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydevan.tv.database.model.ContentUpdate;
import com.sydevan.tv.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContentUpdateDBHelper {

	private static final String TAG = "ContentUpdateDBHelper";

	private static final String TABLE_NAME = "content_update";

	private static ContentUpdateDBHelper instance;

	private static DBOpenHelper dbOpenHelper;

	private ContentUpdateDBHelper(Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	/**
	 * The context of the first call decides the DBOpenHelper; contexts passed later are ignored
	 * because the cached instance is returned.
	 */
	public static ContentUpdateDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ContentUpdateDBHelper(context);
		}
		return instance;
	}

	private static void createTable(SQLiteDatabase db) {
		// media_id is the primary key, so the table holds at most one row per media id.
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

	/**
	 * Drops and recreates the table whatever the two versions are, so every stored row is lost on
	 * upgrade.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTable(db);
		createTable(db);
	}

	public void deleteAll() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "delete from " + TABLE_NAME;
		db.execSQL(sql);
	}

	public void delete(Integer mediaId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "delete from " + TABLE_NAME + " where media_id=?";
		String[] arr = new String[] { mediaId.toString() };
		db.execSQL(sql, arr);
	}

	/**
	 * A second save for a media id that already has a row breaks the primary key and makes execSQL
	 * throw, so an existing id needs update instead.
	 */
	public void save(ContentUpdate contentUpdate) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "insert into " + TABLE_NAME + " (media_id,update_type) values (?,?)";
		Object[] arr = new Object[] { contentUpdate.getMediaId(), contentUpdate.getUpdateType() };
		db.execSQL(sql, arr);
	}

	/**
	 * Changes no row when the media id is absent, so it cannot stand in for save.
	 */
	public void update(ContentUpdate contentUpdate) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "update " + TABLE_NAME + " set update_type=? where media_id=?";
		Object[] arr = new Object[] { contentUpdate.getUpdateType(), contentUpdate.getMediaId() };
		db.execSQL(sql, arr);
	}

	public ContentUpdate find(Integer mediaId) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String[] arr = new String[] { mediaId.toString() };
		// The id is bound as text, yet SQLite applies numeric affinity when comparing against the
		// integer column, so "7" still matches media_id 7.
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where media_id=?", arr);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int mid = cursor.getInt(cursor.getColumnIndex("media_id"));
				int uType = cursor.getInt(cursor.getColumnIndex("update_type"));
				return new ContentUpdate(mid, uType);
			}
		} catch (Exception e) {
			Logger.getLogger().e("查询数据库出错" + e);
		} finally {
			cursor.close();
		}
		// Reached when no row matches or when reading the row failed and was logged.
		return null;
	}

	/**
	 * An empty table gives an empty list; a failure partway through keeps the rows already added.
	 */
	public List<ContentUpdate> findAll() {
		List<ContentUpdate> lists = new ArrayList<ContentUpdate>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + "", null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ContentUpdate cu = new ContentUpdate();
					int mid = cursor.getInt(cursor.getColumnIndex("media_id"));
					int uType = cursor.getInt(cursor.getColumnIndex("update_type"));
					cu.setMediaId(mid);
					cu.setUpdateType(uType);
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
