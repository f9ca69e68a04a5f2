/*
 * Fetches the signed-in user's lecture evaluations from the research server, caches them in
 * sresearch, and renders that cache. getresearch runs on each resume. A "200" status drops and
 * rebuilds the table from resultList; any other status, a parse error or a failed request leaves
 * the cache as it was. listshow runs on every one of these paths, so the last cached list is
 * always shown. listshow also replaces rows, which the click handler indexes by position, keeping
 * the clicks aligned with the displayed adapter.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lecture-evaluation list (callers pass gubun "5"). On every resume it reloads table sresearch
 * from researchurl + "alectureuserlist" and lists it; a row opens ResearchView4 with the survey's
 * number (response_usernum). state "1" is an answered evaluation, as ResearchView4 marks it.
 */
public class sgrouptab3 extends Activity {
    kisa shinc;
    ListView mylistview;
    /**
     * One map per displayed row, replaced wholesale by listshow; the adapter is built from the
     * same list, so a clicked position maps to the right survey.
     */
    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgrouptab3);
        shinc = new kisa();
        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        mylistview = (ListView) findViewById(R.id.mlist);
        // The empty view is shown whenever the adapter has no rows, including before the first
        // load finishes.
        mylistview.setEmptyView(findViewById(R.id.emptytext));
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), ResearchView4.class);
                // researchnum holds the row's response_usernum.
                i.putExtra("researchnum", rows.get(position).get("researchnum"));
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume lets a return from ResearchView4 show the updated answered
        // state.
        getresearch();
    }

    public void getresearch() {
        JSONObject xidps = new JSONObject();
        JSONObject jobj1 = new JSONObject();
        try {
            // The credentials come from Xidstory_main's globals, are wrapped under "xidps",
            // encrypted, and posted as "param".
            xidps.put("user_id", Xidstory_main.xidid);
            xidps.put("user_pass", Xidstory_main.xidpass);
            xidps.put("device_id", Xidstory_main.did);
            xidps.put("device_gubun", "Android");
            jobj1.put("xidps", xidps);
        } catch (JSONException e1) {
            Log.e("error23", e1.getMessage());
        }
        String userpw = "";
        try {
            // If encryption throws, the request goes out with an empty param.
            userpw = shinc.sencrypt(jobj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("param", userpw);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.useragentstr);
        // No cookie store or timeout is set here; the credentials travel in the encrypted body
        // instead.
        client.post(getResources().getString(R.string.researchurl) + "alectureuserlist", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String rbs = "";
                if (responseBody != null) {
                    try {
                        rbs = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // An empty or undecryptable body makes this throw JSONException, which is
                    // caught so that listshow still runs on the old cache.
                    JSONObject ReviewObject23 = new JSONObject(rbs).getJSONObject("xidps");
                    // Only status "200" replaces the cache; any other status leaves the previous
                    // table intact.
                    if (ReviewObject23.getString("status").equals("200")) {
                        JSONArray ReviewArray23 = ReviewObject23.getJSONArray("resultList");
                        SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // Dropping before creating discards the previous load's rows, so the table
                        // holds only this response, in server order through the autoincrement sun.
                        dbmm.execSQL("drop table if exists sresearch");
                        dbmm.execSQL("CREATE TABLE if not exists sresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,response_usernum TEXT,lecture_list_num TEXT,sugang_student_id TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,professor_id TEXT,professor_name TEXT,sugang_class TEXT,sugang_kangja_gu TEXT,sugang_isu TEXT,state TEXT,mid_final TEXT)");
                        // The order of keys must match the column list and the fifteen
                        // placeholders of the insert. A list item missing any key throws
                        // JSONException, which ends the loop with only the earlier items inserted.
                        String[] keys = {"response_usernum", "lecture_list_num", "sugang_student_id", "sugang_department_code", "sugang_department_name", "sugang_grade", "sugang_sub_code", "sugang_sub_name", "professor_id", "professor_name", "sugang_class", "sugang_kangja_gu", "sugang_isu", "state", "mid_final"};
                        for (int n1 = 0; n1 < ReviewArray23.length(); n1++) {
                            Object[] vals = new Object[keys.length];
                            for (int k = 0; k < keys.length; k++) vals[k] = ReviewArray23.getJSONObject(n1).getString(keys[k]);
                            dbmm.execSQL("insert into sresearch(response_usernum,lecture_list_num,sugang_student_id,sugang_department_code,sugang_department_name,sugang_grade,sugang_sub_code,sugang_sub_name,professor_id,professor_name,sugang_class,sugang_kangja_gu,sugang_isu,state,mid_final) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", vals);
                        }
                        dbmm.close();
                    }
                } catch (JSONException e) {
                    Log.e("dev", e.getMessage());
                }
                // Runs whether or not the cache was replaced, so the screen shows either the new
                // data or the last saved one.
                listshow();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listshow();
            }
        });
    }

    /**
     * Lists sresearch: state, course, professor and class.
     */
    public void listshow() {
        // A fresh list is assigned rather than cleared, so the click handler always reads the list
        // behind the current adapter.
        rows = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Creating the table when it is missing lets a first run whose fetch failed show an empty
        // list instead of failing on the query.
        db.execSQL("CREATE TABLE if not exists sresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,response_usernum TEXT,lecture_list_num TEXT,sugang_student_id TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,professor_id TEXT,professor_name TEXT,sugang_class TEXT,sugang_kangja_gu TEXT,sugang_isu TEXT,state TEXT,mid_final TEXT)");
        // Ordering by sun reproduces the order in which the rows were inserted from resultList.
        Cursor c = db.rawQuery("select response_usernum,sugang_sub_name,professor_name,sugang_class,state from sresearch order by sun", null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("researchnum", c.getString(0));
            row.put("subject", c.getString(1));
            // Suffixes are appended to the raw values; for example, sugang_class "01" shows as
            // "01분반". A null value shows as "null" plus the suffix.
            row.put("professor", c.getString(2) + " 교수");
            row.put("class", c.getString(3) + "분반");
            // Only the exact value "1" counts as answered; null or any other state shows 미응답.
            row.put("state", "1".equals(c.getString(4)) ? "응답\n완료" : "미응답");
            rows.add(row);
            c.moveToNext();
        }
        c.close();
        db.close();
        // The keys map in order onto the views: state to date1, subject to contentmtext, professor
        // to idtext and class to datetext.
        mylistview.setAdapter(new SimpleAdapter(this, rows, R.layout.reflux_research_sub2_feed,
                new String[]{"state", "subject", "professor", "class"}, new int[]{R.id.date1, R.id.contentmtext, R.id.idtext, R.id.datetext}));
    }
}
