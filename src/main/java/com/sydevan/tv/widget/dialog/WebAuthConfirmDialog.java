/*
 * An activity shown as a yes/no prompt that asks whether the user wants to set up extra network
 * login details. Choosing yes starts WebAuthActivity with a fixed login page address in the "path"
 * extra. Any click then finishes this activity.
 */
package com.sydevan.tv.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.KSActivity;
import com.sydevan.tv.activity.WebAuthActivity;

/**
 * @name WebAuth认证前的认证提示并提供选择
 */
public class WebAuthConfirmDialog extends KSActivity implements View.OnClickListener {

	private TextView mAlertMessage;
	private Button mClose;
	private Button mCancel;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        
    	// Reuses the generic alert layout, replacing its message and button labels with fixed text
    	// and making both buttons visible.
    	mAlertMessage = (TextView) findViewById(R.id.alert_msg);
        mClose = (Button) findViewById(R.id.okBtn);
        mCancel = (Button) findViewById(R.id.cancelBtn);
        
        mClose.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        
        mAlertMessage.setText("您的网络可能需要其他登录信息，是否进行设置？");
    	mClose.setText("是");
        mCancel.setText("否");
        	
        mClose.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) 
    {
        int id = v.getId();
        if (id == R.id.okBtn) 
        {
        	Intent intent = new Intent(WebAuthConfirmDialog.this, WebAuthActivity.class);
    		intent.putExtra("path", "http://www.webauth.example/login.html");
        	startActivity(intent);
        }
        else if(id == R.id.cancelBtn) 
        {
        	//不做任何动作
        }
        // Reached for every click, so the prompt closes whether or not the login page was opened.
        // The new activity is started before this one finishes.
        finish();
    }
}
