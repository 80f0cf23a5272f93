/*
 * Server stand-in: the Boot area's dynamic pages (see Servers); its static files lie under stubs/www.
 * The maintenance notice (epg.example/EPGServer/static/index.html) is served only while the setting
 * epg.notice is true; version.js reports the media version a test has set with setMediaVersion.
 */
package com.sydevan.device.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sydevan.device.Servers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class BootSite {

    private static final String EPG_HOST = "epg.example";
    private static final String VERSION_PATH = "/EPGServer/epg/version.js";
    private static final String FILE_MEDIA_VERSION = "20140601";
    private static volatile String mediaVersion;

    public static void register() {
        Servers.route(EPG_HOST, "/EPGServer/static/index.html", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (Boolean.getBoolean("epg.notice")) {
                    Servers.reply(exchange, 200, "text/html; charset=utf-8", read("EPGServer/static/notice.html"));
                } else {
                    Servers.reply(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        Servers.route(EPG_HOST, VERSION_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String version = new String(read(VERSION_PATH.substring(1)), StandardCharsets.UTF_8);
                if (mediaVersion != null) {
                    version = version.replace(FILE_MEDIA_VERSION, mediaVersion);
                }
                Servers.reply(exchange, 200, "text/plain; charset=utf-8", version.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The media version version.js reports from now on; null for the one in the file. */
    public static void setMediaVersion(String version) {
        mediaVersion = version;
    }

    private static byte[] read(String path) throws IOException {
        return Files.readAllBytes(new File(Servers.dataDir(), "www/" + EPG_HOST + "/" + path).toPath());
    }

    private BootSite() {
    }
}
