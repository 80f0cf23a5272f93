/*
 * Shows a web page in a WebView and closes itself once a status page on the server answers "ok".
 * onCreate opens a loading dialog, sets up the WebView with the two page clients below and loads
 * the URL from the "path" extra. When the first page finishes, the view client starts a background
 * poll that requests the status page every second. When the answer matches, the poll calls
 * finish() on the UI thread, and onDestroy then shuts the poller down.
 */
package com.sydevan.tv.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydevan.tv.R;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.http.utils.HttpRequestHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.widget.CustomWebView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WebAuthActivity extends KSActivity {
	private static final String TAG = "WebAuthActivity";
	/**
	 * Delay in milliseconds before the first poll, and between the end of one poll and the start
	 * of the next.
	 */
	private static final int INTERVAL = 1000;
	private static final int CHECK_NETWORK_SUCCESS = 0;
	private CustomWebView mWebView;
	private ScheduledExecutorService service;
	private ProgressDialog dialog;
	/**
	 * Makes startCheck run once: onPageFinished fires for every page, and without this flag each
	 * page would schedule another polling task.
	 */
	private boolean checkStarted;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// showDialog calls onCreateDialog at once, so the dialog field is set before any page
		// callback dismisses it.
		showDialog(0);
		// Window features must be requested before setContentView adds content, otherwise the
		// window throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		service = Executors.newScheduledThreadPool(2);
		mWebView = (CustomWebView) findViewById(R.id.webview);

		mWebView.setWebChromeClient(new HelloWebChromeClient());
		mWebView.setWebViewClient(new HelloWebViewClient());
		// Page scripts reach this interface object under the name Android.
		mWebView.addJavascriptInterface(new JavaScriptInterface(this),
				"Android");
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		// Pages are always fetched from the network, never from the cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		Logger.getLogger().d("dm.widthPixels:" + dm.widthPixels);
		String path = getIntent().getStringExtra("path");
		mWebView.loadUrl(path);
	}

	/**
	 * Polls the check page every second and closes the activity once it answers "ok".
	 */
	public void startCheck() {
		// Runs on the executor thread. A network failure is printed and leaves msg null, so that
		// round does nothing and the next poll follows. The reply must equal ok apart from case:
		// "OK" passes, "ok\n" does not.
		Runnable task = new Runnable() {

			@Override
			public void run() {
				String msg = null;
				try {
					msg = HttpRequestHelper.sendGet(
							"http://www.portal.example/check.html", 10000, 0);
				} catch (NetWorkInfoException e) {
					e.printStackTrace();
				}
				Logger.getLogger().d("msg:" + msg);
				if (msg != null) {
					if (msg.equalsIgnoreCase("ok")) {
						// finish() must run on the UI thread; it leads to onDestroy, which stops
						// the poller.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								finish();
							}
						});
					}
				}
			}
		};
		// With a fixed delay each wait starts when the previous run ends, so a slow request
		// lengthens the gap instead of stacking runs.
		service.scheduleWithFixedDelay(task, INTERVAL, INTERVAL,
				TimeUnit.MILLISECONDS);
	}

	@Override
	protected void onDestroy() {
		// shutdown cancels the periodic poll under the executor's default policy, so no check runs
		// after the activity is gone.
		if (service != null) {
			service.shutdown();
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setMessage("正在加载，请稍候！");
		dialog.setCancelable(true);
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView's history first; only on the first page does it fall to the
		// default handling, which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads inside this same WebView, and returning true keeps the system from
			// opening it elsewhere.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading dialog once any page has loaded.
			dialog.dismiss();
			Logger.getLogger().d(
					"url:" + url + ", originalUrl:" + view.getOriginalUrl());
			if (url.equalsIgnoreCase("http://www.portal.example/check.html")) {
			}
			if (!checkStarted) {
				checkStarted = true;
				startCheck();
			}
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			// The default handling cancels the authentication request; host and realm are only
			// logged.
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
			Logger.getLogger().e(
					"onReceivedHttpAuthRequest,host:" + host + ", realm:"
							+ realm);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Without this the loading dialog would stay up after a failed load.
			dialog.dismiss();
		}
	}

	private class HelloWebChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			Logger.getLogger().d(
					cm.message() + " -- From line " + cm.lineNumber()
							+ " of " + cm.sourceId());
			// Returning true marks the message handled after it is logged.
			return true;
		}

		public void onProgressChanged(WebView view, int progress) {
			// WebView reports progress from 0 to 100 while the window bar runs from 0 to 10000, so
			// 50 becomes 5000, half the bar.
			WebAuthActivity.this.setProgress(progress * 100);
		}
	}
}
