package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * CovidSuc (slide-menu code 859, which no menu list holds, so it is started as that code
 * would start it): no answers today offers the questions; after a "yes" it shows the block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class CovidSucTest {
    @Test
    public void dayResultOffersTheQuestionsThenShowsTheBlock() {
        Phone p = CovidPassTest.student();
        p.start(new Intent(RuntimeEnvironment.getApplication(), CovidSuc.class).putExtra("gubun", "5"), -1);
        assertEquals(p.top().getString(R.string.covidsuc_none), CovidPassTest.text(p.settle(), "resulttext"));
        p.click("gobtn");
        assertEquals(CovidView.class, p.top().getClass());
        CovidPassTest.answer(p, "yes1btn", "no2btn", "no3btn", "no4btn");
        assertEquals(CovidSuc.class, p.top().getClass());
        assertEquals(p.top().getString(R.string.covidsuc_block), CovidPassTest.text(p, "resulttext"));
    }
}
