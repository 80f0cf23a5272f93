/*
 * Stand-in for the servers the app talks to: one HTTP server per port on loopback, in this JVM. A
 * request is answered by the first route registered for its host and path prefix (site.*Site), else
 * by the file stubs/www/<host><path>, else 404. Host names resolve to 127.0.0.1 through stubs/hosts.
 */
package com.sydevan.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sydevan.device.site.BankSite;
import com.sydevan.device.site.BootSite;
import com.sydevan.device.site.BrowseSite;
import com.sydevan.device.site.LauncherSite;
import com.sydevan.device.site.ListSite;
import com.sydevan.device.site.LookbackSite;
import com.sydevan.device.site.PaySite;
import com.sydevan.device.site.PlaySite;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Binds one loopback HttpServer on each port in PORTS, but only after the site classes have added
 * their routes through route(); a port that cannot be bound is logged and skipped. For each
 * request, the Host header, stripped of any port and taken as localhost when it is absent, picks
 * the first matching route in registration order. That lookup holds the class lock, the same lock
 * route() takes. For an empty body, reply() sends length -1.
 */
public final class Servers {

    private static final int[] PORTS = {80, 8080, 9801, 11199};
    private static final List<Object[]> routes = new ArrayList<Object[]>();
    private static boolean started;

    /** Starts the servers once per JVM. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        BootSite.register();
        LauncherSite.register();
        BrowseSite.register();
        ListSite.register();
        PlaySite.register();
        LookbackSite.register();
        PaySite.register();
        BankSite.register();
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        for (int port : PORTS) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/", handler);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            } catch (IOException e) {
                System.err.println("stub server: port " + port + " not bound: " + e);
            }
        }
    }

    /** Routes requests for host (any port) whose path starts with prefix to handler. */
    public static synchronized void route(String host, String prefix, HttpHandler handler) {
        routes.add(new Object[]{host, prefix, handler});
    }

    /** The folder of the stand-ins' data files. */
    public static File dataDir() {
        return new File(System.getProperty("stubs.dir", "stubs"));
    }

    public static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "localhost" : host.replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        HttpHandler routed = null;
        synchronized (Servers.class) {
            for (Object[] route : routes) {
                if (route[0].equals(host) && path.startsWith((String) route[1])) {
                    routed = (HttpHandler) route[2];
                    break;
                }
            }
        }
        if (routed != null) {
            routed.handle(exchange);
            return;
        }
        File file = new File(new File(dataDir(), "www/" + host), path);
        if (file.isFile() && !path.contains("..")) {
            reply(exchange, 200, contentType(path), Files.readAllBytes(file.toPath()));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (path.endsWith(".html") || path.endsWith(".htm")) return "text/html; charset=utf-8";
        return "text/plain; charset=utf-8";
    }

    private Servers() {
    }
}
