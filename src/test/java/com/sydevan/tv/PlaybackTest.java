/*
 * Plays titles on the device and checks the player, the records the gateway stores, resume dialogs
 * and the rules for play paths. Tests reach a player through the episodes page, a voice-search
 * broadcast, an outside start by media id or VideoPlayerUtils.playMedia, and playing then polls
 * until a new VideoPlayerActivity is in front with its video running. The static device field
 * holds the device of the running test so endPlayback can finish every activity it left; home sets
 * it, and a test starting a Device another way must assign it itself. freshAccount clears play
 * records, heartbeats, local breakpoints and the stored agreement before each test.
 */
package com.sydevan.tv;

import android.content.SharedPreferences;
import org.robolectric.util.ReflectionHelpers;
import com.sydevan.tv.pay.PayUtil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.Media;
import com.sydevan.device.ShadowBuffGateway;
import com.sydevan.device.gateway.BrowseMessages;
import com.sydevan.device.gateway.PlayMessages;
import com.sydevan.device.site.PlaySite;
import com.sydevan.tv.activity.HomeActivity;
import com.sydevan.tv.activity.MediaEpisodeActivity;
import com.sydevan.tv.activity.VideoPlayerActivity;
import com.sydevan.tv.database.PlayBreakPointDBHelper;
import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.PlayBreakPointManageImpl;
import com.sydevan.tv.mange.impl.PlayVideoManageImpl;
import com.sydevan.tv.mange.impl.VisitedRecordManageImpl;
import com.sydevan.tv.mediaPlayer.CustomVideoView;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.proxy.BuffGatewayHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.DefinitionDialog;
import com.sydevan.tv.widget.dialog.ResumePlayDialog;
import com.sydevan.tv.widget.dialog.ServeArticleDialog;
import com.sydevan.tv.xml.MediaDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

/** Play a title, voice search, play by media id; then the rules they rest on. */
@RunWith(DeviceTestRunner.class)
public class PlaybackTest {

    /** 小熊冒险记: free, six episodes of one sd file each. */
    static final int CARTOON = 1008;
    /** 山河故人: free, a preview, then episodes in hd and sd. */
    static final int DRAMA = 1001;
    /** 长街: charged. */
    static final int CHARGED = 1002;
    /** 晨光: the content server does not hold its file. */
    static final int WITHDRAWN = 1012;

    @Before
    public void freshAccount() {
        BrowseMessages.reset();
        PlayMessages.PLAY_RECORDS.clear();
        PlaySite.HEARTBEATS.clear();
        // Breakpoints live in a database that outlasts the test, so a saved position would
        // otherwise bring up resume dialogs in later tests.
        PlayBreakPointDBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        Media.register();
        // PayUtil keeps the preferences of the first app of the JVM: the agreement starts unaccepted
        ((SharedPreferences) ReflectionHelpers.getStaticField(PayUtil.class, "mPreferences")).edit().clear().commit();
    }

    /** The device of the running test, so that what it left playing ends with it. */
    private static Device device;

    @After
    public void endPlayback() {
        // Null when the test neither used home nor assigned the field.
        if (device != null) {
            for (Activity activity : device.activities()) {
                activity.finish();
            }
            // Settling lets the finishing activities stop before the next test starts.
            device.settle();
            device = null;
        }
    }

    /** From the start: launcher entry → home screen. */
    static Device home() {
        // Saving the current version makes the launch a repeat start that goes straight to the
        // home screen.
        Toolkit.saveCurrVersion(RuntimeEnvironment.getApplication());
        device = Device.launch();
        device.waitFor(HomeActivity.class);
        return device;
    }

    /** From the start to the episodes page of a title. */
    static Device episodes(int mediaId) {
        Device d = home();
        MediaDetailUtil.showDetail(d.foreground(), mediaId, 1, 1);
        d.waitFor(MediaEpisodeActivity.class);
        return d;
    }

    /** Waits until a player other than the one given is in front and its video plays. */
    static VideoPlayerActivity playing(Device d, Activity before) {
        // Up to 100 checks, each followed by settle(200); before excludes the old player, so a
        // player that replaced it after completion or resume is told apart, and null accepts any
        // player.
        for (int i = 0; i < 100; i++) {
            Activity front = d.foreground();
            if (front instanceof VideoPlayerActivity && front != before && video(front).isPlaying()) {
                return (VideoPlayerActivity) front;
            }
            d.settle(200);
        }
        throw new AssertionError("nothing plays\n" + d.report());
    }

    static CustomVideoView video(Activity player) {
        return (CustomVideoView) player.findViewById(R.id.videoView);
    }

    /**
     * Returns the first dialog of that type, or null, so tests can assert both presence and
     * absence.
     */
    static <T extends Dialog> T dialog(Device d, Class<T> type) {
        for (Dialog dialog : d.dialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** The latest play record the gateway stored with this flag (0 start, 1 end). */
    static Map<String, Object> lastRecord(int playFlag) {
        // All records are walked and the last match kept, so the newest record with the flag wins;
        // null if none has it.
        Map<String, Object> last = null;
        synchronized (PlayMessages.PLAY_RECORDS) {
            for (Map<String, Object> record : PlayMessages.PLAY_RECORDS) {
                if (intOf(record, "PlayFlag") == playFlag) {
                    last = record;
                }
            }
        }
        return last;
    }

    static int intOf(Map<String, Object> record, String key) {
        // String.valueOf accepts numbers or strings; a missing key gives "null", which fails to
        // parse.
        return Integer.parseInt(String.valueOf(record.get(key)));
    }

    // ------------------------------------------------------------------ play a title

    @Test
    public void episodePlaysFromEpisodesPageAndBackAsksToExit() throws Exception {
        Device d = episodes(CARTOON);
        // RIGHT then OK picks the second episode, which is position 1.
        d.key("DPAD_RIGHT").key("OK");
        VideoPlayerActivity player = playing(d, null);
        assertEquals(1, player.currentContentPos);
        // Positions before and after the settle are compared to prove the video advances.
        int before = video(player).getCurrentPosition();
        d.settle(1500);
        assertTrue(video(player).getCurrentPosition() > before);

        d.key("DPAD_DOWN");
        assertTrue(d.report(), d.shows("小熊冒险记 第2集"));
        // The pixel at 10, 700 of the controller screenshot must differ from black.
        int bar = ImageIO.read(d.screenshot("controller")).getRGB(10, 700);
        assertNotEquals(Color.BLACK, bar);   // the controller's panel is drawn over the black video
        // The ids expected here read as media id, then the episode counted from 1 in two digits,
        // then the file counted from 1: episode position 1, file 0 of 1008 gives 1008021.
        assertEquals(1008021, intOf(lastRecord(0), "FileID"));
        assertEquals(CARTOON, intOf(lastRecord(0), "MediaInfoID"));

        d.key("BACK");
        assertTrue(d.report(), d.shows(RCMap.getTerminalMsg("20011")));
        d.key("OK");
        d.waitFor(MediaEpisodeActivity.class);
        assertEquals(1008021, intOf(lastRecord(1), "FileID"));
        // PlayPosition is in seconds, so at least 1 means the stop was recorded after playback
        // ran.
        assertTrue(intOf(lastRecord(1), "PlayPosition") >= 1);
    }

    @Test
    public void hdFileNamesTheBandwidthItNeeds() {
        Device d = episodes(DRAMA);
        d.key("OK").key("DPAD_RIGHT").key("OK");                               // 第1集 in 高清
        playing(d, null);
        d.key("DPAD_DOWN");
        assertTrue(d.report(), d.shows("您观看的是高清内容，为了保证流畅的观看体验，请确保网络宽带2Mbps或以上。"));
    }

    @Test
    public void secondPlayOffersToResume() {
        Device d = episodes(CARTOON);
        d.key("OK");
        VideoPlayerActivity first = playing(d, null);
        // 4000 ms of playback should leave a stop position of at least 3 seconds.
        d.settle(4000);
        d.key("BACK").key("OK");
        d.waitFor(MediaEpisodeActivity.class);
        int stopped = intOf(lastRecord(1), "PlayPosition");
        assertTrue(stopped >= 3);

        d.key("BACK");
        MediaDetailUtil.showDetail(d.waitFor(HomeActivity.class), CARTOON, 1, 1);
        d.waitFor(MediaEpisodeActivity.class);
        d.key("OK");
        d.waitFor(VideoPlayerActivity.class);
        assertNotNull(d.report(), dialog(d, ResumePlayDialog.class));
        assertTrue(d.report(), d.shows(Toolkit.formatTimeStr(stopped)));
        d.key("OK");
        VideoPlayerActivity second = playing(d, first);
        // Record positions are seconds and getCurrentPosition is milliseconds: a stop at 3
        // requires at least 3000.
        assertTrue(video(second).getCurrentPosition() >= stopped * 1000);
    }

    @Test
    public void completionPlaysTheNextEpisode() {
        Device d = episodes(CARTOON);
        d.key("OK");
        VideoPlayerActivity first = playing(d, null);
        // Seeking to 800 ms before the end lets completion fire soon and start the next episode.
        video(first).seekTo(video(first).getDuration() - 800);
        VideoPlayerActivity next = playing(d, first);
        assertEquals(1, next.currentContentPos);
        // After playing through, the end record's position is -1.
        assertEquals(-1, intOf(lastRecord(1), "PlayPosition"));
        // Following the same id layout, 100802 is media 1008 times 100 plus episode 2 counted from
        // 1.
        assertTrue(new VisitedRecordManageImpl(next).isExist(100802));
    }

    @Test
    public void noPlayAddressShowsTheErrorPanel() {
        Device d = home();
        VideoPlayerUtils.playMedia(d.foreground(), new VideoData(WITHDRAWN, 0));
        d.waitFor(VideoPlayerActivity.class);
        assertTrue(d.report(), d.shows(RCMap.getJniMsg(1022)));
        assertTrue(d.shows(RuntimeEnvironment.getApplication().getString(R.string.refresh)));
        // No start record is stored when there is no play address.
        assertNull(lastRecord(0));
    }

    // ------------------------------------------------------------------ voice search, play by media id

    static Intent voiceSearch(String name, String actor) {
        // param1 carries the title name and param2 the actor; either may be null.
        return new Intent("com.changhong.system.voice.search.video").putExtra("type", "video")
                .putExtra("param1", name).putExtra("param2", actor);
    }

    static Intent ksPlayer(int mediaId, int episodes, int index) {
        // Each entry is the media id as text: ksPlayer(DRAMA, 5, 1) gives five entries of "1001"
        // with index 1.
        String[] urls = new String[episodes];
        Arrays.fill(urls, String.valueOf(mediaId));
        return new Intent("KSPlayer").putExtra("urls", urls).putExtra("index", index);
    }

    @Test
    public void voiceSearchPlaysWhatItFinds() {
        Device d = home();
        d.broadcast(voiceSearch(null, "赵涛"));
        VideoPlayerActivity player = playing(d, null);
        assertEquals(DRAMA, (int) player.mediaDetail.getId());
        assertEquals(0, player.currentContentPos);
    }

    @Test
    public void voiceSearchWithoutKeywordAsksForOne() {
        Device d = home();
        // A blank name with no actor is expected to be refused with a toast.
        d.broadcast(voiceSearch(" ", null));
        assertEquals(RCMap.getTerminalMsg("20010"), d.toast());
    }

    /** Another app's start: the title and episode the voice assistant offered. */
    static void startFromOutside(Device d, Intent intent) {
        // Starting from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        d.settle();
    }

    @Test
    public void playByIdPlaysFreeTitlesAndSellsChargedOnes() {
        Device d = home();
        d.broadcast(voiceSearch(null, "赵涛"));
        // A first player is started so that the one opened by media id can be told apart from it.
        Activity preview = playing(d, null);

        startFromOutside(d, ksPlayer(DRAMA, 5, 1));
        assertNotNull(d.report(), dialog(d, DefinitionDialog.class));
        d.key("OK");
        VideoPlayerActivity player = playing(d, preview);
        assertEquals(1, player.currentContentPos);
        // The definition taken with OK is expected to be the sd file of episode position 1.
        assertEquals("sd", player.mediaDetail.getContentInfos().get(1).getFiles().get(player.currentDefitionPos)
                .getDefinition());

        startFromOutside(d, ksPlayer(CHARGED, 3, 0));
        // The charged title brings up the agreement dialog, cleared in freshAccount, instead of
        // playing.
        assertNotNull(d.report(), dialog(d, ServeArticleDialog.class));
    }

    @Test
    public void playByIdOfUnsearchedTitleFails() {
        // Assigned to device because this test skips home; the id 4242 was never searched, so
        // nothing opens.
        Device d = device = Device.start(ksPlayer(4242, 1, 0));
        assertEquals(RCMap.getTerminalMsg("21014"), d.toast());
        assertNull(d.foreground());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void chargedTitlesPlayUnderASessionWithHeartbeat() throws Exception {
        Device d = home();
        MediaDetail free = new MediaDetailManageImpl().findMediaDetail(CARTOON);
        MediaDetail charged = new MediaDetailManageImpl().findMediaDetail(CHARGED);
        // findVideoPath returns the path and a flag: "0" with a plain publish URL for the free
        // title, "1" with an auth URL of 32 hex digits and the file id for the charged one.
        String[] plain = new PlayVideoManageImpl().findVideoPath(free, 0, 0);
        assertEquals("http://epg.example/ContentServer/publish_movie/1008011.mp4", plain[0]);
        assertEquals("0", plain[1]);
        String[] auth = new PlayVideoManageImpl().findVideoPath(charged, 1, 0);
        assertTrue(auth[0], auth[0].matches("http://epg\\.example/ContentServer/auth/[0-9a-f]{32}\\.1002021\\.mp4"));
        assertEquals("1", auth[1]);

        VideoPlayerUtils.playMedia(d.foreground(), new VideoData(CHARGED, 0));
        VideoPlayerActivity player = playing(d, null);
        // The first heartbeat carries the same hex token and file id ending in .hb; after leaving
        // the player the last one ends in .sb.
        assertTrue(PlaySite.HEARTBEATS.toString(), PlaySite.HEARTBEATS.get(0).matches("[0-9a-f]{32}\\.1002011\\.hb"));
        d.key("BACK").key("OK");
        assertTrue(PlaySite.HEARTBEATS.toString(), PlaySite.HEARTBEATS.get(PlaySite.HEARTBEATS.size() - 1).endsWith(".1002011.sb"));
    }

    @Test
    public void relayDevicePlaysThroughTheRelay() {
        // Set before home so the product is read as one using the relay; finally clears it
        // whatever the outcome.
        System.setProperty("device.product", "apollo_mele");
        try {
            Device d = home();
            assertTrue(Product.isSupportBuffGateway());
            BuffGatewayHelper.getInstance().initBuffGateway(Product.getTerminalFirmMark());
            VideoPlayerUtils.playMedia(d.foreground(), new VideoData(CARTOON, 2));
            playing(d, null);
            assertEquals("http://epg.example/ContentServer/publish_movie/1008031.mp4", ShadowBuffGateway.source());
        } finally {
            System.clearProperty("device.product");
        }
    }

    @Test
    public void localBreakpointResumesItsOwnFileOnly() {
        Device d = home();
        // A saved breakpoint of 12 seconds for the first episode's file, 1008011.
        PlayBreakPoint point = new PlayBreakPoint();
        point.setMediaId(CARTOON);
        point.setFileId(1008011L);
        point.setPosition(12);
        new PlayBreakPointManageImpl(RuntimeEnvironment.getApplication()).saveOrUpdate(point);

        // Episode position 1 plays another file, so no resume dialog is expected.
        VideoPlayerUtils.playMedia(d.foreground(), new VideoData(CARTOON, 1));
        VideoPlayerActivity other = playing(d, null);
        assertNull(dialog(d, ResumePlayDialog.class));

        VideoPlayerUtils.playMedia(other, new VideoData(CARTOON, 0));
        // Waits until the second play replaces the player in front.
        while (d.foreground() == other) {
            d.settle(200);
        }
        d.settle(1000);
        assertNotNull(d.report(), dialog(d, ResumePlayDialog.class));
        // The 12 seconds saved show as 00:00:12 in the resume dialog.
        assertTrue(d.report(), d.shows("00:00:12"));
    }

    @Test
    public void nextEpisodeKeepsTheDefinition() {
        Device d = home();
        // Starts the drama at episode position 1 with definition position 1.
        VideoPlayerUtils.playMedia(d.foreground(), new VideoData(DRAMA, 1, 1));
        VideoPlayerActivity first = playing(d, null);
        video(first).seekTo(video(first).getDuration() - 800);
        VideoPlayerActivity next = playing(d, first);
        // Completion moves the episode from 1 to 2 while the definition position stays 1, which is
        // the sd file.
        assertEquals(2, next.currentContentPos);
        assertEquals(1, next.currentDefitionPos);
        assertEquals("sd", next.mediaDetail.getContentInfos().get(2).getFiles().get(1).getDefinition());
    }
}
