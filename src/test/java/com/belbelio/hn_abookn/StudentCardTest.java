/*
 * Logs in the seed student and checks the ID card screen: name, department, number, wording,
 * today's date, a photo 160 pixels high and a QR code that decodes back to the student number. It
 * then drives the orientation sensor from the main screen to show that a strong pitch in either
 * direction opens the card while a roll does not. Other test classes reuse student() and
 * closeGuide to reach the main screen.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The seed student's mobile ID card, from its button and by turning the phone face
 * down (orientation pitch, values[1], beyond ±165; a roll, values[2], does not count).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class StudentCardTest {
    Phone p;

    /** The seed student logs in; the absence warning and the permission guide are closed. */
    static Phone student() {
        Phone p = new Phone().launch().dialog("확인").type("idedit", "20230001").type("passedit", "stud1234")
                .click("loginbuttonb");
        // If the guide is on top, okbutton closes it, back closes the warning and the outer call
        // finds no guide. If the warning is on top, the inner call does nothing, back closes the
        // warning and the outer call closes the guide.
        return closeGuide(closeGuide(p).back()); // the two open in either order, as their replies come
    }

    static Phone closeGuide(Phone p) {
        // Leaves the phone as it is unless the permission guide is the top screen.
        return p.top() instanceof PermissionGuide ? p.click("okbutton") : p;
    }

    @Before
    public void login() {
        StandInServer.start();
        StandInServer.reset();
        p = student();
    }

    String text(String id) {
        return ((TextView) p.view(id)).getText().toString();
    }

    @Test
    public void cardShowsTheStudentAndOpensFaceDown() throws Exception {
        p.click("menu1btn");
        assertEquals(studentcard.class, p.top().getClass());
        assertEquals("최유진", text("nametext"));
        assertEquals("컴퓨터공학과", text("sosoktext"));
        assertEquals("20230001", text("snumtext"));
        assertEquals("위 사람은 예시대학교 학생임을 증명합니다.", text("maintext"));
        assertEquals(new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(new Date()), text("maintext2"));
        Bitmap photo = ((BitmapDrawable) ((ImageView) p.view("profileimage")).getDrawable()).getBitmap();
        assertEquals(160, photo.getHeight());
        Bitmap qr = ((BitmapDrawable) ((ImageView) p.view("qrimage")).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // Copies the QR bitmap's pixels into an array so ZXing can read them as luminance.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("20230001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

        // A roll of 170 with pitch 0 leaves the main screen in place.
        p.back().sensor(0, 0, 170);
        assertEquals(Xidstory_main.class, p.top().getClass());
        p.sensor(0, 170, 0);
        assertEquals(studentcard.class, p.top().getClass());
        // A pitch of -170 also opens the card, so the limit applies in both directions.
        p.back().sensor(0, -170, 0);
        assertEquals(studentcard.class, p.top().getClass());
    }
}
