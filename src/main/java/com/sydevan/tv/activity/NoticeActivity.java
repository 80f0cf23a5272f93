/*
 * Shows a fixed notice web page with JavaScript on and a JavaScriptInterface object exposed to it
 * as "Android", scaled to the screen width. Link taps load inside the view only for the notice
 * server's host, the back key walks the page history before closing, console output goes to the
 * logger and load progress drives the window's progress bar.
 */
package com.sydevan.tv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.widget.CustomWebView;

/**
 * 公告
 *
 */
public class NoticeActivity extends KSActivity {

    private static final String TAG = "NoticeActivity";
    private static final String NOTICE_URL = "http://epg.example/EPGServer/static/index.html";
    CustomWebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.notice);

        mWebView = (CustomWebView) findViewById(R.id.webview);
        mWebView.setWebChromeClient(new HelloWebChromeClient());
        mWebView.setWebViewClient(new HelloWebViewClient());
        // 给WebView提供一个Java object
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "Android");

        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Every load bypasses the WebView cache and goes to the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**
         * 根据屏幕分辨率动态调整DefaultZoom，使缩放后的效果相同
         */
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        Logger.getLogger().d("dm.widthPixels:" + dm.widthPixels);
        // Scale in percent relative to a 1280-pixel-wide layout: 1280 gives 100, 1920 gives 150
        // and 640 gives 50, with integer division.
        mWebView.setInitialScale(dm.widthPixels * 100 / 1280);

        mWebView.loadUrl(NOTICE_URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true when back moved to an earlier page, so the activity stays open.
        boolean bRes = true;
        // 重写onKeyDown，当浏览网页的WebView具有焦点，
        // 按返回键 时的操作
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
        else
            bRes = super.onKeyDown(keyCode, event);

        return bRes;
    }

    private class HelloWebViewClient extends WebViewClient {
        /**
         * A URL with no host or a different host is ignored; returning true in every case keeps
         * the view from loading the URL on its own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在WebView中而不是新建浏览器来显示; only the notice server's pages load here, where
            // they reach the Android object, and a link to another site is not followed.
            if (Uri.parse(NOTICE_URL).getHost().equals(Uri.parse(url).getHost()))
                view.loadUrl(url);
            return true;
        }
    }

    // 这个方法可以捕捉console修息
    private class HelloWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Logger.getLogger().d(
                    new StringBuilder(String.valueOf(cm.message())).append(" -- From line ").append(cm.lineNumber()).append(" of ")
                            .append(cm.sourceId()).toString());
            // Returning true marks each console message as handled once it is logged.
            return true;
        }

        /**
         * Window progress runs from 0 to 10000, so a WebView progress of 50 percent becomes 5000.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 可以根据这个方法来显示web page的加载进度
            NoticeActivity.this.setProgress(newProgress * 100);
        }
    }

}
