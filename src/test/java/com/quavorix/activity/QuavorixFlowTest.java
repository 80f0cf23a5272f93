/*
 * Drives the bank-card screens end to end on a device runner. Helpers start activities with XML
 * extras, click and type into views, and call settle after each action before the next lookup.
 * Most tests bind a debit card first, with BankSite supplying SMS codes and balances. In these
 * tests, cards given a deposit beforehand are approved and cards without one are declined. Payment
 * tests check the screen that follows and, for an outside caller, the result XML handed back in
 * the last outgoing intent.
 */
package com.quavorix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.site.BankSite;
import com.sydevan.tv.R;
import com.sydevan.tv.model.Charge;
import com.sydevan.tv.pay.Charge4PayResultActivity;
import com.sydevan.tv.pay.PayBundle;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.quavorix.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The bank-card module's screens on the device runner, against the bank stand-in. */
@RunWith(DeviceTestRunner.class)
public class QuavorixFlowTest {

    /**
     * Package name used for every explicit activity intent in these tests.
     */
    private static final String APP = "com.sydevan.tv";
    /**
     * Identity number the binding screen accepts; the rejected one in the first test differs from
     * it only in its last character.
     */
    private static final String GOOD_ID = "11010519491231002X";

    /** The card-list entry, as ChinaTvCardList starts it from the order records. */
    private static Device cardList(String guest) {
        Intent intent = new Intent().setClassName(APP, CardListManagerActivity.class.getName());
        // The deviceID is DEV plus the guest, so guest G6 gives DEVG6; pay builds the same pair,
        // and a card bound here shows up in a later payment for the same guest.
        intent.putExtra("termInfoXml", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><deviceID>DEV" + guest
                + "</deviceID><guestID>" + guest + "</guestID>");
        return Device.start(intent);
    }

    /** The purchase hand-off, with the pay XML QuavoRix.doPayAction builds; the caller is outside the app. */
    private static Device pay(String guest, String amount, String order) {
        // The amount and order go into purchAmounts and orderNum, which the pay screen shows;
        // pakageName and className name the activity that receives the result intent.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><payInfoList><pubKeyIndex>001</pubKeyIndex>"
                + "<termStatus>0</termStatus><orderNum>" + order + "</orderNum><traceNum>7</traceNum>"
                + "<merID>M1</merID><merName>Sample TV</merName><currency>156</currency><orderInfo>Film</orderInfo>"
                + "<date>0102030405</date><acqBIN>00000016</acqBIN><fwdBIN>49910005</fwdBIN><tp>4899</tp>"
                + "<termID>T1</termID><timeout>30</timeout><pakageName>com.example.caller</pakageName>"
                + "<className>com.example.caller.Result</className><bizCtlC></bizCtlC><extension></extension>"
                + "<purchAmounts>" + amount + "</purchAmounts><deviceID>DEV" + guest + "</deviceID><guestID>" + guest
                + "</guestID></payInfoList>";
        Intent intent = new Intent().setClassName(APP, PayActivity.class.getName());
        intent.putExtra("payListXml", xml);
        return Device.start(intent);
    }

    private static void click(Device d, int id) {
        // Fails with the view in the message if it is hidden; an unknown id makes findViewById
        // return null, and the next call throws.
        View view = d.foreground().findViewById(id);
        assertTrue("shown " + view, view.isShown());
        view.performClick();
        d.settle();
    }

    private static void set(Device d, int id, String text) {
        ((EditText) d.foreground().findViewById(id)).setText(text);
        d.settle();
    }

    /** Types a PIN on a shuffled pad: finds the key showing each digit. */
    private static void pin(Device d, int[] numS, int[] keys, String pin) {
        for (char c : pin.toCharArray()) {
            for (int i = 0; i < numS.length; i++) {
                // numS[i] is the digit that key i shows. For PIN 123456 on a pad whose numS starts
                // {7,1,...}, digit 1 clicks keys[1]. Every key showing the digit is clicked, and
                // settle runs once after the whole PIN.
                if (numS[i] == c - '0') {
                    d.foreground().findViewById(keys[i]).performClick();
                }
            }
        }
        d.settle();
    }

    /** Card binding from the card list. */
    private static void bindDebit(Device d, String card) {
        click(d, R.id.card_list_manager_bindnewcard);
        bindDebitFrom(d, card);
    }

    /** Card binding: ID and phone, then a debit card with PIN and SMS code. */
    private static void bindDebitFrom(Device d, String card) {
        // The binding screen must already be opening: bindDebit reaches it from the card list, and
        // the purchase test from the pay screen's bind button.
        d.waitFor(CardBindingActivity.class);
        set(d, R.id.sfideditText1, GOOD_ID);
        set(d, R.id.phonenumeditText2, "13800138000");
        click(d, R.id.cardbindingnextbutton);
        CardBindingMainActivity main = d.waitFor(CardBindingMainActivity.class);
        d.foreground().findViewById(R.id.radio1).requestFocus(); // the remote's arrow onto the debit tab
        d.settle();
        set(d, R.id.jjkeditText3_cardnum_bding, card);
        pin(d, main.numS, main.imageButtonID, "123456");
        // Requests the SMS code; the toast must name the phone number typed above.
        click(d, R.id.jjkimageButton1_check);
        assertTrue(d.toast(), d.toast().contains("已经成功发送到13800138000"));
        set(d, R.id.jjkeditText1_check, BankSite.smsCode(card));
        click(d, R.id.jjkokButton);
        // Callers leave this result screen with cardbdingresoultButton1.
        d.waitFor(CardBindingResoultActivity.class);
    }

    @Test
    public void badIdWarnsGoodIdBindsAndTheCardLists() {
        Device d = cardList("G6");
        click(d, R.id.card_list_manager_bindnewcard);
        d.waitFor(CardBindingActivity.class);
        set(d, R.id.sfideditText1, "110105194912310021");
        set(d, R.id.phonenumeditText2, "13800138000");
        click(d, R.id.cardbindingnextbutton);
        // The bad ID must raise the validation toast and keep the user on the binding screen.
        assertTrue(d.toast(), d.toast().contains("校验错误"));
        assertEquals(CardBindingActivity.class, d.foreground().getClass());
        // BACK returns to the card list, where bindDebit starts the binding again.
        d.key("BACK");
        d.waitFor(CardListManagerActivity.class);

        bindDebit(d, "6222020000000016");
        assertTrue(d.shows("恭喜您，常用卡设置成功"));
        click(d, R.id.cardbdingresoultButton1);
        d.waitFor(CardListManagerActivity.class);
        // The list masks the number: 6222020000000016 shows as 622202******0016, keeping the first
        // six and last four digits, next to the debit-card label.
        assertTrue(d.report(), d.shows("622202******0016") && d.shows("借记卡"));
    }

    @Test
    public void unbindRemovesTheCard() {
        Device d = cardList("G5");
        bindDebit(d, "6222020000000057");
        click(d, R.id.cardbdingresoultButton1);
        d.waitFor(CardListManagerActivity.class);
        click(d, R.id.card_list_manager_list_item_unbindcard);
        UnBindingJJKActivity unbind = d.waitFor(UnBindingJJKActivity.class);
        pin(d, unbind.numS, unbind.imageButtonID, "123456");
        click(d, R.id.okButton);
        d.waitFor(CardUnBindingResoultActivity.class);
        assertTrue(d.report(), d.shows("取消成功"));
        click(d, R.id.cardbdingresoultButton1);
        d.waitFor(CardListManagerActivity.class);
        // After unbinding, no entry on the list may contain the last four digits 0057.
        assertTrue(d.report(), !d.shows("0057"));
    }

    @Test
    public void balanceQueryAnswersTheStoredBalance() {
        Device d = cardList("GB");
        bindDebit(d, "6222020000000099");
        // The deposit lands after binding and before the query; 12345 is in hundredths and must
        // appear as 123.45.
        BankSite.deposit("6222020000000099", 12345);
        click(d, R.id.cardbdingresoultButton1);
        d.waitFor(CardListManagerActivity.class);
        click(d, R.id.card_list_manager_list_item_rechargedemand);
        YuEChaXunJJKActivity query = d.waitFor(YuEChaXunJJKActivity.class);
        pin(d, query.numS, query.imageButtonID, "123456");
        click(d, R.id.okButton);
        // The balance answer reuses the unbinding result screen.
        d.waitFor(CardUnBindingResoultActivity.class);
        assertTrue(d.report(), d.shows("余额为123.45元"));
    }

    /** A payment with a bound debit card; returns the result XML the caller got back. */
    private static String payWithBoundDebitCard(String guest, String card, String order, Class<? extends Activity> result) {
        // Binding and payment use separate Device starts; d is replaced by the pay device.
        Device d = cardList(guest);
        bindDebit(d, card);
        d = pay(guest, "12.5", order);
        assertTrue(d.report(), d.shows("12.5元") && d.shows(order));
        click(d, R.id.pay_radio_jiejika);
        // The debit option lists the bound card by its full number, not masked as it is on the
        // card list.
        assertTrue(d.report(), d.shows(card));
        click(d, R.id.pay_first_next);
        JJKZhiFuActivity zf = d.waitFor(JJKZhiFuActivity.class);
        pin(d, zf.numS, zf.imageButtonID, "123456");
        click(d, R.id.okButton);
        // result is the screen expected after the PIN, for example PaySuccesActivity when the card
        // has funds.
        d.waitFor(result);
        click(d, R.id.backButton);
        // The last intent leaving the app must target the caller's result class from the pay XML;
        // its payResultXml extra is what the tests inspect.
        Intent back = d.outsideIntents().get(d.outsideIntents().size() - 1);
        assertEquals("com.example.caller.Result", back.getComponent().getClassName());
        return back.getStringExtra("payResultXml");
    }

    @Test
    public void purchaseHandedToTheBankModuleIsDeclinedAndTheCodeGoesBackToCharge4() {
        PayBundle payBundle = new PayBundle();
        payBundle.payTypeId = 1;
        payBundle.mediaName = "Film";
        Charge charge = new Charge();
        charge.setOrderNo("ORD1001");
        charge.setTrackNo("7");
        // Fees are in hundredths: 1250 must appear on the pay screen as 12.5元.
        charge.setFee(1250);
        Intent intent = new Intent().setClassName(APP, Charge4PayResultActivity.class.getName());
        // With result code 0, Charge4PayResultActivity goes on to PayActivity, as the waitFor
        // below requires.
        intent.putExtra("pay_resultCode", 0);
        intent.putExtra("pay_bundle", payBundle);
        intent.putExtra("charge_info", charge);
        Device d = Device.start(intent);
        d.waitFor(PayActivity.class);
        assertTrue(d.report(), d.shows("12.5元") && d.shows("ORD1001") && d.shows("Film"));

        // The card is bound from the pay screen's own button, so the binding result returns to
        // PayActivity, not to the card list.
        click(d, R.id.pay_first_bindnewcard);
        bindDebitFrom(d, "6222020000000107");
        click(d, R.id.cardbdingresoultButton1);
        d.waitFor(PayActivity.class);
        assertTrue(d.report(), d.shows("6222020000000107"));
        click(d, R.id.pay_first_next);
        JJKZhiFuActivity zf = d.waitFor(JJKZhiFuActivity.class);
        pin(d, zf.numS, zf.imageButtonID, "123456");
        click(d, R.id.okButton);
        // This card got no deposit, so the payment is declined for lack of balance.
        d.waitFor(PayFailActivity.class);
        assertTrue(d.report(), d.shows("很抱歉，支付失败！可用余额不足"));
        click(d, R.id.backButton);

        Charge4PayResultActivity charge4 = d.waitFor(Charge4PayResultActivity.class);
        // Back from the failure lands on Charge4PayResultActivity; its private mResultData, read
        // by reflection, must carry code 51 and the order number.
        ResultData result = ReflectionHelpers.getField(charge4, "mResultData");
        assertEquals("51", result.getRechargeResult());
        assertEquals("ORD1001", result.getOrderNum());
        // The shown text is terminal message 21012 formatted with message 20021.
        assertTrue(d.report(), d.shows(String.format(RCMap.getTerminalMsg("21012"), RCMap.getTerminalMsg("20021"))));
    }

    @Test
    public void paymentApprovedByTheBankSucceeds() {
        // A deposit of 2000 (20.00) covers the 12.5 payment, so the result XML carries code 00 and
        // the amount.
        BankSite.deposit("6222020000000115", 2000);
        String xml = payWithBoundDebitCard("G2", "6222020000000115", "ORD1002", PaySuccesActivity.class);
        assertTrue(xml, xml.contains("<rechargeResult>00</rechargeResult>") && xml.contains("<purchAmounts>12.5</purchAmounts>"));
    }

    @Test
    public void typedDebitCardPaysWithTheSmsCodeAndIsDeclined() {
        // No card is bound for guest GS; the card and phone number are typed on the pay screen
        // instead.
        Device d = pay("GS", "12.5", "ORD2001");
        click(d, R.id.pay_radio_jiejika);
        set(d, R.id.yinhankahao, "6222020000000206");
        set(d, R.id.shoujihao, "13800138000");
        click(d, R.id.pay_first_next);
        JJKZhiFuActivity zf = d.waitFor(JJKZhiFuActivity.class);
        View ok = zf.findViewById(R.id.okButton);
        int[] at = new int[2];
        // at receives the button's x and y in the window; at[1] plus its height is the bottom
        // edge, which must not pass the root view's height.
        ok.getLocationInWindow(at);
        // 确认支付 whole (as tall as the other button of its style) and on the 720-line screen
        assertEquals(zf.findViewById(R.id.jjkimageButton1_check).getHeight(), ok.getHeight());
        assertTrue(at[1] + ok.getHeight() <= ok.getRootView().getHeight());
        pin(d, zf.numS, zf.imageButtonID, "123456");
        // The SMS code is requested after the PIN, and d.type enters the last code BankSite
        // issued.
        click(d, R.id.jjkimageButton1_check);
        d.type(BankSite.lastSmsCode());                                        // read off the phone
        click(d, R.id.okButton);
        d.waitFor(PayFailActivity.class);
        // Card 206 got no deposit, so the payment fails for lack of balance.
        assertTrue(d.report(), d.shows("可用余额不足"));
    }

    @Test
    public void tradeRecordsListAndDetails() {
        // One declined payment makes the only record; the list shows the fee with two decimals,
        // 12.50, on page 1/1.
        payWithBoundDebitCard("G7", "6222020000000123", "ORD7001", PayFailActivity.class);
        Device d = Device.start(new Intent().setClassName(APP, TradeRecordsActivity.class.getName()));
        assertTrue(d.report(), d.shows("ORD7001") && d.shows("12.50元") && d.shows("支付失败") && d.shows("1/1"));
        // The detail button opens TradeRecordDetailsActivity, which must show the order and its
        // consumption type.
        click(d, R.id.traderecord_detail);
        d.waitFor(TradeRecordDetailsActivity.class);
        assertTrue(d.report(), d.shows("交易详情") && d.shows("ORD7001") && d.shows("消费"));
    }
}
