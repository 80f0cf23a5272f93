/*
 * Base for screens that host tab activities: each instance is logged and handed to
 * MyActivityManager when created, and handed to its popActivityNotFinish when destroyed.
 */
package com.sydevan.tv.activity;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MyActivityManager;

/**
 * ActivityGroup基类, the twin of KSActivity for screens that host tab activities.
 */
public class KSActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.getLogger().e("KSActivityGroup-->onCreate:savedInstanceState:" + savedInstanceState);
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().popActivityNotFinish(this);
        super.onDestroy();
    }
}
