/*
 * Part of the device stand-in: Robolectric's own TabHost shadow only records tabs (it neither shows
 * a tab's indicator in the TabWidget nor starts an intent tab's activity). Listed under shadows=,
 * this one takes its place and lets TabHost and TabSpec run their real code, as on the box.
 */
package com.sydevan.device;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** The tab spec runs its real code too. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
