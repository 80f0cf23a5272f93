/*
 * Checks the bank-card helpers against fixed inputs: ID-number validation and conversion between
 * the 15- and 18-digit forms, amounts to and from twelve-digit fen strings, the transaction round
 * trip, and the XML reply parsers. The transaction test starts a JDK HttpServer on a free port.
 * That server records each request body it receives and answers with a fixed reply, so the test
 * can check both what processTxn sends and what it returns. Each test builds its own inputs, and
 * the only shared object is the QuavoRix instance.
 */
package com.quavorix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavorix.model.CardInfo;
import com.quavorix.model.TradeRecordList;
import com.quavorix.util.xml.CardBindingParser;
import com.quavorix.util.xml.MyXmlPullParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sydevan.device.DeviceTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The rules the bank-card module rests on: ID check, amounts, the transaction request, reply parsing. */
@RunWith(DeviceTestRunner.class)
public class QuavorixRulesTest {

    @Test
    public void certValidatorChecksLengthDigitsBirthdayAndCheckChar() {
        // The 15-digit form drops the century 19 from the date and the final check character, so
        // 110105 + 491231 + 002 remains; get18Id on that form puts both back, X included.
        CertValidator good = new CertValidator("11010519491231002X");
        assertTrue(good.validate());
        assertEquals("110105491231002", good.get15Id());
        assertFalse(good.isMale());
        // Seventeen digits without the check character still validate, and so does a lowercase x.
        assertTrue(new CertValidator("11010519491231002").validate());
        assertTrue(new CertValidator("11010519491231002x").validate());
        CertValidator fifteen = new CertValidator("110105491231002");
        assertTrue(fifteen.validate());
        assertEquals("11010519491231002X", fifteen.get18Id());
        // Each failing number is told apart only by its message: a wrong final character, month
        // 13, month 00, ten digits in all, and a number starting with 0.
        assertTrue(new CertValidator("110105194912310021").getMessage().contains("校验错误"));
        assertTrue(new CertValidator("110105194913310028").getMessage().contains("生日错误"));
        assertTrue(new CertValidator("110105194900150028").getMessage().contains("生日错误"));
        assertTrue(new CertValidator("1101051949").getMessage().contains("长度错误"));
        assertTrue(new CertValidator("01010519491231002X").getMessage().contains("无效"));
    }

    @Test
    public void amountsConvertToTwelveDigitsOfFenAndBack() {
        // Amounts become whole fen padded to twelve digits: 12.5 gives 1250 and 3 gives 300. 1.239
        // gives 123, so a third decimal is cut off, not rounded. An empty amount stays empty.
        assertEquals("000000001250", Util.getPurchAmount("12.5"));
        assertEquals("000000000300", Util.getPurchAmount("3"));
        assertEquals("000000000123", Util.getPurchAmount("1.239"));
        assertEquals("", Util.getPurchAmount(""));
        // The reverse always prints two decimals, so 5 fen reads 0.05 and zero reads 0.00.
        assertEquals("12.50", Util.translatePurchAmount("000000001250"));
        assertEquals("0.05", Util.translatePurchAmount("000000000005"));
        assertEquals("0.00", Util.translatePurchAmount("000000000000"));
        // Only the last twelve digits carry the balance: 000000012345 becomes 123.45. A blank
        // string yields the message text instead of an amount.
        assertEquals("123.45", Util.translatePurchAmountforyue("1001156C000000012345"));
        assertEquals("请联系发卡行！", Util.translatePurchAmountforyue("  "));
    }

    @Test
    public void processTxnSendsTheCardDataInSecureDataAndReturnsTheReply() throws IOException {
        // The server's handler thread fills this list. The handler records the body before it
        // answers, so the body is already here once processTxn has the reply.
        final List<String> received = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // call below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) >= 0) {
                    body.write(b);
                }
                received.add(body.toString("UTF-8"));
                // The content length is sent as the byte count of the UTF-8 reply, so processTxn
                // can read the whole reply.
                byte[] reply = "<pgf><resp><respCode>00</respCode></resp></pgf>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        try {
            // After the template the arguments are, in order: card number, an empty value, PIN,
            // expiry, dynamic password, random value and another empty value. The timeout argument
            // is 5.
            String reply = QuavoRix.getInstance().processTxn("localhost", server.getAddress().getPort(), 5,
                    "<TVPay><TVPaybody><acctNum></acctNum></TVPaybody><SecureData></SecureData><Mac></Mac></TVPay>",
                    "6222020000000016", "", "123456", "2603", "654321", "407193", "");
            assertEquals("<pgf><resp><respCode>00</respCode></resp></pgf>", reply);
            String sent = received.get(0);
            assertTrue(sent, sent.contains("<SecureData><acctNum>6222020000000016</acctNum>"));
            assertTrue(sent, sent.contains("<validate>2603</validate>") && sent.contains("<dynamicPwd>654321</dynamicPwd>")
                    && sent.contains("<random>407193</random>"));
            // The PIN must not appear in plain form anywhere in the request; pinBlock carries 64
            // lowercase hex digits instead.
            assertFalse("the PIN travels only as a digest", sent.contains("123456"));
            assertTrue(sent, sent.matches(".*<pinBlock>[0-9a-f]{64}</pinBlock>.*"));
        } finally {
            // The server is stopped in finally so the port is released even when an assertion
            // fails.
            server.stop(0);
        }
        // With nothing answering on port 1, processTxn returns an empty string rather than
        // throwing.
        assertEquals("", QuavoRix.getInstance().processTxn("localhost", 1, 1, "<TVPay><SecureData></SecureData></TVPay>",
                "", "", "", "", "", "", ""));
    }

    @Test
    public void repliesAreParsed() {
        // Each parser fills its model from the fields of the resp element and skips elements the
        // model does not use, such as orderNum.
        assertEquals("51", MyXmlPullParser.parse_TvPay(
                "<pgf><resp><orderNum>O1</orderNum><respCode>51</respCode></resp></pgf>").getRespCode());
        assertEquals("123.45", MyXmlPullParser.parse_yuEChaXun(
                "<pgf><resp><YSTAuthID>A1</YSTAuthID><addnAmount>000000012345</addnAmount><respCode>00</respCode></resp></pgf>").getYuE());
        // The second CardInfo has no MobileNo, yet the list still holds both cards in document
        // order.
        List<CardInfo> cards = MyXmlPullParser.parse_CardList("<pgf><resp><CardInfo><CardType>1</CardType><CardNO>4367</CardNO>"
                + "<MobileNo>138</MobileNo></CardInfo><CardInfo><CardType>0</CardType><CardNO>6222</CardNO></CardInfo></resp></pgf>");
        assertEquals(2, cards.size());
        assertEquals("1", cards.get(0).getCardType());
        assertEquals("6222", cards.get(1).getCardNumber());
        TradeRecordList records = MyXmlPullParser.parse_TradeRecordList("<pgf><resp><totalPage>3</totalPage><orderInfo>"
                + "<bizType>1001</bizType><orderNo>O7</orderNo></orderInfo></resp></pgf>");
        assertEquals("3", records.getTotalPage());
        assertEquals("O7", records.getOrderInfoList().get(0).getOrderNo());
        com.quavorix.model.CardBindingUseData bound = CardBindingParser.parse(
                "<pgf><resp><acctNum>6222</acctNum><respCode>00</respCode><cardType>01</cardType></resp></pgf>");
        assertEquals("6222", bound.getAcctNum());
        assertEquals("00", bound.getRespCode());
        assertEquals("01", bound.getCardType());
        // Empty input yields a model whose code is an empty string rather than an exception.
        assertEquals("", MyXmlPullParser.parse_checkNum("").getRespCode());
    }
}
