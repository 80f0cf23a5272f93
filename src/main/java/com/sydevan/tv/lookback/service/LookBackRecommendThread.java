/*
 * Loads the recommendation data through the manager on a background thread and reports the outcome
 * to the Handler. It sends code 105 once initRecommend returns, or code 104 if a parse or network
 * exception is thrown. No payload is attached.
 */
package com.sydevan.tv.lookback.service;

import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IBackLookEPGManage;

public class LookBackRecommendThread extends Thread{

	private IBackLookEPGManage mManage;
	private Handler mHandler;
	public LookBackRecommendThread(IBackLookEPGManage manage,Handler headler)
	{
		this.mManage = manage;
		this.mHandler = headler;
	}
	
	@Override
	public void run(){
		Message msg=null;
		try {
			mManage.initRecommend();
			msg = mHandler.obtainMessage(105);
			mHandler.sendMessage(msg);
			
		} catch (JsonInstanceParserException e) {
			e.printStackTrace();
			msg = mHandler.obtainMessage(104);
			mHandler.sendMessage(msg);
		} catch (NetWorkInfoException e) {
			e.printStackTrace();
			msg = mHandler.obtainMessage(104);
			mHandler.sendMessage(msg);
		}
	}
}
