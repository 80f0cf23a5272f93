/*
 * The start of the app on the device stand-in (see README): boots the box, starts the app from its
 * launcher entry, the HOME intent or a given intent or broadcast, replays a key script and after each
 * step prints the screen and saves a screenshot. Options (system properties):
 *   start   launcher (default) | home | activity:<class> | action:<action> | broadcast:<action>
 *   extras  key=value pairs separated by ';' for the intent (values that are whole numbers go as int,
 *           a list [a|b|…] as a string array; data=<uri> is the intent's data, e.g. package:com.sydevan.tv)
 *   network wifi:<SSID> | none (Device)
 *   script  steps separated by ',' or a file with one step a line: a key name (DPAD_LEFT, OK, BACK,
 *           MENU, 0-9 …), text:<chars>, wait:<ms>, shot:<name>; the gateway's content push
 *           content:<id>=<type>;…, epgversion:<version>, sms (types the last SMS code), pin:<digits>;
 *           broadcast:<action>;key=value… and action:<action>;key=value… (another app's broadcast or
 *           start now, extras as above), relaunch (the app again from its launcher entry, data kept),
 *           network:wifi:<SSID> | network:none (the network changes now)
 */
package com.sydevan.device;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydevan.device.gateway.BootMessages;
import com.sydevan.device.site.BankSite;
import com.sydevan.device.site.BootSite;
import com.sydevan.tv.thread.EPGVersionThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
            } else if (step.startsWith("content:")) {
                BootMessages.pushContentUpdates(step.substring(8));
                device.settle();
            } else if (step.startsWith("epgversion:")) {
                BootSite.setMediaVersion(step.substring(11));
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread instanceof EPGVersionThread) {
                        thread.interrupt(); // the version watch's ten-minute wait is over
                    }
                }
                device.settle(2000);
            } else if (step.equals("sms")) {
                device.type(BankSite.lastSmsCode());
            } else if (step.startsWith("pin:")) {
                for (char digit : step.substring(4).toCharArray()) {
                    List<View> roots = device.roots();
                    imageKey(roots.get(roots.size() - 1), "key" + digit).requestFocus();
                    device.key("OK");
                }
            } else if (step.startsWith("broadcast:")) {
                String[] parts = step.substring(10).split(";", 2);
                device.broadcast(extras(new Intent(parts[0]), parts.length > 1 ? parts[1] : ""));
            } else if (step.startsWith("action:")) {
                String[] parts = step.substring(7).split(";", 2);
                Intent intent = extras(new Intent(parts[0]), parts.length > 1 ? parts[1] : "");
                RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                device.settle();
            } else if (step.startsWith("network:")) {
                device.network(step.substring(8)).settle();
            } else if (step.equals("relaunch")) {
                device.relaunch();
            } else if (step.startsWith("shot:")) {
                device.screenshot(step.substring(5));
                continue;
            } else {
                device.key(step);
            }
            show(device, step.replaceAll("[^A-Za-z0-9_]", "_"));
        }
    }

    /** The on-screen key showing this image (a shuffled PIN pad's digit), or null. */
    private static View imageKey(View view, String image) {
        int resource = view instanceof ImageView ? (Integer) ReflectionHelpers.getField(view, "mResource") : 0;
        if (resource != 0 && view.getResources().getResourceEntryName(resource).equals(image)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View key = imageKey(((ViewGroup) view).getChildAt(i), image);
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    private static void show(Device device, String step) {
        System.out.println("== " + step);
        System.out.print(device.report());
        System.out.println("screenshot: " + device.screenshot(step).getPath());
    }

    private static Intent extras(Intent intent) {
        return extras(intent, System.getProperty("extras", ""));
    }

    private static Intent extras(Intent intent, String extras) {
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.equals("data")) {
                intent.setData(Uri.parse(value));
            } else if (value.startsWith("[") && value.endsWith("]")) {
                intent.putExtra(key, value.substring(1, value.length() - 1).split("\\|"));
            } else if (value.matches("-?\\d{1,9}")) {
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
