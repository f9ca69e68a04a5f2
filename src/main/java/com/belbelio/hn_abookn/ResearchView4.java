/*
 * Runs a survey screen for the survey number passed in the researchnum intent extra, one question
 * at a time. onCreate wires the buttons and calls ResearchGet, which posts a request, rewrites the
 * psresearchqu and psresearchan tables of the xid_menu database from the reply, and loads the
 * lowest-numbered question. Every load, whether from ResearchGet or from the previous and next
 * buttons, opens the database and replaces the static m_orders with a new list of zero or one
 * ResearchQFeed, whose answers hold the choices first and the free-text rows last. That list then
 * goes to a new FeedAdapter. FeedAdapter draws the question as up to ten choice rows plus a
 * free-text row, and its checkbox listeners and MyWatcher write the user's input into the feed's
 * chkanswer and juanswer. The next button reads those fields to pick next_q, and ResearchSend
 * reads them when posting.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one survey question at a time. ResearchGet caches the survey in the local xid_menu tables
 * and shows its first question. The next button swaps in the question named by an answer's
 * next_q, the previous button the question numbered one lower.
 */
public class ResearchView4 extends Activity {
    /**
     * One Toast per activity instance, created lazily and then reused, so each message replaces
     * the text of the same Toast object instead of building a new one.
     */
    Toast toast = null;
    /**
     * On the first call this creates the toast with the activity as context; later calls only swap
     * its text. Gravity is reapplied on every call, centring the toast and moving it 100 pixels
     * down from the centre.
     */
    public void toastshow(String str){
        if(toast==null){ toast = Toast.makeText(ResearchView4.this, str, Toast.LENGTH_SHORT); }
        else{toast.setText(str);}
        toast.setGravity(Gravity.CENTER, 0,100);
        toast.show();
    }

    /**
     * Holds the question on screen. Each load path replaces this list with a new one of zero or
     * one ResearchQFeed, and the buttons always read index 0. It is static, so it is shared by
     * every instance of this activity and outlives any one of them.
     */
    static ArrayList<ResearchQFeed> m_orders;
    /**
     * Rebuilt around each new m_orders list, because each load replaces the list object itself
     * rather than refilling the old one.
     */
    static FeedAdapter m_adapter;
    /**
     * Static view references, reassigned in each onCreate; the click handlers and network
     * callbacks reach the views through these fields.
     */
    static Button backbutton,homebutton,pbutton,nbutton,searchbtn,sendbtn,memberbtn;
    static ListView mylistview;
    static TextView maintext;
    static TextView contenttext,contenttime;
    static TextView gubuntext;
    /**
     * Its sencrypt call turns the request JSON into the posted param value, and its sdecrypt call
     * turns a response body back into JSON text, in both ResearchGet and ResearchSend.
     */
    kisa shinc;
    /**
     * The survey number from the intent extra. Both requests send it, and ResearchSend also uses
     * it to choose which sresearch rows to update.
     */
    static String researchnum="";
    static String response_usernum="";
    static String sugang_year = "";
    static String sugang_semester = "";
    static String sugang_sub_code = "";
    static String sugang_sub_name = "";
    static String sugang_class = "";


    /**
     * Resized to the row count of each question query. Only slot 0 is filled, with an empty
     * string, and only when a row was found.
     */
    static String[] juans;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.researchviewmain4);

        backbutton = (Button)findViewById(R.id.backbutton);
        homebutton = (Button)findViewById(R.id.homebutton);
        pbutton = (Button)findViewById(R.id.pbutton);
        nbutton = (Button)findViewById(R.id.nbutton);
        mylistview = (ListView)findViewById(R.id.mlist);
        sendbtn = (Button)findViewById(R.id.sendbtn);
        maintext = (TextView)findViewById(R.id.maintext);
        contenttext = (TextView)findViewById(R.id.contenttext);
        contenttime = (TextView)findViewById(R.id.contenttime);
        gubuntext = (TextView)findViewById(R.id.gubuntext);

        maintext.setText("설문 상세");

        // Previous button. It starts the scale3 animation on the list and does the swap only in
        // onAnimationEnd, so the old question stays drawn until that animation finishes; scale4
        // then runs on the new content.
        pbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the current question is "1", compared as a string. It also
                // does nothing while m_orders holds no loaded question.
                if(m_orders != null && !m_orders.isEmpty() && !m_orders.get(0).getquestionnum().equals("1")) {
                    Animation resize = AnimationUtils.loadAnimation(ResearchView4.this, R.drawable.scale3);
                    // setFillAfter keeps the list in the animation's final state after it ends,
                    // until the next animation takes over.
                    resize.setFillAfter(true);
                    mylistview.startAnimation(resize);

                    // The listener is attached after startAnimation. That still works because the
                    // animation runs on later frames, so onAnimationEnd cannot fire before this
                    // call returns.
                    resize.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The current question is read at the end of the animation. Its
                            // questionnum must parse as an int, because the query subtracts one,
                            // so "5" looks up "4". Going back follows the numbering, not the path
                            // taken: if question 2's answer jumped to 5, pressing previous on 5
                            // shows 4, not 2.
                            ResearchQFeed bb=m_orders.get(0);


                            SQLiteDatabase db;
                            // Each load opens the database by name and closes it at the end of the
                            // callback, so no handle is kept between loads.
                            db =openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                            // A new list object is created, so the old adapter still points at the
                            // old list. That is why a new FeedAdapter is built below instead of
                            // calling notifyDataSetChanged on the old one.
                            m_orders = new ArrayList<ResearchQFeed>(1) ;
                            if(m_orders != null) m_orders.clear();

                            // Loads the question numbered one lower, with the
                            // same three queries as the next button and ResearchGet.
                            Cursor c=db.rawQuery("select * from psresearchqu  where questionnum=?", new String[]{String.valueOf(Integer.parseInt(bb.getquestionnum())-1)});
                            // If several rows share the number, only the first row the cursor
                            // returns becomes the shown question.
                            c.moveToFirst();
                            juans = new String[c.getCount()];
                            // When no question matches, m_orders stays empty and the new adapter
                            // shows nothing. Both buttons then return early on their empty-list
                            // checks.
                            if (c.getCount()>0) {
                                ArrayList<ResearchAFeed> answers = new ArrayList<ResearchAFeed>(1);
                                juans[0]= "";
                                // Choices are every answer except number '0', sorted by the
                                // integer value of answernum, so '10' follows '9' instead of '1'.
                                // Column 2 of psresearchqu is questionnum, per the CREATE TABLE in
                                // ResearchGet. The match is on questionnum alone, which is enough
                                // because ResearchGet drops and refills these tables on each
                                // fetch.
                                Cursor b=db.rawQuery("select * from psresearchan where answernum <> '0' and questionnum=? order by  CAST(answernum as INTEGER) ", new String[]{String.valueOf(c.getString(2))});
                                b.moveToFirst();
                                if (b.getCount()>0) {
                                    for(int i = 0; i < b.getCount(); i++){
                                        // Columns 1 to 5 are researchnum, questionnum, answernum,
                                        // answer and next_q, in the ResearchAFeed constructor's
                                        // order. Column 0, the sun key, is skipped.
                                        answers.add(new ResearchAFeed(b.getString(1),b.getString(2),b.getString(3),b.getString(4),b.getString(5)));
                                        Log.e("aaa",b.getString(4));
                                        b.moveToNext();
                                    }
                                }
                                b.close();

                                // Free-text rows, numbered '0', are appended after all choices.
                                // FeedAdapter takes choice labels from index 0 upward, and the
                                // next button uses the last index for box 11, so this order must
                                // hold.
                                Cursor d=db.rawQuery("select * from psresearchan where answernum = '0' and questionnum=? order by  CAST(answernum as INTEGER) ", new String[]{String.valueOf(c.getString(2))});
                                d.moveToFirst();
                                if (d.getCount()>0) {
                                    for(int i = 0; i < d.getCount(); i++){
                                        answers.add(new ResearchAFeed(d.getString(1),d.getString(2),d.getString(3),d.getString(4),d.getString(5)));
                                        Log.e("bbb",d.getString(4));
                                        d.moveToNext();
                                    }
                                }
                                d.close();

                                Log.e("answersize",Integer.toString(answers.size()));
                                // Columns 1 to 6 map to researchnum, questionnum, question,
                                // description, multi_check and essential. The new feed starts with
                                // chkanswer 0 and an empty juanswer, so a question reached again
                                // by either button is shown unanswered.
                                ResearchQFeed o = new ResearchQFeed(c.getString(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6),answers);
                                m_orders.add(o);

                            }


                            c.close();
                            db.close();
                            // The application context goes only to the ArrayAdapter base class;
                            // getView inflates rows through the activity itself.
                            m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, m_orders);
                            mylistview.setDividerHeight(1);
                            mylistview.setAdapter(m_adapter);
                            m_adapter.notifyDataSetChanged();

                            Animation resize = AnimationUtils.loadAnimation(ResearchView4.this, R.drawable.scale4);
                            resize.setFillAfter(true);
                            mylistview.startAnimation(resize);
                        }
                    });
                }
            }
        });

        // Next button. Before any animation it checks that a required question has a choice and
        // that the chosen answer does not end the survey. Only when both pass does it animate and
        // load.
        nbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_orders == null || m_orders.isEmpty()) return;
                ResearchQFeed bb=m_orders.get(0);
                // A required question, essential "1" compared as text, with nothing ticked ignores
                // the tap and shows no message.
                if(bb.getessential().equals("1") && bb.getchkanswer() == 0){
                    return;
                }
                // Example: question 2 has choices 1 to 4 and one free-text row, so its answers
                // list has five entries. Ticking box 3 selects index 2, answer '3', and that
                // answer's next_q, say '5', is the question loaded. Ticking box 11 selects index
                // 4, the free-text row.
                ResearchAFeed aa;
                if(bb.getessential().equals("0") && bb.getchkanswer() == 0){
                    // An optional question left at 0 uses index 0. That is the first choice, or
                    // the first free-text row when the question has no choices.
                    aa=bb.getanswer().get(0);
                }
                else{
                    // chkanswer is 1-based, so box 3 maps to answer index 2; box 11, the free-text
                    // row, maps to the last answer. That answer's next_q names the question to load.
                    aa=bb.getanswer().get(bb.getchkanswer()==11 ? bb.getanswer().size()-1 : bb.getchkanswer()-1);

                }
                Log.e("응답",Integer.toString(bb.getchkanswer())+":"+aa.getnext_q());
                // next_q '0' ends the walk: the toast is shown, no animation starts and the
                // current question stays.
                if(aa.getnext_q().equals("0")){
                    toastshow("마지막 문제입니다.");
                    return;
                }
                // The scale animation runs first; the swap and the scale2 animation follow in
                // onAnimationEnd.
                Animation resize = AnimationUtils.loadAnimation(ResearchView4.this, R.drawable.scale);
                resize.setFillAfter(true);
                mylistview.startAnimation(resize);
                resize.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The answer is computed again from the state at the end of the animation
                        // rather than reusing aa from onClick, so a box ticked while the animation
                        // plays decides which question loads.
                        ResearchQFeed bb=m_orders.get(0);
                        ResearchAFeed aa;
                        // An optional question left unanswered moves on through its first answer
                        if(bb.getchkanswer() == 0){
                            aa=bb.getanswer().get(0);
                        }
                        else{
                            aa=bb.getanswer().get(bb.getchkanswer()==11 ? bb.getanswer().size()-1 : bb.getchkanswer()-1);
                        }

                        SQLiteDatabase db;
                        db =openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                        m_orders = new ArrayList<ResearchQFeed>(1) ;
                        if(m_orders != null) m_orders.clear();

                        // Looks up the question whose questionnum equals next_q as text. A next_q
                        // that names no cached question leaves m_orders empty.
                        Cursor c=db.rawQuery("select * from psresearchqu  where questionnum=?", new String[]{String.valueOf(aa.getnext_q())});
                        c.moveToFirst();
                        juans = new String[c.getCount()];
                        if (c.getCount()>0) {
                            ArrayList<ResearchAFeed> answers = new ArrayList<ResearchAFeed>(1);
                            juans[0]= "";
                            Cursor b=db.rawQuery("select * from psresearchan where answernum <> '0' and questionnum=? order by  CAST(answernum as INTEGER) ", new String[]{String.valueOf(c.getString(2))});
                            b.moveToFirst();
                            if (b.getCount()>0) {
                                for(int i = 0; i < b.getCount(); i++){
                                    answers.add(new ResearchAFeed(b.getString(1),b.getString(2),b.getString(3),b.getString(4),b.getString(5)));
                                    Log.e("aaa",b.getString(4));
                                    b.moveToNext();
                                }
                            }
                            b.close();

                            Cursor d=db.rawQuery("select * from psresearchan where answernum = '0' and questionnum=? order by  CAST(answernum as INTEGER) ", new String[]{String.valueOf(c.getString(2))});
                            d.moveToFirst();
                            if (d.getCount()>0) {
                                for(int i = 0; i < d.getCount(); i++){
                                    answers.add(new ResearchAFeed(d.getString(1),d.getString(2),d.getString(3),d.getString(4),d.getString(5)));
                                    Log.e("bbb",d.getString(4));
                                    d.moveToNext();
                                }
                            }
                            d.close();

                            Log.e("answersize",Integer.toString(answers.size()));
                            // Built the same way as in the previous button, so the next question
                            // also starts with chkanswer 0 and an empty juanswer.
                            ResearchQFeed o = new ResearchQFeed(c.getString(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6),answers);
                            m_orders.add(o);

                        }

                        c.close();
                        db.close();
                        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, m_orders);
                        mylistview.setDividerHeight(1);
                        mylistview.setAdapter(m_adapter);
                        m_adapter.notifyDataSetChanged();

                        // The scale2 animation plays on the new content once the new adapter is
                        // set.
                        Animation resize = AnimationUtils.loadAnimation(ResearchView4.this, R.drawable.scale2);
                        resize.setFillAfter(true);
                        mylistview.startAnimation(resize);
                    }
                });
            }
        });

        backbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns while no question list has been loaded yet.
                if(m_orders == null) return;
                for(int i = 0; i < m_orders.size(); i++){
                    ResearchQFeed bb=m_orders.get(i);
                    Log.e("chkanswer",Integer.toString(bb.getchkanswer()));
                    Log.e("juanswer",bb.getjuanswer());
                }
                // The button is disabled before posting so a second tap cannot start another
                // request. ResearchSend re-enables it when offline and in onSuccess; onFailure
                // closes the screen instead.
                sendbtn.setEnabled(false);
                ResearchSend();
            }
        });

        sendbtn.setVisibility (View.GONE);

        // Must exist before ResearchGet runs below, which uses it to wrap the request.
        shinc = new kisa();

        Bundle extra = getIntent().getExtras();

        // Without extras nothing is fetched and the list never gets an adapter.
        if(extra != null){
            // Stored in the static field before ResearchGet, which reads it when building the
            // request.
            researchnum = extra.getString("researchnum");
            maintext.setText("설문 상세");
            ResearchGet();
        }

    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Posts the user id and survey number as the shinc-wrapped param form field. On a "200" status
     * it marks the survey in the local sresearch table and closes the screen. The call is
     * asynchronous: the method returns right after client.post, and results arrive in the handler
     * callbacks.
     */
    public void ResearchSend(){
        // get_internet returns true when offline, so this branch is the no-network case.
        // get_internet has already shown its toast, and only the button needs restoring here.
        if (get_internet()) {
            sendbtn.setEnabled(true);
            return;
        }

        // The endpoint is the researchurl string resource with aresearchuserview appended.
        String url = getResources().getString(R.string.researchurl)+"aresearchuserview";
        String xidid= Xidstory_main.xidid;
        String xidpass= Xidstory_main.xidpass;
        String did= Xidstory_main.did;

        // The request has the shape {"xidps": {"user_id": …, "researchnum": …}}, and the reply is
        // read back under the same xidps key.
        JSONObject reqvalue=new JSONObject();
        JSONObject reqvalue1=new JSONObject();

        try {
            reqvalue.put("user_id", xidid);
            reqvalue.put("researchnum",researchnum);
            String anum = Integer.toString(m_orders.get(0).getchkanswer());
            for(int i = 0; i < m_orders.size(); i++){
                anum = anum+","+Integer.toString(m_orders.get(i).getchkanswer());
            }

            reqvalue1.put("xidps",reqvalue);
        } catch (JSONException e) {
            Log.e("error12",e.getMessage());
        }

        // If sencrypt throws, getencvalue stays empty and that empty string is still posted.
        String getencvalue="";
        try {
            getencvalue=shinc.sencrypt(reqvalue1.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e("error13",e.getMessage());
        }

        Log.e("URL",url);
        Log.e("보낸값",reqvalue1.toString());

        RequestParams params = new RequestParams();
        // RequestParams sends param as a form field in the POST body.
        params.put("param", getencvalue);

        // 일반 HTTP 통신 관리 클라이언트 사용시.
        AsyncHttpClient client = new AsyncHttpClient();

        // The user agent string is taken from the static Xidstory_main.useragentstr, as
        // ResearchGet also does.
        client.setUserAgent(Xidstory_main.useragentstr);
        // 웹서버(혹은 WAS))에 연동(웹서버 호출) - 웹서버 호출을 위한 기초 작업 및 호출 method 지정.

        client.post(url,params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                Log.e("hong", "FINISH");
            }

            // HTTP 200
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                String tempstr = "";
                // loopj calls onSuccess for 2xx statuses. The handler was created on the UI
                // thread, so its callbacks run there, which is what permits the view and toast
                // calls. The button is re-enabled before the status is known.
                sendbtn.setEnabled(true);
                // A null body leaves tempstr empty.
                if (body != null) {
                    try {
                        tempstr = shinc.sdecrypt(new String(body));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("error13", e.getMessage());
                    }
                }

                // An empty result shows the error toast but does not return. new JSONObject("")
                // then throws a JSONException, caught below, so nothing else happens.
                if(tempstr.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("ps",tempstr);

                try {
                    JSONObject jObject = new JSONObject(tempstr);
                    JSONObject jsonObject = jObject.getJSONObject("xidps");
                    // The status is compared as text. Any value other than "200" leaves the screen
                    // open, with the send button already enabled again.
                    if(jsonObject.getString("status").toString().equals("200")){
                        SQLiteDatabase db;
                        db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
                        // Sets state '1' on every sresearch row whose response_usernum equals
                        // researchnum. The screen closes only after this update.
                        db.execSQL("update sresearch set state='1' where response_usernum=?;", new Object[]{researchnum});
                        db.close();
                        finish();
                    }

                } catch (JSONException e) {
                    Log.e("hong",e.getMessage());
                }
            }

            // HTTP 200 제외
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Any non-2xx status or transport error shows the error toast and closes the
                // screen, and the answers held in m_orders go unsent.
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }
        });

    }



    /**
     * Fetches the survey with the same request shape and wrapping as ResearchSend, but from
     * alectureuserview, then caches it and shows its first question. It returns at once when
     * offline, and any request failure closes the screen.
     */
    public void ResearchGet(){
        if (get_internet()) {
            return;
        }

        String url = getResources().getString(R.string.researchurl)+"alectureuserview";
        String xidid= Xidstory_main.xidid;
        String xidpass= Xidstory_main.xidpass;
        String did= Xidstory_main.did;

        JSONObject reqvalue=new JSONObject();
        JSONObject reqvalue1=new JSONObject();
        try {
            reqvalue.put("user_id", xidid);
            reqvalue.put("researchnum",researchnum);

            reqvalue1.put("xidps",reqvalue);
        } catch (JSONException e) {
            Log.e("error12",e.getMessage());
        }

        Log.e("URL",url);
        Log.e("보낸값",reqvalue1.toString());

        String getencvalue="";
        try {
            getencvalue=shinc.sencrypt(reqvalue1.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e("error13",e.getMessage());
        }
        RequestParams params = new RequestParams();

        params.put("param", getencvalue);

        // 일반 HTTP 통신 관리 클라이언트 사용시.
        AsyncHttpClient client = new AsyncHttpClient();

        client.setUserAgent(Xidstory_main.useragentstr);
        // 웹서버(혹은 WAS))에 연동(웹서버 호출) - 웹서버 호출을 위한 기초 작업 및 호출 method 지정.

        client.post(url, params, new AsyncHttpResponseHandler() {
            // Unlike ResearchSend, there is no button to restore here, so a failed fetch shows the
            // toast and closes the screen.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] response, Throwable e) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("hong", "FINISH");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String tempstr = "";

                if (response != null) {
                    try {
                        tempstr = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("error13",e.getMessage());
                    }
                }

                // As in ResearchSend, an empty result shows the toast and then fails in the
                // JSONObject constructor, so the tables stay as they were.
                if(tempstr.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("ps",tempstr);

                try {
                    JSONObject jObject = new JSONObject(tempstr);
                    JSONObject jsonObject = jObject.getJSONObject("xidps");
                    // A status other than "200" returns before the drop statements, so the earlier
                    // cache and the empty list stay as they are.
                    if(!jsonObject.getString("status").toString().equals("200")) return;

                    SQLiteDatabase db;
                    db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
                    // All three tables are dropped first, so the cache holds only this reply.
                    // Recreating them fixes the column order that every cursor index in this class
                    // depends on: column 2 of psresearchqu is questionnum, and columns 3 to 5 of
                    // psresearchan are answernum, answer and next_q.
                    db.execSQL("drop table if exists psresearchre");
                    db.execSQL("drop table if exists psresearchqu");
                    db.execSQL("drop table if exists psresearchan");
                    db.execSQL("CREATE TABLE if not exists psresearchre(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
                    db.execSQL("CREATE TABLE if not exists psresearchqu(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,description TEXT,multi_check TEXT,essential TEXT)");
                    db.execSQL("CREATE TABLE if not exists psresearchan(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,next_q TEXT)");

                    // Expected reply: xidps.resultList is an array of surveys, each with subject,
                    // user_name and a questionlist, and each question carries its own answerlist.
                    JSONArray jsonListData = jsonObject.getJSONArray("resultList");
                    int fullData = jsonListData.length();
                    for(int i = 0; i < fullData; i++){

                        // With several entries in resultList, the header texts end up showing the
                        // last entry.
                        contenttext.setText("제목:"+jsonListData.getJSONObject(i).getString("subject"));
                        contenttime.setText("작성자:"+jsonListData.getJSONObject(i).getString("user_name"));

                        JSONArray jsonListData1 = jsonListData.getJSONObject(i).getJSONArray("questionlist");
                        int fullData1=jsonListData1.length();

                        m_orders = new ArrayList<ResearchQFeed>(1) ;
                        if(m_orders != null) m_orders.clear();

                        for(int j = 0; j < fullData1; j++){
                            // A question is inserted only when no row has the same researchnum and
                            // questionnum. The tables were just emptied, so this only drops
                            // duplicates within the reply, and the first copy wins.
                            Cursor c=db.rawQuery("select * from psresearchqu where researchnum=? and questionnum=?",
                                    new String[]{jsonListData1.getJSONObject(j).getString("researchnum"),
                                            jsonListData1.getJSONObject(j).getString("questionnum")});
                            c.moveToFirst();
                            if(c.getCount()==0){
                                String insertsql=null;
                                Object[] insertargs=null;
                                try {
                                    insertargs = new Object[]{jsonListData1.getJSONObject(j).getString("researchnum"),
                                            jsonListData1.getJSONObject(j).getString("questionnum"),
                                            jsonListData1.getJSONObject(j).getString("question"),
                                            jsonListData1.getJSONObject(j).getString("description"),
                                            jsonListData1.getJSONObject(j).getString("multi_check"),
                                            jsonListData1.getJSONObject(j).getString("essential")};
                                    insertsql = "insert into psresearchqu(researchnum,questionnum,question,description,multi_check,essential)" +
                                            " values(?,?,?,?,?,?)";
                                } catch (Exception e) {
                                    Log.e("error14", e.getMessage());
                                }
                                db.execSQL(insertsql, insertargs);
                                Log.e("222",insertsql);
                            }
                            c.close();

                            // Answers are read from the answerlist nested inside each question,
                            // not from a list at survey level.
                            JSONArray jsonListData2 = jsonListData1.getJSONObject(j).getJSONArray("answerlist");
                            int fullData2=jsonListData2.length();
                            ArrayList<ResearchAFeed> omar=new ArrayList<ResearchAFeed>(1);
                            for(int k = 0; k < fullData2; k++){
                                // Answers are keyed by researchnum, questionnum and answernum. A
                                // repeat of all three in the reply is skipped, keeping the first
                                // answer text and next_q.
                                Cursor d=db.rawQuery("select * from psresearchan where researchnum=? and questionnum=? and answernum=?",
                                        new String[]{jsonListData2.getJSONObject(k).getString("researchnum"),
                                                jsonListData2.getJSONObject(k).getString("questionnum"),
                                                jsonListData2.getJSONObject(k).getString("answernum")});
                                d.moveToFirst();
                                if(d.getCount()==0){
                                    String insertsql=null;
                                    Object[] insertargs=null;
                                    try {
                                        insertargs = new Object[]{jsonListData2.getJSONObject(k).getString("researchnum"),
                                                jsonListData2.getJSONObject(k).getString("questionnum"),
                                                jsonListData2.getJSONObject(k).getString("answernum"),
                                                jsonListData2.getJSONObject(k).getString("answer"),
                                                jsonListData2.getJSONObject(k).getString("next_q")};
                                        insertsql = "insert into psresearchan(researchnum,questionnum,answernum,answer,next_q)" +
                                                " values(?,?,?,?,?)";
                                    } catch (Exception e) {
                                        Log.e("error14", e.getMessage());
                                    }
                                    db.execSQL(insertsql, insertargs);
                                    Log.e("333",insertsql);
                                }
                                d.close();
                            }



                        }

                    }

                    m_orders = new ArrayList<ResearchQFeed>(1) ;
                    if(m_orders != null) m_orders.clear();

                    // Lists all cached questions by numeric value, and only the first row is
                    // loaded. With questions '2' and '10' and no '1', text order would start at
                    // '10', while the integer cast starts at '2'.
                    Cursor c=db.rawQuery("select * from psresearchqu order by CAST(questionnum as INTEGER) ", null);
                    c.moveToFirst();
                    juans = new String[c.getCount()];
                    if (c.getCount()>0) {
                        ArrayList<ResearchAFeed> answers = new ArrayList<ResearchAFeed>(1);
                        juans[0]= "";
                        // The same choices-then-free-text queries as the two buttons, so the first
                        // question's answers follow the order FeedAdapter expects.
                        Cursor b=db.rawQuery("select * from psresearchan where answernum <> '0' and questionnum=? order by  CAST(answernum as INTEGER) ", new String[]{String.valueOf(c.getString(2))});
                        b.moveToFirst();
                        if (b.getCount()>0) {
                            for(int i = 0; i < b.getCount(); i++){
                                answers.add(new ResearchAFeed(b.getString(1),b.getString(2),b.getString(3),b.getString(4),b.getString(5)));
                                Log.e("aaa",b.getString(4));
                                b.moveToNext();
                            }
                        }
                        b.close();

                        Cursor d=db.rawQuery("select * from psresearchan where answernum = '0' and questionnum=? order by  CAST(answernum as INTEGER) ", new String[]{String.valueOf(c.getString(2))});
                        d.moveToFirst();
                        if (d.getCount()>0) {
                            for(int i = 0; i < d.getCount(); i++){
                                answers.add(new ResearchAFeed(d.getString(1),d.getString(2),d.getString(3),d.getString(4),d.getString(5)));
                                Log.e("bbb",d.getString(4));
                                d.moveToNext();
                            }
                        }
                        d.close();

                        Log.e("answersize",Integer.toString(answers.size()));
                        ResearchQFeed o = new ResearchQFeed(c.getString(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6),answers);
                        m_orders.add(o);

                    }


                    c.close();
                    db.close();
                    // Reached only when parsing completes. A JSONException above skips this step,
                    // so the list keeps whatever adapter it had before.
                    m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, m_orders);
                    mylistview.setDividerHeight(1);
                    mylistview.setAdapter(m_adapter);
                    m_adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    Log.e("hong",e.getMessage());
                }
            }
        });
    }

    /**
     * One question with its answers plus the user's input for it. chkanswer is the ticked box
     * number, 1 to 11, or 0 for none. juanswer is the free text, shared by both text fields of the
     * row.
     */
    class ResearchQFeed {
        private String researchnum;
        private String questionnum;
        private String question;
        private String description;
        private String multi_check;
        private String essential;
        private ArrayList<ResearchAFeed> answer;

        /**
         * Set by the checkbox listeners in FeedAdapter.getView: 1 to 10 for the choice rows in
         * order, 11 for the free-text row. Unticking a box leaves the value unchanged, because the
         * listeners act only when a box becomes checked.
         */
        private int chkanswer;
        /**
         * Written by MyWatcher on each text change in either field, and written back into both
         * fields each time the row is drawn.
         */
        private String juanswer;

        /**
         * The parameters follow the psresearchqu column order from researchnum to essential, which
         * is how every cursor call passes columns 1 to 6.
         */
        public ResearchQFeed(String i,String j, String k, String l,String g,String d,ArrayList<ResearchAFeed> answer){
            researchnum = i;
            questionnum = j;
            question = k;
            description = l;
            multi_check = g;
            this.answer = answer;
            essential = d;
            chkanswer = 0;
            juanswer = "";

        }

        public String getresearchnum(){ return researchnum; }
        public String getquestionnum(){ return questionnum; }
        public String getquestion(){ return question; }
        public String getdescription(){ return description; }
        public String getmulti_check(){ return multi_check; }
        public String getessential(){ return essential; }
        public ArrayList<ResearchAFeed> getanswer(){ return answer; }

        public int getchkanswer(){ return chkanswer; }
        public String getjuanswer(){ return juanswer; }

        public void setresearchnum(String str){  this.researchnum = str; }
        public void setquestionnum(String str){  this.questionnum = str; }
        public void setquestion(String str){  this.question = str; }
        public void setdescription(String str){  this.description = str; }
        public void setmulti_check(String str){  this.multi_check = str; }
        public void setessential(String str){  this.essential = str; }
        public void setnanswer(ArrayList<ResearchAFeed> answer){  this.answer = answer; }

        public void setchkanswer(int anum){ this.chkanswer = anum; }
        public void setjuanswer(String strnm){  this.juanswer = strnm; }


    }

    /**
     * One answer row. answernum '0' marks a free-text entry. next_q names the questionnum the next
     * button loads after this answer, and '0' means there is no further question.
     */
    class ResearchAFeed {
        private String researchnum;
        private String questionnum;
        private String answernum;
        private String answer;
        private String next_q;

        public ResearchAFeed(String i,String j, String k, String l,String g){
            researchnum = i;
            questionnum = j;
            answernum = k;
            answer = l;
            next_q = g;
        }

        public String getresearchnum(){ return researchnum; }
        public String getquestionnum(){ return questionnum; }
        public String getanswernum(){ return answernum; }
        public String getaanswer(){ return answer; }
        public String getnext_q(){ return next_q; }

        public void setresearchnum(String str){  this.researchnum = str; }
        public void setquestionnum(String str){  this.questionnum = str; }
        public void setanswernum(String str){  this.answernum = str; }
        public void setaanswer(String str){  this.answer = str; }
        public void setnext_q(String str){  this.next_q = str; }

    }

    /**
     * Keeps its own reference to the list it passes to ArrayAdapter and reads positions from that
     * reference in getView.
     */
    private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {

        private ArrayList<ResearchQFeed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // New rows get their two TextWatchers once, at inflation, and recycled rows keep
            // theirs. That is why the watchers find their feed through the view tag instead of
            // holding it.
            if (v == null) {
                // ArrayAdapter has no getSystemService, so this call goes to the enclosing
                // activity and inflates with its context, not the application context given to the
                // constructor.
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.researchview4, null);
                EditText tv1 = (EditText)v.findViewById(R.id.exe11);
                tv1.addTextChangedListener(new MyWatcher(tv1));
                tv1 = (EditText)v.findViewById(R.id.exe12);
                tv1.addTextChangedListener(new MyWatcher(tv1));


            }
            // Every list given to this adapter holds at most one feed, so position is always 0.
            ResearchQFeed p = items.get(position);
            if (p != null) {

                TextView questiontext = (TextView) v.findViewById(R.id.question);
                questiontext.setText(p.getquestion());

                EditText tv2 = (EditText) v.findViewById(R.id.exe11);
                // The tag is set before setText because setText fires the watcher, which must
                // write into this feed and not into the one a recycled row showed before.
                tv2.setTag(p);
                // Both fields show the same juanswer, and typing in either overwrites it for both
                // the next time the row is drawn.
                tv2.setText(p.juanswer);
                EditText tv3 = (EditText) v.findViewById(R.id.exe12);
                tv3.setTag(p);
                tv3.setText(p.juanswer);

                // exl1 to exl10 are the choice rows. exl11 is the free-text row below the choices,
                // and exl12 is the free-text row used when there are no choices. exl111 is never
                // shown or hidden here; it is only recoloured, together with exl11 and exl12, when
                // box 11 is ticked.
                LinearLayout exl1= (LinearLayout) v.findViewById(R.id.exl1);
                LinearLayout exl2= (LinearLayout) v.findViewById(R.id.exl2);
                LinearLayout exl3= (LinearLayout) v.findViewById(R.id.exl3);
                LinearLayout exl4= (LinearLayout) v.findViewById(R.id.exl4);
                LinearLayout exl5= (LinearLayout) v.findViewById(R.id.exl5);
                LinearLayout exl6= (LinearLayout) v.findViewById(R.id.exl6);
                LinearLayout exl7= (LinearLayout) v.findViewById(R.id.exl7);
                LinearLayout exl8= (LinearLayout) v.findViewById(R.id.exl8);
                LinearLayout exl9= (LinearLayout) v.findViewById(R.id.exl9);
                LinearLayout exl10= (LinearLayout) v.findViewById(R.id.exl10);
                LinearLayout exl11= (LinearLayout) v.findViewById(R.id.exl11);
                LinearLayout exl111= (LinearLayout) v.findViewById(R.id.exl111);
                LinearLayout exl12= (LinearLayout) v.findViewById(R.id.exl12);

                // sai002 to sai011 are shown alongside rows 2 to 11, so n visible choice rows show
                // n minus 1 of these.
                LinearLayout sai002= (LinearLayout) v.findViewById(R.id.sai002);
                LinearLayout sai003= (LinearLayout) v.findViewById(R.id.sai003);
                LinearLayout sai004= (LinearLayout) v.findViewById(R.id.sai004);
                LinearLayout sai005= (LinearLayout) v.findViewById(R.id.sai005);
                LinearLayout sai006= (LinearLayout) v.findViewById(R.id.sai006);
                LinearLayout sai007= (LinearLayout) v.findViewById(R.id.sai007);
                LinearLayout sai008= (LinearLayout) v.findViewById(R.id.sai008);
                LinearLayout sai009= (LinearLayout) v.findViewById(R.id.sai009);
                LinearLayout sai010= (LinearLayout) v.findViewById(R.id.sai010);
                LinearLayout sai011= (LinearLayout) v.findViewById(R.id.sai011);

                final CheckBox secheck1 = (CheckBox)  v.findViewById(R.id.secheck1);
                final CheckBox secheck2 = (CheckBox)  v.findViewById(R.id.secheck2);
                final CheckBox secheck3 = (CheckBox)  v.findViewById(R.id.secheck3);
                final CheckBox secheck4 = (CheckBox)  v.findViewById(R.id.secheck4);
                final CheckBox secheck5 = (CheckBox)  v.findViewById(R.id.secheck5);
                final CheckBox secheck6 = (CheckBox)  v.findViewById(R.id.secheck6);
                final CheckBox secheck7 = (CheckBox)  v.findViewById(R.id.secheck7);
                final CheckBox secheck8 = (CheckBox)  v.findViewById(R.id.secheck8);
                final CheckBox secheck9 = (CheckBox)  v.findViewById(R.id.secheck9);
                final CheckBox secheck10 = (CheckBox)  v.findViewById(R.id.secheck10);
                final CheckBox secheck11 = (CheckBox)  v.findViewById(R.id.secheck11);
                CheckBox secheck12 = (CheckBox)  v.findViewById(R.id.secheck12);

                final TextView idtext1 = (TextView) v.findViewById(R.id.idtext1);
                final TextView idtext2 = (TextView) v.findViewById(R.id.idtext2);
                final TextView idtext3 = (TextView) v.findViewById(R.id.idtext3);
                final TextView idtext4 = (TextView) v.findViewById(R.id.idtext4);
                final TextView idtext5 = (TextView) v.findViewById(R.id.idtext5);
                final TextView idtext6 = (TextView) v.findViewById(R.id.idtext6);
                final TextView idtext7 = (TextView) v.findViewById(R.id.idtext7);
                final TextView idtext8 = (TextView) v.findViewById(R.id.idtext8);
                final TextView idtext9 = (TextView) v.findViewById(R.id.idtext9);
                final TextView idtext10 = (TextView) v.findViewById(R.id.idtext10);
                final TextView idtext11 = (TextView) v.findViewById(R.id.idtext11);
                final TextView idtext12 = (TextView) v.findViewById(R.id.idtext12);

                // Everything is first reset to the hidden, unselected look, because a recycled row
                // still carries the previous question's colours, ticks and visibility. The
                // chkanswer switch at the end then restores this feed's own selection.
                idtext1.setTextColor(Color.parseColor("#000000"));
                idtext2.setTextColor(Color.parseColor("#000000"));
                idtext3.setTextColor(Color.parseColor("#000000"));
                idtext4.setTextColor(Color.parseColor("#000000"));
                idtext5.setTextColor(Color.parseColor("#000000"));
                idtext6.setTextColor(Color.parseColor("#000000"));
                idtext7.setTextColor(Color.parseColor("#000000"));
                idtext8.setTextColor(Color.parseColor("#000000"));
                idtext9.setTextColor(Color.parseColor("#000000"));
                idtext10.setTextColor(Color.parseColor("#000000"));
                idtext11.setTextColor(Color.parseColor("#000000"));
                idtext12.setTextColor(Color.parseColor("#000000"));

                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                // On a recycled row, unticking fires the listeners from the previous draw. They
                // ignore isChecked false, so no feed changes here.
                secheck1.setChecked(false);
                secheck2.setChecked(false);
                secheck3.setChecked(false);
                secheck4.setChecked(false);
                secheck5.setChecked(false);
                secheck6.setChecked(false);
                secheck7.setChecked(false);
                secheck8.setChecked(false);
                secheck9.setChecked(false);
                secheck10.setChecked(false);
                secheck11.setChecked(false);
                secheck12.setChecked(false);

                exl1.setVisibility(View.GONE);
                exl2.setVisibility(View.GONE);
                exl3.setVisibility(View.GONE);
                exl4.setVisibility(View.GONE);
                exl5.setVisibility(View.GONE);
                exl6.setVisibility(View.GONE);
                exl7.setVisibility(View.GONE);
                exl8.setVisibility(View.GONE);
                exl9.setVisibility(View.GONE);
                exl10.setVisibility(View.GONE);
                exl11.setVisibility(View.GONE);
                exl12.setVisibility(View.GONE);

                sai002.setVisibility(View.GONE);
                sai003.setVisibility(View.GONE);
                sai004.setVisibility(View.GONE);
                sai005.setVisibility(View.GONE);
                sai006.setVisibility(View.GONE);
                sai007.setVisibility(View.GONE);
                sai008.setVisibility(View.GONE);
                sai009.setVisibility(View.GONE);
                sai010.setVisibility(View.GONE);
                sai011.setVisibility(View.GONE);

                // setOnCheckedChangeListener replaces the listener from the previous draw, so p
                // here is always the feed bound now. Each listener acts only when its own box
                // becomes checked. It unticks boxes 1 to 11 apart from itself, records its number
                // in chkanswer and highlights only its own row. Unticking the other boxes fires
                // their listeners with false, which they ignore, so the chain stops there.
                secheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        // buttonView is always secheck1 for this listener, so the switch leaves
                        // checkindex equal to isChecked.
                        switch(buttonView.getId()) {

                            case R.id.secheck1:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Ticking box 1 stores 1, which the next button turns into answer
                            // index 0.
                            p.setchkanswer(1);
                            exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#ffffff"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                secheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck2:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck1.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Box 2 stores 2, which maps to answer index 1 when the next button
                            // picks next_q.
                            p.setchkanswer(2);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#ffffff"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                secheck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck3:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck1.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Box 3 stores 3, which maps to answer index 2.
                            p.setchkanswer(3);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#ffffff"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                secheck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck4:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck1.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Box 4 stores 4, which maps to answer index 3.
                            p.setchkanswer(4);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#ffffff"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                secheck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck5:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck1.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Box 5 stores 5, which maps to answer index 4.
                            p.setchkanswer(5);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#ffffff"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                secheck6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck6:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck1.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Box 6 stores 6, which maps to answer index 5.
                            p.setchkanswer(6);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#ffffff"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                secheck7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck7:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck1.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Box 7 stores 7, which maps to answer index 6.
                            p.setchkanswer(7);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#ffffff"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                secheck8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck8:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck1.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Box 8 stores 8, which maps to answer index 7.
                            p.setchkanswer(8);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#ffffff"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                secheck9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck9:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck1.setChecked(false);
                            secheck10.setChecked(false);
                            secheck11.setChecked(false);
                            // Box 9 stores 9, which maps to answer index 8.
                            p.setchkanswer(9);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#ffffff"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                secheck10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck10:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck1.setChecked(false);
                            secheck11.setChecked(false);
                            // Box 10 is the last choice box; it stores 10, which maps to answer
                            // index 9.
                            p.setchkanswer(10);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl12.setBackgroundColor(Color.parseColor("#F3F4F6"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#ffffff"));
                            idtext11.setTextColor(Color.parseColor("#000000"));
                            idtext12.setTextColor(Color.parseColor("#000000"));

                        }
                    }
                });

                // Box 11 is the free-text choice. Its listener highlights exl11, exl111 and exl12
                // together and whitens both idtext11 and idtext12, unlike the single-row highlight
                // of boxes 1 to 10.
                secheck11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        boolean checkindex = false;
                        switch(buttonView.getId()) {

                            case R.id.secheck11:
                                checkindex = isChecked;
                                break;
                        }
                        if(checkindex) {
                            secheck2.setChecked(false);
                            secheck3.setChecked(false);
                            secheck4.setChecked(false);
                            secheck5.setChecked(false);
                            secheck6.setChecked(false);
                            secheck7.setChecked(false);
                            secheck8.setChecked(false);
                            secheck9.setChecked(false);
                            secheck10.setChecked(false);
                            secheck1.setChecked(false);
                            // Stores 11, not the free-text row's list index. With four choices and
                            // one free-text row, 11 still leads the next button to index 4, the
                            // last entry.
                            p.setchkanswer(11);
                            exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                            exl11.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl111.setBackgroundColor(Color.parseColor("#1DAADD"));
                            exl12.setBackgroundColor(Color.parseColor("#1DAADD"));

                            idtext1.setTextColor(Color.parseColor("#000000"));
                            idtext2.setTextColor(Color.parseColor("#000000"));
                            idtext3.setTextColor(Color.parseColor("#000000"));
                            idtext4.setTextColor(Color.parseColor("#000000"));
                            idtext5.setTextColor(Color.parseColor("#000000"));
                            idtext6.setTextColor(Color.parseColor("#000000"));
                            idtext7.setTextColor(Color.parseColor("#000000"));
                            idtext8.setTextColor(Color.parseColor("#000000"));
                            idtext9.setTextColor(Color.parseColor("#000000"));
                            idtext10.setTextColor(Color.parseColor("#000000"));
                            idtext11.setTextColor(Color.parseColor("#ffffff"));
                            idtext12.setTextColor(Color.parseColor("#ffffff"));

                        }
                    }
                });

                // The feed's own answers list, with choices first and free-text rows last, in the
                // order the load queries appended them.
                ArrayList<ResearchAFeed> omar= p.getanswer();
                Log.e("count",Integer.toString(omar.size()));
                int ss = 0;
                int tt = 0;
                // Answers numbered "0" are free-text entries; the rest are choices
                for(int i = 0; i < omar.size(); i++){
                    ResearchAFeed answerfeed=omar.get(i);
                    if(answerfeed.getanswernum().equals("0")){
                        ss++;
                        // With more than one free-text row, the label ends up showing the last
                        // row's text.
                        idtext11.setText(answerfeed.getaanswer());
                    }
                    else{
                        tt++;
                    }
                }
                // tt, the number of choices, decides how many choice rows appear; their labels
                // come from omar indices 0 to tt minus 1. This lines up only because the loads put
                // choices before free-text rows. With 0 choices, or more than 10, no choice row is
                // shown.
                switch (tt) {
                    // A single choice shows only row 1 and no separator, since the separators
                    // start at sai002, which appears from two choices on.
                    case 1:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        break;
                    case 2:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(omar.get(1).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        break;
                    // Three choices show rows 1 to 3, labelled from indices 0, 1 and 2, plus
                    // separators sai002 and sai003.
                    case 3:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(omar.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(omar.get(2).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(omar.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(omar.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(omar.get(3).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(omar.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(omar.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(omar.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(omar.get(4).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        break;

                    case 6:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(omar.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(omar.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(omar.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(omar.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(omar.get(5).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        break;

                    case 7:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(omar.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(omar.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(omar.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(omar.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(omar.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(omar.get(6).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        break;

                    case 8:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(omar.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(omar.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(omar.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(omar.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(omar.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(omar.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(omar.get(7).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        break;

                    case 9:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(omar.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(omar.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(omar.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(omar.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(omar.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(omar.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(omar.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        idtext9.setText(omar.get(8).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        sai009.setVisibility(View.VISIBLE);
                        break;

                    // Ten choices is the largest count that gets rows. An eleventh choice would
                    // send tt to default and hide them all.
                    case 10:
                        exl1.setVisibility(View.VISIBLE);
                        idtext1.setText(omar.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        idtext2.setText(omar.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        idtext3.setText(omar.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        idtext4.setText(omar.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        idtext5.setText(omar.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        idtext6.setText(omar.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        idtext7.setText(omar.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        idtext8.setText(omar.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        idtext9.setText(omar.get(8).getaanswer());
                        exl10.setVisibility(View.VISIBLE);
                        idtext10.setText(omar.get(9).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        sai009.setVisibility(View.VISIBLE);
                        sai010.setVisibility(View.VISIBLE);
                        break;


                    default:
                        break;
                }

                // Placement of the free-text row: with choices it is exl11 plus separator sai011;
                // with no choices exl12 stands alone. With no choices, an unanswered optional
                // question moves on through index 0, which is then the first free-text row.
                if(ss>0){
                    if(tt>0) {
                        exl11.setVisibility(View.VISIBLE);
                        sai011.setVisibility(View.VISIBLE);
                    }else{
                        exl12.setVisibility(View.VISIBLE);
                    }
                }else{
                    exl11.setVisibility(View.GONE);
                    exl12.setVisibility(View.GONE);
                }
                // Redraws restore the saved selection. setChecked(true) fires the listener set
                // above, because the box was unticked just before; the listener stores the same
                // number again and repaints the highlight.
                switch (p.getchkanswer()) {
                    case 1:
                        exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck1.setChecked(true);
                        idtext1.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 2:
                        exl2.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck2.setChecked(true);
                        idtext2.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 3:
                        exl3.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck3.setChecked(true);
                        idtext3.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 4:
                        exl4.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck4.setChecked(true);
                        idtext4.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 5:
                        exl5.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck5.setChecked(true);
                        idtext5.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 6:
                        exl6.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck6.setChecked(true);
                        idtext6.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 7:
                        exl7.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck7.setChecked(true);
                        idtext7.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 8:
                        exl8.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck8.setChecked(true);
                        idtext8.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 9:
                        exl9.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck9.setChecked(true);
                        idtext9.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    case 10:
                        exl10.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck10.setChecked(true);
                        idtext10.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    // For 11 the listener that fires here also highlights exl111 and exl12 and
                    // whitens idtext12, beyond the three calls in this case.
                    case 11:
                        exl11.setBackgroundColor(Color.parseColor("#1DAADD"));
                        secheck11.setChecked(true);
                        idtext11.setTextColor(Color.parseColor("#ffffff"));
                        break;

                    default:
                        break;
                }

            }

            return v;

        }
    }

    /**
     * Bound to one EditText. The feed is looked up from the field's tag on every change, so once a
     * recycled row is rebound, the same watcher writes into the new feed.
     */
    private class MyWatcher implements TextWatcher {
        private EditText edit;
        private ResearchQFeed f;

        public MyWatcher(EditText edit) {
            this.edit = edit;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("TAG", "onTextChanged: " + s);
            // A field without a tag is ignored, so no feed changes until getView has bound the
            // row.
            f = (ResearchQFeed)this.edit.getTag();
            if (f != null) {
                // The whole text is stored before the length check, so text over 200 still reaches
                // juanswer; the toast only warns, once per change while the text stays long.
                // length() counts UTF-16 chars, not encoded bytes.
                f.juanswer = s.toString();
                if(s.toString().length() > 200) {
                    toastshow("답은 200Byte이상 입력할수 없습니다.");
                }
            }




        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // Returns true when neither mobile data nor Wi-Fi is connected
    public boolean get_internet() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // When mobile network info exists, its state is checked, with Wi-Fi as the
            // alternative. A device that reports no mobile info falls through to the Wi-Fi-only
            // check.
            if ((connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null)&&(connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)) {
                // Either link being CONNECTED counts as online. Any other state, such as
                // CONNECTING, counts as offline and shows the all_message2 toast.
                if ((connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                        || (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                    return false;
                } else {
                    toastshow(getText(R.string.all_message2).toString());
                    return true;
                }
            } else if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                return false;
            } else {
                toastshow(getText(R.string.all_message2).toString());
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
    }

}
