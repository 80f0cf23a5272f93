/*
 * Stand-in for the web engine behind WebView (Robolectric's own WebView only records the address).
 * An http(s) page is fetched from the stub servers off the main thread, then the page's
 * WebViewClient hears what the engine tells it: onPageStarted and onPageFinished, or onReceivedError
 * when the server can't be reached or answers an error. A "javascript:" address runs only its calls
 * of the form Name.method('a', 'b') on an object the app added with addJavascriptInterface, and, as
 * the engine does for apps targeting API 17 and later, only methods marked @JavascriptInterface;
 * they run on the main thread. Listed under shadows= in robolectric.properties.
 * A plain page is read with a few patterns (<title>, text, <a href>, <form action>, <input>): its
 * title and text lines are what it shows (texts(), for the screen report, and drawn as plain text;
 * the focused link or field between » «, fields as [value]); a failed load shows "Webpage not
 * available". The view takes its frame and the focus as a plain view does; the D-pad moves between
 * the page's links and fields, letter and digit keys fill the focused field, OK follows a link or
 * sends the field's form (GET). Keys go first to the client's shouldOverrideKeyEvent, as the engine does.
 */
package com.sydevan.device;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)");
    private static final Pattern ARG = Pattern.compile("'([^']*)'|\"([^\"]*)\"");
    private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");
    private static final Pattern TAG = Pattern.compile("(?is)<!--.*?-->|<(script|style|head)\\b.*?</\\1\\s*>|<(/?)(\\w+)([^>]*)>");
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");
    private static final Pattern BLOCK = Pattern.compile("(?i)p|div|h\\d|br|li|tr|table|form|body");

    @RealObject
    private WebView view;

    /** The page shown: its title and lines, each line of text pieces (String) and links and fields (Item). */
    private String title;
    private final List<List<Object>> lines = new ArrayList<List<Object>>();
    private final List<Item> items = new ArrayList<Item>();
    private int focus;

    /** A link (href) or a form field (name, type, form's action); text is its label or value. */
    private static final class Item {
        String href, name, type, form;
        final StringBuilder text = new StringBuilder();
    }

    /** What the page shows now (title, then its lines); empty while nothing is loaded. */
    static List<String> texts(WebView webView) {
        ShadowPageWebView shadow = Shadow.extract(webView);
        List<String> texts = new ArrayList<String>();
        if (shadow.title != null && !shadow.title.isEmpty()) {
            texts.add(shadow.title);
        }
        for (List<Object> line : shadow.lines) {
            StringBuilder text = new StringBuilder();
            for (Object piece : line) {
                text.append(piece instanceof Item ? shadow.label((Item) piece) : piece);
            }
            if (text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        return texts;
    }

    private String label(Item item) {
        String text = item.href != null ? item.text.toString()
                : "submit".equals(item.type) ? "(" + item.text + ")"
                : "[" + ("password".equals(item.type) ? item.text.toString().replaceAll(".", "*") : item.text) + "]";
        return items.indexOf(item) == focus ? "»" + text + "«" : text;
    }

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
                    final String[] page = fetch(url);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            finished(url, page);
                        }
                    });
                }
            }, "web-engine").start();
        }
    }

    /** The page's content type and text, or null when it can't be had. */
    private static String[] fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            String[] page = null;
            if (connection.getResponseCode() < 400) {
                page = new String[] {String.valueOf(connection.getContentType()),
                        new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)};
            }
            connection.disconnect();
            return page;
        } catch (IOException e) {
            return null;
        }
    }

    private void finished(String url, String[] page) {
        if (page == null) {
            show("Webpage not available", url + " net::ERR_CONNECTION_FAILED");
        } else if (page[0].contains("html")) {
            read(url, page[1]);
        } else {
            show(null, page[1]);
        }
        WebViewClient client = getWebViewClient();
        if (client == null) {
            return;
        }
        if (page != null) {
            client.onPageStarted(view, url, null);
            client.onPageFinished(view, url);
        } else {
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_FAILED", url);
        }
    }

    private void show(String title, String text) {
        this.title = title;
        lines.clear();
        items.clear();
        for (String line : text.split("\n")) {
            lines.add(new ArrayList<Object>(Collections.singletonList(line)));
        }
        view.setWillNotDraw(false);
        view.invalidate();
    }

    /** Reads a page: title, text lines, links and fields; the first link or field takes the focus. */
    private void read(String url, String html) {
        Matcher title = TITLE.matcher(html);
        show(title.find() ? unescape(title.group(1)).trim() : null, "");
        focus = 0;
        List<Object> line = lines.get(0);
        Item link = null;
        String form = url;
        Matcher tag = TAG.matcher(html);
        int last = 0;
        while (true) {
            boolean found = tag.find();
            String text = unescape(html.substring(last, found ? tag.start() : html.length()).replaceAll("\\s+", " "));
            if (link != null) {
                link.text.append(text);
            } else {
                line.add(text);
            }
            if (!found) {
                break;
            }
            last = tag.end();
            String name = tag.group(3) == null ? "" : tag.group(3).toLowerCase();
            String attrs = tag.group(4);
            boolean open = tag.group(2) != null && tag.group(2).isEmpty();
            if (name.equals("a")) {
                link = open && attr(attrs, "href") != null ? item(line, resolve(url, attr(attrs, "href"))) : null;
            } else if (name.equals("form") && open) {
                form = resolve(url, attr(attrs, "action") == null ? url : attr(attrs, "action"));
            } else if (name.equals("input") && !"hidden".equals(attr(attrs, "type"))) {
                Item field = item(line, null);
                field.name = attr(attrs, "name");
                field.type = attr(attrs, "type") == null ? "text" : attr(attrs, "type").toLowerCase();
                field.form = form;
                field.text.append(attr(attrs, "value") == null ? "" : attr(attrs, "value"));
            }
            if (BLOCK.matcher(name).matches()) {
                line = new ArrayList<Object>();
                lines.add(line);
            }
        }
    }

    private Item item(List<Object> line, String href) {
        Item item = new Item();
        item.href = href;
        line.add(item);
        items.add(item);
        return item;
    }

    private static String attr(String attrs, String name) {
        Matcher attr = ATTR.matcher(attrs);
        while (attr.find()) {
            if (attr.group(1).equalsIgnoreCase(name)) {
                return unescape(attr.group(2) != null ? attr.group(2) : attr.group(3) != null ? attr.group(3) : attr.group(4));
            }
        }
        return null;
    }

    private static String unescape(String text) {
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    /** The address a link names, from the page's; a script address stays as it is. */
    private static String resolve(String base, String href) {
        try {
            return new URL(new URL(base), href).toString();
        } catch (IOException e) {
            return href;
        }
    }

    /** Frame and focus as a plain view has them (the engine's view delegate is not there). */
    @Implementation
    protected boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return reflector(GroupReflector.class, view).requestFocus(direction, previouslyFocusedRect);
    }

    @Implementation
    protected View findFocus() {
        return reflector(GroupReflector.class, view).findFocus();
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(FrameReflector.class, view).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface FrameReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    @ForType(ViewGroup.class)
    interface GroupReflector {
        @Direct
        boolean requestFocus(int direction, Rect previouslyFocusedRect);

        @Direct
        View findFocus();
    }

    @Implementation
    protected boolean dispatchKeyEvent(KeyEvent event) {
        WebViewClient client = getWebViewClient();
        if (client != null && client.shouldOverrideKeyEvent(view, event)) {
            return false;
        }
        int code = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        Item item = focus >= 0 && focus < items.size() ? items.get(focus) : null;
        int move = code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_LEFT ? -1
                : code == KeyEvent.KEYCODE_DPAD_DOWN || code == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : 0;
        char typed = code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9 ? (char) ('0' + code - KeyEvent.KEYCODE_0)
                : code >= KeyEvent.KEYCODE_A && code <= KeyEvent.KEYCODE_Z ? (char) ('a' + code - KeyEvent.KEYCODE_A) : 0;
        boolean field = item != null && item.href == null && !"submit".equals(item.type);
        if (move != 0) {
            if (focus + move < 0 || focus + move >= items.size()) {
                return false;
            }
            if (down) {
                focus += move;
            }
        } else if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
            if (item == null) {
                return false;
            }
            if (!down) {
                return true;
            }
            if (item.href != null) {
                follow(item.href);
            } else {
                send(item.form);
            }
        } else if (field && (typed != 0 || code == KeyEvent.KEYCODE_DEL)) {
            if (down && typed != 0) {
                item.text.append(typed);
            } else if (down && item.text.length() > 0) {
                item.text.setLength(item.text.length() - 1);
            }
        } else {
            return false;
        }
        view.invalidate();
        return true;
    }

    /** Follows a link: a script runs, an address goes to the client first, as the engine does. */
    private void follow(String url) {
        WebViewClient client = getWebViewClient();
        if (url.startsWith("javascript:") || client == null || !client.shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
    }

    /** Sends a form by GET: its named fields, in order, as the address's query. */
    private void send(String form) {
        StringBuilder query = new StringBuilder();
        for (Item item : items) {
            if (form.equals(item.form) && item.name != null) {
                query.append(query.length() == 0 ? "" : "&").append(item.name).append('=')
                        .append(URLEncoder.encode(item.text.toString(), StandardCharsets.UTF_8));
            }
        }
        follow(form.replaceAll("\\?.*", "") + "?" + query);
    }

    @Implementation
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        float y = 48;
        for (String text : texts(view)) {
            while (!text.isEmpty()) {
                int fit = Math.max(1, paint.breakText(text, true, view.getWidth() - 64, null));
                canvas.drawText(text, 0, fit, 32, y, paint);
                text = text.substring(fit);
                y += 40;
            }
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
