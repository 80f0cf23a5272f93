/*
 * Server stand-in: the Lookback area's dynamic pages (see Servers); its static files lie under stubs/www.
 * The catch-up guide (<EPG base>/epg/channel/pros/<cid>.js) and the hot guide (commend.js) are made
 * per request around the gateway stand-in's server time (now, in the operator's zone GMT+8): each
 * channel of channel.js has one programme an hour for the days PAST_DAYS before today up to tomorrow,
 * so earlier programmes are playable and later ones can be reserved. Programme ids encode channel,
 * day and hour, so the gateway stand-in (LookbackMessages) finds a programme from its id alone.
 * Recordings (/ContentServer/lookback/<cid>/<start>.mp4) of programmes that have ended are the content
 * server's sample media (stubs/www/epg.example/ContentServer/publish_movie/). Play permission of a
 * channel's catch-up (type 4, answered by BrowseMessages) is charged for the channels channel.js
 * charges; the catch-up package (type 3) is charged as every package is.
 */
package com.sydevan.device.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevan.device.Servers;
import com.sydevan.device.gateway.BrowseMessages;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.LongPredicate;

public final class LookbackSite {

    public static final String HOST = "epg.example";
    public static final String PREFIX = "/EPGServer/epg/channel/";
    public static final String RECORDINGS = "/ContentServer/lookback/";
    public static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
    static final int PAST_DAYS = 3;
    /** The channels of stubs/www/.../channel.js: id, name; 103 is the charged one. */
    static final int[] CHANNEL_IDS = {101, 102, 103, 104, 105, 106};
    static final String[] CHANNEL_NAMES = {"综合频道", "新闻频道", "电影频道", "都市频道", "少儿频道", "体育频道"};
    public static final int CHARGED_CHANNEL = 103;
    private static final String[] TITLES = {"午夜剧场", "经典回顾", "音乐之声", "纪录片", "停播检修", "晨间新闻",
            "健康之路", "早间新闻", "生活百科", "动画乐园", "法治在线", "财经报道", "午间新闻", "电视剧场",
            "午后剧场", "人与自然", "科技博览", "体育快讯", "少儿天地", "新闻联播", "黄金剧场", "综艺晚会",
            "晚间新闻", "电影之夜"};

    /** A programme of the guide. */
    public static final class Programme {
        public final int id;
        public final int cid;
        public final String name;
        public final Calendar start;

        Programme(int cid, long epochDay, int hour) {
            this.cid = cid;
            this.id = cid * 100000 + (int) (epochDay % 1000) * 100 + hour;
            this.name = TITLES[hour];
            this.start = Calendar.getInstance(ZONE);
            start.clear();
            start.setTimeInMillis(epochDay * 86400000L);
            start.add(Calendar.HOUR_OF_DAY, hour - 8); // midnight GMT+8 of that day, plus the hour
        }

        public Calendar end() {
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.HOUR_OF_DAY, 1);
            return end;
        }

        /** Hour 4 of every day is not shown (visibility 1), but on 101, so its next hour can always be reserved. */
        public boolean visible() {
            return cid == 101 || start.get(Calendar.HOUR_OF_DAY) != 4;
        }

        public String channelName() {
            return LookbackSite.channelName(cid);
        }
    }

    public static void register() {
        chargeChannels();
        Servers.route(HOST, PREFIX + "pros/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String cid = path.substring(path.lastIndexOf('/') + 1).replace(".js", "");
                String body = channelName(parse(cid)) == null ? null : guide(Integer.parseInt(cid));
                send(exchange, body);
            }
        });
        Servers.route(HOST, RECORDINGS, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                recording(exchange);
            }
        });
        Servers.route(HOST, PREFIX + "commend.js", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, recommends());
            }
        });
    }

    /** Play permission of type 4 (a channel's catch-up), answered by BrowseMessages: charged channels. */
    public static void chargeChannels() {
        BrowseMessages.chargedWhen(4, new LongPredicate() {
            @Override
            public boolean test(long cid) {
                return charged(cid);
            }
        });
    }

    /** Whether channel.js charges a channel (@charge 1). */
    public static boolean charged(long cid) {
        try {
            String json = new String(Files.readAllBytes(new File(Servers.dataDir(), "www/" + HOST + PREFIX
                    + "channel.js").toPath()), StandardCharsets.UTF_8);
            for (JsonElement channel : JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("SydeVan")
                    .getAsJsonArray("Channels")) {
                JsonObject c = channel.getAsJsonObject();
                if (c.get("@id").getAsLong() == cid) {
                    return c.get("@charge").getAsInt() == 1;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** The programme with this id, or null when the id names no channel, day or hour of the guide. */
    public static Programme find(int id) {
        int cid = id / 100000;
        int hour = id % 100;
        if (channelName(cid) == null || hour > 23) {
            return null;
        }
        long today = today();
        for (long day = today - PAST_DAYS; day <= today + 1; day++) {
            if (day % 1000 == (id % 100000) / 100) {
                return new Programme(cid, day, hour);
            }
        }
        return null;
    }

    public static String channelName(int cid) {
        for (int i = 0; i < CHANNEL_IDS.length; i++) {
            if (CHANNEL_IDS[i] == cid) {
                return CHANNEL_NAMES[i];
            }
        }
        return null;
    }

    /** yyyyMMddHHmmss in GMT+8, the form of the guide's start and end times. */
    public static String stamp(Calendar time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(ZONE);
        return format.format(time.getTime());
    }

    private static long today() {
        Calendar now = Calendar.getInstance(ZONE);
        return (System.currentTimeMillis() + now.get(Calendar.ZONE_OFFSET)) / 86400000L;
    }

    private static String guide(int cid) {
        StringBuilder json = new StringBuilder("{\"SydeVan\":{\"Version\":\"1.0\",\"ProLists\":[");
        long today = today();
        for (long day = today - PAST_DAYS; day <= today + 1; day++) {
            Programme first = new Programme(cid, day, 0);
            json.append(day == today - PAST_DAYS ? "" : ",").append("{\"@cid\":\"").append(cid)
                    .append("\",\"@date\":\"").append(stamp(first.start, "yyyy-MM-dd")).append("\",\"Acts\":[");
            for (int hour = 0; hour < 24; hour++) {
                json.append(hour == 0 ? "" : ",").append(act(new Programme(cid, day, hour), null));
            }
            json.append("]}");
        }
        return json.append("]}}").toString();
    }

    /** Programme recommendations (sort 1): last night's 20:00 and 21:00 of each free channel; flash (sort 0): one. */
    private static String recommends() {
        List<String> acts = new ArrayList<String>();
        long yesterday = today() - 1;
        for (int cid : new int[]{101, 102, 104, 105}) {
            acts.add(act(new Programme(cid, yesterday, 20), "1"));
            acts.add(act(new Programme(cid, yesterday, 21), "1"));
        }
        acts.add(act(new Programme(101, yesterday, 19), "0"));
        return "{\"SydeVan\":{\"Version\":\"1.0\",\"Acts\":[" + String.join(",", acts) + "]}}";
    }

    private static String act(Programme p, String sort) {
        return "{\"@id\":\"" + p.id + "\",\"@cid\":\"" + p.cid + "\",\"@name\":\"" + p.name + "\""
                + (sort == null ? "" : ",\"@sort\":\"" + sort + "\"")
                + ",\"@visibility\":" + (p.visible() ? 0 : 1)
                + ",\"@startTime\":\"" + stamp(p.start, "yyyyMMddHHmmss") + "\",\"@endTime\":\""
                + stamp(p.end(), "yyyyMMddHHmmss") + "\",\"@currentTime\":\"" + stamp(p.start, "HH:mm")
                + "\",\"Image\":{\"@src\":\"lookback/act/" + p.cid + ".png\"}}";
    }

    /** A programme's recording: there once it has ended, played from the content server's media. */
    private static void recording(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(RECORDINGS.length()).split("[/.]");
        File[] media = new File(Servers.dataDir(), "www/" + HOST + "/ContentServer/publish_movie").listFiles();
        String now = stamp(Calendar.getInstance(ZONE), "yyyyMMddHHmmss");
        if (parts.length != 3 || channelName(parse(parts[0])) == null || parts[1].compareTo(now) > 0
                || media == null || media.length == 0) {
            Servers.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Arrays.sort(media);
        Servers.reply(exchange, 200, "video/mp4", Files.readAllBytes(media[0].toPath()));
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        if (body == null) {
            Servers.reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            Servers.reply(exchange, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private LookbackSite() {
    }
}
