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
 * The "sent surveys" tab of Reflux_Research_Main. On every resume it reloads table rresearch from
 * researchurl + "aresearchuserlist" and lists it; a row opens the survey's respondents
 * (ResearchMemberList, on the same server).
 */
public class Reflux_Research_Sub1 extends Activity {
    kisa shinc;
    ListView mylistview;
    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflux_research_sub1);
        shinc = new kisa();
        mylistview = (ListView) findViewById(R.id.mlist);
        mylistview.setEmptyView(findViewById(R.id.emptytext));
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), ResearchMemberList.class);
                i.putExtra("researchnum", rows.get(position).get("researchnum"));
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getresearch();
    }

    public void getresearch() {
        JSONObject xidps = new JSONObject();
        JSONObject jobj1 = new JSONObject();
        try {
            xidps.put("user_id", Xidstory_main.xidid);
            jobj1.put("xidps", xidps);
        } catch (JSONException e1) {
            Log.e("error23", e1.getMessage());
        }
        String userpw = "";
        try {
            userpw = shinc.sencrypt(jobj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("param", userpw);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(getResources().getString(R.string.researchurl) + "aresearchuserlist", params, new AsyncHttpResponseHandler() {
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
                    JSONObject ReviewObject23 = new JSONObject(rbs).getJSONObject("xidps");
                    if (ReviewObject23.getString("status").equals("200")) {
                        JSONArray ReviewArray23 = ReviewObject23.getJSONArray("resultList");
                        SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        dbmm.execSQL("drop table if exists rresearch");
                        dbmm.execSQL("CREATE TABLE if not exists rresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,sugang_year TEXT,sugang_semester TEXT,user_id TEXT,user_name TEXT,subject TEXT,anonymity TEXT,state TEXT,startdate TEXT,deadline TEXT,user_count TEXT,response_count TEXT,app_count TEXT,web_count TEXT)");
                        String[] keys = {"researchnum", "sugang_year", "sugang_semester", "user_id", "user_name", "subject", "anonymity", "state", "startdate", "deadline", "user_count", "response_count", "app_count", "web_count"};
                        for (int n1 = 0; n1 < ReviewArray23.length(); n1++) {
                            Object[] vals = new Object[keys.length];
                            for (int k = 0; k < keys.length; k++) vals[k] = ReviewArray23.getJSONObject(n1).getString(keys[k]);
                            dbmm.execSQL("insert into rresearch(researchnum,sugang_year,sugang_semester,user_id,user_name,subject,anonymity,state,startdate,deadline,user_count,response_count,app_count,web_count) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", vals);
                        }
                        dbmm.close();
                    }
                } catch (JSONException e) {
                    Log.e("dev", e.getMessage());
                }
                listshow();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listshow();
            }
        });
    }

    /**
     * Lists rresearch, newest first: subject, author, period, and responses out of recipients.
     */
    public void listshow() {
        rows = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE if not exists rresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,sugang_year TEXT,sugang_semester TEXT,user_id TEXT,user_name TEXT,subject TEXT,anonymity TEXT,state TEXT,startdate TEXT,deadline TEXT,user_count TEXT,response_count TEXT,app_count TEXT,web_count TEXT)");
        Cursor c = db.rawQuery("select researchnum,subject,user_name,startdate,deadline,response_count,user_count from rresearch order by CAST(researchnum as INTEGER) desc", null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("researchnum", c.getString(0));
            row.put("subject", c.getString(1));
            row.put("user_name", getText(R.string.news_string4) + ": " + c.getString(2));
            row.put("date", "(" + c.getString(3) + " ~ " + c.getString(4) + ")");
            row.put("count", c.getString(5) + "/" + c.getString(6));
            rows.add(row);
            c.moveToNext();
        }
        c.close();
        db.close();
        mylistview.setAdapter(new SimpleAdapter(this, rows, R.layout.reflux_research_sub2_feed,
                new String[]{"count", "subject", "user_name", "date"}, new int[]{R.id.date1, R.id.contentmtext, R.id.idtext, R.id.datetext}));
    }
}
