/*
 * Answers three of the four questions, skipping the third, and checks that the send is refused
 * with a toast and the questionnaire stays open. It also checks that the server still records the
 * student as not having answered.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sending with a question unanswered is refused and nothing is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class CovidUnansweredTest {
    @Test
    public void anUnansweredQuestionStopsTheSend() {
        Phone p = CovidPassTest.student().click("covidbtn");
        CovidPassTest.answer(p, "no1btn", "no2btn", "no4btn");
        assertEquals("모든 항목에 답해 주세요", ShadowToast.getTextOfLatestToast());
        assertEquals(CovidView.class, p.top().getClass());
        // Read back from the server, so any send that got through would show here.
        assertEquals("미작성", CovidPassTest.stored(p));
    }
}
