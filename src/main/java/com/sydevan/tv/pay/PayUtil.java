/*
 * Gates paid playback behind a one-time service agreement and then opens the product-selection
 * payment screen. Acceptance is a boolean kept in the default shared preferences. buyFilm reads
 * that flag; when it is unset, buyFilm shows the agreement dialog, whose OK button performs the
 * same launch that the accepted path performs directly. Each launch packs the query id, type,
 * bookmark and position into a PayBundle, starts Charge1SeleProductActivity for a result, and then
 * fires the optional OnStartPayListener. buyFilm never writes the flag itself; only
 * saveAcceptPayServeActicle sets it.
 */
package com.sydevan.tv.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.widget.dialog.ServeArticleDialog;

public class PayUtil {
	
	/**
	 * Bound to the application instance when the class loads, so every helper here shares one
	 * preferences file and needs no Context argument.
	 */
	private static SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getInstance());

	public static void killQuavoRixProcess() {	
		((ActivityManager) Application.getInstance().getSystemService(
		Context.ACTIVITY_SERVICE)).killBackgroundProcesses("com.sydevan.tv");
	}	
	
	/**
	 * commit writes synchronously, so an isAcceptPayServeActicle call made right after this
	 * already returns true.
	 */
	public static void saveAcceptPayServeActicle() {
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putBoolean("is_accept_pay_serve_acticle", true);
		edit.commit();
	}
	
	/**
	 * Defaults to false, so until the flag is saved every buyFilm call goes through the agreement
	 * dialog.
	 */
	public static boolean isAcceptPayServeActicle() {
		return mPreferences.getBoolean("is_accept_pay_serve_acticle", false);
	}
	
	public static void showPayServeActicle(Context context,boolean isShowOkBtn,
			ServeArticleDialog.OnOkBtnClickListener onOkBtnClickListener,boolean isShowCancelBtn,
			ServeArticleDialog.OnCancelBtnClickListener onCancelBtnClickListener) {
		ServeArticleDialog dialog=new ServeArticleDialog(context);
		dialog.setIsShowOkBtn(isShowOkBtn);
		dialog.setIsShowCancelBtn(isShowCancelBtn);
		dialog.setOnOkBtnClickListener(onOkBtnClickListener);
		dialog.setOnCancelListener(onCancelBtnClickListener);
		dialog.setShowText(context.getString(R.string.user_agreement));
		dialog.show();
	}
	
	public static void buyFilm(Context context,int queryId,int queryType,BookMarkInfo bookMark,int position) {
		buyFilm(context, queryId, queryType, bookMark, position,null);
	}
	
	/**
	 * On both paths the listener fires after startPayActivity. While the agreement is showing, it
	 * fires only if the user presses OK. A null listener is skipped.
	 */
	public static void buyFilm(final Context context,final int queryId,final int queryType,final BookMarkInfo bookMark,final int position,final OnStartPayListener onStartPayListener) {
		if(!isAcceptPayServeActicle()) {
			showPayServeActicle(context, true, new ServeArticleDialog.OnOkBtnClickListener() {
				
				@Override
				public void onClick() {
					startPayActivity(context,queryId,queryType,bookMark,position);
					
					if(onStartPayListener!=null) {
						onStartPayListener.start();
					}					
				}
			}, true, null);
		}
		else {
			startPayActivity(context,queryId,queryType,bookMark,position);
			if(onStartPayListener!=null) {
				onStartPayListener.start();
			}	
		}		
	}
	
	private static void startPayActivity(Context context,int queryId,int queryType,BookMarkInfo bookMark,int position) {
		Intent intent = new Intent(context, Charge1SeleProductActivity.class);
		PayBundle payBundle = new PayBundle();
		payBundle.queryId = queryId;
		payBundle.queryType = queryType;
		payBundle.bookMark = bookMark;
		payBundle.position = position;

		intent.putExtra("pay_bundle", payBundle);
		if(context instanceof Activity) {
			// 201: 支付请求码
			((Activity) context).startActivityForResult(intent, 201); 	
		}				
	}
	
	/**
	 * Returns the fixed label only for id 1; any other id yields an empty string, never null.
	 */
	public static String getPayTypeName(int payTypeId) {
		String payTypeName="";
		if(payTypeId==1) {
			payTypeName="银联支付";
		}
		return payTypeName;
	}
	
	public interface OnStartPayListener {
		void start();
	}
}
