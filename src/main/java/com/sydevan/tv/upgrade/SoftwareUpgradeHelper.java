/*
 * Checks for a newer release of this app and, when one exists, opens the upgrade confirmation
 * screen. doUpgrade runs the check on an AsyncTask. Its worker reads the installed versionName and
 * fetches a SoftwareVersion through a version manager created on first use. It returns the
 * download URL only when the remote version compares higher and the URL is non-empty. Every early
 * exit optionally posts a toast to the UI thread and calls the completion callback. onPostExecute
 * then starts UpgradeConfirmDialog with the URL, force flag, log and remote version as extras,
 * while checkAppType separately classifies an installed package by its system flags.
 */
package com.sydevan.tv.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.mange.ISoftwareVersionManage;
import com.sydevan.tv.mange.impl.SoftwareVersionManageImpl;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.xml.SoftwareVersion;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 
 * 软件升级类
 * 
 */
public class SoftwareUpgradeHelper {

    private static final String TAG = "SoftwareUpgradeHelper";

    /**
     * App type codes; checkAppType below only ever returns UNKNOW_APP, USER_APP or SYSTEM_REF_APP.
     */
    public static final int SYSTEM_APP = 2;

    public static final int USER_APP = 1;

    public static final int UNKNOW_APP = 0;

    public static final int SYSTEM_UPDATE_APP = 4;

    public static final int SYSTEM_REF_APP = 6;

    private static final String KEY_FILE_VERSION = "fileVersion";

    /**
     * Created on the first getRemoteVersion call and reused by later checks made through the same
     * helper instance.
     */
    private ISoftwareVersionManage mSoftwareVersionManage;

    /**
     * Called once per doUpgrade call on each path, from the background thread, before any
     * confirmation screen is opened.
     */
    public interface OnCheckVersionComplete {
        void onComplete();
    }

    /**
     * 
     * 软件升级的入口
     * 
     * @param context
     * @param isShowTip 是否提示用户没有新版本的信息。手动点击升级时候要true
     */
    public void doUpgrade(final Context context, final boolean isShowTip,
            final OnCheckVersionComplete onCheckVersionComplete) {

        String pname = context.getPackageName();
        Logger.getLogger().d("Package name is : " + pname);

        // The check runs on an AsyncTask because fetching the remote version can block; the fields
        // below are written in doInBackground and read afterwards in onPostExecute on the UI
        // thread.
        new AsyncTask<Void, Void, String>() {

            // Stays 0 unless the remote force string parses as an integer; it is forwarded as the
            // force extra.
            private int force = 0;

            private String log = "";

            private String remoteVersion;

            @Override
            protected String doInBackground(Void... params) {

                String localVersion = getLocalVersion();

                SoftwareVersion model;
                try {
                    model = getRemoteVersion();
                    if (model == null) {
                        if (isShowTip) {
                            showNoUpgradeMsg(context);
                        }
                        if (onCheckVersionComplete != null) {
                            onCheckVersionComplete.onComplete();
                        }
                        return null;
                    }
                    String forceStr = model.getForce();
                    // Only a non-empty integer string is parsed, so "1" gives 1 while "yes" or an
                    // empty value leaves force at 0.
                    if (!Toolkit.isEmpty(forceStr) && Toolkit.isInteger(forceStr)) {
                        force = Integer.parseInt(forceStr);
                    }
                    log = model.getLog() == null ? "" : model.getLog();
                } catch (NetWorkInfoException e) {
                    // NetWorkInfoException is caught before the generic handler, so network
                    // failures get their own toast.
                    Logger.getLogger().e("读取网络文件出错", e);
                    if (isShowTip) {
                        showNetWorkError(context);
                    }
                    if (onCheckVersionComplete != null) {
                        onCheckVersionComplete.onComplete();
                    }
                    return null;
                } catch (Exception e) {
                    // Every other failure, including IOException, SAXException and parser
                    // configuration errors, is reported as an XML parse error.
                    Logger.getLogger().e("解析xml文件出错", e);
                    if (isShowTip) {
                        showParseVersionXMLError(context);
                    }
                    if (onCheckVersionComplete != null) {
                        onCheckVersionComplete.onComplete();
                    }
                    return null;
                }
                remoteVersion = model.getVersion();
                String path = model.getUrl();
                // There is no upgrade unless both versions are known, the remote one compares
                // strictly greater than the installed one, and a download URL exists; equal
                // versions land in this branch.
                if (localVersion == null || remoteVersion == null
                        || Toolkit.compareVersion(remoteVersion, localVersion) <= 0
                        || Toolkit.isEmpty(path)) {
                    if (isShowTip) {
                        showNoUpgradeMsg(context);
                    }
                    if (onCheckVersionComplete != null) {
                        onCheckVersionComplete.onComplete();
                    }
                    return null;
                }
                Logger.getLogger().d("Have new version! the version is " + remoteVersion);
                if (onCheckVersionComplete != null) {
                    onCheckVersionComplete.onComplete();
                }
                // A non-empty path is the only thing onPostExecute checks before opening the
                // confirmation screen.
                return path;
            }

            @Override
            protected void onPostExecute(String result) {
                if (!Toolkit.isEmpty(result)) {
                    Intent i = new Intent(context, UpgradeConfirmDialog.class);
                    i.putExtra("path", result);
                    i.putExtra("force", force);
                    i.putExtra("log", log);
                    i.putExtra("remoteVersion", remoteVersion);
                    // NEW_TASK lets the activity start from a Context that is not itself an
                    // Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }

        }.execute();
    }

    /**
     * 获取本地应用的版本号
     * 
     */
    private String getLocalVersion() {

        // Returns the versionName of this app's own package, or null when the lookup fails, which
        // doUpgrade treats as no upgrade.
        PackageManager pm = Application.getInstance().getPackageManager();
        String version = null;
        try {
            PackageInfo pi = pm.getPackageInfo(Application.getInstance()
                    .getPackageName(), 0);

            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    private SoftwareVersion getRemoteVersion() throws IOException,
            SAXException,
            NetWorkInfoException, ParserConfigurationException {
        if (mSoftwareVersionManage == null) {
            mSoftwareVersionManage = new SoftwareVersionManageImpl();
        }
        return mSoftwareVersionManage.findSoftwareVersion();
    }

    /**
     * 判断应用的类型。 系统升级应用不用处理
     */
    public static int checkAppType(String pname) {
        // Stays UNKNOW_APP when the package is not found; a package with either the system flag or
        // the updated-system flag becomes SYSTEM_REF_APP, and any other becomes USER_APP.
        int appType = UNKNOW_APP;
        try {
            PackageInfo pInfo = Application.getInstance().getPackageManager()
                    .getPackageInfo(pname, 0);
            if (isSystemApp(pInfo) || isSystemUpdateApp(pInfo)) {
                appType = SYSTEM_REF_APP;
            } else {
                appType = USER_APP;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.getLogger().e(e.getMessage());
        }
        return appType;
    }

    private static boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static boolean isSystemUpdateApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * The cast means the context passed to doUpgrade must be an Activity, because these toasts are
     * raised on the worker thread and have to be posted to the UI thread.
     */
    private void showNoUpgradeMsg(final Context context) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.makeText_2(context,
                        context.getResources().getString(R.string.you_are_the_lastest_version),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showNetWorkError(final Context context) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message text comes from RCMap by code, with a "please retry later" hint
                // substituted into its format placeholder.
                CustomToast.makeText_2(context,
                        String.format(RCMap.getTerminalMsg("20018"), "请稍候重试！"),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showParseVersionXMLError(final Context context) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.makeText_2(context,
                        RCMap.getTerminalMsg("20014"),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
