/*
 * Gateway stand-in: the Pay area's billing messages (see Gateway). Billing answers unpaid: the price
 * is authorised (0x10040003); deducting (0x10040004) with 银联支付 answers the charge for the bank-card
 * module and leaves an unpaid order, other pay types are refused with 1045, unless a test's own call
 * (BrowseMessages.grant) granted that purchase (or its package). Every order tried is
 * kept and listed (0x10040005) with its state; a bank result reported as failed (0x10040008) marks it
 * failed; re-paying (0x10040013), its state (0x10040009) and deleting records (0x10030031, type 2)
 * work on the same orders. The products on sale (0x10040002's list, see products) are priced here;
 * the charge packages and their titles come from the EPG stand-in's menu.js (MemberDistrict).
 */
package com.sydevan.device.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevan.device.Servers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayMessages implements Gateway.Module {

    static final int AUTH_PRICE = 0x10040003;
    static final int DEDUCT_CHARGE = 0x10040004;
    static final int SUBSCRIBE_INFO = 0x10040005;
    static final int CHARGE_RESULT = 0x10040008;
    static final int ORDER_STATE = 0x10040009;
    static final int PAY_TYPES = 0x10040010;
    static final int TOLL_PACKAGES = 0x10040011;
    static final int RE_CHARGE = 0x10040013;
    static final int DELETE_RECORD = 0x10030031;

    /** Refusals: not bought (unpaid), order unknown or no longer valid, nothing to pay. */
    static final int UNPAID = 1045;
    static final int NO_ORDER = 1110;
    static final int ORDER_INVALID = 1113;
    static final int NO_NEED_TO_PAY = 1112;

    /** The section of the catch-up channel package. */
    static final int CHANNEL_SECTION = 20000;

    /** A price authorised (EventID) or an order made from it (OrderNo). */
    static final class Order {
        String eventId;
        String orderNo;
        int queryType;
        long queryId;
        Map<String, Object> product;
        int payTypeId;
        String orderTime;
        boolean failed;
    }

    private static final Map<String, Order> events = new LinkedHashMap<String, Order>();
    private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private static int sequence;

    @Override
    public Map<String, Object> reply(int what, Map<String, Object> request) {
        synchronized (orders) {
            switch (what) {
                case PAY_TYPES:
                    List<Map<String, Object>> payTypes = Gateway.list();
                    payTypes.add(Gateway.map("PayTypeID", 1, "PayTypeName", "银联支付", "PreferentialRebate", 0));
                    return Gateway.ok(Gateway.map("PayTypeList", payTypes));
                case AUTH_PRICE:
                    return authPrice(request);
                case DEDUCT_CHARGE:
                    return deductCharge(request);
                case SUBSCRIBE_INFO:
                    return subscribeInfo();
                case CHARGE_RESULT: {
                    Order order = orders.get(String.valueOf(request.get("OrderNo")));
                    if (order == null) {
                        return Gateway.result(NO_ORDER);
                    }
                    order.failed = Gateway.intOf(request, "ChargeResult") != 0 && !granted(order);
                    return Gateway.result(0);
                }
                case ORDER_STATE: {
                    Order order = orders.get(String.valueOf(request.get("OrderNo")));
                    if (order == null) {
                        return Gateway.result(NO_ORDER);
                    }
                    // 1 bought, 2 failed, 0 still being paid
                    return Gateway.ok(Gateway.map("State", granted(order) ? 1 : order.failed ? 2 : 0));
                }
                case TOLL_PACKAGES:
                    return tollPackages();
                case RE_CHARGE:
                    return reCharge(String.valueOf(request.get("OrderNo")));
                case DELETE_RECORD:
                    if (Gateway.intOf(request, "RecordType") != 2) {
                        return null;
                    }
                    String ident = String.valueOf(request.get("RecordIdent"));
                    if ("-1".equals(ident)) {
                        orders.clear();
                    } else if (orders.remove(ident) == null) {
                        return Gateway.result(NO_ORDER);
                    }
                    return Gateway.result(0);
                default:
                    return null;
            }
        }
    }

    /** Back to a fresh account: no prices authorised, no orders. */
    public static void reset() {
        synchronized (orders) {
            events.clear();
            orders.clear();
        }
    }

    /**
     * The products on sale for what a permission query names (0x10040002's ProductInfoList): a title
     * (type 0) sells singly and with the charge packages that hold it; a charge package (2) sells by
     * the month and by the quarter; the catch-up channel package (3) and a catch-up channel (4) sell
     * the channel package.
     */
    public static List<Map<String, Object>> products(int queryType, long queryId) {
        List<Map<String, Object>> products = Gateway.list();
        if (queryType == 0) {
            products.add(product(1, "单片点播", 1, 500, 500, "48小时", "本片48小时内不限次观看"));
            for (JsonObject tool : chargeTools()) {
                if (!isChannelPackage(tool) && ("," + string(tool, "MediaInfos") + ",").contains("," + queryId + ",")) {
                    products.add(monthly(tool));
                }
            }
        } else if (queryType == 2) {
            JsonObject tool = chargeTool(queryId);
            if (tool != null) {
                products.add(monthly(tool));
                products.add(product(3, string(tool, "@name") + "季度", 2, 8000, 6000, "90天",
                        "90天内畅看" + string(tool, "@name") + "全部影片"));
            }
        } else if (queryType == 3 || queryType == 4) {
            products.add(product(4, "回看频道包月", 2, 1500, 1500, "30天", "30天内畅看全部收费频道回看"));
        }
        return products;
    }

    private static Map<String, Object> monthly(JsonObject tool) {
        String name = string(tool, "@name");
        return product(2, name + "包月", 2, 3000, 2000, "30天", "30天内畅看" + name + "全部影片");
    }

    private static Map<String, Object> product(int id, String name, int typeId, int price, int preferential,
                                               String useTime, String description) {
        return Gateway.map("ProductID", id, "ProductName", name, "ProductTypeID", typeId,
                "ProductTypeName", typeId == 1 ? "单点" : "包月", "Price", price,
                "PreferentialPrice", preferential, "UseTime", useTime, "Description", description);
    }

    private static Map<String, Object> authPrice(Map<String, Object> request) {
        int queryType = Gateway.intOf(request, "QueryType");
        long queryId = Long.parseLong(String.valueOf(request.get("QueryID")));
        int productId = Gateway.intOf(request, "ProductID");
        for (Map<String, Object> product : products(queryType, queryId)) {
            if ((Integer) product.get("ProductID") == productId) {
                Order order = new Order();
                order.eventId = "E" + (++sequence);
                order.queryType = queryType;
                order.queryId = queryId;
                order.product = product;
                order.payTypeId = Gateway.intOf(request, "PayTypeID");
                events.put(order.eventId, order);
                return Gateway.ok(Gateway.map("EventID", order.eventId, "ExpirationDate", "",
                        "MoneyForShow", (Integer) product.get("PreferentialPrice") / 100));
            }
        }
        return Gateway.result(1111);
    }

    /**
     * The price's order is made on the first try either way. 银联支付 (pay type 1) is paid by the bank-card
     * module, so its charge is answered and the order stays unpaid until a test's own call grants it; any
     * other pay type deducts only a granted purchase.
     */
    private static Map<String, Object> deductCharge(Map<String, Object> request) {
        Order order = events.get(String.valueOf(request.get("EventID")));
        if (order == null) {
            return Gateway.result(1055);
        }
        if (order.orderNo == null) {
            order.orderNo = "NO" + (20240000 + (++sequence));
            order.orderTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            orders.put(order.orderNo, order);
        }
        if (Gateway.intOf(request, "PayType") != 1 && !granted(order)) {
            return Gateway.result(UNPAID);
        }
        return Gateway.ok(Gateway.map("OrderNo", order.orderNo, "TrackNo", "T" + order.orderNo,
                "Fee", order.product.get("PreferentialPrice"), "CurrencyType", 156));
    }

    private static Map<String, Object> reCharge(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            return Gateway.result(ORDER_INVALID);
        }
        if (granted(order)) {
            return Gateway.result(NO_NEED_TO_PAY);
        }
        Map<String, Object> p = order.product;
        return Gateway.ok(Gateway.map("SubscribeID", order.queryId, "SubscribeType", order.queryType,
                "Fee", p.get("PreferentialPrice"), "PayTypeID", order.payTypeId, "ProductID", p.get("ProductID"),
                "ProductName", p.get("ProductName"), "ProductTypeID", p.get("ProductTypeID"),
                "ProductTypeName", p.get("ProductTypeName"), "Price", p.get("Price"),
                "PreferentialPrice", p.get("PreferentialPrice"), "UseTime", p.get("UseTime"),
                "Description", p.get("Description")));
    }

    private static Map<String, Object> subscribeInfo() {
        List<Map<String, Object>> list = Gateway.list();
        for (Order order : orders.values()) {
            boolean bought = granted(order);
            int fee = (Integer) order.product.get("PreferentialPrice");
            // 2 in effect, 3 not paid, 4 payment failed
            list.add(Gateway.map("SubscribeID", order.queryId, "SubscribeType", order.queryType,
                    "OperationID", order.orderNo, "MediaName", name(order), "MediaPath", "",
                    "ShowMode", 0, "MediaType", "", "Fee", String.format("%.2f", fee / 100.0),
                    "PayTypeName", "银联支付", "OrderNO", order.orderNo, "OrderTime", order.orderTime,
                    "PayTime", bought ? order.orderTime : "", "SubscribeTime", "",
                    "State", bought ? 2 : order.failed ? 4 : 3, "IsShelf", 0));
        }
        return Gateway.ok(Gateway.map("SubscribeInfoList", list));
    }

    /** The VIP zone's packages: one per charge package at its monthly price, in effect for 30 days once granted. */
    private static Map<String, Object> tollPackages() {
        List<Map<String, Object>> list = Gateway.list();
        for (JsonObject tool : chargeTools()) {
            int id = Integer.parseInt(string(tool, "@id"));
            int type = isChannelPackage(tool) ? 3 : 2;
            Map<String, Object> monthly = products(type, id).get(0);
            boolean bought = BrowseMessages.granted(type, id);
            list.add(Gateway.map("TollID", id, "TollName", string(tool, "@name"), "Price", monthly.get("Price"),
                    "PreferentialPrice", monthly.get("PreferentialPrice"), "UseTime", monthly.get("UseTime"),
                    "Remark", string(tool, "Remark"), "UsableTime", bought ? 30 * 86400 : 0,
                    "ExpirationTime", bought ? new SimpleDateFormat("yyyyMMddHHmmss").format(
                            new Date(System.currentTimeMillis() + 30 * 86400000L)) : ""));
        }
        return Gateway.ok(Gateway.map("TollPackageList", list));
    }

    /** Bought: the purchase was granted by a test's own call (BrowseMessages.grant). */
    private static boolean granted(Order order) {
        return !BrowseMessages.charged(order.queryType, order.queryId);
    }

    private static String name(Order order) {
        if (order.queryType == 0) {
            File file = new File(Servers.dataDir(), "www/epg.example/EPGServer/epg/file/" + order.queryId + ".js");
            return file.isFile() ? string(PlayMessages.mediaDetail(file), "@name") : String.valueOf(order.queryId);
        }
        JsonObject tool = chargeTool(order.queryId);
        return tool != null ? string(tool, "@name") : String.valueOf(order.product.get("ProductName"));
    }

    private static boolean isChannelPackage(JsonObject tool) {
        return tool.has("@pid") && tool.get("@pid").getAsInt() == CHANNEL_SECTION;
    }

    private static JsonObject chargeTool(long id) {
        for (JsonObject tool : chargeTools()) {
            if (string(tool, "@id").equals(String.valueOf(id))) {
                return tool;
            }
        }
        return null;
    }

    /** The charge packages of menu.js's MemberDistrict. */
    static List<JsonObject> chargeTools() {
        List<JsonObject> tools = new ArrayList<JsonObject>();
        try (Reader in = new InputStreamReader(new FileInputStream(new File(Servers.dataDir(), "www/epg.example/EPGServer/epg/menu.js")), StandardCharsets.UTF_8)) {
            JsonObject menu = JsonParser.parseReader(in).getAsJsonObject()
                    .getAsJsonObject("SydeVan").getAsJsonObject("Menu");
            if (menu.has("MemberDistrict")) {
                Iterator<JsonElement> it = menu.getAsJsonObject("MemberDistrict").getAsJsonArray("ChargeTolls").iterator();
                while (it.hasNext()) {
                    tools.add(it.next().getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("menu.js unreadable: " + e, e);
        }
        return tools;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
