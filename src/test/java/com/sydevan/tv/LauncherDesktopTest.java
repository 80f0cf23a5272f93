/*
 * Starts the launcher through the HOME intent on a simulated device and checks the first-run
 * guide, the desktop's recommend pages and buttons, and the network error panels. Options such as
 * the network name and the portal probe result go in through system properties. The tests set
 * these before starting the device, and the After method clears them. Tests that should skip the
 * guide save the current version first, either directly or through the desktop step.
 */
package com.sydevan.tv;

import static com.sydevan.tv.LauncherSteps.desktop;
import static com.sydevan.tv.LauncherSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.guide.activity.HomeActivity;
import com.sydevan.guide.widget.dialog.PlayerDialog;
import com.sydevan.tv.activity.LauncherActivity;
import com.sydevan.tv.activity.PlatformCategoryActivity;
import com.sydevan.tv.activity.SearchActivity;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.WebAuthConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The launcher desktop and the first-run guide, started by the HOME intent. */
@RunWith(DeviceTestRunner.class)
public class LauncherDesktopTest {

    /**
     * System properties live for the whole JVM, so an option left set would change the next test's
     * device.
     */
    @After
    public void clearOptions() {
        System.clearProperty("portal.probe");
        System.clearProperty("gateway.refuse");
        System.clearProperty("network");
    }

    @Test
    public void firstRunShowsTheGuideThenTheDesktopWithWeather() {
        System.setProperty("network", "wifi:HomeNet");
        Device d = Device.home();
        d.waitFor(HomeActivity.class);

        // OK on the guide's first page opens a player dialog, and BACK must close it before the
        // guide steps onward.
        d.key("OK");
        assertTrue(d.dialogs().get(0) instanceof PlayerDialog);
        d.key("BACK");
        assertTrue(d.dialogs().isEmpty());

        // Each step settles for 800 ms before the next key so the page change has finished; the
        // second step must show the SSID given in the network property.
        d.settle(800).key("DPAD_RIGHT");
        until(d, "the network step with the SSID", () -> d.shows("HomeNet"));
        d.settle(800).key("DPAD_RIGHT");
        d.settle(800).key("DPAD_RIGHT").key("OK");

        d.waitFor(LauncherActivity.class);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains("currVersion"));
        until(d, "the weather", () -> d.shows("北京"));
        assertTrue(d.shows("晴"));
        // The clock must show two-digit hours and minutes, for example 09:05.
        assertTrue(((TextView) d.foreground().findViewById(R.id.clock_widget)).getText().toString()
                .matches("\\d\\d:\\d\\d"));
    }

    /** The recommend page shown now; fails unless exactly one is. */
    private static View shownPage(ViewGroup pages) {
        View shown = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible child trips this assertion, so two pages shown at once fail the
                // test.
                assertNull(shown);
                shown = pages.getChildAt(i);
            }
        }
        return shown;
    }

    @Test
    public void desktopFlipsRecommendPagesAndOpensItsButtons() {
        Device d = desktop();
        Activity launcher = d.foreground();
        ViewGroup pages = (ViewGroup) launcher.findViewById(R.id.recommend_container);
        // Waiting for both pages keeps the flip checks from running while the container is still
        // filling.
        until(d, "the recommend pages", () -> pages.getVisibility() == View.VISIBLE && pages.getChildCount() == 2);
        View first = shownPage(pages);

        // UP then LEFT must move to the other of the two pages, and four RIGHT presses must end
        // back on the first one.
        d.key("DPAD_UP").key("DPAD_LEFT").settle(600);
        View second = shownPage(pages);
        assertNotSame(first, second);
        d.key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_RIGHT").key("DPAD_RIGHT").settle(600);
        assertSame(first, shownPage(pages));

        d.key("DPAD_DOWN").key("OK");
        d.waitFor(PlatformCategoryActivity.class);
        d.key("BACK").waitFor(LauncherActivity.class);
        // After BACK, the same DOWN and OK keys must open search rather than the category screen,
        // because focus on return differs from the first visit.
        d.key("DPAD_DOWN").key("OK");
        d.waitFor(SearchActivity.class);
        d.key("BACK").waitFor(LauncherActivity.class);

        launcher.findViewById(R.id.launcher_setting).performClick();
        d.settle();
        // Settings is outside the app, so its launch shows up only as the last intent the device
        // recorded, not as a started activity.
        assertEquals("com.android.settings.Settings",
                d.outsideIntents().get(d.outsideIntents().size() - 1).getComponent().getClassName());
        launcher.findViewById(R.id.launcher_app).performClick();
        d.settle();
        assertTrue(d.shows("未安装我的媒体"));
    }

    @Test
    public void probeNeedingLoginAsksForWebLoginAndShowsTheError() {
        System.setProperty("portal.probe", "login");
        // Saving the current version skips the guide, so the probe runs as the desktop starts.
        Toolkit.saveCurrVersion(RuntimeEnvironment.getApplication());
        Device d = Device.home();
        d.waitFor(WebAuthConfirmDialog.class);
        // Declining the web login with BACK leaves the network unresolved, so the error text is
        // expected next.
        d.key("BACK");
        until(d, "the network error", () -> d.shows("网络连接失败"));
    }

    @Test
    public void unreachableProbeShowsTheErrorPanelWithRefresh() {
        System.setProperty("portal.probe", "down");
        Device d = desktop();
        until(d, "the network error", () -> d.shows("网络连接失败"));
        assertEquals(R.id.network_refresh1, d.focused().getId());

        // Switching the probe to ok before pressing the focused refresh button lets the retry
        // succeed and load the weather.
        System.setProperty("portal.probe", "ok");
        d.key("OK");
        until(d, "the weather after refresh", () -> d.shows("北京"));
    }

    @Test
    public void refusedMacAuthenticationShowsItsPanel() {
        System.setProperty("gateway.refuse", "1074");
        NMSProxyHelper.newInstance().destroy();   // a fresh process: the proxy signs in again
        Device d = desktop();
        until(d, "the MAC panel", () -> d.shows("设备认证失败"));
        assertEquals(R.id.network_refresh2, d.focused().getId());
        assertFalse(d.foreground().findViewById(R.id.launcher_search).isEnabled());
    }
}
