package com.belbelio.stub;

// Stand-in for the university's roll-book service (rollserverurl /roll/, rollserverurl2 /roll2/ and
// the test server rollserverurl3 /roll3/, all on the same data): login, courses, sessions,
// attendance records, received messages and the health-questionnaire records. Envelope
// {"xidedu":{"xmsg":...}}; session cookie RBSESSID, without it a call answers "NoLogin".

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belbelio.stub.Data.Course;
import com.belbelio.stub.Data.Session;
import com.belbelio.stub.StandInServer.Req;

final class Roll {
    static final String COOKIE = "RBSESSID";
    private static final String[] WEEKDAY = {"", "월", "화", "수", "목", "금", "토", "일"};

    private Roll() {
    }

    static Object call(Data d, Req r) throws Exception {
        JSONObject j = r.json;
        String name = r.name.startsWith("season_") ? r.name.substring(7) : r.name; // the same data for season classes
        switch (name) {
            case "rb_login.php": return login(d, r);
            case "serverinputtime":
                return J.o("xidedu", J.o("xmsg", "Ok", "mcount", LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyMMddHHmmss"))));
            case "e_p_new/en_m_building_in_out_ex_add_admin_phone": return covidAdd(d, j);
            case "e_p_new/en_m_building_in_out_list": return covidList(d, j);
            default:
        }
        String uid = r.user(COOKIE);
        if (uid == null) return StandInServer.xidedu("NoLogin");
        JSONObject ok = StandInServer.xidedu("Ok");
        switch (name) {
            case "classtime2": {
                JSONObject by = new JSONObject();
                for (String code : J.list(j.optString("dclass"))) {
                    JSONArray a = new JSONArray();
                    Course c = d.course(code);
                    for (Session s : c == null ? List.<Session>of() : c.sessions)
                        a.put(J.o("sugang_week_info_num", s.id, "sugang_order", "" + s.order, "rdate", s.date.format(Data.YMD),
                                "rstime", s.start, "retime", s.end, "week_attend_policy", c.policy, "week_attend_detail", c.detail, "is_interlock", "1"));
                    J.put(by, code, a);
                }
                return J.put(ok, "rollbooksang", by);
            }
            case "classtime": {
                Course c = d.course(j.optString("dclass"));
                if (c == null) return StandInServer.xidedu("NoData");
                JSONArray rows = new JSONArray(), roster = new JSONArray();
                for (Session s : c.sessions) {
                    int[] n = counts(d, s);
                    rows.put(J.o("sugang_week_info_num", s.id, "sugang_order", "" + s.order, "rdate", s.date.format(Data.YMD),
                            "rstime", s.start, "retime", s.end, "sugang_modified_class_room", null, "professor_id", c.prof,
                            "professor_name", d.name(c.prof), "sugang_code", c.code, "sugang_name", c.name,
                            "sugang_week_total_number", "" + c.students.size(), "sugang_week_attend_number", "" + n[0],
                            "sugang_week_absent_number", "" + n[1]));
                }
                for (String st : c.students)
                    roster.put(J.o("sugang_student_id", st, "sugang_student_name", d.name(st), "mac_id", d.user(st).optString("mac", "Android")));
                J.put(ok, "rollbooksang", J.o("class_room", c.room, "sugang_starttime", c.start, "sugang_endtime", c.end, "totcount", "" + c.students.size()));
                return J.put(J.put(ok, "rollbook", rows), "rollbookuser", roster);
            }
            case "classhk": {
                Session s = d.sessions.get(j.optString("drno"));
                JSONArray a = new JSONArray();
                if (s != null) for (String st : s.c.students) a.put(studentRow(d, s, st));
                return J.put(ok, "rollbookweek", a);
            }
            case "classhk2":
            case "sangsechkch": { // season_sangsechkch: the season week list sends the classhk2 body
                JSONObject by = new JSONObject();
                for (String id : J.list(j.opt("drnoList"))) {
                    Session s = d.sessions.get(id);
                    JSONArray a = new JSONArray();
                    if (s != null) for (String st : s.c.students) a.put(studentRow(d, s, st));
                    J.put(by, id, a);
                }
                return J.put(ok, "rollbooksang", by);
            }
            case "e_d_new/muser_num_list": {
                JSONArray a = new JSONArray();
                for (String st : J.list(j.opt("dridList")))
                    if (d.user(st) != null) a.put(J.o("muser_id", st, "muser_num", d.user(st).optString("muserNum", "1")));
                return J.put(ok, "result", J.o("muserList", a));
            }
            case "reset2":
                for (String id : J.list(j.opt("drnoList"))) {
                    Session s = d.sessions.get(id);
                    if (s == null || !s.c.prof.equals(uid)) return StandInServer.xidedu("NoAuth");
                    for (String st : s.c.students) d.kinds.put(s.id + "/" + st, "0");
                }
                return ok;
            case "weekch2":
            case "weekch": {
                JSONArray a = new JSONArray();
                for (String code : J.list(j.opt("dridList"))) {
                    Course c = d.course(code);
                    if (c == null) continue;
                    JSONArray weeks = new JSONArray();
                    for (Session s : c.sessions) {
                        int[] n = counts(d, s);
                        weeks.put(J.o("sugang_week_info_num", s.id, "sugang_order", "" + s.order, "sugang_date", s.date.format(Data.MD),
                                "sugang_modified_date", "0000", "sugang_starttime", s.start, "sugang_endtime", s.end,
                                "sugang_modified_starttime", "0000", "sugang_modified_endtime", "0000",
                                "sugang_week_attend_number", "" + n[0], "sugang_week_absent_number", "" + n[1],
                                "sugang_week_late_number", "" + n[2], "sugang_week_early_number", "" + n[3]));
                    }
                    a.put(J.o("sugang_code", c.code, "sugang_week", "" + c.week, "class_room", c.room, "sugang_starttime", c.start,
                            "sugang_endtime", c.end, "sugang_total_number", "" + c.students.size(), "forWeekch2List", weeks));
                }
                return J.put(ok, "rollbookweek", a);
            }
            case "sangseindi2":
            case "sangseindi":
            case "sangseindi_student": { // one student's sessions per class; a student asks for their own
                String st = j.has("duser_id") && !d.isProf(uid) ? uid : j.optString("duser_id", uid);
                JSONArray a = new JSONArray();
                for (String code : J.list(j.opt("dridList"))) {
                    Course c = d.course(code);
                    JSONArray log = new JSONArray();
                    for (Session s : c == null ? List.<Session>of() : c.sessions)
                        log.put(J.o("sugang_date", s.date.format(Data.MD), "sugang_modified_date", "0000", "sugang_order", "" + s.order,
                                "sugang_info_num", d.enrolment(c, st), "etc_professor_1", d.memos.get(c.code + "/" + st),
                                "sugang_attend_kind", d.kind(s, st), "sugang_week_info_num", s.id, "sugang_attend_memo", ""));
                    a.put(J.o("sugang_code", code, "sangseIndi2_AttendLogList", log));
                }
                return J.put(ok, "rollbookweek", a);
            }
            case "sangseindi_student2": {
                JSONArray a = new JSONArray();
                for (String code : J.list(j.opt("dridList"))) a.put(J.o("sugangStudentLog", studentLog(d, d.course(code), uid)));
                return J.put(ok, "rollbookuser", a);
            }
            case "sendmchk4":
                for (JSONObject w : J.objects(j.optJSONArray("sendmchk4List")))
                    for (JSONObject k : J.objects(w.optJSONArray("attendKindList")))
                        if (!setKind(d, uid, w.optString("sugang_week_info_num"), k.optString("sugang_student_id"), k.optString("sugang_attend_kind")))
                            return StandInServer.xidedu("NoAuth");
                return ok;
            case "sendmchk":
                return setKind(d, uid, j.optString("drno"), j.optString("drid"), j.optString("dstatus")) ? ok : StandInServer.xidedu("NoAuth");
            case "sendmchk2":
                for (String id : J.list(j.opt("drnoList")))
                    if (!setKind(d, uid, id, j.optString("drid"), j.optString("dstatus"))) return StandInServer.xidedu("NoAuth");
                return ok;
            case "etc_professor_write_sugang_info": {
                List<String> nums = J.list(j.opt("sugang_info_numList")), ids = J.list(j.opt("dridList"));
                String memo = URLDecoder.decode(j.optString("dsayu"), "UTF-8");
                for (int i = 0; i < nums.size(); i++) {
                    Object[] e = d.enrolled(nums.get(i));
                    if (e == null || !((Course) e[0]).prof.equals(uid) || (i < ids.size() && !ids.get(i).equals(e[1])))
                        return StandInServer.xidedu("NoAuth");
                    d.memos.put(((Course) e[0]).code + "/" + e[1], memo);
                }
                return ok;
            }
            case "today_week_attend_detail": {
                JSONArray rows = new JSONArray(), profs = new JSONArray();
                for (Course c : d.coursesOf(uid))
                    for (Session s : c.sessions) {
                        if (!s.date.equals(LocalDate.now())) continue;
                        rows.put(J.o("week_attend_policy", c.policy, "week_attend_detail", c.detail, "sugang_date", s.date.format(Data.MD),
                                "sugang_starttime", s.start, "sugang_endtime", s.end, "sugang_modified_starttime", "0000",
                                "sugang_modified_endtime", "0000", "sugang_week_info_num", s.id, "sugang_order", "" + s.order,
                                "sugang_code", c.code, "sugang_info_num", c.sno, "sugang_modified_class_room", null,
                                "sugang_name", c.name, "professor_id", c.prof, "professor_name", d.name(c.prof), "sugang_class", c.cls()));
                        JSONObject p = d.user(c.prof);
                        JSONArray dev = new JSONArray();
                        if (!p.optString("device").isEmpty())
                            dev.put(J.o("muser_id", c.prof, "device_gubun", p.optString("device"), "device_id", p.optString("deviceId"),
                                    "mac_id", p.optString("mac", "Android"), "mac_name", p.optString("macName", c.prof)));
                        profs.put(J.o("sugang_info_num", c.sno, "deviceInfoList", dev));
                    }
                return J.put(J.put(ok, "rollbook", rows), "rollbookuser", profs);
            }
            case "timetable":
            case "timetable_for_professor": {
                JSONArray a = new JSONArray();
                for (Course c : d.coursesOf(uid)) {
                    JSONObject o = J.o("sugang_code", c.code, "sugang_name", c.name, "professor_id", c.prof, "professor_name", d.name(c.prof),
                            "class_room", c.room, "sugang_string_time", WEEKDAY[c.week] + " " + hm(c.start) + "~" + hm(c.end),
                            "sugang_starttime", c.start, "sugang_endtime", c.end);
                    for (Session s : c.sessions) {
                        String n = "sugang_order_" + s.order;
                        J.put(o, n, s.id);
                        J.put(o, n + "_date", s.date.format(Data.YMD));
                        J.put(o, n + "_modify_date", "00000000");
                        J.put(o, n + "_modify_stime", "0000");
                        J.put(o, n + "_modify_etime", "0000");
                        J.put(o, n + "_modify_room", null);
                    }
                    a.put(o);
                }
                return J.put(ok, "rollbook", a);
            }
            case "e_c_new/my_attend_kind_all": {
                JSONArray a = new JSONArray();
                for (Course c : d.coursesOf(uid)) {
                    if (!c.students.contains(uid)) continue;
                    JSONObject o = J.o("sugang_code", c.code);
                    for (Session s : c.sessions) {
                        J.put(o, "sugang_order_" + s.order, s.id);
                        J.put(o, "sugang_order_" + s.order + "_kind", d.kind(s, uid));
                    }
                    a.put(o);
                }
                return J.put(ok, "rollbook", a);
            }
            case "nos/absentstudentcheck": {
                Session s = d.sessions.get(j.optString("drno"));
                String st = j.optString("duser_id", uid);
                return J.put(ok, "rollbooksang", J.o("sugang_attend_kind", s == null ? "NONE" : d.kind(s, st)));
            }
            case "notice_receiverlist": {
                JSONArray a = new JSONArray();
                for (JSONObject m : d.messages)
                    if (m.getString("to").equals(uid))
                        a.put(J.o("notice_num", m.getString("num"), "notice_kind", m.optString("kind", "1"), "sender_id", m.getString("from"),
                                "sender_name", d.name(m.getString("from")), "receiver_id", uid, "notice_message", m.getString("text"),
                                "notice_etc_1", "", "notice_time", m.getString("time")));
                return J.put(ok, "rollbook", a);
            }
            default:
                return null;
        }
    }

    private static JSONObject login(Data d, Req r) throws Exception {
        JSONObject j = r.json;
        String id = j.optString("duser_id");
        JSONObject u = d.user(id);
        if (u == null) return StandInServer.xidedu("NoUser");
        if (!d.passwordOk(id, j.optString("duser_pw"))) return StandInServer.xidedu("NoIdPass");
        if (!j.optString("device_id").isEmpty()) {
            J.put(u, "deviceId", j.optString("device_id"));
            J.put(u, "device", j.optString("device_gubun", "Android"));
        }
        String mac = j.optString("mac_id");
        if (mac.split(":", -1).length > 4 && !mac.equals("02:00:00:00:00:00")) J.put(u, "mac", mac);
        try {
            if (!j.optString("mac_name").isEmpty()) J.put(u, "macName", URLDecoder.decode(j.optString("mac_name"), "UTF-8"));
        } catch (Exception ignored) {
            // a name that does not decode keeps the previous one
        }
        r.login(COOKIE, id);
        JSONArray rules = new JSONArray();
        for (int i = 0; i < d.seed.getJSONArray("editRules").length(); i++) {
            List<String> x = J.list(d.seed.getJSONArray("editRules").getJSONArray(i));
            rules.put(J.o("sugang_semester_num", d.semesterNum, "current_modify_date_num", x.get(0), "modify_start_date", d.date(x.get(1)),
                    "modify_end_date", d.date(x.get(2)), "modify_sugang_start_date", d.date(x.get(3)), "modify_sugang_end_date", d.date(x.get(4))));
        }
        JSONArray courses = new JSONArray();
        for (Course c : d.coursesOf(id))
            courses.put(J.o("sugang_info_num", c.sno, "sugang_code", c.code, "sugang_name", c.name, "professor_id", c.prof,
                    "professor_name", d.name(c.prof), "class_room", c.room, "sugang_week", "" + c.week, "sugang_starttime", c.start,
                    "sugang_endtime", c.end, "sugang_startdate", c.sessions.get(0).date.format(Data.YMD),
                    "sugang_enddate", c.sessions.get(c.sessions.size() - 1).date.format(Data.YMD), "sugang_class", c.cls(), "is_complete", "0"));
        JSONObject reply = StandInServer.xidedu("Ok");
        J.put(reply, "xuser", J.o("USER_NM", u.getString("name"), "CLSF1_NM", u.getString("role"), "DEPT_NM", d.deptName(id),
                "android_version", d.androidVersion, "device_Info", J.o("mac_id", u.optString("mac", "Android"), "muser_num", u.optString("muserNum", "1"))));
        J.put(reply, "rollbooksang", J.o("sugang_year", d.year, "sugang_semester", d.semester, "sugang_semester_num", d.semesterNum,
                "currentModifyDateDBList", rules, "android_version", d.androidVersion));
        J.put(reply, "rollbook", courses);
        J.put(reply, "seasonSugangInfoList", new JSONArray());
        return J.put(reply, "seasonSugangInfoListForProAndStu", new JSONArray());
    }

    // present, absent, late, early of one session
    static int[] counts(Data d, Session s) {
        int[] n = new int[4];
        for (String st : s.c.students) {
            String k = d.kind(s, st);
            if (Data.present(k)) n[0]++;
            else if (Data.absent(k)) n[1]++;
            else if (Data.late(k)) n[2]++;
            else if (Data.early(k)) n[3]++;
        }
        return n;
    }

    private static JSONObject studentRow(Data d, Session s, String st) {
        JSONObject u = d.user(st);
        String status = u.optString("status");
        return J.o("sugang_week_info_num", s.id, "sugang_student_id", st, "sugang_student_name", u.optString("name"),
                "sugang_department_name", d.deptName(st), "sugang_grade", u.optString("grade"), "etc_info_1", null,
                "etc_info_2", status.equals("재학생") ? null : status, "sugang_attend_kind", d.kind(s, st), "sugang_attend_memo", "");
    }

    // A professor sets a student's kind for a session of their own course.
    private static boolean setKind(Data d, String uid, String session, String student, String kind) {
        Session s = d.sessions.get(session);
        if (s == null || !s.c.prof.equals(uid) || !s.c.students.contains(student) || kind.isEmpty()) return false;
        d.kinds.put(s.id + "/" + student, kind);
        return true;
    }

    // The student's own record of one class: 28 general keys and 8 keys a session (the app counts
    // the sessions as (keys - 28) / 8).
    private static JSONObject studentLog(Data d, Course c, String st) {
        JSONObject o = new JSONObject();
        if (c == null) return o;
        String[][] general = {{"sugang_code", c.code}, {"sugang_name", c.name}, {"sugang_info_num", d.enrolment(c, st)},
                {"sugang_student_id", st}, {"sugang_student_name", d.name(st)}, {"sugang_department_name", d.deptName(st)},
                {"sugang_grade", d.user(st).optString("grade")}, {"professor_id", c.prof}, {"professor_name", d.name(c.prof)},
                {"class_room", c.room}, {"sugang_week", "" + c.week}, {"sugang_starttime", c.start}, {"sugang_endtime", c.end},
                {"sugang_class", c.cls()}, {"sugang_sub_code", c.sub()}, {"sugang_year", d.year}, {"sugang_semester", d.semester},
                {"sugang_semester_num", d.semesterNum}, {"sugang_credit", c.credits}, {"sugang_isu", c.isu},
                {"etc_professor_1", d.memos.getOrDefault(c.code + "/" + st, "")}, {"sugang_total_count", "" + c.sessions.size()},
                {"sugang_attend_count", ""}, {"sugang_absent_count", ""}, {"sugang_late_count", ""}, {"sugang_early_count", ""},
                {"sugang_none_count", ""}, {"sugang_policy", c.policy}};
        int[] n = new int[5];
        for (Session s : c.sessions) {
            String k = d.kind(s, st), p = "sugang_order_" + s.order;
            n[Data.present(k) ? 0 : Data.absent(k) ? 1 : Data.late(k) ? 2 : Data.early(k) ? 3 : 4]++;
            J.put(o, p, s.id);
            J.put(o, p + "_date", s.date.format(Data.MD));
            J.put(o, p + "_modify_date", "00000000");
            J.put(o, p + "_modify_stime", "0000");
            J.put(o, p + "_modify_etime", "0000");
            J.put(o, p + "_kind", k);
            J.put(o, p + "_memo", "");
            J.put(o, p + "_modify_room", null);
        }
        for (int i = 0; i < 5; i++) general[22 + i][1] = "" + n[i];
        for (String[] g : general) J.put(o, g[0], g[1]);
        return o;
    }

    // -------- health questionnaire (no session: the app sends the id in the body)

    private static JSONObject covidAdd(Data d, JSONObject j) {
        String id = j.optString("sugang_student_id");
        if (d.user(id) == null) return StandInServer.xidedu("NoUser");
        J.put(j, "date", LocalDate.now().format(Data.YMD));
        J.put(j, "time", LocalDateTime.now().format(Data.TS));
        d.covid.add(j);
        System.out.println("[covid] " + id + " " + j.optString("b_cd") + " " + j.optString("in_out"));
        if (j.optString("b_cd").equals("QUESTIONNAIRE_CHECK"))
            System.out.println("[covid] to the administrator's phone: " + j.optString("opt_01"));
        return StandInServer.xidedu("Ok");
    }

    // today's questionnaire state of each id: the last questionnaire decides; an entry alone passes
    private static JSONObject covidList(Data d, JSONObject j) {
        JSONArray a = new JSONArray();
        String today = LocalDate.now().format(Data.YMD);
        for (String id : J.list(j.optString("user_id_list"))) {
            String status = "NONE";
            for (JSONObject c : d.covid)
                if (c.optString("sugang_student_id").equals(id) && c.optString("date").equals(today)) {
                    String b = c.optString("b_cd");
                    status = b.equals("QUESTIONNAIRE_CHECK") ? "BLOCK" : b.equals("문진표") || status.equals("NONE") ? "PASS" : status;
                }
            a.put(J.o("user_id", id, "user_name", d.name(id), "status", status));
        }
        return J.put(StandInServer.xidedu("Ok"), "list", a);
    }

    static String hm(String hhmm) {
        return hhmm.substring(0, 2) + ":" + hhmm.substring(2);
    }
}
