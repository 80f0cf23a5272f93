/*
 * Runs the catch-up feature end to end: catchUp() goes from the launcher through the home screen
 * to catch-up home, and the tests go on to a channel's guide, a day tab, the player and the
 * reservation screens. Every test starts from a registered Media, reset browse and catch-up
 * message sources, and PayUtil's cached preferences cleared. programme() computes the id each
 * guide row carries, so tests compare the player's currentActId and stored reservations against
 * it. Each helper settles the device after acting, so the views are updated before the next lookup
 * or assertion.
 */
package com.sydevan.tv.lookback;

import android.content.SharedPreferences;
import org.robolectric.util.ReflectionHelpers;
import com.sydevan.tv.pay.PayUtil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.Media;
import com.sydevan.device.gateway.BrowseMessages;
import com.sydevan.device.gateway.LookbackMessages;
import com.sydevan.tv.Constants;
import com.sydevan.tv.R;
import com.sydevan.tv.activity.HomeActivity;
import com.sydevan.tv.lookback.activity.BacklookHomeActivity;
import com.sydevan.tv.lookback.activity.ChannelActivity;
import com.sydevan.tv.lookback.activity.LookBackVideoPlayerActivity;
import com.sydevan.tv.lookback.activity.ReserveActivity;
import com.sydevan.tv.lookback.widget.ChannelSortWidget;
import com.sydevan.tv.lookback.widget.ReserveListDialog;
import com.sydevan.tv.mange.impl.BackLookProxyManageImpl;
import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.model.SectionBean;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.ServeArticleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Catch-up home, a channel's guide, the catch-up player, reservations and their push. */
@RunWith(DeviceTestRunner.class)
public class LookbackTest {

    /** Days of the guide before today: its tabs are 3 days ago … today (3), tomorrow (4). */
    static final int YESTERDAY_TAB = 2;
    static final int TODAY_TAB = 3;
    static final int TOMORROW_TAB = 4;

    @Before
    public void freshAccount() {
        Media.register();
        BrowseMessages.reset();
        LookbackMessages.reset();
        // PayUtil keeps the preferences of the first app of the JVM: the agreement starts unaccepted
        ((SharedPreferences) ReflectionHelpers.getStaticField(PayUtil.class, "mPreferences")).edit().clear().commit();
    }

    /** The guide stand-in's programme id: channel, day (0 today) and hour in GMT+8. */
    static int programme(int cid, int day, int hour) {
        // Ids follow the calendar day in GMT+8.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Adds the zone offset (8 h, 28 800 000 ms) before dividing by 86 400 000 ms per day, so
        // the day number changes at local midnight; `day` then shifts it, -1 for yesterday.
        long epochDay = (System.currentTimeMillis() + now.get(Calendar.ZONE_OFFSET)) / 86400000L + day;
        // E.g. cid 101, epoch day ending in 512, hour 20: 10 100 000 + 51 200 + 20 = 10 151 220.
        // Only the last three digits of the day are kept, and the hour takes the last two places.
        return cid * 100000 + (int) (epochDay % 1000) * 100 + hour;
    }

    /** From the start: launcher entry → home screen → OK on its catch-up section (-108). */
    static Device catchUp() {
        // A stored current version lets the launch skip the intro slides and reach HomeActivity,
        // as in the same-version start case.
        Toolkit.saveCurrVersion(RuntimeEnvironment.getApplication());
        Device d = Device.launch();
        GridView sections = (GridView) d.waitFor(HomeActivity.class).findViewById(R.id.home_sections);
        // Scans every section and clicks the one with the catch-up id; the child index is taken
        // relative to the first visible position, so the section must be on screen.
        for (int i = 0; i < sections.getCount(); i++) {
            if (((SectionBean) sections.getItemAtPosition(i)).getSectionId() == Constants.SECTIONID_LOOKBACK) {
                sections.performItemClick(sections.getChildAt(i - sections.getFirstVisiblePosition()), i, i);
            }
        }
        d.waitFor(BacklookHomeActivity.class);
        return d;
    }

    static ChannelSortWidget sort(Device d, int index) {
        // The sort widgets are the layout's children in display order; index 0 is the first sort.
        LinearLayout sorts = (LinearLayout) d.foreground().findViewById(R.id.channel_sroll_layout);
        return (ChannelSortWidget) sorts.getChildAt(index);
    }

    static void clickItem(Device d, GridView grid, int position) {
        // Selecting and settling first scrolls the grid so the position has a child view; without
        // it, getChildAt could return null for rows below the fold.
        grid.setSelection(position);
        d.settle();
        View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        d.settle();
    }

    /** Opens the channel at this position of the first sort. */
    static ChannelActivity channel(Device d, int position) {
        clickItem(d, sort(d, 0).getGridView(), position);
        return d.waitFor(ChannelActivity.class);
    }

    /** Shows a day's tab of the channel's guide; returns that day's programme grid. */
    static GridView day(Device d, int tab) {
        // Each tab's content is an activity run by ChannelActivity's LocalActivityManager, so the
        // grid is looked up in the current child activity after the tab switch has settled.
        ChannelActivity channel = (ChannelActivity) d.foreground();
        ((TabHost) channel.findViewById(R.id.program_tab_host)).setCurrentTab(tab);
        d.settle();
        return (GridView) channel.getLocalActivityManager().getCurrentActivity().findViewById(R.id.program_list_gridview);
    }

    static Integer state(GridView grid, int position) {
        // Reads the state tag of the row's on-screen child; the position is converted to a child
        // index by subtracting the first visible position.
        return (Integer) grid.getChildAt(position - grid.getFirstVisiblePosition())
                .findViewById(R.id.list_item_layout).getTag(R.string.pro_state);
    }

    @Test
    public void homeShowsHotGuideAndChannelsBySort() {
        Device d = catchUp();
        Activity home = d.foreground();
        // The hot guide holds eight entries.
        assertEquals(8, ((GridView) home.findViewById(R.id.hot_guide_gridview)).getCount());
        assertTrue(d.shows("热门频道") && d.shows("地方频道") && d.shows("专题频道"));
        // 105 is in two sorts; 106 is hidden; the third sort has no channel but is kept
        assertEquals(4, sort(d, 0).getGridView().getCount());
        assertEquals(2, sort(d, 1).getGridView().getCount());
        assertEquals(0, sort(d, 2).getGridView().getCount());
    }

    @Test
    public void channelGuideOpensOnTodayPlaysThePastAndReservesTheFuture() {
        Device d = catchUp();
        ChannelActivity channel = channel(d, 0);
        TabWidget tabs = (TabWidget) channel.findViewById(android.R.id.tabs);
        assertEquals(TODAY_TAB, ((TabHost) channel.findViewById(R.id.program_tab_host)).getCurrentTab());
        // Five tabs: three past days, today and tomorrow, with the guide opening on today.
        assertEquals(5, tabs.getTabCount());
        assertEquals("今天", ((TextView) tabs.getChildTabViewAt(TODAY_TAB).findViewById(R.id.tab_title)).getText());
        assertFalse("今天".equals(((TextView) tabs.getChildTabViewAt(YESTERDAY_TAB).findViewById(R.id.tab_title)).getText()));
        // One programme per hour, so a row's position is its hour and row 20 is the 20:00
        // programme.
        assertEquals(24, day(d, TODAY_TAB).getCount());

        GridView tomorrow = day(d, TOMORROW_TAB);
        // Tomorrow's 20:00 is still ahead and can be reserved; clicking it reserves it, the card
        // then offers cancelling, and the reserve mark is shown.
        assertEquals(CommonConsts.ISCANADDRESERVE, state(tomorrow, 20));
        clickItem(d, tomorrow, 20);
        assertEquals("已成功预约！", d.toast());
        assertEquals(CommonConsts.ISCANDELRESERVE, state(tomorrow, 20));
        assertEquals(View.VISIBLE, tomorrow.getChildAt(20 - tomorrow.getFirstVisiblePosition())
                .findViewById(R.id.bespeak_image).getVisibility());

        GridView yesterday = day(d, YESTERDAY_TAB);
        assertEquals(CommonConsts.ISCANPLAY, state(yesterday, 20));
        clickItem(d, yesterday, 20);
        LookBackVideoPlayerActivity player = d.waitFor(LookBackVideoPlayerActivity.class);
        // The played id is yesterday's 20:00 programme on channel 101.
        assertEquals(programme(101, -1, 20), player.currentActId);
    }

    @Test
    public void newestAndUpcomingLabelsFollowTheDayShown() {
        Device d = catchUp();
        ChannelActivity channel = channel(d, 0);
        day(d, TOMORROW_TAB);
        // The label checked is the one for the day shown last, so the order of the two tab
        // switches decides the outcome.
        day(d, YESTERDAY_TAB);                                                  // all played: only the newest
        assertEquals(View.VISIBLE, channel.findViewById(R.id.new_backlook).getVisibility());

        d = catchUp();
        channel = channel(d, 0);
        day(d, YESTERDAY_TAB);
        day(d, TOMORROW_TAB);                                                   // none played: only the upcoming
        assertEquals(View.VISIBLE, channel.findViewById(R.id.upcoming_backlook).getVisibility());
    }

    @Test
    public void chargedChannelPlaysOnlyOnceBought() {
        Device d = catchUp();
        // The channel at position 2 is charged: clicking a past programme opens ServeArticleDialog
        // instead of the player, and BACK closes it.
        channel(d, 2);
        GridView yesterday = day(d, YESTERDAY_TAB);
        clickItem(d, yesterday, 20);
        assertTrue(d.dialogs().get(0) instanceof ServeArticleDialog);
        assertTrue(d.foreground() instanceof ChannelActivity);
        d.key("BACK");

        // After the grant, the same click plays that programme.
        BrowseMessages.grant(4, 103);
        clickItem(d, yesterday, 20);
        assertEquals(programme(103, -1, 20), d.waitFor(LookBackVideoPlayerActivity.class).currentActId);
    }

    @Test
    public void playerOverlaysAndNextProgramme() {
        Device d = catchUp();
        channel(d, 0);
        clickItem(d, day(d, YESTERDAY_TAB), 20);
        LookBackVideoPlayerActivity player = d.waitFor(LookBackVideoPlayerActivity.class);
        // DPAD_RIGHT opens the channel window and DPAD_LEFT the other overlay; BACK closes each
        // without leaving the player.
        d.key("DPAD_RIGHT");
        assertTrue(player.mCWin.isShowing());
        assertTrue(d.shows("热门频道") && d.shows("综合频道"));
        d.key("BACK");
        assertFalse(player.mCWin.isShowing());
        d.key("DPAD_LEFT");
        assertTrue(player.mHWin.isShowing());
        d.key("BACK");
        assertFalse(player.mHWin.isShowing());

        // DPAD_DOWN asks whether to play the next programme; OK opens a new player on yesterday's
        // 21:00.
        d.key("DPAD_DOWN");
        assertTrue(d.shows("是否播放《综艺晚会》？"));
        d.key("OK");
        LookBackVideoPlayerActivity next = d.waitFor(LookBackVideoPlayerActivity.class);
        assertEquals(programme(101, -1, 21), next.currentActId);
    }

    @Test
    public void reserveButtonOfTheChannelPageOpensMyReservations() {
        Device d = catchUp();
        channel(d, 0);
        d.key("DPAD_UP").key("DPAD_LEFT");                                      // from today's tab to 订购, the leftmost
        assertEquals(R.id.buy_btn, d.focused().getId());
        d.key("DPAD_RIGHT").key("OK");                                          // 预约
        d.waitFor(ReserveActivity.class);
    }

    @Test
    public void reservationIsListedAndCancelled() throws Exception {
        // The reservation is stored before launch, so the reservation screen lists it on opening;
        // day 1, hour 20 is tomorrow's 20:00 on channel 102.
        new BackLookProxyManageImpl().addReserve(programme(102, 1, 20));
        Device d = catchUp();
        d.foreground().findViewById(R.id.bespeak_button).performClick();
        ReserveActivity reserve = d.waitFor(ReserveActivity.class);
        TabHost host = (TabHost) reserve.findViewById(R.id.reserve_host);
        // The reservations are listed on the second tab of the reserve host.
        host.setCurrentTab(1);
        d.settle();
        ListView list = (ListView) reserve.getLocalActivityManager().getCurrentActivity().findViewById(android.R.id.list);
        assertEquals(1, list.getCount());
        assertTrue(d.shows("20:00") && d.shows("黄金剧场"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        d.settle();
        assertTrue(d.shows("您确定要取消预约吗？"));
        // Confirming removes the row from the list and the reservation from storage.
        d.key("OK");
        assertEquals(0, list.getCount());
        assertTrue(new BackLookProxyManageImpl().findChannelReserveInfo(0).isEmpty());
    }

    @Test
    public void cancellingAClickedRowRemovesThatReservation() throws Exception {
        new BackLookProxyManageImpl().addReserve(programme(102, 1, 20));
        new BackLookProxyManageImpl().addReserve(programme(102, 1, 21));
        Device d = catchUp();
        d.foreground().findViewById(R.id.bespeak_button).performClick();
        ReserveActivity reserve = d.waitFor(ReserveActivity.class);
        ((TabHost) reserve.findViewById(R.id.reserve_host)).setCurrentTab(1);
        d.settle();
        ListView list = (ListView) reserve.getLocalActivityManager().getCurrentActivity().findViewById(android.R.id.list);
        // Clicking the second row (21:00) and confirming must leave the 20:00 reservation, so the
        // clicked row, not the first, is removed.
        list.performItemClick(list.getChildAt(1), 1, 1);
        d.settle();
        d.key("OK");
        assertEquals(1, list.getCount());
        assertEquals(programme(102, 1, 20), (int) ((ReserveInfoBean) list.getItemAtPosition(0)).getRepertoireId());
    }

    @Test
    public void reservationDueWithinTheHourIsPushedAsAPopup() throws Exception {
        new BackLookProxyManageImpl().addReserve(programme(105, 1, 20));
        Device d = catchUp();
        channel(d, 0);
        // The hour is taken in GMT+8, the zone programme() uses. At 23 the next hour wraps to 0 on
        // tomorrow's tab.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.HOUR_OF_DAY);
        int next = programme(101, hour < 23 ? 0 : 1, (hour + 1) % 24);
        // Reserving the programme that starts within the hour brings up ReserveListDialog.
        clickItem(d, day(d, hour < 23 ? TODAY_TAB : TOMORROW_TAB), (hour + 1) % 24);    // reserves the next programme
        d.waitFor(ReserveListDialog.class);
        ListView pushed = (ListView) d.foreground().findViewById(R.id.reserve_push_list);
        // Only the newly reserved next-hour programme is pushed; channel 105's reservation for
        // tomorrow is not listed.
        assertEquals(1, pushed.getCount());
        assertEquals(next, (int) ((ReserveInfoBean) pushed.getItemAtPosition(0)).getRepertoireId());

        // In the stored order the test expects, the earlier reservation for tomorrow keeps push
        // state 0 and the pushed one is marked 1.
        List<ReserveInfoBean> stored = new BackLookProxyManageImpl().findChannelReserveInfo(0);
        assertEquals(0, (int) stored.get(0).getPushSate());
        assertEquals(1, (int) stored.get(1).getPushSate());
    }
}
