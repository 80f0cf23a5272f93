/*
 * Drives the app on a Device through the service centre, the favourites and play-record lists, a
 * special-topic web page, web login and the account screens, checking both what is shown and what
 * the gateway message stores hold afterwards. A test either starts at the home screen and clicks
 * one of its buttons through opened, or starts a screen straight from an Intent. On a tab screen,
 * tab clicks a tab title and returns the child activity that the ActivityGroup then shows. Stores
 * and system properties live for the whole JVM, so freshAccount resets the stores before each test
 * and clearSettings clears the properties and logs out after it.
 */
package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.gateway.BrowseMessages;
import com.sydevan.device.gateway.ListMessages;
import com.sydevan.device.gateway.PlayMessages;
import com.sydevan.device.site.LauncherSite;
import com.sydevan.tv.activity.AccountActivity;
import com.sydevan.tv.activity.AccountCardActivity;
import com.sydevan.tv.activity.HomeActivity;
import com.sydevan.tv.activity.MediaEpisodeActivity;
import com.sydevan.tv.activity.ProgramTabActivity;
import com.sydevan.tv.activity.ServiceActivity;
import com.sydevan.tv.activity.WebAuthActivity;
import com.sydevan.tv.activity.WebViewActivity;
import com.sydevan.tv.mange.impl.PlayVideoManageImpl;
import com.sydevan.tv.model.AddPlayHistory;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The service centre, my programs, web pages and the user's lists. */
@RunWith(DeviceTestRunner.class)
public class ListsTest {

    @Before
    public void freshAccount() {
        BrowseMessages.reset();
        ListMessages.reset();
        PlayMessages.PLAY_RECORDS.clear();
        // Saving the current version makes the coming launch a repeat start, so BrowseTest.home
        // reaches the home screen directly.
        Toolkit.saveCurrVersion(RuntimeEnvironment.getApplication());
    }

    /**
     * Only single tests set epg.faq and portal.probe, and system properties outlast a test, so
     * they are cleared here; logout ends any session a test opened.
     */
    @After
    public void clearSettings() {
        System.clearProperty("epg.faq");
        System.clearProperty("portal.probe");
        LauncherSite.logout();
    }

    @Test
    public void serviceCentreShowsFaqAgreementAndAboutUs() {
        // The total read here comes from the tab screen in front, not from the FAQ child activity
        // returned by tab.
        Device d = opened(R.id.home_service, ServiceActivity.class);
        Activity faq = tab(d, 0);
        ListView questions = faq.findViewById(android.R.id.list);
        assertEquals("共5条", ((TextView) d.foreground().findViewById(R.id.media_count)).getText().toString());
        // Position 1 and id 1 pick the second question row, whose answer the next assertion
        // expects.
        questions.performItemClick(questions.getChildAt(1), 1, 1);
        d.settle();
        assertTrue(d.shows("再次播放该节目时会提示从上次的位置继续播放"));

        // The returned activity is unused; selecting the tab is enough for its text to be shown.
        tab(d, 1);
        assertTrue(d.shows("用户服务协议"));
        tab(d, 2);
        assertTrue(d.shows("客服电话：400-000-0000"));
        assertTrue(d.shows("客服邮箱： support@service.example"));
        assertTrue(d.shows("终端编号：8601200000018"));
    }

    @Test
    public void faqWithoutNetworkOffersRetryAndReportsAFailedLoad() {
        Device d = BrowseTest.home();
        // With no network, opening the service screen is expected to end in the retry dialog
        // rather than the FAQ list.
        d.network("none");
        opened(d, R.id.home_service, ServiceActivity.class);
        NetworkErrorDialog offline = BrowseTest.dialog(d, NetworkErrorDialog.class);

        d.network("wifi:HomeNet");
        // The network is back for the retry, but epg.faq set to "missing" makes the retried load
        // end in an alert dialog instead.
        System.setProperty("epg.faq", "missing");
        BrowseTest.click(d, offline.findViewById(R.id.retryBtn));
        BrowseTest.dialog(d, AlertDialog.class);
        assertTrue(d.shows("获取数据失败！"));
    }

    @Test
    public void favouriteAddedOnTheEpisodesPageIsListedAndDeleted() {
        // The favourite is added from the title's episodes page; the home screen's collection
        // button then opens the lists with the favourites tab first.
        Device d = BrowseTest.episodes(10003, "山河故人");
        BrowseTest.click(d, d.foreground().findViewById(R.id.collect));
        opened(d, R.id.home_collection, ProgramTabActivity.class);
        ListView favourites = tab(d, 0).findViewById(android.R.id.list);
        assertEquals(1, favourites.getCount());
        assertTrue(d.shows("山河故人"));
        // The date is the day the test runs, so only its shape is checked: four, two and two
        // digits joined by dashes.
        assertTrue(((TextView) favourites.getChildAt(0).findViewById(R.id.collection_time)).getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2}"));
        d.key("DPAD_RIGHT").settle(1500);                                       // into the list: the detail panel
        assertTrue(d.shows("一个小镇三代人二十年的悲欢。"));

        // The row's own button deletes it, and the alert's OK confirms.
        BrowseTest.click(d, favourites.getChildAt(0).findViewById(R.id.btn));
        BrowseTest.click(d, BrowseTest.dialog(d, AlertDialog.class).findViewById(R.id.okBtn));
        assertEquals("取消收藏成功！", d.toast());
        // The same ListView object is asserted again, so the row must be removed from the list in
        // place.
        assertEquals(0, favourites.getCount());
        assertFalse(BrowseMessages.FAVOURITES.contains(1001));
    }

    @Test
    public void playRecordsAreListedDeletedOneByOneAndCleared() throws Exception {
        Device d = BrowseTest.home();
        // Both records go through the app's own manager before the screen opens; the expected
        // names show them as a film and a series.
        new PlayVideoManageImpl().addPlayRecord(record(1001021L), record(1003011L));
        opened(d, R.id.home_collection, ProgramTabActivity.class);
        d.key("DPAD_DOWN").settle(1500);                                        // to 播放记录
        // The list belongs to the current child of the tab group, not to the group itself.
        ListView history = ((ActivityGroup) d.foreground()).getLocalActivityManager().getCurrentActivity()
                .findViewById(R.id.play_record_list);
        assertEquals(2, history.getCount());
        // names gives name then type for each laid-out row, so two rows give four entries.
        assertEquals("[远行者, 电影, 山河故人, 电视剧]", String.valueOf(names(history)));

        d.key("DPAD_RIGHT").key("DPAD_DOWN").key("OK");                         // OK on the series row opens its page
        d.waitFor(MediaEpisodeActivity.class);
        // BACK returns to the record list; the next RIGHT and OK assume focus is still on the
        // series row.
        d.key("BACK");
        d.key("DPAD_RIGHT").key("OK");                                          // its 删除
        BrowseTest.click(d, BrowseTest.dialog(d, AlertDialog.class).findViewById(R.id.okBtn));
        assertEquals("[远行者, 电影]", String.valueOf(names(history)));
        assertTrue(d.shows("共1条"));                                           // the count of the list shown again

        // The clear button is looked up again from the current child activity instead of being
        // kept from earlier.
        BrowseTest.click(d, ((ActivityGroup) d.foreground()).getLocalActivityManager().getCurrentActivity()
                .findViewById(R.id.clear_all_btn));
        BrowseTest.click(d, BrowseTest.dialog(d, AlertDialog.class).findViewById(R.id.okBtn));
        assertEquals(0, history.getCount());
        // The gateway's own record store is checked too, not just the list on screen.
        assertTrue(PlayMessages.PLAY_RECORDS.isEmpty());
    }

    @Test
    public void specialTopicPageShowsATitleThroughTheBridge() {
        Device d = BrowseTest.section(-106);
        WebViewActivity page = d.waitFor(WebViewActivity.class);
        WebView web = page.findViewById(R.id.webview);
        // The Robolectric shadow records the last URL handed to the WebView, which is what this
        // test checks.
        ShadowWebView engine = shadowOf(web);
        assertEquals("http://epg.example/EPGServer/special/index.html", engine.getLastLoadedUrl());
        assertTrue(d.dialogs().isEmpty());                                  // the page loaded

        d.key("OK");                                                        // the first title's link
        d.waitFor(MediaEpisodeActivity.class);
        assertTrue(d.shows("山河故人"));

        // Three DOWN presses move from the first link to the page's return link.
        d.key("BACK").key("DPAD_DOWN").key("DPAD_DOWN").key("DPAD_DOWN");
        assertTrue(d.texts().toString(), d.shows("»返回«"));
        d.key("OK");                                                        // Android.exit()
        // The page's return link must close the activity through the bridge.
        assertTrue(page.isFinishing());
    }

    @Test
    public void webLoginPollsThePortalUntilItAnswersOk() {
        // Set before the activity starts; clearSettings removes it after the test.
        System.setProperty("portal.probe", "login");
        Device d = Device.start(new Intent(RuntimeEnvironment.getApplication(), WebAuthActivity.class)
                .putExtra("path", "http://www.webauth.example/login.html"));
        WebAuthActivity login = d.waitFor(WebAuthActivity.class);
        d.settle(2500);
        // After 2500 ms the page is still open: polling has not yet got an OK from the portal.
        assertFalse(login.isFinishing());

        d.key("DPAD_DOWN").key("DPAD_DOWN").key("OK");                      // 登录 with no user
        d.settle(2500);
        assertTrue(d.shows("请输入账号。") && !login.isFinishing());
        // The user field has focus after the failed login, so the typed text goes there before OK.
        d.type("tv").key("OK");                                             // the user field has the focus
        d.settle(2500);
        assertTrue(login.isFinishing());
    }

    @Test
    public void subscriptionsAreListedFromTheGatewayOnTheAccountScreen() throws Exception {
        // home boots the app once; its Device is dropped and the account screen starts on a new
        // Device.
        BrowseTest.home();
        NMSProxyHelper.newInstance().addSubscription(1003);
        Device d = Device.start(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        ListView list = tab(d, 1).findViewById(android.R.id.list);
        d.settle(2500);
        // With footers added, getAdapter returns a wrapper whose count includes them, so footers
        // are subtracted to count rows alone.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(d.shows("我的追剧") && d.shows("共1条") && d.shows("远行者"));
    }

    @Test
    public void ordersAndAccountCardsFromTheirIntents() {
        Context app = RuntimeEnvironment.getApplication();
        Device orders = Device.start(new Intent(app, AccountActivity.class));
        // Two levels of groups: the account screen's current child is itself an ActivityGroup,
        // whose current child holds the order list.
        ActivityGroup order = (ActivityGroup) ((ActivityGroup) orders.foreground()).getLocalActivityManager().getCurrentActivity();
        AdapterView<?> all = order.getLocalActivityManager().getCurrentActivity().findViewById(android.R.id.list);
        assertEquals(20, all.getCount());
        assertTrue(orders.shows("订购记录") && orders.shows("所有") && orders.shows("阿凡达"));

        // The account card screen is started on a separate Device from the same application.
        Device cards = Device.start(new Intent(app, AccountCardActivity.class));
        assertEquals(20, ((AdapterView<?>) cards.foreground().findViewById(android.R.id.list)).getCount());
        assertTrue(cards.shows("建设银行") && cards.shows("借记卡"));
    }

    // ------------------------------------------------------------------ helpers

    /** Name and programme of each play record row. */
    private static List<String> names(ListView history) {
        List<String> names = new ArrayList<String>();
        // getChildCount counts only rows laid out on screen, so rows that are not laid out are
        // left out of the result.
        for (int i = 0; i < history.getChildCount(); i++) {
            names.add(((TextView) history.getChildAt(i).findViewById(R.id.play_record_name)).getText().toString());
            names.add(((TextView) history.getChildAt(i).findViewById(R.id.play_record_type)).getText().toString());
        }
        return names;
    }

    private static AddPlayHistory record(long fileId) {
        // Only the file id varies: flag 0, time now as yyyyMMddHHmmss, position 30 and path 1 are
        // the same for every record.
        AddPlayHistory record = new AddPlayHistory();
        record.setFileId(fileId);
        record.setPlayFlag(0);
        record.setPlayTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        record.setPlayPosition(30);
        record.setPlayPath(1);
        return record;
    }

    /** From the home screen, its button (Collection, Service) opens that screen. */
    private static Device opened(int button, Class<? extends Activity> screen) {
        return opened(BrowseTest.home(), button, screen);
    }

    /**
     * The first of d.activities() must be the home screen; its button is clicked, then the test
     * waits for the given screen.
     */
    private static Device opened(Device d, int button, Class<? extends Activity> screen) {
        Activity home = d.activities().get(0);
        assertTrue(home instanceof HomeActivity);
        BrowseTest.click(d, home.findViewById(button));
        d.waitFor(screen);
        return d;
    }

    /** Selects a tab of the tab screen in front (as OK on its title does) and returns its activity. */
    private static Activity tab(Device d, int index) {
        // The screen in front must be an ActivityGroup with a TabWidget, or the casts fail.
        ActivityGroup screen = (ActivityGroup) d.foreground();
        View title = ((TabWidget) screen.findViewById(android.R.id.tabs)).getChildTabViewAt(index);
        BrowseTest.click(d, title);
        // After the click the group's local activity manager reports the selected tab's activity
        // as current.
        return screen.getLocalActivityManager().getCurrentActivity();
    }
}
