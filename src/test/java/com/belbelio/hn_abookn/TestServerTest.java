/*
 * Checks that a test id goes to the test server. Logging in as campusprof shows the test-server
 * notice and the name from that server, and MainURL picks rollserverurl3 for the test ids checked
 * and rollserverurl2 for the others.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A test id signs in on the test server (rollserverurl3), and the main screen says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class TestServerTest {
    @Before
    public void server() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void testIdUsesTheTestServer() {
        Phone p = MainMenuTest.login("campusprof", "test1234");
        MainMenuTest.toMain(p);
        assertTrue(p.screen().contains("테스트 서버로 접속 되었습니다."));
        assertEquals("테스트교수", MainMenuTest.text(p, "maintext5"));
    }

    /** MainURL: sitename lower-cased + "prof" or "stud1".."stud10" goes to the test server; "" means the logged-in id. */
    @Test
    public void mainUrlPicksTheTestServerForTestIdsOnly() {
        Context c = RuntimeEnvironment.getApplication();
        String live = c.getString(R.string.rollserverurl2), test = c.getString(R.string.rollserverurl3);
        // stud10 matches but stud11 does not, so the number after stud is bounded.
        assertEquals(test, Xidstory_main.MainURL(c, "campusstud10"));
        assertEquals(live, Xidstory_main.MainURL(c, "campusstud11"));
        // Upper case does not match, so the id is compared as given.
        assertEquals(live, Xidstory_main.MainURL(c, "CAMPUSprof"));
        // An empty id falls back to the static xidid, which is set here and left as p1001
        // afterwards.
        Xidstory_main.xidid = "campusprof";
        assertEquals(test, Xidstory_main.MainURL(c, ""));
        Xidstory_main.xidid = "p1001";
        assertEquals(live, Xidstory_main.MainURL(c, ""));
    }
}
