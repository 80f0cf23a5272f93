/*
 * Passes system-record updates and lookups straight to the JniSystemHelper instance obtained for
 * the Android context given at construction, adding no caching or checks of its own.
 */
package com.sydevan.tv.mange.impl;

import android.content.Context;

import com.sydevan.tv.database.JniSystemHelper;
import com.sydevan.tv.database.model.JniSystem;
import com.sydevan.tv.mange.IJniSystemManage;

public class JniSystemManageImpl implements IJniSystemManage {
    JniSystemHelper mJniSystemHelper;

    public JniSystemManageImpl(Context context) {
        mJniSystemHelper = JniSystemHelper.getInstance(context);
    }

    @Override
    public void jni_SystemDelete() {

    }

    @Override
    public void jni_SystemUpdate(JniSystem jniSystem) {
        this.mJniSystemHelper.update(jniSystem);
    }

    @Override
    public void jni_SystemSave() {

    }

    @Override
    public JniSystem jni_SystemFind() {
        // Whatever find returns, including null, is handed back unchanged.
        return this.mJniSystemHelper.find();
    }
}
