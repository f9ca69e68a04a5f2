package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 8, logged in as the seed professor p1001: the class list, sub1's sessions, the Bluetooth
 * check, the status lists and the per-student view, run from the start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class ProfessorAttendanceTest {
    Phone p;

    @Before
    public void login() {
        StandInServer.start();
        StandInServer.reset();
        p = new Phone().launch().dialog("확인").type("idedit", "p1001").type("passedit", "prof1234").click("loginbuttonb");
    }

    String text(String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    int rows() {
        return ((ListView) p.view("mlist")).getAdapter().getCount();
    }

    /** Today's session of the linked group 모바일프로그래밍 (+ 실습) in sub1. */
    void todaysGroup() {
        p.click("pmenu1btn").row("mlist", 1);
        assertEquals(sub1.class, p.top().getClass());
    }

    @Test
    public void classListSwitchesBetweenLinkedAndSingleRows() {
        p.click("pmenu1btn");
        assertEquals(2, rows());
        assertTrue(p.screen().contains("모바일프로그래밍"));
        p.click("homebutton");
        assertEquals(3, rows());
        p.tab(1);
        assertTrue(p.screen().contains("중간고사"));
    }

    @Test
    public void sessionsShowCountsAndResetConfirms() {
        todaysGroup();
        assertEquals("0", text("chsubtn"));
        assertEquals("5", text("ghsubtn"));
        p.click("ju1");
        assertEquals("5", text("chsubtn"));
        assertTrue(text("subtext1").contains("17시25분"));
        p.click("ju9").click("homebutton").dialog("확인");
        assertEquals(p.top().getString(R.string.all_message10), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text("chsubtn"));
    }

    @Test
    public void bluetoothCheckMarksEnrolledPhonesOnly() {
        todaysGroup();
        p.click("chstartbtn");
        assertEquals(chsang.class, p.top().getClass());
        p.found("20230001", "11:22:33:44:55:66").found("galaxy", "AA:BB:CC:23:00:02").found("stranger", "99:88:77:66:55:44");
        assertEquals(2, rows());
        p.back();
        assertEquals("2", text("chsubtn"));
        assertEquals("3", text("ghsubtn"));
    }
}
