/*
 * Sends one reply to a notice and closes on success. onCreate reads notice_num from the intent and
 * lets a send go ahead only when the text is not blank. sendreply builds the JSON of user id,
 * notice number and text, passes it through shinc.sencrypt and posts it as form field param. A
 * failed request or a reply other than status 200 shows the generic message and keeps the screen
 * and text so the user can resend.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply to a notice (extra notice_num), sent to psurl + "psreply". The reply comes in psread's
 * envelope: xidps.status "200" is success.
 */
public class HNoticeWrite extends Activity {
    kisa shinc;
    /**
     * Static, so one Toast is shared by every instance of this screen. It is made with the
     * application context, so it holds no reference to an activity.
     */
    static Toast t;
    String notice_num;
    EditText contentedit;

    public void toastshow(String str) {
        if (t == null) {
            t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        } else {
            t.setText(str);
        }
        t.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hnoticewrite);
        shinc = new kisa();
        notice_num = getIntent().getStringExtra("notice_num");
        contentedit = (EditText) findViewById(R.id.contentedit);
        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.sendbtn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank means empty after trimming, but the text is sent untrimmed, keeping its
                // leading and trailing spaces.
                if (contentedit.getText().toString().trim().equals("")) {
                    toastshow("내용을 입력해 주세요");
                    return;
                }
                sendreply(contentedit.getText().toString());
            }
        });
    }

    public void sendreply(String content) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", Xidstory_main.xidid);
            obj.put("notice_num", notice_num);
            obj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String enJsondata = "";
        try {
            enJsondata = shinc.sencrypt(obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        // This endpoint takes the value as param, not as key like the rollserverurl calls.
        params.put("param", enJsondata);
        AsyncHttpClient client = new AsyncHttpClient();
        // No timeout is set here, so the client library's default applies.
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(getResources().getString(R.string.psurl) + "psreply", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dec_data = "";
                try {
                    if (responseBody != null) {
                        // The body is turned into text with the platform default charset. If the
                        // body is null, dec_data stays empty and the parse below fails.
                        dec_data = shinc.sdecrypt(new String(responseBody));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    if (new JSONObject(dec_data).getJSONObject("xidps").getString("status").equals("200")) {
                        // Shows 답장을 보냈습니다 (reply sent) and closes the screen; return skips the
                        // generic message.
                        toastshow("답장을 보냈습니다.");
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                }
                toastshow(getText(R.string.all_message1).toString());
            }
        });
    }
}
