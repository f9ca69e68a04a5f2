/*
 * Runs the advisor's message flow end to end on one phone. An empty send is refused with a toast;
 * ticking one advisee and sending returns to the advisee list. A fresh login screen then signs in
 * as that advisee, and the message text is looked for on the notice screen.
 */
package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.AdvisorListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The advisor ticks a student and sends a message (nobody ticked: a toast); the
 * student then signs in and finds it among the notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class AdviseePushTest {
    @Test
    public void tickedStudentGetsTheMessageAmongNotices() {
        // Pushing with no box ticked stops at the toast and leaves the list on top.
        Phone p = AdvisorListTest.advisor(AdvisorListTest.professor(), 3, 0, "jetext1").click("pushbutton");
        assertEquals("대상자를 선택하세요", ShadowToast.getTextOfLatestToast());
        p.click("secheck").click("pushbutton");
        assertEquals("받는 사람 1명: 정하늘", text(p, "mtext1"));
        String msg = "내일 면담 시간에 연구실로 와 주세요.";
        p.type("msgedit", msg).click("sendbutton");
        assertEquals("1명에게 보냈습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(bojik_student_list.class, p.top().getClass());

        // Starting the login screen directly puts the student's session in place of the advisor's
        // in the same process.
        p.start(new Intent(RuntimeEnvironment.getApplication(), loginActivity.class), -1);
        AdvisorListTest.login(p.settle(), "20230002", "stud2234");
        while (p.top().getClass() != Xidstory_main.class) p.back();
        // A pending dialog, if any, is declined.
        if (p.openDialog() != null) p.dialog("취소");
        p.click("menu6btn");
        assertTrue(p.screen(), p.screen().contains(msg));
    }
}
