package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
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
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener, View.OnClickListener{

    public static PersistentCookieStore myCookieStoremain;
    public static String xidid="";
    SQLiteDatabase db;
    public static String psokchk="";
    public static long logouttime=0;
    static String studentdate="";
    public static String useragentstr = "android" + "v2.65";
    kisa shinc;

    /**
     * Loads today's class list for the student. It does nothing when psokchk is "1" or when there
     * is no xidid or cookie store. It contacts the server at most once per calendar day, because
     * studentdate only changes after an "Ok" reply. On a failed or rejected request, the next call
     * tries again.
     */
    public void getstudenttime() {
        if (psokchk.equals("1")) {
            return;
        }

        if (!xidid.equals("") && myCookieStoremain != null) {
            long mNow = System.currentTimeMillis();
            Date mReDate = new Date(mNow);
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            String formatDate = mFormat.format(mReDate);
            // studentdate is static and starts empty, so the first call in a process always
            // fetches. After that, the same yyyyMMdd day (for example "20240305" against
            // "20240305") uses the stored rows instead.
            if (formatDate.equals(studentdate) == false) {
                // Today's schedule is not cached yet: fetch it from the server
                String urlString = MainURL(getApplicationContext(), "");
                urlString += "today_week_attend_detail";
                RequestParams params = new RequestParams();
                JSONObject tempjs = new JSONObject();
                String tempjs2 = "";
                try {
                    // The request body is an encrypted empty JSON object sent as "key". An
                    // encoding failure leaves it as an empty string.
                    tempjs2 = shinc.sencrypt(tempjs.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("jso5", tempjs.toString());
                params.put("key", tempjs2);
                AsyncHttpClient client = new AsyncHttpClient();
                // Sharing the main cookie store sends the logged-in session with the request.
                // Without it the server answers "NoLogin".
                client.setCookieStore(myCookieStoremain);
                client.setTimeout(25000);
                client.setUserAgent(useragentstr);
                client.post(urlString, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String jsonstr = "";
                        if (responseBody != null) {
                            try {
                                jsonstr = shinc.sdecrypt(new String(responseBody));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty reply shows the toast and then falls through. new
                        // JSONObject("") throws a JSONException, which is caught and logged below,
                        // so no table is touched.
                        if (jsonstr.equals("")) {
                            toastshow(getText(R.string.all_message1).toString());
                        }
                        try {
                            JSONObject object = new JSONObject(jsonstr);
                            JSONObject othermymsg = object.getJSONObject("xidedu");
                            String responseMsgb = othermymsg.getString("xmsg");
                            if (responseMsgb.equals("NoLogin")) {
                                // logouttime is static, so the login screen opens at most once
                                // every 10 seconds, even if several "NoLogin" replies arrive close
                                // together.
                                long logouttimeint = System.currentTimeMillis();
                                logouttimeint = logouttimeint - logouttime;
                                if (logouttimeint > 10000) {
                                    logouttime = System.currentTimeMillis();
                                    Log.e("loginactivity3","3333");
                                    Intent i = new Intent(getApplicationContext(), loginActivity.class);
                                    i.putExtra("mode","prelogin");
                                    startActivity(i);
                                }

                            } else if (responseMsgb.equals("Ok") == true) {

                                JSONArray xmsga = object.getJSONArray("rollbook");
                                int xint = xmsga.length();
                                db = openOrCreateDatabase("xid_menu",
                                        MODE_PRIVATE, null);
                                // Dropping and then recreating both tables means they hold only
                                // this reply. imsi_user_stu is emptied here but never filled in
                                // this method.
                                db.execSQL("drop table if exists roll_book_subject_stu");
                                db.execSQL("drop table if exists imsi_user_stu");
                                db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                                db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT);");
                                Log.e("shin_stu", jsonstr);
                                Calendar calendar = Calendar.getInstance();
                                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The decrement
                                // stores 0 to 6 in sweek, for example Monday gives 1.
                                int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
                                dayNum--;
                                long mNow = System.currentTimeMillis();
                                Date mReDate = new Date(mNow);

                                SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                                SimpleDateFormat mFormat2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                                String formatDate = mFormat2.format(mReDate);
                                // This marks today as fetched before any row is written. If a
                                // JSONException stops the loop partway, later calls today still
                                // take the stored-rows branch.
                                studentdate = mFormat.format(mReDate);
                                Log.e("length_stu", Integer.toString(xint));
                                int xsu = 0;
                                for (int i = 0; i < xint; i++) {
                                    String sweek = xmsga.getJSONObject(i).getString("week_attend_policy");
                                    String sweekdetail = xmsga.getJSONObject(i).getString("week_attend_detail");
                                    Log.e("sugang_date", xmsga.getJSONObject(i).getString("sugang_date"));
                                    // Entries whose sugang_date is "0000" get no row and do not
                                    // count toward xsu.
                                    if (xmsga.getJSONObject(i).getString("sugang_date").equals("0000") == false) {
                                        String sstart = xmsga.getJSONObject(i).getString("sugang_starttime");
                                        String send = xmsga.getJSONObject(i).getString("sugang_endtime");
                                        // A modified start or end time replaces the regular one
                                        // unless it is "0000".
                                        if (xmsga.getJSONObject(i).getString("sugang_modified_starttime").equals("0000") == false) {
                                            sstart = xmsga.getJSONObject(i).getString("sugang_modified_starttime");
                                        }
                                        if (xmsga.getJSONObject(i).getString("sugang_modified_endtime").equals("0000") == false) {
                                            send = xmsga.getJSONObject(i).getString("sugang_modified_endtime");
                                        }

                                        String sweekinfo = xmsga.getJSONObject(i).getString("sugang_week_info_num");
                                        String sorder = xmsga.getJSONObject(i).getString("sugang_order");
                                        String sno = xmsga.getJSONObject(i).getString("sugang_code");
                                        String sstartno = sno;
                                        String[] sclasp = sno.split("-");

                                        String suhan = xmsga.getJSONObject(i).getString("sugang_info_num");
                                        // Both sides are read as HHmm integers. At 14:05, 1405 <=
                                        // 1530 counts a class ending at 15:30 as not yet over.
                                        // send must be digits only.
                                        if (Integer.parseInt(formatDate) <= Integer.parseInt(send)) {
                                            xsu++;
                                        }
                                        // Drop the last "-" separated segment of the subject code
                                        if (sclasp.length > 0) {
                                            sstartno = sclasp[0];
                                            for (int u = 1; u < sclasp.length - 1; u++) {
                                                sstartno = sstartno + "-" + sclasp[u];
                                            }
                                        }
                                        // getString throws rather than returning null, so the
                                        // length check below is what actually applies. Any detail
                                        // with fewer than 12 comma-separated parts becomes twelve
                                        // zeros, which guarantees that sweekarraya[11] exists.
                                        if (sweekdetail == null) {
                                            sweekdetail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                        }
                                        if (sweekdetail != null) {
                                            if (sweekdetail.split(",").length < 12) {
                                                sweekdetail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                            }
                                        }
                                        String[] sweekarraya = sweekdetail.split(",");

                                        // Every rollbookuser entry with the same sugang_info_num
                                        // is checked. The last match with a non-empty
                                        // deviceInfoList wins, and only its first device is used.
                                        // Matches with an empty list keep the earlier values.
                                        JSONArray xadmsgb = object.getJSONArray("rollbookuser");
                                        int xadint = xadmsgb.length();
                                        String probil_id = "";
                                        String probil_devicegubun = "";
                                        String probil_deviceid = "";
                                        String probil_macid = "";
                                        String probil_macname = "";
                                        for (int u = 0; u < xadint; u++) {
                                            String suhana = xadmsgb.getJSONObject(u).getString("sugang_info_num");
                                            if (suhan.equals(suhana)) {
                                                JSONArray devicearray = xadmsgb.getJSONObject(u).getJSONArray("deviceInfoList");
                                                if (devicearray.length() == 0) {
                                                    continue;
                                                }
                                                probil_id = devicearray.getJSONObject(0).getString("muser_id");
                                                probil_devicegubun = devicearray.getJSONObject(0).getString("device_gubun");
                                                probil_deviceid = devicearray.getJSONObject(0).getString("device_id");
                                                probil_macid = devicearray.getJSONObject(0).getString("mac_id");
                                                probil_macname = devicearray.getJSONObject(0).getString("mac_name");
                                            }
                                        }

                                        // The classroom comes from roll_book_subject, not the _stu
                                        // table. With several rows the last one is kept, and with
                                        // none it stays empty.
                                        Cursor cursor = db.rawQuery("select sclassroom from roll_book_subject" + " where scode=?",
                                                new String[]{xmsga.getJSONObject(i).getString("sugang_code")});
                                        cursor.moveToFirst();
                                        String classroomn = "";
                                        for (int u = 0; u < cursor.getCount(); u++) {
                                            classroomn = cursor.getString(0);
                                            cursor.moveToNext();
                                        }
                                        cursor.close();
                                        // A JSON null comes back from getString as the text
                                        // "null". That is why the value is compared as text before
                                        // it overrides the classroom.
                                        if (xmsga.getJSONObject(i).getString("sugang_modified_class_room") != null) {
                                            if ((xmsga.getJSONObject(i).getString("sugang_modified_class_room").equals("null") == false)) {
                                                classroomn = xmsga.getJSONObject(i).getString("sugang_modified_class_room");
                                            }
                                        }

                                        String taskb = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,policy,detail, pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname) values("
                                                + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                                        // sdcode joins the shortened code, the twelfth detail
                                        // value and the order. For example "A-B", "0" and "2" give
                                        // "A-B-0-2". The start and end dates are always stored
                                        // empty.
                                        Object[] taskbArgs = new Object[]{
                                                sweekinfo,
                                                xmsga.getJSONObject(i).getString("sugang_code"),
                                                xmsga.getJSONObject(i).getString("sugang_name"),
                                                xmsga.getJSONObject(i).getString("professor_id"),
                                                xmsga.getJSONObject(i).getString("professor_name"),
                                                classroomn,
                                                Integer.toString(dayNum),
                                                sstart,
                                                send,
                                                "",
                                                "",
                                                xmsga.getJSONObject(i).getString("sugang_class"),
                                                "rollbook",
                                                sstartno + "-" + sweekarraya[11] + "-" + sorder,
                                                sweek,
                                                sweekdetail,
                                                probil_id,
                                                probil_devicegubun,
                                                probil_deviceid,
                                                probil_macid,
                                                probil_macname};
                                        Log.e("qq", taskb);
                                        db.execSQL(taskb, taskbArgs);
                                    }
                                }

                                db.close();
                                // listshow_stu runs only when at least one of today's classes has
                                // not yet ended. gettimetable runs either way.
                                if (xsu != 0) {
                                    listshow_stu();
                                }
                                gettimetable();

                            }

                        } catch (JSONException e) {
                            Log.e("shin", e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failure only shows the toast. studentdate is left unchanged, so the
                        // next call fetches again.
                        toastshow(getText(R.string.all_message1).toString());
                    }

                });
            } else {
                // Today's schedule is already stored locally
                db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                // Creating the tables if they are missing lets the select below run even when
                // nothing has been stored yet. In that case the count is zero.
                db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT);");
                Calendar calendar = Calendar.getInstance();
                int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
                mNow = System.currentTimeMillis();
                mReDate = new Date(mNow);

                mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                SimpleDateFormat mFormat2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                formatDate = mFormat2.format(mReDate);

                String sqlb = "select sendtime" + "," + "policy" + " from roll_book_subject_stu";
                Cursor cursorb = db.rawQuery(sqlb, null);
                cursorb.moveToFirst();
                int xcount = cursorb.getCount();
                int xsu = 0;
                for (int i = 0; i < xcount; i++) {
                    // This is the same not-yet-ended count as in the fetch path, taken from the
                    // stored sendtime values.
                    if (Integer.parseInt(formatDate) <= Integer.parseInt(cursorb.getString(0))) {
                        xsu++;
                    }
                    cursorb.moveToNext();
                }
                cursorb.close();
                db.close();
                if (xsu != 0) {
                    listshow_stu();
                }
                gettimetable();
            }


        }
    }

}
