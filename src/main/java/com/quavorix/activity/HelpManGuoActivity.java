/*
 * Help screen with two content panels, xinyongka and jiejika, switched by two radio buttons. The
 * first panel starts visible and the second invisible. Focus listeners on each radio, and the
 * group's checked-change listener, both swap which panel shows and set the radio states. Both
 * buttons just finish the screen.
 */
package com.quavorix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.sydevan.tv.R;

public class HelpManGuoActivity extends ParentActivity {
	
	Button xykButton;
	Button jjkButton;
	/**声明RadioButton控件*/
	public RadioButton mRadio1;
	public RadioButton mRadio2;
	
	/**声明RadioGroup控件*/
	public RadioGroup mRadioGroup1;

	/**创建线性布局管理器*/
	public LinearLayout linear1;
	public LinearLayout linear2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.zclb);
		
		rootLayout=(LinearLayout)findViewById(R.id.rootLayoutall);
	    rootLayout.setBackgroundResource(R.drawable.bg123);
	    
		linear1=(LinearLayout)findViewById(R.id.xinyongka);
		// The first panel starts visible; the second starts hidden but keeps its space (INVISIBLE
		// rather than GONE).
		linear1.setVisibility(View.VISIBLE);
		
		linear2=(LinearLayout)findViewById(R.id.jiejika);
		linear2.setVisibility(View.INVISIBLE);
		
		 mRadioGroup1=(RadioGroup)findViewById(R.id.radioGroup1);
		 mRadio1=(RadioButton)findViewById(R.id.radio0);
		 mRadio2=(RadioButton)findViewById(R.id.radio1);
		 
		 xykButton=(Button)findViewById(R.id.xykButton_help);
		 jjkButton=(Button)findViewById(R.id.jjkButton_help);	
		 
		 xykButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//直接finish掉本activity
					finish();
				}
			});
		 jjkButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
									
					finish();
				}
			});
		 
			// Moving focus onto a radio is enough to select it and switch panels, without any
			// click.
			mRadio1.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					if (hasFocus) {
						
						mRadio1.setChecked(true);
						mRadio2.setChecked(false);
						
						linear2.setVisibility(View.INVISIBLE);
						linear1.setVisibility(View.VISIBLE);
						
					}
					
				}
			});
			
			// Mirror of the first focus listener: the second panel is shown and the first hidden.
			mRadio2.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					if (hasFocus) {
						
						mRadio1.setChecked(false);
						mRadio2.setChecked(true);
						
						linear1.setVisibility(View.INVISIBLE);
						linear2.setVisibility(View.VISIBLE);
					}
				}
			});
			
			
		//设置监听事件，两小步
		//1：创建监听
		 OnCheckedChangeListener mChangeRadio=new OnCheckedChangeListener() {
			 
			 
			// The check-change path hides the other panel with GONE, so it takes no space. The
			// focus path uses INVISIBLE, so the layout can differ depending on which event
			// switched the panel.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				//判断点击事件
				if (checkedId==mRadio1.getId()) {
					
					linear2.setVisibility(View.INVISIBLE);
					linear2.setVisibility(View.GONE);
					// Looks the panel up again by id before showing it, in case the field was
					// never assigned or was replaced.
					linear1=(LinearLayout)findViewById(R.id.xinyongka);
					linear1.setVisibility(View.VISIBLE);
					
					mRadio1.setChecked(true);
					mRadio2.setChecked(false);
				}
				else if (checkedId==mRadio2.getId()) {
					
					linear1.setVisibility(View.INVISIBLE);
					linear1.setVisibility(View.GONE);
					linear2=(LinearLayout)findViewById(R.id.jiejika);
					linear2.setVisibility(View.VISIBLE);
					
					mRadio1.setChecked(false);
					mRadio2.setChecked(true);
				}
			}			
		};
		
		//2：在RadioGroup1控件中添加监听事件
		mRadioGroup1.setOnCheckedChangeListener(mChangeRadio);
		
		
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();	
		// Clears the background set in onCreate when the screen is destroyed.
		rootLayout.setBackgroundResource(0);	
		
	}
	
	

}
