/*
 * Gateway stand-in: what the native gateway writes into the app's database when it signs the box in
 * (NMSProxy init), the terminal's row of the jni_System table: the access number the operator hands
 * out, the gateway address, firm mark and guest. A row whose access number was cleared (Init clears
 * it when the firm or the gateway address changed) gets the number again at the next sign-in. At
 * every start, signed in or refused, it also records the box's network card in jni_NetWork.
 */
package com.sydevan.device.gateway;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sydevan.tv.database.DBOpenHelper;

import org.robolectric.RuntimeEnvironment;

public final class TerminalRecord {

    /** The access number of this box (setting gateway.accessNo). */
    public static String accessNo() {
        return System.getProperty("gateway.accessNo", "8601200000018");
    }

    /** The MAC address of the box's network card (setting device.mac). */
    public static String mac() {
        return System.getProperty("device.mac", "00:1a:2b:3c:4d:5e");
    }

    public static void recordNetwork() {
        SQLiteDatabase db = DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, "jni_NetWork") == 0) {
            db.execSQL("insert into jni_NetWork(flag,network_card,Inet_addr,Mask,Route,mac,DNS) values(?,?,?,?,?,?,?)",
                    new Object[]{"1", "eth0", "127.0.0.1", "255.0.0.0", "127.0.0.1", mac(), "127.0.0.1"});
        }
    }

    public static void signIn() {
        SQLiteDatabase db = DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Cursor row = db.rawQuery("select AccessNo from jni_System", null);
        try {
            if (!row.moveToFirst()) {
                db.execSQL("insert into jni_System(AccessNo,PlayPath,P2PPath,SydevanUrl,KSServicePort,FirmMark,GuestId)"
                        + " values(?,?,?,?,?,?,?)", new Object[]{accessNo(), "", "", "gateway.tvhost.example:16000", "16000", "0", "0"});
            } else if (row.isNull(0) || row.getString(0).isEmpty()) {
                db.execSQL("update jni_System set AccessNo=?", new Object[]{accessNo()});
            }
        } finally {
            row.close();
        }
    }

    private TerminalRecord() {
    }
}
