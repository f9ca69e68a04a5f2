package com.belbelio.stub;

// Stand-in for the university's notice and survey services: psurl /ps/ (notices, read receipts,
// replies, survey respondents), psurl2 /ps2/ (sign-in, push token, surveys waiting for an answer,
// answers; session cookie PSSESSID, envelope {"base":{"xmsg":...}}) and researchurl /research/
// (profile and counts at login, lecture evaluations, surveys a user sent; envelope
// {"xidps":{"status":"200",...}}). Also the question sheet of the health questionnaire
// (/check/gate_data_v3.json, plain JSON) and the academic calendar (/app/schedule).

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belbelio.stub.Data.Course;
import com.belbelio.stub.StandInServer.Req;

final class Ps {
    static final String COOKIE = "PSSESSID";

    private Ps() {
    }

    static Object call(Data d, Req r) throws Exception {
        JSONObject j = r.json, x = j.optJSONObject("xidps") != null ? j.optJSONObject("xidps") : new JSONObject();
        String me = x.optString("user_id");
        if (r.base.equals("/ps2/")) return ps2(d, r);
        switch (r.name) {
            case "alogin":
            case "psuserlist": {
                if (!d.passwordOk(me, x.optString("user_pass"))) return StandInServer.xidps("401");
                JSONObject u = d.user(me), o = StandInServer.xidps("200"), in = o.getJSONObject("xidps");
                String since = u.optString("since", "00000000");
                J.put(in, "resultObject", J.o("name", u.getString("name"), "sosok_nm", d.deptName(me), "sosok_cd", u.optString("dept"),
                        "sugang_department_name1", d.deptName(me), "sugang_department_name2", "", "sugang_department_code1", u.optString("dept"),
                        "user_gubun", u.getString("role"), "year", since.substring(0, 4), "month", since.substring(4, 6), "day", since.substring(6, 8),
                        "sugang_student_status_name", u.optString("status", "재직"), "phone_no", u.optString("phone"), "sugang_grade", u.optString("grade")));
                if (r.name.equals("alogin")) {
                    int lectures = 0;
                    for (JSONObject e : evaluations(d, me)) if (e.getString("state").equals("0")) lectures++;
                    J.put(in, "resultList", new JSONArray().put(J.o("lecture", "" + lectures, "ps", "" + unread(d, me).size())));
                    return o;
                }
                JSONArray a = new JSONArray();
                for (JSONObject n : unread(d, me)) a.put(notice(d, n));
                J.put(in, "resultList", a);
                return o;
            }
            case "psread":
            case "psreadall": {
                JSONArray a = new JSONArray();
                for (String num : J.list(x.optString("nuser_no"))) {
                    JSONObject n = find(d.notices, num);
                    if (n == null || d.user(me) == null) return StandInServer.xidps("404");
                    d.readBy.get(num).add(me);
                    a.put(J.o("write_user", n.getString("writer"), "write_phone", n.getString("phone")));
                }
                return wrap(a);
            }
            case "psreply": { // a reply to a notice (HNoticeWrite): {"user_id","notice_num","content"}
                JSONObject n = find(d.notices, j.optString("notice_num"));
                String who = j.optString("user_id"), text = j.optString("content").trim();
                if (n == null || d.user(who) == null || text.isEmpty()) return StandInServer.xidps("404");
                if (!n.has("replies")) J.put(n, "replies", new JSONArray());
                n.getJSONArray("replies").put(J.o("user_id", who, "content", text, "time", java.time.LocalDateTime.now().format(Data.TS)));
                System.out.println("[notice " + n.getString("num") + "] reply from " + who + ": " + text);
                return wrap(new JSONArray().put(J.o("write_user", n.getString("writer"), "write_phone", n.getString("phone"))));
            }
            case "aresearchanswerresult":
                return respondents(d, x);
            case "alectureuserlist":
                return wrap(J.a(evaluations(d, me)));
            case "aresearchuserlist": {
                JSONArray a = new JSONArray();
                for (JSONObject s : d.surveys)
                    if (s.getString("author").equals(me)) {
                        int n = d.answers.get(s.getString("num")).size();
                        a.put(J.o("researchnum", s.getString("num"), "sugang_year", d.year, "sugang_semester", d.semester, "user_id", me,
                                "user_name", d.name(me), "subject", s.getString("subject"), "anonymity", s.optString("anonymity", "0"),
                                "state", open(d, s) ? "1" : "2", "startdate", day(d, s.getInt("start")), "deadline", day(d, s.getInt("end")),
                                "user_count", "" + targets(d, s).size(), "response_count", "" + n, "app_count", "" + n, "web_count", "0"));
                    }
                return wrap(a);
            }
            case "alectureuserview":
            case "aresearchuserview": {
                String num = x.optString("researchnum");
                for (JSONObject e : evaluations(d, me))
                    if (e.getString("response_usernum").equals(num) || e.getString("lecture_list_num").equals(num)) {
                        if (r.name.equals("aresearchuserview")) {
                            d.evaluated.add(e.getString("response_usernum"));
                            return StandInServer.xidps("200");
                        }
                        return wrap(new JSONArray().put(evaluationForm(d, e, num)));
                    }
                return StandInServer.xidps("404");
            }
            default:
                return null;
        }
    }

    private static JSONObject wrap(JSONArray list) {
        return J.o("xidps", J.o("status", "200", "resultList", list));
    }

    // -------- psurl2: sign-in, push token, surveys

    private static JSONObject ps2(Data d, Req r) throws Exception {
        JSONObject j = r.json;
        if (r.name.equals("en_login")) {
            String id = j.optString("strValue");
            if (!d.passwordOk(id, j.optString("strValue2"))) return StandInServer.base("NoIdPass");
            r.login(COOKIE, id);
            return StandInServer.base("Ok");
        }
        String uid = r.user(COOKIE);
        if (uid == null) return StandInServer.base("NoLogin");
        switch (r.name) {
            case "en_m_modify_my_device":
                J.put(d.user(uid), "deviceId", j.optString("device_id"));
                J.put(d.user(uid), "device", j.optString("device_gubun", "Android"));
                return StandInServer.base("Ok");
            case "en_m_my_wait_research": {
                JSONArray papers = new JSONArray();
                for (JSONObject s : d.surveys)
                    if (open(d, s) && targets(d, s).contains(uid) && !d.answers.get(s.getString("num")).containsKey(uid)) papers.put(paper(d, s));
                return J.put(StandInServer.base("Ok"), "result", J.o("valueAllList", new JSONArray(), "attendListAll", new JSONArray(),
                        "noAttendListAll", new JSONArray(), "paperAllList", papers));
            }
            case "en_m_research_response": {
                JSONObject s = find(d.surveys, j.optString("research_num"));
                if (s == null || !open(d, s) || !targets(d, s).contains(uid)) return StandInServer.base("NoData");
                Map<String, JSONArray> given = d.answers.get(s.getString("num"));
                if (given.containsKey(uid)) return StandInServer.base("Duplicate");
                given.put(uid, j.optJSONArray("responseList") == null ? new JSONArray() : j.getJSONArray("responseList"));
                System.out.println("[survey " + s.getString("num") + "] answers of " + uid + ": " + given.get(uid));
                return StandInServer.base("Ok");
            }
            default:
                return null;
        }
    }

    private static JSONObject paper(Data d, JSONObject s) throws Exception {
        JSONArray qs = new JSONArray();
        for (JSONObject q : J.objects(s.getJSONArray("questions"))) {
            JSONArray ex = new JSONArray();
            int i = 0;
            for (JSONObject e : J.objects(q.getJSONArray("examples")))
                ex.put(J.o("ex_num", "" + (++i), "example", e.getString("text"), "ex_memo", "", "question_num", e.opt("next"), "is_stop", "0"));
            qs.put(J.o("question_num", q.getString("num"), "question", q.getString("question"), "q_memo", q.optString("memo"),
                    "check_min", q.getString("min"), "check_max", q.getString("max"), "is_response", q.getString("required"),
                    "etc_str", q.opt("etc"), "spare", q.opt("spare"), "exampleList", ex));
        }
        String start = day(d, s.getInt("start"));
        return J.o("research_num", s.getString("num"), "sugang_student_id", s.getString("author"), "sugang_student_name", d.name(s.getString("author")),
                "subject", s.getString("subject"), "memo", s.getString("memo"), "memo_end", s.getString("memoEnd"), "kind1", "1", "kind2", "1",
                "status", "1", "policy_num", "0", "anonymity", s.optString("anonymity", "0"), "write_day", start, "modi_day", start,
                "count_all", "" + targets(d, s).size(), "count_response", "" + d.answers.get(s.getString("num")).size(),
                "start_date", start, "end_date", day(d, s.getInt("end")), "etc", "", "paperList_Table", "", "policy_Info", "",
                "paperList", new JSONArray().put(J.o("research_num", s.getString("num"), "research_type", s.getString("type"), "q_list", qs)));
    }

    static boolean open(Data d, JSONObject s) {
        LocalDate t = LocalDate.now();
        return !t.isBefore(d.today.plusDays(s.optInt("start"))) && !t.isAfter(d.today.plusDays(s.optInt("end")));
    }

    // who a survey goes to: "students", {"course": code tail}, or a list of ids
    static List<String> targets(Data d, JSONObject s) throws Exception {
        Object to = s.opt("to");
        List<String> r = new ArrayList<>();
        if (to instanceof JSONObject) {
            Course c = d.byCodeTail(((JSONObject) to).optString("course"));
            if (c != null) r.addAll(c.students);
        } else if ("students".equals(to)) {
            for (JSONObject u : d.users.values()) if (u.optString("role").equals("학생")) r.add(u.getString("id"));
        } else r.addAll(J.list(to));
        return r;
    }

    // respondents of a survey; with questionnum (and answernum) only those who gave that answer
    private static JSONObject respondents(Data d, JSONObject x) throws Exception {
        JSONObject s = find(d.surveys, x.optString("researchnum"));
        JSONArray a = new JSONArray();
        if (s == null) return wrap(a);
        Course c = s.opt("to") instanceof JSONObject ? d.byCodeTail(s.getJSONObject("to").optString("course")) : null;
        for (Map.Entry<String, JSONArray> e : d.answers.get(s.getString("num")).entrySet()) {
            String result = "";
            boolean match = !x.has("questionnum");
            for (JSONObject resp : J.objects(e.getValue()))
                if (resp.optString("question_num").equals(x.optString("questionnum"))) {
                    List<String> chosen = J.list(resp.optJSONArray("responseOne"));
                    match = !x.has("answernum") || chosen.contains(x.optString("answernum"));
                    try {
                        result = URLDecoder.decode(String.join(",", chosen), "UTF-8");
                    } catch (Exception ignored) {
                        result = String.join(",", chosen);
                    }
                }
            if (!match) continue;
            a.put(J.o("researchnum", s.getString("num"), "response_usernum", s.getString("num") + "-" + e.getKey(), "user_id", e.getKey(),
                    "user_name", d.name(e.getKey()), "response_state", "1", "sugang_year", d.year, "sugang_semester", d.semester,
                    "sugang_sub_code", c == null ? "" : c.sub(), "sugang_sub_name", c == null ? "" : c.name,
                    "sugang_class", c == null ? "" : c.cls(), "researchresult", result));
        }
        return wrap(a);
    }

    // -------- lecture evaluations: one for each enrolment in the seed's evaluation courses

    private static List<JSONObject> evaluations(Data d, String st) throws Exception {
        List<JSONObject> r = new ArrayList<>();
        JSONObject u = d.user(st);
        for (String tail : J.list(d.seed.getJSONObject("evaluation").getJSONArray("courses"))) {
            Course c = d.byCodeTail(tail);
            if (c == null || !c.students.contains(st)) continue;
            String num = d.enrolment(c, st);
            r.add(J.o("response_usernum", num, "lecture_list_num", c.sno, "sugang_student_id", st, "sugang_department_code", u.optString("dept"),
                    "sugang_department_name", d.deptName(st), "sugang_grade", u.optString("grade"), "sugang_sub_code", c.sub(),
                    "sugang_sub_name", c.name, "professor_id", c.prof, "professor_name", d.name(c.prof), "sugang_class", c.cls(),
                    "sugang_kangja_gu", "1", "sugang_isu", c.isu, "state", d.evaluated.contains(num) ? "1" : "0", "mid_final", "2"));
        }
        return r;
    }

    private static JSONObject evaluationForm(Data d, JSONObject e, String num) throws Exception {
        JSONObject ev = d.seed.getJSONObject("evaluation");
        JSONArray qs = new JSONArray();
        for (JSONObject q : J.objects(ev.getJSONArray("questions"))) {
            JSONArray ans = new JSONArray();
            for (JSONObject a : J.objects(q.getJSONArray("answers")))
                ans.put(J.o("researchnum", num, "questionnum", q.getString("num"), "answernum", a.getString("num"), "answer", a.getString("text"),
                        "next_q", a.getString("next")));
            qs.put(J.o("researchnum", num, "questionnum", q.getString("num"), "question", q.getString("question"),
                    "description", q.optString("description"), "multi_check", "0", "essential", q.getString("essential"), "answerlist", ans));
        }
        return J.o("subject", e.getString("sugang_sub_name") + " " + ev.getString("subject"), "user_name", e.getString("professor_name"), "questionlist", qs);
    }

    // -------- notices

    private static List<JSONObject> unread(Data d, String uid) throws Exception {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject n : d.notices) {
            Object to = n.opt("to");
            String role = d.role(uid);
            boolean mine = "all".equals(to) || ("students".equals(to) && role.equals("학생")) || ("staff".equals(to) && !role.equals("학생"))
                    || J.list(to).contains(uid);
            if (mine && !d.readBy.get(n.getString("num")).contains(uid)) r.add(n);
        }
        return r;
    }

    private static JSONObject notice(Data d, JSONObject n) throws Exception {
        return J.o("nuser_no", n.getString("num"), "write_department", n.getString("department"), "write_time", d.ts(n.getInt("day"), n.getString("at")),
                "notice_contents", n.getString("text"), "write_user", n.getString("writer"), "write_phone", n.getString("phone"),
                "reply", n.getString("reply"));
    }

    private static JSONObject find(List<JSONObject> list, String num) {
        for (JSONObject o : list) if (o.optString("num").equals(num)) return o;
        return null;
    }

    private static String day(Data d, int offset) {
        return d.today.plusDays(offset).format(Data.YMD);
    }

    // -------- plain sheet and calendar

    static JSONObject sheet(Data d) throws Exception {
        JSONObject q = d.seed.getJSONObject("questionnaire"), r = new JSONObject();
        for (String lang : new String[] {"KR", "CN", "UZ", "VN", "EN"}) J.put(r, lang, q.has(lang) ? q.get(lang) : q.get("EN"));
        return r;
    }

    static JSONObject schedule(Data d) throws Exception {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd(E)", Locale.KOREAN);
        JSONArray a = new JSONArray();
        int i = 0;
        for (JSONObject c : J.objects(d.seed.getJSONArray("calendar"))) {
            LocalDate from = d.today.plusDays(c.getInt("from")), to = d.today.plusDays(c.getInt("to"));
            a.put(J.o("SUGANG_YY", d.year, "SUGANG_HAKGI", d.semester, "SUGANG_SEQ", "" + (++i),
                    "SUGANG_GIGAN", from.format(f) + (to.equals(from) ? "" : " ~ " + to.format(f)), "SUGANG_TEXT", c.getString("text")));
        }
        return wrap(a);
    }
}
