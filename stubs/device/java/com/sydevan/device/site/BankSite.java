/*
 * Server stand-in for the bank-card module (com.quavorix), both on pay.service.example:
 *  - the partner server (port 8080, /payui/partner/): getTraceNum.do, qryCardList.do and orderQuery.do;
 *    every reply carries a sessionId header, kept when the request sends a known one;
 *  - the bank transaction server (port 9801, POST /): the TVPay requests of QuavoRix.processTxn,
 *    answered by ProcessingCode: 340000 SMS code, 930000 bind, 940000 unbind, 300000 balance,
 *    000000 payment.
 * It is billing: bound cards, balances and trade records are kept here. Every card starts with a
 * balance of 0, so a payment is declined with 51 (insufficient funds) unless a test's own call
 * deposit(card, fen) puts money on the card. Sent SMS codes are printed and given by smsCode(card);
 * lastSmsCode() is the one the user's phone got last (the runner's sms step types it).
 */
package com.sydevan.device.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sydevan.device.Servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bound cards, balances, SMS codes, trade records and sessions live only in static maps of this
 * process, shared by both servers under the class lock, so they start empty and are lost when the
 * process ends. A real bank keeps bound cards and balances across restarts and does not start
 * every card at zero.
 */
public final class BankSite {

    private static final String HOST = "pay.service.example";
    private static final SecureRandom random = new SecureRandom();

    /** userID -> card number -> {type "0" debit / "1" credit, ID number, mobile, accItemID}. */
    private static final Map<String, Map<String, String[]>> bound = new HashMap<String, Map<String, String[]>>();
    private static final Map<String, Long> balances = new HashMap<String, Long>();
    private static final Map<String, String> smsCodes = new HashMap<String, String>();
    private static String lastSmsCode;
    /** userID -> records {bizType, txnAmount, txnDate, txnTime, orderNo, orderStatus}, newest first. */
    private static final Map<String, List<String[]>> records = new HashMap<String, List<String[]>>();
    private static final Set<String> sessions = new HashSet<String>();
    private static int trace;

    public static void register() {
        Servers.route(HOST, "/payui/partner/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                partner(exchange);
            }
        });
        Servers.route(HOST, "/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String reply = "POST".equals(exchange.getRequestMethod()) ? transaction(read(exchange)) : "";
                Servers.reply(exchange, reply.isEmpty() ? 404 : 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** A test's own call: credits a card with money (in fen), so payments up to it are approved. */
    public static synchronized void deposit(String card, long fen) {
        balances.put(card, balance(card) + fen);
    }

    /** The last SMS code sent for a card, or null. */
    public static synchronized String smsCode(String card) {
        return smsCodes.get(card);
    }

    /** The last SMS code sent to any phone, or null. */
    public static synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    // ---------------------------------------------------------------- partner server

    private static void partner(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String body;
        synchronized (BankSite.class) {
            if (path.endsWith("/getTraceNum.do")) {
                trace++;
                body = "<SerialNO>" + String.format("%011d", trace) + "</SerialNO><Date>" + now("yyyyMMdd")
                        + "</Date><TraceNum>" + String.format("%06d", trace % 1000000) + "</TraceNum>";
            } else if (path.endsWith("/qryCardList.do")) {
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String[]> card : cards(query.get("userID")).entrySet()) {
                    String[] c = card.getValue();
                    list.append("<CardInfo><CardType>").append(c[0]).append("</CardType><CardNO>").append(card.getKey())
                            .append("</CardNO><IDNo>").append(c[1]).append("</IDNo><MobileNo>").append(c[2])
                            .append("</MobileNo><accItemID>").append(c[3]).append("</accItemID></CardInfo>");
                }
                body = list.toString();
            } else if (path.endsWith("/orderQuery.do")) {
                body = orders(query);
            } else {
                Servers.reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
        }
        String session = exchange.getRequestHeaders().getFirst("sessionId");
        synchronized (BankSite.class) {
            if (session == null || !sessions.contains(session)) {
                session = "S" + Long.toHexString(random.nextLong());
                sessions.add(session);
            }
        }
        exchange.getResponseHeaders().set("sessionId", session);
        Servers.reply(exchange, 200, "text/xml; charset=utf-8", pgf(body).getBytes(StandardCharsets.UTF_8));
    }

    private static String orders(Map<String, String> query) {
        List<String[]> all = records.get(query.get("userId"));
        all = all == null ? new ArrayList<String[]>() : all;
        int count = Math.max(1, parse(query.get("pageCount"), 5));
        int page = Math.max(0, parse(query.get("pageNo"), 0));
        StringBuilder out = new StringBuilder("<totalPage>" + (all.size() + count - 1) / count + "</totalPage>");
        for (int i = page * count; i < Math.min(all.size(), (page + 1) * count); i++) {
            String[] r = all.get(i);
            out.append("<orderInfo><bizType>").append(r[0]).append("</bizType><txnAmount>").append(r[1])
                    .append("</txnAmount><txnDate>").append(r[2]).append("</txnDate><txnTime>").append(r[3])
                    .append("</txnTime><orderNo>").append(r[4]).append("</orderNo><orderStatus>").append(r[5])
                    .append("</orderStatus><orderDesc></orderDesc></orderInfo>");
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- transaction server

    private static synchronized String transaction(String request) {
        String secure = value(request, "SecureData");
        String card = value(secure, "acctNum");
        String user = value(request, "userID");
        String code = value(request, "ProcessingCode");
        String checkMode = value(request, "tranCheckMode");
        boolean smsChecked = checkMode.length() > 8 && checkMode.charAt(8) == '1';
        if ((code.equals("930000") || code.equals("300000") || code.equals("000000")) && smsChecked
                && !value(secure, "dynamicPwd").equals(smsCodes.get(card))) {
            return pgf("<acctNum>" + card + "</acctNum><respCode>55</respCode>");
        }
        if (code.equals("340000")) {
            String mobile = value(request, "mobile");
            if (card.isEmpty()) {
                return pgf("<respCode>14</respCode>");
            }
            if (mobile.length() != 11) {
                return pgf("<respCode>M2</respCode>");
            }
            String sms = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(card, sms);
            lastSmsCode = sms;
            System.out.println("[bank] SMS code for card " + card + " to " + mobile + ": " + sms);
            return pgf("<respCode>00</respCode>");
        }
        if (code.equals("930000")) {
            String type = value(request, "cardType");
            cards(user).put(card, new String[]{type, value(value(request, "ChInfo"), "number"), value(request, "mobile"),
                    String.valueOf(++trace)});
            return pgf("<acctNum>" + card + "</acctNum><respCode>00</respCode><cardType>" + (type.equals("0") ? "01" : "02") + "</cardType>");
        }
        if (code.equals("940000")) {
            String[] removed = cards(user).remove(card);
            return pgf("<acctNum>" + card + "</acctNum><respCode>" + (removed == null ? "G2" : "00") + "</respCode>");
        }
        if (code.equals("300000")) {
            String auth = value(request, "reqYSTAuthID").equals("1") ? String.format("%06d", random.nextInt(1000000)) : "";
            return pgf("<YSTAuthID>" + auth + "</YSTAuthID><acctNum>" + card + "</acctNum><addnAmount>"
                    + String.format("%012d", balance(card)) + "</addnAmount><respCode>00</respCode><cardType>"
                    + value(request, "cardType") + "</cardType>");
        }
        if (code.equals("000000")) {
            String amount = value(request, "purchAmount");
            String order = value(request, "orderNum");
            String answer;
            if (!amount.matches("\\d{12}") || Long.parseLong(amount) == 0) {
                answer = "13";
            } else if (balance(card) < Long.parseLong(amount)) {
                answer = "51";
            } else {
                balances.put(card, balance(card) - Long.parseLong(amount));
                answer = "00";
            }
            List<String[]> list = records.get(user);
            if (list == null) {
                list = new ArrayList<String[]>();
                records.put(user, list);
            }
            list.add(0, new String[]{"1001", amount, now("yyyyMMdd"), now("HHmmss"), order, answer.equals("00") ? "2" : "3"});
            return pgf("<orderNum>" + order + "</orderNum><acctNum>" + card + "</acctNum><purchAmount>" + amount
                    + "</purchAmount><currency>156</currency><respCode>" + answer + "</respCode>");
        }
        return pgf("<respCode>12</respCode>");
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String[]> cards(String user) {
        Map<String, String[]> cards = bound.get(user);
        if (cards == null) {
            cards = new LinkedHashMap<String, String[]>();
            bound.put(user, cards);
        }
        return cards;
    }

    private static long balance(String card) {
        Long balance = balances.get(card);
        return balance == null ? 0 : balance;
    }

    /** The text inside the first element of this name, "" when there is none. */
    private static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String pgf(String fields) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><pgf><resp>" + fields + "</resp></pgf>";
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    private static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private BankSite() {
    }
}
