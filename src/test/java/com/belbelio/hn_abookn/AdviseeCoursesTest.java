/*
 * Checks, as the seed professor via the advisor list, one advisee's count line for each course and
 * then the session list of that advisee's second course. The count lines are matched by pattern
 * rather than by value because they depend on today's date. The session list's size and its number
 * of absence rows are fixed, so those are asserted exactly.
 */
package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.AdvisorListTest.column;
import static com.belbelio.hn_abookn.AdvisorListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An advisee's courses with present / late / absent counts (bojik_student_list2)
 * and one course's sessions (bojik_student_list3). The counts take only sessions dated (MMdd) up to
 * today, so they shift with the calendar; the sessions' kinds do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class AdviseeCoursesTest {
    @Test
    public void studentCoursesWithCountsAndACourseSessions() {
        // Third grade, every status, the full advisee list; row 1 opens the second advisee's
        // courses.
        Phone p = AdvisorListTest.advisor(AdvisorListTest.professor(), 3, 0, "jetext1").row("mlist", 1);
        assertEquals("최유진 출결현황", text(p, "mtext1"));
        assertEquals(List.of("대학영어", "데이터베이스", "모바일프로그래밍"), column(p, "nametext"));
        for (String counts : column(p, "subtext2"))
            assertTrue(counts, counts.matches(":  총교시\\d+  출석\\d+  지각\\d+  결석\\d+  미출결\\d+"));
        // Row 1 of the course list is its second course, whose total is 15 sessions.
        p.row("mlist", 1);
        assertEquals("총수업교시 15", text(p, "btext3"));
        p.click("chbutton");
        assertEquals("데이터베이스", text(p, "maintext"));
        ListAdapter rows = ((ListView) p.view("mlist")).getAdapter();
        // The session screen lists every session, held or not, so its size equals the total above.
        assertEquals(15, rows.getCount());
        int absent = 0;
        // Rows are counted by their kind value alone, not by date, so the count of three does not
        // move with the calendar.
        for (int i = 0; i < rows.getCount(); i++) if ("결석".equals(((Map<?, ?>) rows.getItem(i)).get("kind"))) absent++;
        assertEquals(3, absent);
        // Periods are numbered from 1, so the first row reads first period.
        assertEquals("1교시", ((Map<?, ?>) rows.getItem(0)).get("order"));
    }
}
