package com.sydevan.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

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

    /**
     * Sends a broadcast that carries data (package:…) the way the system does: Robolectric registers
     * manifest receivers by their actions only, so the receivers the manifest matches are called here,
     * then the device delivers it to the registered ones.
     */
    static void deliver(Device d, Intent intent) throws ReflectiveOperationException {
        Context app = RuntimeEnvironment.getApplication();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        d.broadcast(intent);
    }

    private LauncherSteps() {
    }
}
