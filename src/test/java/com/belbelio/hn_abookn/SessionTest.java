package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Started again after a login the app logs in by itself (mode "auto"); a NoLogin reply on
 * a later screen signs in again (mode "prelogin") and the screen's calls go through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class SessionTest {
    @Before
    public void server() {
        StandInServer.start();
        StandInServer.reset();
    }

    static String session() {
        for (cz.msebera.android.httpclient.cookie.Cookie c : Xidstory_main.myCookieStoremain.getCookies())
            if (c.getName().equals("RBSESSID")) return c.getValue();
        return null;
    }

    /** Starts the app again as after its process ended: the statics the start reads are back to their first values; the phone keeps its data. */
    static Phone coldStart() {
        Xidstory_main.myCookieStoremain = null; // the session store
        Xidstory_main.maincount = 0;            // the login gate's count
        loginActivity.popcnt = "0";             // the update offer, once a process
        return new Phone().launch();
    }

    @Test
    public void coldStartLogsInByItselfAndNoLoginSignsInAgain() {
        MainMenuTest.toMain(MainMenuTest.login("p1001", "prof1234"));
        String first = session();

        Phone p = coldStart();
        assertEquals(Xidstory_main.class, p.top().getClass());
        assertEquals("김민준", MainMenuTest.text(p, "maintext5"));
        String auto = session();
        assertNotEquals(first, auto);

        StandInServer.reset(); // the server forgets every session
        p.click("pmenu1btn").row("mlist", 1);
        assertEquals(sub1.class, p.top().getClass());
        assertEquals("5", MainMenuTest.text(p, "ghsubtn"));
        assertNotEquals(auto, session());
    }
}
