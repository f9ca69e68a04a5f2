/*
 * Keeps its own activity stack of Robolectric controllers, because Robolectric only records the
 * intents an activity starts. settle() takes each recorded start and each finish of the top
 * activity and turns them into start() or pop(). It also answers permission requests and runs the
 * main looper until nothing has happened for 400 ms. Every user action (typing, taps, rows, tabs,
 * menus, dialogs, back, and sensor, Bluetooth and fingerprint events) ends in settle(), so a test
 * sees the screen after replies have arrived. Views are found by id name or by shown text, in an
 * open dialog first and then in the top screen.
 */
package com.belbelio.hn_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.belbelio.stub.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's part under Robolectric: starts the launcher, plays the user's steps, and does what the
 * system would (activity stack and results, permission answers, Bluetooth discovery, sensor and
 * fingerprint events). The start (PhoneRun) and the tests drive the app through it.
 */
public class Phone {
    /**
     * Bottom to top; top() is the last entry.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Parallel to stack, index for index: the request code each screen was started with, -1 when
     * no result is expected.
     */
    final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Everything say() printed; MainMenuTest.opens() reads the part after a saved length to learn
     * which outside link a tap opened.
     */
    final StringBuilder log = new StringBuilder();
    /**
     * Counts saved pictures, so the first file is screen-01.png.
     */
    int shots;
    /**
     * The request last answered for each screen; getLastRequestedPermission keeps returning the
     * same object, so comparing by identity answers each request once.
     */
    final java.util.Map<Activity, ShadowActivity.PermissionsRequest> answered = new java.util.HashMap<>();
    final java.util.Set<String> granted = new java.util.TreeSet<>();

    /**
     * Clears the killed-process record, so a kill from an earlier Phone does not make settle()
     * empty this stack at once. It adds an orientation sensor so sensor() finds a default one, and
     * gives every media source a 100 ms duration so players can prepare.
     */
    public Phone() {
        StandInServer.start();
        ShadowProcess.clearKilledProcesses();
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0)); // the phone's sounds (notification ringtone) play
        FingerprintReader.install();
    }

    /** Starts the manifest's launcher, as tapping the app's icon does. */
    public Phone launch() {
        // -1: the launcher expects no result.
        start(new Intent(RuntimeEnvironment.getApplication(), Xidstory_main.class), -1);
        return settle();
    }

    /** The user allows these permissions (the phone keeps them). */
    public void grant(String... names) {
        // Granted on the application, so permission checks from every screen see them; granted
        // also keeps the names, sorted and without repeats.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        granted.addAll(java.util.Arrays.asList(names));
    }

    public Activity top() {
        // Null once the stack is empty, e.g. after the app closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    void start(Intent intent, int requestCode) {
        // An implicit intent (browser, store) has no component and so no class here.
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        // The system permission dialog opens no screen; answerPermissions() answers it during
        // settle().
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return; // answered in settle()
        if (cls == null) {
            say("opened outside the app: " + intent.getAction() + " " + intent.getDataString());
            // The top screen is paused and resumed as if another app came and went, so its
            // onResume runs again.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().resume(); // the browser came and went
            return;
        }
        // With CLEAR_TOP, if the class is already in the stack, the screens above it are destroyed
        // without resuming anything and the found screen gets onNewIntent. Otherwise a new
        // instance starts below.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass().getName().equals(cls)) {
                    while (stack.size() > i + 1) pop(false);
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
        }
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
            // The old top is paused and stopped before the new screen is created, in the system's
            // order.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent);
            // stack and requestCodes grow together so their indexes stay matched for pop().
            stack.add(ctl);
            requestCodes.add(requestCode);
            // setup() runs create, start, post-create, resume and makes the window visible.
            ctl.setup();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded is a test setup error, rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * resumeBelow is false when several screens go at once (CLEAR_TOP, process kill), so no screen
     * in between is resumed.
     */
    void pop(boolean resumeBelow) {
        ActivityController<? extends Activity> ctl = stack.remove(stack.size() - 1);
        int rc = requestCodes.remove(requestCodes.size() - 1);
        Activity done = ctl.get();
        ShadowActivity sa = shadowOf(done);
        // The shadow is taken before destroy; the result code and data set by finish() are read
        // from it afterwards.
        ctl.pause().stop().destroy();
        if (stack.isEmpty()) return;
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        // Only a screen started for a result (rc >= 0) gets onActivityResult, matched by the
        // finished screen's starting intent.
        if (rc >= 0) shadowOf(below.get()).receiveResult(done.getIntent(), sa.getResultCode(), sa.getResultIntent());
        // The screen below was stopped by start(), so it is restarted and then resumed.
        if (resumeBelow) below.restart().resume();
    }

    /** Lets pending replies and messages run, and does the system's part, bounded in time. */
    public Phone settle() {
        // A hard limit of 20 s; quietSince marks the last moment anything happened.
        long end = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            // Advances the looper clock 50 ms, running posted tasks and delayed handler messages
            // that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Activity a = top();
            if (a != null) {
                ShadowActivity sa = shadowOf(a);
                // getNextStartedActivity consumes the intent. The for-result record is only
                // peeked, and taken only when it matches the same intent, so a plain startActivity
                // does not take another request's code.
                Intent next = sa.getNextStartedActivity();
                if (next != null) {
                    ShadowActivity.IntentForResult ifr = sa.peekNextStartedActivityForResult();
                    int rc = -1;
                    if (ifr != null && ifr.intent.filterEquals(next)) {
                        sa.getNextStartedActivityForResult();
                        rc = ifr.requestCode;
                    }
                    start(next, rc);
                    busy = true;
                }
                // Answering a permission also counts as activity.
                busy |= answerPermissions();
                // A tab's content that finishes closes its tab screen, as its parent's would.
                if (a instanceof ActivityGroup && !a.isFinishing()) {
                    Activity child = ((ActivityGroup) a).getCurrentActivity();
                    // A finished tab content finishes its group, which the check below then pops.
                    if (child != null && child.isFinishing()) a.finish();
                }
                // Popped only while still on top: if it started a screen in this pass, that screen
                // is top and the finished one waits below for a later pass.
                if (a.isFinishing() && top() == a) {
                    pop(true);
                    busy = true;
                }
            }
            // Set when the app called Process.killProcess on itself; every screen is destroyed
            // without resuming any.
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) { // the app killed its own process
                while (!stack.isEmpty()) pop(false);
            }
            // An empty stack means the app has closed, so there is nothing left to wait for.
            if (stack.isEmpty()) break;
            // Quiet means no work this pass, no server work, no HTTP request thread and an idle
            // looper. Any of these restarts the clock, and the loop ends after 400 ms of quiet;
            // e.g. a reply at 300 ms restarts the wait.
            if (busy || StandInServer.busy() || requestsInFlight() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            }
            // A real sleep lets the server and HTTP worker threads progress in wall time.
            sleep(20);
        }
        return this;
    }

    /** Answers "allow" to the permission request of each screen, as the user would. */
    boolean answerPermissions() {
        // Iterates a copy, since the permission callback may start or finish screens.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            Activity a = c.get();
            ShadowActivity.PermissionsRequest pr = shadowOf(a).getLastRequestedPermission();
            // A screen with no request, or one already answered, is skipped.
            if (pr == null || answered.get(a) == pr) continue;
            answered.put(a, pr); say("(allowed " + java.util.Arrays.toString(pr.requestedPermissions) + " for " + a.getClass().getSimpleName() + ")");
            grant(pr.requestedPermissions);
            boolean onTop = a == top();
            // The top screen pauses and resumes around the answer, as it would behind the system
            // dialog.
            if (onTop) c.pause();
            // Clears Activity's pending-request flag; while it is set, Activity ignores further
            // permission requests from that screen.
            org.robolectric.util.ReflectionHelpers.setField(a, "mHasCurrentPermissionsRequest", false);
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission is
            // reported allowed.
            a.onRequestPermissionsResult(pr.requestCode, pr.requestedPermissions, new int[pr.requestedPermissions.length]);
            if (onTop) c.resume();
            // One answer per call; settle() calls again on the next pass.
            return true;
        }
        return false;
    }

    /** The app's HTTP requests still waiting for their replies (the server may run in another process). */
    static boolean requestsInFlight() {
        // A frame of loopj's AsyncHttpRequest in any thread's stack means a request is still
        // running on a worker thread.
        for (StackTraceElement[] st : Thread.getAllStackTraces().values())
            for (StackTraceElement f : st) if (f.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")) return true;
        return false;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt status for the caller.
            Thread.currentThread().interrupt();
        }
    }

    void say(String s) {
        log.append(s).append('\n');
        System.out.println(s);
    }

    /** The open dialog of the screen on top, or null. */
    Dialog openDialog() {
        Dialog d = null;
        // ShadowDialog lists dialogs in the order shown, so the last one still showing wins.
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing()) d = x; // an earlier dialog still open counts too
        if (d == null || !d.isShowing()) return null;
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        Activity owner = c instanceof Activity ? (Activity) c : null;
        // A dialog owned by a screen below the top is ignored; one owned by a tab content of the
        // top screen, or by no activity, counts.
        return owner == null || owner == top() || owner.getParent() == top() ? d : null;
    }

    View root() {
        Dialog d = openDialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Finds a view by id name, or else by the text it shows. */
    public View view(String name) {
        // Tries app ids, then platform ids (e.g. tabhost), then drawable names, since grid buttons
        // use drawable ids as view ids.
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        if (id == 0) id = top().getResources().getIdentifier(name, "id", "android");
        if (id == 0) id = top().getResources().getIdentifier(name, "drawable", top().getPackageName()); // grid buttons (id = drawable)
        // The open dialog is searched first, then the whole top window; text lookup follows in the
        // same order.
        View v = id == 0 ? null : find(root(), id);
        if (v == null && id != 0) v = find(top().getWindow().getDecorView(), id);
        if (v == null) v = byText(root(), name);
        if (v == null) v = byText(top().getWindow().getDecorView(), name);
        if (v == null) throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getSimpleName());
        return v;
    }

    static View find(View root, int id) {
        // Only shown views match, so a hidden view with the same id is skipped; the first match in
        // depth-first order wins.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    static View firstEdit(View root) {
        // The first EditText in depth-first order, for type() on a dialog field without an id.
        if (root instanceof EditText) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = firstEdit(((ViewGroup) root).getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }

    static View byText(View root, String text) {
        if (!root.isShown()) return null;
        // Text is compared exactly, after trimming the view's text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = g.getChildCount() - 1; i >= 0; i--) { // the view drawn on top first
                View v = byText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    public Phone type(String id, String text) {
        View v;
        try {
            // view() also falls back on shown text; only when both fail is the dialog's first text
            // box used.
            v = view(id);
        } catch (IllegalArgumentException e) { // a text box without an id in the open dialog
            v = openDialog() == null ? null : firstEdit(openDialog().getWindow().getDecorView());
            if (v == null) throw e;
        }
        ((EditText) v).setText(text);
        return settle();
    }

    public Phone click(String idOrText) {
        View v = view(idOrText);
        // A disabled view is logged, not tapped, and gives no error.
        if (!v.isEnabled()) {
            say("(" + idOrText + " is not enabled)");
            return settle();
        }
        // Climbs from a label to its clickable container, stopping at a Button or just under a
        // list.
        while (!v.isClickable() && v.getParent() instanceof View && !(v instanceof Button)) {
            View p = (View) v.getParent();
            if (p instanceof AdapterView) break;
            v = p;
        }
        // A view that nothing here handles is tapped as the list row it sits in.
        if (v instanceof CompoundButton || v.isClickable() || v.hasOnClickListeners()) v.performClick();
        else clickRowOf(v);
        return settle();
    }

    void clickRowOf(View v) {
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        // Not inside a list: the view is tapped as it is.
        if (!(row.getParent() instanceof AdapterView)) {
            v.performClick();
            return;
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The adapter position comes from the row view; performItemClick calls the list's
        // OnItemClickListener.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** Taps row n (from 0) of a list, or child c of group g of an expandable list. */
    public Phone row(String listId, int n, int... child) {
        AbsListView list = (AbsListView) view(listId);
        if (list instanceof ExpandableListView && child.length == 0) {
            ExpandableListView e = (ExpandableListView) list;
            // Packed group position turned into the flat row index, so the click reaches the group
            // row itself, e.g. to expand it.
            int flat = e.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(n));
            e.performItemClick(rowView(e, flat), flat, e.getItemIdAtPosition(flat));
        } else if (list instanceof ExpandableListView) {
            ExpandableListView e = (ExpandableListView) list;
            int flat = e.getFlatListPosition(ExpandableListView.getPackedPositionForChild(n, child[0]));
            e.performItemClick(rowView(e, flat), flat, e.getItemIdAtPosition(flat));
        } else {
            // For a plain list, n is the adapter position, header rows included.
            list.performItemClick(rowView(list, n), n, list.getItemIdAtPosition(n));
        }
        return settle();
    }

    /** Taps the view with this id inside row n (from 0, header rows counted) of a list, e.g. the row's check box. */
    public Phone row(String listId, int n, String id) {
        rowView((AbsListView) view(listId), n).findViewById(top().getResources().getIdentifier(id, "id", top().getPackageName())).performClick();
        return settle();
    }

    static View rowView(AbsListView list, int pos) {
        // A visible row is used as drawn, e.g. position 12 with first visible 5 is child 7;
        // otherwise the adapter builds a fresh, unattached row.
        View v = list.getChildAt(pos - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(pos, null, list);
    }

    public Phone tab(int n) {
        TabHost host = (TabHost) top().findViewById(android.R.id.tabhost);
        // setCurrentTab runs the tab host's change listener.
        host.setCurrentTab(n);
        return settle();
    }

    public Phone menu(String title) {
        Activity a = top();
        // A fresh menu is built and prepared for every call, so items the screen hides or adds at
        // prepare time are seen.
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                a.onOptionsItemSelected(item);
                return settle();
            }
        }
        throw new IllegalArgumentException("no menu item " + title);
    }

    public Phone dialog(String text) {
        Dialog d = openDialog();
        if (d == null) throw new IllegalStateException("no dialog open");
        if (d instanceof AlertDialog) {
            AlertDialog ad = (AlertDialog) d;
            // Checks positive, negative and neutral buttons in that order; the first shown one
            // with the exact label is tapped.
            for (int w : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button b = ad.getButton(w);
                if (b != null && b.isShown() && text.equals(b.getText().toString())) {
                    b.performClick();
                    return settle();
                }
            }
            // A list dialog (setItems) is matched by the string of each adapter item.
            ListView items = ad.getListView();
            if (items != null) {
                for (int i = 0; i < items.getAdapter().getCount(); i++) {
                    if (text.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                        shadowOf(items).performItemClick(i);
                        return settle();
                    }
                }
            }
        }
        // Any other dialog: the view showing that exact text is tapped.
        View v = byText(d.getWindow().getDecorView(), text);
        if (v == null) throw new IllegalArgumentException("no " + text + " in the dialog");
        v.performClick();
        return settle();
    }

    public Phone back() {
        Dialog d = openDialog();
        // An open dialog takes back first, as on a phone.
        if (d != null) d.onBackPressed();
        else {
            // Down and up, as a hardware key sends, so both onKeyDown and onBackPressed handlers
            // see it.
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle();
    }

    /** A nearby phone shows up to the app's Bluetooth discovery. */
    public Phone found(String name, String address) {
        // getRemoteDevice accepts only a well-formed Bluetooth address and throws otherwise.
        BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(dev).setName(name);
        Intent i = new Intent(BluetoothDevice.ACTION_FOUND);
        i.putExtra(BluetoothDevice.EXTRA_DEVICE, dev);
        i.putExtra(BluetoothDevice.EXTRA_NAME, name);
        // Sent as a broadcast, so only receivers the app registered for ACTION_FOUND get it.
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        return settle();
    }

    /** An orientation reading reaches the registered listeners. */
    public Phone sensor(float... values) {
        SensorManager sm = (SensorManager) top().getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor s = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // The values reach the listeners in the order given.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(values).build());
        return settle();
    }

    /** A fingerprint touch on the reader. */
    public Phone finger(boolean ok) {
        FingerprintManager fm = (FingerprintManager) top().getSystemService(android.content.Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager sf = Shadow.extract(fm);
        // Reaches the AuthenticationCallback of the running authentication.
        if (ok) sf.authenticationSucceeds();
        else sf.authenticationFails();
        return settle();
    }

    /** The texts of the screen's visible views (with their id names), the latest toast and an open dialog. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        // Marked "(app closed)" when the stack is empty.
        sb.append("== ").append(a == null ? "(app closed)" : a.getClass().getSimpleName()).append('\n');
        if (a != null) texts(a.getWindow().getDecorView(), sb, "  ");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        // The dialog is looked up only while some screen is open.
        Dialog d = a == null ? null : openDialog();
        if (d != null) {
            sb.append("dialog:\n");
            texts(d.getWindow().getDecorView(), sb, "  ");
        }
        return sb.toString();
    }

    void texts(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            // Marks edits, check state ([x] or [ ]) and buttons.
            String kind = v instanceof EditText ? "edit" : v instanceof CompoundButton
                    ? (((CompoundButton) v).isChecked() ? "[x]" : "[ ]") : v instanceof Button ? "button" : "";
            // Labels with no text are skipped, but edits and buttons are always listed.
            if (!t.isEmpty() || v instanceof EditText || v instanceof Button) {
                sb.append(indent).append(idName(v)).append(kind.isEmpty() ? "" : " " + kind).append(": ")
                        .append(t.replace('\n', ' ')).append('\n');
            }
        } else if (v.getId() != View.NO_ID && v.isClickable() && !(v instanceof ViewGroup)) {
            sb.append(indent).append(idName(v)).append(" (button)\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // List rows are indented one step further than their list.
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb, v instanceof AdapterView ? indent + "  " : indent);
        }
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID) return "-";
        try {
            // An id from no resource, such as a generated one, throws; "#" and the number stand
            // in.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + v.getId();
        }
    }

    /** Prints the screen, and saves a picture of it. */
    public String show(File dir) {
        String s = screen();
        say(s);
        View root = top() == null ? null : top().getWindow().getDecorView();
        // Needs a laid-out window; a zero size saves no picture.
        if (dir != null && root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            root.draw(canvas);
            // Drawn again after 300 ms so animations started by the first draw show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // animations started by the first draw run
            root.draw(canvas);
            Dialog d = openDialog();
            if (d != null) {
                View dv = d.getWindow().getDecorView();
                // Dims the screen with a half-transparent black and centres the dialog over it.
                canvas.drawColor(0x88000000);
                canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
            }
            dir.mkdirs();
            // Numbered in order of saving: screen-01.png, screen-02.png, …
            File f = new File(dir, String.format("screen-%02d.png", ++shots));
            try (FileOutputStream out = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                say("picture: " + f.getPath());
            } catch (IOException e) {
                say("picture not saved: " + e);
            }
        }
        return s;
    }

    /** Copies the app's stored data (databases, preferences, files) between the phone and a folder. */
    static void copyData(File from, File to) throws IOException {
        // Only these three folders, and only regular files in them; a missing folder is skipped
        // and existing files are overwritten.
        for (String d : new String[] {"databases", "shared_prefs", "files"}) {
            Path src = new File(from, d).toPath();
            if (!Files.isDirectory(src)) continue;
            Path dst = new File(to, d).toPath();
            Files.createDirectories(dst);
            try (var files = Files.list(src)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    if (Files.isRegularFile(p)) Files.copy(p, dst.resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
