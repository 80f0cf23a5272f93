/*
 * Server stand-in: the List area's dynamic pages (see Servers); its static files lie under stubs/www
 * (faq.js, the special-topic page). The setting epg.faq=missing makes the EPG server answer 404 for
 * faq.js, so the FAQ's failure can be seen; otherwise the file is served.
 */
package com.sydevan.device.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sydevan.device.Servers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class ListSite {

    private static final String FAQ = "/EPGServer/epg/faq.js";

    public static void register() {
        Servers.route("epg.example", FAQ, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("missing".equals(System.getProperty("epg.faq"))) {
                    Servers.reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    File file = new File(Servers.dataDir(), "www/epg.example" + FAQ);
                    Servers.reply(exchange, 200, "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()));
                }
            }
        });
    }

    private ListSite() {
    }
}
