/*
 * As professor p1001, opens the first tab behind pmenu5btn, where survey 301 shows its date, then
 * taps that row and expects ResearchMemberList with two respondent rows.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.belbelio.stub.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** As the seed professor p1001, who wrote survey 301: its respondents, from the sent surveys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class SentSurveyTest {
    @Test
    public void aSentSurveyListsItsRespondents() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // start logs in afresh only on its first call in the JVM; later calls reuse the app data
        // it kept.
        Phone p = SurveysAndNoticesTest.start("p1001", "prof1234").click("pmenu5btn").tab(0);
        assertTrue(p.screen().contains("date1: 2/5\n    contentmtext: 모바일프로그래밍 실습 만족도 조사"));
        p.row("mlist", 0);
        assertEquals(ResearchMemberList.class, p.top().getClass());
        // Counts the adapter's rows, not just the ones laid out on screen.
        assertEquals(2, ((ListView) p.view("mlist")).getAdapter().getCount());
        assertTrue(p.screen().contains("nametext: 강도윤  (20230003)\n    nametext: 윤서아  (20230004)"));
    }
}
