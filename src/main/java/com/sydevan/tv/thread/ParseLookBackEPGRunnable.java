/*
 * Parses the channel list, then the channel sort, then the recommendation documents, and stores
 * each non-null result in EPGData. A parser that returns null leaves the previous value in place.
 */
package com.sydevan.tv.thread;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.xml.document.ChannelDocument;
import com.sydevan.tv.xml.document.ChannelSortDocument;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.RecommendDocument;

public class ParseLookBackEPGRunnable implements Runnable {
	private static final String TAG = "ParseLookBackEPGRunnable";

	public void run() {
		long start = System.currentTimeMillis();
		// One try covers all three parses, so an error in parseChannel also skips the sort and
		// recommendation documents for that run, while the elapsed time is still logged.
		try {
			ChannelDocument channelDocument = EPGParser.parseChannel();
			if (channelDocument != null)
				EPGData.channelDocument = channelDocument;

			ChannelSortDocument channelSortDocument = EPGParser
					.parseChannelSort();
			if (channelSortDocument != null)
				EPGData.channelSortDocument = channelSortDocument;

			RecommendDocument recommendDocument = EPGParser.parseRecommend();
			if (recommendDocument != null)
				EPGData.recommendDocument = recommendDocument;

		} catch (JsonInstanceParserException e) {
			Logger.getLogger().e("解析回看EPG数据错误", e);
			e.printStackTrace();
		} catch (NetWorkInfoException e) {
			Logger.getLogger().e("解析回看EPG数据网络错误", e);
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		Logger.getLogger().d("解析回看EPG总时间：" + (end - start) + "ms");
	}

}
