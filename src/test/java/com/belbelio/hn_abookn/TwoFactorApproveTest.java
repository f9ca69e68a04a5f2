/*
 * Starts from a sign-in to "portal" that is waiting for a PIN. A wrong PIN first gives the error
 * toast and approves nothing. The right PIN then approves the sign-in, and the approval screen
 * afterwards finds no waiting request.
 */
package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.MainMenuTest.text;
import static com.belbelio.hn_abookn.TwoFactorTest.DONE;
import static com.belbelio.hn_abookn.TwoFactorTest.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A waiting sign-in approved with method 1; a wrong PIN is refused and sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class TwoFactorApproveTest {
    @Test
    public void approveWaitingSignInWithPin() {
        // The TwoFactorTest helper registers with the app's own secret and PIN 1234, then leaves
        // the phone on twopass_auth1.
        Phone p = TwoFactorTest.waitingWithPin(null, "portal");
        pin(p, "9999");
        assertEquals("PIN 번호가 틀렸습니다.", ShadowToast.getTextOfLatestToast());
        // After going back, the screen still shows the waiting site and no completion message, so
        // the wrong PIN approved nothing.
        p.back();
        assertEquals("portal", text(p, "jetext"));
        assertNotEquals(DONE, text(p, "msgtext"));
        // nothing was sent: the sign-in still waits, and the right PIN approves it
        p.click("backbutton").click("rn_btn_6_btn");
        pin(p, "1234");
        assertEquals("portal", text(p, "jetext"));
        assertEquals(DONE, text(p, "msgtext"));
        // Reopening the approval screen after success shows that the approved request no longer
        // waits.
        p.click("okbutton").click("rn_btn_6_btn");
        assertEquals("인증정보가 없습니다.", text(p, "msgtext"));
    }
}
