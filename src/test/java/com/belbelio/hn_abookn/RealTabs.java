/*
 * Robolectric shadows for tab screens. Three of them add no behaviour, so TabActivity, TabHost and
 * TabSpec run their own framework code, while TabContents replaces the behaviour of
 * LocalActivityManager. TabContents keeps one ActivityController per tab id, remembers which tab
 * is current and whether the host is resumed, and drives each tab activity through create, start,
 * resume, pause and destroy as the host's dispatch calls arrive. startActivity returns the tab
 * activity's Window for TabHost to show.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tab screens on the phone: TabActivity, TabHost and TabSpec run their own code, and the activity
 * manager of a tab screen starts each tab's content as the system would, its window shown in the tab.
 */
public class RealTabs {
    /**
     * Answers getCurrentActivity through the real activity's LocalActivityManager, so with
     * TabContents registered it yields the activity of the tab being shown.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
        @RealObject TabActivity real;

        @Implementation
        @Override
        protected Activity getCurrentActivity() {
            return real.getLocalActivityManager().getCurrentActivity();
        }
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    /**
     * Also empty, which leaves TabSpec's own code in place.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    @Implements(LocalActivityManager.class)
    public static class TabContents {
        @RealObject LocalActivityManager real;
        /**
         * Maps tab id to controller. Insertion order makes dispatchDestroy tear tabs down in the
         * order they were first started.
         */
        final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
        /**
         * Controller of the tab being shown; null before the first startActivity and after
         * dispatchDestroy.
         */
        ActivityController<? extends Activity> current;
        /**
         * Set by dispatchResume and cleared by dispatchPause; tab activities are resumed or paused
         * only while this is true.
         */
        boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> ctl = started.get(id);
            // Reuse needs both the same id and the intent component's class; a different class
            // under a known id falls through and replaces the map entry. The intent must name a
            // component.
            if (ctl != null && ctl.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                // Switching to another started tab pauses the one shown first; selecting the
                // current tab again changes nothing.
                if (ctl != current) {
                    pauseCurrent();
                    current = ctl;
                    if (resumed) ctl.resume();
                }
                return ctl.get().getWindow();
            }
            pauseCurrent();
            try {
                // A class name that cannot be loaded becomes IllegalStateException; asSubclass
                // rejects a class that is not an Activity.
                ctl = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            started.put(id, ctl);
            current = ctl;
            // Copies the manager's mParent into the new activity so its getParent returns the
            // hosting activity.
            ReflectionHelpers.setField(ctl.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
            ctl.create().start().postCreate(null);
            // If the host is not resumed yet, dispatchResume resumes this activity later.
            if (resumed) ctl.resume().postResume();
            return ctl.get().getWindow();
        }

        void pauseCurrent() {
            if (current != null && resumed) current.pause();
        }

        @Implementation
        protected void dispatchCreate(Bundle state) {}

        @Implementation
        protected Bundle saveInstanceState() {
            return null;
        }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            // The flag is set even with no tab started, so the first startActivity then resumes
            // its activity.
            if (current != null) current.resume().postResume();
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            // Pauses before clearing the flag, since pauseCurrent checks it.
            pauseCurrent();
            resumed = false;
        }

        @Implementation
        protected void dispatchStop() {}

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<? extends Activity> c : started.values()) c.stop().destroy();
            started.clear();
            current = null;
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : current.get();
        }

        /**
         * Searches by identity for the id whose controller is current; null when no tab is
         * current.
         */
        @Implementation
        protected String getCurrentId() {
            for (Map.Entry<String, ActivityController<? extends Activity>> e : started.entrySet())
                if (e.getValue() == current) return e.getKey();
            return null;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> c = started.get(id);
            return c == null ? null : c.get();
        }
    }
}
