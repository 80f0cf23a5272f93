/*
 * Loads the home-page media list into EPGData.mediaInfos unless it is already present, retrying up
 * to ten times about half a second apart.
 */
package com.sydevan.tv.thread;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.MenuDocument;

import java.util.List;

public class MenuEPGThread extends CommonThread {

	public static final String TAG = "MenuEPGThread";

	public void run() {
		Logger.getLogger().d("启动线程解析首页mediaInfos数据");

		if (!EPGData.hasIndexData()) {
			int time = 0;
			int maxTime = 10;
			do {
				if (isSuspendExecute())
					return;
				try {
					MenuDocument menu = EPGParser.parseIndex();
					// The list is stored only once a menu set by BootDataThread or EPGUpdateThread
					// is present; otherwise the attempt counts as a failure and is retried.
					if (menu != null && EPGData.menu != null) {
						List<MediaInfo> mediaInfos = menu.getMediaInfos();
						EPGData.mediaInfos = Toolkit.convertList2Map(mediaInfos);
						EPGData.menuFlag = null;
						return;
					}
				} catch (JsonInstanceParserException e) {
					Logger.getLogger().e("解析首页mediaInfos数据错误", e);
				} catch (NetWorkInfoException e) {
					Logger.getLogger().e("解析首页mediaInfos网络错误", e);
				}

				time++;
				// After the tenth failed attempt menuFlag records PARSE_INDEX_FAILURE, and a later
				// successful load clears it back to null.
				if (time == maxTime) {
					EPGData.menuFlag = EPGData.PARSE_INDEX_FAILURE;
				}

				super.run();

				Toolkit.sleep(500L);

			} while (time < maxTime);

		} else {
			Logger.getLogger().d("内存中已存在mediaInfos数据");
		}
	}
}
