/*
 * Checks software upgrade on a simulated device whose product and model, set as system properties,
 * choose the update.xml the upgrade server offers. A notify broadcast or the service centre's
 * check button leads to a confirm dialog when the offered version is newer than the installed one.
 * When the file's force flag is 1, the dialog hides cancel and ignores BACK. OK downloads the
 * package and hands it to the installer, and the last test parses the same files directly.
 */
package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.tv.activity.ServiceActivity;
import com.sydevan.tv.mange.impl.SoftwareVersionManageImpl;
import com.sydevan.tv.upgrade.UpgradeConfirmDialog;
import com.sydevan.tv.xml.SoftwareVersion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Software upgrade from the upgrade server's update.xml. */
@RunWith(DeviceTestRunner.class)
public class LauncherUpgradeTest {

    /**
     * The notify action starts the upgrade check in the broadcast tests.
     */
    private static final Intent NOTIFY = new Intent("android.intent.action.UPGRADE_NOTIFY_OTHER_APK");

    @After
    public void clearDevice() {
        // Both properties are JVM-wide, so each test's device choice is cleared before the next
        // test runs.
        System.clearProperty("device.product");
        System.clearProperty("device.model");
    }

    private static Device device(String product, String model) {
        System.setProperty("device.product", product);
        // A null model leaves the property unset, because System.setProperty throws on a null
        // value.
        if (model != null) {
            System.setProperty("device.model", model);
        }
        return Device.idle();
    }

    @Test
    public void upgradeNotifyOffersTheNewVersionAndDownloadsIt() {
        Device d = device("c03ref", null).broadcast(NOTIFY);
        UpgradeConfirmDialog confirm = d.waitFor(UpgradeConfirmDialog.class);
        assertTrue(d.shows("2.0版本更新内容"));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.cancelBtn).getVisibility());

        d.key("OK");
        // The installer lives outside the app, so the download counts as done once an outside
        // intent is recorded.
        LauncherSteps.until(d, "the installer", () -> !d.outsideIntents().isEmpty());
        Intent install = d.outsideIntents().get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file keeps the name from the url in update.xml, tv-2.0.apk.
        assertTrue(install.getData().getPath().endsWith("tv-2.0.apk"));
    }

    @Test
    public void forcedUpgradeHidesCancelAndIgnoresBack() {
        Device d = device("ezflowing", "NetTV-02").broadcast(NOTIFY);
        UpgradeConfirmDialog confirm = d.waitFor(UpgradeConfirmDialog.class);
        assertEquals(View.GONE, confirm.findViewById(R.id.cancelBtn).getVisibility());
        d.key("BACK");
        assertTrue(d.foreground() instanceof UpgradeConfirmDialog);
    }

    /** The check button of the service centre's Upgrade tab (an embedded activity). */
    private static View checkButton(Device d) {
        // The service centre is an ActivityGroup, so its Upgrade tab's views live in the embedded
        // current activity, not in the group itself.
        ActivityGroup service = (ActivityGroup) d.foreground();
        return service.getLocalActivityManager().getCurrentActivity().findViewById(R.id.check_upgrade);
    }

    @Test
    public void upgradeTabOfTheServiceCentreChecksOnDemand() {
        Intent upgradeTab = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class)
                .putExtra("selectedTab", ServiceSort.UPGRADE);
        System.setProperty("device.product", "cv801h_b_sg");
        Device latest = Device.start(upgradeTab);
        checkButton(latest).performClick();
        // The product cv801h_b_sg gets no newer version, so the check only shows the up-to-date
        // toast.
        LauncherSteps.until(latest, "the no-upgrade tip", () -> "当前已是最新版本".equals(latest.toast()));

        System.setProperty("device.product", "c03ref");
        Device d = Device.start(upgradeTab);
        checkButton(d).performClick();
        d.waitFor(UpgradeConfirmDialog.class);
    }

    @Test
    public void noDialogWithoutNewerVersionOrUpgradeServer() {
        Device d = device("cv801h_b_sg", null).broadcast(NOTIFY).settle(1000);
        assertNull(d.foreground());
        System.clearProperty("device.product");
        // With no product set there is no upgrade server path, so nothing is shown.
        d = Device.idle().broadcast(NOTIFY).settle(1000);
        assertNull(d.foreground());

        d = device("c03ref", null);                                              // the server has 2.0
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Raising the installed versionName to 10.0 puts it above the offered 2.0, so even c03ref
        // shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionName = "10.0";
        assertNull(d.broadcast(NOTIFY).settle(1000).foreground());
    }

    @Test
    public void updateXmlOfTheDevicePathIsParsedWithItsForceFlag() throws Exception {
        device("c03ref", null);
        SoftwareVersion plain = new SoftwareVersionManageImpl().findSoftwareVersion();
        assertEquals("2.0", plain.getVersion());
        assertEquals("0", plain.getForce());
        assertEquals("http://upgrade.tvbox.example/Android/files/tv-2.0.apk", plain.getUrl());
        // The log keeps its HTML line breaks as text.
        assertTrue(plain.getLog().contains("<br/>"));

        device("ezflowing", "NetTV-02");
        // Product ezflowing with model NetTV-02 reads a file whose force flag is 1, the flag that
        // hides cancel in the forced-upgrade test.
        assertEquals("1", new SoftwareVersionManageImpl().findSoftwareVersion().getForce());
    }
}
