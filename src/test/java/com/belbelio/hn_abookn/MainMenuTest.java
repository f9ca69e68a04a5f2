package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * For the seed student 20230001: the login chain runs to its end, the main menu
 * shows the student's buttons, grid, slide menu and badges, and each of them opens its screen.
 * The static helpers here are shared by the professor's and the staff's tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class MainMenuTest {
    @Before
    public void server() {
        StandInServer.start();
        StandInServer.reset();
    }

    /** First run: agree to the privacy notice and log in with the button. */
    static Phone login(String id, String pw) {
        return new Phone().launch().dialog("확인").type("idedit", id).type("passedit", pw).click("loginbuttonb");
    }

    /** Closes what opens over the main menu after the first login (permission guide, absence warning); their names. */
    static List<String> toMain(Phone p) {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 4 && !(p.top() instanceof Xidstory_main); i++) {
            seen.add(p.top().getClass().getSimpleName());
            if (p.top() instanceof PermissionGuide) p.click("okbutton");
            else p.back();
        }
        assertEquals(Xidstory_main.class, p.top().getClass());
        return seen;
    }

    static String text(Phone p, String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    static String badge(Phone p, String id) {
        View b = p.view(id);
        return (Boolean) ReflectionHelpers.getField(b, "badgeShown") ? ReflectionHelpers.getField(b, "badgeText") : "";
    }

    /** The grid's buttons, by name, in order. */
    static List<String> grid(Phone p) {
        List<String> names = new ArrayList<>();
        ViewGroup rows = (ViewGroup) p.top().findViewById(R.id.mainmenuparent);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) names.add(p.top().getResources().getResourceEntryName(row.getChildAt(i).getId()));
        }
        return names;
    }

    /** The slide menu's labels, after the menu button opened it. */
    static String slide(Phone p) {
        p.click("backbutton");
        StringBuilder sb = new StringBuilder();
        ViewGroup menu = (ViewGroup) p.top().findViewById(R.id.slideMenu);
        collect(menu, sb);
        menu.getChildAt(0).performClick(); // a tap beside the menu closes it
        p.settle();
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /**
     * Taps each target (a view id, or "slide:label" for a slide-menu item) and checks what opens: a screen
     * ("classtab" or "classtab:gubun") a link ("http…", "market…") or a toast ("toast:…"), then goes back to the main menu.
     */
    static void opens(Phone p, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            String what = pairs[i], want = pairs[i + 1];
            int logged = p.log.length();
            if (what.startsWith("slide:")) { // the item's row in the open menu (the main buttons under it show the same words)
                p.click("backbutton");
                ((View) Phone.byText(p.top().findViewById(R.id.slideMenu), what.substring(6)).getParent()).performClick();
                p.settle();
            } else p.click(what);
            if (want.contains("://") || want.startsWith("toast:")) {
                String said = want.startsWith("toast:") ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : p.log.substring(logged);
                assertTrue(what + " → " + said, said.contains(want.replace("toast:", "")));
                assertEquals(Xidstory_main.class, p.top().getClass());
                continue;
            }
            String got = p.top().getClass().getSimpleName();
            if (want.contains(":")) got += ":" + p.top().getIntent().getStringExtra("gubun");
            assertEquals(what, want, got);
            while (!(p.top() instanceof Xidstory_main)) p.back();
        }
    }

    @Test
    public void studentMainMenuAndItsScreens() {
        Phone p = login("20230001", "stud1234");
        assertTrue(toMain(p).containsAll(List.of("PermissionGuide", "Absence_Status")));
        assertTrue(p.screen().contains("응답하지 않은 수업평가가 1건 있습니다"));
        p.dialog("취소");
        assertEquals("최유진", text(p, "maintext5"));
        assertEquals("학생", text(p, "main_profile_title1"));
        assertEquals("모바일 학생증 시간표 출결현황 수업평가 설문조사 알림함",
                String.join(" ", text(p, "menu1btn"), text(p, "menu2btn"), text(p, "menu3btn"), text(p, "menu4btn"), text(p, "menu5btn"), text(p, "menu6btn")));
        // the seed student: one lecture evaluation, surveys 301 and 302 and two notices waiting
        assertEquals("1 2 2", badge(p, "menu4btn") + " " + badge(p, "menu5btn") + " " + badge(p, "menu6btn"));
        assertEquals(List.of("rn_btn_20_btn", "rn_btn_12_btn", "rn_btn_14_btn", "rn_btn_23_btn", "rn_btn_10_btn", "rn_btn_8_btn",
                "rn_btn_hn_1_btn", "rn_btn_7_btn", "rn_btn_6_btn", "rn_btn_15_btn", "rn_btn_19_btn", "rn_btn_9_btn"), grid(p));
        assertEquals("모바일 학생증|시간표|출결현황|결석현황|알림함|설문조사|2차인증|알림보관함|예시대학 AI챗봇|도움말|환경설정 ver. 1.0|개인정보 취급방침|", slide(p));

        opens(p, "menuabtn", "studentcard", "menu1btn", "studentcard", "menu2btn", "timetable2", "menu3btn", "classtab:3",
                "menu4btn", "sgrouptab3:5", "menu5btn", "Reflux_Research_Main:5", "menu6btn", "hgrouptab", "homebutton", "MyOption_New",
                "homebutton1", "http://qna.appvendor.example/", "covidbtn", "CovidView",
                "rn_btn_20_btn", "classtab:99", "rn_btn_12_btn", "timetable2", "rn_btn_14_btn", "classtab:3", "rn_btn_23_btn", "Absence_Status",
                "rn_btn_10_btn", "sgrouptab3:5", "rn_btn_8_btn", "Reflux_Research_Main:5", "rn_btn_hn_1_btn", "https://credits.university.example/",
                "rn_btn_7_btn", "hgrouptab", "rn_btn_6_btn", "twopass_sms", "rn_btn_15_btn", "http://qna.appmaker.example/",
                "rn_btn_19_btn", "https://www.example.ac.kr/", "rn_btn_9_btn", "https://help.example.ac.kr/clientindex.html",
                "slide:모바일 학생증", "studentcard", "slide:시간표", "timetable2", "slide:출결현황", "classtab:3", "slide:결석현황", "Absence_Status",
                "slide:알림함", "hgrouptab", "slide:설문조사", "Reflux_Research_Main:5", "slide:2차인증", "twopass_sms", "slide:알림보관함", "GNotice",
                "slide:환경설정 ver. 1.0", "MyOption2", "slide:도움말", "https://help.example.ac.kr/clientindex.html");
    }
}
