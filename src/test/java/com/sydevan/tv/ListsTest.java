package com.sydevan.tv;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.tv.activity.HomeActivity;
import com.sydevan.tv.activity.ProgramTabActivity;
import com.sydevan.tv.activity.ServiceActivity;
import com.sydevan.tv.utils.Toolkit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(DeviceTestRunner.class)
public class ListsTest {
    @Before
    public void fresh() {
        Toolkit.saveCurrVersion(RuntimeEnvironment.getApplication());
    }

    @Test
    public void explore() {
        Device d = Device.launch();
        d.waitFor(HomeActivity.class);
        d.foreground().findViewById(R.id.home_service).performClick();
        d.settle();
        d.waitFor(ServiceActivity.class);
        System.out.println(d.report());
        d.screenshot("service");
        d.key("DPAD_DOWN"); System.out.println(d.report());
        d.key("DPAD_DOWN"); System.out.println(d.report());
        d.key("DPAD_DOWN"); System.out.println(d.report());
        d.key("BACK");
        d.waitFor(HomeActivity.class);
        d.foreground().findViewById(R.id.home_collection).performClick();
        d.settle();
        d.waitFor(ProgramTabActivity.class);
        System.out.println(d.report());
        d.key("DPAD_DOWN"); System.out.println(d.report());
        d.key("DPAD_DOWN"); System.out.println(d.report());
    }
}
