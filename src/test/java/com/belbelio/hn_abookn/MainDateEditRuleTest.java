/*
 * Calls two static helpers of Xidstory_main directly, with no screen. maindatechk gets dates with
 * and without dashes, under an empty and a set hyear. maineditchk gets a session list in m_time
 * and a rule list in m_edit built by rules(). All dates come from day(), relative to today, so the
 * results do not depend on the day the tests run.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the session lists: maindatechk moves January and early-February dates
 * into the year after hyear; maineditchk allows a change of a session by the three edit rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDateEditRuleTest {
    /**
     * Today shifted by offset days as yyyyMMdd, e.g. day(-3) is three days ago; Calendar.add rolls
     * over month and year ends.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(c.getTime());
    }

    /**
     * Every rule gets "1" as its first value; num picks rule 1, 2 or 3 and a to d are that rule's
     * four values.
     */
    static EditRuleClass rule(String num, String a, String b, String c, String d) {
        return new EditRuleClass("1", num, a, b, c, d);
    }

    /** Rule 1 (mode and its numbers), rule 3's window open today or not, rule 2 closed. */
    static void rules(String mode, String n, String weekday, String until, boolean r3open) {
        // The rules sit at index 0, 1 and 2 in the order 1, 2, 3; the tests below replace index 1
        // (rule 2) with set() and remove index 2 (rule 3), so this order must hold.
        Xidstory_main.m_edit = new ArrayList<>();
        Xidstory_main.m_edit.add(rule("1", mode, n, weekday, until));
        // Both of rule 2's windows lie wholly in the past (30 to 20 days ago, and 60 to 50 days
        // ago), so rules() never leaves rule 2 open.
        Xidstory_main.m_edit.add(rule("2", day(-30), day(-20), day(-60), day(-50)));
        // Open means yesterday to tomorrow, a window around today; closed means a window that
        // ended 20 days ago.
        Xidstory_main.m_edit.add(rule("3", r3open ? day(-1) : day(-30), r3open ? day(1) : day(-20), "", ""));
    }

    @Test
    public void januaryAndEarlyFebruaryMoveToTheNextYear() {
        // With hyear empty, the date comes back unchanged.
        Xidstory_main.hyear = "";
        assertEquals("20260110", Xidstory_main.maindatechk("20260110"));
        Xidstory_main.hyear = "2026";
        // With hyear 2026, January dates and February dates up to the 25th get 2027, as traced
        // here: 0224 and 0225 move, 0226 stays, and December stays; the dashed form keeps its
        // dashes.
        assertEquals("20270110", Xidstory_main.maindatechk("20260110"));
        assertEquals("20270224", Xidstory_main.maindatechk("20260224"));
        assertEquals("20270225", Xidstory_main.maindatechk("20260225"));
        assertEquals("2027-02-25", Xidstory_main.maindatechk("2026-02-25"));
        assertEquals("2027-01-05", Xidstory_main.maindatechk("2026-01-05"));
        assertEquals("2026-02-26", Xidstory_main.maindatechk("2026-02-26"));
        assertEquals("20261215", Xidstory_main.maindatechk("20261215"));
    }

    @Test
    public void editNeedsTheSessionAndAllThreeRules() {
        // A null session list gives 0 instead of failing.
        Xidstory_main.m_time = null;
        assertEquals(0, Xidstory_main.maineditchk("w1"));
        Xidstory_main.m_time = new ArrayList<>();
        // Session w1 was held three days ago, from 0900 to 1015.
        Xidstory_main.m_time.add(new EditTimeClass("w1", day(-3), "0900", "1015"));
        rules("1", "0", "", "", true);
        // An id missing from m_time gives 0 even though the rules would allow it.
        assertEquals(0, Xidstory_main.maineditchk("w2"));
        // Mode 1 with 0, together with rule 3 open today, allows the edit.
        assertEquals(1, Xidstory_main.maineditchk("w1"));
        // Without rule 3 the edit is refused, and a blank rule 2 added at its index is refused as
        // well.
        Xidstory_main.m_edit.remove(2);
        assertEquals(0, Xidstory_main.maineditchk("w1"));
        Xidstory_main.m_edit.add(rule("2", "", "", "", ""));
        assertEquals(0, Xidstory_main.maineditchk("w1"));
    }

    @Test
    public void ruleOneModesWhileRuleThreeIsOpen() {
        Xidstory_main.m_time = new ArrayList<>();
        Xidstory_main.m_time.add(new EditTimeClass("w1", day(-3), "0900", "1015"));
        // mode 2: the session's day and N days after it
        rules("2", "3", "", "", true);
        // The session was 3 days ago: with N = 3 the window reaches today, so it is allowed; with
        // N = 2 it ended yesterday, so it is refused.
        assertEquals(1, Xidstory_main.maineditchk("w1"));
        rules("2", "2", "", "", true);
        assertEquals(0, Xidstory_main.maineditchk("w1"));
        // mode 3: up to the given weekday (1 Sunday .. 7 Saturday) after the session, plus N weeks
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar numbers DAY_OF_WEEK 1 for Sunday to 7 for Saturday, the same numbering as mode
        // 3.
        String yesterday = "" + c.get(Calendar.DAY_OF_WEEK);
        rules("3", "0", yesterday, "", true);
        // From a session 3 days ago, the next day with yesterday's weekday is yesterday itself,
        // already past, so 0; one more week moves the limit 6 days ahead, so 1.
        assertEquals(0, Xidstory_main.maineditchk("w1"));
        rules("3", "1", yesterday, "", true);
        assertEquals(1, Xidstory_main.maineditchk("w1"));
        // mode 4: up to a fixed date
        rules("4", "0", "", day(0), true);
        // Mode 4 counts its date itself: a limit of today allows, a limit of yesterday refuses.
        assertEquals(1, Xidstory_main.maineditchk("w1"));
        rules("4", "0", "", day(-1), true);
        assertEquals(0, Xidstory_main.maineditchk("w1"));
        // An unknown mode refuses.
        rules("5", "0", "", "", true);
        assertEquals(0, Xidstory_main.maineditchk("w1"));
    }

    @Test
    public void ruleTwoWindowWithOrWithoutRuleThree() {
        Xidstory_main.m_time = new ArrayList<>();
        Xidstory_main.m_time.add(new EditTimeClass("w1", day(-3), "0900", "1015"));
        // rule 2 open today for sessions of the last week; rule 1 would refuse (mode 2, 0 days)
        for (boolean r3open : new boolean[] {true, false}) {
            rules("2", "0", "", "", r3open);
            // Rule 2 is now open from yesterday to tomorrow, for sessions held from 7 days ago to
            // today; the session 3 days ago falls inside, so the edit is allowed with rule 3 open
            // or closed.
            Xidstory_main.m_edit.set(1, rule("2", day(-1), day(1), day(-7), day(0)));
            assertEquals(1, Xidstory_main.maineditchk("w1"));
        }
        // With the session range narrowed to 2 days ago through today, the session 3 days ago
        // falls outside.
        Xidstory_main.m_edit.set(1, rule("2", day(-1), day(1), day(-2), day(0)));
        assertEquals(0, Xidstory_main.maineditchk("w1"));
        // Rule 1 in mode 1 allowed the edit earlier, but only while rule 3 was open; with rules 2
        // and 3 both closed it is refused.
        rules("1", "0", "", "", false);
        assertEquals(0, Xidstory_main.maineditchk("w1"));
    }
}
