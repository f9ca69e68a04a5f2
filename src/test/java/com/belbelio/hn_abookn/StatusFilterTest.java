package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.AdvisorListTest.column;
import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The status filter of bojik_student_list: a picked status keeps only students of that
 * status (전체 keeps all, see AdvisorListTest), and joins the at-risk / over-limit condition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class StatusFilterTest {
    @Test
    public void statusKeepsOnlyThatStatusAndJoinsTheAbsenceList() {
        // 2학년 advisees: 강도윤 재학생, 윤서아 교환학생
        Phone p = AdvisorListTest.advisor(AdvisorListTest.professor(), 2, 2, "jetext1");
        assertEquals(List.of("윤서아"), column(p, "nametext"));
        // 3학년 재학생 and 출석미달자: 정하늘 only (최유진 is 재학생 but not over the limit)
        p.back().click("buttonb").row("mlist", 2).click("buttonc").row("mlist", 1).click("jetext3").click("buttond");
        assertEquals(List.of("정하늘"), column(p, "nametext"));
    }
}
