/*
 * Stand-in for the operator's gateway behind libproxyjni (the native NMSProxy), used through
 * ShadowNMSProxy. Each request sent is answered at once by the module that knows its MessageID; the
 * reply waits for the app's receive of the same MessageID. After each request the gateway pushes the
 * reservations that have fallen due (LookbackMessages.pushReservations).
 */
package com.sydevan.device.gateway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Gateway {

    /** One area's messages: the reply to a request, or null when the MessageID is not its own. */
    public interface Module {
        Map<String, Object> reply(int what, Map<String, Object> request);
    }

    private static final Module[] MODULES = {
            new BootMessages(), new BrowseMessages(), new ListMessages(), new PlayMessages(),
            new LookbackMessages(), new PayMessages()
    };

    private static final Map<Integer, Map<String, Object>> replies = new HashMap<Integer, Map<String, Object>>();

    /** The init result: 0, or the refusal code set by the device option gateway.refuse. */
    public static int initResult() {
        return Integer.getInteger("gateway.refuse", 0);
    }

    public static synchronized int send(int what, Map<String, Object> request) {
        Map<String, Object> reply = null;
        for (int i = 0; i < MODULES.length && reply == null; i++) {
            reply = MODULES[i].reply(what, request);
        }
        replies.put(what, reply != null ? reply : result(19999));
        LookbackMessages.pushReservations();
        return 0;
    }

    /** The reply waiting under this MessageID (taken once), or the server list for 0x10010006. */
    public static synchronized Map<String, Object> receive(int what) {
        Map<String, Object> reply = replies.remove(what);
        if (reply == null) {
            reply = BootMessages.unsolicited(what);
        }
        return reply;
    }

    /** A reply with FucRet and, when given, FucInfo. */
    public static Map<String, Object> result(int code) {
        Map<String, Object> reply = new HashMap<String, Object>();
        reply.put("FucRet", code);
        return reply;
    }

    public static Map<String, Object> ok(Map<String, Object> fucInfo) {
        Map<String, Object> reply = result(0);
        reply.put("FucInfo", fucInfo);
        return reply;
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static List<Map<String, Object>> list() {
        return new ArrayList<Map<String, Object>>();
    }

    public static int intOf(Map<String, Object> request, String key) {
        Object value = request.get(key);
        return value == null ? 0 : Integer.parseInt(value.toString());
    }

    private Gateway() {
    }
}
