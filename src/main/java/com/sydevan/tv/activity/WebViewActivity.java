/*
 * Shows a web page in a WebView and lets the page take over chosen remote-control keys. Like the
 * auth screen, it opens a loading dialog, sets up the WebView and loads the "path" extra, but it
 * follows links only to the host of that starting URL. The list of key codes the page wants is set
 * through setHandleKeysByServer and cleared at the start of each page load. onKeyDown checks it
 * for the back key and the view client's key hook checks it for other keys. A listed key goes to
 * the page's keyHandler script function instead of the normal handling.
 */
package com.sydevan.tv.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.widget.CustomWebView;

import java.util.Collections;
import java.util.List;

public class WebViewActivity extends KSActivity {
	private static final String TAG = "WebViewActivity";
	private CustomWebView mWebView;
	private ProgressDialog dialog;
	/**
	 * Key codes the page handles itself. It starts empty, so no key goes to the page until a list
	 * is set, and it is only ever replaced through the setter or the reset in onPageStarted, never
	 * changed in place.
	 */
	private List<Integer> handleKeysByServer = Collections.emptyList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// showDialog calls onCreateDialog at once, so the dialog field is set before the page
		// callbacks dismiss it.
		showDialog(0);
		// Must be requested before setContentView, as the window rejects features once content is
		// added.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		mWebView = (CustomWebView) findViewById(R.id.webview);

		mWebView.setWebChromeClient(new HelloWebChromeClient());
		mWebView.setWebViewClient(new HelloWebViewClient());
		mWebView.addJavascriptInterface(new JavaScriptInterface(this),
				"Android");
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		Logger.getLogger().d("dm.widthPixels:" + dm.widthPixels);
		String path = getIntent().getStringExtra("path");
		mWebView.loadUrl(path);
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
		boolean processed = true;
		// The int is boxed, so this is List.indexOf(Object) comparing by value.
		boolean isBackKeyHandled = handleKeysByServer
				.indexOf(KeyEvent.KEYCODE_BACK) != -1 ? true : false;
		Logger.getLogger().d("isBackKeyHandled:" + isBackKeyHandled);
		// Order matters: a back key the page has claimed goes to the script even when the WebView
		// could go back. A back-key press becomes keyHandler(0,4), action first and key code
		// second.
		if (keyCode == KeyEvent.KEYCODE_BACK && isBackKeyHandled) {
			// the page registered the back key itself, so pass it to its script
			mWebView.loadUrl("javascript:keyHandler(" + event.getAction()
					+ "," + event.getKeyCode() + ")");
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& mWebView.canGoBack()) {
			// Otherwise back walks the page history, and only on the first page falls to the
			// default handling.
			mWebView.goBack();
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only pages of the server that gave this page load here, where they reach the Android
			// object; a link to another site is not followed.
			String host = Uri.parse(getIntent().getStringExtra("path")).getHost();
			// If the starting URL has no host, no link loads. Returning true in every case keeps
			// the WebView from navigating on its own, so a rejected link does nothing.
			if (host != null && host.equals(Uri.parse(url).getHost())) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each new page starts with no claimed keys, so keys a previous page claimed stop
			// reaching the script until the new page sets its own list.
			handleKeysByServer = Collections.emptyList();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading dialog after each page; onReceivedError does the same when a load
			// fails.
			dialog.dismiss();
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			// The default handling cancels the request; host and realm are only logged.
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
			Logger.getLogger().e(
					"onReceivedHttpAuthRequest,host:" + host + ", realm:"
							+ realm);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dialog.dismiss();
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			boolean processed = true;
			// Returning true keeps the WebView from handling a claimed key. Both down and up
			// events reach the script, since the action is passed with the key code. Unclaimed
			// keys get the default answer.
			boolean isHandleByServer = handleKeysByServer.indexOf(event
					.getKeyCode()) != -1 ? true : false;
			Logger.getLogger().d(
					"action:" + event.getAction() + ", keyCode:"
							+ event.getKeyCode() + ", isHandleByServer:"
							+ isHandleByServer);
			if (isHandleByServer) {
				mWebView.loadUrl("javascript:keyHandler(" + event.getAction()
						+ "," + event.getKeyCode() + ")");
			} else {
				processed = super.shouldOverrideKeyEvent(view, event);
			}
			return processed;
		}

	}

	private class HelloWebChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			Logger.getLogger().d(
					cm.message() + " -- From line " + cm.lineNumber()
							+ " of " + cm.sourceId());
			// Returning true marks the logged message handled.
			return true;
		}

		public void onProgressChanged(WebView view, int progress) {
			// Maps WebView progress from 0–100 onto the window bar's 0–10000: 70 becomes 7000.
			WebViewActivity.this.setProgress(progress * 100);
		}
	}

	public List<Integer> getHandleKeysByServer() {
		return handleKeysByServer;
	}

	/**
	 * The list must not be null, since both key checks call indexOf on it; a page load started
	 * later resets it to empty.
	 */
	public void setHandleKeysByServer(List<Integer> handleKeysByServer) {
		this.handleKeysByServer = handleKeysByServer;
	}
}
