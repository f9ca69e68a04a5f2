package com.belbelio.hn_abookn;

import static com.belbelio.hn_abookn.MainMenuTest.text;
import static org.junit.Assert.assertEquals;

import com.belbelio.stub.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The seed professor p1001 registers the phone for two-factor approval from the main
 * grid's 2차인증 button. The static helpers here are shared by the other TwoFactor tests (a class each,
 * as each needs a new process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class TwoFactorTest {
    static final String DONE = "인증이 완료되었습니다";

    /** Logged in on a new phone, on the main menu. */
    static Phone login() {
        StandInServer.start();
        StandInServer.reset();
        Phone p = MainMenuTest.login("p1001", "prof1234");
        MainMenuTest.toMain(p);
        return p;
    }

    /** 2차인증 → twopass_sms: sends the SMS code and types the one the stand-in "sent"; secret: the OTP secret (null: the app's own). */
    static Phone register(Phone p, String secret) {
        p.click("rn_btn_6_btn").click("okbutton");
        if (secret != null) twopass_sms.sid = secret;
        return pin(p, StandInServer.smsCode("p1001"));
    }

    static Phone pin(Phone p, String pin) {
        return p.type("medit", pin).click("okbutton");
    }

    static Phone pattern(Phone p, String dots) {
        for (char c : dots.toCharArray()) p.click("pbtn" + c);
        return p.click("okbutton");
    }

    /** Registered with PIN 1234, a sign-in to site waiting: the approval screen asks for the PIN. */
    static Phone waitingWithPin(String secret, String site) {
        Phone p = register(login(), secret).click("optbtn1");
        pin(pin(p, "1234"), "1234").click("okbutton");
        StandInServer.requestApproval("p1001", site);
        p.click("rn_btn_6_btn");
        assertEquals(twopass_auth1.class, p.top().getClass());
        return p;
    }

    @Test
    public void registerPhone() {
        Phone p = login().click("rn_btn_6_btn").click("okbutton");
        assertEquals("수신된 인증번호를 입력해주세요", text(p, "mtext2"));
        pin(p, "12345");
        assertEquals("인증번호가 틀렸습니다.", ShadowToast.getTextOfLatestToast());
        pin(p, StandInServer.smsCode("p1001"));
        assertEquals("인증방법을 선택해 주세요", text(p, "mtext2"));
        // the stand-in holds this phone's device: the approval screen finds it, with nothing waiting
        p.click("okbutton").click("rn_btn_6_btn");
        assertEquals("인증정보가 없습니다.", text(p, "msgtext"));
    }
}
