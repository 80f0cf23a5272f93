/*
 * Entry screen that routes on the "currVersion" preference written by BootActivity. A missing
 * value, or one that differs from the installed version, opens the guide in BootSwitcherActivity;
 * a match goes straight to BootActivity. When the stored version ranks below the installed one, a
 * toast announces the update. The activity always finishes itself.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;

public class BootSysActivity extends Activity {

    private final String TAG = BootSysActivity.class.getSimpleName();

    private SharedPreferences mPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ResourceHelper.updateConfig(this);
        super.onCreate(savedInstanceState);
        boot();
    }


    private void boot() {
        // These reads happen before BootActivity.save overwrites the value, so the stored version
        // still reflects the previous run.
        mPreference = PreferenceManager.getDefaultSharedPreferences(BootSysActivity.this);

        boolean isFirst = isInstallSys();
        if (isFirst) {
            startActivity(new Intent(BootSysActivity.this, BootSwitcherActivity.class));
        } else {
            startActivity(new Intent(BootSysActivity.this, BootActivity.class));
        }

        if (isInstallUpdated()) {

            CustomToast.makeText_2(BootSysActivity.this,
                    String.format(getString(R.string.app_updated_info),
                            Toolkit.getLocalVersion(BootSysActivity.this)),
                    Toast.LENGTH_LONG).show();
        }

        // Finishing leaves only the started screen on the back stack.
        finish();
    }

    // 判断版本号
    private boolean isInstallSys() {
        // Defaults to true so a first install, with no stored value, shows the guide. A
        // case-insensitive match, such as "1.2" against "1.2", skips it.
        boolean result = true;
        String currVersion = mPreference.getString("currVersion", null);
        Logger.getLogger().d("currVersion:" + currVersion);
        if (currVersion != null) {
            String localVersion = Toolkit.getLocalVersion(BootSysActivity.this);
            Logger.getLogger().d("localVersion:" + localVersion);
            if (currVersion.compareToIgnoreCase(localVersion) == 0) {
                result = false;
            }
        }

        return result;
    }

    private boolean isInstallUpdated() {
        // Unlike isInstallSys, a missing stored value means no update. Stored "1.0" with installed
        // "1.1" counts as an update when Toolkit.compareVersion returns a negative value for them.
        boolean result = false;
        String currVersion = mPreference.getString("currVersion", null);
        if (currVersion != null) {
            String localVersion = Toolkit.getLocalVersion(BootSysActivity.this);
            if (Toolkit.compareVersion(currVersion, localVersion) < 0) {
                result = true;
            }
        }

        return result;
    }
}
