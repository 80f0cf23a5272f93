/*
 * Stand-in for the native library libBuffGateway (class BuffGateway), the box's local play relay: a
 * Robolectric shadow. Init opens an HTTP relay on loopback at the port asked (non-zero when taken).
 * GetFile takes a source, given as the relay's own address http://127.0.0.1:<port>/<host>/<path> of
 * the original http://<host>/<path>, and downloads it in the background; State (0 idle, 1 buffering,
 * 2 ready, 4 not found, 5 download failed), PercentNotify and DownloadRateNotify (KB/s) report that
 * download. The player reads the source through the relay, which serves what it holds and passes
 * other paths through. Seek records the seek the player is making (the relay holds the whole source,
 * so it stays ready); Destory closes the relay.
 */
package com.sydevan.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sydevan.tv.proxy.BuffGateway;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * All relay state lives in static fields, so one relay and one download exist per JVM. A second
 * Init returns 0 only when it asks for the port already open, and 1 otherwise. GetFile maps a
 * relay address back to its original address, interrupts any earlier download thread and starts a
 * new one. fetch() publishes its bytes and final state only if its thread is still the current
 * download, so a superseded fetch changes nothing. State, percent and rate are volatile so other
 * threads can poll them. serve() gives 404 for a missing file and 502 for any other I/O failure.
 */
@Implements(BuffGateway.class)
public class ShadowBuffGateway {

    static final int IDLE = 0, BUFFERING = 1, READY = 2, NOT_FOUND = 4, FAILED = 5;

    private static HttpServer relay;
    private static int relayPort;
    private static String source;
    private static byte[] held;
    private static String heldType;
    private static volatile int state = IDLE;
    private static volatile int percent;
    private static volatile int rate;
    private static int seekOffset;
    private static Thread download;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int Init(int port) {
        return Init(port, 0);
    }

    @Implementation
    protected static synchronized int Init(int port, int firmMark) {
        if (relay != null) {
            return relayPort == port ? 0 : 1;
        }
        try {
            relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            return 1;
        }
        relayPort = port;
        relay.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.start();
        return 0;
    }

    @Implementation
    protected static synchronized int GetFile(String url, int mbrJumpOffset) {
        if (relay == null || url == null || !url.startsWith("http://")) {
            return -1;
        }
        String prefix = "http://127.0.0.1:" + relayPort + "/";
        final String original = url.startsWith(prefix) ? "http://" + url.substring(prefix.length()) : url;
        if (download != null) {
            download.interrupt();
        }
        source = original;
        held = null;
        state = BUFFERING;
        percent = 0;
        rate = 0;
        download = new Thread("BuffGateway download") {
            @Override
            public void run() {
                fetch(original, this);
            }
        };
        download.start();
        return 0;
    }

    private static void fetch(String original, Thread self) {
        long start = System.currentTimeMillis();
        int result;
        byte[] body = null;
        String type = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(original).openConnection();
            int length = connection.getContentLength();
            type = connection.getContentType();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0 && !self.isInterrupted()) {
                    out.write(buffer, 0, n);
                    long ms = Math.max(1, System.currentTimeMillis() - start);
                    rate = (int) (out.size() * 1000L / 1024 / ms);
                    percent = length > 0 ? (int) (out.size() * 100L / length) : percent;
                }
                body = out.toByteArray();
            }
            result = READY;
        } catch (FileNotFoundException e) {
            result = NOT_FOUND;
        } catch (IOException e) {
            result = FAILED;
        }
        synchronized (ShadowBuffGateway.class) {
            if (self != download) {
                return;
            }
            held = body;
            heldType = type;
            percent = result == READY ? 100 : percent;
            state = result;
        }
    }

    @Implementation
    protected static int State() {
        return state;
    }

    @Implementation
    protected static int PercentNotify() {
        return percent;
    }

    @Implementation
    protected static int DownloadRateNotify() {
        return rate;
    }

    @Implementation
    protected static int SetCacheSize(int jcew, int xint, int xlint, int xhint) {
        return 0;
    }

    @Implementation
    protected static synchronized int Seek(int offset, int flag) {
        if (flag == BuffGateway.START_SEEK) {
            seekOffset = offset;
        }
        return relay == null ? -1 : 0;
    }

    @Implementation
    protected static synchronized int Destory() {
        if (download != null) {
            download.interrupt();
            download = null;
        }
        if (relay != null) {
            relay.stop(0);
            relay = null;
        }
        source = null;
        held = null;
        state = IDLE;
        return 0;
    }

    /** The source the relay holds or is fetching, as its original address (null when none). */
    public static synchronized String source() {
        return source;
    }

    /** The offset (seconds) of the latest seek asked of the relay. */
    public static synchronized int lastSeek() {
        return seekOffset;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String original = "http://" + exchange.getRequestURI().getRawPath().substring(1);
        byte[] body;
        String type;
        synchronized (ShadowBuffGateway.class) {
            body = original.equals(source) ? held : null;
            type = heldType;
        }
        if (body != null) {
            Servers.reply(exchange, 200, type == null ? "application/octet-stream" : type, body);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(original).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Servers.reply(exchange, 200, String.valueOf(connection.getContentType()), in.readAllBytes());
            }
        } catch (FileNotFoundException e) {
            Servers.reply(exchange, 404, "text/plain", new byte[0]);
        } catch (IOException e) {
            Servers.reply(exchange, 502, "text/plain", new byte[0]);
        }
    }
}
