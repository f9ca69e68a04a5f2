package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.util.Log;
import android.view.View;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")

public class Xidstory_main extends Activity implements
        SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener,
        SensorEventListener, View.OnClickListener {

    kisa shinc;

    ProgressDialog dlgProgress;

    /**
     * Static, so the fetched timetable is shared by every instance. Its being non-empty is what
     * stops getclasstime2 from fetching again.
     */
    static ArrayList<EditTimeClass> m_time;

    /**
     * Static session values. An empty xidid means not logged in, and psokchk "1" stops timetable
     * fetches.
     */
    public static String xidid = "", psokchk = "", useragentstr = "androidv2.65";
    /**
     * Time in milliseconds of the last login-screen launch caused by a NoLogin reply, used to
     * throttle repeats.
     */
    public static long logouttime = 0;
    public static PersistentCookieStore myCookieStoremain;

    /**
     * Posts the encrypted list of subject codes, then rebuilds the local timetable tables, m_time
     * and reminder alarms from the decrypted reply. The work runs in the HTTP callback, so m_time
     * is not filled yet when this method returns.
     */
    public void getclasstime2() {// 시간표 가져오는 프로그램

        String data = "";
        // The fetch is skipped when there is no login id or cookie store, when psokchk is "1", or
        // when m_time already holds entries. A filled m_time therefore acts as a cache until it is
        // cleared.
        if (xidid.equals("") || myCookieStoremain == null) {
        } else if (psokchk.equals("1")) {
        } else if (m_time != null && m_time.size() != 0) {
        } else {

            String url = MainURL(getApplicationContext(), "") + "classtime2";

            final RequestParams params = new RequestParams();

            JSONObject json = new JSONObject();

            try {
                SQLiteDatabase jsonxidmenu = openOrCreateDatabase("xid_menu", 0, null);
                Cursor cur_scode = jsonxidmenu.rawQuery("select scode from roll_book_subject", null);
                cur_scode.moveToFirst();

                String xidjsonsub = "";

                // Joins every scode into one comma-separated string for "dclass", in cursor order.
                // With an empty table, "dclass" is sent as "".
                if (cur_scode.getCount() > 0) {
                    xidjsonsub = cur_scode.getString(0);
                    for (int i = 0; i < cur_scode.getCount(); i++) {
                        if (i == 0) {
                            xidjsonsub = cur_scode.getString(0);
                        } else {
                            xidjsonsub += ("," + cur_scode.getString(0));
                        }
                        cur_scode.moveToNext();
                    }
                }

                cur_scode.close();
                jsonxidmenu.close();
                json.put("dclass", xidjsonsub);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If encryption throws, data stays "" and the request is still posted with an empty
            // key.
            try {
                data = shinc.sencrypt(json.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            params.put("key", data);

            AsyncHttpClient client = new AsyncHttpClient();

            client.setCookieStore(myCookieStoremain);
            // Requests time out after 25 seconds and then go to onFailure.
            client.setTimeout(25 * 1000);
            // Dialog id 1 is the progress dialog. Both callbacks dismiss and remove it, so every
            // exit path closes it.
            showDialog(1);
            client.setUserAgent(useragentstr);

            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (dlgProgress != null && dlgProgress.isShowing()) {
                        dlgProgress.dismiss();
                        removeDialog(1);
                    }
                    toastshow("2 - " + getText(R.string.all_message1).toString());

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    if (dlgProgress != null && dlgProgress.isShowing()) {
                        dlgProgress.dismiss();
                        removeDialog(1);
                    }

                    String myresult = "";

                    if (responseBody != null) {
                        try {
                            myresult = shinc.sdecrypt((new String(responseBody)));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty body or a failed decrypt leaves myresult as "". The JSONObject
                    // parse below then throws, and the outer catch ends the handler without
                    // further notice beyond this toast.
                    if (myresult.equals("")) {
                        toastshow("3 - "+ getText(R.string.all_message1).toString());
                    }
                    Log.e("classtime2", myresult);

                    JSONObject json = null;
                    try {
                        json = new JSONObject(myresult);
                        JSONObject json_obj = json.getJSONObject("xidedu");
                        String ss = json_obj.getString("xmsg");
                        if (ss.toString().equals("NoLogin")) {
                            // logouttime is static, so across all instances the login screen opens
                            // at most once per 10 seconds however many NoLogin replies arrive.
                            if (System.currentTimeMillis() - logouttime > 10000) {
                                logouttime = System.currentTimeMillis();
                                Intent inte = new Intent(
                                        getApplicationContext(),
                                        loginActivity.class);
                                inte.putExtra("mode", "prelogin");
                                startActivity(inte);
                            }
                        }
                        // Any xmsg other than "Ok", including NoLogin, stops here and leaves
                        // m_time and the tables as they were.
                        if (!ss.toString().equals("Ok"))
                            return;

                        // m_time is replaced only after a confirmed "Ok". Items are added only for
                        // is_interlock "1" entries, so it can stay empty, and an empty list lets
                        // the next call fetch again.
                        m_time = new ArrayList<EditTimeClass>(1);

                        JSONObject json_data = json
                                .getJSONObject("rollbooksang");
                        SQLiteDatabase jbcSQL = openOrCreateDatabase("xid_menu", 0, null);

                        // moption4 and chktime are only created if missing and keep their rows
                        // across fetches. classtime2 and classtime3 are rebuilt from scratch on
                        // each successful reply.
                        jbcSQL.execSQL("CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");
                        jbcSQL.execSQL("create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);");
                        // These drops run before beginTransaction, so a later rollback does not
                        // restore the old rows. classtime2 and classtime3 stay empty if anything
                        // in the transaction throws.
                        jbcSQL.execSQL("drop table if exists classtime2");
                        jbcSQL.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                        jbcSQL.execSQL("drop table if exists classtime3");
                        jbcSQL.execSQL("create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,is_interlock TEXT,sugang_dcode TEXT);");

                        Cursor cur_data = null;
                        JSONArray new_object = null;
                        int savealetr = 0;
                        int timeabcde = 0;

                                try {

                                    // Every insert and update below commits together. Any
                                    // exception, such as a subject code missing from rollbooksang,
                                    // is swallowed by the empty catch, and none of the rows are
                                    // kept. Alarms already handed to AlarmManager are not undone
                                    // by the rollback.
                                    jbcSQL.beginTransaction();

                                    cur_data = jbcSQL
                                            .rawQuery(
                                                    "select scode,sdcode,sname from roll_book_subject",
                                                    null);
                                    cur_data.moveToFirst();

                                    Cursor cur_time = jbcSQL
                                            .rawQuery(
                                                    "select ovalue from moptions where okey='autotime'",
                                                    null);
                                    cur_time.moveToFirst();
                                    if (cur_time.getCount() != 0) {
                                        // Maps the autotime option to minutes of lead time: "1" =
                                        // 5, "2" = 10, "3" = 20. "0", any other value, or a
                                        // missing row leaves 0, and 0 turns off alarm scheduling
                                        // below.
                                        if (cur_time.getString(0).equals("0")) {
                                        } else if (cur_time.getString(0)
                                                .equals("1")) {
                                            timeabcde = 5;
                                        } else if (cur_time.getString(0)
                                                .equals("2")) {
                                            timeabcde = 10;
                                        } else if (cur_time.getString(0)
                                                .equals("3")) {
                                            timeabcde = 20;
                                        }
                                    }

                                    cur_time.close();

                                    int ichi = 230000;

                                    // cancel the alarms set on the previous run
                                    for (int i = 0; i < cur_data.getCount() * 2; i++) {
                                        ichi += 1;

                                        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(
                                                Context.ALARM_SERVICE);
                                        Intent intent = new Intent(
                                                getApplicationContext(),
                                                PushAlarmReceiver.class);
                                        PendingIntent sender = PendingIntent
                                                .getBroadcast(
                                                        getApplicationContext(),
                                                        ichi, intent, PendingIntent.FLAG_MUTABLE
                                                                | PendingIntent.FLAG_UPDATE_CURRENT);
                                        if (sender != null) {
                                            am.cancel(sender);
                                            sender.cancel();
                                        }
                                    }

                                    // Resets the counter so the new alarms reuse the codes just
                                    // cancelled. It is not reset per subject, so codes run on
                                    // across all subjects.
                                    ichi = 230000;

                                    for (int i = 0; i < cur_data.getCount(); i++) {

                                        // The rollbooksang object holds one array per subject code
                                        // from roll_book_subject. A missing key throws, which
                                        // aborts the whole transaction.
                                        new_object = json_data.getJSONArray(cur_data
                                                .getString(0));//배열풀기
                                        // Per-subject alarm count; see the limit check below.
                                        savealetr = 0;

                                        for (int k = 0; k < new_object.length(); k++) {

                                            String data_a = new_object
                                                    .getJSONObject(k).getString(
                                                            "sugang_week_info_num");
                                            String data_b = maindatechk(new_object
                                                    .getJSONObject(k).getString(
                                                            "rdate"));
                                            String data_better = new_object
                                                    .getJSONObject(k).getString(
                                                            "rstime");
                                            String data_c = new_object
                                                    .getJSONObject(k).getString(
                                                            "retime");
                                            String data_d = new_object
                                                    .getJSONObject(k).getString(
                                                            "sugang_order");
                                            String data_e = new_object
                                                    .getJSONObject(k).getString(
                                                            "week_attend_policy");
                                            String data_f = new_object
                                                    .getJSONObject(k).getString(
                                                            "week_attend_detail");
                                            String data_intel = new_object
                                                    .getJSONObject(k).getString(
                                                            "is_interlock");

                                            // Only is_interlock "0" or "1" is stored in
                                            // classtime3. Entries with any other value are skipped
                                            // entirely, including for m_time, classtime2,
                                            // moption4, chktime and alarms.
                                            if (data_intel.equals("0") || data_intel.equals("1")) {
                                                // week_attend_detail must split into at least 12
                                                // comma parts, because detdata[0]..[11] are read
                                                // further down. Anything shorter becomes twelve
                                                // zeros, so "1,0,1" is replaced. String.split drops
                                                // trailing empty parts, so "1,0,,,,,,,,,," also
                                                // counts as too short.
                                                if (data_f == null)
                                                    data_f = "0,0,0,0,0,0,0,0,0,0,0,0";
                                                if (data_f != null) {
                                                    String[] detdata = data_f
                                                            .split(",");
                                                    if (detdata.length < 12)
                                                        data_f = "0,0,0,0,0,0,0,0,0,0,0,0";
                                                }
                                                jbcSQL
                                                        .execSQL("insert into classtime3(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,is_interlock,sugang_dcode) values(?,?,?,?,?,?,?,?,?,?);",
                                                                new Object[]{
                                                                        cur_data.getString(0),
                                                                        data_a,
                                                                        data_b,
                                                                        data_better,
                                                                        data_c,
                                                                        data_d,
                                                                        data_e,
                                                                        data_f,
                                                                        data_intel,
                                                                        cur_data.getString(1)});
                                            }
                                            // Only is_interlock "1" entries feed m_time,
                                            // classtime2, moption4, chktime and the alarms.
                                            if (data_intel.equals("1")) {

                                                if (data_f == null)
                                                    data_f = "0,0,0,0,0,0,0,0,0,0,0,0";
                                                if (data_f != null) {
                                                    String[] detdata = data_f
                                                            .split(",");
                                                    if (detdata.length < 12)
                                                        data_f = "0,0,0,0,0,0,0,0,0,0,0,0";
                                                }

                                                // classtimedata
                                                m_time.add(new EditTimeClass(
                                                        data_a, data_b,
                                                        data_better, data_c));

                                                Cursor cur_istearch = jbcSQL
                                                        .rawQuery(
                                                                "select * from classtime2 where sugang_week_info_num=?",
                                                                new String[]{data_a});
                                                cur_istearch.moveToFirst();

                                                // classtime2 is keyed by sugang_week_info_num.
                                                // Because the table was just recreated, a second
                                                // entry with the same number in this response
                                                // updates the first one instead of adding a row.
                                                if (cur_istearch.getCount() == 0) {
                                                    jbcSQL
                                                            .execSQL("insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);",
                                                                    new Object[]{
                                                                            cur_data.getString(0),
                                                                            data_a,
                                                                            data_b,
                                                                            data_better,
                                                                            data_c,
                                                                            data_d,
                                                                            data_e,
                                                                            data_f});
                                                } else {
                                                    jbcSQL
                                                            .execSQL("update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?",
                                                                    new Object[]{
                                                                            data_b,
                                                                            data_better,
                                                                            data_c,
                                                                            data_e,
                                                                            data_f,
                                                                            data_a});
                                                }

                                                cur_istearch.close();

                                                String[] detdata = data_f
                                                        .split(",");
                                                // The twelve detail values map in order to moption4
                                                // ovalue1..ovalue12, keyed by subject code.
                                                // ovalue13..15 are never written here.
                                                String cla1 = detdata[0], cla2 = detdata[1], cla3 = detdata[2], cla4 = detdata[3], cla5 = detdata[4], cla6 = detdata[5], cla7 = detdata[6], cla8 = detdata[7], cla9 = detdata[8], cla10 = detdata[9], cla11 = detdata[10], cla12 = detdata[11];

                                                Cursor cur_star = jbcSQL
                                                        .rawQuery(
                                                                "select * from moption4 where okey=?",
                                                                new String[]{cur_data.getString(0)});
                                                cur_star.moveToFirst();
                                                // moption4 survives between runs, so it is upserted
                                                // by subject code. The last interlocked entry of a
                                                // subject decides the stored values.
                                                if (cur_star.getCount() == 0) {
                                                    jbcSQL
                                                            .execSQL("insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12) values(?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                                                    new Object[]{
                                                                            cur_data.getString(0),
                                                                            cla1, cla2, cla3, cla4,
                                                                            cla5, cla6, cla7, cla8,
                                                                            cla9, cla10, cla11, cla12});
                                                } else {
                                                    jbcSQL
                                                            .execSQL("update  moption4 set "
                                                                    + "ovalue1=?,ovalue2=?,ovalue3=?,ovalue4=?,ovalue5=?,ovalue6=?,"
                                                                    + "ovalue7=?,ovalue8=?,ovalue9=?,ovalue10=?,ovalue11=?,ovalue12=?"
                                                                    + " where okey=?;",
                                                                    new Object[]{
                                                                            cla1, cla2, cla3, cla4,
                                                                            cla5, cla6, cla7, cla8,
                                                                            cla9, cla10, cla11, cla12,
                                                                            cur_data.getString(0)});
                                                }
                                                cur_star.close();
                                                boolean auchk = true;

                                                // Alarms are turned off when autotime resolves to 0
                                                // minutes.
                                                if (timeabcde == 0)
                                                    auchk = false;

                                                // Caps upcoming alarms at two per subject. savealetr
                                                // only counts entries whose time is still ahead, and
                                                // it is reset for each subject. This is what keeps
                                                // the request codes inside the range cancelled
                                                // above.
                                                if (savealetr >= 2)
                                                    auchk = false;

                                                if (auchk) {

                                                    String dother = cur_data
                                                            .getString(0);

                                                    String[] dotherch = dother
                                                            .split("-");

                                                    // drop the last "-" segment of the subject code
                                                    if (dotherch.length > 0) {
                                                        dother = dotherch[0];

                                                        for (int x = 1; x < dotherch.length - 1; x++) {
                                                            dother = dother
                                                                    + "-"
                                                                    + dotherch[x];
                                                        }

                                                    }

                                                    Cursor cur_istchk = jbcSQL
                                                            .rawQuery(
                                                                    "select * from chktime where sugang_week_info_num=?",
                                                                    new String[]{data_a});
                                                    cur_istchk.moveToFirst();
                                                    // chktime survives between runs and is upserted by
                                                    // sugang_week_info_num. chchk is set to '0' only on
                                                    // first insert, so an update keeps whatever chchk
                                                    // already holds.
                                                    if (cur_istchk.getCount() == 0) {
                                                        jbcSQL
                                                                .execSQL("insert into chktime(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,week_attend_detail2,sugang_dcode,chchk,sugang_name) values(?,?,?,?,?,?,?,?,?,?,'0',?);",
                                                                        new Object[]{
                                                                                cur_data.getString(0),
                                                                                data_a,
                                                                                data_b,
                                                                                data_better,
                                                                                data_c,
                                                                                data_d,
                                                                                data_e,
                                                                                data_f,
                                                                                detdata[11],
                                                                                dother,
                                                                                cur_data.getString(2)});
                                                    } else {
                                                        // detdata[11], the twelfth detail value, is also
                                                        // stored on its own as week_attend_detail2.
                                                        jbcSQL
                                                                .execSQL("update chktime set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=?,week_attend_detail2=?,sugang_dcode=?,sugang_name=? where sugang_week_info_num=?",
                                                                        new Object[]{
                                                                                data_b,
                                                                                data_better,
                                                                                data_c,
                                                                                data_e,
                                                                                data_f,
                                                                                detdata[11],
                                                                                dother,
                                                                                cur_data.getString(2),
                                                                                data_a});
                                                    }

                                                    cur_istchk.close();

                                                    long mNow = System
                                                            .currentTimeMillis();
                                                    // Now is formatted as yyyyMMddHHmm so it can be
                                                    // compared as a number with the class time.
                                                    Date md = new Date(mNow);
                                                    SimpleDateFormat chksimp = new SimpleDateFormat(
                                                            "yyyyMMddHHmm",
                                                            Locale.KOREA);
                                                    Calendar cl;

                                                    long chk = Long
                                                            .parseLong(chksimp
                                                                    .format(
                                                                            md).toString());
                                                    // data_b holds eight digits (yyyyMMdd, read by the
                                                    // substrings below) and data_c holds four (HHmm).
                                                    // Joined, they form the same 12-digit yyyyMMddHHmm
                                                    // shape as chk, so the numeric comparison orders
                                                    // them by time. Only retime still ahead of now gets
                                                    // an alarm.
                                                    long ned = Long
                                                            .parseLong(data_b
                                                                    + data_c);
                                                    if (chk < ned) {
                                                        savealetr += 1;

                                                        cl = Calendar
                                                                .getInstance();

                                                        cl.set(
                                                                Calendar.YEAR,
                                                                Integer.parseInt(
                                                                        data_b.substring(
                                                                                0,
                                                                                4)));
                                                        // Calendar.MONTH is zero-based, so a month of 03 is
                                                        // set as 2.
                                                        cl.set(
                                                                Calendar.MONTH,
                                                                Integer.parseInt(
                                                                        data_b.substring(
                                                                                4,
                                                                                6)) - 1);
                                                        cl.set(
                                                                Calendar.DAY_OF_MONTH,
                                                                Integer.parseInt(
                                                                        data_b.substring(
                                                                                6,
                                                                                8)));
                                                        cl.set(
                                                                Calendar.HOUR_OF_DAY,
                                                                Integer.parseInt(
                                                                        data_c.substring(
                                                                                0,
                                                                                2)));
                                                        cl.set(
                                                                Calendar.MINUTE,
                                                                Integer.parseInt(
                                                                        data_c.substring(
                                                                                2,
                                                                                4)));
                                                        cl.set(
                                                                Calendar.SECOND,
                                                                0);

                                                        // The alarm fires timeabcde minutes before retime.
                                                        // Calendar.add carries the change across the hour
                                                        // and the day, so retime 0905 with 10 minutes gives
                                                        // 08:55.
                                                        cl.add(Calendar.MINUTE,
                                                                (timeabcde * -1));

                                                        // Each scheduled alarm takes the next code after
                                                        // 230000. Codes must stay unique, because a
                                                        // PendingIntent with the same code and Intent would
                                                        // replace the earlier alarm.
                                                        ichi += 1;
                                                        {
                                                            AlarmManager am = (AlarmManager) getApplicationContext()
                                                                    .getSystemService(
                                                                            Context.ALARM_SERVICE);
                                                            Intent intent = new Intent(
                                                                    getApplicationContext(),
                                                                    PushAlarmReceiver.class);
                                                            PendingIntent sender = PendingIntent
                                                                    .getBroadcast(
                                                                            getApplicationContext(),
                                                                            ichi,
                                                                            intent,
                                                                            PendingIntent.FLAG_MUTABLE);

                                                            // From API 30 on, no alarm is registered here, but
                                                            // the code counter and savealetr have still moved
                                                            // on.
                                                            if (Build.VERSION.SDK_INT >= 30) {

                                                            } else {//setAlarmClock


                                                                // This branch only sees SDK_INT below 30. API 21–29
                                                                // uses setAlarmClock, and the else covers only
                                                                // versions below 21.
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                                                    AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), sender);
                                                                    am.setAlarmClock(ac, sender);
                                                                } else {

                                                                    // API 19–20 uses setExact for an exact wake-up, and
                                                                    // older versions fall back to set.
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                                        am.setExact(
                                                                                AlarmManager.RTC_WAKEUP,
                                                                                cl.getTimeInMillis(),
                                                                                sender);
                                                                    } else {
                                                                        am.set(AlarmManager.RTC_WAKEUP,
                                                                                cl.getTimeInMillis(),
                                                                                sender);

                                                                    }
                                                                }


                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                        cur_data.moveToNext();

                                    }
                                    cur_data.close();

                                    // Marks the transaction for commit only when every subject
                                    // finished without an exception.
                                    jbcSQL.setTransactionSuccessful();

                                } catch (Exception e) {
                                } finally {
                                    // Always ends the transaction. Without the success mark above,
                                    // this rolls back all inserts and updates.
                                    jbcSQL.endTransaction();
                                }
                        jbcSQL.close();
                        Log.e("classtime2", "aa");

                    } catch (JSONException e) {
                    }
                }

            });
        }
    }

}
