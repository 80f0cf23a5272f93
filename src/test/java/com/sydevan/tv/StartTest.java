/*
 * Checks which screen a cold launch opens, depending on the "currVersion" preference, and how the
 * intro slides move by key and by timer. launch() registers a lifecycle callback before starting
 * the app, so `created` records every activity class in creation order, and the tests assert on
 * that list. slide() identifies the front slide by the RGB of its top-left pixel. moved() polls
 * until the intro's timer changes that slide, so key presses can be timed just after a timer move.
 */
package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.tv.activity.BootActivity;
import com.sydevan.tv.activity.BootSwitcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app entry (BootSysActivity) and the intro slides (BootSwitcherActivity), from the launcher. */
@RunWith(DeviceTestRunner.class)
public class StartTest {

    /**
     * JUnit builds a new instance per test, so this starts empty each time; only the callback from
     * launch() adds to it.
     */
    private final List<Class<?>> created = new ArrayList<Class<?>>();

    /**
     * commit() writes synchronously, so the stored version is already there when the launch reads
     * it; the tests treat "1.0" as the current version and "0.9" as an older one.
     */
    private void storedVersion(String version) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("currVersion", version).commit();
    }

    private Device launch() {
        // Must be registered before Device.launch(); registered afterwards, the first activity's
        // onActivityCreated would already have passed unrecorded.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Callbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                created.add(activity.getClass());
            }
        });
        return Device.launch();
    }

    /** Colour of the slide in front (the placeholder slides differ in colour). */
    private static int slide(Device d) {
        // Assumes the foreground is the intro screen; on any other activity the switcher lookup
        // fails and the cast or the next call throws.
        ImageSwitcher switcher = (ImageSwitcher) d.foreground().findViewById(R.id.boot_image_switcher);
        ImageView current = (ImageView) switcher.getCurrentView();
        // The mask drops the alpha byte so the value compares with the RGB constants, e.g.
        // 0xFF1F5FA8 & 0xFFFFFF = 0x1F5FA8.
        return ((BitmapDrawable) current.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF;
    }

    /** Waits for the intro's timer (every 5 s) to move the slide on by itself; returns the new one. */
    private static int moved(Device d) {
        int before = slide(d);
        // The 7000 ms deadline leaves 2 s beyond the 5 s timer period; if the slide is still
        // unchanged, the assertion fails the test instead of looping forever.
        long end = System.currentTimeMillis() + 7000;
        while (slide(d) == before) {
            assertTrue("the slide did not move on by itself", System.currentTimeMillis() < end);
            d.settle();
        }
        return slide(d);
    }

    @Test
    public void firstRunShowsIntroSlides() {
        Device d = launch();
        d.waitFor(BootSwitcherActivity.class);
        assertNull(d.toast());
        assertFalse(created.contains(BootActivity.class));
    }

    @Test
    public void sameVersionGoesStraightToBoot() {
        storedVersion("1.0");
        Device d = launch();
        assertTrue(created.contains(BootActivity.class));
        assertFalse(created.contains(BootSwitcherActivity.class));
        assertNull(d.toast());
    }

    @Test
    public void olderVersionShowsSlidesAndUpdatedToast() {
        storedVersion("0.9");
        Device d = launch();
        d.waitFor(BootSwitcherActivity.class);
        assertEquals("已更新至1.0版本", d.toast());
    }

    @Test
    public void keysMoveSlidesAndOkOnLastOpensBoot() {
        Device d = launch();
        d.waitFor(BootSwitcherActivity.class);
        assertEquals(0x2E8B57, moved(d));   // keys right after a timer move, so none comes between
        d.key("DPAD_LEFT");
        assertEquals(0x1F5FA8, slide(d));
        // A second DPAD_LEFT on the first slide keeps it in front: moving left stops at the first
        // slide rather than wrapping.
        d.key("DPAD_LEFT");
        assertEquals(0x1F5FA8, slide(d));
        d.key("DPAD_RIGHT");
        assertEquals(0x2E8B57, slide(d));
        assertEquals(0xB8562E, moved(d));
        // DPAD_RIGHT on the last slide likewise stays put.
        d.key("DPAD_RIGHT");
        assertEquals(0xB8562E, slide(d));
        d.key("DPAD_LEFT");
        assertEquals(0x2E8B57, slide(d));
        // OK on a slide that is not the last only advances it to the next slide; OK on the last
        // slide starts BootActivity and takes the intro out of the foreground.
        d.key("OK");
        assertFalse(created.contains(BootActivity.class));
        assertEquals(0xB8562E, slide(d));
        d.key("OK");
        assertTrue(created.contains(BootActivity.class));
        assertFalse(d.foreground() instanceof BootSwitcherActivity);
    }

    @Test
    public void slidesMoveOnByThemselvesAndStartBootAtTheLast() {
        Device d = launch();
        d.waitFor(BootSwitcherActivity.class);
        assertEquals(0x1F5FA8, slide(d));
        assertEquals(0x2E8B57, moved(d));
        assertEquals(0xB8562E, moved(d));
        assertFalse(created.contains(BootActivity.class));
        // One more timer period on the last slide starts BootActivity instead of wrapping to the
        // first slide.
        d.settle(6000);
        assertTrue(created.contains(BootActivity.class));
    }

    @Test
    public void secondLaunchGoesStraightToBoot() {
        Device d = launch();
        d.waitFor(BootSwitcherActivity.class);
        // Two DPAD_RIGHT presses from the first slide reach the last, and OK then finishes the
        // intro.
        d.key("DPAD_RIGHT").key("DPAD_RIGHT").key("OK");
        assertTrue(created.contains(BootActivity.class));
        // Clearing the list makes the next checks see only the activities of the second launch.
        created.clear();
        d.relaunch();
        assertTrue(created.contains(BootActivity.class));
        assertFalse(created.contains(BootSwitcherActivity.class));
    }

    /**
     * Empty bodies for every callback except onActivityCreated, which stays abstract, so launch()
     * overrides just that one.
     */
    private abstract static class Callbacks implements android.app.Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
    }
}
