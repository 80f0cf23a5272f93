/*
 * Collects an identity number and a phone number, checks them, and forwards both to
 * CardBindingMainActivity. Each field moves focus onward once it reaches a set length: 18
 * characters for the identity field and 11 for the phone field. The identity number then goes
 * through CertValidator and a minimum-length check before the phone number is looked at. Only when
 * both pass are the two trimmed strings put in a Bundle under "key_sfz" and "key_phonenum", the
 * next screen is started and this one is finished.
 */
package com.quavorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavorix.util.CertValidator;
import com.quavorix.util.MyLogger;
import com.sydevan.tv.R;

import java.util.ArrayList;

public class CardBindingActivity extends ParentActivity {

	MyLogger logger=MyLogger.getLogger();
	public EditText phoneNum;
	public EditText shengfenID;
	public Button nextButton;
	public Button helpButton;    //相关银行帮助按钮
	public CertValidator certValidator;
	public String phoneNums;
	public String shengFens;
	/**
	 * Filled at positions 0 and 1 just before leaving this screen; the Intent sent on carries the
	 * Bundle strings, not this list.
	 */
	public ArrayList<String> needData=new ArrayList<String>(2);  	//这个list存放的是用户输入的身份证号和手机号
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls have to stay
		// above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cardbinding);  		
		
		// rootLayout belongs to ParentActivity; its background is set here and cleared again in
		// onDestroy.
		rootLayout=(LinearLayout)findViewById(R.id.rootLayoutall);
		rootLayout.setBackgroundResource(R.drawable.bg123);
		
		nextButton=(Button)findViewById(R.id.cardbindingnextbutton);
		// If the layout has no such button, no click listener is attached and the form can never
		// be submitted; the case is only logged.
		if(nextButton==null){
			logger.d("nextbutton ===null;;;;;;;===");
		}
		else{
			nextButton.setOnClickListener(bandingListener);
		}
        
        shengfenID=(EditText)findViewById(R.id.sfideditText1);
        // The watcher fires only on edits, which come after onCreate has returned, so phoneNum is
        // assigned by then even though that happens further down.
        shengfenID.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Focus moves only when the length is exactly 18, so pasting a longer value leaves
				// focus where it is.
				if (s.length()==18) {
					phoneNum.requestFocus();
				}
			}
		});
        
        phoneNum=(EditText)findViewById(R.id.phonenumeditText2);
        phoneNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When the phone field reaches exactly 11 characters, focus jumps to the submit
				// button.
				if(s.length()==11){
					nextButton.requestFocus();
				}
			}
		});
	    	 
	 	
	}
	
	  
	/**
	 * Field initialisers run before onCreate, so this listener already exists when onCreate
	 * attaches it to nextButton.
	 */
	OnClickListener bandingListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		// Trimming keeps leading or trailing spaces out of every length check below.
		shengFens=shengfenID.getText().toString().trim();//获取身份证号码
		certValidator=new CertValidator(shengFens);
		// CertValidator is asked first; if it rejects the number, its own message is shown with
		// the warning icon and no other check runs.
		if (!certValidator.validate()) {
			showTost(certValidator.getMessage(),R.drawable.jinggao);
			return;
		}
		// After validation the number must still be at least 15 characters. For example, "12345"
		// has length 5 and gets the custom toast here.
		if(shengFens==null||(shengFens!=null&&shengFens.length()==0)||shengFens.length()<15 ){
			//给出提示语
			LayoutInflater inflater=getLayoutInflater();
			// The toast view is built from the mytosttest layout with the warning icon, then shown
			// centred vertically for the long duration.
			View layout=inflater.inflate(R.layout.mytosttest,(ViewGroup)findViewById(R.id.toast_layout_root));
			ImageView image=(ImageView)layout.findViewById(R.id.image_mytost);
			image.setImageResource(R.drawable.jinggao);
			TextView text=(TextView)layout.findViewById(R.id.text_mytost);
			text.setText("请输入证件号！");
			Toast toast=new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
		else{
			
			phoneNums=phoneNum.getText().toString().trim();
			// Only the length is tested, not the characters. For example, a 10-digit entry fails
			// here, while any 11 characters pass.
			if (phoneNums.length()!=11) {
				
				LayoutInflater inflater=getLayoutInflater();
				View layout=inflater.inflate(R.layout.mytosttest,(ViewGroup)findViewById(R.id.toast_layout_root));
				ImageView image=(ImageView)layout.findViewById(R.id.image_mytost);
				image.setImageResource(R.drawable.jinggao);
				TextView text=(TextView)layout.findViewById(R.id.text_mytost);
				text.setText("请正确输入手机号码！");
				Toast toast=new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();
				
			}
			else{
				
				if (shengFens!=null&&phoneNums!=null) {
					
				needData.add(0, shengFens); //将身份证号添加到list的第0位
				needData.add(1, phoneNums); //将手机号码添加到list的第一位
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("key_sfz", shengFens);
				bundle.putString("key_phonenum", phoneNums);
				// finish() removes this form from the back stack, so returning from the next
				// screen does not land here again.
				intent.setClass(CardBindingActivity.this, CardBindingMainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				
			}//--end--if(shengFens!=null...
			
			}//---end--else(phoneNums...
		}
		
			
		
		} //--end--public void onClick(View v)		
	}; //--end--OnClickListener bandingListener=new OnClickListener()
	
	
		@Override
		protected void onDestroy() {	
			super.onDestroy();	
			// Drops the background drawable so the destroyed screen no longer holds it.
			rootLayout.setBackgroundResource(0);	
		}	
		
		
		
	
}
