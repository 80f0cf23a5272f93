/*
 * Runs on a background thread to make sure the channel-sort and channel data are loaded, then asks
 * the manager to find the channel sorts. It reports the outcome to a Handler as code 107 on
 * success, or 106 when parsing or the network fails. The message carries no payload, so the
 * receiver learns only the outcome.
 */
package com.sydevan.tv.lookback.service;

import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IBackLookEPGManage;
import com.sydevan.tv.xml.document.EPGData;

public class ChannelSortThread extends Thread {

	private IBackLookEPGManage mManage;
	private Handler mHandler;
	
	public ChannelSortThread(IBackLookEPGManage manage,Handler handler)
	{
		this.mManage = manage;
		this.mHandler = handler;
	}
	
	@Override
	public void run() {
		Message msg = null;
		try
		{
			// Each init step runs only while its static EPGData document is still null, so a
			// repeated run skips reloading data that is already present.
			if(EPGData.channelSortDocument == null)
			{
				mManage.initChannelSorts();
			}
			if(EPGData.channelDocument == null) {
				mManage.initChannels();
			}
			mManage.findChannelSorts();
			msg = mHandler.obtainMessage(107);
			mHandler.sendMessage(msg);
		}catch (JsonInstanceParserException e) {
			e.printStackTrace();
			msg = mHandler.obtainMessage(106);
			mHandler.sendMessage(msg);
		} catch (NetWorkInfoException e) {
			e.printStackTrace();
			msg = mHandler.obtainMessage(106);
			mHandler.sendMessage(msg);
		}//End try...catch
	}//End run
}
