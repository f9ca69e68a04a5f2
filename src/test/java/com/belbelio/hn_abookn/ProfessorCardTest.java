/*
 * Checks that a professor who logs in sees the card with professor wording and their department
 * and staff number. Before each test, login starts and resets StandInServer and runs the whole
 * login chain.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A professor's card carries the professor wording (studentgubun 2, whatever
 * xid_sgubun holds).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class ProfessorCardTest {
    Phone p;

    @Before
    public void login() {
        StandInServer.start();
        StandInServer.reset();
        // Unlike the attendance tests, the first dialog and okbutton are clicked without checking,
        // so the chain fails if either does not appear.
        p = new Phone().launch().dialog("확인").type("idedit", "p1001").type("passedit", "prof1234").click("loginbuttonb").click("okbutton");
    }

    String text(String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    @Test
    public void professorCardSaysProfessor() {
        p.click("pmenu4btn");
        assertEquals(studentcard.class, p.top().getClass());
        assertEquals("위 사람은 예시대학교 교원임을 증명합니다.", text("maintext"));
        // The four texts are joined with single spaces, so each part must match exactly.
        assertEquals("소속 컴퓨터공학과 사번 p1001", text("sosoktext1") + " " + text("sosoktext") + " " + text("snumtext1") + " " + text("snumtext"));
    }
}
