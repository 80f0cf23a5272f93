/*
 * Checks the browsing rules below the screens: search matching and ranking, the filter query on a
 * section, detail routing, total play time, the star filter, paging and play permission. @Before
 * resets the gateway's browse state, reuses BrowseTest's account setup and boots to home. After
 * that the catalogue is loaded and route has a foreground activity to show details on. Results are
 * compared as ordered lists of names, so each assertion checks order as well as content.
 */
package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.gateway.BrowseMessages;
import com.sydevan.tv.activity.MediaEpisodeActivity;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.PlatformMediaManageImpl;
import com.sydevan.tv.mange.impl.QueryManageImpl;
import com.sydevan.tv.mange.impl.StarManageImpl;
import com.sydevan.tv.model.QueryBean;
import com.sydevan.tv.model.StarQueryBean;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.widget.dialog.MediaDetailDialog;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Star;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules browsing rests on: search matching, filtering, detail routing, the star filter, paging, permission. */
@RunWith(DeviceTestRunner.class)
public class BrowseRulesTest {

    private Device d;

    @Before
    public void boot() {
        // BrowseTest's @Before is called on a new instance for the same reset and saved version.
        BrowseMessages.reset();
        new BrowseTest().freshAccount();
        d = BrowseTest.home();                                              // the catalogue loaded
    }

    @Test
    public void searchMatchesTheKeyAndRanksEarlierMatchesFirst() {
        List<MediaInfo> all = new ArrayList<MediaInfo>();
        // Ids 1001, 1005, 1008 and 1003 are the titles whose keys the comment below lists, in that
        // order.
        for (int id : new int[]{1001, 1005, 1008, 1003}) {
            all.add(new MediaDetailManageImpl().findMediaInfo(id));
        }
        // This task is never executed; searchMediaInfo takes it along with the list.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                return null;
            }
        };
        // SHGR, SHJX, XXMXJ, YXZ: "X" is in three keys, at 3 (SHJX), 0 (XXMXJ), 1 (YXZ)
        assertEquals(names("小熊冒险记", "远行者", "深海纪行"), names(SearchUtil.searchMediaInfo("X", all, task)));
        // Both SH keys match at position 0, and the tie keeps input order, 1001 before 1005. Q
        // matches nothing and gives an empty list, not null.
        assertEquals(names("山河故人", "深海纪行"), names(SearchUtil.searchMediaInfo("SH", all, task)));
        assertEquals(0, SearchUtil.searchMediaInfo("Q", all, task).size());
    }

    @Test
    public void queryFiltersAndWithinAConditionOr() {
        QueryManageImpl query = new QueryManageImpl();
        // Without conditions every title of section 10004 is returned, four in all.
        assertEquals(4, query.query(bean(null, null, null)).size());               // 1003 1004 1009 1011
        assertEquals(names("远行者", "星河"), names(query.query(bean(Arrays.asList(3), null, null))));
        // types 2 or 4 (OR), area 1 (AND): 风起时 only
        assertEquals(names("风起时"), names(query.query(bean(Arrays.asList(1), Arrays.asList(2, 4), null))));
        // years 2012 or 2010, type 4
        assertEquals(names("远行者", "星河"), names(query.query(bean(null, Arrays.asList(4), Arrays.asList(2012, 2010)))));
        // Area 2 together with year 2013 matches no title, so the result is an empty list.
        assertEquals(0, query.query(bean(Arrays.asList(2), null, Arrays.asList(2013))).size());
    }

    @Test
    public void detailRoutesByPidAndShowType() throws Exception {
        // 10004 with 2 contents and the upcoming 1011: dialogs; 10003 showtype 1: episodes page
        route(1003, 0, 0);
        assertTrue(BrowseTest.dialog(d, MediaDetailDialog.class).isShowing());
        route(1006, 0, 0);                                                  // pid 10006, 3 songs
        d.waitFor(MediaEpisodeActivity.class);
        // BACK leaves the episodes page, so the next dialog opens over the screen below.
        d.key("BACK");
        route(1012, 1, 1);                                                  // pid 10015, one content
        assertTrue(BrowseTest.dialog(d, MediaDetailDialog.class).isShowing());
        route(1005, 0, 1);                                                  // other pid: showtype 1 opens the page
        d.waitFor(MediaEpisodeActivity.class);
    }

    @Test
    public void totalTimeSkipsAContentWithoutFiles() {
        // Gson reads this single-quoted JSON. The first content has no files and adds nothing, so
        // the total is the 30 of the second content.
        MediaDetail detail = new Gson().fromJson("{'ContentInfos':[{'@type':0,'Files':[]},"
                + "{'@type':0,'Files':[{'@time':30}]}]}", MediaDetail.class);
        assertEquals(30, new MediaDetailManageImpl().countTotalTime(detail, 0));
    }

    @Test
    public void starFilterKeepsStarsMatchingEveryCondition() throws Exception {
        StarManageImpl stars = new StarManageImpl();
        // Star documents must be loaded before any query. An empty bean matches all six stars.
        stars.initStarDocuments();
        assertEquals(6, stars.queryStar(new StarQueryBean()).size());
        assertEquals(starNames("赵涛", "李雪", "新人"), starNames(stars.queryStar(new StarQueryBean(null, 2, null, null))));
        // Each condition narrows the set further: with all four set one star is left, and 3 in the
        // first position with 2 in the second leaves none.
        assertEquals(starNames("赵涛"), starNames(stars.queryStar(new StarQueryBean(1, 2, 5, 1))));
        assertEquals(0, stars.queryStar(new StarQueryBean(3, 2, null, null)).size());
    }

    @Test
    public void pagesAreCutAtTheEnd() {
        PlatformMediaManageImpl media = new PlatformMediaManageImpl(10015, 20151);
        // These two ids hold two titles in all.
        assertEquals(2, media.getCount());
        assertEquals(names("小熊冒险记"), names(media.findMediaInfos(0, 1)));
        // From offset 1, a request for 48 returns only the one title left.
        assertEquals(names("晨光"), names(media.findMediaInfos(1, 48)));
    }

    @Test
    public void playPermissionIsFreeChargedOrGranted() throws Exception {
        NMSProxyHelper helper = NMSProxyHelper.newInstance();
        // Free title 1001 gives code 0. Title 1004 gives 1045, along with a non-empty list of the
        // products that sell it.
        assertEquals(0, helper.queryPlayPermission(1001, 0).get("ResultCode"));
        assertEquals(1045, helper.queryPlayPermission(1004, 0).get("ResultCode"));
        assertTrue(!((List<?>) helper.queryPlayPermission(1004, 0).get("ProductInfoList")).isEmpty());
        BrowseMessages.grant(2, 50001);                                     // the package that holds 1004
        assertEquals(0, helper.queryPlayPermission(1004, 0).get("ResultCode"));
        // The grant covers only its own package: 1002 still gives 1045.
        assertEquals(1045, helper.queryPlayPermission(1002, 0).get("ResultCode"));
    }

    /**
     * Loads the title's detail and lets showDetail choose the dialog or the episodes page on the
     * foreground activity, then settles.
     */
    private void route(int mediaId, int showMode, int showType) throws Exception {
        MediaDetail detail = new MediaDetailManageImpl().findMediaDetail(mediaId);
        MediaDetailUtil.showDetail(d.foreground(), detail, showMode, showType);
        d.settle();
    }

    /**
     * Each filter works on topic 0 of section 10004. A null list leaves that condition out.
     */
    private static QueryBean bean(List<Integer> areas, List<Integer> types, List<Integer> years) {
        QueryBean bean = new QueryBean(areas, types, years);
        bean.setQueryTopic(0);
        bean.setSectionId(10004);
        return bean;
    }

    /**
     * Name lists let results be compared in order; the List overload maps media to their names.
     */
    private static List<String> names(String... names) {
        return Arrays.asList(names);
    }

    private static List<String> names(List<MediaInfo> infos) {
        List<String> out = new ArrayList<String>();
        for (MediaInfo info : infos) {
            out.add(info.getName());
        }
        return out;
    }

    private static List<String> starNames(String... names) {
        return Arrays.asList(names);
    }

    /**
     * Maps stars to their user names in result order.
     */
    private static List<String> starNames(List<Star> stars) {
        List<String> out = new ArrayList<String>();
        for (Star star : stars) {
            out.add(star.getUserName());
        }
        return out;
    }
}
