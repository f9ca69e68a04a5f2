/*
 * Drives the app as student 20230001 against StandInServer and checks survey answering, the
 * survey's answer checks and its skip, the lecture evaluation and the notice box. start brings the
 * user to the main screen: it logs in once per JVM and later restarts on the kept app data, and
 * every test begins after a server reset. server() calls the server directly, encrypting and
 * decrypting as the app does, so respondents and unreadOnServer can check what a test's taps
 * stored. tick, toastAfter, rows and unreadRows drive and read the list screens.
 */
package com.belbelio.hn_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.belbelio.stub.StandInServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * As the seed student 20230001, from the start against the stand-in server: received
 * surveys (survey 301: its checks and its skip from question 1 아니오 to question 4), the lecture
 * evaluation, and the notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class SurveysAndNoticesTest {
    // Toast shown when a multiple-choice question has fewer than two or more than three boxes
    // ticked.
    static final String RANGE = "2개 에서  3개 사이를 선택해야합니다.";
    // App data copied after the first login; null until then, and deleted when the JVM exits.
    static File loggedIn;
    Phone p;

    /**
     * The user on the main screen: the class's first test logs in (privacy dialog, login) and keeps the
     * app's data; later tests start the app again on that data, as a new process would (the app's statics
     * live on in this JVM). Then the start's own screens are passed: permission guide, absence warning,
     * lecture-evaluation dialog.
     */
    static Phone start(String id, String pw) throws Exception {
        File data = RuntimeEnvironment.getApplication().getDataDir();
        Phone p;
        // First call: a full login through the privacy dialog, after which the resulting data
        // directory is copied aside.
        if (loggedIn == null) {
            p = new Phone().launch().dialog("확인").type("idedit", id).type("passedit", pw).click("loginbuttonb");
            loggedIn = Files.createTempDirectory("app-data-" + id).toFile();
            Phone.copyData(data, loggedIn);
            Path kept = loggedIn.toPath();
            // Reverse order puts each file before its directory, so directories are already empty
            // when they are deleted; a failed walk is ignored.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try (Stream<Path> w = Files.walk(kept)) {
                    w.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                } catch (IOException e) {
                }
            }));
        } else {
            // Later calls copy the kept data back over the app's data and clear the statics the
            // app reads at start, so the app signs in again by itself.
            Phone.copyData(loggedIn, data);
            Xidstory_main.myCookieStoremain = null; // a new process: the app signs in again
            Xidstory_main.maincount = 0;
            p = new Phone().launch();
        }
        // Makes up to five passes, each closing whichever of a dialog, the permission guide or the
        // absence warning is on top, in whatever order they appear; a pass that finds none of them
        // does nothing.
        for (int i = 0; i < 5; i++) {
            if (p.openDialog() != null) p.dialog("취소");
            else if (p.top() instanceof PermissionGuide) p.click("okbutton");
            else if (p.top() instanceof Absence_Status) p.back();
        }
        assertEquals(Xidstory_main.class, p.top().getClass());
        return p;
    }

    @Before
    public void login() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        p = start("20230001", "stud1234");
    }

    /** A call to the stand-in, as the app makes it (one kisa-encrypted form field); its decrypted reply. */
    static JSONObject server(String path, JSONObject xidps) throws Exception {
        // The server is reached at a fixed local address and port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // The body is a single form field, param, holding {"xidps": ...} encrypted with kisa
            // and then URL-encoded.
            o.write(("param=" + URLEncoder.encode(new kisa().sencrypt(new JSONObject().put("xidps", xidps).toString()), "UTF-8")).getBytes());
        }
        // The reply body is decrypted the same way, and its xidps object is returned.
        return new JSONObject(new kisa().sdecrypt(new String(c.getInputStream().readAllBytes()))).getJSONObject("xidps");
    }

    /** What the stand-in holds: "id=answer " of each respondent of survey 301 who gave answer a to question q. */
    static String respondents(String q, String a) throws Exception {
        // A null answer leaves answernum out, because JSONObject.put removes a key given null, so
        // respondents("3", null) asks for every answer to the text question.
        JSONArray r = server("/research/aresearchanswerresult", new JSONObject().put("researchnum", "301").put("questionnum", q).put("answernum", a))
                .getJSONArray("resultList");
        StringBuilder sb = new StringBuilder();
        // Builds, for example, "20230001=1,3 " for one respondent; callers test the result with
        // contains.
        for (int i = 0; i < r.length(); i++) sb.append(r.getJSONObject(i).getString("user_id")).append('=').append(r.getJSONObject(i).getString("researchresult")).append(' ');
        return sb.toString();
    }

    /** The notices the stand-in still has unread for the student. */
    static String unreadOnServer() throws Exception {
        JSONArray r = server("/ps/psuserlist", new JSONObject().put("user_id", "20230001").put("user_pass", "stud1234")).getJSONArray("resultList");
        List<String> nums = new ArrayList<>();
        for (int i = 0; i < r.length(); i++) nums.add(r.getJSONObject(i).getString("nuser_no"));
        // Gives the nuser_no values in list form, such as "[101]", or "[]" when nothing is unread.
        return nums.toString();
    }

    /** Survey 301 (second row, below the newer 302), agreed to: its first question. */
    void open301() {
        p.click("menu5btn").row("mlist", 1).click("pbutton");
        assertTrue(p.screen().contains("1. 이번 학기 실습 수업에 참여하셨습니까? (필수)"));
    }

    /** The user taps the check box of example n (from 0) of the question shown. */
    void tick(int n) {
        ListView l = (ListView) p.view("mlist");
        List<View> boxes = new ArrayList<>();
        // Only rows the ListView has laid out are searched, and hidden boxes are skipped, so n
        // counts the boxes the user can see.
        for (int i = 0; i < l.getChildCount(); i++) {
            View b = l.getChildAt(i).findViewById(R.id.secheck1);
            if (b != null && b.isShown()) boxes.add(b);
        }
        boxes.get(n).performClick();
        p.settle();
    }

    String toastAfter(String button) {
        // Resets first so that a tap showing no toast yields null rather than an earlier text.
        ShadowToast.reset();
        p.click(button);
        return ShadowToast.getTextOfLatestToast();
    }

    int rows() {
        return ((ListView) p.view("mlist")).getAdapter().getCount();
    }

    /** The notice list's rows marked unread (their first words). */
    List<String> unreadRows() {
        ListView l = (ListView) p.view("mlist");
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) {
            View row = l.getChildAt(i);
            // A row counts as unread when its cyline1 background came from noread_icon; the first
            // word of its content identifies it.
            if (shadowOf(row.findViewById(R.id.cyline1).getBackground()).getCreatedFromResId() == R.drawable.noread_icon)
                r.add(((TextView) row.findViewById(R.id.contentmtext)).getText().toString().split(" ")[0]);
        }
        return r;
    }

    @Test
    public void answeringASurveySubmitsItAndMarksItAnswered() throws Exception {
        p.click("menu5btn");
        assertEquals(2, rows());
        assertFalse(p.screen().contains("응답 완료"));
        // Survey 301: example 0 for question 1, examples 0 and 2 for question 2, a text for
        // question 3, and example 1 for question 4.
        p.row("mlist", 1).click("pbutton");
        tick(0);
        p.click("nbutton");
        assertTrue(p.screen().contains("2. 도움이 된 활동을 고르세요. (필수,2-3 복수선택가능)"));
        tick(0);
        tick(2);
        p.click("nbutton");
        assertTrue(p.screen().contains("3. 실습 수업에서 개선할 점을 적어 주세요. (필수)"));
        p.type("exe11", "실습 시간을 늘려 주세요").click("nbutton");
        tick(1);
        p.click("nbutton");
        // After the last question, the next button turns into 제출.
        assertEquals("제출", ((TextView) p.view("nbutton")).getText().toString());
        assertEquals("제출되었습니다.", toastAfter("nbutton"));
        assertEquals(Reflux_Research_Main.class, p.top().getClass());
        assertTrue(p.screen().contains("date1: 응답 완료\n    contentmtext: 모바일프로그래밍 실습 만족도 조사"));
        // tick positions count from 0 and the server records answers from 1, so examples 0 and 2
        // come back as 1,3.
        assertTrue(respondents("2", "3").contains("20230001=1,3"));
        assertTrue(respondents("3", null).contains("20230001=실습 시간을 늘려 주세요"));
    }

    @Test
    public void choicesOutsideTheRangeOrAnEmptyOtherAnswerAreRefused() {
        open301();
        tick(0);
        // Question 2 with only one box ticked is refused with RANGE.
        p.click("nbutton");
        tick(0);
        assertEquals(RANGE, toastAfter("nbutton"));
        tick(1);
        tick(2);
        // Four boxes are now ticked (0 to 3), again outside the range.
        tick(3);
        assertEquals(RANGE, toastAfter("nbutton"));
        // Unticking box 2 leaves three, which is within range; the empty exe11 text is refused
        // next, and after that a text made only of digits.
        tick(2);
        assertEquals("답변을 입력해 주세요", toastAfter("nbutton"));
        p.type("exe11", "12");
        assertEquals("숫자만으로 이루어진 답은 입력할수 없습니다.", toastAfter("nbutton"));
        p.type("exe11", "스터디");
        p.click("nbutton");
        assertTrue(p.screen().contains("3. 실습 수업에서"));
    }

    @Test
    public void answerNoSkipsToQuestionFourAndBackReturns() throws Exception {
        open301();
        // With nothing ticked there is no toast and question 1 stays on screen.
        assertEquals(null, toastAfter("nbutton"));
        assertTrue(p.screen().contains("1. 이번 학기"));
        // Example 1 of question 1 skips to question 4, and pbutton goes straight back to question
        // 1.
        tick(1);
        p.click("nbutton");
        assertTrue(p.screen().contains("4. 수업에 전반적으로 만족하십니까? (필수)"));
        p.click("pbutton");
        assertTrue(p.screen().contains("1. 이번 학기"));
        tick(1);
        p.click("nbutton");
        tick(0);
        // The first tap shows the closing text and the second submits.
        p.click("nbutton").click("nbutton");
        assertTrue(respondents("1", "2").contains("20230001=2"));
        assertTrue(respondents("4", "1").contains("20230001=1"));
        // The skipped question 2 has no answer from this student.
        assertFalse(respondents("2", null).contains("20230001"));
    }

    @Test
    public void backFromTheClosingTextReturnsToTheQuestionBeforeTheLast() {
        // Row 0 is the other survey, which has two questions before its closing text.
        p.click("menu5btn").row("mlist", 0).click("pbutton");
        tick(0);
        p.click("nbutton").click("nbutton");
        assertEquals("제출", ((TextView) p.view("nbutton")).getText().toString());
        // Back from the closing text returns to question 2, and back again to question 1.
        p.click("pbutton");
        assertTrue(p.screen().contains("2. 바라는 점이 있으면 적어 주세요."));
        p.click("pbutton");
        assertTrue(p.screen().contains("1. 학생식당을 주로 언제 이용하십니까?"));
    }

    @Test
    public void lectureEvaluationGoesForwardAndBack() {
        p.click("menu4btn");
        assertEquals(sgrouptab3.class, p.top().getClass());
        assertTrue(p.screen().contains("date1: 미응답\n    contentmtext: 대학영어\n    idtext: 이서연 교수"));
        // Row 2 is the unanswered 대학영어 evaluation.
        p.row("mlist", 2);
        assertEquals("제목:대학영어 강의평가", ((TextView) p.view("contenttext")).getText().toString());
        p.click("nbutton");
        assertTrue(p.screen().contains("question: 강의 준비가 충실했습니까?"));
        p.click("secheck2").click("nbutton");
        assertTrue(p.screen().contains("question: 강의 내용을 잘 이해할 수 있었습니까?"));
        p.click("pbutton");
        assertTrue(p.screen().contains("question: 강의 준비가 충실했습니까?"));
        p.click("secheck5").click("nbutton").click("secheck1").click("nbutton");
        assertTrue(p.screen().contains("question: 강의에 대한 의견을 자유롭게 적어 주세요."));
        // nbutton on the last question only shows a toast.
        assertEquals("마지막 문제입니다.", toastAfter("nbutton"));
        p.click("pbutton");
        assertTrue(p.screen().contains("question: 강의 내용을 잘 이해할 수 있었습니까?"));
    }

    @Test
    public void noticesAreReadRepliedToMarkedReadAndArchived() throws Exception {
        p.click("menu6btn");
        assertEquals(hgrouptab.class, p.top().getClass());
        assertEquals("[데이터베이스, [휴강], 수강]", unreadRows().toString());
        // Opening the second notice also marks it read on the server, leaving only notice 101
        // unread there.
        p.row("mlist", 1);
        assertTrue(((TextView) p.view("nocontent")).getText().toString().startsWith("[휴강] 다음 주 데이터베이스 수업은 휴강합니다."));
        assertEquals("[101]", unreadOnServer());
        p.click("rokbutton").type("contentedit", "보강 일정을 알려 주세요");
        assertEquals("답장을 보냈습니다.", toastAfter("sendbtn"));
        assertEquals(hNoticeView.class, p.top().getClass());
        p.back();
        assertEquals("[데이터베이스, 수강]", unreadRows().toString());
        // Edit mode, select all, then delbtnr: the three rows stay, but none is unread here or on
        // the server.
        p.click("editbtn").click("allbtn").click("delbtnr");
        assertEquals(3, rows());
        assertEquals("[]", unreadRows().toString());
        assertEquals("[]", unreadOnServer());
        // The archive, opened by its label 알림보관함, lists three notices.
        p.back().click("backbutton").click("알림보관함");
        assertEquals(GNotice.class, p.top().getClass());
        assertEquals(3, rows());
    }
}
