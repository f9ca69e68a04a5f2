package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbelio.stub.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The warning levels: a student below level 2 everywhere (20230005: 1 absence in
 * 데이터베이스, 1 in the linked 모바일프로그래밍 pair) does not get the absence-warning screen by
 * itself; the grid button shows the levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class AbsenceBelowWarningTest {
    Phone p;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        p = new Phone().launch().dialog("확인").type("idedit", "20230005").type("passedit", "stud5234").click("loginbuttonb");
    }

    @Test
    public void belowLevelTwoTheScreenStaysClosed() {
        assertEquals(PermissionGuide.class, p.top().getClass());
        p.click("okbutton");
        assertEquals(Xidstory_main.class, p.top().getClass());
        p.click("rn_btn_23_btn");
        String s = p.screen();
        // 15 sessions, 1 absence: level 1; 30 sessions, 1 absence: below the first level
        assertTrue(s, s.contains("nametext: 데이터베이스  김민준\n  leveltext: 1차경고"));
        assertTrue(s, s.contains("nametext: 모바일프로그래밍  김민준\n  leveltext: 정상\n  counttext: 수업 30회"));
    }
}
