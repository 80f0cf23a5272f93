/*
 * Runs favourites work off the main thread and posts one Message to the supplied Handler when it
 * finishes. A nonzero media id, set by the second constructor, deletes that favourite, removes any
 * content-update record for it, and reloads the list with initCollect. A zero id, as the first
 * constructor leaves it, only reloads the list. The result code shows which branch ran and whether
 * it failed.
 */
package com.sydevan.tv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.Application;
import com.sydevan.tv.mange.ICollectionManage;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.proxy.NMSProxyException;

public class CollectProxyThread extends Thread {
	
	public final static int  DELE_COLLECT_SUCCESS = 100;
	
	public final static int  DELE_COLLECT_ERROR = 101;
	
	public final static int INIT_COLLECT_SUCCESS = 200;
	
	public final static int INIT_COLLECT_ERROR = 201;
	
	private ICollectionManage mCollectManage;
	
	private IContentUpdateManage contentUpdateManage;
	
	private int mediaInfoId;
	
	private Handler mHandler;
	
	public CollectProxyThread(Context context, ICollectionManage collectManage, Handler handler){
		
		mCollectManage = collectManage;
		mHandler = handler;
		contentUpdateManage = new ContentUpdateManageImpl(Application.getInstance());
	}
	
	public CollectProxyThread(Context context, Handler handler
			, ICollectionManage collectionManage, int mediaId){
		mHandler = handler;
		this.mCollectManage = collectionManage;
		this.mediaInfoId = mediaId;
		contentUpdateManage = new ContentUpdateManageImpl(Application.getInstance());
		
	}

	@Override
	public void run() {
		Message message = new Message();
		try {
			// The media id also selects the mode, so id 0 can never be deleted through this class.
			if (mediaInfoId != 0) {
				mCollectManage.delCollect(mediaInfoId);
				if (contentUpdateManage.isExist(mediaInfoId)){
					contentUpdateManage.delete(mediaInfoId);
				}
				mCollectManage.initCollect();
				message.what = DELE_COLLECT_SUCCESS;
			}else {
				mCollectManage.initCollect();
				message.what = INIT_COLLECT_SUCCESS;
			}
		} catch (NMSProxyException e) {
			e.printStackTrace();
			// On failure, arg1 carries the proxy error code, and what is chosen by the same id
			// test used above.
			message.arg1 = e.getErrorCode();
			if (mediaInfoId != 0) {
				message.what = DELE_COLLECT_ERROR;
			}else {
				message.what = INIT_COLLECT_ERROR;
			}
		}
		mHandler.sendMessage(message);
		super.run();
	}
	
}
