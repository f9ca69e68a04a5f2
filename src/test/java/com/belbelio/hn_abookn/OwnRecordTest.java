/*
 * Logs in as the student via StudentCardTest.student() and opens 출결현황. It taps the class whose
 * title starts with "데이터베이스" and checks that sangsenew shows the student's own attendance counts
 * and per-session statuses.
 */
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
 * The student's 출결현황 (classtab "3") → a class → the student's own record across
 * the sessions (sub3 goes straight to sangsenew, gubun "indi", read-only for a student).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class OwnRecordTest {
    Phone p;

    @Before
    public void login() {
        StandInServer.start();
        StandInServer.reset();
        // The server is reset before login, so the counts asserted below come from the reset
        // state.
        p = StudentCardTest.student();
    }

    @Test
    public void classOpensTheStudentsOwnRecord() {
        p.click("menu3btn");
        assertEquals(classtab.class, p.top().getClass());
        int n = 0;
        while (!classsub.m_texts.get(n).startsWith("데이터베이스")) n++;
        p.row("mlist", n);
        assertEquals(sangsenew.class, p.top().getClass());
        String s = p.screen();
        // The whole screen text is the failure message, so a mismatch shows what was shown; the
        // counts read 6 present, 0 late and 3 absent.
        assertTrue(s, s.contains("maintext2: > 최유진 출결현황 > 출석: 6  지각: 0  결석: 3"));
        assertTrue(s, s.contains("nametext: 1주차 (") && s.contains("statusbtn button: 출석"));
    }
}
