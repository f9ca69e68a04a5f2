package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;

import com.belbelio.stub.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A professor with no position (p1002) still finds the grid's position-holder button enabled, since
 * the grid is rebuilt after the server's empty answer; Bojikmain then opens with nothing to pick
 * instead of failing on the missing bojiklist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class NoPositionTest {
    @Test
    public void positionScreenOpensWithoutAPosition() {
        StandInServer.start();
        StandInServer.reset();
        Phone p = AdvisorListTest.login(new Phone().launch().dialog("확인"), "p1002", "prof2234");
        p.click("rn_btn_13_btn");
        assertEquals(Bojikmain.class, p.top().getClass());
        p.click("buttona");
        assertEquals(Jidosearch.class, p.top().getClass());
    }
}
