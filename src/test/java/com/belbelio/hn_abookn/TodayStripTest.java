/*
 * Signs in as a student and checks that the attendance strip is shown with its status text, and
 * that the local xid_menu database holds this student's two classes for today, ordered by start
 * time.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen fetches the student's classes of today (today_week_attend_detail →
 * roll_book_subject_stu) and shows this student's attendance state for today's class in the strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class TodayStripTest {
    Phone p;

    @Before
    public void login() {
        StandInServer.start();
        StandInServer.reset();
        p = StudentCardTest.student();
    }

    @Test
    public void mainScreenKeepsTodaysClassesAndShowsTheStrip() {
        assertTrue(p.view("topmainlinetwo").isShown());
        assertTrue(((TextView) p.view("subtext5")).getText().toString().startsWith("출석현황은 "));
        SQLiteDatabase db = p.top().openOrCreateDatabase("xid_menu", 0, null);
        // The inner query sorts by sstarttime so that group_concat joins the names in class order
        // with '|'. Two rows give one string, for example "모바일프로그래밍|모바일프로그래밍 실습".
        Cursor c = db.rawQuery("select group_concat(sname,'|') from (select sname from roll_book_subject_stu order by sstarttime)", null);
        // An aggregate query always returns one row, but the cursor must still be moved onto it
        // before getString.
        c.moveToFirst();
        assertEquals("모바일프로그래밍|모바일프로그래밍 실습", c.getString(0));
        c.close();
        db.close();
    }
}
