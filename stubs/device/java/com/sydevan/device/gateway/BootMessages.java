/*
 * Gateway stand-in: the Boot area's messages (see Gateway). The server list (0x10010006) points at
 * the EPG stand-in: settings gateway.epg (EPG base, default http://epg.example/EPGServer) and
 * gateway.img (image base, default http://img.example/); an empty setting leaves its server out.
 * Effective subscriptions (0x10040012) are none until subscribe() is called. pushContentUpdates and
 * pushReserves play the native library's notices 2 and 3 into NMSProxyHelper.receiveNotify.
 */
package com.sydevan.device.gateway;

import com.sydevan.tv.proxy.NMSProxyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BootMessages implements Gateway.Module {

    static final int SERVER_LIST = 0x10010006;
    static final int EFFECTIVE_SUBSCRIPTIONS = 0x10040012;
    static final int EPG_VERSION = 0x10030030;
    static final int PUSH_CONTENT = 0x10050001;
    static final int PUSH_RESERVE = 0x10050002;

    private static final List<Map<String, Object>> subscriptions = new ArrayList<Map<String, Object>>();
    private static final Map<Integer, Map<String, Object>> pushed = new HashMap<Integer, Map<String, Object>>();
    /** The EPG versions the app has reported, in order. */
    public static final List<String> reportedVersions = new ArrayList<String>();

    @Override
    public Map<String, Object> reply(int what, Map<String, Object> request) {
        switch (what) {
            case EFFECTIVE_SUBSCRIPTIONS:
                synchronized (subscriptions) {
                    return Gateway.ok(Gateway.map("SubscribeList", new ArrayList<Map<String, Object>>(subscriptions)));
                }
            case EPG_VERSION:
                synchronized (reportedVersions) {
                    reportedVersions.add(String.valueOf(request.get("EPGVersion")));
                }
                return Gateway.result(0);
            default:
                return null;
        }
    }

    /** What the app reads without sending first: the server list (0x10010006) and pushed notices. */
    static Map<String, Object> unsolicited(int what) {
        if (what == SERVER_LIST) {
            return serverList();
        }
        synchronized (pushed) {
            return pushed.remove(what);
        }
    }

    private static Map<String, Object> serverList() {
        String epg = System.getProperty("gateway.epg", "http://epg.example/EPGServer");
        List<Map<String, Object>> servers = Gateway.list();
        if (!epg.isEmpty()) {
            servers.add(Gateway.map("ServerType", 2, "ServerURL", epg));
            servers.add(Gateway.map("ServerType", 9, "ServerURL", epg + "/web/"));
            servers.add(Gateway.map("ServerType", 10, "ServerURL", epg + "/special/index.html"));
            servers.add(Gateway.map("ServerType", 11, "ServerURL", epg + "/ent/index.html"));
        }
        String img = System.getProperty("gateway.img", "http://img.example/");
        if (!img.isEmpty()) {
            servers.add(Gateway.map("ServerType", 3, "ServerURL", img));
        }
        return Gateway.ok(Gateway.map("ServerInfoList", servers));
    }

    /** A subscription the gateway reports as effective: type 0 vod, 2 charge tool, 3 catch-up. */
    public static void subscribe(int id, int type) {
        synchronized (subscriptions) {
            subscriptions.add(Gateway.map("SubscribeID", id, "SubscribeType", type));
        }
    }

    /** Notice 2: media ids and update types in pairs, e.g. pushContentUpdates(1001, 1, 1002, 2). */
    public static void pushContentUpdates(int... mediaIdsAndTypes) {
        List<Map<String, Object>> list = Gateway.list();
        for (int i = 0; i + 1 < mediaIdsAndTypes.length; i += 2) {
            list.add(Gateway.map("MediaInfoID", mediaIdsAndTypes[i], "UpdatedType", mediaIdsAndTypes[i + 1]));
        }
        push(2, PUSH_CONTENT, Gateway.map("UpdatedContentList", list));
    }

    /** Notice 2 as the runner's content step writes it: "1001=1;1005=2" (media id=update type). */
    public static void pushContentUpdates(String idsAndTypes) {
        String[] parts = idsAndTypes.split("[=;]");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i].trim());
        }
        pushContentUpdates(numbers);
    }

    /** Notice 3: reservations now due (maps of ChannelID, ChannelName, RepertoireID, RepertoireName, StartTime, PushState). */
    public static void pushReserves(List<Map<String, Object>> reserves) {
        push(3, PUSH_RESERVE, Gateway.map("ReserveList", reserves));
    }

    private static void push(int notifyType, int what, Map<String, Object> fucInfo) {
        synchronized (pushed) {
            pushed.put(what, Gateway.ok(fucInfo));
        }
        NMSProxyHelper.receiveNotify(notifyType);
    }

    /** Back to a fresh gateway: no subscriptions, notices or reports. */
    public static void reset() {
        synchronized (subscriptions) {
            subscriptions.clear();
        }
        synchronized (pushed) {
            pushed.clear();
        }
        synchronized (reportedVersions) {
            reportedVersions.clear();
        }
    }
}
