/*
 * Fetches and lists today's questionnaire state for a comma-joined set of user ids. onCreate wires
 * the back button and passes the intent extra id to getlist, which posts the JSON request after
 * shinc.sencrypt as form field key and fills the ListView from the reply in the response handler.
 * A network failure or an unparseable reply shows the generic message and closes the screen. A
 * reply whose xmsg is not Ok leaves the list empty, so the empty view shows.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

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
 * The class's students (extra id, comma-joined, from sub1's list button) with today's
 * questionnaire state, from rollserverurl + "e_p_new/en_m_building_in_out_list".
 */
public class CovidBList extends Activity {
    kisa shinc;
    Toast t = null;
    ListView mylistview;

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it.
     */
    public void toastshow(String str) {
        if (t == null) t = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        else t.setText(str);
        t.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.covidblist);
        shinc = new kisa();
        mylistview = (ListView) findViewById(R.id.mlist);
        // Until an adapter with rows is set, the empty text view is shown in place of the list.
        mylistview.setEmptyView(findViewById(R.id.emptytext));
        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        getlist(getIntent().getStringExtra("id"));
    }

    public void getlist(String idlist) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id_list", idlist);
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
        params.put("key", encstr);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 25000 ms, that is 25 seconds.
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(getResources().getString(R.string.rollserverurl) + "e_p_new/en_m_building_in_out_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String postresult = "";
                if (responseBody != null) {
                    try {
                        // The body is turned into a String with the platform default charset
                        // before shinc.sdecrypt; an UnsupportedEncodingException leaves postresult
                        // empty.
                        postresult = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        postresult = "";
                    }
                }
                // An empty result still reaches the JSON parse below, which throws, so the message
                // shows a second time and the screen closes.
                if (postresult.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }
                try {
                    JSONObject tempobj = new JSONObject(postresult);
                    if (!tempobj.getJSONObject("xidedu").getString("xmsg").equals("Ok")) return;
                    JSONArray list = tempobj.getJSONArray("list");
                    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        String status = o.getString("status");
                        HashMap<String, String> row = new HashMap<String, String>();
                        // For user_name A and user_id 123 the row reads "A  (123)", with two
                        // spaces before the parenthesis.
                        row.put("name", o.getString("user_name") + "  (" + o.getString("user_id") + ")");
                        // PASS: all answers "no"; BLOCK: an answer "yes"; NONE: not answered today.
                        if (status.equals("PASS")) {
                            // The labels are 정상 (normal) and 출입\n불가 (entry not allowed, split over
                            // two lines). Any other status, not only NONE, falls to 미작성 (not
                            // written).
                            row.put("state", "정상");
                        } else if (status.equals("BLOCK")) {
                            row.put("state", "출입\n불가");
                        } else {
                            row.put("state", "미작성");
                        }
                        rows.add(row);
                    }
                    // The shared row layout is reused here: state goes to R.id.date1 and name goes
                    // to R.id.contentmtext.
                    mylistview.setAdapter(new SimpleAdapter(CovidBList.this, rows, R.layout.reflux_research_sub2_feed,
                            new String[]{"state", "name"}, new int[]{R.id.date1, R.id.contentmtext}));
                } catch (JSONException e) {
                    toastshow(getText(R.string.all_message1).toString());
                    finish();
                }
            }
        });
    }
}
