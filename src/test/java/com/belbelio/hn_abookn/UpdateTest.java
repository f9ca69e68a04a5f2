package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A newer android_version from the server offers the update, on the login button's way
 * (checked right after rb_login.php; the chain stops there) and on the auto-login's (checked at its end).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class UpdateTest {
    @Before
    public void server() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        StandInServer.setAndroidVersion("1.1"); // the app is 1.0
        Phone p = MainMenuTest.login("s2001", "staff1234");
        assertEquals(loginActivity.class, p.top().getClass());
        assertTrue(p.screen().contains("업데이트 안내"));
        int logged = p.log.length();
        p.dialog("확인");
        assertTrue(p.log.substring(logged).contains("market://details?id=com.belbelio.hn_abookn"));
        assertEquals(loginActivity.class, p.top().getClass()); // the chain stopped at the offer

        p = SessionTest.coldStart(); // the auto-login runs its whole chain, then offers it
        assertEquals(loginActivity.class, p.top().getClass());
        assertTrue(p.screen().contains(p.top().getString(R.string.all_message23)));
    }
}
