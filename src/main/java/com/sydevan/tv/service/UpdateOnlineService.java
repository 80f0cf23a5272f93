/*
 * Checks a server for a newer build of this app and, once one is downloaded, opens
 * UpgradeConfirmDialog to ask the user to install it. Only an app that is neither a system app nor
 * an updated system app is checked: after a 10 s delay, a worker thread polls the server every 60
 * s until a newer version is found or the service is destroyed. Finding one posts
 * DOWNLOAD_NEWVERSION to a Handler created on the main thread, which reuses a matching file or
 * downloads on another thread. The dialog waits until a start command reports isEnterSystem; until
 * then mIsDownloadComplete records the finished download. The version of the last downloaded file
 * is kept in default SharedPreferences, so a later start can delete a file that is already
 * installed.
 */
package com.sydevan.tv.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.mange.ISoftwareVersionManage;
import com.sydevan.tv.mange.impl.SoftwareVersionManageImpl;
import com.sydevan.tv.upgrade.UpgradeConfirmDialog;
import com.sydevan.tv.utils.DownloadHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.SoftwareVersion;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 更新的后台操作类，在线升级软件版本
 * 
 */
@Deprecated
public class UpdateOnlineService extends Service {
	private static final String TAG = "UpdateOnlineService";

	/**
	 * Name passed to getDir, which returns the app's private directory of that name and creates it
	 * if absent.
	 */
	private static final String SOFTWARE_DOWNLOAD_PATH = "download";

	/**
	 * Preference key for the version of the last fully downloaded file.
	 */
	private static final String KEY_FILE_VERSION = "fileVersion";

	// 发现新版本
	private static final int DOWNLOAD_NEWVERSION = 5001;

	// 下载完成
	private static final int DOWNLOAD_COMPLETE = 5002;

	// 延时检测服务器新版本的间隔
	private static final long INTERVAL_CHECK = 60000L;

	// 启动后首次检测前的延时
	private static final long DELAY_CHECK = 10000L;
	// 是否开始检测标志
	private volatile boolean mIsCheck = true;

	/**
	 * Both flags are read and written together under the service's monitor by onStartCommand and
	 * the download thread.
	 */
	private boolean mIsEnterSystem = false;
	private boolean mIsDownloadComplete = false;

	private Handler mHandler;

	private File mDir;
	private File mFile;
	private String mLocalVersion;
	private SoftwareVersion mSoftwareVersion;
	/**
	 * Read once in startCheck; later saves in saveFileVersion do not update this field.
	 */
	private String mFileVersion;

	private SharedPreferences mPreference;

	private ISoftwareVersionManage mSoftwareVersionManage;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.getLogger().d("UpdateOnlineService-------------->onCreate");
		mPreference = PreferenceManager.getDefaultSharedPreferences(this);
		initHandler();
		startCheck();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// The poll loop sees this only after its current sleep, so up to 60 s may pass before it
		// stops.
		mIsCheck = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.getLogger().d("UpdateOnlineService-------------->onStartCommand");
		if (intent != null) {
			synchronized (this) {
				// A missing extra reads as false, and each start command overwrites the flag.
				mIsEnterSystem = intent.getBooleanExtra("isEnterSystem", false);
				if (mIsEnterSystem && mIsDownloadComplete) {
					// Delivers a download that finished before the user entered the system.
					mHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
				}
			}
		}
		return START_REDELIVER_INTENT;
	}

	private void initHandler() {
		// Built in onCreate with no looper argument, so messages run on the main thread; this also
		// serialises the reuse branch of downloadNewVersion with onStartCommand.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWNLOAD_NEWVERSION:
					downloadNewVersion();
					break;
				case DOWNLOAD_COMPLETE:
					Logger.getLogger().d("Download software complete, enquire user to install");
					// Mode 644 gives the owner read-write and every other user read access to the
					// downloaded file; the process is waited for, and a failure is only logged.
					String chmod[]={"chmod", "644", mFile.getPath()};
					ProcessBuilder builder= new ProcessBuilder(chmod);
					try {
					Process p = builder.start();
					p.waitFor();
					} catch (Exception e) {
						Logger.getLogger().e(e.getMessage());
					}
					 Intent intent = new Intent(UpdateOnlineService.this, UpgradeConfirmDialog.class);
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 intent.putExtra("softwareFile", mFile);
					 intent.putExtra("path", mSoftwareVersion.getUrl());
					 intent.putExtra("remoteVersion", mSoftwareVersion.getVersion());
					 intent.putExtra("log", mSoftwareVersion.getLog());
					 startActivity(intent);
					break;
				}
			}
		};
	}

	/**
	 * 开始检测服务器新版本
	 */
	private void startCheck() {
		String pname = this.getPackageName();
		Logger.getLogger().d("Package name is : " + pname);
		// checkAppType yields USER_APP only for a found package with neither system flag; a
		// missing package gives UNKNOW_APP, which also skips checking.
		if (checkAppType(pname) != USER_APP) {
			Logger.getLogger().d("This is not a user app, can not update by user");
		} else {
			Logger.getLogger().d("This is a user app, could update by user");
			// 获取当前软件的versionName
			mLocalVersion = getLocalVersion();
			mFileVersion = getFileVersion();
			// 获取下载到手机的软件的存放路径
			mDir = getDir(SOFTWARE_DOWNLOAD_PATH, MODE_WORLD_READABLE);
			// 如果发现手机里面的软件是最新的，那么删除下载到手机的该软件的所有文件
			if (mLocalVersion != null && mFileVersion != null && mLocalVersion.equals(mFileVersion)) {
				File[] files = mDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 启动后10秒钟再检测服务器新版本
					Toolkit.sleep(DELAY_CHECK);
					// The loop ends when onDestroy clears the flag or when checkSoftwareVersion
					// finds a newer version.
					while (mIsCheck) {
						// 检查服务器新版本
						checkSoftwareVersion();
						Toolkit.sleep(INTERVAL_CHECK);
					}
				}
			}).start();
		}
	}

	/**
	 * 通过访问服务器解析xml文档来判断服务器版本与本地版本
	 */
	private void checkSoftwareVersion() {
		// Any failure is printed and mSoftwareVersion keeps its previous value, so this poll then
		// compares against the last successful result, or finds nothing if there was none.
		try {
			// 从服务器获取的xml对象
			mSoftwareVersion = getRemoteVersion();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (NetWorkInfoException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		String remoteVersion = null;
		if (mSoftwareVersion != null) {
			remoteVersion = mSoftwareVersion.getVersion();
		}
		Logger.getLogger().d("localVersion-------------->" + mLocalVersion);
		Logger.getLogger().d("remoteVersion-------------->" + remoteVersion);
		// 判断本地版本是否小于服务器版本
		if (mLocalVersion != null && remoteVersion != null && Toolkit.compareVersion(remoteVersion, mLocalVersion) > 0) {
			// 说明发现版本更新了，那么发送消息来下载最新的版本文件
			Logger.getLogger().d("Found the new version software, start download thread!!!");
			mHandler.sendEmptyMessage(DOWNLOAD_NEWVERSION);
			// 发现新版本，隐藏检测新版本标志，因为发现新版本就下载当前的最新版本，不会再探测更新的版本
			mIsCheck = false;
		}
	}

	/**
	 * 下载服务器新版本软件
	 */
	private void downloadNewVersion() {
		String softwarePath = "";
		String remoteVersion = "";
		File file = null;
		// 首先从xml的标签获取下载的文件的url
		String softwareUrl = mSoftwareVersion.getUrl();
		// 获取软件url中的文件名
		softwarePath = softwareUrl.substring(softwareUrl.lastIndexOf("/") + 1, softwareUrl.length());
		remoteVersion = mSoftwareVersion.getVersion();

		// 判断从url解析出来的文件名在手机中是否存在，即判断该文件是否存在
		// 从存放下载的软件的文件夹中查找该item指向的文件
		file = new File(mDir, softwarePath);
		// 如果文件存在，并且下载的该版本的文件并非空文件
		if (file.exists() && file.length() > 0) {
			// 远程软件版本如果不等于本地存储的版本，说明需要更新
			if (mFileVersion != null && remoteVersion != null && !mFileVersion.equals(remoteVersion)) {
				Logger.getLogger().d("Delete software file, download file again!");
				file.delete();
				startDownloadThread(softwareUrl, mDir, softwarePath, remoteVersion);
			} else {
				Logger.getLogger().d("Do not download file again, send msg to handler direct!");
				mFile = file;
				if (mIsEnterSystem) {
					mHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
				} else {
					mIsDownloadComplete = true;
				}
			}
		} else {
			Logger.getLogger().d("File not exist, download file direct!");
			// 如果软件不存在，就开始下载软件
			startDownloadThread(softwareUrl, mDir, softwarePath, remoteVersion);
		}
	}

	/**
	 * 将从服务器下载软件的功能放到一个新的线程中运行起来
	 * 
	 * @param url
	 * @param dir
	 * @param fileName
	 * @param remoteVersion
	 */
	private void startDownloadThread(final String url, final File dir, final String fileName, final String remoteVersion) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null file means the download failed; the version is saved before signalling,
				// so the next service start knows which build the file holds.
				mFile = DownloadHelper.getFileFromServer(url, dir, fileName);
				if (mFile != null) {
					saveFileVersion(remoteVersion);
					// Shares the monitor with onStartCommand, so exactly one side sees both flags
					// set and sends DOWNLOAD_COMPLETE.
					synchronized (UpdateOnlineService.this) {
						if (mIsEnterSystem) {
							mHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
						} else {
							mIsDownloadComplete = true;
						}
					}
				} else {
					Logger.getLogger().e("Remote File not exist!");
				}
			}
		}).start();
	}

	/**
	 * 从服务器获取xml文件并解析成SoftwareVersion对象
	 * 
	 * @return
	 * @throws IOException
	 * @throws SAXException
	 * @throws NetWorkInfoException
	 * @throws ParserConfigurationException
	 */
	private SoftwareVersion getRemoteVersion() throws IOException, SAXException, NetWorkInfoException, ParserConfigurationException {
		// Created on first use and reused by every later poll.
		if (mSoftwareVersionManage == null) {
			mSoftwareVersionManage = new SoftwareVersionManageImpl();
		}
		return mSoftwareVersionManage.findSoftwareVersion();
	}

	/**
	 * 获得本地上的软件包的版本号
	 * 
	 */
	private String getLocalVersion() {
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		// Stays null if the package lookup fails, which disables both the cleanup in startCheck
		// and the version comparison.
		String version = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private String getFileVersion() {
		// Null until a download has completed once.
		return mPreference.getString(KEY_FILE_VERSION, null);
	}

	private void saveFileVersion(String fileVersion) {
		SharedPreferences.Editor mEditor = mPreference.edit();
		mEditor.putString(KEY_FILE_VERSION, fileVersion);
		// commit writes synchronously; here it runs on the download thread.
		mEditor.commit();
	}

	private static final int UNKNOW_APP = 0;
	private static final int USER_APP = 1;
	private static final int SYSTEM_APP = 2;
	private static final int SYSTEM_UPDATE_APP = 4;
	private static final int SYSTEM_REF_APP = 6;

	/**
	 * 通过获取应用的信息判断该应用是不是系统应用
	 * 
	 * @param pname
	 * @return
	 */
	private int checkAppType(String pname) {
		// Returns SYSTEM_REF_APP for a system app or an updated system app, USER_APP otherwise,
		// and stays UNKNOW_APP when the package is not found.
		int type = UNKNOW_APP;
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(pname, 0);
			boolean system = isSystemApp(pInfo);
			boolean systemUpdate = isSystemUpdateApp(pInfo);
			if (system || systemUpdate) {
				type = SYSTEM_REF_APP;
			} else {
				type = USER_APP;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.getLogger().e(e.getMessage());
		}
		return type;
	}

	private boolean isSystemApp(PackageInfo pInfo) {
		// Tests the platform's system-image bit in the app's flags.
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	private boolean isSystemUpdateApp(PackageInfo pInfo) {
		// Set for a system app whose installed build has replaced the one on the system image.
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
	}
}
