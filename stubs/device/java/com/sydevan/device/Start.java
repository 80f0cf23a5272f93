/*
 * The start of the app on the device stand-in (see README): boots the box, starts the app from its
 * launcher entry, the HOME intent or a given intent or broadcast, replays a key script and after each
 * step prints the screen and saves a screenshot. Options (system properties):
 *   start   launcher (default) | home | activity:<class> | action:<action> | broadcast:<action>
 *   extras  key=value pairs separated by ';' for the intent (values that are whole numbers go as int)
 *   script  steps separated by ',' or a file with one step a line: a key name (DPAD_LEFT, OK, BACK,
 *           MENU, 0-9 …), text:<chars>, wait:<ms>, shot:<name>
 */
package com.sydevan.device;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(DeviceTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String start = System.getProperty("start", "launcher");
        Device device;
        if (start.equals("launcher")) {
            device = Device.launch();
        } else if (start.equals("home")) {
            device = Device.home();
        } else if (start.startsWith("activity:")) {
            Intent intent = new Intent();
            intent.setClassName("com.sydevan.tv", start.substring("activity:".length()));
            device = Device.start(extras(intent));
        } else if (start.startsWith("action:")) {
            device = Device.start(extras(new Intent(start.substring("action:".length()))));
        } else if (start.startsWith("broadcast:")) {
            device = Device.idle();
            device.broadcast(extras(new Intent(start.substring("broadcast:".length()))));
        } else {
            throw new IllegalArgumentException("start=" + start);
        }
        show(device, "start");
        for (String step : steps()) {
            if (step.startsWith("text:")) {
                device.type(step.substring(5));
            } else if (step.startsWith("wait:")) {
                device.settle(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("shot:")) {
                device.screenshot(step.substring(5));
                continue;
            } else {
                device.key(step);
            }
            show(device, step.replaceAll("[^A-Za-z0-9_]", "_"));
        }
    }

    private static void show(Device device, String step) {
        System.out.println("== " + step);
        System.out.print(device.report());
        System.out.println("screenshot: " + device.screenshot(step).getPath());
    }

    private static Intent extras(Intent intent) {
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    private static List<String> steps() throws Exception {
        String script = System.getProperty("script", "");
        List<String> steps = new ArrayList<String>();
        File file = new File(script);
        List<String> raw = new ArrayList<String>();
        if (!script.isEmpty() && file.isFile()) {
            raw.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        } else {
            for (String step : script.split(",")) {
                raw.add(step);
            }
        }
        for (String step : raw) {
            if (!step.trim().isEmpty() && !step.trim().startsWith("#")) {
                steps.add(step.trim());
            }
        }
        return steps;
    }
}
