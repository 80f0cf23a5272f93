package com.sydevan.tv;

import com.sydevan.device.Device;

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

    private LauncherSteps() {
    }
}
