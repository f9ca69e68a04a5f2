package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules the professor's attendance rests on: the session window of sub1 (when start
 * and reset are on; a session of another day is in ProfessorAttendanceTest) and the count sums of
 * sub1 and sub2. Seed: 모바일프로그래밍 + 실습 (linked), session 9 today; week 6 has 강도윤 조퇴
 * ("4"), week 8 최유진 결석 ("1") in both classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class AttendanceRulesTest {
    Phone p;

    @Before
    public void login() {
        StandInServer.start();
        StandInServer.reset();
        Xidstory_main.xidid = "";
        Xidstory_main.myCookieStoremain = null;
        ReflectionHelpers.setStaticField(Xidstory_main.class, "maincount", 0);
        p = new Phone().launch();
        if (ProfessorAttendanceTest.dialogOpen()) p.dialog("확인");
        p.type("idedit", "p1001").type("passedit", "prof1234").click("loginbuttonb");
        if (p.top() instanceof PermissionGuide) p.click("okbutton");
    }

    /** Opens 모바일프로그래밍 from the menu's tab, alone (single rows) or with its 실습 (linked rows). */
    sub1 open(String menu, boolean single) {
        p.click(menu);
        if (single) p.click("homebutton");
        p.row("mlist", 1);
        return menu.equals("pmenu1btn") ? (sub1) p.top() : null;
    }

    static String in(String format, int minutes) {
        return new SimpleDateFormat(format, Locale.KOREA).format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** Picks session 9 again, as its button does, and tells whether start and reset are on. */
    boolean pick(sub1 s) {
        s.jubtnclick(9);
        p.settle();
        boolean on = p.view("chstartbtn").isEnabled();
        assertEquals(on, p.view("homebutton").isEnabled());
        return on;
    }

    String text(String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    @Test
    public void singleClassOpensFiveMinutesBeforeItsStartUntilItsEnd() {
        sub1 s = open("pmenu1btn", true);
        sub1.rdatetimee[8] = in("yyyyMMddHHmm", 60);
        sub1.rdatetimes[8] = in("yyyyMMddHHmm", 4);
        assertTrue(pick(s));
        sub1.rdatetimes[8] = in("yyyyMMddHHmm", 7);
        assertFalse(pick(s));
        sub1.rdatetimes[8] = in("yyyyMMddHHmm", -60);
        sub1.rdatetimee[8] = in("yyyyMMddHHmm", -1);
        assertFalse(pick(s));
    }

    @Test
    public void linkedClassesOpenFromTheEarliestStartToTheLatestEnd() {
        sub1 s = open("pmenu1btn", false);
        // the lecture ended ten minutes ago and its 실습 starts in ten: the group is still on
        sub1.rstimelist[0][8] = in("HHmm", -20);
        sub1.retimelist[0][8] = in("HHmm", -10);
        sub1.rstimelist[1][8] = in("HHmm", 10);
        sub1.retimelist[1][8] = in("HHmm", 20);
        assertTrue(pick(s));
        sub1.rstimelist[1][8] = in("HHmm", -15);
        sub1.retimelist[1][8] = in("HHmm", -5);
        assertFalse(pick(s));
    }

    @Test
    public void sessionCountsSortEachKindIntoOneColumn() {
        open("pmenu1btn", false);
        p.click("ju6"); // 조퇴 counts with 지각
        assertEquals("4 1 0", text("chsubtn") + " " + text("ggsubtn") + " " + text("ghsubtn"));
        p.click("ju8");
        assertEquals("4 0 1", text("chsubtn") + " " + text("ggsubtn") + " " + text("ghsubtn"));
        p.click("ju10"); // not held yet: in no column
        assertEquals("0 0 0", text("chsubtn") + " " + text("ggsubtn") + " " + text("ghsubtn"));
    }

    @Test
    public void weekSumsAddTheLinkedClassesAndEarlyLeaveToLate() {
        open("pmenu2btn", false);
        p.menu("접어서보기");
        ((ListView) p.view("mlist")).setSelection(5); // scrolled to week 6
        p.settle();
        assertTrue(p.screen().contains("출석:9  지각:1  결석:0")); // 4+5 present, one 조퇴
    }
}
