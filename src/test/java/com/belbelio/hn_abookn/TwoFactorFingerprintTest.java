/*
 * Registers the phone, picks the fingerprint method and queues a sign-in to "library". A failed
 * finger read gives a toast and leaves the sign-in waiting, and a matching read approves it.
 */
package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.MainMenuTest.text;
import static com.belbelio.hn_abookn.TwoFactorTest.DONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.belbelio.stub.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Method 3: the phone's fingerprint reader (Phone.finger) approves a waiting sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class TwoFactorFingerprintTest {
    @Test
    public void approveWithFingerprint() {
        // The null secret keeps the app's own OTP secret. optbtn3 picks method 3, and okbutton
        // leaves the setup screen.
        Phone p = TwoFactorTest.register(TwoFactorTest.login(), null).click("optbtn3").click("okbutton");
        StandInServer.requestApproval("p1001", "library");
        p.click("rn_btn_6_btn");
        assertEquals("library", text(p, "jetext"));
        assertEquals("지문 로그인을 위해\n지문센서에 손가락을 올려주세요", text(p, "msgtext"));
        // A non-matching read shows the toast and must not reach the completion message.
        p.finger(false);
        assertEquals("지문이 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertNotEquals(DONE, text(p, "msgtext"));
        p.finger(true);
        assertEquals(DONE, text(p, "msgtext"));
    }
}
