/*
 * Confirmation screen for an available upgrade. It reads the path, force, log and remoteVersion
 * extras set by SoftwareUpgradeHelper, then shows the version and the HTML-rendered log. On OK it
 * forwards the same intent to SoftwareDownloadDialog. A force value of 1 hides Cancel, and any
 * non-zero force makes Cancel clicks and Back do nothing, leaving OK as the way out.
 */
package com.sydevan.tv.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.KSActivity;
import com.sydevan.tv.utils.Logger;

public class UpgradeConfirmDialog extends KSActivity implements android.view.View.OnClickListener {

    private static final String TAG = "UpgradeConfirmDialog";

    private String mPath;

    private int mForce = 0;

    private String mLog;

    private String mRemoteVersion;

    private TextView mVersionText;

    private TextView mLogTitleText;

    private TextView mLogText;

    private Button mOkBtn;

    private Button mCancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.upgrade_confirm);
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        mPath = i.getStringExtra("path");
        mForce = i.getIntExtra("force", 0);
        mLog = i.getStringExtra("log");
        mRemoteVersion = i.getStringExtra("remoteVersion");

        mVersionText = (TextView) findViewById(R.id.version_no);
        mLogTitleText = (TextView) findViewById(R.id.upgrade_log_title);
        mLogText = (TextView) findViewById(R.id.upgrade_log);
        mOkBtn = (Button) findViewById(R.id.okBtn);
        mCancelBtn = (Button) findViewById(R.id.cancelBtn);
        if (mForce == 1) {
            mCancelBtn.setVisibility(View.GONE);
        }

        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        // Focus starts on OK, which is the only button shown when Cancel is hidden.
        mOkBtn.requestFocus();
        if (mRemoteVersion != null) {
            mVersionText.setText(mRemoteVersion);
            mLogTitleText.setText(String.format(getString(R.string.upgrade_log_title),
                    mRemoteVersion));
        }
        if (mLog != null) {
            Logger.getLogger().d("mLog:" + mLog);
            // The log is rendered as HTML, so tags in the log text appear as formatting rather
            // than as raw text.
            Spanned text = Html.fromHtml(mLog);
            mLogText.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            Logger.getLogger().d("Download now");
            // Reusing the received intent carries all four extras over to the download screen;
            // finish removes this screen from the back stack.
            Intent intent = getIntent();
            intent.setClass(this, SoftwareDownloadDialog.class);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.cancelBtn) {
            if (mForce == 0) {
                Logger.getLogger().d("Enquire later");
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless force is 0.
        if (mForce == 0) {
            super.onBackPressed();
        }
    }

}
