/*
 * Signs in as the professor, opens the second class from the attendance menu and then its
 * questionnaire list. It checks that five students are listed and that one row shows name and id.
 * It also checks that the first row's state reads unwritten, since nobody has answered on a
 * freshly reset server.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The professor's class list of questionnaire states, from sub1's list button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class CovidClassListTest {
    @Test
    public void professorSeesTheClassQuestionnaireStates() {
        Phone p = CovidPassTest.login("p1001", "prof1234").click("pmenu1btn").row("mlist", 1).click("blistbtn");
        assertEquals(CovidBList.class, p.top().getClass());
        assertEquals(5, ((ListView) p.view("mlist")).getAdapter().getCount());
        assertTrue(p.screen().contains("정하늘  (20230002)"));
        assertEquals("미작성", CovidPassTest.text(p, "date1"));
    }
}
