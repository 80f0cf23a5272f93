/*
 * Part of the device stand-in: Robolectric's own TabHost shadow only records tabs (it neither shows
 * a tab's indicator in the TabWidget nor starts an intent tab's activity). Listed under shadows=,
 * this one takes its place and lets TabHost and TabSpec run their real code, as on the box.
 */
package com.sydevan.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.view.ViewParent;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLinearLayout;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** The tab spec runs its real code too. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }

    /**
     * The box's TabWidget: a tab is selected when its title takes the focus (D-pad up and down on
     * the titles), where this SDK selects a tab on a click only.
     */
    @Implements(TabWidget.class)
    public static class ShadowFocusTabWidget extends ShadowLinearLayout {
        @RealObject
        private TabWidget widget;

        @Implementation
        protected void addView(View child) {
            reflector(TabWidgetReflector.class, widget).addView(child);
            child.setOnFocusChangeListener(widget);
        }

        @Implementation
        protected void onFocusChange(View v, boolean hasFocus) {
            ViewParent host = widget.getParent();
            while (host != null && !(host instanceof TabHost)) {
                host = host.getParent();
            }
            for (int i = 0; hasFocus && host != null && i < widget.getTabCount(); i++) {
                if (widget.getChildTabViewAt(i) == v) {
                    ((TabHost) host).setCurrentTab(i);
                }
            }
        }
    }

    @ForType(TabWidget.class)
    interface TabWidgetReflector {
        @Direct
        void addView(View child);
    }
}
