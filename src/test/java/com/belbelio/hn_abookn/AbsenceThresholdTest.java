package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.AdvisorListTest.column;
import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The absence ratio thresholds (Jidomain: absent_cnt / (week_cnt * 15); over 0.25 출미,
 * 0.2 and over 출미예정, else nothing; no absence skips the ratio), as a course's mark in
 * bojik_student_list2 from the seed's counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class AbsenceThresholdTest {
    @Test
    public void courseMarksFollowTheAbsenceRatio() {
        Phone p = AdvisorListTest.advisor(AdvisorListTest.professor(), 3, 0, "jetext1").row("mlist", 1);
        // 최유진: 대학영어 no absence; 데이터베이스 3/15 = 0.2; 모바일프로그래밍 (+실습, 2 a week) 3/30 = 0.1
        assertEquals(List.of("대학영어", "데이터베이스", "모바일프로그래밍"), column(p, "nametext"));
        assertEquals(List.of("", "출미예정", ""), column(p, "chtext"));
        p.back().row("mlist", 0);
        // 정하늘: 데이터베이스 4/15 = 0.27; 모바일프로그래밍 1/30
        assertEquals(List.of("데이터베이스", "모바일프로그래밍"), column(p, "nametext"));
        assertEquals(List.of("출미", ""), column(p, "chtext"));
    }
}
