package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * All "no" sends the questionnaire, the stand-in keeps it and the entry pass opens;
 * the 문진표 button later the same day goes straight to the pass. The helpers serve the other
 * Covid*Test classes (one class a job: each needs the app's cold start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class CovidPassTest {

    /** A fresh stand-in; the user logs in, the absence warning and the permission guide are closed. */
    static Phone login(String id, String pw) {
        StandInServer.start();
        StandInServer.reset();
        Phone p = new Phone().launch().dialog("확인").type("idedit", id).type("passedit", pw).click("loginbuttonb");
        for (int i = 0; i < 2; i++) { // the two open in either order, as their replies come
            if (p.top() instanceof Absence_Status) p.back();
            else if (p.top() instanceof PermissionGuide) p.click("okbutton");
        }
        return p;
    }

    /** The seed student, past the lecture-evaluation question. */
    static Phone student() {
        Phone p = login("20230001", "stud1234");
        for (int i = 0; i < 20 && p.openDialog() == null; i++) { // its reply may come late on a busy machine
            Phone.sleep(250);
            p.settle();
            if (p.top() instanceof Absence_Status) p.back(); // its reply may come after the question's
        }
        return p.dialog("취소");
    }

    static Phone answer(Phone p, String... buttons) {
        for (String b : buttons) p.click(b);
        return p.click("sendbtn");
    }

    static String text(Phone p, String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    /** The student's questionnaire state as the stand-in keeps it, read back through CovidBList. */
    static String stored(Phone p) {
        p.start(new Intent(RuntimeEnvironment.getApplication(), CovidBList.class).putExtra("id", "20230001").putExtra("name", "최유진"), -1);
        return text(p.settle(), "date1");
    }

    @Test
    public void allNoOpensThePassAndTheSameDayGoesStraightToIt() {
        Phone p = student().click("covidbtn");
        answer(p, "no1btn", "no2btn", "no3btn", "no4btn");
        assertEquals(CovidScaner.class, p.top().getClass());
        assertEquals("최유진", text(p, "nametext"));
        p.back().click("covidbtn");
        assertEquals(CovidScaner.class, p.top().getClass());
        assertEquals("정상", stored(p));
    }
}
