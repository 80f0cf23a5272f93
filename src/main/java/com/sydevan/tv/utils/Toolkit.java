package com.sydevan.tv.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevan.tv.xml.MediaInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 通用工具类. Times from the gateway and the EPG are "yyyyMMddHHmmss" strings; server time is in
 * seconds.
 */
public class Toolkit {

	private static final String TIME_PATTERN = "yyyyMMddHHmmss";

	private static final String[] WEEK_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** null or only blanks */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> m) {
		return m == null || m.isEmpty();
	}

	public static boolean isEmpty(SparseArray<?> array) {
		return array == null || array.size() == 0;
	}

	/** Like isEmpty(String), and the text "null" that JSON and the gateway give for a missing value counts as empty too. */
	public static boolean isEmptyString(String str) {
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	/** True when str parses as an int, so Integer.parseInt(str) cannot throw. */
	public static boolean isInteger(String str) {
		if (str == null || !str.matches("-?\\d+")) {
			return false;
		}
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Logger.getLogger().d("sleep interrupted");
		}
	}

	/** Deletes a file, or a directory with everything in it. */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/** Drops white space (half and full width) and punctuation, so search keys compare on letters and digits only. */
	public static String deleteSpaceAndPunct(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("[\\s\\u3000\\p{P}\\p{S}]", "");
	}

	/** Full-width characters to half width (全角转半角), so text wraps evenly in a TextView. */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** Splits on the literal separator; with removeEmpty the empty parts are left out. Null gives no parts. */
	public static String[] splitString(String str, String separator, boolean removeEmpty) {
		List<String> parts = new ArrayList<String>();
		if (str == null) {
			return new String[0];
		}
		int start = 0;
		while (true) {
			int end = str.indexOf(separator, start);
			String part = end < 0 ? str.substring(start) : str.substring(start, end);
			if (!removeEmpty || part.length() > 0) {
				parts.add(part);
			}
			if (end < 0) {
				break;
			}
			start = end + separator.length();
		}
		return parts.toArray(new String[parts.size()]);
	}

	private static Date parseTime(String time, String pattern) {
		if (isEmpty(time)) {
			return null;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			return sdf.parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static String reformat(String time, String from, String to) {
		Date d = parseTime(time, from);
		return d == null ? null : new SimpleDateFormat(to).format(d);
	}

	/** "yyyyMMddHHmmss" to "yyyy-MM-dd"; null when empty or unreadable. */
	public static String formatDate(String time) {
		return reformat(time, TIME_PATTERN, "yyyy-MM-dd");
	}

	/** "yyyyMMddHHmmss" to "yyyy-MM-dd HH:mm:ss"; null when empty or unreadable. */
	public static String formatNormalDate(String time) {
		return reformat(time, TIME_PATTERN, "yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyyMMddHHmmss" to "yyyy年M月d日"; the original text when it cannot be read. */
	public static String formatOriginalDate(String time) {
		String s = reformat(time, TIME_PATTERN, "yyyy年M月d日");
		return s == null ? time : s;
	}

	/** An episode's date ("yyyyMMdd…") to "yyyy-MM-dd"; "" when empty, the text itself when unreadable. */
	public static String formatExpectTime(String expect) {
		if (isEmpty(expect)) {
			return "";
		}
		String s = expect.trim().length() >= 8 ? reformat(expect.trim().substring(0, 8), "yyyyMMdd", "yyyy-MM-dd") : null;
		return s == null ? expect : s;
	}

	/** Remaining usable time in seconds to whole days, rounded up; 0 when none is left. */
	public static int formatTime(int usableSeconds) {
		return usableSeconds <= 0 ? 0 : (int) ((usableSeconds + 86399L) / 86400L);
	}

	/** Seconds to "HH:mm:ss". */
	public static String formatTimeStr(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** "yyyy-MM-dd" to its weekday name; null when unreadable. */
	public static String getWeekByDate(String date) {
		Date d = parseTime(date, "yyyy-MM-dd");
		if (d == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** A catch-up programme can be played once it has ended: its end ("yyyyMMddHHmmss") is not after the server time (seconds). */
	public static boolean isCanPlay(long serverSeconds, String endTime) {
		Date end = parseTime(endTime, TIME_PATTERN);
		return end != null && end.getTime() / 1000L <= serverSeconds;
	}

	/** Media by id; entries whose id is not a number are left out. */
	public static SparseArray<MediaInfo> convertList2Map(List<MediaInfo> mediaInfos) {
		SparseArray<MediaInfo> map = new SparseArray<MediaInfo>();
		if (mediaInfos != null) {
			for (MediaInfo m : mediaInfos) {
				if (m != null && isInteger(m.getId())) {
					map.put(Integer.parseInt(m.getId()), m);
				}
			}
		}
		return map;
	}

	public static int px2dip(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	public static void disableOverScrollMode(View view) {
		view.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/** Text colours from a colour selector resource, so the text follows the view's states. */
	public static void createTextColor(Context context, TextView textView, int selectorResId) {
		textView.setTextColor(context.getResources().getColorStateList(selectorResId));
	}

	/** Hides the list's selector highlight (no item drawn as selected) until it moves again. */
	private static void hideSelector(AbsListView view) {
		try {
			Method m = AbsListView.class.getDeclaredMethod("hideSelector");
			m.setAccessible(true);
			m.invoke(view);
		} catch (Exception e) {
			Logger.getLogger().e("hideSelector failed: " + e);
		}
	}

	public static void clearGridViewFocus(GridView gridView) {
		hideSelector(gridView);
	}

	public static void clearListViewFocus(ListView listView) {
		hideSelector(listView);
	}

	public static void setGridViewSelection(GridView gridView, int position) {
		gridView.setSelection(position);
	}

	/** Sets a picture background decoded from the resource, to be released with recycle(). */
	public static void setBackgroundResource(Context context, View view, int resId) {
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bmp = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (java.io.IOException e) {
		}
		view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bmp));
	}

	/** Releases a background set by setBackgroundResource. */
	public static void recycle(Context context, View view) {
		if (view == null) {
			return;
		}
		Drawable d = view.getBackground();
		view.setBackgroundDrawable(null);
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			((BitmapDrawable) d).getBitmap().recycle();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void startNetworkSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.getLogger().e("no network settings: " + e);
		}
	}

	public static boolean isServiceWorked(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isExistApp(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** versionName of this app; "" when it cannot be read. */
	public static String getLocalVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Records the running version as seen, so the next start skips the intro slides. */
	public static void saveCurrVersion(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("currVersion", getLocalVersion(context));
		editor.commit();
	}

	/**
	 * Compares dot-separated versions part by part: numeric parts as numbers, so "1.10" is above
	 * "1.9", other parts as text. A missing part counts as "0".
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i].trim() : "0";
			String y = i < pb.length ? pb[i].trim() : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareToIgnoreCase(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** True when the activity in front is one of this app's HOME (desktop) activities. */
	public static boolean isHome() {
		Activity top = MyActivityManager.getInstance().currentActivity();
		if (top == null) {
			return false;
		}
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo ri : top.getPackageManager().queryIntentActivities(home, 0)) {
			if (ri.activityInfo.packageName.equals(top.getPackageName())
					&& ri.activityInfo.name.equals(top.getClass().getName())) {
				return true;
			}
		}
		return false;
	}

	/** Finishes every activity of the app and ends the process. */
	public static void exitApp(Context context) {
		Logger.getLogger().d("exitApp from " + context);
		MyActivityManager.getInstance().popAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** Installs the package through the system installer (pm) and falls back to the install screen. */
	public static void installApkSilent(Context context, File apk) {
		try {
			Process p = Runtime.getRuntime().exec(new String[] { "pm", "install", "-r", apk.getAbsolutePath() });
			if (p.waitFor() == 0) {
				return;
			}
		} catch (Exception e) {
			Logger.getLogger().e("pm install failed: " + e);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Writes the logcat buffer to the file; true when written. */
	public static boolean saveLogToFile(String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			return Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-f", path }).waitFor() == 0 && file.exists();
		} catch (Exception e) {
			Logger.getLogger().e("save log failed: " + e);
			return false;
		}
	}

	public static void clearLogCat() {
		try {
			Runtime.getRuntime().exec(new String[] { "logcat", "-c" }).waitFor();
		} catch (Exception e) {
			Logger.getLogger().e("clear log failed: " + e);
		}
	}
}
