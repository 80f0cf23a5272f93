package com.sydevan.tv.crashReporter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught exception handler: writes a crash report file (crash-<time>.cr in the app's files
 * directory) and hands the exception on to the system handler. On the next start, init offers the
 * saved reports through CrashReporterDialog.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String CRASH_REPORTER_EXTENSION = ".cr";

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		if (getCrashReportFiles(context).length > 0) {
			Intent intent = new Intent();
			intent.setClassName(context, "com.sydevan.tv.crashReporter.CrashReporterDialog");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfoToFile(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/** Writes the device, version and stack trace of ex; returns the report's file name, or null. */
	private String saveCrashInfoToFile(Throwable ex) {
		StringWriter trace = new StringWriter();
		PrintWriter pw = new PrintWriter(trace);
		pw.println("versionName=" + Toolkit.getLocalVersion(mContext));
		pw.println("MODEL=" + Build.MODEL);
		pw.println("SDK_INT=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(pw);
		pw.close();
		String fileName = "crash-" + System.currentTimeMillis() + CRASH_REPORTER_EXTENSION;
		try {
			FileOutputStream out = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(trace.toString().getBytes("UTF-8"));
			out.close();
			return fileName;
		} catch (Exception e) {
			Logger.getLogger().e("an error occured while writing report file", e);
			return null;
		}
	}

	/** The saved reports, oldest name first. */
	public File[] getCrashReportFiles(Context context) {
		File[] files = context.getFilesDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(CRASH_REPORTER_EXTENSION);
			}
		});
		if (files == null) {
			return new File[0];
		}
		java.util.Arrays.sort(files);
		return files;
	}

	public void delCrashReportFiles(Context context) {
		for (File file : getCrashReportFiles(context)) {
			file.delete();
		}
	}
}
