package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose shown logic is getstudenttime2, which syncs a per-course attendance summary into
 * the local xid_menu database at most once per calendar day.
 */
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener, View.OnClickListener {

    /**
     * Shared across instances because the fields are static. getstudenttime2 uses
     * myCookieStoremain and xidid as its preconditions.
     */
    public static ArrayList<String> list;
    public static PersistentCookieStore myCookieStoremain;
    /**
     * Sent as the User-Agent header on the attendance request.
     */
    public static String useragentstr = "androidv2.65";
    public static String xidid = "";

    kisa shinc;

    SQLiteDatabase db;


    /**
     * Static, so the last value written survives across instances. It is rewritten with today's
     * yyyyMMdd date on every session iteration while the response is processed.
     */
    static String studentdate3="";
    /**
     * Does nothing unless xidid is non-empty and myCookieStoremain is set. The daily gate counts
     * studenttimechk rows whose sugang_date equals today's eight-digit year-month-day string. The
     * first call of the day inserts that row and sends the request. Later calls that day find the
     * row and skip the request.
     */
    public void getstudenttime2(){
        if(!xidid.equals("") && myCookieStoremain!=null) {
            long mNow = System.currentTimeMillis();
            Date mReDate = new Date(mNow);
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            String todat = mFormat.format(mReDate);

            int check = 0;
            db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

            db.execSQL("create table if not exists studenttimechk(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_date TEXT,sugang_chk TEXT);");

            Cursor result = db.rawQuery("select * from studenttimechk where sugang_date='" + todat + "'", null);
            result.moveToFirst();

            if (result.getCount() == 0) {
                // The day's row is written before the request goes out. A failed or unreadable
                // response therefore still uses up today's attempt.
                String sql = "insert into studenttimechk(sugang_date) values('" + todat + "');";
                db.execSQL(sql);
            } else {
                check = result.getCount();
            }

            result.close();
            // The connection is closed here and reopened inside the success callback, because the
            // callback runs after this method has returned.
            db.close();

            RequestParams rp = null;
            AsyncHttpClient client = null;

            // the attendance summary is requested only once a day
            if (check == 0) {
                String MainURL = MainURL(getApplicationContext(), "");
                String url = MainURL + "e_c_new/my_attend_kind_all";
                rp = new RequestParams();

                // The request body is an empty JSON object, passed through shinc.sencrypt and
                // posted under the "key" parameter.
                JSONObject jsonobj = new JSONObject();
                String strdata = "";
                try {
                    strdata = shinc.sencrypt(jsonobj.toString());
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                rp.put("key", strdata);
                client = new AsyncHttpClient();
                client.setCookieStore(myCookieStoremain);
                // The timeout is in milliseconds, so 25000 is 25 seconds.
                client.setTimeout(25000);
                client.setUserAgent(useragentstr);


                client.post(url, rp, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
                        toastshow(getText(R.string.all_message1).toString());
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        String strresult = "";

                        if (response != null) {

                            try {
                                strresult = shinc.sdecrypt(new String(response));
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }
                        }

                        // After this toast, execution continues. Parsing the empty string throws a
                        // JSONException, and the outer catch swallows it, so jido_student is left
                        // as it was.
                        if (strresult.equals("")) {
                            toastshow(getText(R.string.all_message1).toString());
                        }


                        JSONObject responseobj = null;
                        try {
                            responseobj = new JSONObject(strresult);


                            JSONObject outobj = responseobj.getJSONObject("xidedu");

                            String rstatus = outobj.getString("xmsg").toString();

                            // Any xmsg other than "Ok" leaves jido_student untouched and opens no
                            // screen.
                            if (rstatus.equals("Ok")) {
                                int jidocnt = 0;
                                JSONArray rollbookobj = responseobj.getJSONArray("rollbook");
                                int jsoncnt = rollbookobj.length();

                                db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                // The drop and create run outside the transaction. If the loop
                                // below throws, the rollback leaves an empty jido_student rather
                                // than yesterday's data.
                                db.execSQL("drop table if exists jido_student");
                                db.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_dcode TEXT," +
                                        "sugang_code TEXT,sugang_name TEXT,sugang_professor_name TEXT," +
                                        "totsu TEXT,chsu TEXT,ggsu TEXT,ghsu TEXT,misu TEXT,gubun TEXT);");

                                try {

                                    db.beginTransaction();

                                    ArrayList<String> currentjido = new ArrayList<String>();
                                    ArrayList<String> datearry = new ArrayList<String>();
                                    ArrayList<String> datearrymonth = new ArrayList<String>();
                                    ArrayList<String> semester = new ArrayList<String>();
                                    ArrayList<String> semester_year = new ArrayList<String>();


                                    for (int i = 0; i < jsoncnt; i++) {

                                        String strscode = "";
                                        String[] sscode_sp = null;

                                        if (rollbookobj.getJSONObject(i).has("sugang_code")) {
                                            strscode = rollbookobj.getJSONObject(i).getString("sugang_code");
                                        }
                                        // The merge key keeps the first four dash-separated parts
                                        // of sugang_code. For example, A-B-C-D-E becomes A-B-C-D,
                                        // so rollbook entries sharing those four parts add into
                                        // one jido_student row.
                                        sscode_sp = strscode.split("-");
                                        String totalinscode = "";
                                        if (sscode_sp.length > 0) {
                                            totalinscode = sscode_sp[0];
                                            for (int s = 1; s < 4; s++) {
                                                totalinscode = totalinscode + "-" + sscode_sp[s];
                                            }
                                        } else {
                                            totalinscode = strscode;
                                        }

                                        for (int j = 0; j < currentjido.size(); j++) {
                                            if (totalinscode.equals(currentjido.get(j))) {
                                            }
                                        }


                                        String subject_name = "";
                                        String professor_name = "";
                                        Cursor result2;
                                        // Looks up by the full sugang_code, not the merge key.
                                        // With no matching row, the name and professor are stored
                                        // as empty strings. When entries merge, the update path
                                        // keeps whichever names were inserted first.
                                        result2 = db.rawQuery("select sname,spname from roll_book_subject where  scode=?", new String[]{strscode});
                                        result2.moveToFirst();

                                        if (result2.getCount() > 0) {

                                            subject_name = result2.getString(0);
                                            professor_name = result2.getString(1);

                                        }

                                        result2.close();

                                        int totsu = 0; //총수업
                                        int chsu = 0;
                                        int ggsu = 0;
                                        int ghsu = 0;
                                        int misu = 0;
                                        // Each rollbook entry carries up to 16 sessions,
                                        // sugang_order_1 to sugang_order_16, each with a matching
                                        // _kind field. A session counts only when its value is
                                        // present, non-empty and not "0". So totsu per entry is at
                                        // most 16.
                                        for (int k = 1; k <= 16; k++) {

                                            long mNow = System.currentTimeMillis();
                                            Date mReDate = new Date(mNow);
                                            SimpleDateFormat todayFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                                            studentdate3 = todayFormat.format(mReDate);

                                            String str = Integer.toString(k);
                                            String str2 = Integer.toString(k);
                                            String str3 = "";
                                            if (k < 10) {
                                                str3 = Integer.toString(k);
                                            }

                                            String kind = "";

                                            if (rollbookobj.getJSONObject(i).has("sugang_order_" + Integer.toString(k) + "_kind")) {
                                                kind = rollbookobj.getJSONObject(i).getString("sugang_order_" + Integer.toString(k) + "_kind");
                                            }
                                            String stdate = "";

                                            if (rollbookobj.getJSONObject(i).has("sugang_order_" + Integer.toString(k))) {
                                                stdate = rollbookobj.getJSONObject(i).getString("sugang_order_" + Integer.toString(k));
                                            }

                                            if (stdate != null && !stdate.equals("0") && !stdate.equals("")) {

                                                totsu++; //총수업
                                                // The kind codes are split into four buckets: chsu,
                                                // ggsu, ghsu and misu ("NONE"). A kind outside every
                                                // list still raises totsu but no bucket, so the
                                                // buckets need not add up to totsu.
                                                if (kind.equals("2") || kind.equals("12") || kind.equals("22") || kind.equals("92")) {
                                                    chsu++;
                                                }
                                                if (kind.equals("3") || kind.equals("13") || kind.equals("23") || kind.equals("4") || kind.equals("14") || kind.equals("24")) {
                                                    ggsu++;
                                                }
                                                if (kind.equals("0") || kind.equals("1") || kind.equals("11") || kind.equals("21")) {
                                                    ghsu++;
                                                }


                                                if (kind.equals("NONE")) {
                                                    misu++;
                                                }


                                            }

                                        }


                                        Cursor result3;
                                        // Finding a row means an earlier entry in this same
                                        // response had the same merge key. The table was recreated
                                        // above, so nothing from earlier runs is present.
                                        result3 = db.rawQuery("select totsu,chsu,ggsu,ghsu,misu from jido_student where  sugang_dcode=?", new String[]{totalinscode});
                                        result3.moveToFirst();


                                        if (result3.getCount() > 0) {

                                            // The stored columns are TEXT holding decimal strings,
                                            // and getInt reads them back as numbers. The level is
                                            // computed from the combined totals, not from this
                                            // entry alone.
                                            int nSumTotsu = result3.getInt(0) + totsu;
                                            int nSumGhsu = result3.getInt(3) + ghsu;
                                            int nGubun = 0;

                                            // A level is assigned only when the total is exactly a
                                            // multiple of 15, from 15 to 150. Any other total,
                                            // such as 16 or 31, gives level 0 regardless of ghsu.
                                            // Within each branch, the if/else first sets 1 or 0.
                                            // The following ifs then override it for higher
                                            // ranges, so their order matters. For example, stored
                                            // totsu 15 with ghsu 2 plus a new entry with totsu 15
                                            // and ghsu 3 gives 30 and 5. That falls in the 4..5
                                            // range, so the level is 2.
                                            if (nSumTotsu == 15) {
                                                //1차경고, 2차경고, 3차경고, 유급
                                                if (nSumGhsu == 1) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu == 2) nGubun = 2;
                                                if (nSumGhsu == 3) nGubun = 3;
                                                if (nSumGhsu >= 4) nGubun = 4;
                                            } else if (nSumTotsu == 30) {
                                                if (nSumGhsu >= 2 && nSumGhsu < 4) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 4 && nSumGhsu < 6) nGubun = 2;
                                                if (nSumGhsu >= 6 && nSumGhsu < 8) nGubun = 3;
                                                if (nSumGhsu >= 8) nGubun = 4;
                                            } else if (nSumTotsu == 45) {
                                                if (nSumGhsu >= 3 && nSumGhsu < 6) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 6 && nSumGhsu < 9) nGubun = 2;
                                                if (nSumGhsu >= 9 && nSumGhsu < 12) nGubun = 3;
                                                if (nSumGhsu >= 12) nGubun = 4;
                                            } else if (nSumTotsu == 60) {
                                                if (nSumGhsu >= 4 && nSumGhsu < 8) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 8 && nSumGhsu < 12) nGubun = 2;
                                                if (nSumGhsu >= 12 && nSumGhsu < 15) nGubun = 3;
                                                if (nSumGhsu >= 15) nGubun = 4;
                                            } else if (nSumTotsu == 75) {
                                                if (nSumGhsu >= 5 && nSumGhsu < 10) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 10 && nSumGhsu < 15) nGubun = 2;
                                                if (nSumGhsu >= 15 && nSumGhsu < 19) nGubun = 3;
                                                if (nSumGhsu >= 19) nGubun = 4;
                                            } else if (nSumTotsu == 90) {
                                                if (nSumGhsu >= 6 && nSumGhsu < 12) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 12 && nSumGhsu < 18) nGubun = 2;
                                                if (nSumGhsu >= 18 && nSumGhsu < 23) nGubun = 3;
                                                if (nSumGhsu >= 23) nGubun = 4;
                                            } else if (nSumTotsu == 105) {
                                                if (nSumGhsu >= 7 && nSumGhsu < 14) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 14 && nSumGhsu < 21) nGubun = 2;
                                                if (nSumGhsu >= 21 && nSumGhsu < 27) nGubun = 3;
                                                if (nSumGhsu >= 27) nGubun = 4;
                                            } else if (nSumTotsu == 120) {
                                                if (nSumGhsu >= 8 && nSumGhsu < 16) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 16 && nSumGhsu < 24) nGubun = 2;
                                                if (nSumGhsu >= 24 && nSumGhsu < 30) nGubun = 3;
                                                if (nSumGhsu >= 30) nGubun = 4;
                                            } else if (nSumTotsu == 135) {
                                                if (nSumGhsu >= 9 && nSumGhsu < 18) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 18 && nSumGhsu < 27) nGubun = 2;
                                                if (nSumGhsu >= 27 && nSumGhsu < 34) nGubun = 3;
                                                if (nSumGhsu >= 34) nGubun = 4;
                                            } else if (nSumTotsu == 150) {
                                                if (nSumGhsu >= 10 && nSumGhsu < 20) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 20 && nSumGhsu < 30) nGubun = 2;
                                                if (nSumGhsu >= 30 && nSumGhsu < 38) nGubun = 3;
                                                if (nSumGhsu >= 38) nGubun = 4;
                                            } else nGubun = 0;

                                            // A course whose merged row reaches level 2 more than
                                            // once is counted again. Only jidocnt > 0 is used, so
                                            // the extra counts have no effect.
                                            if (nGubun >= 2) jidocnt++;

                                            String sql = "update jido_student set totsu=?,chsu=?,ggsu=?,ghsu=?,misu=?,gubun=? where sugang_dcode=?";
                                            // Every column is rewritten with the running sums. The
                                            // level always reflects the latest combined totals.
                                            db.execSQL(sql, new Object[]{Integer.toString(result3.getInt(0) + totsu), Integer.toString(result3.getInt(1) + chsu), Integer.toString(result3.getInt(2) + ggsu), Integer.toString(result3.getInt(3) + ghsu), Integer.toString(result3.getInt(4) + misu), Integer.toString(nGubun), totalinscode});
                                        } else {
                                            int nGubun = 0;

                                            // This uses the same threshold table as the update
                                            // path, applied to this entry's own counts. With 15
                                            // sessions and 1 ghsu, the level is 1. With 15
                                            // sessions and 4 or more, it is 4.
                                            if (totsu == 15) {
                                                if (ghsu == 1) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu == 2) nGubun = 2;
                                                if (ghsu == 3) nGubun = 3;
                                                if (ghsu >= 4) nGubun = 4;
                                            } else if (totsu == 30) {
                                                if (ghsu >= 2 && ghsu < 4) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 4 && ghsu < 6) nGubun = 2;
                                                if (ghsu >= 6 && ghsu < 8) nGubun = 3;
                                                if (ghsu >= 8) nGubun = 4;
                                            } else if (totsu == 45) {
                                                if (ghsu >= 3 && ghsu < 6) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 6 && ghsu < 9) nGubun = 2;
                                                if (ghsu >= 9 && ghsu < 12) nGubun = 3;
                                                if (ghsu >= 12) nGubun = 4;
                                            } else if (totsu == 60) {
                                                if (ghsu >= 4 && ghsu < 8) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 8 && ghsu < 12) nGubun = 2;
                                                if (ghsu >= 12 && ghsu < 15) nGubun = 3;
                                                if (ghsu >= 15) nGubun = 4;
                                            } else if (totsu == 75) {
                                                if (ghsu >= 5 && ghsu < 10) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 10 && ghsu < 15) nGubun = 2;
                                                if (ghsu >= 15 && ghsu < 19) nGubun = 3;
                                                if (ghsu >= 19) nGubun = 4;
                                            } else if (totsu == 90) {
                                                if (ghsu >= 6 && ghsu < 12) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 12 && ghsu < 18) nGubun = 2;
                                                if (ghsu >= 18 && ghsu < 23) nGubun = 3;
                                                if (ghsu >= 23) nGubun = 4;
                                            } else if (totsu == 105) {
                                                if (ghsu >= 7 && ghsu < 14) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 14 && ghsu < 21) nGubun = 2;
                                                if (ghsu >= 21 && ghsu < 27) nGubun = 3;
                                                if (ghsu >= 27) nGubun = 4;
                                            } else if (totsu == 120) {
                                                if (ghsu >= 8 && ghsu < 16) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 16 && ghsu < 24) nGubun = 2;
                                                if (ghsu >= 24 && ghsu < 30) nGubun = 3;
                                                if (ghsu >= 30) nGubun = 4;
                                            } else if (totsu == 135) {
                                                if (ghsu >= 9 && ghsu < 18) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 18 && ghsu < 27) nGubun = 2;
                                                if (ghsu >= 27 && ghsu < 34) nGubun = 3;
                                                if (ghsu >= 34) nGubun = 4;
                                            } else if (totsu == 150) {
                                                if (ghsu >= 10 && ghsu < 20) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 20 && ghsu < 30) nGubun = 2;
                                                if (ghsu >= 30 && ghsu < 38) nGubun = 3;
                                                if (ghsu >= 38) nGubun = 4;
                                            } else nGubun = 0;


                                            if (nGubun >= 2) jidocnt++;

                                            String sql = "insert into jido_student(sugang_dcode,sugang_code,sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun) values(?,?,?,?,?,?,?,?,?,?);";
                                            // String.valueOf on the names keeps them as strings
                                            // even when the lookup found nothing and they are
                                            // still "".
                                            db.execSQL(sql, new Object[]{totalinscode, strscode, String.valueOf(subject_name), String.valueOf(professor_name), Integer.toString(totsu), Integer.toString(chsu), Integer.toString(ggsu), Integer.toString(ghsu), Integer.toString(misu), Integer.toString(nGubun)});
                                        }

                                        result3.close();

                                    }

                                    // All inserts and updates commit together. Any exception
                                    // inside the loop, including a missing roll_book_subject table
                                    // or a malformed rollbook entry, jumps to the catch, which
                                    // ends the transaction without commit.
                                    db.setTransactionSuccessful();
                                    db.endTransaction();

                                } catch (Exception e2) {
                                    db.endTransaction();
                                }

                                db.close();

                                // Absence_Status opens only when at least one course reached level
                                // 2 or higher. It can also open after a rolled-back loop if a
                                // course had already reached level 2 before the exception.
                                if (jidocnt > 0) {
                                    Intent intent2 = new Intent(getApplicationContext(), Absence_Status.class);
                                    startActivity(intent2);
                                }

                            }
                        } catch (JSONException e1) {
                        }
                    }
                });
            }
        }
    }

}
