/*
 * Shows the outcome of removing a card. It uses the same layout and the same extras as the binding
 * result screen. The text comes from "bindingsuccess", and "bindingresourt" chooses between the
 * gou icon (value 0) and the warning icon (any other value). Back simply finishes.
 */
package com.quavorix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;

public class CardUnBindingResoultActivity extends ParentActivity {

	String tsStr;
	int bandingresourt;
	Bundle bundle=new Bundle();
	Button back_button;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.cardbindingresource);		
		//获取Intent传过来的参数
		
		bundle=this.getIntent().getExtras();
		rootLayout=(LinearLayout)findViewById(R.id.rootLayoutall);
		rootLayout.setBackgroundResource(R.drawable.bg123);
		// Without extras, the layout's default picture and text remain.
		if (bundle!=null) {
			
			tsStr=bundle.getString("bindingsuccess");
			// A missing key reads as 0 and therefore shows the gou icon.
			bandingresourt=bundle.getInt("bindingresourt");
			
			if (bandingresourt==0) {
				
				ImageView image=(ImageView)findViewById(R.id.card_binding_resourt_pic);
				image.setBackgroundResource(R.drawable.gou);
				
			}
			else{
				
				ImageView image=(ImageView)findViewById(R.id.card_binding_resourt_pic);
				image.setBackgroundResource(R.drawable.jinggao);
			}
			
			TextView text=(TextView)findViewById(R.id.card_binding_resourt_text);
			text.setText(tsStr);						
	}
		back_button=(Button)findViewById(R.id.cardbdingresoultButton1);
		back_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Closing returns to whichever activity started this one.
			finish();	
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();	
		// Releases the background drawable assigned in onCreate.
		rootLayout.setBackgroundResource(0);	
	 }

}
