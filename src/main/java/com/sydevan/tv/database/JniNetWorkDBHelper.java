/*
 * Reads every row of the jni_NetWork table into JniNetWork objects, one per row, copying seven
 * text columns. Only reading happens here. The table's schema and rows come from elsewhere,
 * reached through the shared DBOpenHelper of the lazily created single instance.
 */
package com.sydevan.tv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydevan.tv.database.model.JniNetWork;
import com.sydevan.tv.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * JNI查询网络信息帮助类
 */
public class JniNetWorkDBHelper {							
	
	private static final String TAG="JniNetWorkDBHelper";
	private static final String TABLE_NAME = "jni_NetWork";
	
	private static JniNetWorkDBHelper instance;
	private static DBOpenHelper dbOpenHelper;
	
	private JniNetWorkDBHelper(Context context){
		dbOpenHelper=DBOpenHelper.getInstance(context);
	}
	
	public static JniNetWorkDBHelper getInstance(Context context){
		if(instance==null){
			instance=new JniNetWorkDBHelper(context);
		}
		return instance;
	}
	
	public List<JniNetWork> findAll(){
		List<JniNetWork> lists = new ArrayList<JniNetWork>();
		// Declared outside the try so finally can close it; it stays null when opening the
		// database or running the query throws.
		Cursor cursor=null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			cursor = db.rawQuery("select * from "+TABLE_NAME+"",null);
			if(cursor != null){
				while(cursor.moveToNext()){
					JniNetWork jnw = new JniNetWork();
					// Column names are matched as written, so their mixed case must match the
					// table definition.
					String flag=cursor.getString(cursor.getColumnIndex("flag"));
					String networkCard=cursor.getString(cursor.getColumnIndex("network_card"));
					String inetAddr=cursor.getString(cursor.getColumnIndex("Inet_addr"));
					String mask=cursor.getString(cursor.getColumnIndex("Mask"));
					String route=cursor.getString(cursor.getColumnIndex("Route"));
					String mac=cursor.getString(cursor.getColumnIndex("mac"));
					String dns=cursor.getString(cursor.getColumnIndex("DNS"));
					jnw.setFlag(flag);
					jnw.setNetworkCard(networkCard);
					jnw.setInetAddr(inetAddr);
					jnw.setMask(mask);
					jnw.setRoute(route);
					jnw.setMac(mac);
					jnw.setDns(dns);
					lists.add(jnw);
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop, and the rows read so far are returned rather than
			// discarded.
			Logger.getLogger().d("数据库出错" + e.getMessage());
			e.printStackTrace();
		}finally{
			if(cursor != null)
			   cursor.close();
		}
		return lists;
	}
}
