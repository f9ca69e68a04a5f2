/*
 * Signs in as a staff account whose department the login did not supply, and presses the
 * questionnaire button, which opens the consent screen. Sending without the consent box ticked is
 * refused with a toast. Only after ticking it and typing a department does the send go on to the
 * questionnaire.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * First use by a user whose department the login did not give (seed s2002): the
 * consent form, then the questionnaire.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class CovidConsentTest {
    @Test
    public void firstUseAsksConsentThenTheQuestions() {
        Phone p = CovidPassTest.login("s2002", "staff2234").click("covidbtn");
        assertEquals(CovidPri.class, p.top().getClass());
        p.click("sendbtn");
        assertEquals("개인정보 수집·이용에 동의해 주세요", ShadowToast.getTextOfLatestToast());
        // The department field is filled here because this account's login gave none.
        p.click("agreechk").type("deptedit", "학사지원팀").click("sendbtn");
        assertEquals(CovidView.class, p.top().getClass());
        assertTrue(p.screen().contains("Do you have a fever"));
    }
}
