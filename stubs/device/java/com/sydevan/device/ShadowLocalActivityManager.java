/*
 * Part of the device stand-in: the box's LocalActivityManager, which runs the activities of an
 * ActivityGroup's intent tabs inside the group (Robolectric's ActivityThread can't launch them). It
 * creates each embedded activity with the group as its parent, hands its window to the tab, and
 * moves the embedded activities along with the group (resume, pause, stop, destroy). With
 * ShadowRealTabHost, listed under shadows= in robolectric.properties.
 */
package com.sydevan.device;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    private static final int CREATED = 1, RESUMED = 2, PAUSED = 3, STOPPED = 4, DESTROYED = 5;

    private Activity parent;
    private final Map<String, ActivityController<? extends Activity>> embedded = new LinkedHashMap<String, ActivityController<? extends Activity>>();
    private final Map<String, Integer> states = new LinkedHashMap<String, Integer>();
    private String currentId;
    private int groupState;

    @Implementation
    protected void __constructor__(Activity parent, boolean singleMode) {
        this.parent = parent;
    }

    /**
     * The saved Bundle is ignored in this stub, whereas the real manager reads each embedded
     * activity's saved state from it so that the activities can be restored; nothing is restored
     * here.
     */
    @Implementation
    protected void dispatchCreate(Bundle state) {
        groupState = CREATED;
    }

    /** Starts (or brings back) the activity of this id; the resumed one is the current one. */
    @Implementation
    @SuppressWarnings("unchecked")
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> controller = embedded.get(id);
        if (controller != null && !intent.filterEquals(controller.get().getIntent())) {
            destroyActivity(id, true);
            controller = null;
        }
        if (currentId != null && !currentId.equals(id) && groupState == RESUMED) {
            move(currentId, PAUSED);
        }
        if (controller == null) {
            Class<? extends Activity> type;
            try {
                type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName(), true,
                        parent.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            controller = Robolectric.buildActivity(type, intent);
            Shadows.shadowOf(controller.get()).setParent(parent);
            controller.create().start().postCreate(null);
            embedded.put(id, controller);
            states.put(id, CREATED);
        }
        currentId = id;
        move(id, groupState == RESUMED ? RESUMED : CREATED);
        return controller.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : embedded.get(currentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = embedded.get(id);
        return controller == null ? null : controller.get();
    }

    /**
     * The finish flag is ignored in this stub and the activity is always taken down through its
     * controller, whereas the real manager passes the flag on so that the activity is marked as
     * finishing.
     */
    @Implementation
    protected Window destroyActivity(String id, boolean finish) {
        ActivityController<? extends Activity> controller = embedded.remove(id);
        if (controller == null) {
            return null;
        }
        move(controller, states.remove(id), DESTROYED);
        if (id.equals(currentId)) {
            currentId = null;
        }
        return controller.get().getWindow();
    }

    @Implementation
    protected void removeAllActivities() {
        for (String id : new ArrayList<String>(embedded.keySet())) {
            destroyActivity(id, true);
        }
    }

    /**
     * This stub always returns null, whereas the real manager returns a Bundle holding each
     * embedded activity's saved state once any activity is embedded.
     */
    @Implementation
    protected Bundle saveInstanceState() {
        return null;
    }

    @Implementation
    protected void dispatchResume() {
        groupState = RESUMED;
        if (currentId != null) {
            move(currentId, RESUMED);
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        groupState = PAUSED;
        for (String id : ids()) {
            move(id, PAUSED);
        }
    }

    @Implementation
    protected void dispatchStop() {
        groupState = STOPPED;
        for (String id : ids()) {
            move(id, STOPPED);
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        groupState = DESTROYED;
        removeAllActivities();
    }

    private List<String> ids() {
        return new ArrayList<String>(embedded.keySet());
    }

    private void move(String id, int to) {
        states.put(id, move(embedded.get(id), states.get(id), to));
    }

    /** Takes an embedded activity from one state to another the way the activity thread does. */
    private static int move(ActivityController<? extends Activity> c, int from, int to) {
        if (from == to) {
            return to;
        }
        if (to == RESUMED) {
            if (from == STOPPED) {
                c.restart();
            }
            c.resume();
        } else if (to == PAUSED && from == RESUMED) {
            c.pause();
        } else if (to == STOPPED) {
            if (from == RESUMED) {
                c.pause();
            }
            if (from != STOPPED) {
                c.stop();
            }
        } else if (to == DESTROYED) {
            if (from == RESUMED) {
                c.pause();
            }
            if (from == RESUMED || from == PAUSED || from == CREATED) {
                c.stop();
            }
            c.destroy();
        } else {
            return from;
        }
        return to;
    }
}
