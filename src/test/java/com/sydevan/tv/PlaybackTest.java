package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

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
import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.PlayBreakPointManageImpl;
import com.sydevan.tv.mange.impl.PlayVideoManageImpl;
import com.sydevan.tv.mange.impl.VisitedRecordManageImpl;
import com.sydevan.tv.mediaPlayer.CustomVideoView;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.DefinitionDialog;
import com.sydevan.tv.widget.dialog.ResumePlayDialog;
import com.sydevan.tv.xml.MediaDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

/** C1 play a title, C7 voice search, C8 play by media id; the rules they rest on. */
@RunWith(DeviceTestRunner.class)
public class PlaybackTest {

    /** 小熊冒险记: free, six one-file episodes (sd). */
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
        Media.register();
    }

    /** From the start: launcher entry → home screen → the episodes page of a title. */
    static Device episodes(int mediaId) {
        Device d = home();
        MediaDetailUtil.showDetail(d.foreground(), mediaId, 1, 1);
        d.waitFor(MediaEpisodeActivity.class);
        return d;
    }

    static Device home() {
        Toolkit.saveCurrVersion(RuntimeEnvironment.getApplication());
        Device d = Device.launch();
        d.waitFor(HomeActivity.class);
        return d;
    }

    /** Waits until a player other than the one given is in front and its video plays. */
    static VideoPlayerActivity playing(Device d, Activity before) {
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

    static Map<String, Object> lastRecord(int playFlag) {
        Map<String, Object> last = null;
        synchronized (PlayMessages.PLAY_RECORDS) {
            for (Map<String, Object> record : PlayMessages.PLAY_RECORDS) {
                if (Integer.parseInt(String.valueOf(record.get("PlayFlag"))) == playFlag) {
                    last = record;
                }
            }
        }
        return last;
    }

    static int intOf(Map<String, Object> record, String key) {
        return Integer.parseInt(String.valueOf(record.get(key)));
    }

    // ------------------------------------------------------------------ C1

    @Test
    public void episodePlaysFromEpisodesPageAndBackAsksToExit() {
        Device d = episodes(CARTOON);
        d.key("DPAD_RIGHT").key("OK");
        VideoPlayerActivity player = playing(d, null);
        assertEquals(1, player.currentContentPos);
        int before = video(player).getCurrentPosition();
        d.settle(1500);
        assertTrue(video(player).getCurrentPosition() > before);

        d.key("DPAD_DOWN");
        assertTrue(d.report(), d.shows("小熊冒险记 第2集"));
        Map<String, Object> start = lastRecord(0);
        assertEquals(1008021, intOf(start, "FileID"));
        assertEquals(CARTOON, intOf(start, "MediaInfoID"));

        d.key("BACK");
        assertTrue(d.report(), d.shows(RCMap.getTerminalMsg("20011")));
        d.key("OK");
        d.waitFor(MediaEpisodeActivity.class);
        Map<String, Object> end = lastRecord(1);
        assertEquals(1008021, intOf(end, "FileID"));
        assertTrue(intOf(end, "PlayPosition") >= 1);
    }

    @Test
    public void secondPlayOffersToResume() {
        Device d = episodes(CARTOON);
        d.key("OK");
        VideoPlayerActivity first = playing(d, null);
        d.settle(4000);
        d.key("BACK").key("OK");
        d.waitFor(MediaEpisodeActivity.class);
        int stopped = intOf(lastRecord(1), "PlayPosition");
        assertTrue(stopped >= 3);

        d.key("OK");
        VideoPlayerActivity second = d.waitFor(VideoPlayerActivity.class);
        assertNotSame(first, second);
        ResumePlayDialog resume = null;
        for (Dialog dialog : d.dialogs()) {
            if (dialog instanceof ResumePlayDialog) {
                resume = (ResumePlayDialog) dialog;
            }
        }
        assertNotNull(d.report(), resume);
        assertTrue(d.shows(Toolkit.formatTimeStr(stopped)));
        d.key("OK");
        second = playing(d, first);
        assertTrue(video(second).getCurrentPosition() >= stopped * 1000);
    }

    @Test
    public void completionPlaysTheNextEpisode() {
        Device d = episodes(CARTOON);
        d.key("OK");
        VideoPlayerActivity first = playing(d, null);
        video(first).seekTo(video(first).getDuration() - 800);
        VideoPlayerActivity next = playing(d, first);
        assertEquals(1, next.currentContentPos);
        assertEquals(-1, intOf(lastRecord(1), "PlayPosition"));
        assertTrue(new VisitedRecordManageImpl(next).isExist(100802));
    }

    @Test
    public void noPlayAddressShowsTheErrorPanel() {
        Device d = home();
        VideoPlayerUtils.playMedia(d.foreground(), new VideoData(WITHDRAWN, 0));
        d.waitFor(VideoPlayerActivity.class);
        d.settle();
        assertTrue(d.report(), d.shows(RCMap.getJniMsg(1022)));
        assertEquals(R.id.refresh, d.focused().getId());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void playAddressNeedsSessionOnlyForChargedTitles() throws Exception {
        home();
        MediaDetail free = new MediaDetailManageImpl().findMediaDetail(CARTOON);
        MediaDetail charged = new MediaDetailManageImpl().findMediaDetail(CHARGED);
        PlayVideoManageImpl manage = new PlayVideoManageImpl();
        String[] plain = manage.findVideoPath(free, 0, 0);
        assertEquals("http://epg.example/ContentServer/publish_movie/1008011.mp4", plain[0]);
        assertEquals("0", plain[1]);
        String[] auth = manage.findVideoPath(charged, 1, 0);
        assertTrue(auth[0], auth[0].matches("http://epg.example/ContentServer/auth/[0-9a-f]{32}\\.1002021\\.mp4"));
        assertEquals("1", auth[1]);
    }
}
