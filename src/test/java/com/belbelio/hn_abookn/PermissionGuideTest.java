package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;

import com.belbelio.stub.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The permission guide opens while permissions are pending, and not once they are allowed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class PermissionGuideTest {
    @Test
    public void guideOpensWhilePermissionsArePending() {
        StandInServer.start();
        StandInServer.reset();
        Phone p = MainMenuTest.login("p1001", "prof1234");
        assertEquals(PermissionGuide.class, p.top().getClass());
        p.click("okbutton"); // the phone allows each request that follows
        assertEquals(Xidstory_main.class, p.top().getClass());
        // the next cold start: a new process (its once-a-process flag fresh), the phone keeps what it allowed
        Xidstory_main.pchk6 = 0;
        assertEquals(Xidstory_main.class, new Phone().launch().top().getClass());
    }
}
