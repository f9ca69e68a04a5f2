/*
 * Checks the main menu after the professor logs in, using the MainMenuTest helpers. The server is
 * started and reset before each test. toMain reports the screens passed on the way to the main
 * menu, and here only the PermissionGuide appears. The test then compares the profile texts, the
 * enabled advisor and position buttons, the menu badges, the order of the grid buttons and the
 * slide menu entries. Finally, opens presses each listed button or slide entry and checks what it
 * leads to.
 */
package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.MainMenuTest.badge;
import static com.belbelio.hn_abookn.MainMenuTest.grid;
import static com.belbelio.hn_abookn.MainMenuTest.opens;
import static com.belbelio.hn_abookn.MainMenuTest.slide;
import static com.belbelio.hn_abookn.MainMenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbelio.stub.StandInServer;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login chain and main menu for the seed professor p1001 (advisor and position holder). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class ProfessorMenuTest {
    @Before
    public void server() {
        StandInServer.start();
        // The reset gives the login the seeded professor and semester data.
        StandInServer.reset();
    }

    @Test
    public void professorMainMenuAndItsScreens() {
        Phone p = MainMenuTest.login("p1001", "prof1234");
        assertEquals(List.of("PermissionGuide"), MainMenuTest.toMain(p));
        assertEquals("김민준", text(p, "maintext5"));
        assertEquals("교직원", text(p, "main_profile_title1"));
        assertEquals("2026년 2학기", text(p, "maintext1"));
        assertTrue(p.view("pmenu7btn").isEnabled() && p.view("pmenu8btn").isEnabled());
        // The three badges are joined with spaces, so "  2" means the first two are empty and the
        // third reads 2.
        assertEquals("  2", badge(p, "pmenu4btn") + " " + badge(p, "pmenu5btn") + " " + badge(p, "pmenu6btn"));
        // The grid follows layout order, not numeric order; for example, rn_btn_8 comes before
        // rn_btn_7.
        assertEquals(List.of("rn_btn_1_btn", "rn_btn_2_btn", "rn_btn_3_btn", "rn_btn_4_btn", "rn_btn_5_btn", "rn_btn_13_btn", "rn_btn_20_btn",
                "rn_btn_8_btn", "rn_btn_7_btn", "rn_btn_6_btn", "rn_btn_9_btn", "rn_btn_15_btn", "rn_btn_19_btn"), grid(p));
        // Each slide entry is followed by "|", including the last one.
        assertEquals("모바일 신분증|출석체크|출석부|출결현황|알림함|설문조사|2차인증|예시대학 AI챗봇|도움말|환경설정 ver. 1.0|개인정보 취급방침|", slide(p));

        // The arguments come in pairs: a button id or "slide:" entry, then the expected screen
        // name, a name with a number after a colon, or a web address.
        opens(p, "menuabtn", "studentcard", "pmenu1btn", "classtab:1", "pmenu2btn", "classtab:2", "pmenu3btn", "classtab:3",
                "pmenu4btn", "studentcard", "pmenu5btn", "Reflux_Research_Main:5", "pmenu6btn", "hgrouptab", "pmenu7btn", "Jidomain",
                "pmenu8btn", "Bojikmain", "pmenu9btn", "promain", "homebutton", "MyOption_New",
                "rn_btn_1_btn", "classtab:1", "rn_btn_2_btn", "classtab:2", "rn_btn_3_btn", "classtab:3", "rn_btn_4_btn", "Jidomain",
                "rn_btn_5_btn", "promain", "rn_btn_13_btn", "Bojikmain", "rn_btn_20_btn", "classtab:99", "rn_btn_8_btn", "Reflux_Research_Main:5",
                "rn_btn_7_btn", "hgrouptab", "rn_btn_6_btn", "twopass_sms", "rn_btn_9_btn", "https://help.example.ac.kr/index.html",
                "rn_btn_15_btn", "http://qna.appmaker.example/", "rn_btn_19_btn", "https://www.example.ac.kr/",
                "slide:모바일 신분증", "studentcard", "slide:출석체크", "classtab:1", "slide:출석부", "classtab:2", "slide:출결현황", "classtab:3",
                "slide:알림함", "hgrouptab", "slide:설문조사", "Reflux_Research_Main:5", "slide:2차인증", "twopass_sms",
                "slide:환경설정 ver. 1.0", "MyOption2", "slide:예시대학 AI챗봇", "https://play.google.com/store/apps/details?id=com.whitescan.bot");
    }
}
