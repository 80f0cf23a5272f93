/*
 * Gateway stand-in: the user's lists (see Gateway). 0x10030007 lists the favourites kept by
 * BrowseMessages, 0x10030020 the play history built from the play records PlayMessages received (the
 * latest record of each title), 0x10030028 adds / deletes a subscription and 0x10030029 lists them;
 * 0x10030031 with RecordType 1 deletes the play records of the titles whose files are named (comma
 * separated file ids, as the history page sends), or all with "-1". Names, posters and show modes
 * come from the catalogue's file/<id>.js, the programme name from the title's section in menu.js.
 */
package com.sydevan.device.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevan.device.Servers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListMessages implements Gateway.Module {

    static final int QUERY_FAVOURITES = 0x10030007;
    static final int QUERY_PLAY_HISTORY = 0x10030020;
    static final int SUBSCRIBE = 0x10030028;
    static final int QUERY_SUBSCRIPTIONS = 0x10030029;
    static final int DELETE_RECORD = 0x10030031;

    /** Subscribed media ids with the time each was added, oldest first. */
    private static final Map<Integer, String> subscriptions = new LinkedHashMap<Integer, String>();
    private static final Map<Integer, String> favouriteTimes = new LinkedHashMap<Integer, String>();

    @Override
    public Map<String, Object> reply(int what, Map<String, Object> request) {
        synchronized (subscriptions) {
            switch (what) {
                case QUERY_FAVOURITES:
                    return Gateway.ok(Gateway.map("FavoriteContentList", favourites()));
                case QUERY_PLAY_HISTORY:
                    return Gateway.ok(Gateway.map("PlayContentList", playHistory()));
                case SUBSCRIBE: {
                    int mediaId = Gateway.intOf(request, "MediaInfoID");
                    if (detail(mediaId) == null) {
                        return Gateway.result(1009);
                    }
                    if (Gateway.intOf(request, "OperateType") == 0) {
                        subscriptions.put(mediaId, now());
                    } else {
                        subscriptions.remove(mediaId);
                    }
                    return Gateway.result(0);
                }
                case QUERY_SUBSCRIPTIONS:
                    return Gateway.ok(Gateway.map("SubscribeContentList", subscribed()));
                case DELETE_RECORD:
                    if (Gateway.intOf(request, "RecordType") != 1) {
                        return null;
                    }
                    return deletePlayRecords(String.valueOf(request.get("RecordIdent")));
                default:
                    return null;
            }
        }
    }

    /** Back to a fresh account: no subscriptions. */
    public static void reset() {
        synchronized (subscriptions) {
            subscriptions.clear();
            favouriteTimes.clear();
        }
    }

    private static List<Map<String, Object>> favourites() {
        List<Integer> ids;
        synchronized (BrowseMessages.FAVOURITES) {
            ids = new ArrayList<Integer>(BrowseMessages.FAVOURITES);
        }
        List<Map<String, Object>> list = Gateway.list();
        for (int i = ids.size() - 1; i >= 0; i--) {
            int mediaId = ids.get(i);
            String time = favouriteTimes.get(mediaId);
            if (time == null) {
                time = now();
                favouriteTimes.put(mediaId, time);
            }
            Map<String, Object> row = title(mediaId);
            row.put("FavoriteTime", time);
            list.add(row);
        }
        return list;
    }

    private static List<Map<String, Object>> subscribed() {
        List<Map<String, Object>> list = Gateway.list();
        for (Map.Entry<Integer, String> entry : subscriptions.entrySet()) {
            Map<String, Object> row = title(entry.getKey());
            row.put("SubscribeTime", entry.getValue());
            list.add(row);
        }
        return list;
    }

    private static List<Map<String, Object>> playHistory() {
        Map<Integer, Map<String, Object>> latest = new LinkedHashMap<Integer, Map<String, Object>>();
        synchronized (PlayMessages.PLAY_RECORDS) {
            for (Map<String, Object> record : PlayMessages.PLAY_RECORDS) {
                int mediaId = Gateway.intOf(record, "MediaInfoID");
                latest.remove(mediaId);
                latest.put(mediaId, record);
            }
        }
        List<Map<String, Object>> list = Gateway.list();
        List<Integer> ids = new ArrayList<Integer>(latest.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            Map<String, Object> record = latest.get(ids.get(i));
            Map<String, Object> row = title(ids.get(i));
            JsonObject media = detail(ids.get(i));
            row.put("FileID", Gateway.intOf(record, "FileID"));
            row.put("ShowType", style(media, "@showtype"));
            row.put("CurPart", part(media, Gateway.intOf(record, "FileID")));
            row.put("Definition", 0);
            row.put("PlayTime", String.valueOf(record.get("PlayTime")));
            synchronized (BrowseMessages.FAVOURITES) {
                row.put("HaveCollected", BrowseMessages.FAVOURITES.contains(ids.get(i)) ? 1 : 0);
            }
            list.add(row);
        }
        return list;
    }

    private static Map<String, Object> deletePlayRecords(String ident) {
        List<String> files = Arrays.asList(ident.split(","));
        synchronized (PlayMessages.PLAY_RECORDS) {
            Set<Object> titles = new HashSet<Object>();
            for (Map<String, Object> record : PlayMessages.PLAY_RECORDS) {
                if ("-1".equals(ident) || files.contains(String.valueOf(record.get("FileID")))) {
                    titles.add(record.get("MediaInfoID"));
                }
            }
            for (Iterator<Map<String, Object>> it = PlayMessages.PLAY_RECORDS.iterator(); it.hasNext(); ) {
                if (titles.contains(it.next().get("MediaInfoID"))) {
                    it.remove();
                }
            }
            return Gateway.result(titles.isEmpty() && !"-1".equals(ident) ? 1110 : 0);
        }
    }

    /** The fields every list shares: id, name, poster, path, show mode, programme name, shelf. */
    private static Map<String, Object> title(int mediaId) {
        JsonObject media = detail(mediaId);
        Map<String, Object> row = Gateway.map("MediaInfoID", mediaId, "IsShelf", media == null ? 0 : 1,
                "HaveBookMark", 0);
        row.put("MediaInfoName", media == null ? "" : media.get("@name").getAsString());
        row.put("Poster", media == null || !media.has("@poster") ? "" : media.get("@poster").getAsString());
        row.put("MediaPath", "file/" + mediaId + ".js");
        row.put("ShowMode", style(media, "@showmode"));
        row.put("ProgramName", media == null || !media.has("@pid") ? "" : sectionName(media.get("@pid").getAsString()));
        return row;
    }

    private static int style(JsonObject media, String key) {
        if (media == null || !media.has("Style") || !media.getAsJsonObject("Style").has(key)) {
            return 0;
        }
        return media.getAsJsonObject("Style").get(key).getAsInt();
    }

    /** The episode number (1-based position in ContentInfos) of a file, or 1. */
    private static int part(JsonObject media, int fileId) {
        JsonArray contents = media == null || !media.has("ContentInfos") ? new JsonArray() : media.getAsJsonArray("ContentInfos");
        for (int i = 0; i < contents.size(); i++) {
            JsonArray files = contents.get(i).getAsJsonObject().getAsJsonArray("Files");
            for (int j = 0; files != null && j < files.size(); j++) {
                if (files.get(j).getAsJsonObject().get("@id").getAsInt() == fileId) {
                    return i + 1;
                }
            }
        }
        return 1;
    }

    /** The name of a section of menu.js ("电视剧"), or "". */
    private static String sectionName(String sectionId) {
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(new File(Servers.dataDir(),
                    "www/epg.example/EPGServer/epg/menu.js").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement section : root.getAsJsonObject("SydeVan").getAsJsonObject("Menu").getAsJsonArray("Sections")) {
                if (sectionId.equals(section.getAsJsonObject().get("@id").getAsString())) {
                    return section.getAsJsonObject().get("@name").getAsString();
                }
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("[gateway] no section name for " + sectionId + ": " + e);
        }
        return "";
    }

    private static JsonObject detail(int mediaId) {
        File file = new File(Servers.dataDir(), "www/epg.example/EPGServer/epg/file/" + mediaId + ".js");
        return file.isFile() ? PlayMessages.mediaDetail(file) : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
