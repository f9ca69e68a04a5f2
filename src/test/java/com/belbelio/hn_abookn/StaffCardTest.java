/*
 * Logs in as staff member s2001 and checks that the ID card screen opened from menu1btn shows the
 * staff sentence and the department and staff number fields.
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
 * A staff user's card carries the staff wording (studentgubun 0 with an empty
 * xid_sgubun, which the research login writes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class StaffCardTest {
    Phone p;

    @Before
    public void login() {
        StandInServer.start();
        StandInServer.reset();
        // Closes the first-launch dialog with 확인 before typing the credentials.
        p = new Phone().launch().dialog("확인").type("idedit", "s2001").type("passedit", "staff1234").click("loginbuttonb");
    }

    String text(String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    @Test
    public void staffCardSaysStaff() {
        p.click("menu1btn");
        assertEquals(studentcard.class, p.top().getClass());
        assertEquals("위 사람은 예시대학교 직원임을 증명합니다.", text("maintext"));
        // Joins the two label views and the two value views with spaces, so both order and wording
        // are checked in one assertion.
        assertEquals("소속 학사지원팀 사번 s2001", text("sosoktext1") + " " + text("sosoktext") + " " + text("snumtext1") + " " + text("snumtext"));
    }
}
