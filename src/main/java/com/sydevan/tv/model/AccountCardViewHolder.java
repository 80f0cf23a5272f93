/*
 * Caches the widgets of one card-list row, in the Android view-holder pattern, so they are found
 * once per row view and reused.
 */
package com.sydevan.tv.model;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ÒøÐÐ¿¨ÁÐ±í
 */
public class AccountCardViewHolder {
	/**
	 * ÒøÐÐ¿¨Ç°ËÄºóËÄ
	 */
	public TextView cardNum;
	/**
	 * ¿¨Ö÷Ãû×Ö
	 */	
	public TextView cardId;
	
	/**
	 * ÒøÐÐ¿¨ÀàÐÍ
	 */
	public TextView cardType;
	
	//¶ÔÓ¦CardInfoµÄcardId
	public TextView bank;
	
	public Button delBtn;

	public Button showBalance;
	
	public LinearLayout layout;
}
