/*
 * Lazily created singleton that initialises and destroys the native BuffGateway and records
 * whether initialisation succeeded. On success the port-probing initialiser writes the port it
 * bound back to EPGData.BUFFERGATEWAY_PORT for other code to read. The static notify methods only
 * log the values they receive.
 */
package com.sydevan.tv.proxy;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.xml.document.EPGData;

public class BuffGatewayHelper {

	private static final String	TAG	= "BuffGatewayHelper";

	private static final int	SUCCESS	= 0;

	private static final int	FAILURE	= 1;

	private boolean	isInit;

	private static BuffGatewayHelper	helper;

	private BuffGatewayHelper(){
	}

	public static BuffGatewayHelper getInstance(){
		if(helper == null){
			helper = new BuffGatewayHelper();
		}
		return helper;
	}

	@Deprecated
	public void initBuffGateway(){
		Logger.getLogger().d("BuffGatewayHelper start Init BuffGateway");
		// Initialises, destroys, then initialises again; only the second result decides isInit.
		int result = BuffGateway.Init(EPGData.BUFFERGATEWAY_PORT);
		Logger.getLogger().d("1 BuffGateway.Init:" + result);
		destroy();
		result = BuffGateway.Init(EPGData.BUFFERGATEWAY_PORT);
		Logger.getLogger().d("2 BuffGateway.Init:" + result);
		if(result != SUCCESS){
			Logger.getLogger().e(" Initialize BuffGateway failtrue, and result code is " + result + "!");
		}
		isInit = result == SUCCESS;
	}

	public void initBuffGateway(int firmMark){
		Logger.getLogger().d("BuffGatewayHelper start Init BuffGateway");
		// Tries ports upward from EPGData.BUFFERGATEWAY_PORT until Init returns 0 or the highest
		// valid port is reached. For example, if
		// base port P and P+1 fail, P+2 is used.
		int tmpPort = EPGData.BUFFERGATEWAY_PORT;
		int result = BuffGateway.Init(tmpPort,firmMark);
		while(result != SUCCESS && tmpPort < 65535){
			tmpPort += 1;
			result = BuffGateway.Init(tmpPort,firmMark);
		}
		// When every port fails, the method returns without changing isInit or the stored port.
		if(result != SUCCESS){
			Logger.getLogger().e(" Initialize BuffGateway failtrue, and result code is " + result + "!");
			return;
		}
		// The stored port is replaced with the one that succeeded, so later readers of EPGData use
		// the port actually bound.
		EPGData.BUFFERGATEWAY_PORT = tmpPort;
		Logger.getLogger().d("BuffGatewayHelper init BuffGateway success, port:" + tmpPort);
		isInit = true;
	}

	public static void PercentNotify(int percent){
		String tip = "PercentNotify-->percent:" + percent;
		Logger.getLogger().d(tip);
	}

	public static void StateNotify(int state){
		String tip = "StateNotify-->state:" + state;
		Logger.getLogger().d(tip);
	}

	public static void DownloadRateNotify(int rate){
		Logger.getLogger().d("DownloadRateNotify-->rate:" + rate);
	}

	public void destroy(){
		Logger.getLogger().d("--------> destroy BuffGateway");
		BuffGateway.Destory();
	}

	public boolean isInit(){
		return isInit;
	}
}
