/*
 * Base activity that registers each instance with MyActivityManager when it is created. On destroy
 * it removes the instance without finishing it, so the manager's record follows the activity's
 * lifecycle.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MyActivityManager;

/**
 * Activity基类
 */
public class KSActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.getLogger().e("KSActivity-->onCreate:savedInstanceState:" + savedInstanceState);
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().popActivityNotFinish(this);
        super.onDestroy();
    }
}
