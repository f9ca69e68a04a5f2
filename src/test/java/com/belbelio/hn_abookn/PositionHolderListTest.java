package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.AdvisorListTest.column;
import static com.belbelio.hn_abookn.AdvisorListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On a new phone the position holder p1001 (over 공과대학) goes straight to
 * Bojikmain (Jidomain, which used to create bojikhklist, never opened), picks department, grade and
 * status, and gets the department's students.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class PositionHolderListTest {
    @Test
    public void positionHolderListsDepartmentStudents() {
        Phone p = AdvisorListTest.professor();
        assertTrue(p.view("rn_btn_13_btn").isEnabled() && p.view("pmenu8btn").isEnabled());
        p.click("rn_btn_13_btn");
        assertEquals(Bojikmain.class, p.top().getClass());
        p.click("buttona");
        assertEquals(List.of("컴퓨터공학과", "전자공학과"), column(p, "rowtext"));
        p.row("mlist", 1);
        assertFalse(p.view("buttond").isEnabled()); // department and grade both needed
        p.click("buttonb").row("mlist", 1).click("buttonc").row("mlist", 0).click("buttond");
        assertEquals("보직자 > 소속학생 명부", text(p, "maintext"));
        assertEquals(List.of("윤서아"), column(p, "nametext"));
        assertEquals(List.of("전자공학과  2학년  교환학생"), column(p, "subtext1"));
        assertEquals(List.of("평생지도교수 김민준"), column(p, "subtext3"));
    }
}
