/*
 * Gateway stand-in: the Lookback area's messages (see Gateway): the catch-up play address
 * (0x10030034), adding and deleting reservations (0x10030032), the stored reservations
 * (0x10030033); pushReservations() plays the reservation notice (3, through BootMessages) when
 * some reservation falls due; the gateway checks on every message the box sends it (Gateway.send).
 * Programmes come from the guide stand-in (site.LookbackSite); reservations live in this JVM.
 */
package com.sydevan.device.gateway;

import com.sydevan.device.site.LookbackSite;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LookbackMessages implements Gateway.Module {

    static final int PLAY_URL = 0x10030034;
    static final int RESERVE = 0x10030032;
    static final int QUERY_RESERVE = 0x10030033;
    /** A reservation is pushed once its programme starts within this time (PushState 1 = reminded). */
    static final long REMIND_MILLIS = 60 * 60 * 1000L;

    /** Reservations by programme id: the programme and its push state (0 waiting, 1 reminded). */
    private static final Map<Integer, Object[]> reservations = new LinkedHashMap<Integer, Object[]>();

    @Override
    public Map<String, Object> reply(int what, Map<String, Object> request) {
        switch (what) {
            case PLAY_URL:
                return playUrl(request);
            case RESERVE:
                return reserve(Gateway.intOf(request, "OperateType"), Gateway.intOf(request, "RepertoireID"));
            case QUERY_RESERVE:
                return query(Gateway.intOf(request, "ChannelID"));
            default:
                return null;
        }
    }

    /**
     * The gateway's reminder (notice 3): the reservations whose programme starts within the hour
     * are pushed, once each, and are reminded (PushState 1) from then on; none due, no notice.
     */
    public static void pushReservations() {
        List<Map<String, Object>> due = due();
        if (!due.isEmpty()) {
            BootMessages.pushReserves(due);
        }
    }

    /** Forgets every reservation (a fresh gateway account); after BrowseMessages.reset, registers the charged channels again. */
    public static synchronized void reset() {
        reservations.clear();
        LookbackSite.chargeChannels();
    }

    private static Map<String, Object> playUrl(Map<String, Object> request) {
        int cid = Gateway.intOf(request, "ChannelID");
        String end = String.valueOf(request.get("EndTime"));
        String now = LookbackSite.stamp(Calendar.getInstance(), "yyyyMMddHHmmss");
        if (LookbackSite.channelName(cid) == null || end.length() != 14) {
            return Gateway.result(1047);
        }
        if (end.compareTo(now) > 0) {
            return Gateway.result(1048);
        }
        return Gateway.ok(Gateway.map("ContentServerURL", "http://" + LookbackSite.HOST + LookbackSite.RECORDINGS + cid
                + "/" + request.get("BeginTime") + ".mp4", "SysTime", now));
    }

    private static synchronized Map<String, Object> reserve(int operateType, int id) {
        LookbackSite.Programme programme = LookbackSite.find(id);
        if (operateType == 1) {
            if (programme == null) {
                return Gateway.result(1047);
            }
            if (!programme.start.after(Calendar.getInstance())) {
                return Gateway.result(1048);
            }
            reservations.put(id, new Object[]{programme, 0});
        } else if (operateType == 2) {
            if (reservations.remove(id) == null) {
                return Gateway.result(1047);
            }
        } else {
            return Gateway.result(1005);
        }
        return Gateway.result(0);
    }

    /** Channel 0 asks for all reservations. */
    private static synchronized Map<String, Object> query(int cid) {
        List<Map<String, Object>> list = Gateway.list();
        for (Object[] reservation : reservations.values()) {
            LookbackSite.Programme programme = (LookbackSite.Programme) reservation[0];
            if (cid == 0 || programme.cid == cid) {
                list.add(row(programme, (Integer) reservation[1]));
            }
        }
        return Gateway.ok(Gateway.map("ReserveList", list));
    }

    private static synchronized List<Map<String, Object>> due() {
        List<Map<String, Object>> list = Gateway.list();
        long due = System.currentTimeMillis() + REMIND_MILLIS;
        for (Object[] reservation : reservations.values()) {
            LookbackSite.Programme programme = (LookbackSite.Programme) reservation[0];
            if ((Integer) reservation[1] == 0 && programme.start.getTimeInMillis() <= due) {
                reservation[1] = 1;
                list.add(row(programme, 1));
            }
        }
        return list;
    }

    private static Map<String, Object> row(LookbackSite.Programme programme, int pushState) {
        return Gateway.map("ChannelID", programme.cid, "RepertoireID", programme.id,
                "ChannelName", programme.channelName(), "RepertoireName", programme.name,
                "PushState", pushState, "StartTime", LookbackSite.stamp(programme.start, "HHmmss"));
    }
}
