/*
 * Drives the app through Phone against StandInServer to check the login screen. It checks the
 * consent dialog shown before the id and password fields, and that declining it closes everything
 * while agreeing reveals the fields. It also checks the toasts for a too-short id, a too-short
 * password and a wrong password, and the refusal when the device id stored on the phone is "0".
 * Each test launches fresh after server() has reset the server and the static login state of
 * Xidstory_main.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The first run's privacy consent, and the login screen's input checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class LoginTest {
    // Runs before each test: start() then reset() gives every test the server's reset state,
    // whatever an earlier test changed.
    @Before
    public void server() {
        StandInServer.start();
        StandInServer.reset();
        Xidstory_main.maincount = 0; // each test is a cold start: the login gate's count starts at 0 in a new process
        Xidstory_main.mac_id = ""; // and the device id is read from the phone's own database again
    }

    @Test
    public void privacyConsentDeclineClosesAgreeShowsTheFields() {
        // The launch ends on loginActivity with the consent dialog open, so the id field exists
        // but is not shown until the dialog is answered.
        Phone p = new Phone().launch();
        assertEquals(loginActivity.class, p.top().getClass());
        assertTrue(p.screen().contains("개인정보 수집·이용 동의"));
        assertFalse(p.top().findViewById(R.id.idedit).isShown());
        p.dialog("취소");
        // Declining finishes every screen, so Phone's stack is empty and top() returns null.
        assertNull(p.top()); // the login screen closed, and the main screen after it

        p = new Phone().launch(); // not agreed: asked again
        p.dialog("확인");
        assertTrue(p.view("idedit").isShown() && p.view("passedit").isShown() && p.view("loginbuttonb").isShown());
    }

    @Test
    public void shortInputAndWrongPasswordStayOnLogin() {
        Phone p = new Phone().launch().dialog("확인");
        p.type("idedit", "20").type("passedit", "stud1234").click("loginbuttonb");
        // Expected texts are read from the app's string resources, so the check follows the
        // resources rather than fixed wording; all_message19 answers the two-character id.
        assertEquals(p.top().getString(R.string.all_message19), ShadowToast.getTextOfLatestToast());
        p.type("idedit", "20230001").type("passedit", "st").click("loginbuttonb");
        assertEquals(p.top().getString(R.string.all_message20), ShadowToast.getTextOfLatestToast());
        p.type("passedit", "wrong123").click("loginbuttonb");
        assertEquals(p.top().getString(R.string.all_message22), ShadowToast.getTextOfLatestToast());
        assertEquals(loginActivity.class, p.top().getClass());
        // A wrong password gives only a toast: no dialog opens and the screen stays.
        assertNull(p.openDialog());
    }

    @Test
    public void storedDeviceIdZeroIsRefused() {
        Phone p = new Phone().launch().dialog("확인");
        // Writes a row with mac_id '0' into the table the app reads its device id from; mac_id was
        // cleared in server(), so the login reads this row back. The table is created first when
        // it does not exist yet, with the same columns.
        SQLiteDatabase db = p.top().openOrCreateDatabase("xid_menu", 0, null);
        db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
        db.execSQL("insert into xid_log3(mac_id,mac_nm) values('0','Android')");
        db.close();
        p.type("idedit", "20230001").type("passedit", "stud1234").click("loginbuttonb");
        // The refusal shows as all_message16 and the login screen stays on top.
        assertEquals(p.top().getString(R.string.all_message16), ShadowToast.getTextOfLatestToast());
        assertEquals(loginActivity.class, p.top().getClass());
    }
}
