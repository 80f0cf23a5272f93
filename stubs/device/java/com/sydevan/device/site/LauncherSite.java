/*
 * Server stand-in: the Launcher area's dynamic pages (see Servers); its static files lie under stubs/www
 * (the weather page, the upgrade server's update.xml per device path and its download, the portal's
 * login page). The setting portal.probe plays the network's captive portal: unset or "ok", the probe
 * page www.imgo.tv/hifun.html and the portal check page answer "ok"; "login" answers the portal's
 * login page instead, "redirect" a 302 to it, "down" closes the connection unanswered, until the box
 * logs in at www.portal.example/login.do with a user (without one it answers the login page again).
 * The maker's server takes crash reports (form field "report") at upgrade.tvbox.example/Android/crashReport.
 */
package com.sydevan.device.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sydevan.device.Servers;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class LauncherSite {

    private static final String LOGIN_PAGE = "http://www.webauth.example/login.html";
    private static volatile boolean loggedIn;
    private static final List<String> crashReports = new ArrayList<String>();

    public static void register() {
        HttpHandler probe = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String mode = System.getProperty("portal.probe", "ok");
                if (loggedIn || mode.equals("ok")) {
                    Servers.reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                } else if (mode.equals("redirect")) {
                    exchange.getResponseHeaders().set("Location", LOGIN_PAGE);
                    Servers.reply(exchange, 302, "text/plain", new byte[0]);
                } else if (mode.equals("down")) {
                    exchange.close();
                } else {
                    Servers.reply(exchange, 200, "text/html; charset=utf-8", read("www.webauth.example/login.html"));
                }
            }
        };
        Servers.route("www.imgo.tv", "/hifun.html", probe);
        Servers.route("www.portal.example", "/check.html", probe);
        Servers.route("www.portal.example", "/login.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                loggedIn = query != null && query.matches("(.*&)?user=[^&]+.*");
                if (loggedIn) {
                    Servers.reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                } else {
                    String page = new String(read("www.webauth.example/login.html"), StandardCharsets.UTF_8);
                    Servers.reply(exchange, 200, "text/html; charset=utf-8",
                            page.replace("<form", "<p>请输入账号。</p><form").getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        Servers.route("upgrade.tvbox.example", "/Android/crashReport", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String report = null;
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    if (pair.startsWith("report=")) {
                        report = URLDecoder.decode(pair.substring("report=".length()), "UTF-8");
                    }
                }
                if (!"POST".equals(exchange.getRequestMethod()) || report == null || report.isEmpty()) {
                    Servers.reply(exchange, 400, "text/plain", new byte[0]);
                    return;
                }
                synchronized (LauncherSite.class) {
                    crashReports.add(report);
                }
                Servers.reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The crash reports received so far, oldest first. */
    public static synchronized List<String> crashReports() {
        return new ArrayList<String>(crashReports);
    }

    /** Forgets a portal login, so portal.probe decides again. */
    public static void logout() {
        loggedIn = false;
    }

    private static byte[] read(String path) throws IOException {
        return Files.readAllBytes(new File(Servers.dataDir(), "www/" + path).toPath());
    }

    private LauncherSite() {
    }
}
