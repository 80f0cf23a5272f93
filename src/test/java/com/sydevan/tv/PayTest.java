/*
 * Tests buying a charged title end to end: PayUtil.buyFilm starts the purchase, an agreement
 * dialog gates the first one, then the product page, the pay-type page and the card module's
 * PayActivity follow. returnFromBank feeds a bank result back to the result page, which decides
 * whether the title plays. Order states are read from the gateway's order list through
 * subscribeInfos: orderState gives 3 for an order handed to the bank, 4 after a declined payment
 * and -1 when the number is not found. Other tests cover the VIP zone, the catch-up package and
 * the order records tab. freshAccount resets the browse and pay stores and the stored agreement
 * before each test.
 */
package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavorix.activity.PayActivity;
import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.gateway.BrowseMessages;
import com.sydevan.device.gateway.PayMessages;
import com.sydevan.tv.activity.HomeActivity;
import com.sydevan.tv.activity.ProgramTabActivity;
import com.sydevan.tv.activity.VideoPlayerActivity;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.pay.Charge1SeleProductActivity;
import com.sydevan.tv.pay.Charge2WhichToPayActivity;
import com.sydevan.tv.pay.Charge4PayResultActivity;
import com.sydevan.tv.pay.PayBundle;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.pay.VipCenterTabActivity;
import com.sydevan.tv.pay.VipChannelListActivity;
import com.sydevan.tv.pay.VipMediaListActivity;
import com.sydevan.tv.pay.VipPrefereneActivity;
import com.sydevan.tv.service.CoreService;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.ChannelChargeDialog;
import com.sydevan.tv.widget.dialog.MediaBuyDialog;
import com.sydevan.tv.xml.document.EPGData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Buying a charged title, the VIP zone and the order records, against the billing stand-in. */
@RunWith(DeviceTestRunner.class)
public class PayTest {

    /** 长街 (1002): a charged series of 电视剧 (10003), also in the VIP package 50002. */
    private static final int TITLE = 1002;

    @Before
    public void freshAccount() {
        BrowseMessages.reset();
        PayMessages.reset();
        // PayUtil keeps the preferences of the first app of the JVM: the agreement starts unaccepted
        SharedPreferences prefs = ReflectionHelpers.getStaticField(PayUtil.class, "mPreferences");
        prefs.edit().clear().commit();
        // not the first run: the box boots straight to the home screen
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("currVersion", Toolkit.getLocalVersion(app())).commit();
    }

    @Test
    public void chargedTitleWalksProductPayTypeToTheBankModuleThenPlaysOnceGranted() {
        // Flow: buy, accept the agreement, take the first single item on the product page, take
        // the first pay type, then the card module.
        Device d = openTitle();
        buy(d);
        click(d, dialogView(d, R.id.okBtn));                                   // the agreement, first time
        Charge1SeleProductActivity products = d.waitFor(Charge1SeleProductActivity.class);
        assertTrue(d.shows("48小时"));
        click(d, firstBuyButton(products, R.id.pay_single_items_layout));
        click(d, payType(d.waitFor(Charge2WhichToPayActivity.class)));        // 银联支付
        d.waitFor(PayActivity.class);                                          // the charge goes to the card module
        assertEquals(3, orderState(lastOrderNo()));                            // not paid yet

        // The grant comes before the bank result, so when the result page checks the order the
        // title counts as bought and the player can start.
        BrowseMessages.grant(0, TITLE);                                        // the test's own purchase
        returnFromBank(d, "00", lastOrderNo());
        // Extra settle time lets the result page's order check finish before the player is
        // expected.
        d.settle(3000);
        d.waitFor(VideoPlayerActivity.class);
    }

    @Test
    public void productsSplitIntoSingleAndPackage() {
        Device d = openTitle();
        // The agreement is accepted in advance, so buy goes straight to the product page without
        // the dialog.
        PayUtil.saveAcceptPayServeActicle();
        buy(d);
        Charge1SeleProductActivity products = d.waitFor(Charge1SeleProductActivity.class);
        // Exactly one single item and one package item are expected for this title.
        assertEquals(1, ((ViewGroup) products.findViewById(R.id.pay_single_items_layout)).getChildCount());
        assertEquals(1, ((ViewGroup) products.findViewById(R.id.pay_package_items_layout)).getChildCount());
        assertEquals("电视剧全部影片套餐", text(products, R.id.pay_package_name));
        // the package replaces the title by its charge package (type 2, 50002) on the way to paying
        click(d, firstBuyButton(products, R.id.pay_package_items_layout));
        Charge2WhichToPayActivity payType = d.waitFor(Charge2WhichToPayActivity.class);
        // The bundle passed on as the "pay_bundle" extra is read back from the started activity's
        // Intent.
        PayBundle bundle = (PayBundle) payType.getIntent().getSerializableExtra("pay_bundle");
        assertEquals(2, bundle.queryType);
        assertEquals(50002, bundle.queryId);
        assertEquals("VIP剧集包", text(payType, R.id.buyName));
    }

    @Test
    public void agreementGatesTheFirstPurchaseOnly() {
        Device d = openTitle();
        buy(d);
        click(d, dialogView(d, R.id.cancelBtn));                               // refused: nothing starts
        assertTrue(d.foreground() instanceof HomeActivity);
        // Refusing leaves the stored acceptance unset, so the next buy asks again.
        assertFalse(PayUtil.isAcceptPayServeActicle());

        buy(d);
        click(d, dialogView(d, R.id.okBtn));
        d.waitFor(Charge1SeleProductActivity.class);
        assertTrue(PayUtil.isAcceptPayServeActicle());
        // BACK on the product page asks whether to leave the purchase; its OK text is then
        // clicked.
        d.key("BACK");
        click(d, textView(d, "确定"));                                          // leave the purchase
        d.waitFor(HomeActivity.class);
        buy(d);                                                                // accepted: straight on
        d.waitFor(Charge1SeleProductActivity.class);
    }

    @Test
    public void bankResultsDecideTheOrderState() {
        // unpaidOrder starts at the pay-type page directly, so no agreement or product page is
        // involved.
        Device d = unpaidOrder();
        String orderNo = lastOrderNo();
        assertEquals(3, orderState(orderNo));                                  // handed to the bank, not paid
        // paid at the bank, but the order never settles as bought: polling times out
        returnFromBank(d, "00", orderNo);
        d.settle(7000);
        Charge4PayResultActivity result = d.waitFor(Charge4PayResultActivity.class);
        // After the timeout the result page offers to query the order state again.
        assertEquals(View.VISIBLE, result.findViewById(R.id.reQueryOrderState).getVisibility());

        returnFromBank(d, "05", orderNo);                                      // declined by the bank
        d.settle(1000);
        // A declined payment offers both paying again and choosing another pay type.
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_anew).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.reSelectPayType).getVisibility());
        assertEquals(4, orderState(orderNo));                                  // payment failed
    }

    @Test
    public void buyDialogOpensThePackageDialogWhosePriceCheckNamesTheChargeTool() throws Exception {
        Device d = openTitle();
        // The buy dialog is built by hand from the title's detail and product info, bypassing
        // buyFilm and the agreement.
        MediaBuyDialog buy = new MediaBuyDialog(d.foreground());
        buy.setMediaDetail(new MediaDetailManageImpl().findMediaDetail(TITLE));
        buy.setProductInfos(new MediaPayManageImpl(null).findProductInfo(TITLE, 0));
        buy.show();
        d.settle();
        assertTrue(d.shows("单片点播"));
        assertTrue(d.shows("电视剧收费包"));
        ListView rows = (ListView) buy.findViewById(R.id.product_list);
        // The last laid-out row is clicked; the package dialog that follows shows it is the
        // package row.
        click(d, rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.buy_one));
        // The newest dialog is taken as the one just opened.
        Dialog packages = last(d.dialogs());
        assertTrue(packages instanceof ChannelChargeDialog);
        ListView list = (ListView) packages.findViewById(R.id.channel_charges_listview);
        click(d, list.getChildAt(0).findViewById(R.id.channel_charges_buy_button));
        // priced for package 50002 (not its section 10003, which billing does not sell): to the card module
        d.waitFor(PayActivity.class);
        assertEquals(3, orderState(lastOrderNo()));
    }

    @Test
    public void vipZoneListsPackagesAndOpensThem() {
        // Section -105 opens the VIP zone with its package grid.
        Device d = BrowseTest.section(-105);
        VipPrefereneActivity zone = d.waitFor(VipPrefereneActivity.class);
        assertTrue(d.shows("VIP电影包") && d.shows("VIP剧集包") && d.shows("回看频道包"));
        assertTrue(d.shows("30.00元/30天"));
        click(d, zone.findViewById(R.id.vip_check_detail));                   // the first package's titles
        VipMediaListActivity films = d.waitFor(VipMediaListActivity.class);
        assertEquals("VIP电影包", text(films, R.id.platform_category_name));
        assertTrue(d.shows("夜航") && d.shows("星河"));

        // The VIP centre is started straight from the screen in front rather than through a
        // button.
        d.foreground().startActivity(new Intent(app(), VipCenterTabActivity.class));
        d.waitFor(VipCenterTabActivity.class);
        assertTrue(d.shows("订购记录"));
    }

    @Test
    public void catchUpPackageShowsItsChannelsAfterBoot() {
        EPGData.coreServiceStatus = CoreService.Status.PENDING;                // a fresh box: not booted,
        EPGData.channelDocument = null;                                        // no catch-up data yet
        Device d = BrowseTest.section(-105);
        GridView packages = d.waitFor(VipPrefereneActivity.class).findViewById(R.id.grid_vip_channel_box);
        // Child 2 is the third package in the grid.
        click(d, packages.getChildAt(2).findViewById(R.id.vip_check_detail));  // 回看频道包
        d.waitFor(VipChannelListActivity.class);
        assertTrue(d.texts().toString(), d.shows("电影频道"));
    }

    @Test
    public void triedOrderShowsInOrderRecordsAndClears() {
        Device d = unpaidOrder();
        d.foreground().startActivity(new Intent(app(), ProgramTabActivity.class)
                .putExtra("selectedTab", ProgramTabSort.CONSUME_RECORD));
        d.waitFor(ProgramTabActivity.class);
        assertTrue(d.shows("长街"));
        assertTrue(d.shows("未支付订单"));
        assertTrue(d.shows("重新支付"));
        // Clearing then confirming must empty the gateway's order list and remove the repay
        // button.
        click(d, textView(d, "清空记录"));
        click(d, textView(d, "确定"));
        assertTrue(subscribeInfos().isEmpty());
        assertFalse(d.shows("重新支付"));
    }

    @Test
    public void repayOfAnOrderRowOpensTheBankCardPayment() {
        // The order is created on one Device; the records tab then starts on another, reading the
        // same order store.
        unpaidOrder();
        Device d = Device.start(new Intent(app(), ProgramTabActivity.class)
                .putExtra("selectedTab", ProgramTabSort.CONSUME_RECORD));
        d.key("DPAD_RIGHT");                                                   // into the order row
        // The focus check makes sure the next RIGHT reaches the row's repay button.
        assertEquals(R.id.comsume_record_item_list_layout, d.focused().getId());
        d.key("DPAD_RIGHT").key("OK");                                         // 重新支付
        d.waitFor(PayActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Booted to the home screen; the title's Buy (PayUtil.buyFilm, as its episodes page calls it) starts there. */
    private static Device openTitle() {
        return BrowseTest.home();
    }

    private static void buy(Device d) {
        PayUtil.buyFilm(d.foreground(), TITLE, 0, null, 0);
        // Settling lets the agreement dialog or the product page appear before the test looks for
        // it.
        d.settle();
    }

    /** A single purchase of the title tried: Charge4 hands the unpaid order to the bank-card module. */
    private static Device unpaidOrder() {
        PayBundle bundle = new PayBundle();
        bundle.queryId = TITLE;
        // Query type 0 with product 1 makes a single purchase of the title; the media name is what
        // the order records show.
        bundle.queryType = 0;
        bundle.productId = 1;
        bundle.mediaName = "长街";
        Device d = Device.start(new Intent(app(), Charge2WhichToPayActivity.class).putExtra("pay_bundle", bundle));
        click(d, payType(d.waitFor(Charge2WhichToPayActivity.class)));
        d.waitFor(PayActivity.class);
        return d;
    }

    /** The bank module hands its result back to Charge4 (singleTask: onNewIntent). */
    private static void returnFromBank(Device d, String code, String orderNo) {
        // rechargeResult carries the bank code and orderNum ties the result to the order; the
        // tests here use "00" and "05".
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><payResult><rechargeResult>" + code
                + "</rechargeResult><orderNum>" + orderNo + "</orderNum><purchAmounts>5.00</purchAmounts></payResult>";
        d.foreground().startActivity(new Intent(app(), Charge4PayResultActivity.class).putExtra("payResultXml", xml));
        d.settle();
    }

    private static String lastOrderNo() {
        List<Map<String, Object>> orders = subscribeInfos();
        // The last entry of the list is taken as the newest order; an empty list makes get(-1)
        // throw.
        return String.valueOf(orders.get(orders.size() - 1).get("OrderNO"));
    }

    private static int orderState(String orderNo) {
        for (Map<String, Object> order : subscribeInfos()) {
            if (orderNo.equals(order.get("OrderNO"))) {
                // The first order with this number decides the state.
                return (Integer) order.get("State");
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> subscribeInfos() {
        // An empty parameter map goes with the message code; the order list sits under
        // SubscribeInfoList inside the reply's FucInfo map.
        Map<String, Object> reply = new PayMessages().reply(0x10040005, new HashMap<String, Object>());
        return (List<Map<String, Object>>) ((Map<String, Object>) reply.get("FucInfo")).get("SubscribeInfoList");
    }

    private static View payType(Activity a) {
        // The pay type taken is always the first child of the pay type layout.
        return ((ViewGroup) a.findViewById(R.id.pay_type_layout)).getChildAt(0);
    }

    private static View firstBuyButton(Activity a, int itemsLayout) {
        // The buy button of the first item row in the given items layout.
        return ((ViewGroup) a.findViewById(itemsLayout)).getChildAt(0).findViewById(R.id.pay_buy_btn);
    }

    private static View dialogView(Device d, int id) {
        return last(d.dialogs()).findViewById(id);
    }

    /** A shown text view (or button) with this text, in any window: the OK of an alert. */
    private static View textView(Device d, String text) {
        // Roots are searched in d.roots() order and the first match wins.
        for (View root : d.roots()) {
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no " + text + "\n" + d.report());
    }

    private static View findText(View v, String text) {
        // Only shown views match, so a hidden view with the same text in a window behind is
        // skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are searched from last to first: later children are drawn over earlier
            // ones, so the topmost match is found first.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T last(List<T> list) {
        // An empty list fails as an assertion rather than with an index error.
        assertFalse(list.isEmpty());
        return list.get(list.size() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Device d, View v) {
        // A null view fails as an assertion instead of a NullPointerException; settling lets the
        // click's result appear.
        assertNotNull(v);
        v.performClick();
        d.settle();
    }
}
