/*
 * Stand-in for the set-top box itself: under Robolectric it starts the app the way the box does and
 * plays the activity manager. It creates each activity the app starts (keeping a back stack), hands
 * results back, finishes and resumes, starts the services the app starts, delivers broadcasts, replays
 * remote-control keys and typed text, and reports the screen: foreground activity, dialogs, popups,
 * focused view, visible texts, the latest toast and a PNG screenshot. Device options (system
 * properties): device.product, device.brand, device.model (the Build fields mediaPlayer/Product checks);
 * network: wifi:<SSID> (a Wi-Fi connection) or none (no network at all). As the window manager, it
 * gives the front window the focus; Process.killProcess of the app's own pid ends the app.
 */
package com.sydevan.device;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the system around the app under Robolectric. Each factory method builds a Device, which
 * applies the Build fields and network given as system properties, starts the given intent and
 * then settles. Every public action ends in settle, which repeats step until the screen's
 * signature stays the same for 600 ms. Each step runs the main looper, ends the app if it killed
 * its own process, opens queued activity starts, ends finished activities, runs queued services
 * and moves window focus, letting 50 ms of both real and emulated time pass. The back stack,
 * request codes and services live in this object, and building a new Device ends the activities of
 * the previous one.
 */
public final class Device {

    private static final long STEP_MS = 50;
    private static final long QUIET_MS = 600;
    private static final long SETTLE_MAX_MS = 4000;
    private static final long WAIT_MS = 20000;

    private final Application app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private final List<Intent> outside = new ArrayList<Intent>();
    private View focusedWindow;
    private int screenshots;
    private static Device last;

    private Device() {
        app = RuntimeEnvironment.getApplication();
        // each start boots the box anew: what an earlier start left running (its activities' timers) ends
        if (last != null) {
            last.endActivities();
        }
        last = this;
        // a box is driven by its remote control: no touch mode, so focus moves with the keys
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
        String product = System.getProperty("device.product");
        if (product != null) {
            ShadowBuild.setProduct(product);
        }
        String brand = System.getProperty("device.brand");
        if (brand != null) {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
        String model = System.getProperty("device.model");
        if (model != null) {
            ShadowBuild.setModel(model);
        }
        String network = System.getProperty("network");
        if (network != null) {
            network(network);
        }
        Servers.start();
        Media.register();
    }

    /** The box starts the app from its launcher entry (MAIN/LAUNCHER). */
    public static Device launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return start(intent);
    }

    /** The box shows its home screen (MAIN/HOME). */
    public static Device home() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        return start(intent);
    }

    /** Starts the activity an intent names or resolves to, as another app or the system would. */
    public static Device start(Intent intent) {
        Device device = new Device();
        intent.setPackage(device.app.getPackageName());
        device.open(intent, -1);
        device.settle();
        return device;
    }

    /** A device with no activity yet, for broadcasts and services the system starts. */
    public static Device idle() {
        Device device = new Device();
        device.settle();
        return device;
    }

    /** Sends a broadcast as the system or another app does, and lets the app react. */
    public Device broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric registers the manifest's receivers by their actions only: one with data reaches them here
        if (intent.getData() != null) {
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    ((BroadcastReceiver) Class.forName(info.activityInfo.name, true, app.getClassLoader()).newInstance()).onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        settle();
        return this;
    }

    /** The user starts the app again from its launcher entry; one still running ends first. Its data stay. */
    public Device relaunch() {
        endApp();
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), -1);
        settle();
        return this;
    }

    /**
     * The box's network: wifi:<SSID> (connected to that Wi-Fi network) or none (no network at all); the
     * change is broadcast (CONNECTIVITY_ACTION) as on the box.
     */
    public Device network(String state) {
        boolean wifi = state.startsWith("wifi:");
        if (!wifi && !state.equals("none")) {
            throw new IllegalArgumentException("network=" + state);
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi ? info : null);
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        WifiManager manager = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        manager.setWifiEnabled(wifi);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        if (wifi) {
            Shadows.shadowOf(connection).setSSID(state.substring("wifi:".length()));
            Shadows.shadowOf(connection).setRssi(-50);
        }
        Shadows.shadowOf(manager).setConnectionInfo(connection);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        return this;
    }

    // ---------------------------------------------------------------- keys

    /** Presses one remote-control key by name (DPAD_LEFT, OK, BACK, MENU, 0-9, …) and settles. */
    public Device key(String name) {
        int code = keyCode(name);
        press(code);
        settle();
        return this;
    }

    /** Types text, one key per character, and settles. */
    public Device type(String text) {
        // Characters with no key code of their own are skipped, and no shift state is sent, so a
        // letter typed in upper case arrives as its lower-case key. Real typing on Android would
        // deliver the shifted character.
        for (char c : text.toCharArray()) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c));
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                continue;
            }
            press(code);
            step();
        }
        settle();
        return this;
    }

    static int keyCode(String name) {
        String n = name.toUpperCase();
        if (n.equals("OK") || n.equals("CENTER")) {
            return KeyEvent.KEYCODE_DPAD_CENTER;
        }
        if (n.length() == 1 || n.matches("[A-Z_0-9]+") && !n.startsWith("KEYCODE_")) {
            n = "KEYCODE_" + n;
        }
        int code = KeyEvent.keyCodeFromString(n);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key " + name);
        }
        return code;
    }

    private void press(int code) {
        dispatch(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idleMain();
        dispatch(new KeyEvent(KeyEvent.ACTION_UP, code));
        idleMain();
    }

    /** Delivers a key to the top focusable window; unhandled arrows move focus as the system does. */
    private void dispatch(KeyEvent event) {
        View root = topRoot();
        if (root == null) {
            return;
        }
        boolean handled = root.dispatchKeyEvent(event);
        if (handled || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            default: return;
        }
        View focused = root.findFocus();
        View next = focused != null ? focused.focusSearch(direction) : null;
        if (next == null && focused == null && root instanceof ViewGroup) {
            ((ViewGroup) root).requestFocus(direction);
            return;
        }
        if (next != null) {
            next.requestFocus(direction);
        }
    }

    // ---------------------------------------------------------------- the activity manager

    /** Runs the main looper in step with real time, acting on starts and finishes, until quiet. */
    public Device settle() {
        long start = System.currentTimeMillis();
        long quietSince = start;
        String last = signature();
        while (System.currentTimeMillis() - start < SETTLE_MAX_MS) {
            boolean acted = step();
            String now = signature();
            if (acted || !now.equals(last)) {
                quietSince = System.currentTimeMillis();
                last = now;
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MS) {
                break;
            }
        }
        if (Boolean.getBoolean("device.debug")) {
            System.out.println("[device] settled in " + (System.currentTimeMillis() - start) + " ms: " + last);
        }
        return this;
    }

    /** Settles for at least the given time (timers of the app run meanwhile). */
    public Device settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
        return settle();
    }

    /** Waits until an activity of this class is in front; fails after a timeout. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> type) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            Activity front = foreground();
            if (type.isInstance(front)) {
                settle();
                return (T) foreground();
            }
            step();
        }
        throw new AssertionError("waited for " + type.getSimpleName() + ", but in front: " + describe(foreground()) + "\n" + report());
    }

    /**
     * Unlike a box, where the clock and the app's worker threads run together, each step sleeps 50
     * ms of real time so that background threads can progress, and then moves Robolectric's clock
     * by the same 50 ms.
     */
    private boolean step() {
        idleMain();
        boolean acted = handleKill();
        acted |= handleStarts();
        acted |= handleFinishes();
        acted |= handleServices();
        focusWindow();
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(STEP_MS));
        idleMain();
        return acted;
    }

    /**
     * Runs the main looper's due tasks. A task that posts itself again at once (a fling, an
     * animation) moves the clock on by a frame every few hundred runs, as time passes on a box.
     */
    private void idleMain() {
        ShadowPausedLooper looper = (ShadowPausedLooper) Shadows.shadowOf(Looper.getMainLooper());
        long instant = SystemClock.uptimeMillis();
        int runs = 0;
        for (int i = 0; i < 100000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            long now = SystemClock.uptimeMillis();
            if (now != instant) {
                instant = now;
                runs = 0;
            } else if (++runs > 200) {
                // A task that keeps reposting itself without the emulated clock moving would loop
                // forever under the paused looper. After more than 200 runs at one instant, the
                // clock is moved on by 16 ms, roughly one frame, something a real clock does by
                // itself.
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                instant = SystemClock.uptimeMillis();
                runs = 0;
            }
        }
    }

    /** As the window manager does, tells the window now in front that it has the focus, and the one before that it lost it. */
    private void focusWindow() {
        View top = topRoot();
        if (top == focusedWindow) {
            return;
        }
        if (focusedWindow != null && focusedWindow.getViewRootImpl() != null) {
            focusedWindow.getViewRootImpl().windowFocusChanged(false);
        }
        focusedWindow = top;
        if (top != null && top.getViewRootImpl() != null) {
            top.getViewRootImpl().windowFocusChanged(true);
        }
        idleMain();
    }

    /** Process.killProcess of the app's own pid (Toolkit.exitApp): as on the box, the app ends. */
    private boolean handleKill() {
        if (!ShadowProcess.wasKilled(Process.myPid())) {
            return false;
        }
        ShadowProcess.clearKilledProcesses();
        System.out.println("[device] the app's process was killed");
        // Unlike a real process kill, the JVM keeps running, so static fields and the Application
        // object survive into a later relaunch. Only activities, services and windows are torn
        // down.
        endApp();
        return true;
    }

    private void endActivities() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
            top.get().finish();
            end(top);
        }
    }

    /** The app's process ends: its activities, services and windows go. */
    private void endApp() {
        endActivities();
        requestCodes.clear();
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        for (Dialog dialog : dialogs()) {
            dialog.dismiss();
        }
        Object global = windowManagerGlobal();
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        for (int i = views.size() - 1; i >= 0; i--) {
            if (params.get(i).type != WindowManager.LayoutParams.TYPE_TOAST) {
                closeWindow(global, views.get(i));
            }
        }
    }

    private boolean handleStarts() {
        boolean acted = false;
        ShadowActivity.IntentForResult started;
        while ((started = Shadows.shadowOf(app).getNextStartedActivityForResult()) != null) {
            open(started.intent, started.requestCode);
            acted = true;
        }
        return acted;
    }

    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> type = resolve(intent);
        // An intent that resolves to nothing in the app's own package is only recorded in outside
        // and never started. Android would start the other app's activity, or throw
        // ActivityNotFoundException when nothing resolves.
        if (type == null) {
            outside.add(intent);
            System.out.println("[device] outside the app: " + intent);
            return;
        }
        ActivityInfo info = activityInfo(type);
        // Only singleTask and singleTop are honoured, on one shared stack. A singleInstance
        // activity is treated as standard here, whereas Android gives it a task of its own.
        boolean singleTask = info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean singleTop = info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        int existing = indexOf(type);
        if (existing >= 0 && (clearTop || singleTop && existing == stack.size() - 1)) {
            while (stack.size() - 1 > existing) {
                ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
                top.get().finish();
                end(top);
            }
            ActivityController<? extends Activity> target = stack.get(existing);
            if (singleTask || singleTop) {
                target.newIntent(intent);
                resumeTop();
                return;
            }
            stack.remove(existing);
            end(target);
        }
        Activity caller = foreground();
        System.out.println("[device] starts " + type.getSimpleName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        if (requestCode >= 0 && caller != null) {
            requestCodes.put(controller.get(), requestCode);
        }
        controller.setup();
        // The activity below is paused and stopped only after the new activity has been created,
        // started and resumed. On Android it is paused before the new one resumes, and an activity
        // under a translucent one is not stopped, while here it always is.
        if (caller != null && stack.size() > 1) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 2);
            if (!below.get().isFinishing()) {
                below.pause().stop();
            }
        }
    }

    /** As on the box, an embedded activity that finishes asks its group to finish (finishFromChild). */
    private static void finishFromChildren(Activity group) {
        Activity child = group instanceof ActivityGroup
                ? ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity() : null;
        if (child != null) {
            finishFromChildren(child);
            if (child.isFinishing() && !group.isFinishing()) {
                group.finishFromChild(child);
            }
        }
    }

    private boolean handleFinishes() {
        boolean acted = false;
        for (ActivityController<? extends Activity> controller : stack) {
            finishFromChildren(controller.get());
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            end(controller);
            Integer requestCode = requestCodes.remove(activity);
            // The result goes to whichever activity sits directly below the finished one, not
            // necessarily the one that started it. A finished bottom activity (index 0) delivers
            // no result.
            if (requestCode != null && i > 0) {
                Activity caller = stack.get(i - 1).get();
                ShadowActivity shadow = Shadows.shadowOf(activity);
                Intent data = shadow.getResultIntent();
                Intent request = new Intent(activity.getIntent());
                Shadows.shadowOf(caller).receiveResult(request, shadow.getResultCode(), data);
            }
            if (wasTop) {
                resumeTop();
            }
            acted = true;
        }
        return acted;
    }

    private void end(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        if (!activity.isDestroyed()) {
            try {
                // An exception thrown while pausing, stopping or destroying is printed and
                // swallowed, whereas on Android an uncaught exception in these callbacks crashes
                // the app.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("[device] " + activity.getClass().getSimpleName() + " ended with " + e);
            }
        }
        // the box closes the windows of a destroyed activity: its own, its dialogs' and its popups'
        View decor = activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
        Object token = ReflectionHelpers.getField(activity, "mToken");
        Object windowToken = decor == null ? null : decor.getWindowToken();
        Object global = windowManagerGlobal();
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        for (int i = views.size() - 1; i >= 0; i--) {
            Object owner = params.get(i).token;
            if (views.get(i) == decor || (owner != null && (owner == token || owner == windowToken))) {
                closeWindow(global, views.get(i));
            }
        }
    }

    /** The process's window list (WindowManagerGlobal): its mViews and their mParams, live. */
    private static Object windowManagerGlobal() {
        return ReflectionHelpers.callStaticMethod(classForName("android.view.WindowManagerGlobal"), "getInstance");
    }

    /** Closes one window at once, as the window manager does. */
    private static void closeWindow(Object global, View view) {
        ReflectionHelpers.callInstanceMethod(global, "removeView", ReflectionHelpers.ClassParameter.from(View.class, view),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    private void resumeTop() {
        if (stack.isEmpty()) {
            return;
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        Activity activity = top.get();
        if ((Boolean) ReflectionHelpers.getField(activity, "mStopped")) {
            top.restart().resume();
        } else if (!isResumed(activity)) {
            top.resume();
        }
    }

    private static boolean isResumed(Activity activity) {
        return ReflectionHelpers.getField(activity, "mResumed");
    }

    private boolean handleServices() {
        boolean acted = false;
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            acted = true;
            Class<? extends Service> type = resolveService(intent);
            if (type == null) {
                outside.add(intent);
                continue;
            }
            ServiceController<? extends Service> controller = services.get(type.getName());
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                services.put(type.getName(), controller);
            }
            // The start id passed is the number of running services, so it can repeat across
            // starts of the same service. Android gives each start of a service a new, increasing
            // id.
            controller.withIntent(intent).startCommand(0, services.size());
        }
        while ((intent = Shadows.shadowOf(app).getNextStoppedService()) != null) {
            acted = true;
            Class<? extends Service> type = resolveService(intent);
            // A stopped service is destroyed at once, with no regard to bindings. On Android a
            // service still bound with BIND_AUTO_CREATE stays alive after stopService.
            ServiceController<? extends Service> controller = type == null ? null : services.remove(type.getName());
            if (controller != null) {
                controller.destroy();
            }
        }
        for (Map.Entry<String, ServiceController<? extends Service>> entry : new ArrayList<Map.Entry<String, ServiceController<? extends Service>>>(services.entrySet())) {
            if (Shadows.shadowOf(entry.getValue().get()).isStoppedBySelf()) {
                services.remove(entry.getKey());
                entry.getValue().destroy();
                acted = true;
            }
        }
        return acted;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // Only activities of the app's own package are resolved, so an implicit intent that
            // another app's activity would answer is left to open, which records it in outside.
            if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        if (!app.getPackageName().equals(component.getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName(), false, app.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Service> resolveService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || info.serviceInfo == null) {
                return null;
            }
            component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        try {
            return (Class<? extends Service>) Class.forName(component.getClassName(), false, app.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private ActivityInfo activityInfo(Class<?> type) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private int indexOf(Class<?> type) {
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == type) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- what the screen shows

    /** The activity in front, or null when the app has none. */
    public Activity foreground() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The activities of the back stack, bottom first. */
    public List<Activity> activities() {
        List<Activity> list = new ArrayList<Activity>();
        for (ActivityController<? extends Activity> controller : stack) {
            list.add(controller.get());
        }
        return list;
    }

    /** Intents the app sent to other apps (installer, settings, …). */
    public List<Intent> outsideIntents() {
        return outside;
    }

    /** The dialogs showing now (a destroyed activity's dialogs have lost their window). */
    public List<Dialog> dialogs() {
        List<Dialog> list = new ArrayList<Dialog>();
        Object global = windowManagerGlobal();
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && views.contains(dialog.getWindow().peekDecorView())) {
                list.add(dialog);
            }
        }
        return list;
    }

    /** The text of the latest toast (from its own view when it has one), or null. */
    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        if (toast.getView() != null) {
            List<String> texts = new ArrayList<String>();
            collectTexts(toast.getView(), texts, false);
            return String.join(" ", texts);
        }
        return text;
    }

    /** The focused view of the top window, or null. */
    public View focused() {
        View root = topRoot();
        return root == null ? null : root.findFocus();
    }

    /** Every text shown now in every visible window, in window order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (View root : roots()) {
            collectTexts(root, texts, true);
        }
        return texts;
    }

    /** Whether some visible window shows this text (contained in a shown TextView). */
    public boolean shows(String text) {
        for (String shown : texts()) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collectTexts(View view, List<String> texts, boolean shownOnly) {
        if (shownOnly && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            texts.addAll(ShadowPageWebView.texts((WebView) view));
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts, shownOnly);
            }
        }
    }

    /** The visible root views of all windows, bottom first (activities, dialogs, popups). */
    public List<View> roots() {
        List<View> list = new ArrayList<View>();
        Object global = windowManagerGlobal();
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        List<View> behind = new ArrayList<View>();
        Activity front = foreground();
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() != front && controller.get().getWindow() != null) {
                behind.add(controller.get().getWindow().peekDecorView());
            }
        }
        for (int i : windowOrder(views, params)) {
            View view = views.get(i);
            // Windows of activities below the front one are left out even when they are still
            // attached. On Android they would stay visible behind a translucent front activity.
            if (view.getVisibility() != View.VISIBLE || !view.isAttachedToWindow() || behind.contains(view)) {
                continue;
            }
            if (i < params.size() && params.get(i).type == WindowManager.LayoutParams.TYPE_TOAST) {
                continue;
            }
            list.add(view);
        }
        return list;
    }

    private View topRoot() {
        Object global = windowManagerGlobal();
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        List<Integer> order = windowOrder(views, params);
        for (int k = order.size() - 1; k >= 0; k--) {
            int i = order.get(k);
            View view = views.get(i);
            WindowManager.LayoutParams p = i < params.size() ? params.get(i) : null;
            if (view.getVisibility() != View.VISIBLE || p == null || p.type == WindowManager.LayoutParams.TYPE_TOAST
                    || (p.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                continue;
            }
            return view;
        }
        return null;
    }

    /** The windows' indices bottom first, as the box stacks them: an activity's own window below the dialogs it already has. */
    private List<Integer> windowOrder(List<View> views, List<WindowManager.LayoutParams> params) {
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < views.size(); i++) {
            int at = order.size();
            WindowManager.LayoutParams p = i < params.size() ? params.get(i) : null;
            // Worked order: with views [activity A window, dialog D of A, activity B window], D's
            // token is A's, so D stays above A. A base application window is placed below the
            // lowest earlier window whose token belongs to it or to its embedded activities.
            if (p != null && p.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && p.token != null) {
                List<Object> tokens = tokens(p.token);
                for (int j = order.size() - 1; j >= 0; j--) {
                    if (tokens.contains(params.get(order.get(j)).token)) {
                        at = j;
                    }
                }
            }
            order.add(at, i);
        }
        return order;
    }

    /** An activity's window token and those of the activities embedded in it, whose dialogs are its own. */
    private List<Object> tokens(Object token) {
        List<Object> tokens = new ArrayList<Object>();
        tokens.add(token);
        for (ActivityController<? extends Activity> controller : stack) {
            Activity activity = controller.get();
            while (ReflectionHelpers.getField(controller.get(), "mToken") == token && activity instanceof ActivityGroup
                    && (activity = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity()) != null) {
                tokens.add(ReflectionHelpers.getField(activity, "mToken"));
            }
        }
        return tokens;
    }

    private static Class<?> classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private String signature() {
        Activity front = foreground();
        return describe(front) + "|" + stack.size() + "|" + dialogs().size() + "|" + roots().size() + "|" + toast();
    }

    private static String describe(Activity activity) {
        return activity == null ? "(none)" : activity.getClass().getName();
    }

    /** A printable account of the screen now. */
    public String report() {
        StringBuilder out = new StringBuilder();
        out.append("foreground: ").append(describe(foreground())).append('\n');
        List<String> names = new ArrayList<String>();
        for (Activity activity : activities()) {
            names.add(activity.getClass().getSimpleName());
        }
        out.append("back stack: ").append(names).append('\n');
        for (Dialog dialog : dialogs()) {
            out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
        }
        List<View> roots = roots();
        for (View root : roots) {
            String name = root.getClass().getName();
            if (name.contains("PopupDecorView") || name.contains("PopupWindow")) {
                out.append("popup: ").append(name).append('\n');
            }
        }
        View focused = focused();
        out.append("focused: ").append(focused == null ? "(none)" : viewName(focused)).append('\n');
        out.append("texts: ").append(texts()).append('\n');
        out.append("toast: ").append(toast()).append('\n');
        if (!outside.isEmpty()) {
            out.append("sent outside: ").append(outside.get(outside.size() - 1)).append('\n');
        }
        return out.toString();
    }

    private String viewName(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = app.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }

    private static int windowSpec(int size, boolean fill, int screen) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT || fill) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        }
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
    }

    /** Saves a PNG of the screen (every visible window) under target/device/ and returns it. */
    public File screenshot(String name) {
        File dir = new File(System.getProperty("device.out", "target/device"));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screenshots, name));
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Object global = windowManagerGlobal();
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        Rect screen = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        for (int i : windowOrder(views, params)) {
            View view = views.get(i);
            if (view.getVisibility() != View.VISIBLE || i >= params.size()) {
                continue;
            }
            WindowManager.LayoutParams p = params.get(i);
            int gravity = p.gravity == 0 ? Gravity.TOP | Gravity.LEFT : p.gravity;
            View drawn = view;
            Rect before = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            if (view.getWidth() == 0) {
                // a window the view root has not laid out: measured and laid out for the drawing
                view.measure(windowSpec(p.width, (gravity & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL, screen.width()),
                        windowSpec(p.height, (gravity & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL, screen.height()));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Rect frame = new Rect();
            Gravity.apply(gravity, view.getWidth(), view.getHeight(), screen, p.x, p.y, frame);
            // Gravity.applyDisplay clamps the computed frame to the screen rectangle. A window at
            // x=1200 with width 200 on a 1280-pixel screen is shifted back to 1080.
            Gravity.applyDisplay(gravity, screen, frame);   // the window manager keeps a window on the screen
            if (view.getViewRootImpl() != null && !frame.equals(ReflectionHelpers.getField(view.getViewRootImpl(), "mWinFrame"))
                    && view.findViewById(android.R.id.content) != null) {
                // Robolectric left it off the screen, its content inset away by bars a box has not: the
                // content is laid out at the size the box gives the window, for the drawing
                drawn = view.findViewById(android.R.id.content);
                before.set(drawn.getLeft(), drawn.getTop(), drawn.getRight(), drawn.getBottom());
                drawn.measure(View.MeasureSpec.makeMeasureSpec(frame.width(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(frame.height(), View.MeasureSpec.EXACTLY));
                drawn.layout(0, 0, frame.width(), frame.height());
            }
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim is drawn over everything painted so far, at alpha 255 times dimAmount.
                // For example, a dimAmount of 0.6 gives alpha 153.
                canvas.drawColor(Color.argb((int) (255 * p.dimAmount), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            drawn.draw(canvas);
            canvas.restore();
            if (drawn.getWidth() != before.width() || drawn.getHeight() != before.height()) {
                // then laid out again as the view root had it
                drawn.measure(View.MeasureSpec.makeMeasureSpec(before.width(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(before.height(), View.MeasureSpec.EXACTLY));
                drawn.layout(before.left, before.top, before.right, before.bottom);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            System.out.println("[device] no screenshot: " + e);
        }
        return file;
    }
}
