/*
 * Sends the questionnaire once with only the second answer yes, and checks that the main screen
 * returns. A second press of the questionnaire button then shows the refusal dialog, and the
 * stored record reads as entry refused.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One "yes" is sent flagged, and the next visit shows the blocked dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class CovidBlockTest {
    @Test
    public void oneYesIsFlaggedAndTheNextVisitIsBlocked() {
        Phone p = CovidPassTest.student().click("covidbtn");
        CovidPassTest.answer(p, "no1btn", "yes2btn", "no3btn", "no4btn");
        assertEquals(Xidstory_main.class, p.top().getClass());
        p.click("covidbtn");
        assertTrue(p.screen().contains("해당 건물에 출입 할 수 없습니다."));
        p.dialog("확 인");
        assertEquals("출입\n불가", CovidPassTest.stored(p));
    }
}
