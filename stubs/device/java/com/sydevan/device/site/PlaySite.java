/*
 * Server stand-in: the Play area's dynamic pages (see Servers); its static files lie under stubs/www.
 * The content server: media under stubs/www/epg.example/ContentServer/publish_movie/ are served as
 * they are; addresses under /ContentServer/auth/<session>.<href> only for a session the gateway
 * stand-in handed out (PlayMessages), where <session>.<name>.hb / .sb are the player's heartbeat and
 * stop notices (kept in HEARTBEATS). The search service (/EPGServer/epg/search?type=&keyword=) finds
 * the titles of the catalogue (file/<id>.js) whose name (type 0), actors (1) or director (2) hold the
 * keyword and answers their media details under "result".
 */
package com.sydevan.device.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sydevan.device.Servers;
import com.sydevan.device.gateway.PlayMessages;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlaySite {

    /** The heartbeat (.hb) and stop (.sb) notices received, as <session>.<name>.hb|sb, oldest first. */
    public static final List<String> HEARTBEATS = Collections.synchronizedList(new ArrayList<String>());
    /** The extension keys a search of type 1 (actors) and 2 (director) looks in. */
    private static final String[] SEARCH_KEYS = {null, "主演", "导演"};

    public static void register() {
        Servers.route(PlayMessages.CONTENT_HOST, PlayMessages.AUTH + "/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                content(exchange);
            }
        });
        Servers.route("epg.example", "/EPGServer/epg/search", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                search(exchange);
            }
        });
    }

    private static void content(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PlayMessages.AUTH.length() + 1);
        int dot = name.indexOf('.');
        boolean notice = name.endsWith(".hb") || name.endsWith(".sb");
        String href = dot < 0 ? "" : notice ? name.substring(dot + 1, name.length() - 2) + "mp4" : name.substring(dot + 1);
        if (dot < 0 || !PlayMessages.isSession(name.substring(0, dot), href)) {
            Servers.reply(exchange, 403, "text/plain", new byte[0]);
            return;
        }
        if (notice) {
            HEARTBEATS.add(name);
            Servers.reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File media = new File(Servers.dataDir(), "www/" + PlayMessages.CONTENT_HOST + PlayMessages.STORE + href);
        if (name.contains("..") || !media.isFile()) {
            Servers.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Servers.reply(exchange, 200, "video/mp4", Files.readAllBytes(media.toPath()));
    }

    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String keyword = query.containsKey("keyword") ? query.get("keyword").trim() : "";
        int type = query.containsKey("type") ? Integer.parseInt(query.get("type")) : 0;
        JsonArray found = new JsonArray();
        File[] details = PlayMessages.catalogue();
        if (!keyword.isEmpty() && type >= 0 && type < SEARCH_KEYS.length) {
            for (File detail : details) {
                JsonObject media = PlayMessages.mediaDetail(detail);
                if (media != null && matches(media, type, keyword)) {
                    found.add(media);
                }
            }
        }
        JsonObject document = new JsonObject();
        document.add("MediaDetails", found);
        JsonObject answer = new JsonObject();
        answer.add("result", document);
        Servers.reply(exchange, 200, "text/plain; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(JsonObject media, int type, String keyword) {
        if (type == 0) {
            return media.has("@name") && media.get("@name").getAsString().contains(keyword);
        }
        JsonArray extensions = media.has("Extensions") ? media.getAsJsonArray("Extensions") : new JsonArray();
        for (JsonElement extension : extensions) {
            JsonObject e = extension.getAsJsonObject();
            if (e.has("@key") && e.get("@key").getAsString().contains(SEARCH_KEYS[type])
                    && e.has("@value") && e.get("@value").getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private PlaySite() {
    }
}
