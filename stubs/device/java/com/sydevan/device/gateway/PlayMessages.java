/*
 * Gateway stand-in: the Play area's messages (see Gateway). 0x10030023 answers the play address of a
 * file of the catalogue (stubs/www/epg.example/EPGServer/epg/file/<media id>.js) that the content server
 * holds (stubs/www/epg.example/ContentServer/publish_movie/<href>): a free title plays from the plain
 * address (IsNeedAuth 0); a charged one gets a new session (IsNeedAuth 1) and is played as
 * <ContentServerURL>/<SessionID>.<href>, which the content server (site.PlaySite) serves only for a
 * session handed out here for that file (the session is a nonce signed with the file's href). A file the content server does not hold, or that no title names, has no
 * address (1022). 0x10030013 stores the play records sent, with the media each file belongs to;
 * the user's lists read and clear them through PLAY_RECORDS.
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayMessages implements Gateway.Module {

    static final int PLAY_URL = 0x10030023;
    static final int ADD_PLAY_RECORDS = 0x10030013;
    public static final String CONTENT_HOST = "epg.example";
    /** Where the content server keeps the media, under stubs/www/<host>. */
    public static final String STORE = "/ContentServer/publish_movie/";
    /** The base of the addresses that need a session. */
    public static final String AUTH = "/ContentServer/auth";
    /** Shared by the gateway and the content server to sign sessions. */
    private static final String SECRET = "sydevan-content";

    /**
     * The play records received (FileID, PlayFlag 0 start / 1 end, PlayTime, PlayPosition in seconds,
     * PlayPath), oldest first, each with the MediaInfoID of its file.
     */
    public static final List<Map<String, Object>> PLAY_RECORDS =
            Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    @Override
    public Map<String, Object> reply(int what, Map<String, Object> request) {
        switch (what) {
            case PLAY_URL:
                return playUrl(Gateway.intOf(request, "FileID"));
            case ADD_PLAY_RECORDS:
                return addRecords(request.get("PlayRecordList"));
            default:
                return null;
        }
    }

    private static Map<String, Object> playUrl(int fileId) {
        String[] file = findFile(fileId);
        if (file == null || !new File(Servers.dataDir(), "www/" + CONTENT_HOST + STORE + file[1]).isFile()) {
            return Gateway.result(1022);
        }
        if (isFree(file[2])) {
            return Gateway.ok(Gateway.map("ContentServerURL", "http://" + CONTENT_HOST + STORE + file[1],
                    "SessionID", "", "IsNeedAuth", 0));
        }
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        return Gateway.ok(Gateway.map("ContentServerURL", "http://" + CONTENT_HOST + AUTH,
                "SessionID", nonce + signature(nonce, file[1]), "IsNeedAuth", 1));
    }

    private static boolean isFree(String charge) {
        return charge == null || charge.isEmpty() || charge.equals("0");
    }

    /** Whether the content server may serve this file (href) under this session. */
    public static boolean isSession(String session, String href) {
        return session.length() == 32 && session.substring(24).equals(signature(session.substring(0, 24), href));
    }

    private static String signature(String nonce, String href) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((nonce + ":" + href + ":" + SECRET)
                    .getBytes(StandardCharsets.UTF_8));
            return String.format("%02x%02x%02x%02x", digest[0], digest[1], digest[2], digest[3]);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> addRecords(Object list) {
        if (!(list instanceof List) || ((List<?>) list).isEmpty()) {
            return Gateway.result(16);
        }
        for (Map<String, Object> sent : (List<Map<String, Object>>) list) {
            Map<String, Object> record = new HashMap<String, Object>(sent);
            String[] file = findFile(Gateway.intOf(sent, "FileID"));
            record.put("MediaInfoID", file == null ? 0 : Integer.parseInt(file[0]));
            PLAY_RECORDS.add(record);
        }
        return Gateway.result(0);
    }

    /** {media id, href, charge} of a file of the catalogue, or null. */
    static String[] findFile(int fileId) {
        for (File detail : catalogue()) {
            JsonObject media = mediaDetail(detail);
            if (media == null || !media.has("ContentInfos")) {
                continue;
            }
            for (JsonElement content : media.getAsJsonArray("ContentInfos")) {
                JsonArray files = content.getAsJsonObject().getAsJsonArray("Files");
                for (int i = 0; files != null && i < files.size(); i++) {
                    JsonObject file = files.get(i).getAsJsonObject();
                    if (file.has("@id") && file.get("@id").getAsInt() == fileId) {
                        return new String[]{media.get("@id").getAsString(),
                                file.has("@href") ? file.get("@href").getAsString() : "",
                                media.has("@charge") ? media.get("@charge").getAsString() : null};
                    }
                }
            }
        }
        return null;
    }

    /** The media details of the catalogue (file/<id>.js), in name order. */
    public static File[] catalogue() {
        File[] details = new File(Servers.dataDir(), "www/epg.example/EPGServer/epg/file").listFiles();
        if (details == null) {
            return new File[0];
        }
        Arrays.sort(details);
        return details;
    }

    /** The MediaDetail object of a file/<id>.js, whatever the name of its wrapper. */
    public static JsonObject mediaDetail(File detail) {
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(detail.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> wrapper : root.entrySet()) {
                if (wrapper.getValue().isJsonObject() && wrapper.getValue().getAsJsonObject().has("MediaDetail")) {
                    return wrapper.getValue().getAsJsonObject().getAsJsonObject("MediaDetail");
                }
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("[gateway] unreadable " + detail + ": " + e);
        }
        return null;
    }
}
