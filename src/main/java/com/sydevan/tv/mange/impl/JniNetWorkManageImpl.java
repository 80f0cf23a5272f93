/*
 * Reads every stored network row through JniNetWorkDBHelper and returns the first non-empty MAC in
 * the order findAll gives, or null when there are no rows or every MAC is empty.
 */
package com.sydevan.tv.mange.impl;

import android.content.Context;

import com.sydevan.tv.database.JniNetWorkDBHelper;
import com.sydevan.tv.database.model.JniNetWork;
import com.sydevan.tv.mange.IJniNetWorkManage;
import com.sydevan.tv.utils.Toolkit;

import java.util.List;

public class JniNetWorkManageImpl implements IJniNetWorkManage {
	
	private JniNetWorkDBHelper mJniNetWorkDBHelper;

	public JniNetWorkManageImpl(Context context){
		this.mJniNetWorkDBHelper = JniNetWorkDBHelper.getInstance(context);
	}

	@Override
	public String findMac() {
		List<JniNetWork> lists = mJniNetWorkDBHelper.findAll();
		if(!Toolkit.isEmpty(lists)){
			for(JniNetWork jnw : lists){
				String mac = jnw.getMac();
				if(!Toolkit.isEmptyString(mac)){
					return mac;
				}
			}
		}
		return null;
	}
}
