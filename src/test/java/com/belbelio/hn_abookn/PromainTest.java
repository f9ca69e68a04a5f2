package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The professor's menu (promain) from pmenu9btn and from grid button rn_btn_5, and what it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class PromainTest {
    @Test
    public void professorMenuFromBothButtons() {
        Phone p = TwoFactorTest.login().click("pmenu9btn");
        assertEquals(promain.class, p.top().getClass());
        // p1001 advises students and holds a position: both are open, as on the main screen
        assertTrue(p.view("probtn5").isEnabled() && p.view("probtn6").isEnabled());
        p.click("probtn2");
        assertEquals("classtab 2", p.top().getClass().getSimpleName() + " " + p.top().getIntent().getStringExtra("gubun"));
        p.back().back().click("rn_btn_5_btn").click("probtn6");
        assertEquals(Bojikmain.class, p.top().getClass());
        p.back();
        assertEquals(promain.class, p.top().getClass());
    }
}
