/*
 * Drives a crash through the launcher's crash reporter from start to finish. A worker thread
 * throws while the handler is installed, and a second init plays the next start. Each test then
 * waits for the reporter dialog. One test presses OK and expects the report text to reach the site
 * and the saved file to be removed. The other presses cancel and expects the file gone with
 * nothing sent.
 */
package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.site.LauncherSite;
import com.sydevan.tv.crashReporter.CrashHandler;
import com.sydevan.tv.crashReporter.CrashReporterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A crash is saved, offered on the next start, then sent or deleted. */
@RunWith(DeviceTestRunner.class)
public class LauncherCrashReportTest {

    private static Device crashThenRestart(final String message) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Device d = Device.idle();
        // this run's handler, with no system handler behind it (the JVM outlives the app here)
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init(app);
        // Throwing on a separate thread lets the handler save the crash without failing the test
        // thread, and join makes sure the report is written before init runs again.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        worker.start();
        worker.join();
        CrashHandler.getInstance().init(app);
        d.waitFor(CrashReporterDialog.class);
        return d;
    }

    @Test
    public void savedCrashIsOfferedAndSentToTheServer() throws Exception {
        int before = LauncherSite.crashReports().size();
        Device d = crashThenRestart("boom in launcher");
        d.foreground().findViewById(R.id.crash_okBtn).performClick();
        LauncherSteps.until(d, "the report sent", () -> LauncherSite.crashReports().size() > before);
        // Reports already on the site fill the indexes below before, so the new one is read at
        // index before.
        assertTrue(LauncherSite.crashReports().get(before).contains("boom in launcher"));
        LauncherSteps.until(d, "the report deleted",
                () -> CrashHandler.getInstance().getCrashReportFiles(RuntimeEnvironment.getApplication()).length == 0);
    }

    @Test
    public void cancelDeletesTheSavedCrash() throws Exception {
        int before = LauncherSite.crashReports().size();
        Device d = crashThenRestart("boom to forget");
        d.foreground().findViewById(R.id.crash_cancelBtn).performClick();
        d.settle();
        assertEquals(0, CrashHandler.getInstance().getCrashReportFiles(RuntimeEnvironment.getApplication()).length);
        assertEquals(before, LauncherSite.crashReports().size());
    }
}
