/*
 * Gateway stand-in: what the native gateway writes into the app's database when it signs the box in
 * (NMSProxy init), the terminal's row of the jni_System table: the access number the operator hands
 * out, the gateway address, firm mark and guest. A row whose access number was cleared (Init clears
 * it when the firm or the gateway address changed) gets the number again at the next sign-in.
 */
package com.sydevan.device.gateway;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydevan.tv.database.DBOpenHelper;

import org.robolectric.RuntimeEnvironment;

public final class TerminalRecord {

    /** The access number of this box (setting gateway.accessNo). */
    public static String accessNo() {
        return System.getProperty("gateway.accessNo", "8601200000018");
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
