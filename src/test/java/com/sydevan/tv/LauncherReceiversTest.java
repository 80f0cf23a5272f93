/*
 * Sends the broadcasts that the system or the guide would send to a simulated device and checks
 * how the launcher reacts. The launcher should relaunch or close on package events, offer web
 * login after a captive portal check, and delete a play breakpoint. It should also change the
 * Wi-Fi and Bluetooth icons and return to the desktop on the home key. Each test starts from an
 * idle device or the desktop step. The After method resets the portal probe and logs out of the
 * site, since both are shared across tests.
 */
package com.sydevan.tv;

import static com.sydevan.tv.LauncherSteps.desktop;
import static com.sydevan.tv.LauncherSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.site.LauncherSite;
import com.sydevan.tv.activity.BootSwitcherActivity;
import com.sydevan.tv.activity.LauncherActivity;
import com.sydevan.tv.activity.ServiceActivity;
import com.sydevan.tv.activity.WebAuthActivity;
import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.mange.impl.PlayBreakPointManageImpl;
import com.sydevan.tv.utils.MyActivityManager;
import com.sydevan.tv.widget.dialog.WebAuthConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The receivers, each from the broadcast the system (or the guide) sends. */
@RunWith(DeviceTestRunner.class)
public class LauncherReceiversTest {

    /**
     * The package part matches the app's own package name; a broadcast naming another package is
     * expected to leave the desktop alone.
     */
    private static final Uri OWN_PACKAGE = Uri.parse("package:com.sydevan.tv");

    @After
    public void clearOptions() {
        System.clearProperty("portal.probe");
        // Logging out keeps one test's site session from reaching the next.
        LauncherSite.logout();
    }

    private static int iconOf(Activity a, int id) {
        // Robolectric's drawable shadow gives the resource id the drawable was created from, so
        // icons compare as R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ownPackageReplacedRelaunchesTheApp() {
        MyActivityManager.getInstance().popAllActivity();   // a fresh process: no screen of an earlier test
        Device d = Device.idle();
        // With no screen open, replacing the app's own package must start the app again at its
        // boot switcher.
        d.broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, OWN_PACKAGE));
        d.waitFor(BootSwitcherActivity.class);
    }

    @Test
    public void packageReplacedOrDataClearedOnTheDesktopClosesTheApp() {
        Device d = desktop();
        d.broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, OWN_PACKAGE));
        // A null foreground means every screen of the app has closed.
        assertNull(d.foreground());

        d = desktop();
        d.broadcast(new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.parse("package:other.app")));
        assertTrue(d.foreground() instanceof LauncherActivity);
        d.broadcast(new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, OWN_PACKAGE));
        assertNull(d.foreground());
    }

    @Test
    public void captivePortalCheckOffersTheWebLogin() {
        Device d = Device.idle();
        d.broadcast(new Intent("com.sydevan.guide.checkWebAuth"));
        // Without the portal.probe option, the check finds no portal and nothing opens.
        assertNull(d.foreground());

        System.setProperty("portal.probe", "redirect");
        d.broadcast(new Intent("com.sydevan.guide.checkWebAuth"));
        d.waitFor(WebAuthConfirmDialog.class);
        d.key("OK");
        WebAuthActivity login = d.waitFor(WebAuthActivity.class);
        // The login page receives the redirect target as its path extra.
        assertEquals("http://www.webauth.example/login.html", login.getIntent().getStringExtra("path"));
    }

    @Test
    public void playRecordBroadcastWithWhat2DeletesTheBreakpoint() {
        Device d = Device.idle();
        PlayBreakPointManageImpl breakpoints = new PlayBreakPointManageImpl(RuntimeEnvironment.getApplication());
        PlayBreakPoint point = new PlayBreakPoint();
        point.setMediaId(1001);
        point.setFileId(1L);
        point.setPosition(90000);
        // The breakpoint for media 1001 is saved first so the broadcasts act on a stored record,
        // and arg carries the same media id.
        breakpoints.saveOrUpdate(point);

        Intent record = new Intent("com.sydevan.tv.addPlayRecord").putExtra("arg", 1001);
        // A what of 1 must leave the breakpoint in place, while a what of 2 deletes it.
        d.broadcast(new Intent(record).putExtra("what", 1));
        assertTrue(breakpoints.isExist(1001));
        d.broadcast(new Intent(record).putExtra("what", 2));
        assertFalse(breakpoints.isExist(1001));
    }

    @Test
    public void wifiAndBluetoothBroadcastsChangeTheDesktopIcons() {
        Device d = desktop();
        Activity launcher = d.foreground();
        // An RSSI of -50 is expected to show the third Wi-Fi level drawable, and a disabled state
        // then replaces it with the off icon.
        d.broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        assertEquals(R.drawable.wifi_enable_3, iconOf(launcher, R.id.img_wifi));
        d.broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertEquals(R.drawable.wifi_disable, iconOf(launcher, R.id.img_wifi));

        String btAction = "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";
        // Connected shows the Bluetooth on icon, and disconnecting already counts as off.
        d.broadcast(new Intent(btAction).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        assertEquals(R.drawable.bluetooth_enable, iconOf(launcher, R.id.img_bluetooth));
        d.broadcast(new Intent(btAction).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTING));
        assertEquals(R.drawable.bluetooth_disable, iconOf(launcher, R.id.img_bluetooth));
    }

    @Test
    public void homeKeyClosesWhatIsOpenAboveTheDesktop() {
        Device d = desktop();
        until(d, "the service button", () -> d.foreground().findViewById(R.id.launcher_service).isEnabled());
        d.foreground().findViewById(R.id.launcher_service).performClick();
        d.waitFor(ServiceActivity.class);
        // Only the homekey reason closes screens above the desktop; the recentapps reason leaves
        // the service centre open.
        d.broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        assertTrue(d.foreground() instanceof ServiceActivity);
        d.broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(d.foreground() instanceof LauncherActivity);
    }
}
