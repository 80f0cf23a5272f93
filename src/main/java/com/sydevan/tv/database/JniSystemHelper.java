/*
 * Stores system settings as rows of the jni_System table and maps them to JniSystem objects.
 * Callers treat the table as holding one record: find returns only the first row read, and update
 * rewrites three columns on every row at once. No schema is created here, so the table must
 * already exist in the database behind the shared DBOpenHelper. Calling deleteAll and then save
 * replaces the record whole.
 */
package com.sydevan.tv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydevan.tv.database.model.JniSystem;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

import java.util.ArrayList;
import java.util.List;

/**
 * JNI系统帮助类
 */
public class JniSystemHelper {

	
	private static final String TAG="JniSystemHelper";
	private static final String TABLE_NAME = "jni_System";
	
	private static JniSystemHelper instance;
	private static DBOpenHelper dbOpenHelper;
	
	/**
	 * Public, so extra instances can be built, and each one reassigns the shared static
	 * dbOpenHelper.
	 */
	public JniSystemHelper(Context context){
		dbOpenHelper=DBOpenHelper.getInstance(context);
	}
	
	public static JniSystemHelper getInstance(Context context){
		if(instance==null){
			instance=new JniSystemHelper(context);
		}
		return instance;
	}
	
	public void save(JniSystem jniSystem){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Each call inserts a new row, so saving twice leaves two records and find then returns
		// whichever the cursor yields first.
		String sql = "insert into "+TABLE_NAME+"(AccessNo,PlayPath,P2PPath,SydevanUrl,KSServicePort,FirmMark,GuestId) values(?,?,?,?,?,?,?)";
		Object[] arr = new Object[] {jniSystem.getAccessNo(),jniSystem.getPlayPath(),jniSystem.getP2PPath(),jniSystem.getSydevanUrl(),jniSystem.getkSServicePort(),jniSystem.getFirmMark(),jniSystem.getGuestId()};
		db.execSQL(sql,arr);
	}
	
	public void update(JniSystem jniSystem){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// With no where clause, every row gets the new AccessNo, FirmMark and SydevanUrl, while
		// PlayPath, P2PPath, KSServicePort and GuestId keep their stored values.
		String sql="update "+TABLE_NAME+" set AccessNo=?,FirmMark=?,SydevanUrl=?";
		Object[] arr = new Object[]{jniSystem.getAccessNo(),jniSystem.getFirmMark(),jniSystem.getSydevanUrl()};
		db.execSQL(sql,arr);
	}
	
	/**
	 * 该方法就一条数据
	 */
	public JniSystem find(){
		// All rows are collected, though only the first is returned.
		List<JniSystem> lists = new ArrayList<JniSystem>();
		Cursor cursor=null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			cursor = db.rawQuery("select * from "+TABLE_NAME+"",null);
			if(cursor != null){
				while(cursor.moveToNext()){
					JniSystem js=new JniSystem();
					String accessNo=cursor.getString(cursor.getColumnIndex("AccessNo"));
					String firmMark=cursor.getString(cursor.getColumnIndex("FirmMark"));
					String playPath=cursor.getString(cursor.getColumnIndex("PlayPath"));
					String p2PPath=cursor.getString(cursor.getColumnIndex("P2PPath"));
					String sydevanUrl=cursor.getString(cursor.getColumnIndex("SydevanUrl"));
					String kSServicePort=cursor.getString(cursor.getColumnIndex("KSServicePort"));
					String guestId=cursor.getString(cursor.getColumnIndex("GuestId"));
					js.setAccessNo(accessNo);
					js.setFirmMark(firmMark);
					js.setPlayPath(playPath);
					js.setP2PPath(p2PPath);
					js.setSydevanUrl(sydevanUrl);
					js.setkSServicePort(kSServicePort);
					js.setGuestId(guestId);
					lists.add(js);
				}
			}
		} catch (Exception e) {
			Logger.getLogger().d("数据库出错" + e.getMessage());
			e.printStackTrace();
		}finally{
			if(cursor != null)
			   cursor.close();
		}
		// Null when Toolkit.isEmpty reports the list empty, for example on an empty table or a
		// failure before the first row; otherwise the first row read.
		return Toolkit.isEmpty(lists)?null:lists.get(0);
	}
	
	public void deleteAll(){
		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		String sql = "delete from "+TABLE_NAME+"";
		db.execSQL(sql);
	}
}
