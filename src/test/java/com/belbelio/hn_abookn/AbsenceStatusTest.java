package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With absences past the warning level (데이터베이스: 3 of 15 sessions), the
 * absence-warning screen opens by itself after login, once a day; the grid button reopens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class AbsenceStatusTest {
    Phone p;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        p = StudentCardTest.closeGuide(new Phone().launch().dialog("확인").type("idedit", "20230001").type("passedit", "stud1234").click("loginbuttonb"));
    }

    @Test
    public void warningScreenOpensByItselfWithTheCounts() {
        assertEquals(Absence_Status.class, p.top().getClass());
        String s = p.screen();
        // one course alone, 15 sessions, 3 absences: level 3
        assertTrue(s, s.contains("nametext: 데이터베이스  김민준\n  leveltext: 3차경고\n  counttext: 수업 15회 · 출석 6 · 지각/조퇴 0 · 결석 3 · 미처리 6"));
        // the lecture and its linked 실습 add up (same first four code parts): 30 sessions, 3 absences: level 1
        assertTrue(s, s.contains("nametext: 모바일프로그래밍  김민준\n  leveltext: 1차경고\n  counttext: 수업 30회 · 출석 12 · 지각/조퇴 2 · 결석 3 · 미처리 13"));
        assertTrue(s, s.contains("nametext: 대학영어  이서연\n  leveltext: 정상"));
        // back on the main screen the day's check is spent: the screen does not open again
        StudentCardTest.closeGuide(p.back());
        assertEquals(Xidstory_main.class, p.top().getClass());
        p.click("rn_btn_23_btn");
        assertEquals(s, p.screen());
    }
}
