/*
 * JNI bindings to the native BuffGateway library, which is loaded when the class first
 * initialises. Static methods initialise it on a port, fetch a URL, report state, progress and
 * rate, set cache sizes, seek and destroy it.
 */
package com.sydevan.tv.proxy;

public class BuffGateway {
	
	static {
		System.loadLibrary("BuffGateway");
		
	}
	
	/**Buff GateWay的初始化接口,通知Buff Gate Way进入初始化流程。
	 * 返回：
	 * 0：成功
	 * 其它：失败*/
	@Deprecated
	public static native int Init(int port);
	
	public static native int Init(int port, int firmMark);
	
	public static native int GetFile(String url, int mbrJumpOffset);
	
	public static native int State();
	
	/**
	 * Buff GateWay提供查询percent，查询下载进行到当前的比例。*/
	public static native int PercentNotify();
	
	public static native int DownloadRateNotify();
	
	public static native int SetCacheSize(int jcew,int xint,int xlint,int xhint);
	
	/**
	 * START_SEEK and END_SEEK are the flag values passed to Seek.
	 */
	public final static int START_SEEK = 0;
	
	public final static int END_SEEK = 1;
	
	public static native int Seek(int offset,int flag);
	
	public static native int Destory();

}
