/*
 * Adds or removes one favourite on a background thread and posts a single Message to the Handler.
 * An operateCode of ADD_COLLECTION adds the favourite; any other value deletes it and also removes
 * any content-update record for the id.
 */
package com.sydevan.tv.utils;

import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.Application;
import com.sydevan.tv.mange.ICollectionManage;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.proxy.NMSProxyException;

public class CollectThread extends Thread{
	
	public static final int ADD_COLLECTION = 0;
	
	public static final int DEL_COLLECTION = 1;
	
	public static final int COLLECT_OPERATE_ERROR = 3000;
	
	public static final int ADD_COLLECTION_SUCCESS = 3001;

	public static final int DEL_COLLECTION_SUCCESS = 3002;
	
	private Handler mHandler;
	
	private ICollectionManage collectManage;
	
	private IContentUpdateManage contentUpdateManage;
	
	private int mediaInfoId;
	
	private int operateCode;
	
	public CollectThread(Handler handler, ICollectionManage collectManage, 
			int mediaId, int collectCode){
		
		this.mHandler = handler;
		this.collectManage = collectManage;
		this.mediaInfoId = mediaId;
		this.operateCode = collectCode;
		contentUpdateManage = new ContentUpdateManageImpl(Application.getInstance());
	}

	@Override
	public void run() {
		Message message = new Message();
		try{
			if (operateCode == ADD_COLLECTION) {
				// If addCollect returns false, no code is set, so what keeps its default of 0.
				if (collectManage.addCollect(mediaInfoId)){
					message.what = ADD_COLLECTION_SUCCESS;
				}
			} else {
				if (collectManage.delCollect(mediaInfoId)){
					message.what = DEL_COLLECTION_SUCCESS;
				}
				
				//删除更新
				if (contentUpdateManage.isExist(mediaInfoId)) {
					contentUpdateManage.delete(mediaInfoId);
				}
			} 
		}catch(NMSProxyException e){
			e.printStackTrace();
			// An exception leaves arg1 holding the proxy error code and what holding
			// COLLECT_OPERATE_ERROR.
			message.arg1 = e.getErrorCode();
			message.what = COLLECT_OPERATE_ERROR;
		}
		mHandler.sendMessage(message);
		super.run();
	}

}
