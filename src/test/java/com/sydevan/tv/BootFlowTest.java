/*
 * Drives the box through boot on a simulated device and checks the screen it ends on: the
 * maintenance notice, the home screen with its catalogue sections, the sign-in error panel, or
 * boot started by the boot-completed broadcast. Other tests exercise the home screen once it is
 * reached: key moves between sections, the gallery and search, the exit dialog, the marquee, EPG
 * version polling and pushed notices. Boot state lives in statics: Init's state, EPGData's fields,
 * the gateway's BootMessages and the proxy helper. @Before resets these and @After clears the
 * system properties a test sets; each test then launches its own device.
 */
package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.gateway.BootMessages;
import com.sydevan.device.gateway.TerminalRecord;
import com.sydevan.device.site.BootSite;
import com.sydevan.tv.activity.BootActivity;
import com.sydevan.tv.activity.HomeActivity;
import com.sydevan.tv.activity.NoticeActivity;
import com.sydevan.tv.activity.PlatformCategoryActivity;
import com.sydevan.tv.activity.PrefectureActivity;
import com.sydevan.tv.lookback.widget.ReserveListDialog;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.service.CoreService;
import com.sydevan.tv.thread.EPGVersionThread;
import com.sydevan.tv.thread.MessageBoxTask;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.MediaDetailDialog;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.MenuDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The box boots from its launcher entry to the home screen, and what runs there. */
@RunWith(DeviceTestRunner.class)
public class BootFlowTest {

    /**
     * Init's state field is private, so it is set back through reflection. Saving the current
     * version makes the launch not count as a first run.
     */
    @Before
    public void freshBox() {
        BootMessages.reset();
        NMSProxyHelper.newInstance().destroy();
        ReflectionHelpers.setStaticField(Init.class, "initState", Init.State.PENDING);
        EPGData.coreServiceStatus = CoreService.Status.PENDING;
        EPGData.menu = null;
        EPGData.mediaInfos = null;
        EPGData.newVersion = null;
        Toolkit.saveCurrVersion(RuntimeEnvironment.getApplication());
    }

    /**
     * Clears every property the tests here set, and the site's media version, so later tests get
     * the default answers.
     */
    @After
    public void defaults() {
        System.clearProperty("epg.notice");
        System.clearProperty("gateway.refuse");
        System.clearProperty("device.product");
        BootSite.setMediaVersion(null);
    }

    /**
     * Launches the app and blocks until the home screen is in front.
     */
    private static Device bootToHome() {
        Device d = Device.launch();
        d.waitFor(HomeActivity.class);
        return d;
    }

    @Test
    public void noticeOnTheServerStopsBoot() {
        // With this flag boot ends on the notice screen. settle(1000) then shows that it stays
        // there.
        System.setProperty("epg.notice", "true");
        Device d = Device.launch();
        d.waitFor(NoticeActivity.class);
        d.settle(1000);
        assertTrue(d.foreground() instanceof NoticeActivity);
        assertTrue(d.texts().toString(), d.shows("系统维护公告"));
        // Boot never went far enough to change the core service status.
        assertEquals(CoreService.Status.PENDING, EPGData.coreServiceStatus);
        d.key("OK");                                        // the notice's link to another site
        d.settle(1000);
        assertTrue(d.texts().toString(), d.shows("系统维护公告"));   // is not followed in the notice's view
    }

    @Test
    public void bootReachesHomeWithTheCatalogueSections() {
        Device d = bootToHome();
        GridView sections = (GridView) d.foreground().findViewById(R.id.home_sections);
        // six platform sections, special topic, entertainment, VIP, catch-up, coming soon, stars, zones
        assertEquals(13, sections.getAdapter().getCount());
        assertTrue(d.texts().toString(), d.shows("400-000-0000"));
        assertTrue(d.texts().toString(), d.shows("欢迎收看"));
        // The index data loaded during boot stays in EPGData after home is shown.
        assertTrue(EPGData.hasIndexData());
    }

    @Test
    public void boxWithoutCoreServiceBootsThroughBootDataThread() {
        // With this product name home is reached while the core service status stays PENDING, and
        // Init still ends in SUCCESS.
        System.setProperty("device.product", "full_godbox");
        Device d = Device.launch();
        // Settles up to 20 times, stopping as soon as the first entry of activities() is the home
        // screen; report() explains a failure.
        for (int i = 0; i < 20 && !(d.activities().get(0) instanceof HomeActivity); i++) {
            d.settle();
        }
        assertTrue(d.report(), d.activities().get(0) instanceof HomeActivity);
        assertEquals(CoreService.Status.PENDING, EPGData.coreServiceStatus);
        assertEquals(Init.State.SUCCESS, Init.getInitState());
    }

    @Test
    public void refusedSignInShowsTheErrorPanel() {
        // The gateway refuses sign-in with 1074. The panel's text starts with that code and
        // includes the box's MAC, and both buttons are shown.
        System.setProperty("gateway.refuse", "1074");
        Device d = Device.launch();
        d.waitFor(BootActivity.class);
        d.settle(1000);
        BootActivity boot = (BootActivity) d.foreground();
        assertEquals(View.VISIBLE, boot.findViewById(R.id.boot_error).getVisibility());
        String error = ((TextView) boot.findViewById(R.id.boot_error_info)).getText().toString();
        assertTrue(error, error.startsWith("1074") && error.contains("400-000-0000")
                && error.contains(TerminalRecord.mac()));
        assertTrue(boot.findViewById(R.id.refresh_btn).isShown());
        assertTrue(boot.findViewById(R.id.back_btn).isShown());

        // Drops the refusal and resets the proxy helper as @Before does, so Refresh retries
        // sign-in and boot now reaches home.
        System.clearProperty("gateway.refuse");
        NMSProxyHelper.newInstance().destroy();
        boot.findViewById(R.id.refresh_btn).performClick();
        d.waitFor(HomeActivity.class);
    }

    @Test
    public void backOnTheErrorPanelEndsTheApp() {
        System.setProperty("gateway.refuse", "1074");
        Device d = Device.launch();
        d.waitFor(BootActivity.class);
        d.settle(1000);
        // RIGHT and then OK pick Back on the panel, which ends the app and leaves no foreground
        // activity.
        d.key("DPAD_RIGHT").key("OK");
        assertNull(d.report(), d.foreground());
    }

    @Test
    public void bootCompletedStartsCoreServiceWhichReportsByBroadcast() {
        // idle() sets up the device without launching the app, so only the broadcast below starts
        // the core service.
        Device d = Device.idle();
        final List<Integer> reports = Collections.synchronizedList(new ArrayList<Integer>());
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -99 marks a broadcast that has no what extra.
                reports.add(intent.getIntExtra("what", -99));
            }
        }, new IntentFilter("boot_broadcast"), Context.RECEIVER_EXPORTED);
        d.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Settles up to 100 times until report 1 arrives. Exactly [0, 1] means one 0 came first,
        // then one 1, and nothing else.
        for (int i = 0; i < 100 && !reports.contains(1); i++) {
            d.settle();
        }
        assertEquals("[0, 1]", reports.toString());
        assertEquals(CoreService.Status.SUCCESS, EPGData.coreServiceStatus);
    }

    @Test
    public void okOnASectionOpensItsRouteAndBackAsksToExit() {
        Device d = bootToHome();
        d.key("OK");
        // The first section has id 10003 and opens the category screen with that id in its intent.
        PlatformCategoryActivity category = d.waitFor(PlatformCategoryActivity.class);
        assertEquals(10003, category.getIntent().getIntExtra("sectionId", 0));
        d.key("BACK");
        d.waitFor(HomeActivity.class);
        // Twelve steps right from position 0 reach position 12, the last of the 13 sections, which
        // opens the zones screen.
        for (int i = 0; i < 12; i++) {
            d.key("DPAD_RIGHT");
        }
        d.key("OK");
        d.waitFor(PrefectureActivity.class);
        d.key("BACK");
        d.waitFor(HomeActivity.class);
        // BACK on home does not leave the app; it shows a single exit dialog.
        d.key("BACK");
        assertEquals(1, d.dialogs().size());
        assertTrue(d.texts().toString(), d.shows("确认退出"));
    }

    @Test
    public void galleryKeysGoToSearchBackToScrollingSectionsAndAskToExit() {
        Device d = bootToHome();
        Gallery gallery = (Gallery) d.foreground().findViewById(R.id.home_recommend);
        // Focus starts on the sections. One UP reaches the gallery, a second one reaches the
        // search button, and two DOWN return to the sections.
        d.key("DPAD_UP");
        assertTrue(gallery.hasFocus());
        d.key("DPAD_UP");
        assertEquals(R.id.search_btn, d.focused().getId());
        d.key("DPAD_DOWN").key("DPAD_DOWN");
        assertEquals(R.id.home_sections, d.focused().getId());
        // While the sections hold focus, the top layer background has no drawable.
        assertNull(((ImageView) d.foreground().findViewById(R.id.layer_top_bg)).getDrawable());
        int shown = gallery.getSelectedItemPosition();
        // Over 5.5 seconds the gallery selection moves on by itself, even without focus.
        d.settle(5500);
        assertNotEquals(shown, gallery.getSelectedItemPosition());       // auto-scroll goes on
        d.key("DPAD_UP").key("BACK");
        assertTrue(d.texts().toString(), d.shows("确认退出"));
    }

    @Test
    public void galleryRightSelectsTheNextPosterAndOkOpensIt() {
        Device d = bootToHome();
        Gallery gallery = (Gallery) d.foreground().findViewById(R.id.home_recommend);
        d.key("DPAD_UP");
        int shown = gallery.getSelectedItemPosition();
        // RIGHT in the focused gallery selects the next poster, here title 1003, and OK on it
        // opens its detail dialog.
        d.key("DPAD_RIGHT");
        assertEquals(shown + 1, gallery.getSelectedItemPosition());
        assertTrue(gallery.hasFocus());
        assertEquals("1003", ((MediaInfo) gallery.getSelectedItem()).getRef());
        d.key("OK");
        assertTrue(BrowseTest.dialog(d, MediaDetailDialog.class).isShowing());
        assertTrue(d.texts().toString(), d.shows("远行者"));
    }

    @Test
    public void marqueeTaskFillsItsTextFromMessageBox() {
        Device d = bootToHome();
        TextView marquee = new TextView(d.foreground());
        MessageBoxTask task = new MessageBoxTask(d.foreground(), marquee);
        // The task runs asynchronously; up to 20 settles wait until the marquee has text.
        task.execute();
        for (int i = 0; i < 20 && marquee.getText().length() == 0; i++) {
            d.settle();
        }
        // The task is stopped before the assertions so it does not keep running after the test.
        task.stop();
        String text = marquee.getText().toString();
        assertTrue(text, text.contains("欢迎收看") && text.contains("每晚更新两集"));
    }

    @Test
    public void newEpgVersionIsReportedAndReloadsTheMenu() {
        bootToHome();
        // Boot reports the version it loaded. The menu object is kept so a reload can be detected
        // by identity.
        waitUntilReported("20140601");
        MenuDocument before = EPGData.menu;
        // Changing the site's media version is the change the polling thread is started to detect.
        BootSite.setMediaVersion("20140701");
        EPGVersionThread watch = new EPGVersionThread();
        watch.start();
        waitUntilReported("20140701");
        // Polls for up to ten seconds, 100 steps of 100 ms, until EPGData.menu is a new object.
        for (int i = 0; i < 100 && EPGData.menu == before; i++) {
            Toolkit.sleep(100);
        }
        // The thread is suspended before the assertions so it stops polling.
        watch.suspendExecute();
        assertNotSame(before, EPGData.menu);
        assertEquals("20140701", EPGData.newVersion);
    }

    /**
     * Waits up to twenty seconds, 200 steps of 100 ms, then fails with the list of versions
     * reported so far.
     */
    private static void waitUntilReported(String version) {
        for (int i = 0; i < 200 && !BootMessages.reportedVersions.contains(version); i++) {
            Toolkit.sleep(100);
        }
        assertTrue(BootMessages.reportedVersions.toString(), BootMessages.reportedVersions.contains(version));
    }

    @Test
    public void pushedNoticesReachTheirReceivers() {
        Device d = bootToHome();
        // After the push and 5.5 seconds of settling, the count view shows exactly the number of
        // stored updates, and at least two are stored.
        BootMessages.pushContentUpdates(1001, 1, 1005, 2);
        d.settle(5500);
        TextView count = (TextView) d.foreground().findViewById(R.id.count);
        int stored = new ContentUpdateManageImpl(d.foreground()).findAllContentUpdate().size();
        assertTrue(stored >= 2);
        assertEquals(String.valueOf(stored), count.getText().toString());

        // One reservation, built with the keys the push carries. Pushing it brings up the
        // reservation list dialog with the program's name.
        List<Map<String, Object>> reserves = new ArrayList<Map<String, Object>>();
        Map<String, Object> reserve = new HashMap<String, Object>();
        reserve.put("ChannelID", 101);
        reserve.put("ChannelName", "CCTV");
        reserve.put("RepertoireID", 5001);
        reserve.put("RepertoireName", "晚间新闻");
        reserve.put("StartTime", "20140601200000");
        reserve.put("PushState", 0);
        reserves.add(reserve);
        BootMessages.pushReserves(reserves);
        d.waitFor(ReserveListDialog.class);
        assertTrue(d.texts().toString(), d.shows("晚间新闻"));
    }
}
