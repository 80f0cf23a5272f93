/*
 * Polls for pushed content updates in a loop that keeps running while mFlag stays true. It waits
 * 30 seconds after starting. Then every 60 seconds it fetches pending items, saves them when the
 * list is not empty, and confirms.
 */
package com.sydevan.tv.thread;

import com.sydevan.tv.Application;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.model.PushContent;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

import java.util.List;

/**
 * 内容更新推送处理线程
 * 
 * @deprecated
 * 
 */
@Deprecated
public class ContentUpdateThread extends Thread {
	private static final String TAG = "ContentUpdateThread";

	private static final long DELAY_UPDATE = 30000L;
	private static final long INTERVAL_UPDATE = 60000L;

	private boolean mFlag = true;
	private IContentUpdateManage mContentUpdateManage;

	public ContentUpdateThread() {
		mContentUpdateManage = new ContentUpdateManageImpl(
				Application.getInstance());
	}

	public void run() {
		Toolkit.sleep(DELAY_UPDATE);

		while (mFlag) {
			try {
				List<PushContent> pushContents = mContentUpdateManage
						.findPushContent();
				if (!Toolkit.isEmpty(pushContents)) {
					Logger.getLogger().d("成功获取内容更新");
					mContentUpdateManage.save(pushContents);
				}
				// Confirm runs after each successful fetch, even an empty one; when
				// findPushContent throws, control jumps to the catch and confirm is skipped for
				// that round.
				mContentUpdateManage.confirm();
			} catch (NMSProxyException e) {
				Logger.getLogger().d("当前没有内容更新");
				Logger.getLogger().e(e.getMessage());
			}

			Toolkit.sleep(INTERVAL_UPDATE);
		}
	}
}
