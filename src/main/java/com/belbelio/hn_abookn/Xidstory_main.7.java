package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.View;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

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

public class Xidstory_main extends Activity
        implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener, View.OnClickListener {
    kisa shinc;

    public static PersistentCookieStore pscookiestore;
    public static PersistentCookieStore myCookieStoremain;
    public static String xidid = "";
    public static String useragentstr = "androidv2.65";
    /**
     * Paper count as text from the last stored reply. "0" hides the badges.
     */
    static String researchsu="0";
    static BadgeButton subbtn5,psubbtn5;


    /**
     * Returns 1 if the week numbered weekNum may be edited today and 0 otherwise. The decision
     * depends on three rule rows in m_edit and the week's row in m_time.
     */
    public static int maineditchk(String weekNum) {
        EditRuleClass r1=null,r2=null,r3=null;
        EditTimeClass r4=null;

        if(m_time==null) return 0;

        // If several rows share the same week number, the last one wins.
        for (int idx = 0; idx < m_time.size(); idx++) {
            EditTimeClass srt = m_time.get(idx);
            if (srt.getsugang_week_info_num().equals(weekNum)) {
                r4 = srt;
            }
        }
        if (r4 == null) {

            Log.e("chk",  "1");
            return 0;
        } else {
            // All three rule rows numbered "1", "2" and "3" are required. With fewer than three
            // rows, editing is refused straight away.
            if(m_edit.size()<3)
            {
                Log.e("chk",  "2");
                return 0;
            }
            else
            {
                // As with the weeks, a later rule with the same number replaces an earlier one.
                for (int idx = 0; idx < m_edit.size(); idx++) {
                    EditRuleClass srt = m_edit.get(idx);
                    if (srt.getcurrent_modify_date_num().equals("1")) {
                        r1 = srt;
                    }
                    if (srt.getcurrent_modify_date_num().equals("2")) {
                        r2 = srt;
                    }
                    if (srt.getcurrent_modify_date_num().equals("3")) {
                        r3 = srt;
                    }
                }

                if (r1 == null || r2 == null || r3 == null) {
                    Log.e("chk",  "3");
                    return 0;
                }

            /*
            curtime => 현재 시간
                r1 => 1기간
                r2 => 2기간
                r3 => 3기간
                r4 => 이번주
             */
                //현재시간 자바 형식
                long mNow = System.currentTimeMillis();
                Date mReDate = new Date(mNow);
                // Dates are compared as yyyyMMdd integers. Year, then month, then day carry
                // decreasing weight, so numeric order equals calendar order. Every date field read
                // below must be eight digits, or parseInt throws.
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                String curtime = mFormat.format(mReDate);

                String rd1 = r4.getrdate();
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, Integer.parseInt(rd1.substring(0, 4)));
                // Calendar months are zero-based, so the parsed month is reduced by 1. Only year,
                // month and day are set, and the time of day stays at the current time. rdate
                // needs at least 8 characters, or substring throws.
                cal.set(Calendar.MONTH, Integer.parseInt(rd1.substring(4, 6)) - 1);
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(rd1.substring(6, 8)));

                // Today inside r3's modify window opens both the r2 check and the r1 mode rules.
                // Outside it, only the r2 check in the else branch applies.
                if (Integer.parseInt(curtime) >= Integer.parseInt(r3.getmodify_start_date())
                        && Integer.parseInt(curtime) <= Integer.parseInt(r3.getmodify_end_date())) {

                    // Within r2's window, the week's rdate must also fall inside r2's sugang
                    // range. If it does not, the r1 rules below still get a chance.
                    if (Integer.parseInt(curtime) >= Integer.parseInt(r2.getmodify_start_date())
                            && Integer.parseInt(curtime) <= Integer.parseInt(r2.getmodify_end_date())) {

                        if (Integer.parseInt(r4.getrdate()) >= Integer.parseInt(r2.getmodify_sugang_start_date())
                                && Integer.parseInt(r4.getrdate()) <= Integer.parseInt(r2.getmodify_sugang_end_date())) {
                            Log.e("chk",  "4");
                            return 1;
                        }
                    }
                    // For r1, modify_start_date is used as a mode code from "1" to "4", not as a
                    // date, and its other fields act as that mode's parameters. Mode "1" allows
                    // editing with no further check. Any other code falls through to the final
                    // return 0.
                    if (r1.getmodify_start_date().equals("1")) {
                        return 1;
                    } else if (r1.getmodify_start_date().equals("2")) {
                        // Mode "2": editing is allowed from rdate through rdate plus N days, where
                        // N is r1's end field. With N = 3 the window is rdate and the three days
                        // after it.
                        cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(r1.getmodify_end_date()));
                        String ret1 = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());

                        if (Integer.parseInt(curtime) >= Integer.parseInt(r4.getrdate())
                                && Integer.parseInt(curtime) <= Integer.parseInt(ret1)) {
                            Log.e("chk",  "6");
                            return 1;
                        }else
                        {Log.e("chk",  "7");
                            return 0;}
                    } else if (r1.getmodify_start_date().equals("3")) {
                        // Mode "3": Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), and r1's
                        // sugang start field must use the same numbering. b2 is the number of days
                        // until that weekday, 0 when rdate already falls on it. For example, rdate
                        // on Wednesday (4) with Monday (2) as the target gives -2 + 7 = 5.
                        int b1 = cal.get(Calendar.DAY_OF_WEEK);
                        int b3 = Integer.parseInt(r1.getmodify_sugang_start_date());
                        int b2 = b3 - b1;
                        if (b2 < 0) {
                            b2 = b2 + 7;
                        }
                        int b4 = b2;
                        // Adds the days to the target weekday plus N whole weeks, with N taken
                        // from r1's end field. With b4 = 5 and N = 1 this adds 12 days, reaching
                        // the Monday of the week after next. Both window ends are inclusive.
                        cal.add(Calendar.DAY_OF_MONTH, b4 + Integer.parseInt(r1.getmodify_end_date()) * 7);
                        String ret1 = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
                        if (Integer.parseInt(curtime) >= Integer.parseInt(r4.getrdate())
                                && Integer.parseInt(ret1) >= Integer.parseInt(curtime)) {
                            Log.e("chk",  "8");
                            return 1;
                        }else
                        {Log.e("chk",  "9");
                            return 0;}
                    } else if (r1.getmodify_start_date().equals("4")) {

                        // Mode "4": editing is allowed from rdate up to the fixed yyyyMMdd date in
                        // r1's sugang end field.
                        if (Integer.parseInt(curtime) >= Integer.parseInt(r4.getrdate())
                                && Integer.parseInt(curtime) <= Integer.parseInt(r1.getmodify_sugang_end_date())) {
                            Log.e("chk",  "10");
                            return 1;
                        }else
                        {Log.e("chk",  "11");
                            return 0;}
                    }
                } else {
                    if (Integer.parseInt(curtime) >= Integer.parseInt(r2.getmodify_start_date())
                            && Integer.parseInt(curtime) <= Integer.parseInt(r2.getmodify_end_date())) {
                        if (Integer.parseInt(r4.getrdate()) >= Integer.parseInt(r2.getmodify_sugang_start_date())
                                && Integer.parseInt(r4.getrdate()) <= Integer.parseInt(r2.getmodify_sugang_end_date())) {
                            Log.e("chk",  "13");
                            return 1;
                        }else
                        {   return 0;}
                        }
                    else {
                        Log.e("chk",  "15");
                        return 0;}
                }


                Log.e("chk",  "12");
                return 0;



            }
        }

    }

    public  void getresearchcnt()
    {

        // Runs only once xidid is set and myCookieStoremain exists. The request itself uses
        // pscookiestore.
        if (!xidid.equals("") && myCookieStoremain!=null) {
            String surl;



            // The three cache tables are dropped and recreated before the request is sent. They
            // stay empty if the request fails or the reply is rejected.
            SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            db.execSQL("drop table if exists paperAllList");
            db.execSQL("drop table if exists q_list_r");
            db.execSQL("drop table if exists exampleList_r");
            db.execSQL("create table if not exists paperAllList(sun INTEGER PRIMARY KEY AUTOINCREMENT,research_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,subject TEXT,memo TEXT,memo_end TEXT,kind1 TEXT,kind2 TEXT,status TEXT,policy_num TEXT,anonymity TEXT,write_day TEXT,modi_day TEXT,count_all TEXT,count_response TEXT,start_date TEXT,end_date TEXT,etc TEXT,paperList_Table TEXT,policy_Info TEXT);");
            db.execSQL("create table if not exists q_list_r(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,research_type TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,etc_str TEXT,spare TEXT);");
            db.execSQL("create table if not exists exampleList_r(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT,gubun TEXT);");

            // Closed before the asynchronous post. The success callback opens its own handle.
            db.close();


            surl = getResources().getString(R.string.psurl2) + "en_m_my_wait_research";

            AsyncHttpClient client = new AsyncHttpClient();

            client.setCookieStore(pscookiestore);

            // 25000 ms, so a request fails after 25 seconds.
            client.setTimeout(25000);

            Log.e("surl", surl);
           client.setUserAgent(useragentstr);

            client.post(surl,null, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                    Log.e("lecturecnterr", "error");


                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    Log.e("lecturecnt2", "2");
                    String dd = "";
                    if (response!=null)
                    {
                        try {
                            // If decryption throws, dd stays empty.
                            dd = shinc.sdecryptutf(new String(response));
                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();
                        }
                    }

                    // Parsing still runs after the toast. An empty string makes JSONObject throw,
                    // and the catch at the end logs it.
                    if (dd.equals("")) {

                        toastshow("7 - " + getText(R.string.all_message1).toString());

                    }


                    try {
                        Log.e("받은값zzzzz:", dd);
                        JSONObject jsonAll = new JSONObject(dd);
                        // Rows are stored and badges updated only when base.xmsg is "Ok". Any
                        // other reply leaves the tables empty and the badges unchanged.
                        if (jsonAll.getJSONObject("base")
                                .getString("xmsg").toString().equals("Ok")) {
                                JSONObject jsonRes = jsonAll.getJSONObject("result");
                            JSONArray valueAllList = jsonRes.getJSONArray("valueAllList");
                            // getJSONArray throws if any of these keys is missing, and that aborts
                            // the whole store.
                            JSONArray attendListAll = jsonRes.getJSONArray("attendListAll");
                            JSONArray noAttendListAll = jsonRes.getJSONArray("noAttendListAll");
                            JSONArray paperAllList = jsonRes.getJSONArray("paperAllList");
                            SQLiteDatabase db = Xidstory_main.this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            // All inserts for the reply are committed together when
                            // setTransactionSuccessful is reached.
                            db.beginTransaction();
                            // The badge count is the number of papers, not the number of
                            // questions.
                            researchsu=Integer.toString(paperAllList.length());
                            if (paperAllList.length() > 0) {
                                for (int aa = 0; aa < paperAllList.length(); aa++) {
                                    // Double quotes in free-text fields are stored as backticks,
                                    // so readers of these tables see ` in their place.
                                    db.execSQL("insert into paperAllList(research_num,sugang_student_id,sugang_student_name,subject,memo,memo_end,kind1,kind2,status,policy_num,anonymity,write_day,modi_day,count_all,count_response,start_date,end_date,etc,paperList_Table,policy_Info" + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                            new Object[]{
                                                    paperAllList.getJSONObject(aa).getString("research_num"),
                                                    paperAllList.getJSONObject(aa).getString("sugang_student_id"),
                                                    paperAllList.getJSONObject(aa).getString("sugang_student_name"),
                                                    paperAllList.getJSONObject(aa).getString("subject").replaceAll("\"", "`"),
                                                    paperAllList.getJSONObject(aa).getString("memo").replaceAll("\"", "`"),
                                                    paperAllList.getJSONObject(aa).getString("memo_end").replaceAll("\"", "`"),
                                                    paperAllList.getJSONObject(aa).getString("kind1"),
                                                    paperAllList.getJSONObject(aa).getString("kind2"),
                                                    paperAllList.getJSONObject(aa).getString("status"),
                                                    paperAllList.getJSONObject(aa).getString("policy_num"),
                                                    paperAllList.getJSONObject(aa).getString("anonymity"),
                                                    paperAllList.getJSONObject(aa).getString("write_day"),
                                                    paperAllList.getJSONObject(aa).getString("modi_day"),
                                                    paperAllList.getJSONObject(aa).getString("count_all"),
                                                    paperAllList.getJSONObject(aa).getString("count_response"),
                                                    paperAllList.getJSONObject(aa).getString("start_date"),
                                                    paperAllList.getJSONObject(aa).getString("end_date"),
                                                    paperAllList.getJSONObject(aa).getString("etc"),
                                                    paperAllList.getJSONObject(aa).getString("paperList_Table"),
                                                    paperAllList.getJSONObject(aa).getString("policy_Info")
                                            }
                                    );
                                    JSONArray paperList;
                                    // Question and example rows take research_num from each
                                    // paperList entry, not from the enclosing paperAllList entry.
                                    paperList = paperAllList.getJSONObject(aa).getJSONArray("paperList");
                                    for (int bb = 0; bb < paperList.length(); bb++) {
                                        JSONArray q_list = paperList.getJSONObject(bb).getJSONArray("q_list");
                                        for (int cc = 0; cc < q_list.length(); cc++) {
                                            db.execSQL("insert into q_list_r(mresearch_num,research_type,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare" + ") values(?,?,?,?,?,?,?,?,?,?);",
                                                    new Object[]{
                                                            paperList.getJSONObject(bb).getString("research_num"),
                                                            paperList.getJSONObject(bb).getString("research_type"),
                                                            q_list.getJSONObject(cc).getString("question_num"),
                                                            q_list.getJSONObject(cc).getString("question").replaceAll("\"", "`"),
                                                            q_list.getJSONObject(cc).getString("q_memo").replaceAll("\"", "`"),
                                                            q_list.getJSONObject(cc).getString("check_min"),
                                                            q_list.getJSONObject(cc).getString("check_max"),
                                                            q_list.getJSONObject(cc).getString("is_response"),
                                                            q_list.getJSONObject(cc).getString("etc_str"),
                                                            q_list.getJSONObject(cc).getString("spare")
                                                    }
                                            );

                                            String cc1="0";
                                            // A JSONException while storing one question's
                                            // examples is only logged. That question's row is
                                            // already inserted, and the loop moves on to the next
                                            // question.
                                            try {
                                                cc1 = q_list.getJSONObject(cc).getString("check_max");
                                                // A check_max of "0" stores one placeholder example
                                                // with ex_num "1" and gubun "0", and exampleList is
                                                // not read. Listed examples get gubun "1".
                                                if (cc1.equals("0")) {

                                                    db.execSQL("insert into exampleList_r(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop,gubun" + ") values(?,?,?,?,?,?,?,?);",
                                                            new Object[]{
                                                                    paperList.getJSONObject(bb).getString("research_num"),
                                                                    q_list.getJSONObject(cc).getString("question_num"),
                                                                    "1", "",
                                                                    "",
                                                                    q_list.getJSONObject(cc).getString("spare"),
                                                                    "",
                                                                    "0"
                                                            }
                                                    );
                                                } else {
                                                    JSONArray exampleList = q_list.getJSONObject(cc).getJSONArray("exampleList");
                                                    if (exampleList != null) {

                                                        String ecd="0";
                                                        for(int ee=0;ee<exampleList.length();ee++) {
                                                            db.execSQL("insert into exampleList_r(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop,gubun" + ") values(?,?,?,?,?,?,?,?);",
                                                                    new Object[]{
                                                                            paperList.getJSONObject(bb).getString("research_num"),
                                                                            q_list.getJSONObject(cc).getString("question_num"),
                                                                            exampleList.getJSONObject(ee).getString("ex_num"),
                                                                            exampleList.getJSONObject(ee).getString("example"),
                                                                            exampleList.getJSONObject(ee).getString("ex_memo").replaceAll("\"", "`"),
                                                                            exampleList.getJSONObject(ee).getString("question_num"),
                                                                            exampleList.getJSONObject(ee).getString("is_stop"),
                                                                            "1"
                                                                    }
                                                            );
                                                            // ecd holds the ex_num of the last listed example,
                                                            // which is not necessarily the largest one.
                                                            ecd=exampleList.getJSONObject(ee).getString("ex_num");
                                                        }

                                                        // an "etc" free-text answer is stored as one more example after the last ex_num
                                                        String ret=q_list.getJSONObject(cc).getString("etc_str");
                                                        // org.json returns the text "null" for a JSON null,
                                                        // so that text means there is no etc answer.
                                                        if(!ret.equals("null"))
                                                        {
                                                            // With last ex_num "4" the etc row gets "5". With no
                                                            // listed examples it gets "1". ex_num must be
                                                            // integer text, because a NumberFormatException is
                                                            // not caught by the JSONException handlers.
                                                            int cd1 = Integer.parseInt(ecd);
                                                            cd1++;
                                                            String str1 = Integer.toString(cd1);
                                                            db.execSQL("insert into exampleList_r(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop,gubun" + ") values(?,?,?,?,?,?,?,?);",
                                                                    new Object[]{
                                                                            paperList.getJSONObject(bb).getString("research_num"),
                                                                            q_list.getJSONObject(cc).getString("question_num"),
                                                                            str1,
                                                                            ret,
                                                                            "",
                                                                            q_list.getJSONObject(cc).getString("spare"),
                                                                            "",
                                                                            "0"
                                                                    }
                                                            );
                                                        }

                                                    }
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }

                                }
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            db.close();

                            // A nonzero paper count is shown on both badge buttons. A count of
                            // zero clears and hides them.
                            if(!researchsu.equals("0")) {
                                subbtn5.setBadgeText(researchsu);
                                subbtn5.showBadge();
                                psubbtn5.setBadgeText(researchsu);
                                psubbtn5.showBadge();
                            }else
                            {
                                subbtn5.setBadgeText("");
                                subbtn5.hideBadge();
                                psubbtn5.setBadgeText("");
                                psubbtn5.hideBadge();
                            }


                        }
                    } catch (JSONException ex) {

                        Log.e("shin", ex.getMessage());
                    }

                }

            });

        }

    }

    /**
     * maineditchk needs at least three entries here to allow editing.
     */
    static ArrayList<EditRuleClass> m_edit;

    /**
     * If this is null, maineditchk returns 0 for every week.
     */
    static ArrayList<EditTimeClass> m_time;
}
