/*
 * Logs in the seed student, opens the timetable from menu2btn and checks the week heading and the
 * listed sessions. The expectations depend on today's date: a session a fixed number of days from
 * today is required only when it falls inside the Monday-to-Sunday week.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The student's timetable (timetable2) lists this week's sessions (Monday to Sunday)
 * with their times and rooms, from the server's timetable that the main screen stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class TimetableTest {
    Phone p;

    @Before
    public void login() {
        StandInServer.start();
        StandInServer.reset();
        // Shares StudentCardTest's login, which also closes the start-up screens.
        p = StudentCardTest.student();
    }

    /** "name time room" of each row. */
    List<String> rows() {
        // Each child of listline is one session row.
        LinearLayout list = (LinearLayout) p.view("listline");
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            r.add(((TextView) v.findViewById(R.id.nametext)).getText() + " " + ((TextView) v.findViewById(R.id.timetext)).getText()
                    + " " + ((TextView) v.findViewById(R.id.roomtext)).getText());
        }
        return r;
    }

    @Test
    public void weekListsClassesWithTimesAndRooms() {
        p.click("menu2btn");
        assertEquals(timetable2.class, p.top().getClass());
        // with(MONDAY) moves back to this week's Monday, or six days back on a Sunday; on
        // Wednesday the 15th it gives the 13th, and the heading ends at the 19th.
        LocalDate today = LocalDate.now(), mon = today.with(DayOfWeek.MONDAY);
        assertEquals(mon.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " ~ " + mon.plusDays(6).format(DateTimeFormatter.ofPattern("MM.dd")),
                ((TextView) p.view("weektext")).getText().toString());
        List<String> r = rows();
        // 데이터베이스 was two days ago, 대학영어 is tomorrow: listed only when inside this week
        assertEquals(!today.minusDays(2).isBefore(mon), r.contains("데이터베이스 09:00 ~ 10:15 공학관 305호  김민준"));
        // Tomorrow falls outside the week only when today is Sunday.
        assertEquals(today.getDayOfWeek() != DayOfWeek.SUNDAY, r.contains("대학영어 13:00 ~ 14:15 인문관 201호  이서연"));
        // This session's time is not fixed, so only the HH:mm shape and the room are checked.
        assertTrue(r.toString(), r.stream().anyMatch(s -> s.matches("모바일프로그래밍 \\d\\d:\\d\\d ~ \\d\\d:\\d\\d 공학관 401호  김민준")));
    }
}
