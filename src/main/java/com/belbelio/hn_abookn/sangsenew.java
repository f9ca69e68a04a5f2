package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen built on an ExpandableListView. Groups come from m_orders and children from
 * m_ordersc, and each has its own check flags. The four status buttons post the checked children
 * to the server with a fixed sugang_attend_kind. The screen also edits one memo and switches
 * between text and image view.
 */
public class sangsenew extends Activity implements View.OnTouchListener {
    /**
     * These view references are static, so every onCreate replaces them with the newest instance's
     * views.
     */
    static Button memobutton, backbutton,homebutton,homebutton1;
    static Button statusbtna,statusbtnb,statusbtnc,statusbtnd;
    static TextView memotext, maintext1, maintext2, maintext3, maintext4, sutext;
    static ExpandableListView mylistview;
    static CheckBox secheck;
    static LinearLayout memoline,allline,indiline;
    private int[] groupStatus;
    static TextView inditext;
    static ImageView indiimage;
    static LinearLayout indiimageline;
    private static final ImageDownloader imageDownloader = new ImageDownloader();

    public static ImageLoader imageLoader;

    static int listpos;
    static String gubun, searchtext = "", defaulttext = "";
    static String classname, classid;

    /**
     * m_ordersc holds the children one child position at a time across all groups. The child at
     * childPosition c of group g sits at c * m_orders.size() + g, so with 3 groups, child 1 of
     * group 2 is at index 5.
     */
    static ArrayList<Feed_Sangse> m_orders,m_ordersc;
    static MyExpandableListAdapter m_adapter_sangse;
    /**
     * checkpv runs parallel to m_orders and checkchildpv runs parallel to m_ordersc, and both are
     * read with the same indexes.
     */
    static boolean[] checkpv, checkchildpv;

    int c_complete = 1;
    /**
     * These flags are static and outlive the activity, so onCreate sets them back to 1 every time
     * the screen opens.
     */
    static int chchk = 1, ggchk = 1, ghchk = 1, michk = 1,chkitem;

    static String uname, uid;
    static String[] sclasslist, stimelist, placelist,srno;
    static String[][] rnolist = null, rdatelist = null, rstimelist = null,
            retimelist = null;

    static String roomno;

    /**
     * One shared Toast is reused so that quick messages replace each other instead of queueing up.
     */
    static Toast t = null;

    kisa shinc;
    static int reloadchk = 0;

    /**
     * These are the ids the memo dialog sends. They start empty and are filled outside onCreate.
     */
    static String suganginfonum = "",sugangstudentid="";

    /**
     * Shows msgstr. If a toast already exists, only its text is swapped before it is shown again.
     */
    public void toastshow(String msgstr) {
        if (t == null) {
            t = Toast.makeText(this, msgstr, Toast.LENGTH_SHORT);
        } else {
            t.setText(msgstr);
        }
        t.show();
    }

    /**
     * Dialog id passed to showDialog and removeDialog for the progress spinner.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    ProgressDialog dlgProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sangsenew);

        backbutton = (Button) this.findViewById(R.id.backbutton);
        homebutton = (Button) this.findViewById(R.id.homebutton);

        mylistview = (ExpandableListView) findViewById(R.id.mlist);
        maintext1 = (TextView) findViewById(R.id.maintext1);
        maintext2 = (TextView) findViewById(R.id.maintext2);
        maintext3 = (TextView) findViewById(R.id.maintext3);
        maintext4 = (TextView) findViewById(R.id.maintext4);
        sutext = (TextView) findViewById(R.id.sutext);

        memoline = (LinearLayout) this.findViewById(R.id.memoline);
        memobutton = (Button) this.findViewById(R.id.memobutton);
        memotext = (TextView) this.findViewById(R.id.memotext);

        secheck = (CheckBox) this.findViewById(R.id.secheck);
        statusbtna = (Button) this.findViewById(R.id.statusbtna);
        statusbtnb = (Button) this.findViewById(R.id.statusbtnb);
        statusbtnc = (Button) this.findViewById(R.id.statusbtnc);
        statusbtnd = (Button) this.findViewById(R.id.statusbtnd);

        allline =(LinearLayout) this.findViewById(R.id.meditline);
        allline.setVisibility(View.GONE);
        indiline =(LinearLayout) findViewById(R.id.indiline);
        indiline.setVisibility(View.GONE);
        indiimageline =(LinearLayout) findViewById(R.id.indiimageline);
        indiimageline.setVisibility(View.GONE);
        inditext = (TextView) this.findViewById(R.id.inditext);
        indiimage = (ImageView) this.findViewById(R.id.indiimage);
        homebutton1 = (Button) this.findViewById(R.id.homebutton1);
        // When studentgubun is 1 the filter button is hidden, so the SangseFilter screen cannot be
        // opened from here.
        if(Xidstory_main.studentgubun==1){
            homebutton1.setVisibility(View.GONE);
        }else{
            homebutton1.setVisibility(View.VISIBLE);
        }
        // Reset the static filter flags so a new screen never inherits the previous screen's
        // filter state.
        chchk = 1;
        ggchk = 1;
        ghchk = 1;
        michk = 1;

        homebutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent listintent = new Intent(getApplicationContext(),
                        SangseFilter.class);
                startActivity(listintent);
            }
        });

        // Check-all toggle. Checking marks only the rows that may be edited, and unchecking clears
        // every flag.
        secheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save the scroll position because notifyDataSetChanged below can move the list.
                listpos =mylistview.getFirstVisiblePosition();
                boolean ischecked = secheck.isChecked();
                //체크박스 전체선택시
                if (ischecked) {
                    // An empty m_orders returns here, which also keeps the division below from
                    // dividing by zero.
                    if (m_ordersc != null && m_orders != null && m_ordersc.size() == 0
                            || m_orders.size() == 0) {
                        return;
                    }
                    int copisw = m_ordersc.size() / m_orders.size();
                    // Each checkpv index is used directly on m_orders, so checkpv must not be
                    // longer than m_orders.
                    for (int i = 0; i < checkpv.length; i++) {
                        Feed_Sangse s = m_orders.get(i);
                        // A row is marked only when maineditchk accepts its hrno and c_complete is
                        // 1.
                        if (Xidstory_main.maineditchk(s.gethrno()) == 1
                                && c_complete == 1) {
                            // Rows whose status is "OUT" are never selected by check-all.
                            if (!s.gethstatus().equals("OUT")) {
                                checkpv[i] = true;
                            }
                        }
                    }
                    // The same rules apply to the children, index for index with m_ordersc.
                    for (int i = 0; i < checkchildpv.length; i++) {
                        Feed_Sangse s = m_ordersc.get(i);
                        if (Xidstory_main.maineditchk(s.gethrno()) == 1
                                && c_complete == 1) {
                            if (!s.gethstatus().equals("OUT")) {
                                checkchildpv[i] = true;
                            }
                        }
                    }
                    // Redraw first, then restore the saved scroll position, then update the
                    // dependent views through chkbline.
                    m_adapter_sangse.notifyDataSetChanged();
                    mylistview.setSelection(listpos);
                    chkbline();
                } else {
                    // Unchecking clears every flag, including rows that check-all would have
                    // skipped.
                    for (int i = 0; i < checkpv.length; i++) {
                        checkpv[i] = false;
                    }
                    for (int i = 0; i < checkchildpv.length; i++) {
                        checkchildpv[i] = false;
                    }

                    m_adapter_sangse.notifyDataSetChanged();
                    mylistview.setSelection(listpos);
                    chkbline();
                }
            }
        });

        // Sends every checked and editable child with sugang_attend_kind 12.
        statusbtna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jmainarray=new JSONArray();
                JSONArray jarray=new JSONArray();
                JSONObject jobj=new JSONObject();
                JSONObject jobjs1=new JSONObject();
                int i ;
                String tempsug="",tempstudent="";
                // Nothing is sent when either list is empty, and an empty m_orders would also make
                // the division below divide by zero.
                if (m_ordersc != null && m_orders != null && m_ordersc.size() == 0
                        || m_orders.size() == 0) {
                    return;
                }

                // This is the number of child positions. With 3 groups and 7 children, copisw is
                // 2, so index 6 is never visited by the loop.
                int copisw = m_ordersc.size() / m_orders.size();

                // The outer loop is the child position and the inner loop is the group, which
                // walks m_ordersc in stored order.
                for(i=0;i<copisw;i++){
                    int j ;
                    for(j=0;j<m_orders.size();j++){
                        // This is the same mapping onChildClick uses, so checkchildpv[posj]
                        // belongs to m_ordersc.get(posj).
                        int posj = i*m_orders.size() + j;
                        if(checkchildpv[posj]){
                            Feed_Sangse sangse = m_ordersc.get(i*m_orders.size() + j);
                            if (Xidstory_main.maineditchk(sangse.gethrno()) == 1
                                    && c_complete == 1) {
                                Log.e("rno",sangse.gethrno()+":"+sangse.gethid());
                                // When hrno changes, the batch collected so far is closed under
                                // the previous number and a new one is started. Only neighbouring
                                // entries are merged, so a number that comes back later opens a
                                // second entry.
                                if (!tempsug.equals(sangse.gethrno())) {
                                    try {
                                        if (jarray.length() > 0) {
                                            jobjs1 = new JSONObject();
                                            jobjs1.put("sugang_week_info_num", tempsug);
                                            jobjs1.put("attendKindList", jarray);
                                            jmainarray.put(jobjs1);
                                        }
                                        // tempstudent is cleared so that the same student under a
                                        // new number is still added.
                                        jarray = new JSONArray();
                                        tempstudent = "";
                                    } catch (JSONException e) {

                                    }
                                    tempsug = sangse.gethrno();
                                }
                                // A student id repeated by the entry right before it is added only
                                // once.
                                if (!tempstudent.equals(sangse.gethid())) {

                                    try {
                                        jobj = new JSONObject();
                                        jobj.put("sugang_student_id", sangse.gethid());
                                        jobj.put("sugang_attend_kind", 12);
                                        jarray.put(jobj);
                                    } catch (JSONException e) {

                                    }
                                    tempstudent = sangse.gethid();
                                }
                            }
                        }
                    }
                }

                // The last batch is never closed inside the loop, so it is added here.
                try {
                    if (jarray.length() > 0) {
                        jobjs1 = new JSONObject();
                        jobjs1.put("sugang_week_info_num", tempsug);
                        jobjs1.put("attendKindList", jarray);
                        jmainarray.put(jobjs1);
                    }
                } catch (JSONException e) {

                }
                Log.e("jmainarray",jmainarray.toString());
                // If nothing was checked or nothing passed maineditchk, the user gets a toast and
                // no request is made.
                if (jmainarray.length() == 0) {
                    toastshow(getText(R.string.all_message12).toString());
                    return;
                } else {
                    listpos =mylistview.getFirstVisiblePosition();
                    String cuttingstr="";
                    // For season lists the endpoint gets a "season_" prefix, so the URL ends in
                    // "season_sendmchk4" instead of "sendmchk4".
                    if(gubun.indexOf("season_")==-1){
                        cuttingstr="";
                    }else cuttingstr="season_";
                    String murl = Xidstory_main.MainURL(getApplicationContext(),"") + cuttingstr+"sendmchk4";
                    RequestParams params = new RequestParams();
                    // Body shape is
                    // {"sendmchk4List":[{"sugang_week_info_num":n,"attendKindList":[{"sugang_student_id":id,"sugang_attend_kind":k}]}]}.
                    jobj = new JSONObject();
                    try {
                        jobj.put("sendmchk4List", jmainarray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("보내:",jobj.toString());
                    String encdata = "";
                    try {
                        // The whole JSON passes through shinc.sencrypt and is posted as the single
                        // form field "key".
                        encdata = shinc.sencrypt(jobj.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    params.put("key", encdata);
                    AsyncHttpClient client = new AsyncHttpClient();
                    // Shares the main screen's cookie store, so the request carries the same
                    // session as the rest of the app.
                    client.setCookieStore(Xidstory_main.myCookieStoremain);
                    client.setTimeout(25000);
                    // In this handler the spinner is dismissed only on the non-Ok branch.
                    showDialog(DEFAULT_PROGRESS_BAR);
                    client.setUserAgent(Xidstory_main.useragentstr);
                    client.post(murl, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] response) {
                            String returnstr = "";
                            if (response != null) {
                                try {
                                    returnstr = shinc.sdecrypt(new String(response));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            // An empty reply shows the error toast, and the parse below then fails
                            // and ends in the catch block.
                            if (returnstr.equals("")) {
                                toastshow(getText(R.string.all_message1).toString());
                            }
                            Log.e("받은값", returnstr);
                            try {
                                JSONObject jobj = new JSONObject(returnstr);
                                JSONObject jsonReturn = jobj.getJSONObject("xidedu");
                                String xmsg = jsonReturn.getString("xmsg");
                                if (xmsg.toString().equals("NoLogin")) {
                                    // The login-lost toast appears at most once every 10 seconds.
                                    // The timestamp lives in Xidstory_main, so the limit is shared
                                    // with other screens.
                                    if ((System.currentTimeMillis() - Xidstory_main.logouttime) > 10000) {
                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                        toastshow(getText(R.string.all_message4).toString());
                                    }
                                }
                                if (xmsg.toString().equals("Ok")) {
                                    // On success the checks are cleared through allchkdis and the
                                    // list is reloaded for the current gubun.
                                    allchkdis();
                                    if (gubun.equals("week") || gubun.equals("season_week")) {
                                        listshowweeknew();
                                        sub2.editchk=1;
                                    } else if (gubun.equals("indi") || gubun.equals("season_indi")) {
                                        if(Xidstory_main.studentgubun==1){
                                            listshowindi_stu();
                                            //학생용.
                                        }else{
                                            listshowindi();
                                            sub3.editchk=1;
                                        }
                                    } else if (gubun.equals("chkch") || gubun.equals("season_chkch")||gubun.equals("sendmchk4")) {
                                        listshowchkch();
                                        sub1.editchk=1;
                                        //출석관련
                                        for (int i = 0; i < checkpv.length; i++) {
                                            checkpv[i] = false;
                                        }
                                        for (int i = 0; i < checkchildpv.length; i++) {
                                            checkchildpv[i] = false;
                                        }
                                        m_adapter_sangse
                                                .notifyDataSetChanged();
                                    }else if(gubun.equals("indistu")){
                                        listshowindi();
                                    }
                                    // sub1.editchk is set on every Ok, whatever the gubun is.
                                    sub1.editchk=1;
                                }else{
                                    // Any xmsg other than "Ok", including "NoLogin", closes the
                                    // spinner and shows the error toast.
                                    if (dlgProgress != null && dlgProgress.isShowing()) {
                                        dlgProgress.dismiss();
                                        removeDialog(DEFAULT_PROGRESS_BAR);
                                    }
                                    toastshow(getText(R.string.all_message1).toString());
                                }
                            } catch (JSONException e) {
                                Log.e("shin", e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // A network failure closes the screen, and all checks on it are lost.
                            toastshow(getText(R.string.all_message1).toString());
                            finish();
                        }
                    });
                }
            }
        });

        // Same flow as statusbtna, but it sends sugang_attend_kind 13, and gubun "sendmchk4" gets
        // no reload in its Ok branch.
        statusbtnb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jmainarray=new JSONArray();
                JSONArray jarray=new JSONArray();
                JSONObject jobj=new JSONObject();
                JSONObject jobjs1=new JSONObject();
                int i ;
                String tempsug="",tempstudent="";
                if (m_ordersc != null && m_orders != null && m_ordersc.size() == 0
                        || m_orders.size() == 0) {
                    return;
                }

                int copisw = m_ordersc.size() / m_orders.size();

                for(i=0;i<copisw;i++){
                    int j ;
                    for(j=0;j<m_orders.size();j++){
                        int posj = i*m_orders.size() + j;
                        if(checkchildpv[posj]){
                            Feed_Sangse sangse = m_ordersc.get(i*m_orders.size() + j);
                            if (Xidstory_main.maineditchk(sangse.gethrno()) == 1
                                    && c_complete == 1) {
                                Log.e("rno",sangse.gethrno()+":"+sangse.gethid());
                                if (!tempsug.equals(sangse.gethrno())) {
                                    try {
                                        if (jarray.length() > 0) {
                                            jobjs1 = new JSONObject();
                                            jobjs1.put("sugang_week_info_num", tempsug);
                                            jobjs1.put("attendKindList", jarray);
                                            jmainarray.put(jobjs1);
                                        }
                                        jarray = new JSONArray();
                                        tempstudent = "";
                                    } catch (JSONException e) {

                                    }
                                    tempsug = sangse.gethrno();
                                }
                                if (!tempstudent.equals(sangse.gethid())) {

                                    try {
                                        jobj = new JSONObject();
                                        jobj.put("sugang_student_id", sangse.gethid());
                                        // This value is the only one in the payload that differs
                                        // between the four status buttons.
                                        jobj.put("sugang_attend_kind", 13);
                                        jarray.put(jobj);
                                    } catch (JSONException e) {

                                    }
                                    tempstudent = sangse.gethid();
                                }
                            }
                        }
                    }
                }

                try {
                    if (jarray.length() > 0) {
                        jobjs1 = new JSONObject();
                        jobjs1.put("sugang_week_info_num", tempsug);
                        jobjs1.put("attendKindList", jarray);
                        jmainarray.put(jobjs1);
                    }
                } catch (JSONException e) {

                }
                Log.e("jmainarray",jmainarray.toString());
                if (jmainarray.length() == 0) {
                    toastshow(getText(R.string.all_message12).toString());
                    return;
                } else {
                    listpos =mylistview.getFirstVisiblePosition();
                    String cuttingstr="";
                    if(gubun.indexOf("season_")==-1){
                        cuttingstr="";
                    }else cuttingstr="season_";
                    String murl = Xidstory_main.MainURL(getApplicationContext(),"") + cuttingstr+"sendmchk4";
                    RequestParams params = new RequestParams();
                    jobj = new JSONObject();
                    try {
                        jobj.put("sendmchk4List", jmainarray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("보내:",jobj.toString());
                    String encdata = "";
                    try {
                        encdata = shinc.sencrypt(jobj.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    params.put("key", encdata);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.myCookieStoremain);
                    client.setTimeout(25000);
                    showDialog(DEFAULT_PROGRESS_BAR);
                    client.setUserAgent(Xidstory_main.useragentstr);
                    client.post(murl, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] response) {
                            String returnstr = "";
                            if (response != null) {
                                try {
                                    returnstr = shinc.sdecrypt(new String(response));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (returnstr.equals("")) {
                                toastshow(getText(R.string.all_message1).toString());
                            }
                            Log.e("받은값", returnstr);
                            try {
                                JSONObject jobj = new JSONObject(returnstr);
                                JSONObject jsonReturn = jobj.getJSONObject("xidedu");
                                String xmsg = jsonReturn.getString("xmsg");
                                if (xmsg.toString().equals("NoLogin")) {
                                    if ((System.currentTimeMillis() - Xidstory_main.logouttime) > 10000) {
                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                        toastshow(getText(R.string.all_message4).toString());
                                    }
                                }
                                if (xmsg.toString().equals("Ok")) {
                                    allchkdis();
                                    if (gubun.equals("week") || gubun.equals("season_week")) {
                                        listshowweeknew();
                                        sub2.editchk=1;
                                    } else if (gubun.equals("indi") || gubun.equals("season_indi")) {
                                        if(Xidstory_main.studentgubun==1){
                                            listshowindi_stu();
                                            //학생용.
                                        }else{
                                            listshowindi();
                                            sub3.editchk=1;
                                        }
                                    } else if (gubun.equals("chkch") || gubun.equals("season_chkch")) {
                                        listshowchkch();
                                        sub1.editchk=1;
                                        //출석관련
                                        for (int i = 0; i < checkpv.length; i++) {
                                            checkpv[i] = false;
                                        }
                                        for (int i = 0; i < checkchildpv.length; i++) {
                                            checkchildpv[i] = false;
                                        }
                                        m_adapter_sangse
                                                .notifyDataSetChanged();
                                    }else if(gubun.equals("indistu")){
                                        listshowindi();
                                    }
                                    sub1.editchk=1;
                                }else{
                                    if (dlgProgress != null && dlgProgress.isShowing()) {
                                        dlgProgress.dismiss();
                                        removeDialog(DEFAULT_PROGRESS_BAR);
                                    }
                                    toastshow(getText(R.string.all_message1).toString());
                                }
                            } catch (JSONException e) {
                                Log.e("shin", e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            toastshow(getText(R.string.all_message1).toString());
                            finish();
                        }
                    });
                }
            }
        });

        // Same flow as statusbtnb, but it sends sugang_attend_kind 14.
        statusbtnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jmainarray=new JSONArray();
                JSONArray jarray=new JSONArray();
                JSONObject jobj=new JSONObject();
                JSONObject jobjs1=new JSONObject();
                int i ;
                String tempsug="",tempstudent="";
                if (m_ordersc != null && m_orders != null && m_ordersc.size() == 0
                        || m_orders.size() == 0) {
                    return;
                }

                int copisw = m_ordersc.size() / m_orders.size();

                for(i=0;i<copisw;i++){
                    int j ;
                    for(j=0;j<m_orders.size();j++){
                        int posj = i*m_orders.size() + j;
                        if(checkchildpv[posj]){
                            Feed_Sangse sangse = m_ordersc.get(i*m_orders.size() + j);
                            if (Xidstory_main.maineditchk(sangse.gethrno()) == 1
                                    && c_complete == 1) {
                                Log.e("rno",sangse.gethrno()+":"+sangse.gethid());
                                if (!tempsug.equals(sangse.gethrno())) {
                                    try {
                                        if (jarray.length() > 0) {
                                            jobjs1 = new JSONObject();
                                            jobjs1.put("sugang_week_info_num", tempsug);
                                            jobjs1.put("attendKindList", jarray);
                                            jmainarray.put(jobjs1);
                                        }
                                        jarray = new JSONArray();
                                        tempstudent = "";
                                    } catch (JSONException e) {

                                    }
                                    tempsug = sangse.gethrno();
                                }
                                if (!tempstudent.equals(sangse.gethid())) {

                                    try {
                                        jobj = new JSONObject();
                                        jobj.put("sugang_student_id", sangse.gethid());
                                        jobj.put("sugang_attend_kind", 14);
                                        jarray.put(jobj);
                                    } catch (JSONException e) {

                                    }
                                    tempstudent = sangse.gethid();
                                }
                            }
                        }
                    }
                }

                try {
                    if (jarray.length() > 0) {
                        jobjs1 = new JSONObject();
                        jobjs1.put("sugang_week_info_num", tempsug);
                        jobjs1.put("attendKindList", jarray);
                        jmainarray.put(jobjs1);
                    }
                } catch (JSONException e) {

                }
                Log.e("jmainarray",jmainarray.toString());
                if (jmainarray.length() == 0) {
                    toastshow(getText(R.string.all_message12).toString());
                    return;
                } else {
                    listpos =mylistview.getFirstVisiblePosition();
                    String cuttingstr="";
                    if(gubun.indexOf("season_")==-1){
                        cuttingstr="";
                    }else cuttingstr="season_";
                    String murl = Xidstory_main.MainURL(getApplicationContext(),"") + cuttingstr+"sendmchk4";
                    RequestParams params = new RequestParams();
                    jobj = new JSONObject();
                    try {
                        jobj.put("sendmchk4List", jmainarray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("보내:",jobj.toString());
                    String encdata = "";
                    try {
                        encdata = shinc.sencrypt(jobj.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    params.put("key", encdata);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.myCookieStoremain);
                    client.setTimeout(25000);
                    showDialog(DEFAULT_PROGRESS_BAR);
                    client.setUserAgent(Xidstory_main.useragentstr);
                    client.post(murl, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] response) {
                            String returnstr = "";
                            if (response != null) {
                                try {
                                    returnstr = shinc.sdecrypt(new String(response));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (returnstr.equals("")) {
                                toastshow(getText(R.string.all_message1).toString());
                            }
                            Log.e("받은값", returnstr);
                            try {
                                JSONObject jobj = new JSONObject(returnstr);
                                JSONObject jsonReturn = jobj.getJSONObject("xidedu");
                                String xmsg = jsonReturn.getString("xmsg");
                                if (xmsg.toString().equals("NoLogin")) {
                                    if ((System.currentTimeMillis() - Xidstory_main.logouttime) > 10000) {
                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                        toastshow(getText(R.string.all_message4).toString());
                                    }
                                }
                                if (xmsg.toString().equals("Ok")) {
                                    allchkdis();
                                    if (gubun.equals("week") || gubun.equals("season_week")) {
                                        listshowweeknew();
                                        sub2.editchk=1;
                                    } else if (gubun.equals("indi") || gubun.equals("season_indi")) {
                                        if(Xidstory_main.studentgubun==1){
                                            listshowindi_stu();
                                            //학생용.
                                        }else{
                                            listshowindi();
                                            sub3.editchk=1;
                                        }
                                    } else if (gubun.equals("chkch") || gubun.equals("season_chkch")) {
                                        listshowchkch();
                                        sub1.editchk=1;
                                        //출석관련
                                        for (int i = 0; i < checkpv.length; i++) {
                                            checkpv[i] = false;
                                        }
                                        for (int i = 0; i < checkchildpv.length; i++) {
                                            checkchildpv[i] = false;
                                        }
                                        m_adapter_sangse
                                                .notifyDataSetChanged();
                                    }else if(gubun.equals("indistu")){
                                        listshowindi();
                                    }
                                    sub1.editchk=1;
                                }else{
                                    if (dlgProgress != null && dlgProgress.isShowing()) {
                                        dlgProgress.dismiss();
                                        removeDialog(DEFAULT_PROGRESS_BAR);
                                    }
                                    toastshow(getText(R.string.all_message1).toString());
                                }
                            } catch (JSONException e) {
                                Log.e("shin", e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            toastshow(getText(R.string.all_message1).toString());
                            finish();
                        }
                    });
                }
            }
        });

        // Same flow as statusbtnb, but it sends sugang_attend_kind 11.
        statusbtnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jmainarray=new JSONArray();
                JSONArray jarray=new JSONArray();
                JSONObject jobj=new JSONObject();
                JSONObject jobjs1=new JSONObject();
                int i ;
                String tempsug="",tempstudent="";
                if (m_ordersc != null && m_orders != null && m_ordersc.size() == 0
                        || m_orders.size() == 0) {
                    return;
                }

                int copisw = m_ordersc.size() / m_orders.size();

                for(i=0;i<copisw;i++){
                    int j ;
                    for(j=0;j<m_orders.size();j++){
                        int posj = i*m_orders.size() + j;
                        if(checkchildpv[posj]){
                            Feed_Sangse sangse = m_ordersc.get(i*m_orders.size() + j);
                            if (Xidstory_main.maineditchk(sangse.gethrno()) == 1
                                    && c_complete == 1) {
                                Log.e("rno",sangse.gethrno()+":"+sangse.gethid());
                                if (!tempsug.equals(sangse.gethrno())) {
                                    try {
                                        if (jarray.length() > 0) {
                                            jobjs1 = new JSONObject();
                                            jobjs1.put("sugang_week_info_num", tempsug);
                                            jobjs1.put("attendKindList", jarray);
                                            jmainarray.put(jobjs1);
                                        }
                                        jarray = new JSONArray();
                                        tempstudent = "";
                                    } catch (JSONException e) {

                                    }
                                    tempsug = sangse.gethrno();
                                }
                                if (!tempstudent.equals(sangse.gethid())) {

                                    try {
                                        jobj = new JSONObject();
                                        jobj.put("sugang_student_id", sangse.gethid());
                                        jobj.put("sugang_attend_kind", 11);
                                        jarray.put(jobj);
                                    } catch (JSONException e) {

                                    }
                                    tempstudent = sangse.gethid();
                                }
                            }
                        }
                    }
                }

                try {
                    if (jarray.length() > 0) {
                        jobjs1 = new JSONObject();
                        jobjs1.put("sugang_week_info_num", tempsug);
                        jobjs1.put("attendKindList", jarray);
                        jmainarray.put(jobjs1);
                    }
                } catch (JSONException e) {

                }
                Log.e("jmainarray",jmainarray.toString());
                if (jmainarray.length() == 0) {
                    toastshow(getText(R.string.all_message12).toString());
                    return;
                } else {
                    listpos =mylistview.getFirstVisiblePosition();
                    String cuttingstr="";
                    if(gubun.indexOf("season_")==-1){
                        cuttingstr="";
                    }else cuttingstr="season_";
                    String murl = Xidstory_main.MainURL(getApplicationContext(),"") + cuttingstr+"sendmchk4";
                    RequestParams params = new RequestParams();
                    jobj = new JSONObject();
                    try {
                        jobj.put("sendmchk4List", jmainarray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("보내:",jobj.toString());
                    String encdata = "";
                    try {
                        encdata = shinc.sencrypt(jobj.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    params.put("key", encdata);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.myCookieStoremain);
                    client.setTimeout(25000);
                    showDialog(DEFAULT_PROGRESS_BAR);
                    client.setUserAgent(Xidstory_main.useragentstr);
                    client.post(murl, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] response) {
                            String returnstr = "";
                            if (response != null) {
                                try {
                                    returnstr = shinc.sdecrypt(new String(response));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (returnstr.equals("")) {
                                toastshow(getText(R.string.all_message1).toString());
                            }
                            Log.e("받은값", returnstr);
                            try {
                                JSONObject jobj = new JSONObject(returnstr);
                                JSONObject jsonReturn = jobj.getJSONObject("xidedu");
                                String xmsg = jsonReturn.getString("xmsg");
                                if (xmsg.toString().equals("NoLogin")) {
                                    if ((System.currentTimeMillis() - Xidstory_main.logouttime) > 10000) {
                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                        toastshow(getText(R.string.all_message4).toString());
                                    }
                                }
                                if (xmsg.toString().equals("Ok")) {
                                    allchkdis();
                                    if (gubun.equals("week") || gubun.equals("season_week")) {
                                        listshowweeknew();
                                        sub2.editchk=1;
                                    } else if (gubun.equals("indi") || gubun.equals("season_indi")) {
                                        if(Xidstory_main.studentgubun==1){
                                            listshowindi_stu();
                                            //학생용.
                                        }else{
                                            listshowindi();
                                            sub3.editchk=1;
                                        }
                                    } else if (gubun.equals("chkch") || gubun.equals("season_chkch")) {
                                        listshowchkch();
                                        sub1.editchk=1;
                                        //출석관련
                                        for (int i = 0; i < checkpv.length; i++) {
                                            checkpv[i] = false;
                                        }
                                        for (int i = 0; i < checkchildpv.length; i++) {
                                            checkchildpv[i] = false;
                                        }
                                        m_adapter_sangse
                                                .notifyDataSetChanged();
                                    }else if(gubun.equals("indistu")){
                                        listshowindi();
                                    }
                                    sub1.editchk=1;
                                }else{
                                    if (dlgProgress != null && dlgProgress.isShowing()) {
                                        dlgProgress.dismiss();
                                        removeDialog(DEFAULT_PROGRESS_BAR);
                                    }
                                    toastshow(getText(R.string.all_message1).toString());
                                }
                            } catch (JSONException e) {
                                Log.e("shin", e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            toastshow(getText(R.string.all_message1).toString());
                            finish();
                        }
                    });
                }
            }
        });

        mylistview
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    // If a group has editchk "1", a click only clears that flag. Returning true
                    // consumes the click, so the group neither expands nor collapses. Otherwise
                    // the click gets the default behaviour.
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {

                        Log.e("groupclick","click");
                        Feed_Sangse s =m_orders.get(groupPosition);
                        if(s.geteditchk().equals("1")){
                            s.seteditchk("0");
                            m_adapter_sangse.notifyDataSetChanged();
                            return true;
                        }
                        return false;
                    }
                });

        mylistview
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {

                        Log.e("childclick","click");
                        // Converts the group and child position to the flat m_ordersc index. Child
                        // 1 of group 2 with 3 groups gives 2 + 3*1 = 5.
                        Feed_Sangse s =m_ordersc.get(groupPosition + m_orders.size()*childPosition);
                        // Same rule as the group click: a pending editchk is cleared and the click
                        // is consumed.
                        if(s.geteditchk().equals("1")){
                            s.seteditchk("0");
                            Log.e("childclick","click");
                            m_adapter_sangse.notifyDataSetChanged();
                            return true;
                        }
                        return false;
                    }
                });


        // The memo row starts hidden.
        memoline.setVisibility(View.GONE);
        listpos=0;
        reloadchk = 0;
        // Every button handler uses shinc, so it must be created in onCreate before any click can
        // arrive.
        shinc = new kisa();
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        memobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Memo editor, pre-filled with the memo currently shown.
                AlertDialog.Builder builder = new AlertDialog.Builder((sangsenew.this));
                builder.setTitle("메모");
                builder.setMessage(getText(R.string.chmsg_str2).toString());

                final EditText input = new EditText(sangsenew.this);
                input.setText(memotext.getText().toString());
                builder.setView(input);
                builder.setNeutralButton("확인",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The text is read when OK is pressed, and memotext is updated
                                // with this same value only after the server accepts it.
                                final String value = input.getText().toString();
                                String murl = Xidstory_main.MainURL(getApplicationContext(),"") + "etc_professor_write_sugang_info";
                                RequestParams params = new RequestParams();

                                JSONArray jarray=new JSONArray();
                                // Each list holds exactly one element: the stored suganginfonum
                                // and sugangstudentid.
                                jarray.put(suganginfonum);

                                JSONArray jarrayv=new JSONArray();
                                jarrayv.put(sugangstudentid);

                                JSONObject jobj = new JSONObject();
                                try {
                                    jobj.put("sugang_info_numList", jarray);
                                    jobj.put("dridList", jarrayv);
                                    try {
                                        // The memo is URL-encoded before it goes into the JSON, so
                                        // "a b" is sent as "a+b".
                                        jobj.put("dsayu",
                                                URLEncoder.encode(value, "utf-8"));
                                    } catch (UnsupportedEncodingException e2) {
                                        e2.printStackTrace();
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                String encdata = "";
                                try {
                                    encdata = shinc.sencrypt(jobj.toString());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                params.put("key", encdata);
                                Log.e("vp",jobj.toString());
                                AsyncHttpClient client = new AsyncHttpClient();
                                client.setCookieStore(Xidstory_main.myCookieStoremain);
                                client.setTimeout(25000);

                                client.setUserAgent(Xidstory_main.useragentstr);
                                // Unlike the status buttons, this request shows no spinner, and a
                                // failure is silently ignored.
                                client.post(murl, params,
                                        new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(
                                                    int statusCode,
                                                    Header[] headers,
                                                    byte[] response) {
                                                String returnstr = "";
                                                if (response != null) {
                                                    try {
                                                        returnstr = shinc
                                                                .sdecrypt(new String(
                                                                        response));
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (returnstr.equals("")) {
                                                    toastshow(getText(R.string.all_message1)
                                                            .toString());
                                                }
                                                Log.e("re", returnstr);
                                                try {
                                                    JSONObject jobj = new JSONObject(
                                                            returnstr);
                                                    JSONObject jsonReturn = jobj
                                                            .getJSONObject("xidedu");
                                                    String xmsg = jsonReturn
                                                            .getString("xmsg");
                                                    // The memo on screen changes only when the server
                                                    // answers "Ok".
                                                    if (xmsg.toString().equals("Ok")) {
                                                        memotext.setText(value);
                                                    }
                                                } catch (JSONException e) {
                                                    Log.e("shin", e.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onFailure(
                                                    int statusCode,
                                                    Header[] headers,
                                                    byte[] responseBody,
                                                    Throwable error) {

                                            }
                                        });
                            }
                        });

                builder.setNegativeButton("취소",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
            }
        });

        homebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between "text" and "image" view, then saves the choice in the local
                // xid_menu database.
                if(Xidstory_main.viewgubun.equals("text")){
                    Xidstory_main.viewgubun="image";
                    // The button label names the mode the next press will switch to.
                    homebutton.setText("Text");
                    SQLiteDatabase db =openOrCreateDatabase("xid_menu",MODE_PRIVATE,null); //없으면 만들고 있으면 가저오라.
                    // The table is created if missing, so the lookup below works even on first
                    // use.
                    db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
                    // Update-or-insert on the single "view" row. A row is inserted only when none
                    // exists, which keeps exactly one "view" row.
                    Cursor c=db.rawQuery("select * from xidoption where optname='view'",null);
                    c.moveToFirst();
                    if(c.getCount()>0){
                        db.execSQL("update xidoption set optvalue='image' where optname='view';");
                    }else{
                        db.execSQL("insert into xidoption(optname,optvalue) values('view','image');");
                    }
                    c.close();
                    db.close();
                }else{
                    Xidstory_main.viewgubun="text";
                    homebutton.setText("Image");
                    SQLiteDatabase db =openOrCreateDatabase("xid_menu",MODE_PRIVATE,null); //없으면 만들고 있으면 가저오라.
                    db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
                    Cursor c=db.rawQuery("select * from xidoption where optname='view'",null);
                    c.moveToFirst();
                    if(c.getCount()>0){
                        db.execSQL("update xidoption set optvalue='text' where optname='view';");
                    }else{
                        db.execSQL("insert into xidoption(optname,optvalue) values('view','text');");
                    }
                    c.close();
                    db.close();
                }

                //기본 상황에 따라 변화주기.
                if(gubun.equals("week") || gubun.equals("season_week")){
                    // Redraws the current list so the new view mode takes effect at once.
                    listshowweeknew();
                }else if(gubun.equals("indi")|| gubun.equals("season_indi")){
                    // In image mode the indi screen loads the picture from the imageurl resource
                    // plus uid.
                    if(Xidstory_main.viewgubun.equals("image")){
                        indiimageline.setVisibility(View.VISIBLE);
                        indiimage.setVisibility(View.VISIBLE);
                        // Download errors are ignored, and the image view keeps whatever it showed
                        // before.
                        try{
                            String nameurl = getResources().getString(R.string.imageurl)+uid;
                            imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
                            imageDownloader.download(nameurl, indiimage);
                        }catch (Exception ee){

                        }
                    }else{
                        indiimage.setVisibility(View.GONE);
                        indiimageline.setVisibility(View.GONE);
                    }
                } else if (gubun.equals("chkch")|| gubun.equals("season_chkch")) {
                    listshowchkch();
                }else if(gubun.equals("indistu")){
                    listshowindi();
                }
            }
        });

        // imageLoader is static, so each onCreate replaces the loader with one tied to the
        // application context.
        imageLoader = new ImageLoader(getApplicationContext());

    }
}
