package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * As the seed professor p1001 (advisor of 20230001-04): pick grade and status in
 * Jidomain and get the advisees with their counts, and the at-risk and over-limit lists. The
 * static helpers here serve the other advisor test classes (one class a test: the app's statics
 * would carry the login over to the next test's fresh phone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class AdvisorListTest {

    /** A new phone against a fresh server, signed in as p1001, on the main screen. */
    static Phone professor() {
        StandInServer.start();
        StandInServer.reset();
        return login(new Phone().launch().dialog("확인"), "p1001", "prof1234");
    }

    static Phone login(Phone p, String id, String pw) {
        p.type("idedit", id).type("passedit", pw).click("loginbuttonb");
        return p.top() instanceof PermissionGuide ? p.click("okbutton") : p;
    }

    /** Jidomain: grade row, status row (0 = 전체), list kind (jetext1..3), then 조회. */
    static Phone advisor(Phone p, int grade, int status, String kind) {
        p.click("rn_btn_4_btn").click("buttonb").row("mlist", grade - 1).click("buttonc").row("mlist", status);
        return p.click(kind).click("buttond");
    }

    /** The texts of one view id over every row of the list on top (not only the rows on screen). */
    static List<String> column(Phone p, String id) {
        ListView list = (ListView) p.view("mlist");
        int rid = p.top().getResources().getIdentifier(id, "id", p.top().getPackageName());
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            r.add(((TextView) row.findViewById(rid)).getText().toString());
        }
        return r;
    }

    static String text(Phone p, String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    @Test
    public void advisorListsAdviseesWithCountsAndAbsenceLists() {
        Phone p = professor();
        assertTrue(p.view("rn_btn_4_btn").isEnabled() && p.view("pmenu7btn").isEnabled());
        advisor(p, 3, 0, "jetext1");
        assertEquals(bojik_student_list.class, p.top().getClass());
        assertEquals("지도교수 > 소속학생 명부", text(p, "maintext"));
        assertEquals("총 2명", text(p, "mtext2"));
        assertEquals(List.of("(20230002)", "(20230001)"), column(p, "idtext"));
        assertEquals(List.of("출미예정 과목 0개", "출미예정 과목 1개"), column(p, "chyetext"));
        assertEquals(List.of("출미 과목 1개", "출미 과목 0개"), column(p, "chtext"));
        assertEquals(List.of("수강과목 2개(6학점)", "수강과목 3개(8학점)"), column(p, "subtext2"));
        assertEquals("평생지도교수 김민준", column(p, "subtext3").get(0));
        p.back().click("jetext2").click("buttond");
        assertEquals("출석미달예정자  명부", text(p, "mtext1"));
        assertEquals(List.of("최유진"), column(p, "nametext"));
        p.back().click("jetext3").click("buttond");
        assertEquals("지도교수 > 출석미달자 명부", text(p, "maintext"));
        assertEquals(List.of("정하늘"), column(p, "nametext"));
    }
}
