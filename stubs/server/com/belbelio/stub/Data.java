package com.belbelio.stub;

// Stand-in for the university attendance server: its data. Everything comes from stubs/seed.json,
// with dates laid out relative to the moment the seed is loaded (start / reset), and everything
// the app changes is kept here in memory until the next reset.

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class Data {
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MMdd");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HHmm");
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RND = new SecureRandom();

    final JSONObject seed;
    final LocalDateTime loaded = LocalDateTime.now().withSecond(0).withNano(0);
    final LocalDate today = loaded.toLocalDate();
    final String year, semester, semesterNum;
    String androidVersion;

    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, JSONObject> depts = new LinkedHashMap<>();
    final List<Course> courses = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, String> kinds = new HashMap<>();        // "session/student" -> attendance kind
    final Map<String, String> memos = new HashMap<>();        // "code/student" -> professor's memo
    final Map<String, String> logins = new HashMap<>();       // "cookie=token" -> user id
    final List<JSONObject> notices, messages, surveys, covid = new ArrayList<>();
    final Map<String, Set<String>> readBy = new HashMap<>();  // notice num -> readers
    final Map<String, Map<String, JSONArray>> answers = new HashMap<>(); // survey -> user -> responseList
    final Set<String> evaluated = new HashSet<>();            // enrolment numbers with the evaluation done
    final Map<String, String[]> twoDevices = new HashMap<>(); // user -> {otp secret, device id}
    final Map<String, String[]> twoPending = new LinkedHashMap<>(); // waitingKey -> {user, site, role}
    final Map<String, Object[]> smsCodes = new HashMap<>();   // user -> {code, sent at millis}
    final Set<String> smsChecked = new HashSet<>();           // users whose SMS code was confirmed

    static final class Course {
        String sno, code, name, prof, room, credits, isu, policy, detail, start, end;
        int week;
        List<String> students = new ArrayList<>();
        List<Session> sessions = new ArrayList<>();

        String part(int from, int to) {
            String[] p = code.split("-");
            return String.join("-", java.util.Arrays.copyOfRange(p, from, Math.min(to, p.length)));
        }

        String bundle() { return part(0, 4); }     // subject + class: linked courses share it
        String sub() { return part(2, 3); }
        String cls() { return part(3, 4); }
    }

    static final class Session {
        String id, start, end;
        int order;
        LocalDate date;
        Course c;

        LocalDateTime at(String hhmm) {
            return date.atTime(LocalTime.parse(hhmm, HM));
        }

        boolean started() { return !LocalDateTime.now().isBefore(at(start)); }
    }

    Data(Path seedFile) throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        androidVersion = seed.getString("androidVersion");
        for (JSONObject d : J.objects(seed.getJSONArray("departments"))) depts.put(d.getString("code"), d);
        for (JSONObject u : J.objects(seed.getJSONArray("users"))) users.put(u.getString("id"), u);
        JSONObject sem = seed.getJSONObject("semester");
        int weeks = sem.getInt("weeks"), current = sem.getInt("currentWeek");
        int minDay = 0;
        for (JSONObject s : J.objects(seed.getJSONArray("courses"))) minDay = Math.min(minDay, s.getInt("day"));
        // The first session decides the academic year; a semester that starts in January or
        // before 25 February belongs to the year before (the app moves such dates by hyear + 1).
        LocalDate first = today.plusDays(minDay).minusWeeks(current - 1);
        int m = first.getMonthValue();
        boolean early = m == 1 || (m == 2 && first.getDayOfMonth() < 25);
        year = Integer.toString(first.getYear() - (early ? 1 : 0));
        semester = !early && m <= 8 ? "1" : "2";
        semesterNum = year + semester + "0";

        for (JSONObject s : J.objects(seed.getJSONArray("courses"))) {
            Course c = new Course();
            c.sno = s.getString("sno");
            c.code = year + "-" + semesterNum.substring(4) + "-" + s.getString("code");
            c.name = s.getString("name");
            c.prof = s.getString("prof");
            c.room = s.getString("room");
            c.credits = s.getString("credits");
            c.isu = s.getString("isu");
            c.policy = s.getString("policy");
            c.detail = s.getString("detail");
            c.start = time(s.getString("start"));
            c.end = time(s.getString("end"));
            c.students = J.list(s.getJSONArray("students"));
            JSONObject rec = s.optJSONObject("records");
            for (int k = 1; k <= weeks; k++) {
                Session x = new Session();
                x.c = c;
                x.order = k;
                x.id = c.sno + String.format("%02d", k);
                x.date = today.plusDays(s.getInt("day") + 7L * (k - current));
                x.start = c.start;
                x.end = c.end;
                c.sessions.add(x);
                sessions.put(x.id, x);
                // a session that is over has a record: the seed's kind for it, else present
                boolean over = LocalDateTime.now().isAfter(x.at(x.end));
                for (String st : c.students) {
                    String[] ks = rec != null && rec.has(st) ? rec.getString(st).trim().split("\\s+") : new String[0];
                    if (k <= ks.length) kinds.put(x.id + "/" + st, ks[k - 1]);
                    else if (over) kinds.put(x.id + "/" + st, "2");
                }
            }
            c.week = c.sessions.get(0).date.getDayOfWeek().getValue();
            courses.add(c);
        }
        notices = J.objects(seed.getJSONArray("notices"));
        for (JSONObject n : notices) readBy.put(n.getString("num"), new HashSet<>(J.list(n.optJSONArray("readBy"))));
        messages = J.objects(seed.getJSONArray("messages"));
        for (JSONObject msg : messages) J.put(msg, "time", ts(msg.getInt("day"), msg.getString("at")));
        surveys = J.objects(seed.getJSONArray("surveys"));
        for (JSONObject s : surveys) {
            Map<String, JSONArray> a = new LinkedHashMap<>();
            JSONObject given = s.getJSONObject("answers");
            for (String u : J.list(given.names())) a.put(u, given.getJSONArray(u));
            answers.put(s.getString("num"), a);
        }
        JSONObject ev = seed.getJSONObject("evaluation");
        for (JSONObject d : J.objects(ev.getJSONArray("done"))) evaluated.add(enrolment(byCodeTail(d.getString("course")), d.getString("student")));
    }

    // "HH:mm", or "now+N" / "now-N" minutes from loading, kept inside the day
    String time(String spec) {
        if (!spec.startsWith("now")) return spec.replace(":", "");
        LocalDateTime t = loaded.plusMinutes(Integer.parseInt(spec.substring(3)));
        if (t.toLocalDate().isBefore(today)) return "0000";
        if (t.toLocalDate().isAfter(today)) return "2359";
        return t.format(HM);
    }

    // "d+N" / "d-N" -> yyyyMMdd of today plus N days; any other text stays
    String date(String spec) {
        return spec.matches("d[+-]\\d+") ? today.plusDays(Integer.parseInt(spec.substring(1))).format(YMD) : spec;
    }

    String ts(int day, String hhmm) {
        return today.plusDays(day).atTime(LocalTime.parse(hhmm)).format(TS);
    }

    static String token() {
        return Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
    }

    // -------- users

    JSONObject user(String id) { return id == null ? null : users.get(id); }

    String name(String id) { JSONObject u = user(id); return u == null ? "" : u.optString("name"); }

    String role(String id) { JSONObject u = user(id); return u == null ? "" : u.optString("role"); }

    boolean isProf(String id) { return "교수".equals(role(id)); }

    String deptName(String id) {
        JSONObject u = user(id), d = u == null ? null : depts.get(u.optString("dept"));
        return d == null ? "" : d.optString("name");
    }

    // The password as sent: plain, or URL-encoded as most calls send it.
    boolean passwordOk(String id, String given) {
        JSONObject u = user(id);
        if (u == null || given == null) return false;
        String pw = u.optString("pw");
        if (pw.equals(given)) return true;
        try {
            return pw.equals(java.net.URLDecoder.decode(given, "UTF-8"));
        } catch (Exception e) {
            return false;
        }
    }

    // -------- courses and attendance

    Course course(String code) {
        for (Course c : courses) if (c.code.equals(code)) return c;
        return null;
    }

    Course byCodeTail(String tail) {
        for (Course c : courses) if (c.code.endsWith("-" + tail)) return c;
        return null;
    }

    List<Course> bundle(String bundle) {
        List<Course> r = new ArrayList<>();
        for (Course c : courses) if (c.bundle().equals(bundle)) r.add(c);
        return r;
    }

    // the courses a professor teaches, or that a student takes
    List<Course> coursesOf(String uid) {
        List<Course> r = new ArrayList<>();
        for (Course c : courses) if (c.prof.equals(uid) || c.students.contains(uid)) r.add(c);
        return r;
    }

    String kind(Session s, String student) {
        String k = kinds.get(s.id + "/" + student);
        return k != null ? k : s.started() ? "0" : "NONE";
    }

    static boolean present(String k) { return k.matches("2|12|22|92"); }

    static boolean absent(String k) { return k.matches("0|1|11|21|91"); }

    static boolean late(String k) { return k.matches("3|13|23|93"); }

    static boolean early(String k) { return k.matches("4|14|24|94"); }

    String enrolment(Course c, String student) {
        return c == null ? "" : c.sno + String.format("%02d", c.students.indexOf(student) + 1);
    }

    // enrolment number -> {course, student}
    Object[] enrolled(String num) {
        for (Course c : courses)
            for (String st : c.students) if (enrolment(c, st).equals(num)) return new Object[] {c, st};
        return null;
    }
}
