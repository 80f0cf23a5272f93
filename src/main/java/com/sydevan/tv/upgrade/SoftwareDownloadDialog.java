/*
 * Activity that downloads an APK from the URL in the intent extra "path" and then installs it.
 * onCreate starts a DownloadTask. Its onPreExecute empties or creates the download directory,
 * doInBackground streams the file there while publishing progress, and onPostExecute makes the
 * file readable and installs it. SoftwareUpgradeHelper.checkAppType decides between a silent
 * install and the system installer. A nonzero "force" extra makes Back do nothing; otherwise Back
 * cancels the task, and onCancelled deletes the partial files.
 */
package com.sydevan.tv.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.activity.KSActivity;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SoftwareDownloadDialog extends KSActivity implements View.OnClickListener{
	private static final String  TAG= "SoftwareDownloadDialog";
	
	private static final String DOWNLOADDIRNAME="download";
	
	private ProgressBar progressBar;
	private TextView percent;
	private DownloadTask mDownloadTask;
	
	private String mPath;
	/**
	 * 0 (the default when the extra is absent) lets Back cancel the download; any other value
	 * blocks Back.
	 */
	private int mForce;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.software_download);
		progressBar=(ProgressBar) findViewById(R.id.progressBar1);
		percent=(TextView) findViewById(R.id.percent);
		super.onCreate(savedInstanceState);
		mPath= getIntent().getStringExtra("path");
		mForce= getIntent().getIntExtra("force",0);
		mDownloadTask= new DownloadTask();
		mDownloadTask.execute(new String[]{mPath});
	}
	
	class DownloadTask extends AsyncTask<String,Integer,String>{

		/**
		 * Set on the UI thread in onPreExecute, before doInBackground reads it to place the file.
		 */
		private String downloadDir;
		
		protected void onPreExecute() {
			downloadDir= getDownloadFileDir();
			super.onPreExecute();
		}
		
	
		@Override
		protected void onPostExecute(String result) {
			// doInBackground returns null on every error and on cancellation, so an empty result
			// always means failure.
			if(Toolkit.isEmpty(result)){
				CustomToast.makeText((Context)SoftwareDownloadDialog.this, RCMap.getTerminalMsg("21008"), Toast.LENGTH_SHORT, CustomToast.MsgType.ERROR).show();
				SoftwareDownloadDialog.this.finish();
			}else{
				// make the downloaded apk readable for the installer
				String[] params={"chmod","644",result};
				ProcessBuilder builder= new ProcessBuilder(params );
				Process p;
				// A chmod failure is only logged; installation is still attempted with the file as
				// it is.
				try {
					p = builder.start();
					p.waitFor();
				} catch (Exception e) {
					Logger.getLogger().e(e.getMessage());
				}
				
				install(result);
			}
		}
		
		/**
		 * For a checkAppType result other than 1, the APK is installed silently and the activity
		 * closes. For result 1, it goes to the system installer. If unknown sources are off, an
		 * alert's OK button calls install again, so the setting is checked once more after the
		 * user changes it.
		 */
		private void install(final String path){
			String pname= SoftwareDownloadDialog.this.getPackageName();
		  int ret= SoftwareUpgradeHelper.checkAppType(pname);
		  if(ret != 1){
			  Toolkit.installApkSilent(SoftwareDownloadDialog.this, new File(path));
			  SoftwareDownloadDialog.this.finish();
			  CustomToast.makeText_2((Context)SoftwareDownloadDialog.this, "正在安装更新版本中...", Toast.LENGTH_LONG).show();
		  }else{	
			  if (isInstallingUnknownAppsAllowed()) {
				  installApk(SoftwareDownloadDialog.this,new File(path));
				  SoftwareDownloadDialog.this.finish();
				}else {
					installApk(SoftwareDownloadDialog.this,new File(path));
					AlertUtil.showAlertNoBackground((Context)SoftwareDownloadDialog.this,getString(R.string.continue_install), getString(R.string.ok), new AlertDialog.OnOkBtnClickListener() {
						@Override
						public void onClick() {
							install(path);
						}
					}, getString(R.string.cancel), new AlertDialog.OnCancelBtnClickListener() {
						@Override
						public void onClick() {
							SoftwareDownloadDialog.this.finish();
						}
					}, new OnDialogCloseListener() {
						@Override
						public void onClose() {
							SoftwareDownloadDialog.this.finish();
						}
					});
				}
		  } 
		}
		
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(isCancelled()){
				return;
			}
		    // Values arrive as (bytes written so far, total Content-Length), as published by
		    // doInBackground.
		    int arg1 = values[0];
		    int arg2= values[1];
		    progressBar.setProgress(arg1);
		    progressBar.setMax(arg2);
			if(arg1>0&&arg2>0){
				// Multiplies as long to avoid int overflow: 52428800 of 104857600 bytes gives
				// 52428800*100L/104857600 = 50, shown as "50%", whereas 52428800*100 as int would
				// exceed 2^31.
				percent.setText(new StringBuilder(String.valueOf(arg1*100L/arg2)).append("%").toString());
			}
		}

		@Override
		protected void onCancelled() {
			// Deletes every file in the download directory, not only the current download; the
			// directory itself stays.
			File file= new File(downloadDir);
			if(file.exists()){
				File[] fs= file.listFiles();
				for(int i=0;i<fs.length;i++){
					fs[i].delete();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String path= params[0];
			if(Toolkit.isEmpty(path)){
				Logger.getLogger().e("Download file error,the file path is empty!");
				return null;
			}
			int fileLength;
			// The saved name is the text after the last '/', so a path ending in
			// .../update/app.apk saves as app.apk.
			String downloadFileName= path.substring(path.lastIndexOf("/")+1);
			int count=0;
			InputStream is=null;
			FileOutputStream fos= null;
			BufferedInputStream bis= null;
			HttpURLConnection conn =null;
			try {
				URL url= new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(30000);
				conn.setRequestProperty("http.keepAlive", "false"); 
				if(Build.VERSION.SDK != null && android.os.Build.VERSION.SDK_INT > 13){
					conn.setRequestProperty("Connection", "close");
				}
				conn.connect();
				fileLength = conn.getContentLength();
				Logger.getLogger().d("File size------>"+fileLength);
				// A missing or chunked length makes getContentLength return -1, which is treated
				// as failure like an empty body.
				if(fileLength<=0){
					Logger.getLogger().e("Download file error,file not exist!");
					return null;
				}
				// Publishing (0, length) first sets the bar's maximum before any data arrives.
				publishProgress(0,fileLength);
				is = conn.getInputStream();
				bis= new BufferedInputStream(is);
				File file= new File(downloadDir,downloadFileName);
				fos= new FileOutputStream(file);
				byte[] buffer= new byte[8192]; 
				count=0;
				int len=0;
				while((len=bis.read(buffer))!=-1){
					// Cancellation is checked once per 8 KB read; returning null here still runs
					// the finally block, and onCancelled removes the partial file.
					if(isCancelled()){
						return null;
					}
					fos.write(buffer,0,len);
					count+=len;
					publishProgress(count,fileLength);
				}
				Logger.getLogger().d("Download complete!!");
				return file.getAbsolutePath();
			} catch (Exception e) {
				Logger.getLogger().e("Download file error",e);
			} finally{
				// Runs on success, failure and cancellation alike; close swallows IOExceptions, so
				// one failing stream does not stop the others from closing.
				close(fos);
				close(bis);
				close(is);
				if(null!= conn) conn.disconnect();
			}
			return null;
		}
		
		/**
		 * Uses cacheRoot/download when the application's cache root is set, otherwise the
		 * app-private "download" directory from getDir. Either way, existing files are deleted
		 * first so only the new download remains.
		 */
		private String getDownloadFileDir(){
			if(Toolkit.isEmpty(Application.getInstance().getCacheRoot())){
				File file= Application.getInstance().getDir(DOWNLOADDIRNAME,Application.MODE_WORLD_READABLE);
				String path= file.getAbsolutePath();
				if(file.exists()&&file.isDirectory()){
					File[] fl= file.listFiles();
					for(int i=0;i<fl.length;i++){
						fl[i].delete();
					}
				}else{
					file.mkdirs();
				}
				Logger.getLogger().d("download dir path:"+path);
				return path;
			}else{
				String path= Application.getInstance().getCacheRoot()+File.separator+DOWNLOADDIRNAME;
				File file= new File(path);
				if(file.exists()&&file.isDirectory()){
					File[] fl= file.listFiles();
					for(int i=0;i<fl.length;i++){
						fl[i].delete();
					}
				}else{
					file.mkdirs();
				}
				Logger.getLogger().d("download dir path:"+path);
				return path;
			}
		}
		
		public void close(Closeable stream) {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					Logger.getLogger().e(e.getMessage());
				}
			}
		}
		
		private void installApk(Context mContext, File file) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
		
		private boolean isInstallingUnknownAppsAllowed() {
			// Reads the INSTALL_NON_MARKET_APPS secure setting; when it is absent the default 0
			// counts as not allowed.
			return Settings.Secure.getInt(SoftwareDownloadDialog.this.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) > 0;
		}
		
	}


	@Override
	public void onBackPressed() {
		// When mForce is nonzero, Back is swallowed entirely because super.onBackPressed is never
		// called.
		if(mForce==0){
			if(null!=mDownloadTask&&mDownloadTask.getStatus()!=AsyncTask.Status.FINISHED){
				mDownloadTask.cancel(true);
			}
			super.onBackPressed();
		}
	}


	@Override
	public void onClick(View v) {
		
	}
}
