package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.belbelio.stub.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A professor with no position (p1002): the main screen's grid is rebuilt at each resume with its
 * position-holder button enabled, and the server's empty answer disables it when it comes. A tap
 * before that answer opens Bojikmain with nothing to pick instead of failing on the missing bojiklist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class NoPositionTest {
    @Test
    public void positionScreenOpensWithoutAPosition() {
        StandInServer.start();
        StandInServer.reset();
        Phone p = AdvisorListTest.login(new Phone().launch().dialog("확인"), "p1002", "prof2234");
        p.stack.get(p.stack.size() - 1).pause().resume(); // back to the app: the grid is rebuilt, the answer asked again
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && p.top().findViewById(R.drawable.rn_btn_13_btn) == null; i++) looper.runOneTask();
        p.click("rn_btn_13_btn"); // as soon as the grid shows
        assertEquals(Bojikmain.class, p.top().getClass());
        p.click("buttona");
        assertEquals(Jidosearch.class, p.top().getClass());
    }
}
