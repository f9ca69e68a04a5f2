package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.MainMenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.widget.CheckBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Bluetooth auto-off setting (MyOption_New) is kept, and leaving the main screen follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class MyOptionTest {
    @Test
    public void bluetoothAutoOffIsKeptAndFollowed() {
        Phone p = TwoFactorTest.login();
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        p.back(); // leaves the main screen with the first-run setting: Bluetooth stays on
        assertTrue(bt.isEnabled());
        p.click("homebutton").click("optautooff").back().click("homebutton");
        assertTrue(((CheckBox) p.view("optautooff")).isChecked());
        p.back().back();
        assertFalse(bt.isEnabled());
        // the slide menu's settings (MyOption2) show the same setting and the adapter's state
        p.click("backbutton").click("환경설정 ver. 1.0");
        assertEquals("꺼짐", text(p, "bletext"));
        assertTrue(((CheckBox) p.view("optautooff")).isChecked());
    }
}
