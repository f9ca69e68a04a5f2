/*
 * Runs one survey from the local SQLite database "xid_menu" as a step-by-step screen, starting
 * from the survey number passed in the launching intent. ResearchView loads the survey texts and
 * the lowest-numbered question with its examples from q_list_r and exampleList_r, then shows the
 * opening description with agree/disagree buttons. Each next press goes through nbtnclick, which
 * checks the current answer, stores it in psresearchanswer and loads the question that the chosen
 * example points to; the previous button pops those rows to go back. After the last question a
 * closing screen offers submit, and ResearchSend turns psresearchanswer into JSON, encrypts it and
 * posts it. The handlers share static fields: m_orders holds the current question at index 0, and
 * FeedAdapter and MyWatcher write the user's choices into that object.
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
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reflux_Research_View extends Activity {
    /**
     * pbutton and nbutton labels double as screen state: the handlers compare their text to decide
     * whether a press agrees, declines, moves back, moves on or submits.
     */
    static Button backbutton,homebutton,pbutton,nbutton;
    static TextView maintext;
    /**
     * descriptline2 carries the opening or closing description and descriptline3 carries the
     * question list; in nbtnclick, whether descriptline3 is hidden decides between revealing the
     * question screen and checking an answer.
     */
    static LinearLayout descriptline1,descriptline2,descriptline3,topmainline22;
    /**
     * Encrypts the outgoing JSON and decrypts the server reply in ResearchSend through sencrypt
     * and sdecrypt.
     */
    kisa shinc;
    static ListView mylistview;
    static Button  sendbtn,memberbtn,searchbtn;
    /**
     * researchnum comes from the intent extras and filters every survey query; research_type is
     * read from the first question row in ResearchView and sent with the submission.
     */
    static String sugang_sub_name = "",sugang_sub_code="",sugang_semester="",sugang_year = "",sugang_class="",researchnum="",response_usernum="",research_type="";
    static TextView contenttext,gubuntext,contenttime,description1,description2;
    /**
     * Rebuilt every time a question is loaded, over the new m_ordersa list.
     */
    static FeedAdapter m_adapter;
    /**
     * Header of the question now shown; it is kept so it can be removed before the next question's
     * header is added, leaving at most one header on the list.
     */
    static View header;
    /**
     * The current question is always read as get(0); each load replaces this list with a new one
     * holding just that question.
     */
    static ArrayList<ResearchQFeed> m_orders;
    /**
     * Examples of the current question in numeric ex_num order, so list position p is example
     * number p+1 in the question's chkanswer string.
     */
    static ArrayList<ResearchAFeed> m_ordersa;
    static String[] juans;
    /**
     * start_description and end_description come from the memo and memo_end columns of
     * paperAllList and fill description2 on the opening and closing screens.
     */
    static String jetext="",start_description="",end_description="";
    /**
     * maxqcnt is the survey's question count, and nbtnclick treats the question whose number
     * equals it as the last one; senddchk is 1 while a submit started from nbtnclick is in flight,
     * and is reset to 0 when the request ends or is aborted offline.
     */
    static int maxqcnt,senddchk;
    /**
     * One Toast is kept, so a new message replaces the visible one instead of queueing behind it.
     */
    Toast t =null;

    /**
     * Creates the toast on first use and afterwards only swaps its text; it is shown centred,
     * moved 100 pixels down.
     */
    public  void toastshow(String messaegs){
        if(t==null){
            t=Toast.makeText(this,messaegs,Toast.LENGTH_SHORT);
        }else{
            t.setText(messaegs);
        }
        t.setGravity(Gravity.CENTER,0,100);
        t.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up once and kept in static fields, which the anonymous listeners and
        // the adapter read directly.
        setContentView(R.layout.reflux_research_view);

        backbutton=(Button)findViewById(R.id.backbutton);
        homebutton=(Button)findViewById(R.id.homebutton);
        pbutton=(Button)findViewById(R.id.pbutton);
        nbutton=(Button)findViewById(R.id.nbutton);
        descriptline1=(LinearLayout)findViewById(R.id.descriptline1);
        descriptline2=(LinearLayout)findViewById(R.id.descriptline2);
        descriptline3=(LinearLayout)findViewById(R.id.descriptline3);
        topmainline22=(LinearLayout)findViewById(R.id.topmainline22);
        mylistview = (ListView)findViewById(R.id.mlist);
        sendbtn= (Button)findViewById(R.id.sendbtn);
        maintext=(TextView)findViewById(R.id.maintext);
        contenttext=(TextView)findViewById(R.id.contenttext);
        contenttime=(TextView)findViewById(R.id.contenttime);
        gubuntext=(TextView)findViewById(R.id.gubuntext);
        description1=(TextView)findViewById(R.id.description1);
        description2=(TextView)findViewById(R.id.description2);
        maintext.setText("설문 상세");
        // Lets long opening or closing descriptions scroll inside description2.
        description2.setMovementMethod(ScrollingMovementMethod.getInstance());
        // description1 and its line stay hidden on every screen; only description2 is ever made
        // visible.
        description1.setVisibility(View.GONE);
        descriptline1.setVisibility(View.GONE);


        // The previous button has three roles. With the agree label set by ResearchView it accepts
        // the opening text; on the closing screen it returns to the last question; on a question
        // screen it loads the question answered before the current one.
        pbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing relabels the button as previous and calls nbtnclick; since
                // descriptline3 is still hidden and nbutton does not read submit, nbtnclick only
                // reveals the question screen.
                if(pbutton.getText().toString().equals("동의")){
                    pbutton.setText("이전");
                    nbtnclick();
                }else{
                    // On the closing screen the last question is still in m_orders with its
                    // answers, so the question screen is shown again without reloading and the
                    // submit label goes back to next.
                    if(descriptline3.getVisibility()==View.GONE){
                        descriptline1.setVisibility(View.GONE);
                        descriptline2.setVisibility(View.GONE);
                        descriptline3.setVisibility(View.VISIBLE);
                        topmainline22.setVisibility(View.VISIBLE);
                        pbutton.setVisibility(View.VISIBLE);
                        nbutton.setText("다음");
                    }else{
                        // Question numbers are compared as strings, so only a question stored as
                        // exactly "1" counts as the first.
                        if(m_orders.get(0).getquestionnum().equals("1")){
                            toastshow("첫번째 설문입니다.");
                        }else{
                            // The outgoing scale3 animation runs first; the previous question is
                            // loaded in onAnimationEnd, after it finishes.
                            Animation at = AnimationUtils.loadAnimation(Reflux_Research_View.this, R.drawable.scale3);
                            at.setFillAfter(true);
                            mylistview.startAnimation(at);
                            at.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Stays "0" when no earlier answer row remains, and the
                                    // q_list_r query below is then run with "0".
                                    String number = "";
                                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                    // Going back relies on psresearchanswer ordered by sun, which
                                    // is the order in which questions were left. The current
                                    // question's own row (stored when it was left for the closing
                                    // screen) is deleted first, so the last row belongs to the
                                    // question answered just before it. That row is deleted so the
                                    // answer is stored again when the user moves forward, and its
                                    // question number becomes the one to show.
                                    db.execSQL("delete from psresearchanswer where researchnum=? and questionnum=?", new Object[]{m_orders.get(0).getresearchnum(), m_orders.get(0).getquestionnum()});
                                    // Reads every row regardless of survey; ResearchView drops and
                                    // recreates the table, so it holds only rows written in this
                                    // session.
                                    Cursor c = db.rawQuery("select * from psresearchanswer order by sun", null);
                                    c.moveToLast();
                                    if(c.getCount()>0) {
                                        // Column 0 is the autoincrement key sun, so this removes
                                        // just the last row read.
                                        String query = "delete from psresearchanswer where sun="+c.getString(0);
                                        db.execSQL(query);

                                        // The cursor still holds the rows read before the delete,
                                        // so column 2 here is the questionnum of the row just
                                        // removed, which becomes the question to show.
                                        c.moveToLast();
                                        if(c.getCount()>0) {
                                            number = c.getString(2);
                                            String dgbun = c.getString(3);
                                            String danswer = c.getString(4);
                                            db.execSQL(query);
                                        }
                                        else{
                                            number="0";
                                        }
                                    }
                                    else{
                                        number="0";
                                    }
                                    c.close();
                                    // New lists are created for the question being loaded; the
                                    // adapter built below takes the new m_ordersa.
                                    m_orders = new ArrayList<ResearchQFeed>(1);
                                    if(m_orders != null){m_orders.clear();}
                                    m_ordersa = new ArrayList<ResearchAFeed>(1);
                                    if(m_ordersa != null){m_ordersa.clear();}

                                    // q_list_r columns by index: 1 mresearch_num, 3 question_num,
                                    // 4 question, 5 q_memo, 6 check_min, 7 check_max, 8
                                    // is_response, 9 etc_str, 10 spare.
                                    Cursor g = db.rawQuery("select * from q_list_r  where mresearch_num=? and question_num=?",new String[]{researchnum, number});
                                    g.moveToFirst();
                                    juans = new String[g.getCount()];
                                    if(g.getCount()>0){
                                        juans[0]="";
                                        // exampleList_r columns by index: 1 mresearch_num, 2
                                        // mquestion_num, 3 ex_num, 4 example, 6 question_num (the
                                        // next question), 8 gubun. Casting ex_num to INTEGER
                                        // orders "10" after "9" instead of after "1".
                                        Cursor ab = db.rawQuery("select * from exampleList_r where mresearch_num=? and mquestion_num=?  order by  CAST(ex_num as INTEGER) ",new String[]{researchnum, number});
                                        ab.moveToFirst();
                                        if(ab.getCount()>0){
                                            for(int c2=0;c2<ab.getCount();c2++){
                                                ResearchAFeed ormem = new ResearchAFeed(ab.getString(1),ab.getString(2),ab.getString(3),
                                                        ab.getString(4),ab.getString(6),ab.getString(8));
                                                m_ordersa.add(ormem);
                                                ab.moveToNext();
                                            }
                                        }
                                        ab.close();
                                        // The rebuilt question starts with empty chkanswer and
                                        // juanswer, so the answer given on the earlier visit is
                                        // not shown again; its row was deleted above and is
                                        // written again on the next forward step.
                                        ResearchQFeed orda = new ResearchQFeed(g.getString(1),g.getString(3),g.getString(4),g.getString(5),
                                                g.getString(6),g.getString(7),g.getString(8),g.getString(9),g.getString(10),m_ordersa);
                                        m_orders.add(orda);

                                        // Removes the old header first, so the list never shows
                                        // two question headers.
                                        if(mylistview.getHeaderViewsCount()!=0){
                                            mylistview.removeHeaderView(header);
                                        }
                                        header = getLayoutInflater().inflate(R.layout.reflux_research_view_header, null, false);

                                        LinearLayout descl=(LinearLayout)header.findViewById(R.id.desline);
                                        // An empty q_memo and the literal text "null" both hide
                                        // the description line.
                                        if(g.getString(5).equals("")||g.getString(5).equals("null")){
                                            descl.setVisibility(View.GONE);
                                        }else{
                                            descl.setVisibility(View.VISIBLE);
                                            TextView myremark = (TextView)header.findViewById(R.id.description);
                                            myremark.setText(g.getString(5));
                                        }
                                        TextView mytitle = (TextView)header.findViewById(R.id.question);
                                        String txtcnt="";
                                        // is_response "1" labels the question as required (필수),
                                        // any other value as optional (선택).
                                        if(g.getString(8).equals("1")){
                                            txtcnt="필수";
                                        }else{
                                            txtcnt="선택";
                                        }
                                        // A check_max above 1 adds the min-max range, e.g.
                                        // question 3 with min 1 and max 3 shows "3. text (필수,1-3
                                        // 복수선택가능)". parseInt throws if check_max is not a number.
                                        if(Integer.parseInt(g.getString(7))>1){
                                            mytitle.setText(g.getString(3)+". "+g.getString(4)+" ("+txtcnt+","+g.getString(6)+"-"+g.getString(7)+" 복수선택가능)");
                                        }else{
                                            mytitle.setText(g.getString(3)+". "+g.getString(4)+" ("+txtcnt+")");
                                        }
                                        mylistview.addHeaderView(header);
                                    }
                                    g.close();
                                    db.close();
                                    // Binds a new adapter over the freshly loaded examples, then
                                    // plays the incoming scale4 animation.
                                    m_adapter = new FeedAdapter(getApplicationContext(), R.layout.reflux_research_view_feed, m_ordersa);
                                    mylistview.setDividerHeight(1);
                                    mylistview.setAdapter(m_adapter);
                                    m_adapter.notifyDataSetChanged();
                                    Animation a = AnimationUtils.loadAnimation(Reflux_Research_View.this, R.drawable.scale4);
                                    a.setFillAfter(true);
                                    mylistview.startAnimation(a);
                                    // Restores the next label, since the button may have read
                                    // submit before.
                                    nbutton.setText("다음");
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }
                }
            }
        });

        // With the disagree label from the opening screen the activity closes; otherwise the press
        // goes to nbtnclick.
        nbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(nbutton.getText().toString().equals("미동의")){
                    finish();
                }else{
                    nbtnclick();
                }
            }
        });

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // sendbtn is hidden a few lines below, so submitting normally goes through nbutton and
        // nbtnclick.
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(m_orders==null){
                    return;
                }
                for(int i=0;i<m_orders.size();i++){
                    ResearchQFeed mn = m_orders.get(i);
                }
                // Disabled here and enabled again by ResearchSend when it aborts offline or when
                // the server replies.
                sendbtn.setEnabled(false);
                ResearchSend();
            }
        });

        sendbtn.setVisibility(View.GONE);
        shinc = new kisa();
        // Without extras nothing is loaded, and the static m_orders keeps whatever an earlier
        // instance left in it.
        final Bundle extras = getIntent().getExtras();
        if(extras != null){
            researchnum = extras.getString("researchnum");
            maintext.setText("설문 상세");
            // The navigation buttons stay hidden until ResearchView has found at least one
            // question and shows them.
            topmainline22.setVisibility(View.GONE);
            pbutton.setVisibility(View.GONE);
            nbutton.setVisibility(View.GONE);
            ResearchView(researchnum);
        }
    }

    /**
     * Handles next and submit. While the question list is hidden and the label is not submit, it
     * only reveals the question screen. Otherwise it checks the current answer, then either stores
     * it and moves to the next question, stores it and shows the closing screen, or sends the
     * survey.
     */
    public void nbtnclick(){
        // The answer checks run when the question list is visible, or when the closing screen's
        // submit label is set.
        if(!(descriptline3.getVisibility()==View.GONE) || nbutton.getText().toString().equals("제출")){
            ResearchQFeed ol = m_orders.get(0);
            // A required question with nothing selected returns without any message.
            if(ol.getis_response().equals("1") && ol.getchkanswer().equals("")){
                return;
            }
            // Multi-select check: split drops trailing empty strings, so "1,3," gives ["1","3"], a
            // count of 2, which passes for min 1 and max 3. An empty chkanswer splits to [""], a
            // count of 1.
            if(Integer.parseInt(ol.getcheck_max())>1){
                String[] aryl = ol.getchkanswer().split(",");
                int ckcnt=aryl.length;
                if(Integer.parseInt(ol.getcheck_min())<=ckcnt && Integer.parseInt(ol.getcheck_max())>=ckcnt){

                }else{
                    toastshow("" + ol.getcheck_min()+"개 에서  " + ol.getcheck_max()+"개 사이를 선택해야합니다.");
                    return;
                }
                // For each selected example whose gubun is "0" (the kind FeedAdapter gives a text
                // box), an empty text adds to ers and an all-digit text adds to ers1; either one
                // blocks the move with a message.
                SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                int ers=0;
                int ers1=0;
                for(int i=0;i<aryl.length;i++){
                    Cursor ags = db.rawQuery("select gubun from exampleList_r where mresearch_num=? and  mquestion_num=? and ex_num=?",new String[]{researchnum, ol.getquestionnum(), aryl[i]});
                    ags.moveToFirst();
                    if(ags.getCount()>0&&ags.getString(0).equals("0")){
                        if(ol.getjuanswer().equals("")){
                            ers=ers+1;
                        }else{
                            // The anchored pattern matches "123" but not "12a" or "1 2".
                            if( Pattern.matches( "^[0-9]+$", ol.getjuanswer() ) ) {
                                ers1=ers1+1;
                            }
                        }
                    }
                    ags.close();
                }
                db.close();
                if(ers>0){
                    toastshow("답변을 입력해 주세요");
                    return;
                }
                if(ers1>0){
                    toastshow("숫자만으로 이루어진 답은 입력할수 없습니다.");
                    return;
                }
            }
            // ol2 is the example that decides the next question: the first example when an
            // optional question has nothing selected, otherwise the first number in chkanswer,
            // which is the first one clicked.
            ResearchAFeed ol2;
            if(ol.getis_response().equals("0") && ol.getchkanswer().equals("")){
                ol2 = ol.getanswer().get(0);
            }else{
                String[] aryl = ol.getchkanswer().split(",");
                // chkanswer holds 1-based example numbers, so "2" selects list index 1.
                ol2 = ol.getanswer().get(Integer.parseInt(aryl[0])-1);
                // A required question whose chosen example needs text but has none stays put
                // without a message.
                if(ol2.getgubun().equals("0") && ol.getjuanswer().equals("")&&ol.getis_response().equals("1")){
                    return;
                }
            }
            // Moves forward while the chosen example's next_q is not "0" and the current question
            // number differs from maxqcnt. For example, with 5 questions, question 5 always leads
            // to the closing screen, whatever its next_q says.
            if((!ol2.getnext_q().equals("0") && maxqcnt!=Integer.parseInt(ol.getquestionnum())) || nbutton.getText().equals("제출")){
                if(!nbutton.getText().equals("제출")){
                    // Delete-then-insert keeps one row per question, and the new row gets the
                    // highest sun, so the previous button pops questions in the order they were
                    // left. oanswernum stores the chosen example's gubun.
                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    String query = "delete from psresearchanswer where researchnum=? and questionnum=?";
                    db.execSQL(query, new Object[]{ol.getresearchnum(), ol.getquestionnum()});
                    query = "insert into psresearchanswer(researchnum,questionnum,answernum,answer,oanswernum) values(?,?,?,?,?)";
                    db.execSQL(query, new Object[]{ol.getresearchnum(), ol.getquestionnum(), ol.getchkanswer(), ol.getjuanswer(), ol2.getgubun()});
                    db.close();

                    // The next question is loaded in onAnimationEnd, after the outgoing scale
                    // animation finishes.
                    Animation at = AnimationUtils.loadAnimation(Reflux_Research_View.this, R.drawable.scale);
                    at.setFillAfter(true);
                    mylistview.startAnimation(at);
                    at.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Works out the deciding example again the same way, since this code
                            // runs later inside the listener.
                            ResearchQFeed ol = m_orders.get(0);
                            ResearchAFeed ol2;
                            if(ol.getis_response().equals("0") && ol.getchkanswer().equals("")){
                                ol2 = ol.getanswer().get(0);
                            }else{
                                String[] aryl = ol.getchkanswer().split(",");
                                ol2 = ol.getanswer().get(Integer.parseInt(aryl[0])-1);
                            }
                            // next_q comes from the example's question_num column; when it is null
                            // or the text "null", the next question number is used, e.g. question
                            // 4 leads to "5".
                            String number = ol2.getnext_q();
                            android.util.Log.e("Next", number);
                            if(ol2.getnext_q()==null||ol2.getnext_q().equals("null")) {
                                number = Integer.toString(Integer.parseInt(ol.getquestionnum()) + 1);
                            }
                            SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            String qnum;
                            m_orders = new ArrayList<ResearchQFeed>(1);
                            if(m_orders != null){m_orders.clear();}
                            m_ordersa = new ArrayList<ResearchAFeed>(1);
                            if(m_ordersa != null){m_ordersa.clear();}
                            // If no row matches the number, the lists stay empty and no header is
                            // added, so the list shows nothing.
                            Cursor g = db.rawQuery("select * from q_list_r  where mresearch_num=? and question_num=?",new String[]{researchnum, number});
                            g.moveToFirst();
                            juans = new String[g.getCount()];
                            if(g.getCount()>0){
                                juans[0]="";
                                qnum = g.getString(3);
                                Cursor ab = db.rawQuery("select * from exampleList_r where mresearch_num=? and mquestion_num=?  order by  CAST(ex_num as INTEGER) ",new String[]{researchnum, qnum});
                                ab.moveToFirst();
                                if(ab.getCount()>0){
                                    for(int c2=0;c2<ab.getCount();c2++){
                                        ResearchAFeed ormem = new ResearchAFeed(ab.getString(1),ab.getString(2),ab.getString(3),
                                                ab.getString(4),ab.getString(6),ab.getString(8));
                                        m_ordersa.add(ormem);
                                        ab.moveToNext();
                                    }
                                }
                                ab.close();
                                ResearchQFeed orda = new ResearchQFeed(g.getString(1),g.getString(3),g.getString(4),g.getString(5),
                                        g.getString(6),g.getString(7),g.getString(8),g.getString(9),g.getString(10),m_ordersa);
                                m_orders.add(orda);
                                if(mylistview.getHeaderViewsCount()!=0){
                                    mylistview.removeHeaderView(header);
                                }
                                header = getLayoutInflater().inflate(R.layout.reflux_research_view_header, null, false);
                                LinearLayout descl=(LinearLayout)header.findViewById(R.id.desline);
                                if(g.getString(5).equals("")||g.getString(5).equals("null")){
                                    descl.setVisibility(View.GONE);
                                }else{
                                    descl.setVisibility(View.VISIBLE);
                                    TextView myremark = (TextView)header.findViewById(R.id.description);
                                    myremark.setText(g.getString(5));
                                }
                                TextView mytitle = (TextView)header.findViewById(R.id.question);
                                String txtcnt="";
                                if(g.getString(8).equals("1")){
                                    txtcnt="필수";
                                }else{
                                    txtcnt="선택";
                                }
                                if(Integer.parseInt(g.getString(7))>1){
                                    mytitle.setText(g.getString(3)+". "+g.getString(4)+" ("+txtcnt+","+g.getString(6)+"-"+g.getString(7)+" 복수선택가능)");
                                }else{
                                    mytitle.setText(g.getString(3)+". "+g.getString(4)+" ("+txtcnt+")");
                                }
                                mylistview.addHeaderView(header);
                            }
                            g.close();
                            db.close();
                            m_adapter = new FeedAdapter(getApplicationContext(), R.layout.reflux_research_view_feed, m_ordersa);
                            mylistview.setDividerHeight(1);
                            mylistview.setAdapter(m_adapter);
                            m_adapter.notifyDataSetChanged();
                            Animation a = AnimationUtils.loadAnimation(Reflux_Research_View.this, R.drawable.scale2);
                            a.setFillAfter(true);
                            mylistview.startAnimation(a);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }else{
                    // senddchk stops repeated submit taps from sending twice while a request is in
                    // flight; ResearchSend and its callbacks set it back to 0.
                    if(senddchk!=1){
                        senddchk=1;
                        ResearchSend();
                    }
                }
            }else{
                // Closing screen: shows the survey's closing text, hides the question list and
                // turns next into submit. The current answer is stored as on a forward step, so
                // the submission includes it, and the previous button can still return to the
                // question.
                description1.setText(jetext);
                description2.setText(end_description);
                descriptline3.setVisibility(View.GONE);
                descriptline2.setVisibility(View.VISIBLE);
                nbutton.setText("제출");
                SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                String query = "delete from psresearchanswer where researchnum=? and questionnum=?";
                db.execSQL(query, new Object[]{ol.getresearchnum(), ol.getquestionnum()});
                query = "insert into psresearchanswer(researchnum,questionnum,answernum,answer,oanswernum) values(?,?,?,?,?)";
                db.execSQL(query, new Object[]{ol.getresearchnum(), ol.getquestionnum(), ol.getchkanswer(), ol.getjuanswer(), ol2.getgubun()});
                db.close();
            }
        }else{
            // Reached after agreeing, or on next while the question list is hidden: shows the
            // question screen with the next label.
            descriptline1.setVisibility(View.GONE);
            descriptline2.setVisibility(View.GONE);
            topmainline22.setVisibility(View.VISIBLE);
            descriptline3.setVisibility(View.VISIBLE);
            pbutton.setVisibility(View.VISIBLE);
            nbutton.setText("다음");
        }
    }

    @Override
    public void onResume() {  //다시 시작시
        super.onResume();

    }

    /**
     * Builds {sugang_student_id, research_num, research_type, responseList} from psresearchanswer,
     * encrypts it with shinc and posts it as en_key to the psurl2 string resource plus the
     * endpoint name. A reply whose decrypted base.xmsg is "Ok" marks the survey submitted and
     * closes the screen.
     */
    public void ResearchSend(){
        // get_internet returns true when no connection is found; the send is then dropped and the
        // button and guard are reset so the user can try again.
        boolean netcheck = get_internet();
        if(netcheck){
            sendbtn.setEnabled(true);
            senddchk=0;
            return;
        }
        String pu="en_m_research_response";
        String pu2=getResources().getString(R.string.psurl2)+pu;
        JSONObject m_msg_json = new JSONObject();
        try {
            m_msg_json.put("sugang_student_id", Xidstory_main.xidid);
            m_msg_json.put("research_num", researchnum);
            m_msg_json.put("research_type", research_type);
            ResearchQFeed ol = m_orders.get(0);
            SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            JSONArray m_json_list = new JSONArray();
            JSONObject m_msg_list = null;
            // Creates the table if it is missing, so the query below does not fail when
            // ResearchView has not run in this process.
            db.execSQL("CREATE TABLE if not exists psresearchanswer(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,oanswernum TEXT)");
            // Walks every question of the survey in numeric order; questions with no stored answer
            // add nothing to responseList.
            Cursor ab = db.rawQuery("select question_num,check_max from q_list_r where mresearch_num=? order by  CAST(question_num as INTEGER)",new String[]{researchnum});
            ab.moveToFirst();
            for(int i=0;i<ab.getCount();i++){
                JSONArray arry = new JSONArray();
                // Rows with an empty answernum are excluded, so optional questions left blank are
                // not sent. Because of delete-then-insert, at most one row matches a question.
                Cursor cs = db.rawQuery("select * from psresearchanswer where questionnum=? and answernum <> ''  order by sun",new String[]{ab.getString(0)});
                cs.moveToFirst();
                // -1: no answer, 0: single example, 1: several examples, 2: free text given among several
                int findchk=-1;
                if(cs.getCount()>0){
                    // Column 3 is answernum, e.g. "2,4" gives two selected example numbers.
                    String[] dochk = cs.getString(3).split(",");
                    int chkcontl = dochk.length;
                    if(chkcontl>0){
                        boolean manyexamples=false;
                        // More than one example sets is_num to 1 and exactly one sets it to 0.
                        // With no example rows it stays -1, and the answered question is left out.
                        Cursor gs = db.rawQuery("select gubun from exampleList_r where mresearch_num=? and  mquestion_num=?",new String[]{researchnum, ab.getString(0)});
                        gs.moveToFirst();
                        if(gs.getCount()>0){
                            if(gs.getCount()!=1){
                                findchk=1;
                                manyexamples=true;
                            }else{
                                findchk=0;
                            }
                        }
                        gs.close();
                        int cntcd=0;
                        // A selected example with gubun "1" sends its number; any other gubun
                        // sends the URL-encoded free text in its place. Example: answer "2,4"
                        // where 4 has a text box holding "기타" gives responseOne ["2",
                        // "%EA%B8%B0%ED%83%80"] and is_num 2.
                        for(int i2=0;i2<chkcontl;i2++){
                            Cursor ags = db.rawQuery("select gubun from exampleList_r where mresearch_num=? and  mquestion_num=? and ex_num=?",new String[]{researchnum, ab.getString(0), dochk[i2]});
                            ags.moveToFirst();
                            if(ags.getCount()>0){
                                if(ags.getString(0).equals("1")){
                                    arry.put(dochk[i2]);
                                }else{
                                    if(manyexamples){
                                        cntcd=cntcd+1;
                                    }
                                    try {
                                        // URLEncoder with UTF-8 turns spaces into "+" and
                                        // non-ASCII characters into %XX bytes.
                                        arry.put(URLEncoder.encode(cs.getString(4),"UTF-8"));
                                    } catch (UnsupportedEncodingException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                            ags.close();
                            if(cntcd>0){
                                findchk=2;
                            }
                        }
                    }
                }
                cs.close();
                // Only questions that reached a known answer shape are added to responseList.
                if(findchk!=-1){
                    m_msg_list = new JSONObject();
                    m_msg_list.put("question_num", ab.getString(0));
                    m_msg_list.put("is_num", Integer.toString(findchk));
                    m_msg_list.put("responseOne", arry);
                    m_json_list.put(m_msg_list);
                }
                ab.moveToNext();
            }

            ab.close();
            db.close();

            m_msg_json.put("responseList", m_json_list);
            android.util.Log.e("보내값", m_msg_json.toString());
        }catch (JSONException e) {
            android.util.Log.e("error12",e.getMessage());
        }
        String encntdata = "";
        try {
            encntdata=shinc.sencrypt(m_msg_json.toString());
        } catch (UnsupportedEncodingException e) {
            android.util.Log.e("error13", e.getMessage());
        }
        RequestParams params = new RequestParams();
        params.put("en_key", encntdata);
        // The client uses the cookie store and user agent kept on Xidstory_main, so the request
        // shares that session; the timeout is 25 seconds.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.pscookiestore);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(pu2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] response) {
                // The guard and button are reset first, so after any reply the user can submit
                // again.
                senddchk=0;
                sendbtn.setEnabled(true);
                String contentf;
                if (response != null) {
                    try {
                        contentf = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("error13",e.getMessage());
                        contentf = "";
                    }
                } else {
                    contentf = "";
                }
                // An empty or undecryptable body shows the generic message; parsing it then throws
                // JSONException, which is only logged.
                if (contentf.equals("")) {
                    toastshow(""+getText(R.string.all_message1).toString());
                }

                Log.e("결과",contentf);
                try {
                    JSONObject json = new JSONObject(contentf);
                    JSONObject health_msg = json.getJSONObject("base");
                    // Only "Ok" counts as success: the survey's paperAllList row gets status '3'
                    // and the screen closes. Any other xmsg leaves the screen open without a
                    // message.
                    if(health_msg.getString("xmsg").toString().equals("Ok")){
                        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        String query = "update paperAllList set status='3' where research_num=?;";
                        db.execSQL(query, new Object[]{researchnum});
                        db.close();
                        toastshow("제출되었습니다.");
                        finish();
                    }

                } catch (JSONException e1) {
                    Log.e("shin",e1.getMessage());
                }
            }
            @Override
            public void	onFailure(int arg0, Header[] headers, byte[] errorResponse, Throwable e) {
                // Shows the generic message and clears the guard so the user can submit again.
                toastshow(""+getText(R.string.all_message1).toString());
                senddchk=0;
            }
            @Override
            public void onFinish() {
                Log.e("shin", "FINISH");
            }
        });
    }

    /**
     * Loads one survey from scratch: resets the submit guard, makes sure the tables exist, empties
     * the saved answers, fills the title and writer labels and the description texts from
     * paperAllList, loads the first question with its examples, and shows the opening screen.
     */
    public void ResearchView(String reseanum){
        senddchk=0;
        String qnum;
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        db.execSQL("create table if not exists paperAllList(sun INTEGER PRIMARY KEY AUTOINCREMENT,research_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,subject TEXT,memo TEXT,memo_end TEXT,kind1 TEXT,kind2 TEXT,status TEXT,policy_num TEXT,anonymity TEXT,write_day TEXT,modi_day TEXT,count_all TEXT,count_response TEXT,start_date TEXT,end_date TEXT,etc TEXT,paperList_Table TEXT,policy_Info TEXT);");
        db.execSQL("create table if not exists q_list_r(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,research_type TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,etc_str TEXT,spare TEXT);");
        db.execSQL("create table if not exists exampleList_r(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT,gubun TEXT);");
        // Dropping and recreating clears every stored answer, which the back navigation and
        // ResearchSend depend on, since they read psresearchanswer without a survey filter.
        db.execSQL("drop table if exists psresearchanswer");
        db.execSQL("CREATE TABLE if not exists psresearchanswer(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,oanswernum TEXT)");
        Cursor c = db.rawQuery("select subject,sugang_student_name,memo,memo_end from paperAllList where research_num=?",new String[]{reseanum});
        c.moveToFirst();
        // With no paperAllList row the labels keep their layout text and the description fields
        // keep values from any earlier survey.
        if(c.getCount()!=0){
            contenttext.setText("제목:"+c.getString(0));
            contenttime.setText("작성자:"+c.getString(1));
            start_description=c.getString(2);
            end_description=c.getString(3);
        }
        c.close();
        m_orders = new ArrayList<ResearchQFeed>(1);
        m_orders.clear();
        m_ordersa = new ArrayList<ResearchAFeed>(1);
        m_ordersa.clear();
        // Only the first row, the lowest numeric question_num, is shown; the row count becomes
        // maxqcnt. With no rows nothing is shown and only the back button works.
        Cursor g = db.rawQuery("select * from q_list_r where mresearch_num=? order by CAST(question_num as INTEGER) ",new String[]{reseanum});
        g.moveToFirst();
        juans = new String[g.getCount()];
        if(g.getCount()>0){
            research_type=g.getString(2);
            // nbtnclick treats question number maxqcnt as the last, so numbers are expected to run
            // 1 to n; e.g. 7 questions make "7" the last.
            maxqcnt= g.getCount();
            juans[0]="";
            qnum = g.getString(3);
            Cursor ab = db.rawQuery("select * from exampleList_r where mresearch_num=? and mquestion_num=? order by  CAST(ex_num as INTEGER) ",new String[]{reseanum, qnum});
            ab.moveToFirst();
            if(ab.getCount()>0){
                for(int c2=0;c2<ab.getCount();c2++){
                    ResearchAFeed ormem = new ResearchAFeed(ab.getString(1),ab.getString(2),ab.getString(3),
                            ab.getString(4),ab.getString(6),ab.getString(8));
                    m_ordersa.add(ormem);
                    // Logs column 7, is_stop, for each example.
                    Log.e("cnt", ab.getString(7));
                    ab.moveToNext();
                }
            }
            ab.close();
            ResearchQFeed orda = new ResearchQFeed(g.getString(1),g.getString(3),g.getString(4),g.getString(5),
                    g.getString(6),g.getString(7),g.getString(8),g.getString(9),g.getString(10),m_ordersa);
            m_orders.add(orda);
            if(mylistview.getHeaderViewsCount()!=0){
                mylistview.removeHeaderView(header);
            }
            header = getLayoutInflater().inflate(R.layout.reflux_research_view_header, null, false);
            LinearLayout descl=(LinearLayout)header.findViewById(R.id.desline);
            if(g.getString(5).equals("")||g.getString(5).equals("null")){
                descl.setVisibility(View.GONE);
            }else{
                descl.setVisibility(View.VISIBLE);
                TextView myremark = (TextView)header.findViewById(R.id.description);
                myremark.setText(g.getString(5));
            }
            TextView mytitle = (TextView)header.findViewById(R.id.question);
            String txtcnt="";
            if(g.getString(8).equals("1")){
                txtcnt="필수";
            }else{
                txtcnt="선택";
            }
            if(Integer.parseInt(g.getString(7))>1){
                mytitle.setText(g.getString(3)+". "+g.getString(4)+" ("+txtcnt+","+g.getString(6)+"-"+g.getString(7)+" 복수선택가능)");
            }else{
                mytitle.setText(g.getString(3)+". "+g.getString(4)+" ("+txtcnt+")");
            }
            mylistview.addHeaderView(header);
            // Opening screen: the start description is shown, the question list is hidden, and the
            // two buttons read agree and disagree until the user answers.
            description1.setText(jetext);
            description2.setText(start_description);
            descriptline3.setVisibility(View.GONE);
            descriptline2.setVisibility(View.VISIBLE);
            topmainline22.setVisibility(View.VISIBLE);
            pbutton.setVisibility(View.VISIBLE);
            pbutton.setText("동의");
            nbutton.setVisibility(View.VISIBLE);
            nbutton.setText("미동의");
        }
        g.close();
        db.close();
        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.reflux_research_view_feed, m_ordersa);
        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when no connection is found, after showing the offline message, and false when
     * mobile or Wi-Fi is connected. If the device reports no mobile network info, only Wi-Fi is
     * checked.
     */
    public boolean get_internet() {
        try{
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null){
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                } else {
                    toastshow(""+getText(R.string.all_message2).toString());
                    return true;
                }
            }else{
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                }else{
                    toastshow(""+getText(R.string.all_message2).toString());
                    return true;
                }
            }
        }catch (Exception e){
            // Any exception while checking counts as connected, so ResearchSend goes ahead with
            // the request.
            return false;
        }

    }

    /**
     * One example of a question as read from exampleList_r: answer holds the example text, next_q
     * the question to jump to, and gubun is "0" for an example that takes free text and "1" for a
     * plain choice, as FeedAdapter and ResearchSend use it.
     */
    class ResearchAFeed
    {
        private String researchnum;
        private String questionnum;
        private String answernum;
        private String answer;
        private String next_q;
        private String gubun;
        public ResearchAFeed(String researchnum, String questionnum, String answernum, String answer, String next_q,String gubun)
        {
            this.researchnum=researchnum;
            this.questionnum=questionnum;
            this.answernum=answernum;
            this.answer=answer;
            this.next_q=next_q;
            this.gubun=gubun;
        }
        public String getresearchnum(){return researchnum; }
        public String getquestionnum() { return questionnum; }
        public String getanswernum() { return answernum; }
        public String getaanswer() { return answer; }
        public String getnext_q() { return next_q; }
        public String getgubun() { return gubun; }
        public void setresearchnum(String researchnum){this.researchnum=researchnum; }
        public void setquestionnum(String questionnum){this.questionnum=questionnum;}
        public void setanswernum(String answernum) { this.answernum=answernum; }
        public void setaanswer(String answer) { this.answer=answer; }
        public void setnext_q(String next_q) { this.next_q=next_q; }
        public void setgubun(String gubun) { this.gubun=gubun; }
    }


    /**
     * One question row plus the user's current answer: chkanswer holds comma-separated 1-based
     * example numbers in the order clicked, and juanswer holds one free text shared by all
     * examples of the question. Both start empty on every load.
     */
    class ResearchQFeed
    {
        private String researchnum;
        private String questionnum;
        private String question;
        private String description;
        private String check_min;
        private String check_max;
        private String is_response;
        private String etc_str;
        private String spare;
        /**
         * The same ArrayList as m_ordersa at load time, so the adapter and the question see the
         * same examples.
         */
        private ArrayList<ResearchAFeed> answer;
        private String chkanswer;
        private String juanswer;

        public ResearchQFeed(String researchnum, String questionnum, String question, String description, String check_min,
                             String check_max,String is_response,String etc_str,String spare,ArrayList<ResearchAFeed> answer)
        {
            this.researchnum=researchnum;
            this.questionnum=questionnum;
            this.question=question;
            this.description=description;
            this.check_min=check_min;
            this.check_max=check_max;
            this.is_response=is_response;
            this.etc_str=etc_str;
            this.spare=spare;
            this.answer=answer;
            this.chkanswer="";
            this.juanswer="";
        }

        public String getresearchnum(){return researchnum; }
        public String getquestionnum() { return questionnum; }
        public String getquestion() { return question; }
        public String getdescription() { return description; }
        public String getcheck_min() { return check_min; }
        public String getcheck_max() { return check_max; }
        public String getis_response() { return is_response; }
        public String getetc_str() { return etc_str; }
        public String getspare() { return spare; }
        public ArrayList<ResearchAFeed> getanswer() { return answer; }
        public String getchkanswer() { return chkanswer; }
        public String getjuanswer() { return juanswer; }
        public void setresearchnum(String researchnum){this.researchnum=researchnum; }
        public void setquestionnum(String questionnum){this.questionnum=questionnum;}
        public void setquestion(String question) { this.question=question; }
        public void setdescription(String description) { this.description=description; }
        public void setcheck_min(String check_min) { this.check_min=check_min; }
        public void setcheck_max(String check_max) { this.check_max=check_max; }
        public void setis_response(String is_response) { this.is_response=is_response; }
        public void setetc_str(String etc_str) { this.etc_str=etc_str; }
        public void setspare(String spare) { this.spare=spare; }
        public void setnanswer(ArrayList<ResearchAFeed> answers) { this.answer= answers; }
        public void setchkanswer(String chkanswer) { this.chkanswer=chkanswer; }
        public void setjuanswer(String juanswer) { this.juanswer=juanswer; }
    }

    /**
     * One row per example of the current question; the selection and text are read from and
     * written to m_orders.get(0), not to the row's item, so every row shares one chkanswer and one
     * juanswer.
     */
    private class FeedAdapter extends ArrayAdapter<ResearchAFeed> {
        private ArrayList<ResearchAFeed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchAFeed> items){
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent){
            // Recycled row views are reused; only new rows are inflated.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.reflux_research_view_feed, null);
            }
            final ResearchAFeed o = items.get(position);
            if (o != null) {
                LinearLayout exl1 = (LinearLayout) v.findViewById(R.id.exl1);
                LinearLayout exl111 = (LinearLayout) v.findViewById(R.id.exl111);
                final CheckBox chk1 = (CheckBox) v.findViewById(R.id.secheck1);
                TextView idtext1 = (TextView) v.findViewById(R.id.idtext1);
                EditText exe11 = (EditText)v.findViewById(R.id.exe11);
                // The row's previous watcher is removed and the new one attached after setText,
                // so restoring the saved text does not fire onTextChanged.
                Object oldWatcher = exe11.getTag();
                if(oldWatcher instanceof MyWatcher){
                    exe11.removeTextChangedListener((MyWatcher)oldWatcher);
                }
                // Each row's text box is filled with the same juanswer of the current question.
                ResearchQFeed ol = m_orders.get(0);
                exe11.setText(ol.getjuanswer());
                MyWatcher newWatcher = new MyWatcher(exe11);
                exe11.setTag(newWatcher);
                exe11.addTextChangedListener(newWatcher);
                // A row is highlighted when its position equals a selected number minus one, e.g.
                // chkanswer "2,3" highlights positions 1 and 2.
                String[] aryl = ol.getchkanswer().split(",");
                int ckcnt=aryl.length;
                if(ckcnt>0&&!ol.getchkanswer().equals("")){
                    boolean detof = false;
                    for(int i=0;i<aryl.length;i++){
                        int stnm=0;
                        // An empty piece counts as 0, giving index -1, which never matches a
                        // position.
                        if(!aryl[i].equals("")){stnm=Integer.parseInt(aryl[i]);};
                        int exnums = stnm-1;
                        if(exnums==position){detof=true;}
                    }if(detof){
                        if(!chk1.isChecked()){
                            chk1.setChecked(true);
                        }
                        exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
                        exl111.setBackgroundColor(Color.parseColor("#1DAADD"));
                        idtext1.setTextColor(Color.parseColor("#ffffff"));
                        exe11.setEnabled(true);
                    }else{
                        chk1.setChecked(false);
                        exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                        exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                        idtext1.setTextColor(Color.parseColor("#000000"));
                        // A question with a single example keeps its text box enabled even when
                        // unchecked, since MyWatcher selects that example once text is typed.
                        if(ol.getanswer().size()==1){
                            exe11.setEnabled(true);
                        }else{
                            exe11.setEnabled(false);
                        }
                    }
                }else{
                    chk1.setChecked(false);
                    exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                    exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                    idtext1.setTextColor(Color.parseColor("#000000"));
                    if(ol.getanswer().size()==1){
                        exe11.setEnabled(true);
                    }else{
                        exe11.setEnabled(false);
                    }
                }
                // Only free-text examples (gubun "0") show the text box; exl111 is hidden when the
                // question has just one example.
                if(o.getgubun().equals("0")) {
                    if (ol.getanswer().size() == 1) {
                        exl111.setVisibility(View.GONE);
                    } else {
                        exl111.setVisibility(View.VISIBLE);
                    }
                    exe11.setVisibility(View.VISIBLE);
                }else{
                    exe11.setVisibility(View.GONE);
                }
                idtext1.setText(o.getaanswer());
                // A new listener replaces the one left on a recycled checkbox, so clicks always
                // act on this row's position.
                chk1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResearchQFeed ol = m_orders.get(0);
                        if(chk1.isChecked()){
                            // check_max "0" or "1" means single choice: the selection becomes just
                            // this example's number, and the refresh below unchecks the row that
                            // was selected before.
                            if(ol.getcheck_max().equals("0") || ol.getcheck_max().equals("1")){
                                ol.setchkanswer(Integer.toString((position+1)));
                            }else{
                                // Multi choice appends this example's number to the existing list,
                                // e.g. "1,3" and a tap on position 1 give "1,3,2"; the min and max
                                // counts are checked later in nbtnclick.
                                String[] aryl = ol.getchkanswer().split(",");
                                int ckcnt=aryl.length;
                                String numch="";
                                if(ckcnt>0&&!ol.getchkanswer().equals("")){
                                    for(int i=0;i<aryl.length;i++){
                                        int stnm=0;
                                        if(!aryl[i].equals("")){stnm=Integer.parseInt(aryl[i]);};
                                        int exnums = stnm-1;
                                        if(numch.equals("")){numch=aryl[i];}else{numch=numch+","+aryl[i];}
                                    }
                                }
                                if(numch.equals("")){
                                    ol.setchkanswer(Integer.toString((position+1)));
                                }else{
                                    ol.setchkanswer(numch+","+Integer.toString((position+1)));
                                }
                                Log.e("chkan",ol.getchkanswer());
                            }
                        }else{
                            if(ol.getcheck_max().equals("0") || ol.getcheck_max().equals("1")){
                                ol.setchkanswer("");
                            }else{
                                // Keeps every number except this row's, each followed by a comma,
                                // e.g. unticking position 2 in "1,3,2" gives "1,2,"; the trailing
                                // comma is dropped by split when read.
                                String[] aryl = ol.getchkanswer().split(",");
                                int ckcnt=aryl.length;
                                String numch="";
                                if(ckcnt>0&&!ol.getchkanswer().equals("")){
                                    for(int i=0;i<aryl.length;i++){
                                        int stnm=0;
                                        if(!aryl[i].equals("")){stnm=Integer.parseInt(aryl[i]);};
                                        int exnums = stnm-1;
                                        if(!(exnums == position) && !aryl[i].equals("")){
                                            if(numch.equals("")){numch=aryl[i]+",";}else{numch=numch+aryl[i]+",";}
                                        }
                                    }
                                }
                                ol.setchkanswer(numch);
                            }
                        }
                        // Rebinds every row so the highlighting and the text box enabling match
                        // the new selection.
                        m_adapter.notifyDataSetChanged();
                    }
                });
            }
            return v;
        }
    }

    /**
     * Copies every text change into the current question's juanswer; for a question with a single
     * example, typing text also selects example 1 and clearing it removes the selection.
     */
    private class MyWatcher implements TextWatcher {
        private EditText edit;
        private ResearchQFeed item;
        public MyWatcher(EditText edt) {
            edit = edt;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence contenteda, int start, int before, int count) {
            ResearchQFeed ol = m_orders.get(0);
            ol.setjuanswer(contenteda.toString());
            if(contenteda.toString().length()>0){
                if(ol.answer.size()==1){
                    ol.setchkanswer("1");
                }
            }else{
                if(ol.answer.size()==1){
                    ol.setchkanswer("");
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
