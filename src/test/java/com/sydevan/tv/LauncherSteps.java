package com.sydevan.tv;

import android.content.Context;

import com.sydevan.device.Device;
import com.sydevan.tv.activity.LauncherActivity;
import com.sydevan.tv.utils.Toolkit;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Waiting on the device for what the launcher tests expect. */
final class LauncherSteps {

    /** Settles until the condition holds; fails with the screen report after 20 s. */
    static void until(Device d, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + what + "\n" + d.report());
            }
            d.settle(200);
        }
    }

    /** The desktop after a run that has seen the guide (HOME intent). */
    static Device desktop() {
        Context app = RuntimeEnvironment.getApplication();
        Toolkit.saveCurrVersion(app);
        Device d = Device.home();
        d.waitFor(LauncherActivity.class);
        return d;
    }

    private LauncherSteps() {
    }
}
