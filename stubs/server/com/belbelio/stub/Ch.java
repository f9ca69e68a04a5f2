package com.belbelio.stub;

// Stand-in for the university's advisor / position-holder service (chserver /ch/): the positions
// a professor holds, the departments under them, advisees and students with their courses and
// absence counts, the apps installed, and the push message a professor sends to students.
// Field en_key; envelope {"base":{"xmsg":...}}; no session (the caller's id is in the body).

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belbelio.stub.Data.Course;
import com.belbelio.stub.Data.Session;
import com.belbelio.stub.StandInServer.Req;

final class Ch {
    private static final String[] STATUS = {"재학생", "교환학생", "졸업생", "제적생", "수료생", "졸업대상", "휴학생"};

    private Ch() {
    }

    static Object call(Data d, Req r) throws Exception {
        JSONObject j = r.json, ok = StandInServer.base("Ok");
        // en_p_own_student, device and advisor-name lists: JSON {"alfa": ...} or the bare text
        String alfa = j.has("alfa") ? j.optString("alfa") : r.text.trim();
        switch (r.name) {
            case "en_p_belbelio_jido_bojik_list": {
                JSONObject u = d.user(j.optString("professor_id"));
                JSONArray a = new JSONArray();
                for (JSONObject b : J.objects(u == null ? null : u.optJSONArray("bojik")))
                    a.put(J.o("sugang_bojik_code", b.getString("code"), "sugang_department_code", b.getString("dept")));
                return J.put(ok, "result", a);
            }
            case "en_p_own_student":
                return advisees(d, alfa).isEmpty() ? StandInServer.base("NoData") : ok;
            case "en_p_belbelio_jido_bojik_group_by": {
                String top = j.optString("sugang_department_code");
                JSONArray a = new JSONArray();
                for (JSONObject dep : d.depts.values()) {
                    String code = dep.getString("code");
                    if (!code.equals(top) && !dep.optString("parent").equals(top)) continue;
                    int n = students(d, code, null).size();
                    if (n > 0) a.put(J.o("sugang_department_code3", code, "sugang_department_name3", dep.getString("name"), "sugang_grade", "", "inwon", "" + n));
                }
                return J.put(ok, "result", a);
            }
            case "en_p_belbelio_jido_bojik_student_list":
                return J.put(ok, "result", lists(d, students(d, j.optString("sugang_department_code3"), j.optString("sugang_grade"))));
            case "en_p_belbelio_jido_professor":
                return J.put(ok, "result", lists(d, advisees(d, j.optString("professor_id"))));
            case "en_p_device_info_list": {
                JSONArray a = new JSONArray();
                for (String id : J.list(alfa)) {
                    JSONObject u = d.user(id);
                    if (u != null && !u.optString("device").isEmpty()) a.put(J.o("muser_id", id, "device_gubun", u.getString("device")));
                }
                return J.put(ok, "result", J.o("device_InfoList", a));
            }
            case "en_p_belbelio_jido_damdang_list": {
                JSONArray a = new JSONArray();
                for (String id : new LinkedHashSet<>(J.list(alfa)))
                    if (d.user(id) != null) a.put(J.o("sugang_student_id", id, "sugang_student_name", d.name(id)));
                return J.put(ok, "result", a);
            }
            case "en_p_belbelio_jido_student": {
                String st = j.optString("strValue");
                JSONObject by = new JSONObject();
                for (String b : J.list(j.opt("strList"))) {
                    JSONArray a = new JSONArray();
                    for (Course c : d.bundle(b))
                        if (c.students.contains(st))
                            for (Session s : c.sessions)
                                a.put(J.o("sugang_order", "" + s.order, "sugang_date", s.date.format(Data.MD), "sugang_starttime", s.start,
                                        "sugang_endtime", s.end, "sugang_modified_date", "0000", "sugang_modified_starttime", "0000",
                                        "sugang_modified_endtime", "0000", "sugang_attend_kind", d.kind(s, st)));
                    J.put(by, b, a);
                }
                return J.put(ok, "result", by);
            }
            case "en_p_belbelio_push_send": {
                String prof = j.optString("professor_id"), text = j.optString("message").trim();
                List<String> to = J.list(j.optString("suser_id"));
                if (!d.isProf(prof)) return StandInServer.base("발신자 정보가 없습니다.");
                if (to.isEmpty()) return StandInServer.base("대상자가 없습니다.");
                if (text.isEmpty()) return StandInServer.base("메시지를 입력하세요.");
                int n = 0, num = 0;
                for (JSONObject m : d.messages) num = Math.max(num, Integer.parseInt(m.getString("num")));
                for (String id : to) {
                    if (d.user(id) == null) continue;
                    d.messages.add(J.o("num", "" + (++num), "kind", "1", "from", prof, "to", id, "text", text,
                            "time", LocalDateTime.now().format(Data.TS)));
                    System.out.println("[push] " + prof + " -> " + id + ": " + text);
                    n++;
                }
                return J.put(ok, "result", J.o("send_cnt", "" + n));
            }
            default:
                return null;
        }
    }

    private static List<String> advisees(Data d, String prof) throws Exception {
        List<String> r = new ArrayList<>();
        for (JSONObject u : d.users.values()) if (prof.equals(u.optString("advisor"))) r.add(u.getString("id"));
        return r;
    }

    // students of a department (grade null = every grade)
    private static List<String> students(Data d, String dept, String grade) throws Exception {
        List<String> r = new ArrayList<>();
        for (JSONObject u : d.users.values())
            if ("학생".equals(u.optString("role")) && dept.equals(u.optString("dept")) && (grade == null || grade.equals(u.optString("grade"))))
                r.add(u.getString("id"));
        return r;
    }

    // The student lists the advisor and position-holder screens read: who they are, the courses
    // they take (one row per subject and class; linked courses are one bundle) and their absences.
    private static JSONObject lists(Data d, List<String> ids) throws Exception {
        JSONArray info = new JSONArray(), taken = new JSONArray(), absence = new JSONArray();
        for (String id : ids) {
            JSONObject u = d.user(id);
            String status = u.optString("status");
            info.put(J.o("sugang_student_id", id, "sugang_student_name", u.getString("name"), "sugang_department_code3", u.optString("dept"),
                    "sugang_department_name3", d.deptName(id), "sugang_student_status", "" + (12 + java.util.Arrays.asList(STATUS).indexOf(status)),
                    "sugang_student_status_name", status, "sugang_grade", u.optString("grade"), "sugang_juya", "주간",
                    "phone_no", u.optString("phone"), "sugang_hg_gu", "정규", "sugang_hg_day", u.optString("since"),
                    "sugang_ps_teacher", u.optString("advisor")));
            Map<String, List<Course>> bundles = new LinkedHashMap<>();
            for (Course c : d.courses) if (c.students.contains(id)) bundles.computeIfAbsent(c.bundle(), k -> new ArrayList<>()).add(c);
            for (Map.Entry<String, List<Course>> b : bundles.entrySet()) {
                Course c = b.getValue().get(0);
                int weekly = b.getValue().size(), absent = 0, total = 0;
                for (Course x : b.getValue())
                    for (Session s : x.sessions) {
                        total++;
                        if (s.started() && Data.absent(d.kind(s, id))) absent++;
                    }
                float ratio = absent / (weekly * 15f);
                taken.put(J.o("professor_name", d.name(c.prof), "sugang_sub_name", c.name, "kj_gu", null, "sugang_hj", c.credits,
                        "sugang_student_id", id, "professor_id", c.prof, "sugang_isu", c.isu, "sugang_sub_code", c.sub(),
                        "sugang_year", d.year, "sugang_semester", d.semester, "sugang_sisu", "" + weekly, "sugang_class", c.cls(),
                        "professor_sosok", d.deptName(c.prof), "sugang_gbn", "일반"));
                absence.put(J.o("chul_mi_percentage", String.format("%.1f", ratio * 100), "week_cnt", "" + weekly,
                        "sugang_student_name", u.getString("name"), "sugang_student_id", id, "sugang_bundle_code", b.getKey(),
                        "sugang_sub_code", c.sub(), "chul_mi_num", "" + (weekly * 15 / 4), "absent_cnt", "" + absent, "sugang_class", c.cls(),
                        "student_absent_status_num", ratio > 0.25f ? "9" : ratio >= 0.2f ? "2" : "0", "belbelio_Student_AttendList", "",
                        "week_total_cnt", "" + total, "sugang_semester_num", d.semesterNum));
            }
        }
        return J.o("belbelio_School_User_InfoList", info, "belbelio_Student_SuGangList", taken,
                "belbelio_Student_Mi_SuGangList", new JSONArray(), "student_Absent_StatusList", absence);
    }
}
