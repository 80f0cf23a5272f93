/*
 * Walks through browsing on a simulated device, each test starting from a fresh launch and a home
 * section. It covers category tabs and their grid, buying a package, detail dialogs, and the
 * episodes page with collect, grade and definition choice. Stars, coming soon, zones, search and
 * the filter screen are covered too. The static helpers at the end do the navigation and are
 * shared with BrowseRulesTest and BootFlowTest. section clicks a home section, currentTab reaches
 * the activity inside a tab screen, and clickItem, click and dialog act on views and settle the
 * device. @Before resets the gateway's browse state, and @After forgets the pay agreement that
 * some tests accept.
 */
package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TabWidget;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.gateway.BrowseMessages;
import com.sydevan.tv.activity.BusinessSectionActivity;
import com.sydevan.tv.activity.BusinessTabActivity;
import com.sydevan.tv.activity.CommonTabActivity;
import com.sydevan.tv.activity.HomeActivity;
import com.sydevan.tv.activity.MediaEpisodeActivity;
import com.sydevan.tv.activity.PlatformCategoryActivity;
import com.sydevan.tv.activity.PlatformMediaActivity;
import com.sydevan.tv.activity.PrefectureActivity;
import com.sydevan.tv.activity.QueryActivity;
import com.sydevan.tv.activity.SearchActivity;
import com.sydevan.tv.activity.StarActivity;
import com.sydevan.tv.activity.StarProductionActivity;
import com.sydevan.tv.activity.StarProductionTabActivity;
import com.sydevan.tv.activity.StarQueryActivity;
import com.sydevan.tv.activity.UpcomingActivity;
import com.sydevan.tv.activity.UpcomingTabActivity;
import com.sydevan.tv.activity.VideoPlayerActivity;
import com.sydevan.tv.database.ScoreDBHelper;
import com.sydevan.tv.model.SectionBean;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.pay.Charge1SeleProductActivity;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.DefinitionDialog;
import com.sydevan.tv.widget.dialog.GradeDialog;
import com.sydevan.tv.widget.dialog.MediaDetailDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Browsing from the home screen: categories, grid, details, episodes, stars, coming soon, zones, search, filter. */
@RunWith(DeviceTestRunner.class)
public class BrowseTest {

    /**
     * BrowseRulesTest's setup also calls this method directly.
     */
    @Before
    public void freshAccount() {
        BrowseMessages.reset();
        Toolkit.saveCurrVersion(RuntimeEnvironment.getApplication());       // not the first run
    }

    /** PayUtil keeps its preferences for the JVM: the agreement accepted here is forgotten again. */
    @After
    public void forgetAgreement() {
        SharedPreferences prefs = ReflectionHelpers.getStaticField(PayUtil.class, "mPreferences");
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }

    @Test
    public void movieSectionShowsCategoryTabsAndTheirGrid() {
        // Section 10004 opens three category tabs. The first tab's grid holds two of the section's
        // titles, and 夜航 is not among them.
        Device d = section(10004);
        PlatformCategoryActivity tabs = d.waitFor(PlatformCategoryActivity.class);
        TabWidget widget = tabs.findViewById(android.R.id.tabs);
        assertEquals(3, widget.getTabCount());
        assertTrue(d.shows("动作片") && d.shows("爱情片") && d.shows("VIP电影"));
        PlatformMediaActivity grid = currentTab(d, PlatformMediaActivity.class);
        List<String> titles = texts(grid.findViewById(R.id.media_grid_view));
        assertTrue(titles.contains("远行者") && titles.contains("星河"));
        assertFalse(titles.contains("夜航"));
        assertTrue(d.shows("共2部"));
        // the section sells a package (VIP电影包): the Buy button is there
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.buy_btn).getVisibility());
        assertNotNull(grid);
    }

    @Test
    public void buyTheSectionPackageAsksPermissionThenOpensThePurchase() {
        Device d = section(10004);
        currentTab(d, PlatformMediaActivity.class);
        // The pay agreement is marked accepted, so Buy goes on to the permission query; @After
        // clears the acceptance again.
        PayUtil.saveAcceptPayServeActicle();
        click(d, d.foreground().findViewById(R.id.buy_btn));
        d.waitFor(Charge1SeleProductActivity.class);                     // 1045: not bought
    }

    @Test
    public void buyAGrantedPackageSaysItIsPaid() {
        // Granted before launch, so the permission query finds the package bought and Buy only
        // shows a toast.
        BrowseMessages.grant(2, 50001);
        Device d = section(10004);
        currentTab(d, PlatformMediaActivity.class);
        click(d, d.foreground().findViewById(R.id.buy_btn));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.has_charged), d.toast());
    }

    @Test
    public void movieWithFewContentsOpensTheDetailDialog() {
        Device d = section(10004);
        AdapterView<?> grid = currentTab(d, PlatformMediaActivity.class).findViewById(R.id.media_grid_view);
        // This title has a preview and a feature, and it opens the detail dialog with both listed
        // rather than the episodes page.
        clickItem(d, grid, "远行者");
        MediaDetailDialog dialog = dialog(d, MediaDetailDialog.class);
        assertTrue(dialog.isShowing());
        assertTrue(d.shows("远行者"));
        AbsListView contents = dialog.findViewById(R.id.movie_episode);    // preview and feature
        assertEquals(View.VISIBLE, contents.getVisibility());
        assertEquals(2, contents.getCount());
    }

    @Test
    public void seriesOpensEpisodesThenCollectsAndGrades() {
        Device d = episodes(10003, "山河故人");
        MediaEpisodeActivity page = (MediaEpisodeActivity) d.foreground();
        assertTrue(d.shows("共4集"));                                      // the preview is not an episode
        // Collect adds 1001 to the gateway's favourites and shows the delete button; delete
        // removes the title again.
        click(d, page.findViewById(R.id.collect));
        assertTrue(BrowseMessages.FAVOURITES.contains(1001));
        assertEquals("收藏成功！", d.toast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.del_collect).getVisibility());
        click(d, page.findViewById(R.id.del_collect));
        assertFalse(BrowseMessages.FAVOURITES.contains(1001));

        // Four stars in the grade dialog show on the page as 4 and are stored as 8, twice the
        // rating.
        click(d, page.findViewById(R.id.grade));
        GradeDialog grade = dialog(d, GradeDialog.class);
        ((RatingBar) grade.findViewById(R.id.media_score)).setRating(4f);
        click(d, grade.findViewById(R.id.ok_btn));
        assertEquals(4f, ((RatingBar) page.findViewById(R.id.media_score)).getRating(), 0f);
        assertEquals(8, ScoreDBHelper.getInstance(page).find(1001).getScore());
    }

    @Test
    public void episodeWithTwoDefinitionsPlaysThatEpisodeNotThePreview() {
        Device d = episodes(10003, "山河故人");
        AdapterView<?> list = d.foreground().findViewById(R.id.episode_list_vertical);
        clickItem(d, list, 0);                                             // episode 1; the preview comes first
        DefinitionDialog defs = dialog(d, DefinitionDialog.class);
        assertEquals(View.VISIBLE, defs.findViewById(R.id.film_definition_hd).getVisibility());
        assertEquals(View.VISIBLE, defs.findViewById(R.id.film_definition_sd).getVisibility());
        click(d, defs.findViewById(R.id.film_definition_sd));
        VideoPlayerActivity player = d.waitFor(VideoPlayerActivity.class);
        VideoData data = (VideoData) player.getIntent().getSerializableExtra("videoData");
        assertEquals(1001, data.getMediaId());
        assertEquals(1, data.getContentNodeIndex());                       // episode 1 in the title's contents
    }

    @Test
    public void chargedEpisodeOpensThePurchase() {
        // The agreement is accepted up front, so the charged first episode leads straight to the
        // purchase screen.
        PayUtil.saveAcceptPayServeActicle();
        Device d = episodes(10003, "长街");
        AdapterView<?> list = d.foreground().findViewById(R.id.episode_list_vertical);
        clickItem(d, list, 0);
        d.waitFor(Charge1SeleProductActivity.class);
    }

    @Test
    public void starLibraryOpensAStarsWorks() {
        // Section -101 is the star library with six stars. Opening one star shows tabs for its
        // kinds of works, and the current tab lists those works.
        Device d = section(-101);
        StarActivity stars = d.waitFor(StarActivity.class);
        assertTrue(d.shows("共6部"));
        AdapterView<?> grid = stars.findViewById(R.id.media_grid_view);
        clickItem(d, grid, "赵涛");
        d.waitFor(StarProductionTabActivity.class);
        assertTrue(d.shows("电视剧") && d.shows("电影"));
        currentTab(d, StarProductionActivity.class);
        assertTrue(d.shows("山河故人") && d.shows("长街"));
    }

    @Test
    public void starWithoutWorksWarns() {
        Device d = section(-101);
        StarActivity stars = d.waitFor(StarActivity.class);
        clickItem(d, (AdapterView<?>) stars.findViewById(R.id.media_grid_view), "新人");
        // A star without works gives a toast, and the library stays in front.
        assertEquals("无此明星演出节目！", d.toast());
        assertTrue(d.foreground() instanceof StarActivity);
    }

    @Test
    public void starFilterBySex() {
        Device d = section(-101);
        StarActivity stars = d.waitFor(StarActivity.class);
        // The filter screen starts with all six stars; picking 女 in the 性别 row leaves three.
        click(d, stars.findViewById(R.id.filter_btn));
        StarQueryActivity query = d.waitFor(StarQueryActivity.class);
        assertTrue(d.shows("共6条结果"));
        clickItem(d, conditionGrid(query, "性别"), "女");
        assertTrue(d.shows("共3条结果"));
        List<String> found = texts(query.findViewById(R.id.query_result_listView));
        assertTrue(found.contains("赵涛") && found.contains("李雪") && found.contains("新人"));
        assertFalse(found.contains("周行"));
    }

    @Test
    public void comingSoonTabsAndAnUpcomingDetail() {
        // Section -102 opens the coming-soon tabs. An upcoming title's dialog shows the collect
        // button.
        Device d = section(-102);
        d.waitFor(UpcomingTabActivity.class);
        assertTrue(d.shows("电影预告") && d.shows("剧集预告"));
        UpcomingActivity tab = currentTab(d, UpcomingActivity.class);
        clickItem(d, (AdapterView<?>) tab.findViewById(R.id.media_grid_view), "风起时");
        MediaDetailDialog dialog = dialog(d, MediaDetailDialog.class);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.media_collect).getVisibility());
    }

    @Test
    public void zonesOpenABusinessWithItsSectionTabs() {
        // Section -100 lists the zones. A zone opens a tab screen of its sections, and the current
        // tab shows those titles.
        Device d = section(-100);
        PrefectureActivity zones = d.waitFor(PrefectureActivity.class);
        assertTrue(d.shows("少儿专区") && d.shows("影院专区"));
        clickItem(d, (AdapterView<?>) zones.findViewById(R.id.media_grid_view), "少儿专区");
        d.waitFor(BusinessTabActivity.class);
        assertTrue(d.shows("动画") && d.shows("纪录"));
        currentTab(d, BusinessSectionActivity.class);
        assertTrue(d.shows("小熊冒险记") && d.shows("晨光"));
    }

    @Test
    public void businessSectionFilterOpens() {
        Device d = section(-100);
        PrefectureActivity zones = d.waitFor(PrefectureActivity.class);
        clickItem(d, (AdapterView<?>) zones.findViewById(R.id.media_grid_view), "少儿专区");
        currentTab(d, BusinessSectionActivity.class);
        // The filter opened from a zone's section is titled with the zone and section names and
        // starts with that section's two titles.
        click(d, d.foreground().findViewById(R.id.filter_btn));
        d.waitFor(QueryActivity.class);
        assertTrue(d.shows("少儿专区 动画"));
        assertTrue(d.shows("共2条结果"));
    }

    @Test
    public void searchAKeywordListsMatchingTitles() {
        Device d = home();
        click(d, d.foreground().findViewById(R.id.search_btn));
        SearchActivity search = d.waitFor(SearchActivity.class);
        AdapterView<?> keys = search.findViewById(R.id.search_gridview);
        // Keys S and H make the keyword SH, which matches the same two titles as in
        // BrowseRulesTest.
        clickItem(d, keys, "S");
        clickItem(d, keys, "H");
        click(d, search.findViewById(R.id.search_ok));
        assertTrue(d.shows("共2条"));
        List<String> found = texts(search.findViewById(R.id.search_list_horizontal));
        assertTrue(found.contains("山河故人") && found.contains("深海纪行"));
        assertFalse(found.contains("远行者"));
    }

    @Test
    public void searchInEpisodesPlaysTheEpisodeFound() {
        Device d = episodes(10006, "城市之声");                            // a preview, then three songs
        assertTrue(d.shows("共3集"));
        click(d, d.foreground().findViewById(R.id.platform_search));
        SearchActivity search = d.waitFor(SearchActivity.class);
        clickItem(d, (AdapterView<?>) search.findViewById(R.id.search_gridview), "3");
        click(d, search.findViewById(R.id.search_ok));
        AdapterView<?> found = search.findViewById(R.id.search_list_horizontal);
        clickItem(d, found, "城市之声");
        VideoPlayerActivity player = d.waitFor(VideoPlayerActivity.class);
        VideoData data = (VideoData) player.getIntent().getSerializableExtra("videoData");
        assertEquals(1006, data.getMediaId());
        assertEquals(2, data.getContentNodeIndex());                       // the song itself, not the one before
    }

    @Test
    public void emptyKeywordWarns() {
        Device d = home();
        click(d, d.foreground().findViewById(R.id.search_btn));
        SearchActivity search = d.waitFor(SearchActivity.class);
        // OK with no key pressed gives a toast instead of a search.
        click(d, search.findViewById(R.id.search_ok));
        assertEquals("请输入搜索关键字！", d.toast());
    }

    @Test
    public void filterByArea() {
        Device d = section(10004);
        currentTab(d, PlatformMediaActivity.class);
        click(d, d.foreground().findViewById(R.id.filter_btn));
        QueryActivity query = d.waitFor(QueryActivity.class);
        // The filter starts with the section's four titles. 欧美 in the area row leaves two, and
        // each result row shows its release date.
        assertTrue(d.shows("共4条结果"));
        clickItem(d, conditionGrid(query, "地区"), "欧美");
        assertTrue(d.shows("共2条结果"));
        List<String> found = texts(query.findViewById(R.id.query_result_listView));
        assertTrue(found.contains("远行者") && found.contains("星河"));
        assertTrue(found.contains("2012-01-01"));                          // 上映时间, from the release time
        assertFalse(found.contains("夜航"));
    }

    // ------------------------------------------------------------------ helpers

    static Device home() {
        // Launches the app and waits for the home screen.
        Device d = Device.launch();
        d.waitFor(HomeActivity.class);
        return d;
    }

    /** OK on a home section: the home screen's own section click. */
    static Device section(int sectionId) {
        // Finds the position whose SectionBean has this id and clicks it. The child index is the
        // position minus the first visible one. An id not on home fails the test.
        Device d = home();
        AdapterView<?> sections = d.foreground().findViewById(R.id.home_sections);
        for (int i = 0; i < sections.getCount(); i++) {
            if (((SectionBean) sections.getItemAtPosition(i)).getSectionId() == sectionId) {
                sections.performItemClick(sections.getChildAt(i - sections.getFirstVisiblePosition()), i, i);
                d.settle();
                return d;
            }
        }
        throw new AssertionError("no home section " + sectionId);
    }

    /** A title of a section's first category opened from its grid; it has several episodes. */
    static Device episodes(int sectionId, String title) {
        Device d = section(sectionId);
        // currentTab needs the category tab screen in front, so the title must be in the grid of
        // the first tab.
        clickItem(d, (AdapterView<?>) currentTab(d, PlatformMediaActivity.class).findViewById(R.id.media_grid_view), title);
        d.waitFor(MediaEpisodeActivity.class);
        return d;
    }

    /** The activity inside the current tab of a tab screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T currentTab(Device d, Class<T> type) {
        // Settles first so the tab's activity exists. The cast fails if the foreground is not a
        // tab screen, and the assertion fails if the tab holds another activity type.
        CommonTabActivity tabs = (CommonTabActivity) d.foreground();
        d.settle();
        Activity current = tabs.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(current), type.isInstance(current));
        return (T) current;
    }

    static AdapterView<?> conditionGrid(Activity query, String name) {
        // Rows are matched by their c_name label. A label not found fails the test.
        android.view.ViewGroup rows = query.findViewById(R.id.query_condition_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.c_name)).getText().toString())) {
                return row.findViewById(R.id.c_gridView);
            }
        }
        throw new AssertionError("no condition " + name);
    }

    /** A click on the item whose text is shown, as OK on it does. */
    static void clickItem(Device d, AdapterView<?> view, String text) {
        // Only children laid out now are searched. getChildAt gives null for positions off screen,
        // and those are skipped, so an item not shown fails with an AssertionError.
        for (int i = 0; i < view.getCount(); i++) {
            View child = view.getChildAt(i - view.getFirstVisiblePosition());
            if (child != null && texts(child).contains(text)) {
                clickItem(d, view, i);
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + view);
    }

    /**
     * Depth-first in child order. Any TextView, buttons included, gives its text, and other views
     * that are not groups give nothing.
     */
    static List<String> texts(View v) {
        List<String> out = new java.util.ArrayList<String>();
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static void clickItem(Device d, AdapterView<?> view, int position) {
        // Selects the position first, as focus on it would, then clicks it with its child view and
        // settles.
        view.setSelection(position);
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
        d.settle();
    }

    static void click(Device d, View v) {
        // A view id missing from the layout fails here, rather than with a NullPointerException.
        assertNotNull(v);
        v.performClick();
        d.settle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Device d, Class<T> type) {
        List<Dialog> dialogs = d.dialogs();
        // Searches from the end, so the latest dialog of the type wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return (T) dialogs.get(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " among " + dialogs);
    }
}
