/*
 * Sets up a PIN, then a pattern, checking the input rules of each. Only the most recently chosen
 * method keeps the highlight colour. A waiting sign-in is then answered on the pattern screen.
 */
package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.MainMenuTest.text;
import static com.belbelio.hn_abookn.TwoFactorTest.pattern;
import static com.belbelio.hn_abookn.TwoFactorTest.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Methods 1 (PIN) and 2 (pattern) set up from twopass_sms; the chosen one is asked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class TwoFactorMethodsTest {
    // This reads the current text colour of a view. The test treats Color.WHITE as the mark of the
    // selected method.
    static int colour(Phone p, String id) {
        return ((TextView) p.view(id)).getCurrentTextColor();
    }

    @Test
    public void setUpPinThenPattern() {
        Phone p = TwoFactorTest.register(TwoFactorTest.login(), null).click("optbtn1");
        // Two digits are below the four-digit minimum, so the toast appears and nothing is saved.
        pin(p, "12");
        assertEquals("4자리 이상 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        // The PIN is entered twice, once to set it and once to confirm it. A matching pair selects
        // method 1.
        pin(pin(p, "1234"), "1234");
        assertEquals(Color.WHITE, colour(p, "optbtn1"));
        p.click("optbtn2");
        // The dots 7531 and 7532 differ in the last dot, so the mismatch toast asks to start over.
        pattern(pattern(p, "7531"), "7532");
        assertEquals("입력한 두 번호가 다릅니다. 처음부터 다시 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        pattern(pattern(p, "7531"), "7531");
        assertEquals(Color.WHITE, colour(p, "optbtn2"));
        // Saving the pattern takes the highlight from optbtn1, so only one method counts as
        // chosen.
        assertNotEquals(Color.WHITE, colour(p, "optbtn1"));
        // leave; a waiting sign-in asks for the pattern, and the approval screen's 설정 still shows method 2
        p.click("okbutton");
        StandInServer.requestApproval("p1001", "lms");
        p.click("rn_btn_6_btn");
        // With the pattern method chosen, the waiting sign-in opens twopass_auth2 instead of the
        // PIN screen twopass_auth1.
        assertEquals(twopass_auth2.class, p.top().getClass());
        pattern(p, "7531");
        assertEquals(TwoFactorTest.DONE, text(p, "msgtext"));
        p.click("homebutton");
        assertEquals(Color.WHITE, colour(p, "optbtn2"));
    }
}
