/*
 * Shows the pass and, when the enter button is pressed, posts an IN record to rollserverurl +
 * e_p_new/en_m_building_in_out_ex_add_admin_phone. onCreate fills idrow, starting from the
 * signed-in id and name and replacing all nine values with the first covid_log row when the table
 * has one, then shows it. sendentry reads idrow to build the request. The screen stays open after
 * both success and failure, so the button can be pressed again.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entry pass shown after a clean questionnaire: name, id and today's date. The enter button
 * records the entry with the call CovidView sends (in_out "IN"), with the same identity fields read
 * from the first covid_log row.
 */
public class CovidScaner extends Activity {
    kisa shinc;
    Toast t = null;
    /**
     * Holds nine identity values, indexed as described in onCreate; it is set once there and read
     * by sendentry.
     */
    String[] idrow;

    public void toastshow(String str) {
        if (t == null) t = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        else t.setText(str);
        t.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.covidscaner);
        shinc = new kisa();

        // idrow follows the covid_log columns 1 to 9: id, name, organization_code, organization_name,
        // organization_code1, organization_name1, org_gubun, phone_num, sugang_grade.
        idrow = new String[]{Xidstory_main.xidid, Xidstory_main.xidname, "", "", "", "", "", "", ""};
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        db.execSQL("create table if not exists covid_log(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_name TEXT,organization_code TEXT,organization_name TEXT,organization_code1 TEXT,organization_name1 TEXT,org_gubun TEXT,phone_num TEXT,sugang_grade TEXT);");
        Cursor c = db.rawQuery("select * from covid_log", null);
        // On an empty table moveToFirst fails, which is why the copy below is guarded by getCount.
        c.moveToFirst();
        if (c.getCount() != 0) {
            // Column 0 of select * is sun, so cursor column i + 1 holds idrow[i]. With no
            // covid_log row, the department and other fields stay empty strings.
            for (int i = 0; i < 9; i++) idrow[i] = c.getString(i + 1);
        }
        c.close();
        db.close();

        ((TextView) findViewById(R.id.nametext)).setText(idrow[1]);
        ((TextView) findViewById(R.id.idtext)).setText(idrow[0]);
        ((TextView) findViewById(R.id.datetext)).setText(new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date()));

        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.sendbtn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendentry();
            }
        });
    }

    public void sendentry() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sugang_student_id", idrow[0]);
            jsonObject.put("sugang_student_name", idrow[1]);
            jsonObject.put("department_code", idrow[2]);
            jsonObject.put("department_name", idrow[3]);
            jsonObject.put("org_gubun", idrow[6]);
            jsonObject.put("phone", idrow[7]);
            // The field names do not line up with the columns: qr_1 carries sugang_grade, etc_1
            // carries organization_name1 and etc_2 carries organization_code1.
            jsonObject.put("qr_1", idrow[8]);
            jsonObject.put("etc_1", idrow[5]);
            jsonObject.put("etc_2", idrow[4]);
            jsonObject.put("opt_01", "");
            // b_cd, b_nm (출입증, entry pass) and in_out are the same fixed values on every press.
            jsonObject.put("b_cd", "PASS");
            jsonObject.put("b_nm", "출입증");
            jsonObject.put("in_out", "IN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encstr = "";
        try {
            encstr = shinc.sencrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams();
        // The result of shinc.sencrypt goes in form field key; if that call throws, an empty key
        // is sent.
        params.put("key", encstr);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(getResources().getString(R.string.rollserverurl) + "e_p_new/en_m_building_in_out_ex_add_admin_phone", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Unlike CovidBList, a failure only shows the message and leaves the pass open.
                toastshow(getText(R.string.all_message1).toString());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String postresult = "";
                if (responseBody != null) {
                    try {
                        postresult = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        postresult = "";
                    }
                }
                try {
                    // Only xidedu.xmsg equal to Ok counts as recorded (출입이 기록되었습니다: entry
                    // recorded). A different xmsg, an empty body or a parse error all fall through
                    // to the generic message.
                    if (new JSONObject(postresult).getJSONObject("xidedu").getString("xmsg").equals("Ok")) {
                        toastshow("출입이 기록되었습니다.");
                        return;
                    }
                } catch (JSONException e) {
                }
                toastshow(getText(R.string.all_message1).toString());
            }
        });
    }
}
