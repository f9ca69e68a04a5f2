/*
 * Tests the professor's attendance screens through Phone, logging in afresh before each test
 * against a reset StandInServer. login clears the app's static login state so that each launch
 * behaves like a first one, and it dismisses whichever optional dialogs and guide appear. Small
 * helpers read a view's text, count the rows of mlist, read the latest toast and find an EditText
 * in a view tree. openGroup opens a menu and its second row, and it fails early if the expected
 * screen is not on top. Each test then drives clicks and asserts row counts, the chsubtn/ghsubtn
 * counters, toasts and screen classes.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Logged in as the seed professor p1001 (모바일프로그래밍 + 실습, linked, hold a session
 * now, week 9 of 15; 데이터베이스 was two days ago): class list, sessions, the Bluetooth check,
 * the status lists and the per-student view, run from the start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class ProfessorAttendanceTest {
    // A new Phone is assigned in every @Before, so tests never share app state through this field.
    Phone p;

    @Before
    public void login() {
        StandInServer.start();
        // The reset restores the seeded data, so status changes or a memo saved by one test cannot
        // affect the next.
        StandInServer.reset();
        // The app's statics outlive a test (one class loader); these make the launch a first one.
        Xidstory_main.xidid = "";
        Xidstory_main.myCookieStoremain = null;
        ReflectionHelpers.setStaticField(Xidstory_main.class, "maincount", 0);
        p = new Phone().launch();
        // The first-launch dialog may or may not show, so it is confirmed only when it is actually
        // open.
        if (dialogOpen()) p.dialog("확인");
        p.type("idedit", "p1001").type("passedit", "prof1234").click("loginbuttonb");
        if (p.top() instanceof PermissionGuide) p.click("okbutton");
        // Any dialog still open after login is dismissed with 취소 so that it cannot block the menu
        // clicks.
        if (dialogOpen()) p.dialog("취소");
    }

    static boolean dialogOpen() {
        // The latest dialog may be one that was already dismissed, which is why dialogOpen also
        // checks isShowing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    String text(String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    int rows() {
        View list = p.view("mlist");
        // For an expandable list, only the groups are counted, not their children.
        if (list instanceof ExpandableListView) return ((ExpandableListView) list).getExpandableListAdapter().getGroupCount();
        return ((ListView) list).getAdapter().getCount();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row of the linked group 모바일프로그래밍 (+ 실습) in the class list of tab gubun menu. */
    void openGroup(String menu, Class<?> screen) {
        p.click(menu).row("mlist", 1);
        assertEquals(screen, p.top().getClass());
    }

    @Test
    public void classListSwitchesBetweenLinkedAndSingleRows() {
        p.click("pmenu1btn");
        // Under pmenu1btn the linked pair shares one row, so 2 rows show; homebutton splits them
        // into 3.
        assertEquals(2, rows());
        p.click("homebutton");
        assertEquals(3, rows());
        p.tab(1);
        assertTrue(p.screen().contains("중간고사"));
    }

    @Test
    public void sessionsShowTheirDateAndCounts() {
        openGroup("pmenu1btn", sub1.class);
        // The current session's date is saved so the test can prove that ju1 switched to a
        // different session.
        String today = text("subtext1");
        assertEquals("0", text("chsubtn"));
        assertEquals("5", text("ghsubtn"));
        p.click("ju1");
        assertFalse(today.equals(text("subtext1")));
        assertEquals("5", text("chsubtn"));
        assertEquals("0", text("ghsubtn"));
        p.click("newbutton"); // 강도윤 registered a second phone
        assertEquals("1 명", text("maintext2"));
    }

    @Test
    public void bluetoothCheckMarksEnrolledPhonesOnlyAndResetUndoesIt() {
        openGroup("pmenu1btn", sub1.class);
        p.click("chstartbtn");
        assertEquals(chsang.class, p.top().getClass());
        // one by its Bluetooth name (the id), one by its registered mac, and a stranger
        p.found("20230001", "11:22:33:44:55:66").found("galaxy", "AA:BB:CC:23:00:02").found("stranger", "99:88:77:66:55:44");
        // Only the two enrolled phones are listed; the stranger's address adds no row.
        assertEquals(2, rows());
        p.back();
        // After the check, 2 of the 5 students are present and 3 are still unchecked.
        assertEquals("2", text("chsubtn"));
        assertEquals("3", text("ghsubtn"));
        // Resetting needs the dialog confirmed, and then both counters return to 0 and 5.
        p.click("homebutton").dialog("확인");
        assertEquals(p.top().getString(R.string.all_message10), toast());
        assertEquals("0", text("chsubtn"));
        assertEquals("5", text("ghsubtn"));
    }

    @Test
    public void countOpensItsStudentsWhoseStatusChangesOneOrAll() {
        openGroup("pmenu1btn", sub1.class);
        p.click("ghsubtn");
        assertEquals(5, rows());
        // Changing one student's status moves the counters from 0/5 to 1/4, which the reopened
        // list of 4 rows confirms.
        p.click("statusbtn").click("statusbtna").back();
        assertEquals("1", text("chsubtn"));
        p.click("ghsubtn");
        assertEquals(4, rows());
        // secheck changes all four remaining students at once, giving 5 present and 0 unchecked.
        p.click("secheck").click("statusbtna").back();
        assertEquals("5", text("chsubtn"));
        assertEquals("0", text("ghsubtn"));
    }

    @Test
    public void checkAllWorksAfterTheFilterShortenedTheList() {
        openGroup("pmenu2btn", sub2.class);
        p.row("mlist", 7); // week 8: 20230001 absent, the others present
        assertEquals(5, rows());
        p.click("homebutton1").click("chbox").click("okbutton");
        assertEquals(1, rows());
        // After the filter leaves one row, check-all must act on that row only, and the screen
        // still shows 1 row.
        p.click("secheck");
        assertEquals(sangsenew.class, p.top().getClass());
        assertEquals(1, rows());
    }

    @Test
    public void weeksShowCountsAndOpenTheWeekWithItsFilter() {
        openGroup("pmenu2btn", sub2.class);
        assertEquals(15, rows());
        assertTrue(p.screen().contains("출석:10"));
        p.row("mlist", 0);
        assertEquals(sangsenew.class, p.top().getClass());
        assertEquals(5, rows());
        assertTrue(text("maintext2").contains("1주차"));
        p.click("homebutton1").click("chbox").click("okbutton");
        // In week 1 the same filter matches no one, so the list is empty.
        assertEquals(0, rows());
    }

    @Test
    public void studentRecordAcrossSessionsKeepsTheMemo() {
        openGroup("pmenu3btn", sub3.class);
        assertEquals(5, rows());
        p.row("mlist", 0);
        assertEquals(15, rows());
        assertTrue(text("inditext").contains("최유진"));
        p.click("memobutton");
        // The memo dialog's EditText is found by walking its decor view.
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("면담 완료");
        // Leaving and reopening the student shows that the memo was stored, not just shown.
        p.dialog("확인").back().row("mlist", 0);
        assertEquals("면담 완료", text("memotext"));
    }

    @Test
    public void windowEditPeriodAndSearchAreChecked() {
        openGroup("pmenu1btn", sub1.class);
        assertTrue(p.view("chstartbtn").isEnabled());
        p.click("ju1");
        // On the other session the check start and the reset are both disabled.
        assertFalse(p.view("chstartbtn").isEnabled());
        assertFalse(p.view("homebutton").isEnabled());
        p.back().back();
        openGroup("pmenu2btn", sub2.class);
        p.row("mlist", 0).click("statusbtn");
        assertEquals("출결정보를 변경할수 있는 시간이 아닙니다.", toast());
        p.click("homebutton1").type("searchedit", "없는학생").click("okbutton");
        assertEquals("검색결과가 없습니다.", toast());
    }

    // This is a depth-first search in child order; it returns the first EditText found, or null
    // when the tree has none.
    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
