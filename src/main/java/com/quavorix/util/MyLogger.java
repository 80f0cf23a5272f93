/*
 * Wraps android.util.Log behind one shared instance, tagging each message and prefixing it with
 * the calling thread, file and line. Every method first checks logFlag, which starts false and is
 * changed nowhere in this class. It then compares logLevel with the Android level constant.
 */
package com.quavorix.util;

import android.util.Log;

public class MyLogger {
	private final static String tag = "[QuavoRixApp]";
	/**
	 * 2 equals Log.VERBOSE, the lowest Android level, so every method passes the level check.
	 */
	public static int logLevel = 2;
	private static boolean logFlag = false;
	private static MyLogger logger = new MyLogger();

	public static MyLogger getLogger() {
		return logger;
	}

	private MyLogger() {
	}

	private String getFunctionName() {
		String result=null;
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
 		if (sts == null) {
 			return result;
 		}
 		// Skips native frames, Thread's own getStackTrace frame and this class's frames, so the
 		// first remaining frame is the code that called the logger.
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
			return "[ "+ Thread.currentThread().getName()+": "+  st.getFileName() + ":" + st.getLineNumber() + " ]";
		}
		return result;
	}

	public void i(Object str) {
		if (logFlag) {
			if (logLevel <= Log.INFO) {
				String name = getFunctionName();
				if (name != null) {
					Log.i(tag, name + " - " + str);
				} else {
					Log.i(tag, str.toString());
				}
			}
		}
	}

	public void v(Object str) {
		if (logFlag) {
			if (logLevel <= Log.VERBOSE) {
				String name = getFunctionName();
				if (name != null) {
					Log.v(tag, name + " - " + str);
				} else {
					Log.v(tag, str.toString());
				}
			}
		}
	}

	public void w(Object str) {
		if (logFlag) {
			if (logLevel <= Log.WARN) {
				String name = getFunctionName();
				if (name != null) {
					Log.w(tag, name + " - " + str);
				} else {
					Log.w(tag, str.toString());
				}
			}
		}
	}

	public void e(Object str) {
		if (logFlag) {
			if (logLevel <= Log.ERROR) {
				String name = getFunctionName();
				if (name != null) {
					Log.e(tag, name + " - " + str);
				} else {
					Log.e(tag, str.toString());
				}
			}

		}
	}

	/**
	 * Java picks this over e(Object) when the argument's static type is Exception; it logs the
	 * stack trace without the caller location.
	 */
	public void e(Exception ex) {
		if (logFlag) {
			if (logLevel <= Log.ERROR) {
				Log.e(tag, "error", ex);
			}
		}
	}

	public void d(Object str) {
		if (logFlag) {
			if (logLevel <= Log.DEBUG) {
				String name = getFunctionName();
				if (name != null) {
					Log.d(tag, name + " - " + str);
				} else {
					Log.d(tag, str.toString());
				}
			}
		}
	}
}
