/*
 * Stores which content items have been viewed, one row per content id, in a SQLite table reached
 * through a shared DBOpenHelper. The static onCreate and onUpgrade build the table from a database
 * passed in. The instance methods are available once getInstance has run, and each call opens a
 * writable or readable database and runs parameterised SQL. Rows are written with save or update
 * and read back as VisitedRecord objects by the two finders. The finders log any query failure and
 * return null in that case.
 */
package com.sydevan.tv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydevan.tv.database.model.VisitedRecord;
import com.sydevan.tv.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class VisitedRecordDBHelper {

    private static final String TAG = "VisitedRecordDBHelper";
    /**
     * Created once by getInstance; the context from the first call is the one used, and contexts
     * passed on later calls are ignored.
     */
    private static VisitedRecordDBHelper instance;
    /**
     * Static, but assigned in the constructor, so it stays null until getInstance has run once.
     */
    private static  DBOpenHelper dbOpenHelper ;
    private final static String TABLE_NAME = "visited_record";

    private VisitedRecordDBHelper(Context context) {
        dbOpenHelper = DBOpenHelper.getInstance(context);
    }

    public static VisitedRecordDBHelper getInstance(Context context){
        if(null == instance){
            instance = new VisitedRecordDBHelper(context);
        }
        return instance;
    }


    /**
     * 建立访问记录表
     */
    private static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ");
        sql.append(TABLE_NAME);
        // content_id is the primary key, so the table holds at most one row per content id,
        // whatever its media_id.
        sql.append(" (content_id integer primary key,media_id integer,record_time varchar)");
        db.execSQL(sql.toString());
    }

    /**
     * 删除访问记录表
     *
     */
    private static void dropTable(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + TABLE_NAME);
    }



    /**
     * 第一次新建表格
     * @param db
     */
    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Any version change, up or down, drops the table and recreates it empty, so every stored
     * record is lost.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        createTable(db);

    }

    public void deleteAll(){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.execSQL("delete from "+TABLE_NAME);
    }

    /**
     * 保存记录
     * 记录哪些内容已经看了
     * @param visitedRecord
     *
     */
    public void save(VisitedRecord visitedRecord){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Object[] param = new Object[]{
                visitedRecord.getContentId(),visitedRecord.getMediaId(),visitedRecord.getRecordTime()
        };
        // Because content_id is the primary key, inserting a content id that already exists
        // violates the constraint and execSQL throws an SQLException; rows that already exist go
        // through update.
        db.execSQL("insert into "+TABLE_NAME+" (content_id,media_id,record_time) values (?,?,?)",param);
    }

    /**
     * 更新记录
     *
     * @param visitedRecord
     */
    public void update(VisitedRecord visitedRecord){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Object[]param = new Object[]{
                visitedRecord.getRecordTime(),visitedRecord.getContentId(),visitedRecord.getMediaId()
        };
        // The parameters follow the placeholders: time first, then content id and media id. If the
        // row's media_id differs from the record's, nothing matches and the row is left unchanged,
        // with no error.
        db.execSQL("update "+TABLE_NAME+" set record_time=? where content_id=? and media_id = ?",param);
    }

    /**
     * 查找 一条记录
     *
     * @param contentId
     * @return
     */
    public VisitedRecord findVisitedRecord(Integer contentId){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // The id is bound as text through toString, so a null contentId throws a
        // NullPointerException here.
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where content_id=?",new String[]{contentId.toString()});
        try {
            if(null != cursor){
                // Only the first row is read, and the primary key allows at most one; when there
                // is no row the method falls through to return null.
                if(cursor.moveToFirst()){
                    Integer mediaId = cursor.getInt(cursor.getColumnIndex("media_id"));
                    Integer cId = cursor.getInt(cursor.getColumnIndex("content_id"));
                    String recordTime = cursor.getString(cursor.getColumnIndex("record_time"));
                    // The constructor takes the media id before the content id, matching the order
                    // in which they are read above.
                    VisitedRecord visitedRecord = new VisitedRecord(mediaId,cId,recordTime);
                    return visitedRecord;
                }
            }
        } catch (Exception e) {
            Logger.getLogger().e("查询数据库出错"+e);
        } finally{
            cursor.close();
        }
        return null;
    }

    /**
     * 查找 所有的记录
     *
     * @param mediaId 栏目Id
     * @return
     */
    public List<VisitedRecord> findVisitedRecords(Integer mediaId){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where media_id=?",new String[]{mediaId.toString()});
        try {
            if(null != cursor){
                // An empty result skips the loop and ends in null rather than an empty list, so
                // callers must check for null.
                if(cursor.moveToFirst()){
                    // Column indexes are looked up once before the loop instead of once per row.
                    int mediaIdIndex = cursor.getColumnIndex("media_id");
                    int contentIdIndex = cursor.getColumnIndex("content_id");
                    int recordTimeIndex = cursor.getColumnIndex("record_time");
                    List<VisitedRecord> records = new ArrayList<VisitedRecord>();
                    do {
                        Integer mId = cursor.getInt(mediaIdIndex);
                        Integer cId = cursor.getInt(contentIdIndex);
                        String recordTime = cursor.getString(recordTimeIndex);
                        VisitedRecord visitedRecord = new VisitedRecord(mId,cId,recordTime);
                        records.add(visitedRecord);
                    }while (cursor.moveToNext());
                    return records;
                }
            }
        } catch (Exception e) {
            Logger.getLogger().e("查询数据库出错"+e);
        } finally{
            cursor.close();
        }
        return null;
    }




}
