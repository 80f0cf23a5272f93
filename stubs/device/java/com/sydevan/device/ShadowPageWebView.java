/*
 * Stand-in for the web engine behind WebView (Robolectric's own WebView only records the address).
 * An http(s) page is fetched from the stub servers off the main thread, then the page's
 * WebViewClient hears what the engine tells it: onPageStarted and onPageFinished, or onReceivedError
 * when the server can't be reached or answers an error. A "javascript:" address runs only its calls
 * of the form Name.method('a', 'b') on an object the app added with addJavascriptInterface, and, as
 * the engine does for apps targeting API 17 and later, only methods marked @JavascriptInterface;
 * they run on the main thread. Listed under shadows= in robolectric.properties.
 */
package com.sydevan.device;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)");
    private static final Pattern ARG = Pattern.compile("'([^']*)'|\"([^\"]*)\"");

    @RealObject
    private WebView view;

    @Implementation
    @Override
    protected void loadUrl(final String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            run(url.substring("javascript:".length()));
        } else if (url.startsWith("http")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean loaded = fetch(url);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            finished(url, loaded);
                        }
                    });
                }
            }, "web-engine").start();
        }
    }

    private static boolean fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            boolean ok = connection.getResponseCode() < 400;
            connection.disconnect();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    private void finished(String url, boolean loaded) {
        WebViewClient client = getWebViewClient();
        if (client == null) {
            return;
        }
        if (loaded) {
            client.onPageStarted(view, url, null);
            client.onPageFinished(view, url);
        } else {
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_FAILED", url);
        }
    }

    /** Runs the bridge calls of a script; anything else in it is left alone. */
    private void run(String script) {
        for (String statement : script.split(";")) {
            Matcher call = CALL.matcher(statement.trim());
            Object bridge = call.matches() ? getJavascriptInterface(call.group(1)) : null;
            if (bridge == null) {
                continue;
            }
            List<String> args = new ArrayList<String>();
            Matcher arg = ARG.matcher(call.group(3));
            while (arg.find()) {
                args.add(arg.group(1) != null ? arg.group(1) : arg.group(2));
            }
            invoke(bridge, call.group(2), args.toArray());
        }
    }

    private static void invoke(Object bridge, String name, Object[] args) {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    method.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name + " of the page's bridge", e);
                }
                return;
            }
        }
        System.out.println("[web] the page can't call " + name + ": no such @JavascriptInterface method");
    }
}
