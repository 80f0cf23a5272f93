/*
 * Server stand-in: the Browse area's dynamic pages (see Servers); its static files lie under stubs/www.
 * The filter scopes (/EPGServer/epg/searchScope.js) are served here as the file they are, ahead of the
 * search service's route (/EPGServer/epg/search…, site.PlaySite), whose prefix their path shares.
 */
package com.sydevan.device.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sydevan.device.Servers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class BrowseSite {

    static final String SCOPES = "/EPGServer/epg/searchScope.js";

    public static void register() {
        Servers.route("epg.example", SCOPES, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(Servers.dataDir(), "www/epg.example" + SCOPES);
                Servers.reply(exchange, 200, "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()));
            }
        });
    }

    private BrowseSite() {
    }
}
