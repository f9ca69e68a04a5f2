package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.MainMenuTest.text;
import static com.belbelio.hn_abookn.TwoFactorTest.DONE;
import static com.belbelio.hn_abookn.TwoFactorTest.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The time code twopass_main sends: the 6-digit HMAC code of the 30-second step of the
 * server's clock (local clock minus the offset taken from sTime at sign-in; the seed's server runs
 * 90 s ahead), left-padded with zeros.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class TwoFactorTimeCodeTest {
    @Test
    public void codeFollowsTheServersClockAndKeepsSixDigits() throws Exception {
        Phone p = TwoFactorTest.waitingWithPin(shortCodeSecret(), "portal");
        // sTime at sign-in: the offset is the local clock minus the server's (sent to the second, read a moment later)
        assertEquals(-90_000, twopass_main.systime, 2000);
        twopass_main.systime = 0; // the local clock's code, as without sTime: 3 steps behind, refused
        pin(p, "1234");
        assertNotEquals(DONE, text(p, "msgtext"));
        // signed in again, with the offset: the code (under 100000 for this secret) is sent as 6 digits and accepted
        p.click("backbutton").click("rn_btn_6_btn");
        pin(p, "1234");
        assertEquals(DONE, text(p, "msgtext"));
    }

    /** A 32-digit secret whose codes (by the app's own rule) stay under 100000 for the server's next three steps. */
    static String shortCodeSecret() throws Exception {
        Method code = twopass_main.class.getDeclaredMethod("optcreate", long.class);
        Field key = twopass_main.class.getDeclaredField("SECRET_KEY");
        code.setAccessible(true);
        key.setAccessible(true);
        long step = (System.currentTimeMillis() + 90_000) / 30_000;
        for (long n = 0; ; n++) {
            key.set(null, String.format("%032d", n).getBytes());
            if ((long) code.invoke(null, step) < 100000 && (long) code.invoke(null, step + 1) < 100000
                    && (long) code.invoke(null, step + 2) < 100000) return String.format("%032d", n);
        }
    }
}
