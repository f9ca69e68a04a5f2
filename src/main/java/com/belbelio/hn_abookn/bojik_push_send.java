/*
 * Sends one message to the students picked on the previous screen and reports how many received
 * it. onCreate keeps the recipient ids in suser_id and shows their count and names; the send
 * button hands the text to sendpush, which builds a JSON body, encrypts it with kisa and posts it
 * as the single field en_key. The reply is decrypted the same way, and the screen closes only when
 * the server answers "Ok"; every other outcome leaves it open with a toast.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a message to the students ticked in bojik_student_list (String[] extras suser_id and
 * suser_name, index by index) and sends it through chserver + "en_p_belbelio_push_send".
 */
public class bojik_push_send extends Activity {
    /**
     * One Toast is shared by every instance of this screen, so a new message replaces the text of
     * the toast already on screen instead of queuing another one.
     */
    static Toast t;
    kisa shinc;
    String[] suser_id;
    EditText msgedit;

    public void toastshow(String str) {
        if (t == null) {
            t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        } else {
            t.setText(str);
        }
        t.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bojik_push_send);
        shinc = new kisa();
        msgedit = (EditText) findViewById(R.id.msgedit);
        suser_id = getIntent().getStringArrayExtra("suser_id");
        String[] suser_name = getIntent().getStringArrayExtra("suser_name");
        ((TextView) findViewById(R.id.mtext1)).setText("받는 사람 " + suser_id.length + "명: " + TextUtils.join(", ", suser_name));

        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.sendbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Text of only spaces counts as empty and is not sent, but the text that is sent
                // keeps its original spacing.
                if (msgedit.getText().toString().trim().equals("")) {
                    toastshow("내용을 입력하세요");
                    return;
                }
                sendpush(msgedit.getText().toString());
            }
        });
    }

    public void sendpush(String message) {
        // The endpoint is the chserver string resource with the action name appended to it.
        String url = getResources().getString(R.string.chserver) + "en_p_belbelio_push_send";
        JSONObject obj = new JSONObject();
        try {
            obj.put("professor_id", Xidstory_main.xidid);
            // All recipients travel as one comma-joined string, so {"a","b"} is sent as "a,b".
            obj.put("suser_id", TextUtils.join(",", suser_id));
            obj.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String venc = "";
        try {
            // The whole JSON travels encrypted; the server sees only the Base64 text in en_key.
            venc = shinc.sencrypt(obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("en_key", venc);
        AsyncHttpClient client = new AsyncHttpClient();
        // After 25 seconds without an answer the request fails and onFailure shows all_message2.
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                toastshow(getText(R.string.all_message2).toString());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String vdec = "";
                if (responseBody != null) {
                    try {
                        vdec = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
                // An empty body or one that kisa cannot decrypt both leave vdec as "", which shows
                // all_message1 and keeps the screen open.
                if (vdec.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(vdec);
                    // The reply is expected as {"base":{"xmsg":...},"result":{"send_cnt":...}}.
                    String xmsg = jObject.getJSONObject("base").getString("xmsg");
                    if (xmsg.equals("Ok")) {
                        // The count shown is the server's send_cnt, which can differ from the
                        // number of ids sent.
                        toastshow(jObject.getJSONObject("result").getString("send_cnt") + "명에게 보냈습니다.");
                        finish();
                    } else {
                        // Anything but "Ok" is the server's error text.
                        toastshow(xmsg);
                    }
                } catch (JSONException e) {
                    // Missing keys or malformed JSON get the same message as an empty reply.
                    toastshow(getText(R.string.all_message1).toString());
                }
            }
        });
    }
}
