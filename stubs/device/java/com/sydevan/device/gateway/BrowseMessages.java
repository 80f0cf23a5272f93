/*
 * Gateway stand-in: the Browse area's messages (see Gateway), worked out from the EPG stand-in's
 * catalogue (stubs/www/epg.example/EPGServer/epg: file/<id>.js, star.js, menu.js).
 * 0x10030022 a title's state: favourite, charged / bought, fee, bookmarks (the last stop among the
 * play records, PlayMessages.PLAY_RECORDS). 0x10030024 a star's programmes: the titles whose cast
 * (Extensions 主演 / 导演) names the star, one programme per section. 0x10030006 adds / deletes a
 * favourite (kept in FAVOURITES, which the user's lists read). 0x10030027 a title's score.
 * 0x10040002 play permission, one check for every query type: 0 when free or granted, else 1045
 * with the products on sale (PayMessages.products). Free means: a title (type 0) whose catalogue
 * charge is not "1" or that is in a granted charge package; other types are charged unless a rule
 * was registered for them (chargedWhen). Only a test's own grant() buys something.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.LongPredicate;

public class BrowseMessages implements Gateway.Module {

    static final int FAVOURITE = 0x10030006;
    static final int MEDIA_INFO = 0x10030022;
    static final int STAR_PROGRAMS = 0x10030024;
    static final int SCORE = 0x10030027;
    static final int PLAY_PERMISSION = 0x10040002;
    static final int UNPAID = 1045;

    /** The favourite media ids, oldest first. */
    public static final List<Integer> FAVOURITES = new ArrayList<Integer>();
    /** The scores given per media id: {total, count}. */
    private static final Map<Integer, long[]> scores = new HashMap<Integer, long[]>();
    private static final Set<String> grants = new HashSet<String>();
    private static final Map<Integer, LongPredicate> rules = new HashMap<Integer, LongPredicate>();

    @Override
    public Map<String, Object> reply(int what, Map<String, Object> request) {
        switch (what) {
            case FAVOURITE:
                return favourite(Gateway.intOf(request, "OperateType"), Gateway.intOf(request, "MediaInfoID"));
            case MEDIA_INFO:
                return mediaInfo(Gateway.intOf(request, "MediaInfoID"));
            case STAR_PROGRAMS:
                return starPrograms(Gateway.intOf(request, "StarID"));
            case SCORE:
                return score(Gateway.intOf(request, "MediaInfoID"), Gateway.intOf(request, "Score"));
            case PLAY_PERMISSION: {
                int type = Gateway.intOf(request, "QueryType");
                long id = Long.parseLong(String.valueOf(request.get("QueryID")));
                if (!charged(type, id)) {
                    return Gateway.result(0);
                }
                return Gateway.map("FucRet", UNPAID, "FucInfo",
                        Gateway.map("ProductInfoList", PayMessages.products(type, id)));
            }
            default:
                return null;
        }
    }

    /** A purchase made by a test's own call: play permission (queryType, queryId) answers 0 from now on. */
    public static void grant(int queryType, long queryId) {
        synchronized (grants) {
            grants.add(queryType + ":" + queryId);
        }
    }

    public static boolean granted(int queryType, long queryId) {
        synchronized (grants) {
            return grants.contains(queryType + ":" + queryId);
        }
    }

    /** Which ids of a query type (other than 0) are charged; types without a rule are all charged. */
    public static void chargedWhen(int queryType, LongPredicate charged) {
        synchronized (rules) {
            rules.put(queryType, charged);
        }
    }

    static boolean charged(int queryType, long id) {
        if (granted(queryType, id)) {
            return false;
        }
        if (queryType == 0) {
            JsonObject detail = detail((int) id);
            if (detail == null || !"1".equals(string(detail, "@charge"))) {
                return false;
            }
            for (JsonObject tool : PayMessages.chargeTools()) {
                if (("," + string(tool, "MediaInfos") + ",").contains("," + id + ",")
                        && granted(2, Long.parseLong(string(tool, "@id")))) {
                    return false;
                }
            }
            return true;
        }
        LongPredicate rule;
        synchronized (rules) {
            rule = rules.get(queryType);
        }
        return rule == null || rule.test(id);
    }

    private static Map<String, Object> favourite(int operateType, int mediaId) {
        synchronized (FAVOURITES) {
            FAVOURITES.remove(Integer.valueOf(mediaId));
            if (operateType == 0) {
                FAVOURITES.add(mediaId);
            }
        }
        return Gateway.result(0);
    }

    private static Map<String, Object> mediaInfo(int mediaId) {
        JsonObject detail = detail(mediaId);
        if (detail == null) {
            return Gateway.result(1022);
        }
        boolean charged = "1".equals(string(detail, "@charge"));
        boolean collected;
        synchronized (FAVOURITES) {
            collected = FAVOURITES.contains(mediaId);
        }
        // HaveCharged: 0 free, 1 bought, 2 charged and not bought
        int haveCharged = !charged ? 0 : charged(0, mediaId) ? 2 : 1;
        return Gateway.ok(Gateway.map("HaveCollected", collected ? 1 : 0, "HaveCharged", haveCharged,
                "Fee", charged ? string(detail, "@fee") : "", "ProductType", 1, "ValidTime", charged ? 48 : 0,
                "ExpireTime", "", "BookMarkInfoList", bookmarks(mediaId, detail)));
    }

    /** The last stop (PlayFlag 1) among the play records of the title's files. */
    private static List<Map<String, Object>> bookmarks(int mediaId, JsonObject detail) {
        List<Map<String, Object>> list = Gateway.list();
        Map<String, Object> last = null;
        synchronized (PlayMessages.PLAY_RECORDS) {
            for (Map<String, Object> record : PlayMessages.PLAY_RECORDS) {
                if (Gateway.intOf(record, "MediaInfoID") == mediaId && Gateway.intOf(record, "PlayFlag") == 1) {
                    last = record;
                }
            }
        }
        if (last == null) {
            return list;
        }
        int fileId = Gateway.intOf(last, "FileID");
        JsonArray contents = detail.getAsJsonArray("ContentInfos");
        for (int part = 0; part < contents.size(); part++) {
            JsonObject content = contents.get(part).getAsJsonObject();
            for (JsonElement file : content.getAsJsonArray("Files")) {
                if (file.getAsJsonObject().get("@id").getAsInt() == fileId) {
                    list.add(Gateway.map("MediaInfoID", mediaId, "Definition", 0, "CurrPart", part,
                            "PartName", string(content, "@name"), "FileID", fileId,
                            "Position", Gateway.intOf(last, "PlayPosition")));
                }
            }
        }
        return list;
    }

    private static Map<String, Object> starPrograms(int starId) {
        String name = starName(starId);
        if (name == null) {
            return Gateway.result(1022);
        }
        Map<String, Map<String, Object>> programs = new LinkedHashMap<String, Map<String, Object>>();
        for (File file : PlayMessages.catalogue()) {
            JsonObject detail = PlayMessages.mediaDetail(file);
            if (detail == null || !casts(detail, name)) {
                continue;
            }
            JsonObject section = section(string(detail, "@pid"));
            if (section == null) {
                continue;
            }
            Map<String, Object> program = programs.get(string(detail, "@pid"));
            if (program == null) {
                program = Gateway.map("ProgramID", string(detail, "@pid"), "ProgramName", string(section, "@name"),
                        "PosterShowType", section.getAsJsonObject("Style").get("@showmode").getAsInt(),
                        "MovieInfoList", Gateway.list());
                programs.put(string(detail, "@pid"), program);
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> movies = (List<Map<String, Object>>) program.get("MovieInfoList");
            movies.add(Gateway.map("MediaInfoID", string(detail, "@id"), "MediaInfoName", string(detail, "@name"),
                    "Poster", string(detail, "@poster")));
        }
        return Gateway.ok(Gateway.map("ProgramList", new ArrayList<Map<String, Object>>(programs.values())));
    }

    private static boolean casts(JsonObject detail, String name) {
        if (!detail.has("Extensions")) {
            return false;
        }
        for (JsonElement e : detail.getAsJsonArray("Extensions")) {
            String key = string(e.getAsJsonObject(), "@key");
            if ((key.equals("主演") || key.equals("导演"))
                    && (" " + string(e.getAsJsonObject(), "@value") + " ").contains(" " + name + " ")) {
                return true;
            }
        }
        return false;
    }

    /** Score 0 asks; another adds the user's score (0-10) to the title's total. */
    private static Map<String, Object> score(int mediaId, int score) {
        synchronized (scores) {
            long[] sum = scores.get(mediaId);
            if (sum == null) {
                sum = new long[2];
                scores.put(mediaId, sum);
            }
            if (score > 0) {
                sum[0] += score;
                sum[1]++;
            }
            return Gateway.ok(Gateway.map("Score", score, "TotalScore", sum[0], "Count", sum[1]));
        }
    }

    /** Back to a fresh account: no favourites, scores, grants or rules. */
    public static void reset() {
        synchronized (FAVOURITES) {
            FAVOURITES.clear();
        }
        synchronized (scores) {
            scores.clear();
        }
        synchronized (grants) {
            grants.clear();
        }
        synchronized (rules) {
            rules.clear();
        }
    }

    private static JsonObject detail(int mediaId) {
        File file = new File(epg(), "file/" + mediaId + ".js");
        return file.isFile() ? PlayMessages.mediaDetail(file) : null;
    }

    private static String starName(int starId) {
        for (JsonElement star : read("star.js").getAsJsonArray("StarItem")) {
            if (star.getAsJsonObject().get("@id").getAsInt() == starId) {
                for (JsonElement item : star.getAsJsonObject().getAsJsonArray("Items")) {
                    if ("UserName".equals(string(item.getAsJsonObject(), "@id"))) {
                        return string(item.getAsJsonObject(), "@name");
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject section(String sectionId) {
        for (JsonElement section : read("menu.js").getAsJsonObject("Menu").getAsJsonArray("Sections")) {
            if (sectionId.equals(string(section.getAsJsonObject(), "@id"))) {
                return section.getAsJsonObject();
            }
        }
        return null;
    }

    private static File epg() {
        return new File(Servers.dataDir(), "www/epg.example/EPGServer/epg");
    }

    /** The SydeVan document of an EPG file. */
    private static JsonObject read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(epg(), name).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("SydeVan");
        } catch (IOException e) {
            throw new IllegalStateException(name + " unreadable: " + e, e);
        }
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
