/*
 * A singleton wrapper over android.util.Log that writes every message under one tag and filters by
 * a shared level threshold. Each message gets a prefix with the caller's thread, file and line.
 * Each level method first checks logFlag and logLevel, then asks getFunctionName for the prefix,
 * and falls back to the bare message when it gets null.
 */
package com.sydevan.tv.utils;

import android.util.Log;

public class Logger {
	
	/**
	 * A message is written when its level is at or above this threshold. With Log.WARN, d and i
	 * calls are dropped while w and e go through. Because the field is public and static, changing
	 * it affects every caller at once.
	 */
	public static int logLevel = android.util.Log.VERBOSE;
	
	private static final String tag = "imgotv";
	
	/**
	 * When false, every level is silenced regardless of logLevel.
	 */
	private static boolean logFlag = true;
	
	private static Logger logger = new Logger();
	
	public static Logger getLogger(){
		
		return logger;
		
	}
	
	private Logger(){
		
	}
	
/**
 * Walks the current stack from the top and returns the first frame that is not native, not in
 * Thread and not in Logger, which is the code that called the logging method. The result is
 * formatted like "[ main: Foo.java:42 ]", and null is returned when no frame qualifies.
 */
private String getFunctionName() {

	String functionName = null;

	StackTraceElement[] sts = Thread.currentThread().getStackTrace();

	if (sts == null) {
		return null;
	}

	for (StackTraceElement st : sts) {
		if (st.isNativeMethod()) {
			continue;
		}

		if (st.getClassName().equals(Thread.class.getName())) {
			continue;
		}

		if (st.getClassName().equals(this.getClass().getName())) {
			continue;
		}

		return "[ " + Thread.currentThread().getName() + ": "
				+ st.getFileName() + ":" + st.getLineNumber() + " ]";
	}
	return functionName;
}

	public void i( final String msg){
		if (logFlag && logLevel <= android.util.Log.INFO) {
			
			String functionName = getFunctionName();
			
			if (functionName != null){	
				Log.i(tag, functionName + " - " + msg);
			}else{
				Log.i(tag, msg);
			}
		}
	}

	public void i(final String msg ,final Throwable tr){
		if (logFlag && logLevel <= android.util.Log.INFO) {
		
			String functionName = getFunctionName();
			
			if (functionName != null){	
				Log.i(tag, functionName + " - " + msg ,tr);
			}else{
				Log.i(tag, msg ,tr);
			}
		}
	}
	
	public void v( final String msg){
		if (logFlag && logLevel <= android.util.Log.VERBOSE) {
		
			String functionName = getFunctionName();
			
			if (functionName != null){	
					Log.v(tag, functionName + " - " + msg);
			}else{
					Log.v(tag, msg);
			}
		}
	}
	
	public void v( final String msg ,final Throwable tr){
		if (logFlag && logLevel <= android.util.Log.VERBOSE) {
		
			String functionName = getFunctionName();			
			
			if (functionName != null){	
					Log.v(tag, functionName + " - " + msg ,tr);
			}else{
					Log.v(tag, msg ,tr);
			}
		}
	}
	
	public void w(final String msg){
		if (logFlag && logLevel <= android.util.Log.WARN) {
			
			String functionName = getFunctionName();
			
			if (functionName != null){	
				Log.w(tag, functionName + " - " + msg);
			}else{
				Log.w(tag, msg);
			}
		}
	}

	
	public void w(final String msg ,final Throwable tr){
		if (logFlag && logLevel <= android.util.Log.WARN) {
		
			String functionName = getFunctionName();
			
			if (functionName != null){	
				Log.w(tag, functionName + " - " + msg ,tr);
			}else{
				Log.w(tag, msg ,tr);
			}
		}
	}
	
	public void e( final String msg){
		if (logFlag && logLevel <= android.util.Log.ERROR) {
		
			String functionName = getFunctionName();
			
			if (functionName != null){	
				Log.e(tag, functionName + " - " + msg);
			}else{
				Log.e(tag, msg);
			}
		}
	}
	
	public void e( final String msg ,final Throwable tr){
		
		if (logFlag && logLevel <= android.util.Log.ERROR) {
			
			String functionName = getFunctionName();			
			
			if (functionName != null){	
				Log.e(tag, functionName + " - " + msg ,tr);
			}else{
				Log.e(tag, msg ,tr);
			}
		}
	}
	
	/**
	 * Skips the caller lookup and logs the fixed text "error" with the throwable's stack trace.
	 */
	public void e( final Throwable tr){
		
		if (logFlag && logLevel <= android.util.Log.ERROR) {
			Log.e(tag, "error" ,tr);
		}
	}
	
	public void d( final String msg){
		if (logFlag && logLevel <= android.util.Log.DEBUG) {
			
			String functionName = getFunctionName();
			
			if (functionName != null){	
				Log.d(tag, functionName + " - " + msg);
			}else{
				Log.d(tag, msg);
			}
		}
	}

	public void d( final String msg ,final Throwable tr){
		
		if (logFlag && logLevel <= android.util.Log.DEBUG) {
			
			String functionName = getFunctionName();
			
			if (functionName != null){	
				Log.d(tag, functionName + " - " + msg ,tr);
			}else{
				Log.d(tag, msg ,tr);
			}
		}
	}
}
