/*
 * Connects the terminal to its gateway proxy and loads server information at startup, filling the
 * EPGData statics that EPGParser builds its URLs from. dealServerInfo first stores clew messages
 * from a fixed server and only logs failures there. It then initialises the NMS proxy through
 * initJNI when that is needed, reads the server paths, and groups the subscribed programs by type.
 * initJNI chooses a gateway address by product and rewrites the stored JniSystem row when the firm
 * mark or address has changed. initState records progress so that other threads can poll it
 * through getInitState.
 */
package com.sydevan.tv;

import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.sydevan.tv.database.model.JniSystem;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.exception.QueryServerInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IJniSystemManage;
import com.sydevan.tv.mange.impl.JniSystemManageImpl;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.model.SubscribeMovie;
import com.sydevan.tv.proxy.BuffGatewayHelper;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ClewMessage;
import com.sydevan.tv.xml.document.ClewMessageDocument;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 初始化信息
 */
public class Init {
	private static final String TAG = "Init";
	public enum State{
		PENDING,RUNNING,SUCCESS,FAILURE
	}
	/**
	 * Volatile, so getInitState can read the latest value without taking the class lock. It starts
	 * at PENDING and is changed only by dealServerInfo.
	 */
	private static volatile State initState = State.PENDING;
	private static void initJNI() throws NMSProxyException {
		int firmMark = Product.getTerminalFirmMark();
		// This is the default address; the product checks below run in order and the first match
		// replaces it.
		String sydevanUrl = "gateway.tvhost.example:16000";
		if(Product.isHuaWei_Hi3716()){
			sydevanUrl = "v1.gatewayhw.tvhost.example:16000";
		}else if(Product.isTCL_MS801() || Product.isTCL_MT55()){
			sydevanUrl = "v1.gatewaytcl.tvhost.example:16000";
		}else if(Product.isCH_MT5396()){
			sydevanUrl = "v1.gatewaych.tvhost.example:16000";
		}
		NMSProxyHelper helper = NMSProxyHelper.newInstance();
		// The first initialisation, with true, comes before the stored row is read. Further down
		// the helper is destroyed and recreated, so the second initProxy() runs after any update
		// to the row.
		helper.initProxy(true);
		IJniSystemManage mIjniSystemManage = new JniSystemManageImpl(Application.getInstance());
		JniSystem js = mIjniSystemManage.jni_SystemFind();
		Logger.getLogger().d("修改前JniSystem-->" + js);
		if(js != null){
			// b becomes true when the stored firm mark differs from the current one as a string,
			// or when the stored address differs.
			boolean b = String.valueOf(firmMark).equals(js.getFirmMark()) ? false : true;//判断厂商不同
			b |= !sydevanUrl.equals(js.getSydevanUrl());//判断地址不同
			if(b){//更新网关数据,清空授权
				// The access number is cleared and the row is written only on such a change; when
				// no row is found (js is null), nothing is written.
				js.setAccessNo("");
				js.setFirmMark(String.valueOf(firmMark));
				js.setSydevanUrl(sydevanUrl);
				mIjniSystemManage.jni_SystemUpdate(js);
				Logger.getLogger().d("已经修改数据库中网关数据");
			}
		}
		helper.destroy();
		helper = NMSProxyHelper.newInstance();//再次实例化
		helper.initProxy();
		Logger.getLogger().d("修改后JniSystem-->" + mIjniSystemManage.jni_SystemFind());
		if(Product.isSupportBuffGateway()){
			BuffGatewayHelper.getInstance().initBuffGateway(Product.getTerminalFirmMark());
		}
	}
	//初始化(连接网关)并查询服务器信息
	public synchronized static void dealServerInfo() throws QueryServerInfoException{
		initState = State.RUNNING;
		Long start = System.currentTimeMillis();
		try {
			// Any failure while loading clew messages, including a runtime error such as a
			// non-numeric code, is logged here and startup continues.
			try {
				saveClewMessagesFromServer();
			} catch (JsonInstanceParserException e) {
				Logger.getLogger().e("parse clew message from server error", e);
			} catch (NetWorkInfoException e) {
				Logger.getLogger().e("load clew message from server error", e);
			}catch (Exception e) {
				Logger.getLogger().e("load clew message from server error", e);
			}
			NMSProxyHelper helper = NMSProxyHelper.newInstance();
			// initJNI runs only when the proxy has not initialised successfully, so repeated calls
			// reuse a proxy that is already working.
			if(!helper.isInitSuccess()){
				Logger.getLogger().d("nms proxy is not init or init failure , so re init it");
				initJNI();
			} else {
				Logger.getLogger().d("nms proxy is already init success.");
			}
			Map<Integer,String> map = NMSProxyHelper.newInstance().queryServer();
			String epgBasePath = map.get(2);
			String imageBasePath = map.get(3);
			String webEpgBasePath = map.get(9);
			String specialPath =  map.get(10);
			String entPath = map.get(11);
			// The EPG path is required: when it is empty, the state becomes FAILURE and code 200
			// is thrown before any EPGData field is changed.
			if(Toolkit.isEmpty(epgBasePath)){
				initState = State.FAILURE;
				throw new QueryServerInfoException(200);
			}
			// For a returned base X, the results are epgBasePath "X/epg/" and lookbackEpgBasePath
			// "X/epg/channel/".
			EPGData.epgBasePath = epgBasePath + "/" +"epg"+ "/";
			Logger.getLogger().d("EPGData.epgBasePath-->" + EPGData.epgBasePath);
	
			EPGData.lookbackEpgBasePath = epgBasePath + "/epg/channel/";
			Logger.getLogger().d("EPGData.lookbackEpgBasePath-->" + EPGData.lookbackEpgBasePath);
			
			// This check runs after both EPG paths have been written, so a failure with code 300
			// leaves them already updated.
			if(Toolkit.isEmpty(imageBasePath)){
				initState = State.FAILURE;
				throw new QueryServerInfoException(300);
			}
			EPGData.imageBasePath = imageBasePath;
			Logger.getLogger().d("EPGData.imageBasePath-->" + EPGData.imageBasePath);
			// The three optional paths keep their existing values when the server returns an empty
			// one.
			if(!Toolkit.isEmpty(webEpgBasePath)) {
				EPGData.webEpgBasePath = webEpgBasePath;
			}
			Logger.getLogger().d("EPGData.webEpgBasePath-->" + EPGData.webEpgBasePath);
			if(!Toolkit.isEmpty(specialPath)) {
				EPGData.specialTopicPath = specialPath;
			}
			Logger.getLogger().d("EPGData.specialTopicPath-->" + EPGData.specialTopicPath);
			if(!Toolkit.isEmpty(entPath)) {
				EPGData.entPath = entPath;
			}
			Logger.getLogger().d("EPGData.entPath-->" + EPGData.entPath);
			
			SparseArray<List<Integer>> array = new SparseArray<List<Integer>>();
			//点播节目ID
			List<Integer> vodList = new ArrayList<Integer>();
			//直播频道ID
			List<Integer> channelList = new ArrayList<Integer>();
			//回看频道ID
			List<Integer> backlookList = new ArrayList<Integer>();
			List<SubscribeMovie> movies = NMSProxyHelper.newInstance().queryEffectiveMovie();
			
			// Subscriptions with a type other than 0, 2 or 3 are dropped. The lists are then
			// stored in the SparseArray under those same type numbers.
			for(SubscribeMovie s:movies){
				int id = s.getSubscribeID();
				int type = s.getSubscribeType();
				if(type == 0){//点播
					vodList.add(id);
				}else if(type == 2){//直播
					channelList.add(id);
				}else if(type == 3){//回看
					backlookList.add(id);
				}
			}
			Logger.getLogger().d("vodList-->" + vodList.toString());
			Logger.getLogger().d("channelList-->" + channelList.toString());
			Logger.getLogger().d("backlookList-->" + backlookList.toString());
			array.put(0, vodList);
			array.put(2, channelList);
			array.put(3, backlookList);
			EPGData.hasSubscribedProgram = array;
			initState = State.SUCCESS;
		} catch (NMSProxyException e) {
			initState = State.FAILURE;
			Logger.getLogger().e("getServerInfo-->error,msg-->" + e.getMessage());
			throw new QueryServerInfoException(e.getErrorCode());
		}catch (SQLiteException e) {
			initState = State.FAILURE;
			Logger.getLogger().e("sqlite exception--->" + e.getMessage());
			throw new QueryServerInfoException(100);
		}catch (RuntimeException e) {
			initState = State.FAILURE;
			e.printStackTrace();
			throw new QueryServerInfoException(100);
		} 
		// The elapsed time is logged only when no exception leaves the try block.
		Long end = System.currentTimeMillis();
		Logger.getLogger().d("启动时,连接网关+初始化缓冲时间:" + (end - start ) + "ms");
	}

	public static State getInitState() {
		return initState;
	}

	/** 请求服务器的提示信息并保存 */
	private static void saveClewMessagesFromServer() throws JsonInstanceParserException, NetWorkInfoException {
		ClewMessageDocument cdt = EPGParser.parseClewMessage();
		if(cdt != null) {
			List<ClewMessage> clewmessages = cdt.getClewMessages();
			for(ClewMessage clewmessage : clewmessages) {
				// A bare "%n" becomes a positional format specifier, so "%1 of %2" turns into
				// "%1$s of %2$s"; n may run from 1 to 99.
				String clew = clewmessage.getClew().replaceAll("(%[1-9][0-9]?)", "$1\\$s");
				if (clewmessage.getAssort().equals("1")) { // 网关公告
					// The code is parsed as an Integer key, and the value is prefixed with it:
					// code "12" and clew "busy" give "12: busy". A non-numeric code throws
					// NumberFormatException and stops the remaining messages.
					EPGData.jniClewMessages.put(Integer.valueOf(clewmessage.getCode()), clewmessage.getCode() + ": " + clew);
				}
				if (clewmessage.getAssort().equals("0")) { // 终端
					EPGData.terminalCommonUseClewMessages.put(clewmessage.getCode(), clew);
				}
				if (clewmessage.getAssort().equals("2")) { // android平台
					EPGData.androidTerminalClewMessages.put(clewmessage.getCode(), clew);
				}
			}
		}
	}
}
