/*
 * Logs in as staff member s2001 and checks the main screen: its title, today's date, the user
 * name, the hidden home button, the menu labels, the order of the grid buttons and the slide-menu
 * entries. It then taps each menu button, grid button and slide entry and checks where each one
 * leads, all through MainMenuTest's helpers.
 */
package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.MainMenuTest.grid;
import static com.belbelio.hn_abookn.MainMenuTest.opens;
import static com.belbelio.hn_abookn.MainMenuTest.slide;
import static com.belbelio.hn_abookn.MainMenuTest.text;
import static org.junit.Assert.assertEquals;

import com.belbelio.stub.StandInServer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login chain and main menu for the seed staff member s2001. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class StaffMenuTest {
    @Before
    public void server() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void staffMainMenuAndItsScreens() {
        Phone p = MainMenuTest.login("s2001", "staff1234");
        MainMenuTest.toMain(p);
        assertEquals("한빛대학교 Push시스템", text(p, "maintext"));
        // The expected date is built at run time in the Korean pattern, so the check holds on any
        // day.
        assertEquals(new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(new Date()), text(p, "maintext1"));
        assertEquals("박지훈", text(p, "maintext5"));
        // Staff get no home button on the main screen.
        assertEquals(android.view.View.GONE, p.top().findViewById(R.id.homebutton).getVisibility());
        assertEquals("모바일 신분증 학사일정 홈페이지 환경설정 설문조사 알림함",
                String.join(" ", text(p, "menu1btn"), text(p, "menu2btn"), text(p, "menu3btn"), text(p, "menu4btn"), text(p, "menu5btn"), text(p, "menu6btn")));
        assertEquals(List.of("rn_btn_20_btn", "rn_btn_8_btn", "rn_btn_7_btn", "rn_btn_6_btn", "rn_btn_15_btn", "rn_btn_19_btn"), grid(p));
        // Every slide entry is followed by '|', the last one included.
        assertEquals("모바일 신분증|학사일정|홈페이지|알림함|설문조사|2차인증|예시대학 AI챗봇|도움말|환경설정 ver. 1.0|개인정보 취급방침|", slide(p));

        // Arguments alternate a control with what it should open: a screen class name (some with a
        // value after ':'), a toast text after 'toast:', or a web address. 'slide:' names a
        // slide-menu entry to tap. The grid and slide entries reach the same destinations as the
        // menu buttons with the same labels.
        opens(p, "menuabtn", "studentcard", "menu1btn", "studentcard", "menu2btn", "classtab:99", "menu3btn", "https://www.example.ac.kr/",
                "menu4btn", "toast:준비중입니다.", "menu5btn", "Reflux_Research_Main:5", "menu6btn", "hgrouptab",
                "rn_btn_20_btn", "classtab:99", "rn_btn_8_btn", "Reflux_Research_Main:5", "rn_btn_7_btn", "hgrouptab", "rn_btn_6_btn", "twopass_sms",
                "rn_btn_15_btn", "http://qna.appmaker.example/", "rn_btn_19_btn", "https://www.example.ac.kr/",
                "slide:모바일 신분증", "studentcard", "slide:학사일정", "classtab:99", "slide:알림함", "hgrouptab", "slide:설문조사", "Reflux_Research_Main:5",
                "slide:2차인증", "twopass_sms", "slide:환경설정 ver. 1.0", "MyOption2", "slide:홈페이지", "https://www.example.ac.kr/");
    }
}
