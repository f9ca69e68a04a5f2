/*
 * Shows the detail list for one class, one student or one attendance filter, chosen by the gubun
 * extra that onResume reads. onResume first loads cached login and schedule rows from the local
 * xid_menu database. It then calls listshowweeknew, listshowindi, listshowindi_stu or
 * listshowchkch. Each of these posts an encrypted JSON body in a "key" parameter, decrypts the
 * reply, stages rows in a temporary SQLite table and rebuilds the static lists m_orders and
 * m_ordersc for MyExpandableListAdapter. Status edits go out through sendmchk, sendmchkold or the
 * four bulk buttons, and an "Ok" reply either patches one row in place or reloads through the same
 * loader. groupStatus, checkpv and checkchildpv carry expansion and selection across reloads, and
 * every child lookup uses the flattened index group + groupCount * child.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
import java.net.URLDecoder;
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
 *
 * Activity that sends status changes for selected items and loads per-class schedule rows, then
 * redraws the list matching gubun. The fields below are static, so they outlive one instance and
 * are shared by every instance of this screen.
 */
public class sangsenew extends Activity implements View.OnTouchListener {
    /**
     * These view references are static and are reassigned in every onCreate, so they point at the
     * views of the most recently created instance of this screen. Any callback that outlives its
     * instance still writes to the newest views.
     */
    static Button memobutton, backbutton,homebutton,homebutton1;
    static Button statusbtna,statusbtnb,statusbtnc,statusbtnd;
    static TextView memotext, maintext1, maintext2, maintext3, maintext4, sutext;
    static ExpandableListView mylistview;
    static CheckBox secheck;
    static LinearLayout memoline,allline,indiline;
    /**
     * One int per group: 1 when the group is expanded and 0 when it is collapsed. The listeners
     * installed by setListEvent write it, and each loader reads it after a reload to expand the
     * same groups again. It is allocated only while reloadchk is 0, so its length stays at the
     * group count of the first load.
     */
    private int[] groupStatus;
    static TextView inditext;
    static ImageView indiimage;
    static LinearLayout indiimageline;
    /**
     * A single static downloader shared by all rows and by the student header image. Callers set
     * Mode.CORRECT before each download call, so any other mode set elsewhere is overridden at
     * that moment.
     */
    private static final ImageDownloader imageDownloader = new ImageDownloader();

    public static ImageLoader imageLoader;

    /**
     * The first visible flat position of the list. It is saved before any action that rebuilds or
     * re-renders the list, and setSelection restores it once the new data is in place, so the user
     * keeps the same scroll position.
     */
    static int listpos;
    // gubun: 호출 화면이 넘기는 구분값
    static String gubun, searchtext = "", defaulttext = "";
    /**
     * classid comes from the "classid" extra in onResume and is passed to chk_complete and
     * gethonamdchk. classname is only shown in maintext1.
     */
    static String classname, classid;

    // 자료담기
    /**
     * m_ordersc holds the children one child position at a time across all groups. The child at
     * childPosition c of group g sits at c * m_orders.size() + g, so with 3 groups, child 1 of
     * group 2 is at index 5.
     *
     * m_orders holds one entry per group row and m_ordersc holds the children flattened across all
     * groups. The index math below relies on both staying in step.
     */
    static ArrayList<Feed_Sangse> m_orders,m_ordersc;
    /**
     * Recreated in onResume whenever the intent carries extras. Each loader sets this same object
     * as the list adapter after rebuilding m_orders and m_ordersc, and the click handlers call
     * notifyDataSetChanged on it.
     */
    static MyExpandableListAdapter m_adapter_sangse;
    /**
     * checkpv runs parallel to m_orders and checkchildpv runs parallel to m_ordersc, and both are
     * read with the same indexes.
     *
     * checkpv is indexed by group position and checkchildpv uses the same flattened index as
     * m_ordersc.
     *
     * One entry per group, true only when every child in that group is checked.
     *
     * One entry per child, in the same order as m_ordersc.
     */
    static boolean[] checkpv, checkchildpv;

    /**
     * 1 lets the user select rows and change statuses, and 0 blocks both. onResume sets it from
     * chk_complete(classid). The adapter and the bulk buttons test it together with
     * Xidstory_main.maineditchk for each row.
     */
    int c_complete = 1;
    /**
     * Attendance-kind filters. listshowweeknew and listshowindi keep a row only when the flag for
     * that row's kind group equals 1. onCreate resets all four to 1, so a fresh screen shows every
     * kind the filters list.
     */
    static int chchk = 1, ggchk = 1, ghchk = 1, michk = 1,chkitem;

    // uid: 해당교수 아이디
    // uname: 해당교수 이름
    static String uname, uid;
    /**
     * sclasslist holds the class codes sent to the server, and each index of it becomes one child
     * column of the list. stimelist gives a fallback time label per child position. srno starts as
     * a one-entry array holding roomno.
     */
    static String[] sclasslist, stimelist, placelist,srno;
    /**
     * getclasstime2 fills these with one row per entry of sclasslist, each row indexed by
     * sugang_order - 1.
     */
    static String[][] rnolist = null, rdatelist = null, rstimelist = null,
            retimelist = null;

    static String roomno;

    /**
     * One Toast shared by every call to toastshow, so a new message replaces the text that is on
     * screen instead of queuing behind it.
     */
    static Toast t = null;

    // 암호화 라이브러리
    kisa shinc;
    /**
     * onCreate sets this back to 0 because it is static. While it is 0, the loader that finishes
     * first allocates groupStatus and both check arrays and expands every group, then sets it to
     * 1, so later reloads keep selection and expansion state.
     */
    static int reloadchk = 0;

    // suganginfonum: 수강 정보 일련 번호
    // sugangstudentid: 수강 학생 아이디
    static String suganginfonum = "",sugangstudentid="";

    /**
     * Creates the Toast with the application context on the first call. Later calls only change
     * its text and show it again, so quick successive messages do not stack.
     */
    public void toastshow(String msgstr) {
        if (t == null) {
            t = Toast.makeText(getApplicationContext(), msgstr, Toast.LENGTH_SHORT);
        } else {
            t.setText(msgstr);
        }
        t.show();
    }

    /**
     * Dialog id for the spinner, matched by case 1 in onCreateDialog. The callbacks dismiss it
     * with removeDialog(1), which is the same id.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    /**
     * Assigned by onCreateDialog when showDialog(1) first builds the spinner. Every response
     * handler checks it for null and isShowing before dismissing it.
     */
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
        // The bulk-action bar stays hidden until chkbline counts at least one checked child.
        allline.setVisibility(View.GONE);
        indiline =(LinearLayout) findViewById(R.id.indiline);
        indiline.setVisibility(View.GONE);
        indiimageline =(LinearLayout) findViewById(R.id.indiimageline);
        indiimageline.setVisibility(View.GONE);
        inditext = (TextView) this.findViewById(R.id.inditext);
        indiimage = (ImageView) this.findViewById(R.id.indiimage);
        homebutton1 = (Button) this.findViewById(R.id.homebutton1);
        // The filter button is hidden when studentgubun is 1. Otherwise it opens SangseFilter.
        if(Xidstory_main.studentgubun==1){
            homebutton1.setVisibility(View.GONE);
        }else{
            homebutton1.setVisibility(View.VISIBLE);
        }
        // The kind filters are static, so they are reset here; without this, a new screen would
        // keep the filter state of an earlier one.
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

        secheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before notifyDataSetChanged so that setSelection below can put the list
                // back at the same scroll position.
                listpos =mylistview.getFirstVisiblePosition();
                boolean ischecked = secheck.isChecked();
                //체크박스 전체선택시
                if (ischecked) {
                    // With no rows there is nothing to select. Returning here also avoids the
                    // division by m_orders.size() on the next line.
                    if (m_ordersc == null || m_orders == null || m_ordersc.size() == 0
                            || m_orders.size() == 0) {
                        return;
                    }
                    int copisw = m_ordersc.size() / m_orders.size();
                    // A group is marked only when its row is editable: maineditchk returns 1 for
                    // its hrno, c_complete is 1 and its status is not "OUT". Groups that fail the
                    // test keep their previous flag.
                    for (int i = 0; i < checkpv.length; i++) {
                        Feed_Sangse s = m_orders.get(i);
                        if (Xidstory_main.maineditchk(s.gethrno()) == 1
                                && c_complete == 1) {
                            if (!s.gethstatus().equals("OUT")) {
                                checkpv[i] = true;
                            }
                        }
                    }
                    // Children get the same test one by one. The flags are indexed exactly like
                    // m_ordersc, so index i here is the flattened index of the child.
                    for (int i = 0; i < checkchildpv.length; i++) {
                        Feed_Sangse s = m_ordersc.get(i);
                        if (Xidstory_main.maineditchk(s.gethrno()) == 1
                                && c_complete == 1) {
                            if (!s.gethstatus().equals("OUT")) {
                                checkchildpv[i] = true;
                            }
                        }
                    }
                    m_adapter_sangse.notifyDataSetChanged();
                    mylistview.setSelection(listpos);
                    // Recounts the checked children and shows or hides the bulk bar.
                    chkbline();
                } else {
                    // Unchecking clears every group and child flag, including rows that select-all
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

        // Sends every checked, editable child with sugang_attend_kind 12 in a single request, then
        // reloads the list for the current gubun.
        statusbtna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jmainarray=new JSONArray();
                JSONArray jarray=new JSONArray();
                JSONObject jobj=new JSONObject();
                JSONObject jobjs1=new JSONObject();
                int i ;
                String tempsug="",tempstudent="";
                // Returns when m_orders or m_ordersc has no rows, since copisw below divides by
                // m_orders.size().
                if (m_ordersc != null && m_orders != null && m_ordersc.size() == 0
                        || m_orders.size() == 0) {
                    return;
                }

                // The number of child columns. For example, 12 children over 4 groups gives 3.
                int copisw = m_ordersc.size() / m_orders.size();

                // Walks column by column: all groups of child position 0, then all groups of
                // position 1, and so on. With G groups the index i*G + j is the same flattened
                // index that checkchildpv and m_ordersc use.
                for(i=0;i<copisw;i++){
                    int j ;
                    for(j=0;j<m_orders.size();j++){
                        int posj = i*m_orders.size() + j;
                        if(checkchildpv[posj]){
                            Feed_Sangse sangse = m_ordersc.get(i*m_orders.size() + j);
                            // Checks editability again at send time, because a flag can be set
                            // while the row is editable and its editing window can end before the
                            // button is pressed.
                            if (Xidstory_main.maineditchk(sangse.gethrno()) == 1
                                    && c_complete == 1) {
                                Log.e("rno",sangse.gethrno()+":"+sangse.gethid());
                                // Groups consecutive checked children by hrno. When hrno changes,
                                // the students gathered so far are flushed as one entry under the
                                // previous hrno, and a new list is started. For example, with 2
                                // groups and 2 columns all checked, the column-0 rows share hrno A
                                // and the column-1 rows share hrno B, giving
                                // [{A,[s0,s1]},{B,[s0,s1]}].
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
                                // Skips a student id equal to the one just added, so adjacent
                                // duplicates within one hrno block are sent once. tempstudent is
                                // cleared whenever a new block starts.
                                if (!tempstudent.equals(sangse.gethid())) {

                                    try {
                                        jobj = new JSONObject();
                                        jobj.put("sugang_student_id", sangse.gethid());
                                        // Kind 12 is the value this button sends. The other three
                                        // buttons differ only in this number.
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

                // Flushes the last open block, which the loop never closes because no further hrno
                // change follows it.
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
                // Nothing qualified, either because nothing was checked or because every checked
                // row was not editable. The user gets a message and no request is sent.
                if (jmainarray.length() == 0) {
                    toastshow(getText(R.string.all_message12).toString());
                    return;
                } else {
                    listpos =mylistview.getFirstVisiblePosition();
                    String cuttingstr="";
                    // A gubun containing "season_" sends the request to the season_ variant of the
                    // endpoint.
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
                        // The whole sendmchk4List body is encrypted by shinc and posted as the
                        // single "key" parameter. If encryption throws, an empty key is sent.
                        encdata = shinc.sencrypt(jobj.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    params.put("key", encdata);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setCookieStore(Xidstory_main.myCookieStoremain);
                    client.setTimeout(25000);
                    // The spinner shown here is dismissed either by the non-Ok branch below or by
                    // the reload method's own onSuccess, which checks dlgProgress first.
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
                            // An empty decrypted reply shows the error message. The JSONObject
                            // constructor then throws on the empty text, and the catch below only
                            // logs it.
                            if (returnstr.equals("")) {
                                toastshow(getText(R.string.all_message1).toString());
                            }
                            Log.e("받은값", returnstr);
                            try {
                                JSONObject jobj = new JSONObject(returnstr);
                                JSONObject jsonReturn = jobj.getJSONObject("xidedu");
                                String xmsg = jsonReturn.getString("xmsg");
                                // NoLogin replies are throttled through the shared
                                // Xidstory_main.logouttime: the message shows at most once in
                                // 10000 ms across screens. A NoLogin reply also falls into the
                                // non-Ok branch below.
                                if (xmsg.toString().equals("NoLogin")) {
                                    if ((System.currentTimeMillis() - Xidstory_main.logouttime) > 10000) {
                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                        toastshow(getText(R.string.all_message4).toString());
                                    }
                                }
                                // On success the selection is cleared first, then the list is
                                // reloaded for the current gubun, so the new rows are not shown
                                // with stale checks.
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
                                    sub1.editchk=1;
                                }else{
                                    // Any reply other than Ok, including NoLogin, dismisses the
                                    // spinner here and shows the generic error.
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

                        // A transport failure or an error status closes this screen after the
                        // message.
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

        // Same flow as statusbtna, but each student is sent with sugang_attend_kind 13.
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
                        // Flattened index as in statusbtna. For example, column 1 of group 2 with
                        // 4 groups is 1*4 + 2 = 6.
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
                                        // Kind 13 is the only value that differs from the
                                        // statusbtna payload.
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

        // Same flow as statusbtna, with sugang_attend_kind 14.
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
                                        // Kind 14 for this button.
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

        // Same flow as statusbtna, with sugang_attend_kind 11.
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
                                        // Kind 11 for this button.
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

        // A click on a group row that is in edit mode leaves edit mode instead of toggling
        // expansion.
        mylistview
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {

                        Log.e("groupclick","click");
                        Feed_Sangse s =m_orders.get(groupPosition);
                        // editchk "1" means the row currently shows its status buttons. Setting it
                        // back to "0" and returning true consumes the click, so the group does not
                        // collapse or expand. Returning false leaves the default expand/collapse
                        // to the list view.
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
                        // Children are looked up with group + groupCount * child. For example,
                        // child 2 of group 1 with 3 groups is m_ordersc index 7.
                        Feed_Sangse s =m_ordersc.get(groupPosition + m_orders.size()*childPosition);
                        if(s.geteditchk().equals("1")){
                            s.seteditchk("0");
                            Log.e("childclick","click");
                            m_adapter_sangse.notifyDataSetChanged();
                            return true;
                        }
                        return false;
                    }
                });


        // The memo row starts hidden. onResume and getclasstime2 show it only for the teacher view
        // of the indi modes.
        memoline.setVisibility(View.GONE);
        listpos=0;
        reloadchk = 0;
        // Created before onCreate returns, and every request path relies on it for encryption and
        // decryption.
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
                // The memo dialog edits the text in memotext and saves it with the server before
                // the label changes.
                AlertDialog.Builder builder = new AlertDialog.Builder((sangsenew.this));
                builder.setTitle("메모");
                builder.setMessage(getText(R.string.chmsg_str2).toString());

                final EditText input = new EditText(sangsenew.this);
                // Pre-fills the editor with the memo currently shown, so confirming without edits
                // sends the same text back.
                input.setText(memotext.getText().toString());
                builder.setView(input);
                builder.setNeutralButton("확인",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Captured as final so that onSuccess can put the saved text into
                                // memotext.
                                final String value = input.getText().toString();
                                String murl = Xidstory_main.MainURL(getApplicationContext(),"") + "etc_professor_write_sugang_info";
                                RequestParams params = new RequestParams();

                                JSONArray jarray=new JSONArray();
                                // suganginfonum and sugangstudentid are left behind by the last
                                // row a loader processed, so the memo is written against that row.
                                jarray.put(suganginfonum);

                                JSONArray jarrayv=new JSONArray();
                                jarrayv.put(sugangstudentid);

                                JSONObject jobj = new JSONObject();
                                try {
                                    jobj.put("sugang_info_numList", jarray);
                                    jobj.put("dridList", jarrayv);
                                    try {
                                        // The memo is URL-encoded as UTF-8 before being placed in
                                        // the JSON. If the encoding throws, dsayu is left out of
                                        // the body.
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
                                // failure only shows a message.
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
                                                    // memotext changes only when the server replies Ok.
                                                    // Any other reply leaves the old memo visible with
                                                    // no message, apart from the empty-reply toast.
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
                                                toastshow(getText(R.string.all_message1).toString());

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
                // Toggles between text and image view. The button label always names the mode a
                // press would switch to.
                if(Xidstory_main.viewgubun.equals("text")){
                    Xidstory_main.viewgubun="image";
                    homebutton.setText("Text");
                    // Stores the choice as the "view" row of xidoption: the table is created if
                    // absent, and the row is updated when one exists, otherwise inserted, so there
                    // is at most one such row per press.
                    SQLiteDatabase db =openOrCreateDatabase("xid_menu",MODE_PRIVATE,null); //없으면 만들고 있으면 가저오라.
                    db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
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
                    listshowweeknew();
                }else if(gubun.equals("indi")|| gubun.equals("season_indi")){
                    // The indi mode is not reloaded: only the header image is shown or hidden, and
                    // its URL is imageurl followed by uid.
                    if(Xidstory_main.viewgubun.equals("image")){
                        indiimageline.setVisibility(View.VISIBLE);
                        indiimage.setVisibility(View.VISIBLE);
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

        imageLoader = new ImageLoader(getApplicationContext());

    }
     
    
	/**
	 * Clears every selection flag and hides the bulk bar. It needs checkpv, checkchildpv and
	 * m_adapter_sangse to exist, which holds once a loader has finished its first load.
	 */
	public void allchkdis(){
		for (int k = 0; k < checkpv.length; k++) {
			checkpv[k]=false; 
		}
		for (int k = 0; k < checkchildpv.length; k++) {
			checkchildpv[k]=false; 
		}
		m_adapter_sangse.notifyDataSetChanged(); 
		chkbline(); 
	}
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// Item 1 collapses every group and item 2 expands every group. onOptionsItemSelected
		// matches these ids.
		menu.add(0,1,0,"접어서보기");
		menu.add(0,2,0,"펼쳐서보기");
	   	return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		// Each collapseGroup fires the collapse listener from setListEvent, which stores 0 in
		// groupStatus, so later reloads keep these groups closed.
		case 1:
		  for(int i=0;m_orders!=null&&i<m_orders.size();i++){
			mylistview.collapseGroup(i);
		  }
		return true;
		
		case 2:
		  // expandGroup likewise records 1 for each group through the expand listener.
		  for(int i=0;m_orders!=null&&i<m_orders.size();i++){
			mylistview.expandGroup(i);
		  }
	    return true;
		}
	    return false;
	}
	
	
	/**
	 * Runs on every return to this screen, so the list is fetched again each time and the last
	 * scroll position in listpos is restored.
	 */
	@Override
    public void onResume() {
    	super.onResume();
    	
    	SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
    	// Copies the first stored login row into Xidstory_main. The password column is URL-decoded
    	// before use.
    	Cursor cursor_r=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
		cursor_r.moveToFirst();
		if(cursor_r.getCount() > 0 ){
			Xidstory_main.xidid=cursor_r.getString(0);
			Xidstory_main.xidpass=URLDecoder.decode(cursor_r.getString(1));
			Xidstory_main.xidname=cursor_r.getString(2);
			Xidstory_main.did=cursor_r.getString(3);
		}
		cursor_r.close();
	
		
		// The class time cache is filled from classtime2 only when it is null or empty, so each
		// process builds it at most once unless it is cleared elsewhere.
		if(Xidstory_main.m_time==null || Xidstory_main.m_time.size()==0 ){
    		Xidstory_main.m_time=new ArrayList(1);
    		
    		db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT);");
    	    
    		Cursor cursor_rr=db.rawQuery("select sugang_week_info_num,rdate,rstime,retime from classtime2", null);
    		cursor_rr.moveToFirst();
    		// Each row becomes one EditTimeClass of week number, date, start time and end time, in
    		// cursor order.
    		for(int i=0;i<cursor_rr.getCount();i++){ 
    			String ttsugang_num=cursor_rr.getString(0);
    			String ttsugang_date=cursor_rr.getString(1);
    			String rsstime=cursor_rr.getString(2);
    			String reetime=cursor_rr.getString(3);
    			EditTimeClass etc= new EditTimeClass(ttsugang_num,ttsugang_date,rsstime,reetime);
    			Xidstory_main.m_time.add(etc);
    			cursor_rr.moveToNext();
    		}
    		cursor_rr.close();  
		}
		
		
		// The edit-window rules from roll_book_edit are cached the same way, also only when the
		// list is empty.
		if(Xidstory_main.m_edit==null||Xidstory_main.m_edit.size()==0){
    		Xidstory_main.m_edit=new ArrayList(1);
    		
    		db.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
    	    
    		Cursor cursor_rrr=db.rawQuery("select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit", null);
    		cursor_rrr.moveToFirst();
    		for(int i=0;i<cursor_rrr.getCount();i++){ 
    			String ttsugang_no=cursor_rrr.getString(0);
    			String e_modify_date=cursor_rrr.getString(1);
    			String e_start_date_m=cursor_rrr.getString(2);
    			String e_end_date_m=cursor_rrr.getString(3);
    			String e_start_date_s=cursor_rrr.getString(4);
    			String e_end_date_s=cursor_rrr.getString(5);
    			EditRuleClass erc=new EditRuleClass(ttsugang_no,e_modify_date,e_start_date_m,e_end_date_m,e_start_date_s,e_end_date_s);
    			Xidstory_main.m_edit.add(erc);
    			cursor_rrr.moveToNext();
    		}
    		cursor_rrr.close();  
    	}
		
    	db.close();
		
		
  
    	// In text mode the button offers "Image" and the header image row is hidden. In image mode
    	// the reverse holds.
    	if(Xidstory_main.viewgubun.equals("text")){
    		homebutton.setText("Image");
    		indiimageline.setVisibility(View.GONE);
    	}
    	else {
    		homebutton.setText("Text");
    		indiimageline.setVisibility(View.VISIBLE);
    	}
    	
    	// For studentgubun 1 the toggle is hidden and the mode is forced back to text, even if the
    	// stored option was image.
    	if(Xidstory_main.studentgubun==1){
    		homebutton.setVisibility(View.GONE);
    		Xidstory_main.viewgubun="text";
    	}
    	
    	Bundle extras = getIntent().getExtras();
		if(extras !=null) 
		{
		  
		  // A new adapter for each resume with extras. The loaders attach it to the list once rows
		  // are ready.
		  m_adapter_sangse=new MyExpandableListAdapter(this);
		  gubun= extras.getString("gubun");
		  classid=extras.getString("classid");
		  // Read from the local roll_book_subject table before the load, so the adapter's edit
		  // checks are in place when rows appear.
		  c_complete=chk_complete(classid);
		  classname=extras.getString("classname");
		  maintext1.setText(classname);
		  roomno=extras.getString("roomno");
		  uid=extras.getString("uid");
		  uname=extras.getString("uname");
		  Log.e("gubun",gubun);
		  srno = new String[1];
		  srno[0]=roomno;
		  sclasslist = new String[1];
		  sclasslist[0]=classid;
		  stimelist = new String[1];
		  // sclasslist is reassigned here from the "sclass" extra, so the list sent to the server
		  // comes from that extra rather than from the one-entry array built above.
		  sclasslist=extras.getStringArray("sclass");
		  stimelist=extras.getStringArray("stime");
		  // Dispatches on gubun: week modes load by class, indi modes load one student, with a
		  // separate student-only variant, chkch modes load by attendance filter, and indistu uses
		  // listshowindi.
		  if(gubun.equals("week") || gubun.equals("season_week")){
			  listshowweeknew();
		  }
		  else if(gubun.equals("indi") || gubun.equals("season_indi")){
			  if(Xidstory_main.studentgubun==1){
				  listshowindi_stu();
			  }
			  else {
				  listshowindi();
				  // The memo row is shown only for the teacher view of the indi modes.
				  memoline.setVisibility(View.VISIBLE);
			  }
		  }
		  else if(gubun.equals("chkch") || gubun.equals("season_chkch")){
			  listshowchkch();
		  }
		  else if(gubun.equals("indistu")){ 
			  listshowindi();
		  }
		}
    	
    }
	
	/**
	 * Loads every student of every class in sclasslist and builds one group per student of the
	 * first class, with one child column per class.
	 */
	public void listshowweeknew(){
		
		// get_internet returns true when there is no connection; it has already shown a message,
		// so the load stops.
		if(get_internet()) return;
		
		// defaulttext keeps the header without counts, so the counts can be appended after the
		// rows load.
		defaulttext="> " + uid+getText(R.string.sangse_string1).toString()+ " " +  getText(R.string.sangse_string2).toString();
		maintext2.setText("> " + uid+getText(R.string.sangse_string1).toString()+ " " +  getText(R.string.sangse_string2).toString());
		
		
		String url0="";
		// season_week uses season_sangsechkch, and every other gubun that reaches here uses
		// classhk2.
		if(gubun.equals("season_week")){
			url0="season_sangsechkch";
		}
		else {
			url0="classhk2";
		}
		
		// drnoList carries every class code in order. sclasslist[0] is read first, so the array
		// must not be empty.
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(sclasslist[0]);
		for(int i=1;i<sclasslist.length;i++){
			jsonArray.put(sclasslist[i]);
		}
		JSONObject sdrnoobj = new JSONObject();
		try {
			sdrnoobj.put("drnoList", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
   
		String url=Xidstory_main.MainURL(getApplicationContext(),"")+url0;
		RequestParams params = new RequestParams();
		String params_s = "";
		try {
			params_s = shinc.sencrypt(sdrnoobj.toString()); //JSONObject to Encrypt
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("key", params_s);
		
		Log.e("보낸값:", sdrnoobj.toString());
		
		AsyncHttpClient client = new AsyncHttpClient();
		 client.setCookieStore(Xidstory_main.myCookieStoremain); 
		 client.setTimeout(25000);
		 client.setUserAgent(Xidstory_main.useragentstr);
		 
		 client.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					if (dlgProgress != null && dlgProgress.isShowing()) {
						dlgProgress.dismiss();
						removeDialog(1);
					}
					toastshow(getText(R.string.all_message1).toString());
					finish();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) { 
					if (dlgProgress != null && dlgProgress.isShowing()) {
						dlgProgress.dismiss();
						removeDialog(1);
					}
					
					String resultString="";
					String resultString_temp="";
					
					try {
						if (responseBody != null) {
							resultString_temp = new String(responseBody);
							resultString = shinc.sdecrypt(resultString_temp);
						}
					}catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					if(resultString.equals("")){
						toastshow(getText(R.string.all_message1).toString());
					}
					Log.e("re1",resultString);
					  
					try {			
						JSONObject jObject = new JSONObject(resultString);
						 
						// The status block is re-parsed from its string form and only xmsg is read
						// from it.
						JSONObject xidedu_info=new JSONObject(jObject.getJSONObject("xidedu").toString()); 
						String xidedu_info_msg = xidedu_info.getString("xmsg");
						// A NoLogin reply opens the login screen in "prelogin" mode, at most once
						// per 10000 ms across screens. The lists are not rebuilt in that case.
						if(xidedu_info_msg.toString().equals("NoLogin") ){
							if( (System.currentTimeMillis()-Xidstory_main.logouttime) > 10000 ){
								Xidstory_main.logouttime=System.currentTimeMillis();
								Intent intent = new Intent(getApplicationContext(), loginActivity.class);
								intent.putExtra("mode", "prelogin");
								startActivity(intent);
							}
						}
						
						if(xidedu_info_msg.toString().equals("Ok")){
					   
					   
					    // Both lists are replaced with new objects, so anything still holding the
					    // old lists keeps the previous rows.
					    m_orders = new ArrayList<Feed_Sangse>(1);
					    if(m_orders != null) m_orders.clear();
					    
					    m_ordersc = new ArrayList<Feed_Sangse>(1);
					    if(m_ordersc != null) m_ordersc.clear(); 
					    
					    SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
						
						// imsi_user is dropped and recreated on each load, so rows from an earlier
						// load cannot mix into this one.
						db.execSQL("drop table if exists imsi_user");
						db.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,dept TEXT,grade TEXT,etcinfo TEXT);");
						
						try {
						  // All inserts and reads run in one transaction. The temporary table is
						  // dropped at the end of it.
						  db.beginTransaction();
						  
						  JSONObject rollbookobj=new JSONObject(jObject.getJSONObject("rollbooksang").toString());
						  
						  for(int t=0;t<sclasslist.length;t++){
						    	  
						    	  // The reply keys each class's rows by its class code. A code
						    	  // with no entry throws, and the catch below ends the
						    	  // transaction.
						    	  JSONArray sdrnodata = (JSONArray)rollbookobj.getJSONArray(sclasslist[t]); 
										int length1 = sdrnodata.length();
			
										for (int i = 0 ; i < length1; i++) 
										{
											// Removes the literal text "null" from both extra-info
											// fields.
											String etc_info_1 = sdrnodata.getJSONObject(i).getString("etc_info_1").toString().replaceAll("null","");
											String etc_info_2 = sdrnodata.getJSONObject(i).getString("etc_info_2").toString().replaceAll("null","");
											
											// etc_info_2가 비어 있으면 etc_info_1로 대체
											if(etc_info_2.equals(" ") ||  etc_info_2.length()<=3 ){
												// The second field is used only when it holds more
												// than 3 characters and is not a single space;
												// otherwise the first field takes its place.
												etc_info_2=etc_info_1;
											}
											
											String total_attendance_data = sdrnodata.getJSONObject(i).getString("sugang_attend_kind").toString();
											
											// 선택된 출결 필터에 해당하는 학생만 저장
											int tchk=0;
											// Kinds 2, 12, 22 and 92 pass when chchk is 1. Kinds
											// 1, 11, 21, 91 and 0 pass when ghchk is 1. Kinds 3,
											// 13, 23, 93, 4, 14, 24 and 94 pass when ggchk is 1,
											// and "NONE" passes when michk is 1. Any other kind is
											// never stored.
											if( (total_attendance_data.equals("2") || total_attendance_data.equals("12") || total_attendance_data.equals("22") || total_attendance_data.equals("92")) && chchk==1) tchk=1;
											else if( (total_attendance_data.equals("1") || total_attendance_data.equals("11") || total_attendance_data.equals("21") || total_attendance_data.equals("91") || total_attendance_data.equals("0")) && ghchk==1) tchk=1;
											else if( (total_attendance_data.equals("3") || total_attendance_data.equals("13") || total_attendance_data.equals("23") || total_attendance_data.equals("93") || total_attendance_data.equals("4") || total_attendance_data.equals("14") || total_attendance_data.equals("24") || total_attendance_data.equals("94")) && ggchk==1) tchk=1;
											else if( (total_attendance_data.equals("NONE")) && michk==1) tchk=1;
											
											
											if(tchk==1){ 
												// The memo has single quotes turned into backticks,
												// and the department and grade have "null" removed
												// before the insert.
												db.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?);",
													new Object[]{
													sdrnodata.getJSONObject(i).getString("sugang_week_info_num"),
													sdrnodata.getJSONObject(i).getString("sugang_student_id"),
													sdrnodata.getJSONObject(i).getString("sugang_student_name"),
													sdrnodata.getJSONObject(i).getString("sugang_attend_kind"),
													sdrnodata.getJSONObject(i).getString("sugang_attend_memo").replaceAll("'","`"),
													sdrnodata.getJSONObject(i).getString("sugang_department_name").replaceAll("null",""),
													sdrnodata.getJSONObject(i).getString("sugang_grade").replaceAll("null",""),
													etc_info_2}
												);
											}
									}
									
									// Reads back one class at a time, sorted by student name, so
									// every column lists students in the same order. That is what
									// lets group g pair with row g of every column.
									Cursor cursor_r=db.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by sugang_student_name", new String[]{sclasslist[t]});
									cursor_r.moveToFirst();
									
									if(cursor_r.getCount() > 0 ){
									
										for(int i=0;i<cursor_r.getCount();i++){ 
											// The display name is built as "name (id)". The search
											// below relies on this form.
											Feed_Sangse je=new Feed_Sangse(cursor_r.getString(0),cursor_r.getString(1),cursor_r.getString(2)+" ("+cursor_r.getString(1)+")",cursor_r.getString(3),cursor_r.getString(4),cursor_r.getString(5),cursor_r.getString(6),cursor_r.getString(7),"0","");
											Feed_Sangse jec=new Feed_Sangse(cursor_r.getString(0),cursor_r.getString(1),cursor_r.getString(2)+" ("+cursor_r.getString(1)+")",cursor_r.getString(3),cursor_r.getString(4),cursor_r.getString(5),cursor_r.getString(6),cursor_r.getString(7),"0","");
											// Groups come only from the first class, while
											// children are appended column by column for every
											// class. For example, 2 classes of 3 students give 3
											// groups and 6 children, and child 1 of group 2 sits
											// at 1*3 + 2 = 5.
											if(t==0) m_orders.add(je);
											if(sclasslist.length >0) m_ordersc.add(jec);
											cursor_r.moveToNext();
										}
									}
									cursor_r.close();
									
								}
								db.execSQL("drop table if exists imsi_user"); 
								
								db.setTransactionSuccessful();
								db.endTransaction();
							}
							catch(Exception e){
								// On any exception the transaction ends without being marked
								// successful, so its inserts are rolled back. The lists keep
								// whatever rows were added before the exception.
								db.endTransaction();
							}
						
						db.close();
						
						
						// Appends the kind counts that suchkstr builds from every child row.
						maintext2.setText(defaulttext+"\n> "+suchkstr());
						  
						// The listeners must be in place before groups are expanded below, so each
						// expansion is recorded in groupStatus.
						setListEvent();
						
						mylistview.setDividerHeight(1);
						mylistview.setAdapter(m_adapter_sangse);
						m_adapter_sangse.notifyDataSetChanged(); 
						
						// reloadchk is static, so every group is expanded only on the first load.
						// Later loads keep the check arrays only while the row counts match and
						// re-expand only groups marked 1 in groupStatus.
						if(reloadchk==0){
							// On the first load groupStatus is allocated before the expand loop,
							// so every expandGroup call stores 1 through the listener.
							groupStatus = new int[m_orders.size()]; 
							checkpv = new boolean[m_orders.size()];
							checkchildpv = new boolean[m_ordersc.size()];
							reloadchk=1;
							
							for(int i=0;i<m_orders.size();i++){
								mylistview.expandGroup(i);
							}
						}
						// Later loads keep the check arrays only while the row counts match. A
						// count change gives fresh arrays with every flag false.
						if(checkpv.length!=m_orders.size()) checkpv = new boolean[m_orders.size()];
						if(checkchildpv.length!=m_ordersc.size()) checkchildpv = new boolean[m_ordersc.size()];
						for(int i=0;i<m_orders.size();i++){
							if(groupStatus!=null && groupStatus.length>i){
								if(groupStatus[i]==1) mylistview.expandGroup(i);
							}
						}
						
						// With no search text the saved scroll position is restored. Otherwise the
						// list jumps to the first match.
						if(searchtext.equals("")){
							mylistview.setSelection(listpos);
						}
						else { 
							// 검색어와 일치하는 학생 위치로 이동 (정확히 일치 우선, 없으면 부분 일치)
							int ss=-1;
							
							// childrows counts the child rows above each group, so i + childrows
							// is the flat position of group i with every group expanded. For
							// example, 3 children per group puts group 2 at 2 + 6 = 8.
							int childrows=0;
							for(int i=0;i<m_orders.size();i++){
								Feed_Sangse p_fg=m_orders.get(i);
								String sid=p_fg.gethid(); 
								String sname=p_fg.gethname();
							
								// First pass: exact match on the id or on the full "name (id)"
								// text.
								if(searchtext.equals(sid) || searchtext.equals(sname)){
									if(ss==-1) ss=i+childrows;
								}
								childrows=childrows+(m_ordersc.size()/m_orders.size());
							}
							
							if(ss==-1){
								childrows=0;
								for(int i=0;i<m_orders.size();i++){
									Feed_Sangse p_fg=m_orders.get(i);
									String sid=p_fg.gethid(); 
									String sname=p_fg.gethname();
								
									// Second pass, used only when the exact pass found nothing: a
									// substring of the id or the display name, which is how a
									// plain name finds its row.
									if( sid.contains(searchtext) || sname.contains(searchtext)){
										if(ss==-1) ss=i+childrows;
									}
									childrows=childrows+(m_ordersc.size()/m_orders.size());
								}
							}
							
							
							if(ss!=-1){
								mylistview.setSelection(ss);
							}
							else {
								toastshow("검색결과가 없습니다.");
							}
							// The search text is used once and then cleared, so the next reload
							// goes back to listpos.
							searchtext="";
						}
						
					}
						
					}catch (JSONException e) {
					   Log.e("shin",e.getMessage());
					}
				}
				});
		
	}
	
	/**
	 * Loads one student's attendance log per class: the log entries of the first class become the
	 * groups, and each class adds a column of children.
	 */
	public void listshowindi()
	{
		indiline.setVisibility(View.VISIBLE);
		// In image mode the student photo is fetched from imageurl followed by uid. Any exception
		// from the download call is ignored.
		if(Xidstory_main.viewgubun.equals("image"))
		{
			indiimage.setVisibility(View.VISIBLE);
			try
			{
				String tempurl=getResources().getString(R.string.imageurl)+uid;
				imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
				imageDownloader.download(tempurl,indiimage);
			}
			catch(Exception e)
			{
				
			}
		}
		else
		{
			indiimage.setVisibility(View.GONE);
		}
		// The header shows only uname until the rows load, when the counts are appended.
		defaulttext=uname;
		inditext.setText(defaulttext);
		maintext2.setText("");
		
		if(get_internet())
		{
			return;
		}
		
		// sangseindi2 is the default. indistu and season_indi use their season_ endpoints.
		String ggg="sangseindi2";
		
		if(gubun.equals("indistu"))
		{
			ggg="season_sangseindi_student";
		}
		else if(gubun.equals("season_indi"))
		{
			ggg="season_sangseindi";
		}
		
		String url = Xidstory_main.MainURL(getApplicationContext(), "")+ggg;		
		Log.e("url",url);
		
		JSONArray tmp =new JSONArray();
		tmp.put(sclasslist[0]);
		for(int ii=1;ii<sclasslist.length;ii++)
		{
			tmp.put(sclasslist[ii]);
		}
		
		RequestParams params = new RequestParams();
		
		JSONObject param = new JSONObject();
		try
		{
			param.put("dridList",tmp);
			// duser_id is sent only when studentgubun is not 1.
			if(Xidstory_main.studentgubun!=1)
				param.put("duser_id", uid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}		
		
		Log.e("parm",param.toString());
		
		String enc="";
		try {
			enc = shinc.sencrypt(param.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}		
		
		params.put("key",enc);
		
		AsyncHttpClient client = new AsyncHttpClient();

		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);

		client.post(url, params, new AsyncHttpResponseHandler()
		{
			 @Override 
			 public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) 
			 { 
				 if((dlgProgress!=null)&&(dlgProgress.isShowing()))
				 {  
					 dlgProgress.dismiss();
					 removeDialog(1);
				 }
				 
				 toastshow(getText(R.string.all_message1).toString());			
				 finish();	 
			 }
	         
	         @Override
	         public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
			 {
	        	if((dlgProgress!=null)&&(dlgProgress.isShowing()))
				{           
					dlgProgress.dismiss();
					removeDialog(1);
				}

				String result="";
				if (responseBody!=null)
				{
					try { result=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e1) { 
						e1.printStackTrace();
					}
				}													
				if(result.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("re3",result);
				
				try
				{
					/*개별정보 출결 리스트*/
					JSONObject jsonMain = new JSONObject(result);
					
										
					JSONObject xidedu =jsonMain.getJSONObject("xidedu"); 
					String xmsg = xidedu.getString("xmsg");
					if (xmsg.toString().equals("NoLogin")) 
					{
						/*로그인*/
						if(System.currentTimeMillis() - Xidstory_main.logouttime > 10000)
						{
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
					}
					
					// Non-Ok replies stop here. The spinner has already been dismissed at the top
					// of onSuccess.
					if (!xmsg.toString().equals("Ok"))
					{
						return;
					}

					m_orders = new ArrayList<Feed_Sangse>(1);
					if (m_orders != null) 
					{
						m_orders.clear();
					}
					
					m_ordersc = new ArrayList<Feed_Sangse>(1);
					if (m_ordersc != null) 
					{
						m_ordersc.clear();
					}
					
					JSONArray menuitems = null;
			        // One entry per class, each holding its own log list under
			        // sangseIndi2_AttendLogList.
			        menuitems = jsonMain.getJSONArray("rollbookweek");
			        
			        int menucounts=menuitems.length();

			        String strV ="";
			        String strS="";
			        String strT="";
			        String strX="";
			        String strY=null;
			        
			        // Opens the existing database read-write rather than creating it, so xid_menu
			        // must already exist.
			        SQLiteDatabase db = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null); 
			        
			        try
			        {
			        	db.beginTransaction();
			        	
			        	// imsi_user1 is dropped and recreated for every idx, so each pass orders
			        	// only its own class's rows.
			        	for(int idx=0;idx<menucounts;idx++)
			        	{
			        		/* 테이블 재생성 시작 */
			        		String qry="drop table if exists imsi_user1";
			        		db.execSQL(qry);
			        		qry="create table if not exists imsi_user1(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,etcinfo TEXT);";
			        		db.execSQL(qry);
			        		/* 테이블 재생성 끝 */
			        		
			        		// 과목 코드가 일치하는 마지막 항목을 사용
			        		int suid=idx;
			        		
				        	// suid ends as the last j whose entry's sugang_code equals
				        	// sclasslist[idx]. With no match it stays idx. The loop reads one
				        	// reply entry per class code, so the reply needs at least
				        	// sclasslist.length entries.
				        	for(int j=0;j<sclasslist.length;j++)
				        	{
				        		if(sclasslist[idx].equals(menuitems.getJSONObject(j).getString("sugang_code")))
				        		{
				        			suid=j;
				        		}
				        	}
	
							JSONArray menuitems3 = menuitems.getJSONObject(suid).getJSONArray("sangseIndi2_AttendLogList");
							
							int menucount3=menuitems3.length();
							int kk=0;
							
							Log.e("all",Integer.toString(menucount3));
							
							// A result of 1 from gethonamdchk reads only entries 0 to 7, and 2
							// starts at entry 8. A shorter array makes getJSONObject throw, and
							// the outer catch ends the transaction.
							if(gethonamdchk(classid)==1)
							{
								kk=0;
								menucount3=8;
							}
							else if(gethonamdchk(classid)==2)
							{
								kk=8;
							}	
							
							for(int j=kk;j<menucount3;j++)
							{
								strV=menuitems3.getJSONObject(j).getString("sugang_date");
								
								// A missing sugang_modified_date counts as "0000", which keeps the
								// original date.
								if(menuitems3.getJSONObject(j).has("sugang_modified_date"))
								{
									strX=menuitems3.getJSONObject(j).getString("sugang_modified_date");
								}
								else
								{
									strX="0000";
								}
								
								if(strV!=null)
								{
									if(strV.length()>3)
									{
										// Turns MMDD into a month-day label. For example, "0315"
										// becomes "03월 15일". A modified date other than "0000"
										// replaces it in the same format.
										strV=strV.substring(0, 2)+"월 "+strV.substring(2, 4)+"일";
									}
								}
								
								if(!strX.equals("0000"))
								{
								
									if(strX.length()>3)
									{
										strV=strX.substring(0, 2)+"월 "+strX.substring(2, 4)+"일";
									}
								}
								
								// The row title is the session number, a label string, and the
								// date in parentheses.
								strS=menuitems3.getJSONObject(j).getString("sugang_order")+getText(R.string.sangse_string1).toString()+ " ( "+strV+" )";
								
								// These are set before the kind filter, so after the loop they
								// hold the last row examined, even a row the filter then skips.
								// The memo dialog saves against that row.
								suganginfonum=menuitems3.getJSONObject(j).getString("sugang_info_num");		// 수강 정보 일련 번호
								sugangstudentid=uid;// 수강 학생 아이디
								memotext.setText(menuitems3.getJSONObject(j).getString("etc_professor_1").replaceAll("null", ""));
								Log.e("suganginfonum",suganginfonum);
								
								// Pads one-digit orders so that text sorting keeps numeric order.
								// For example, "9" becomes "09", which sorts before "10".
								strY=menuitems3.getJSONObject(j).getString("sugang_order");
								
								if((strY!=null)&&(strY.length()==1))
								{
									strY="0"+strY;
								}
								
								// 출결 종류별 필터 (해당 체크가 켜진 종류만 추가)
								strT=menuitems3.getJSONObject(j).getString("sugang_attend_kind");
								// The same kind groups and flags as listshowweeknew. Kinds outside
								// every group are always skipped here.
								if((strT.equals("2"))||(strT.equals("12"))||(strT.equals("22"))||(strT.equals("92")))
								{
									if(chchk!=1)
									{
										continue;
									}
								}
								else if((strT.equals("1"))||(strT.equals("11"))||(strT.equals("21"))||(strT.equals("91"))||(strT.equals("0")))
								{
									if(ghchk!=1)
									{
										continue;
									}
								}
								else if((strT.equals("3"))||(strT.equals("13"))||(strT.equals("23"))||(strT.equals("93"))||(strT.equals("4"))||(strT.equals("14"))||(strT.equals("24"))||(strT.equals("94")))
								{
									if(ggchk!=1)
									{
										continue;
									}
								}
								else if(strT.equals("NONE"))
								{
									if(michk!=1)
									{
										continue;
									}
								}
								else
								{
									continue;
								}
																	
								qry="insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,etcinfo) values(?,?,?,?,?,?,?,?,?);";
								
								// The student id column gets uid and the name column gets the
								// session title. Department and grade are single spaces, which the
								// adapter treats as blank.
								db.execSQL(qry, new Object[]{menuitems3.getJSONObject(j).getString("sugang_week_info_num"),uid,strS,menuitems3.getJSONObject(j).getString("sugang_attend_kind"),menuitems3.getJSONObject(j).getString("sugang_attend_memo").replaceAll("'", "`")," "," ",strY,""});
								
							}
							
						    
					        // Sorted by the padded session order, so the children of every class
					        // line up by session.
					        qry="select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,etcinfo from imsi_user1 order by sugang_order";
							Cursor allrec = db.rawQuery(qry, null);
						
							allrec.moveToFirst();
							if(allrec.getCount()>0)
							{
								
								for(int i=0;i<allrec.getCount();i++)
								{
									strT="";
									// Looks up the session's class time in classtime2. For
									// example, rstime "0900" and retime "1030" become "09:00 ~
									// 10:30". With no row the text stays empty.
									Cursor allrec2 = db.rawQuery("select rstime,retime from classtime2 where sugang_week_info_num=?", new String[]{allrec.getString(0)});
									allrec2.moveToFirst();
									
									if(allrec2.getCount()>0)
									{
										strT=allrec2.getString(0).substring(0, 2)+":"+allrec2.getString(0).substring(2, 4)+" ~ "+allrec2.getString(1).substring(0, 2)+":"+allrec2.getString(1).substring(2, 4);
									}
									allrec2.close();
									
									
									Feed_Sangse tmpp = new Feed_Sangse(allrec.getString(0),allrec.getString(1),allrec.getString(2),allrec.getString(3),allrec.getString(4),allrec.getString(5),allrec.getString(6),allrec.getString(7),"0",strT);
		
									Feed_Sangse tmpX = new Feed_Sangse(allrec.getString(0),allrec.getString(1),allrec.getString(2),allrec.getString(3),allrec.getString(4),allrec.getString(5),allrec.getString(6),allrec.getString(7),"0",strT);
									
									// Only the first class's sessions become groups. Every class,
									// the first included, adds its sessions as children.
									if(idx==0)
				        		    {
				        		    	m_orders.add(tmpp);
				        		    }
									
				        		    m_ordersc.add(tmpX);
				        		    allrec.moveToNext();
								}									
							}
							allrec.close();
			        	}
			        	
			        	db.setTransactionSuccessful();
			        	db.endTransaction();
			        }
			        catch(Exception e)
			        {
			        	db.endTransaction();
			        }
			        
			        db.close();
			        
			        setListEvent();
										
					Log.e("group",Integer.toString(m_orders.size()));
					Log.e("child",Integer.toString(m_ordersc.size()));		
							
					mylistview.setDividerHeight(1);
					mylistview.setAdapter(m_adapter_sangse);
					m_adapter_sangse.notifyDataSetChanged();
					// First-load setup as in listshowweeknew. Here the check arrays are not
					// resized on later loads.
					if(reloadchk==0)
					{
						groupStatus=new int[m_orders.size()];
						checkpv=new boolean[m_orders.size()];
						checkchildpv=new boolean[m_ordersc.size()];
						
						reloadchk=1;

						for(int i=0;i<m_orders.size();i++)
				        {
				        	mylistview.expandGroup(i);
				        }						
					}
					// The counts go to inditext, the student header, not to maintext2.
					inditext.setText(defaulttext+"\n"+suchkstr());
					
					for(int i=0;i<m_orders.size();i++)
					{
						if(groupStatus!=null)
						{
							if(groupStatus.length>i)
							{
								if(groupStatus[i]==1)
								{
									mylistview.expandGroup(i);
								}						
							}
						}
					}
					// Scroll position is restored. This loader has no search step.
					mylistview.setSelection(listpos);
				}
				catch(JSONException e1)
				{
					Log.e("shinindi",e1.getMessage());
				}
			 }
	     });
	}

	// Loads the attendance log of the selected student and fills the expandable list.
	public void listshowindi_stu()
	{
		
        // Stops when offline; get_internet has already shown the message.
        if(get_internet()){
			return;
		}

		// Header for the student's own view, without counts until rows load.
		defaulttext="> "+uname+" "+getText(R.string.sangse_string2).toString();
		maintext2.setText("> "+uname+" "+getText(R.string.sangse_string2).toString());
		
		int seasontext_index=gubun.indexOf("season_");
		String seasontext = "";
		if(seasontext_index == -1){
			seasontext = "";
		}
		else {
			seasontext = "season_";
		}

        // Students cannot select rows, so the select-all box is hidden.
        secheck.setVisibility(View.GONE);
        // The season_ prefix is chosen from gubun, as in the bulk buttons.
        String URL = Xidstory_main.MainURL(getApplicationContext(), "")+seasontext+"sangseindi_student2";

        RequestParams params = new RequestParams();
        String rs="";

        JSONArray ja=new JSONArray();

        ja.put(sclasslist[0]);
        for(int i=1; i<sclasslist.length; i++) {

            ja.put(sclasslist[i]);
        }
        JSONObject inner= new JSONObject();
        try {
            inner.put("dridList", ja);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        Log.e("보낸값", inner.toString());

        try {
            rs=shinc.sencrypt(inner.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key",rs);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.myCookieStoremain);

        client.setTimeout(25 * 1000);
        client.setUserAgent(Xidstory_main.useragentstr);

        client.post(URL, params , new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                if ((dlgProgress != null) && (dlgProgress.isShowing()))
                {
                    dlgProgress.dismiss();
                    removeDialog(1);
                }

                String re2=null;
                String re3 = "";
                if(response != null){

                    try {
                        re2=new String(response);
                        re3 = shinc.sdecrypt(re2);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        re3 = "";
                    }

                }
                if(re3.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("re3",re3);

                try {
                    JSONObject json2 = new JSONObject(re3);
                    JSONObject json4 = json2.getJSONObject("xidedu");
                    String xmsg=json4.getString("xmsg");

                    //에러코드에 따른 처리
                    if(xmsg.toString().equals("NoLogin")){ //로그인이 필요한 페이지
                        //만료로그인시 모든 질문들을 하지않게 하는 시간 long형 관리변수
                        if((System.currentTimeMillis()-Xidstory_main.logouttime)>10000){
                            Xidstory_main.logouttime=System.currentTimeMillis();
                            Intent myintent =new Intent(getApplicationContext(),loginActivity.class);
                            myintent.putExtra("mode", "prelogin");
                            startActivity(myintent);
                        }

                    }
                    if(!xmsg.toString().equals("Ok")){   //다른 메세지들을처리
                        return;
                    }


                    m_orders = new ArrayList<Feed_Sangse >(1);
                    if(m_orders!=null){
                        m_orders.clear();
                    }

                    m_ordersc = new ArrayList<Feed_Sangse >(1);
                    if(m_ordersc!=null){
                        m_ordersc.clear();
                    }

                    SQLiteDatabase mydb=null;
                    // One entry per class under rollbookuser. Each entry's sugangStudentLog object
                    // holds the sessions as numbered keys.
                    JSONArray jArrayuser = json2.getJSONArray("rollbookuser");

                    int jcount=jArrayuser.length();

                    Log.e("length",Integer.toString(jcount));
                    // The database is opened on each pass and closed at its end, and imsi_user1 is
                    // rebuilt per pass, so each class's rows sort on their own.
                    for(int i=0; i<jcount; i++)
                    {
                        mydb=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                        mydb.execSQL("drop table if exists imsi_user1");
                        mydb.execSQL("create table if not exists imsi_user1(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,timetext TEXT);");

                        try{
                            mydb.beginTransaction();

                            JSONObject json_data= jArrayuser.getJSONObject(i);
                            JSONObject json_c = json_data.getJSONObject("sugangStudentLog");

                            // number of sessions, derived from the field count of the log object
                            int ssemes = (json_c.length()-28)/8;
                            // Sessions run from sts through ssemes inclusive. For example, a
                            // 156-field log gives (156-28)/8 = 16, so sessions 1 to 16;
                            // gethonamdchk 1 caps the end at 8, and 2 starts at 9.
                            int sts = 1;

                            if(gethonamdchk(classid) ==1){
                                ssemes=8;
                            }
                            else if(gethonamdchk(classid) ==2)
                            {
                                sts=9;
                            }


                            for(int m=sts; m<=ssemes; m++)
                            {

                                String tmmz="";

                                String qdate = "";
                                String qtitle = "";
                                String qstime = "";
                                String qetime = "";
                                String qmodify_date = "";

                                // Every session m is read from keys such as sugang_order_m_date. A
                                // missing key throws, and the catch ends the transaction.
                                qdate=json_c.getString("sugang_order_"+Integer.toString(m)+"_date");
                                qmodify_date=json_c.getString("sugang_order_"+Integer.toString(m)+"_modify_date");



                                qstime=json_c.getString("sugang_order_"+Integer.toString(m)+"_modify_stime");
                                qetime=json_c.getString("sugang_order_"+Integer.toString(m)+"_modify_etime");


                                // "00000000" means no modified date, so the session's own MMDD
                                // date is formatted.
                                if(qmodify_date.equals("00000000"))
                                {
                                    if(qdate!=null){
                                        if(qdate.length()>3){
                                            qdate=qdate.substring(0, 2)+"월 "+qdate.substring(2,4)+"일";

                                        }

                                    }

                                    qtitle=Integer.toString(m)+getText(R.string.sangse_string1).toString()+" ( "+qdate+" )";
                                }
                                else{
                                    if(qmodify_date!=null){
                                        if(qmodify_date.length()==8){
                                            // An 8-character modified date uses its last four
                                            // digits. For example, "20150315" becomes "03월 15일";
                                            // the result is 7 characters, so the next check copies
                                            // it to qdate as it is.
                                            qmodify_date=qmodify_date.substring(4, 6)+"월 "+qmodify_date.substring(6,8)+"일";
                                        }

                                    }

                                    if(qmodify_date!=null){
                                        if(qmodify_date.length()==4){
                                            // A 4-character modified date is read as MMDD. Any
                                            // other length is used unchanged.
                                            qdate=qmodify_date.substring(0, 2)+"월 "+qmodify_date.substring(2,4)+"일";

                                        }
                                        else
                                        {
                                            qdate=qmodify_date;
                                        }

                                    }
                                    else
                                    {
                                        qdate=qmodify_date;
                                    }

                                    qtitle=Integer.toString(m)+getText(R.string.sangse_string1).toString()+" ( "+qdate+" )";
                                }

                                // The time text is built only when both times differ from "0000"
                                // and have at least 4 characters. For example, "0900" and "1030"
                                // give "09:00 ~ 10:30".
                                if(!qstime.equals("0000")&&!qetime.equals("0000")&&(qstime.length()>3)&&(qetime.length()>3))
                                {
                                    tmmz=qstime.substring(0,2)+":"+qstime.substring(2,4)+" ~ "+qetime.substring(0, 2)+":"+qetime.substring(2, 4);
                                }


                                // Overwritten for every session, so the memo dialog targets the
                                // last session read, even one skipped below.
                                suganginfonum = json_c.getString("sugang_order_"+Integer.toString(m));
                                sugangstudentid=uid;

                                // Pads the session number so that "9" sorts before "10" as text.
                                String onums=Integer.toString(m);
                                if(onums!=null&&onums.length()==1) {
                                    onums = "0"+onums;

                                }

                                // A session is stored only when its memo differs from the marker
                                // text and its date is not "0000".
                                if(!json_c.getString("sugang_order_"+Integer.toString(m)+"_memo").replaceAll("'", "`").equals("JUCHA_TO_IS_08_AND_JUCHA_FROM_IS_09"))
                                {
                                    if(!json_c.getString("sugang_order_"+Integer.toString(m)+"_date").equals("0000"))
                                    {
                                        String strSQL="insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext) values(?,?,?,?,?,?,?,?,?);";
                                        Log.e("sql",strSQL);
                                        // The student id column holds the formatted date and the
                                        // name column holds the title. The adapter later reads
                                        // them as hid and hname.
                                        mydb.execSQL(strSQL, new Object[]{
                                                json_c.getString("sugang_order_"+Integer.toString(m)),
                                                qdate,
                                                qtitle,
                                                json_c.getString("sugang_order_"+Integer.toString(m)+"_kind"),
                                                json_c.getString("sugang_order_"+Integer.toString(m)+"_memo").replaceAll("'", "`"),
                                                "",
                                                "",
                                                onums,
                                                tmmz});
                                    }

                                }

                            }

                            // Sorted by padded session number, so each class lists its sessions in
                            // the same order.
                            String sql="select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,timetext from imsi_user1 order by sugang_order,sugang_student_id";
                            Cursor c_lod=mydb.rawQuery(sql, null);
                            c_lod.moveToFirst();
                            Log.e("c_lod.getCount()",Integer.toString(c_lod.getCount()));
                            if(c_lod.getCount()>0)
                            {

                                for(int k=0; k<c_lod.getCount(); k++)
                                {

                                    // etcinfo is empty and the time text becomes the timetext
                                    // field that getChildView shows.
                                    Feed_Sangse zz = new Feed_Sangse(c_lod.getString(0),c_lod.getString(1),c_lod.getString(2),c_lod.getString(3),c_lod.getString(4),c_lod.getString(5),c_lod.getString(6),"","0",c_lod.getString(7));
                                    Feed_Sangse childfeed = new Feed_Sangse(c_lod.getString(0),c_lod.getString(1),c_lod.getString(2),c_lod.getString(3),c_lod.getString(4),c_lod.getString(5),c_lod.getString(6),"","0",c_lod.getString(7));
                                    // Groups come from the first class only, and every class adds
                                    // its sessions as children.
                                    if(i==0)
                                    {
                                        m_orders.add(zz);
                                    }
                                    m_ordersc.add(childfeed);
                                    c_lod.moveToNext();
                                }

                            }
                            c_lod.close();

                            mydb.setTransactionSuccessful();
                            mydb.endTransaction();
                        }
                        catch(Exception e)
                        {
                            // the transaction is closed without being marked successful
                            mydb.endTransaction();
                        }
                        mydb.close();
                    }

                    setListEvent();

                    Log.e("group",Integer.toString(m_orders.size()));
                    Log.e("child",Integer.toString(m_ordersc.size()));

                    mylistview.setDividerHeight(1);
                    mylistview.setAdapter(m_adapter_sangse);
                    m_adapter_sangse.notifyDataSetChanged();

                    // First-load setup, as in the other loaders.
                    if(reloadchk==0)
                    {
                        groupStatus = new int[m_orders.size()];

                        checkpv = new boolean[m_orders.size()];

                        checkchildpv = new boolean[m_ordersc.size()];

                        reloadchk=1;
                        for (int ii = 0; ii < m_orders.size(); ii++) {
                            mylistview.expandGroup(ii);
                        }
                    }


                    // Counts go to maintext2 under the student header.
                    maintext2.setText(defaulttext+'\n'+"> "+suchkstr());

                    // restore the groups that were expanded before the reload
                    for (int ii = 0; ii < m_orders.size(); ii++) {
                        if (groupStatus != null && groupStatus.length > ii && groupStatus[ii] == 1) {
                            mylistview.expandGroup(ii);
                        }
                    }
                    mylistview.setSelection(listpos);

				} catch (JSONException e) {
					Log.e("shin", e.getMessage());

				}

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                // called when the request fails
                if ((dlgProgress != null) && (dlgProgress.isShowing()))
                {
                    dlgProgress.dismiss();
                    removeDialog(1);
                }
                toastshow(getText(R.string.all_message1).toString());
                finish();

            }

        });

	}
	
	/**
	 * Counts every child row into three totals for the header. Kinds 2, 12, 22 and 92 are counted
	 * under 출석. Kinds 3, 13, 23, 4, 14 and 24 are counted under 지각. Kinds 0, 1, 11 and 21 are
	 * counted under 결석. Any other value, such as "NONE" or "OUT", is not counted. For example,
	 * children with kinds 2, 12 and 13 give 출석 2 and 지각 1.
	 */
	public String suchkstr()
	{
		String sgub;
		
		int chk1 = 0;
		int chk2 = 0;
		int chk3 = 0;
		
		
		// Reads m_ordersc, so it needs a loaded list. An empty list gives all zeros.
		for(int i=0;i<m_ordersc.size();i++)
		{
				sgub = m_ordersc.get(i).gethstatus();
				
				if(sgub.equals("0") || sgub.equals("1") || sgub.equals("11") || sgub.equals("21"))
					chk3++;
				else if(sgub.equals("3") || sgub.equals("13") || sgub.equals("23") || sgub.equals("4") || sgub.equals("14") || sgub.equals("24"))
					chk2++;
				else if(sgub.equals("2") || sgub.equals("12") || sgub.equals("22") || sgub.equals("92"))
					chk1++;
		}
		
		String chkstat = "출석: "+Integer.toString(chk1)+"  지각: "+Integer.toString(chk2)+"  결석: "+Integer.toString(chk3);
		return chkstat;
	}
	/**
	 * Loads every class like listshowweeknew, but keeps only the students whose status in the
	 * first class matches the bucket picked by uid.
	 */
	public void listshowchkch()
	{
	    boolean inet_chk = get_internet();
        if(inet_chk){return;}
		// uid "0", "1" or "2" picks both the header text and the status bucket used as the filter
		// below. Any other value leaves the header unchanged.
		if(uid.equals("0"))
		{
			maintext2.setText("> "+getText(R.string.sangse_string3).toString());
			defaulttext = "> "+getText(R.string.sangse_string3).toString();
		}else if(uid.equals("1"))
		{
			maintext2.setText("> "+getText(R.string.sangse_string4).toString());
			defaulttext = "> "+getText(R.string.sangse_string4).toString();
		}else if(uid.equals("2"))
		{
			maintext2.setText("> "+getText(R.string.sangse_string5).toString());
			defaulttext = "> "+getText(R.string.sangse_string5).toString();
		}
		
		int idx = gubun.indexOf("season_");
		String dgub="";
		if(idx==-1) dgub = "";
		else dgub = "season_";
		
		String aCapitalized = Xidstory_main.MainURL(this.getApplicationContext(),"");
		// Always classhk2, with the season_ prefix when gubun contains "season_".
		String url = aCapitalized+dgub+"classhk2";
			
		JSONArray drnolist = new JSONArray();
		drnolist.put(sclasslist[0]);
		for(int i=1;i<sclasslist.length;i++)
		{
			drnolist.put(sclasslist[i]);	
		}
		JSONObject jsonParam = new JSONObject();

		try {
			jsonParam.put("drnoList", drnolist);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("\ubcf4\ub0b8\uac121:", jsonParam.toString());
		RequestParams params = new RequestParams();
		String dd1="";
		// 암호화
			try {
				dd1 = shinc.sencrypt(jsonParam.toString());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		params.put("key", dd1);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000); // 타임아웃시간 지정
		client.setUserAgent(Xidstory_main.useragentstr); // 핸드폰 정보를 헤더에 보냄

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (dlgProgress != null && dlgProgress.isShowing()) {
					dlgProgress.dismiss();
					removeDialog(1);
				}

				String encrypted = "";
				// 복호화
				if (responseBody != null) {
					String temp = new String(responseBody);
					try {
						encrypted = shinc.sdecrypt(temp);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (encrypted.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}

				String ret2 = "";
				Log.e("re4",encrypted);
				try {
					JSONObject result = new JSONObject(encrypted);
					ret2 = result.getJSONObject("xidedu").getString("xmsg");
					if (ret2.toString().equals("NoLogin")) {
						long gap = System.currentTimeMillis() - Xidstory_main.logouttime;
						if (gap > 10000 ) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
					}
					if (ret2.toString().equals("Ok")) {
					
						m_orders = new ArrayList<Feed_Sangse>(1);
						if (m_orders != null)
							m_orders.clear(); 
						m_ordersc = new ArrayList<Feed_Sangse>(1);
						if (m_ordersc != null)
							m_ordersc.clear();
						
						SQLiteDatabase xiddb;
						xiddb = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

						String sql; 
						xiddb.execSQL("drop table if exists imsi_user");
						sql = "create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,dept TEXT,grade TEXT,etcinfo TEXT);";
						xiddb.execSQL(sql);
						try
						{
							xiddb.beginTransaction();
							// The rows of each class are keyed by its code, as in listshowweeknew.
							JSONObject rollbook = result.getJSONObject("rollbooksang");
							for(int al=0;al<sclasslist.length;al++)
							{
								JSONArray rolllist = rollbook.getJSONArray(sclasslist[al]);
								int cnt = rolllist.length();
								for(int d=0;d<cnt;d++)
								{
									String temppv;
									String temppv2;
									temppv = rolllist.getJSONObject(d).getString("etc_info_1");
									temppv = temppv.replaceAll("null","");
									temppv2 = rolllist.getJSONObject(d).getString("etc_info_2");
									temppv2 = temppv2.replaceAll("null","");
									// The second extra-info field falls back to the first one when
									// it is a single space or has 3 characters or fewer.
									if(temppv2.equals(" ") || temppv2.length()<=3 )
										temppv2=temppv;
									
									sql = "insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?);"; 
									xiddb.execSQL(sql, new Object[] {
											rolllist.getJSONObject(d).getString("sugang_week_info_num"),
											rolllist.getJSONObject(d).getString("sugang_student_id"),
											rolllist.getJSONObject(d).getString("sugang_student_name"),
											rolllist.getJSONObject(d).getString("sugang_attend_kind"),
											rolllist.getJSONObject(d).getString("sugang_attend_memo").replaceAll("'", "`"),
											rolllist.getJSONObject(d).getString("sugang_department_name").replaceAll("null",""),
											rolllist.getJSONObject(d).getString("sugang_grade").replaceAll("null",""),
											temppv2 });
								}
								//최상단
								Cursor allrs1 = xiddb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by sugang_student_name", new String[] { sclasslist[0] });
								// allrs1 always reads the first class and is queried again for
								// each class. Its status column is what the filter tests for every
								// column.
								allrs1.moveToFirst();
								
								//실제값
								Cursor allrs = xiddb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by sugang_student_name", new String[] { sclasslist[al] });
								// allrs reads the class of this pass, sorted by name like allrs1,
								// so rows at the same position belong to the same student when the
								// classes share a roster.
								allrs.moveToFirst();
								try {
								// Both cursors must have rows. The loop then walks them together,
								// bounded by the first class's count. If the current class has
								// fewer rows, getString throws past its end, and the outer catch
								// ends the transaction; the finally block still closes both
								// cursors.
								if(allrs1.getCount()>0 && allrs.getCount()>0)
								{
									for(int s=0;s<allrs1.getCount();s++)
									{
										Feed_Sangse sf = new Feed_Sangse(allrs.getString(0),allrs.getString(1),allrs.getString(2)+" ("+allrs.getString(1)+")",allrs.getString(3),allrs.getString(4),allrs.getString(5),allrs.getString(6),allrs.getString(7),"0","");
										Feed_Sangse sf2 = new Feed_Sangse(allrs.getString(0),allrs.getString(1),allrs.getString(2)+" ("+allrs.getString(1)+")",allrs.getString(3),allrs.getString(4),allrs.getString(5),allrs.getString(6),allrs.getString(7),"0","");
				
										// 최상단 주차의 출결 상태로 거름
										if((uid.equals("0") && (allrs1.getString(3).equals("0") || allrs1.getString(3).equals("1") || (allrs1.getString(3).equals("11") || allrs1.getString(3).equals("21")))) || (uid.equals("1") && (allrs1.getString(3).equals("2") || (allrs1.getString(3).equals("12") || allrs1.getString(3).equals("22") || allrs1.getString(3).equals("92")))) || (uid.equals("2") && (allrs1.getString(3).equals("3") || allrs1.getString(3).equals("13") || allrs1.getString(3).equals("23") || allrs1.getString(3).equals("4") || allrs1.getString(3).equals("14") || allrs1.getString(3).equals("24"))))
										{
											// The row is kept only when the first class's row at
											// the same position matches uid: "0" takes 0, 1, 11
											// and 21, "1" takes 2, 12, 22 and 92, and "2" takes 3,
											// 13, 23, 4, 14 and 24. Since the test always reads
											// the first class, every column keeps and drops the
											// same positions, so the columns stay equal in length
											// and aligned.
											if(al==0)
												m_orders.add(sf);
											if(sclasslist.length>0)
												m_ordersc.add(sf2);
										}
										allrs1.moveToNext();
										allrs.moveToNext();
									}
								}
								} finally {
								allrs.close();
								allrs1.close();
								}
								
							}
							// The temporary table is dropped inside the transaction, so a
							// rolled-back load leaves it in place until the next load drops it.
							xiddb.execSQL("drop table if exists imsi_user");
							xiddb.setTransactionSuccessful();
							xiddb.endTransaction();	
							
						}catch(Exception e){
							xiddb.endTransaction();	
						}
						xiddb.close();
						

						setListEvent();
						mylistview.setDividerHeight(1);
						mylistview.setAdapter(m_adapter_sangse);
						m_adapter_sangse.notifyDataSetChanged();
						// First-load setup. The sangsenew. prefix reads the same static lists.
						if(reloadchk==0)
						{
							groupStatus = new int[sangsenew.m_orders.size()];
							checkpv = new boolean[sangsenew.m_orders.size()];
							checkchildpv = new boolean[sangsenew.m_ordersc.size()];
							reloadchk=1;
							for (int i = 0; i < sangsenew.m_orders.size(); i++) {
								mylistview.expandGroup(i);
							}
							
						}
						for (int i = 0; i < sangsenew.m_orders.size(); i++) {
							if (groupStatus != null && groupStatus.length > i  ) {
								if (groupStatus[i] == 1) {
									mylistview.expandGroup(i);
								}
							}
						}
						mylistview.setSelection(listpos);
					}											
				} catch (JSONException e) {
					Log.e("shin",e.getMessage());
				}										
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (dlgProgress != null && dlgProgress.isShowing()) {
					dlgProgress.dismiss();
					removeDialog(1);
				}
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}
			
			
		});	
	}
	
	/**
	 * Changes one child's status through the sendmchk endpoint and, on Ok, updates only that row
	 * without reloading. childid is the flattened m_ordersc index of the row.
	 */
	public void sendmchkold(int childid,String usernum,String aa,String aa2) {
	    boolean inet_chk = get_internet();
        if(inet_chk){return;}
		int idx = gubun.indexOf("season_");
		String dgub="";
		if(idx==-1) dgub = "";
		else dgub = "season_";
		
		String aCapitalized = Xidstory_main.MainURL(this.getApplicationContext(),"");
		String url = aCapitalized+dgub+"sendmchk";
		
		RequestParams params = new RequestParams();
		JSONObject jsonParam = new JSONObject();
		
		try {
			// drno takes the week-info number, drid the student id and dstatus the new kind. dsayu
			// is always "0".
			jsonParam.put("drno", usernum);
			jsonParam.put("drid", aa);
			jsonParam.put("dstatus", aa2);
			jsonParam.put("dsayu", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String dd1="";
		// 암호화
			try {
				dd1 = shinc.sencrypt(jsonParam.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
		params.put("key", dd1);			
		Log.e("\ubd2c\ub0b8\uac12", jsonParam.toString());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000); // 타임아웃시간 지정
		client.setUserAgent(Xidstory_main.useragentstr); // 핸드폰 정보를 헤더에 보냄

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				String encrypted = "";
				// 복호화
				if (responseBody != null) {
					String temp = new String(responseBody);
					try {
						encrypted = shinc.sdecrypt(temp);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (encrypted.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}

				String ret2 = "";
				try {
					JSONObject result = new JSONObject(encrypted);
					ret2 = result.getJSONObject("xidedu").getString("xmsg");

					if (ret2.toString().equals("NoLogin")) {
						long gap = System.currentTimeMillis() - Xidstory_main.logouttime;
						if (gap > 10000) {
						    Xidstory_main.logouttime = System.currentTimeMillis();
							toastshow(getText(R.string.all_message4).toString());
						}
					}
					// On Ok the row's status is set to the sent kind and its edit mode is closed.
					// Then the header counts are rebuilt for the current gubun.
					if (ret2.toString().equals("Ok")) { // 변경성공
						// childid must still be a valid index, so a reload that shrinks m_ordersc
						// before the reply arrives moves the update to a different row or out of
						// range.
						Feed_Sangse fsh =m_ordersc.get(childid);
						fsh.sethstatus(aa2);
						fsh.seteditchk("0");
						m_adapter_sangse.notifyDataSetChanged();
						if(gubun.equals("week") || gubun.equals("season_week"))
						{
							maintext2.setText(defaulttext+"\n> "+suchkstr());
							sub2.editchk = 1;
						}
						else if(gubun.equals("indi") || gubun.equals("season_indi"))
						{
							// Students get counts under maintext2. Teachers in indi modes get them
							// in inditext instead.
							if(Xidstory_main.studentgubun==1)
								maintext2.setText(defaulttext+"\n> "+suchkstr());
							else
							{
								sub3.editchk = 1;
								inditext.setText(defaulttext+"\n"+suchkstr());
							}
						}else if(gubun.equals("chkch") || gubun.equals("season_chkch"))
						{
							sub1.editchk = 1;
						}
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


    /**
     * Sets one student's status for every class in xdrnoList in a single request, then reloads the
     * whole list on Ok.
     */
    public void sendmchk(String[] xdrnoList, String xdrid, String xdstatus) {
        if (get_internet()) return;
        // The spinner is dismissed by the reload's onSuccess or onFailure. A reply other than Ok
        // leaves it showing.
        showDialog(1);
        JSONArray drnoList = new JSONArray();
        // xdrnoList[0] is read first, so the array must hold at least one code.
        drnoList.put(xdrnoList[0]);
        for (int chk2 = 1; chk2 < xdrnoList.length; chk2++) {
            drnoList.put(xdrnoList[chk2]);
        }
        String cmode = "";
        int chk = gubun.indexOf("season_");
        if (chk != -1) {
            cmode = "season_";
        }
        String url = Xidstory_main.MainURL(getApplicationContext(), "") + cmode + "sendmchk2";
        String encrypted = "";
        RequestParams params = new RequestParams();
        JSONObject job = new JSONObject();

        try {
            job.put("drnoList", drnoList);

            job.put("drid", xdrid);
            job.put("dstatus", xdstatus);
            job.put("dsayu", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            encrypted = shinc.sencrypt(job.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", encrypted);
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String decrypted = "";
                if (response != null) {
                    try {
                        decrypted = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                if (decrypted.equals("")) toastshow(getText(R.string.all_message1).toString());
                try {
                    JSONObject totalObject = new JSONObject(decrypted);
                    JSONObject a = totalObject.getJSONObject("xidedu");
                    String xmsg = a.getString("xmsg");


                    if (xmsg.toString().equals("NoLogin")) {

                        long gaptime = System.currentTimeMillis() - Xidstory_main.logouttime;
                        if (gaptime > 10000) {
                            Xidstory_main.logouttime = System.currentTimeMillis();
                            toastshow(getText(R.string.all_message4).toString());
                        }

                    }
                    // The reload path matches onResume, except that the memo row is not touched.
                    if (xmsg.toString().equals("Ok")) {
                        Log.e("갯수확인","갯수");
                        if (gubun.equals("week") || gubun.equals("season_week")) {
                            listshowweeknew();
                        } else if (gubun.equals("indi") || gubun.equals("season_indi")) {
                            if(Xidstory_main.studentgubun==1){
                                listshowindi_stu();
                            }else {
                                listshowindi();
                            }
                        } else if (gubun.equals("chkch") || gubun.equals("season_chkch")) {
                            listshowchkch();
                        } else if (gubun.equals("indistu")) {
                            listshowindi();
                        }


                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }
        });

    }


    /**
     * Fetches the session schedule of every class in sclasslist, fills the rnolist, rdatelist,
     * rstimelist and retimelist tables, then loads the list for the current gubun.
     */
    public void getclasstime2() {
        if (get_internet()) return;
        String url = Xidstory_main.MainURL(getApplicationContext(), "") + "classtime2";
        String encrypted = "";
        RequestParams params = new RequestParams();
        JSONObject job = new JSONObject();

        try {
            // The class codes are sent as one comma-joined string. For example, "A" and "B" become
            // "A,B".
            String xx = sclasslist[0];
            for (int m = 1; m < sclasslist.length; m++) {
                xx = xx + "," + sclasslist[m];
            }
            Log.e("clastime2", xx);
            job.put("dclass", xx);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            encrypted = shinc.sencrypt(job.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", encrypted);
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String decrypted = "";
                if (response != null) {
                    try {
                        decrypted = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                if (decrypted.equals("")) toastshow(getText(R.string.all_message1).toString());
                try {
                    JSONObject totalObject = new JSONObject(decrypted);
                    JSONObject a = totalObject.getJSONObject("xidedu");
                    String xmsg = a.getString("xmsg");
                    if (xmsg.toString().equals("NoLogin")) {

                        long gaptime = System.currentTimeMillis() - Xidstory_main.logouttime;
                        if (gaptime > 10000) {
                            Xidstory_main.logouttime = System.currentTimeMillis();
                            Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            startActivity(intent);
                        }

                    }
                    if (xmsg.toString().equals("Ok")) {

                        JSONObject b = totalObject.getJSONObject("rollbooksang");
                        // Each row is allocated with 20 slots, then replaced below by an array
                        // sized to that class's reply.
                        rnolist = new String[sclasslist.length][20];
                        rdatelist = new String[sclasslist.length][20];
                        rstimelist = new String[sclasslist.length][20];
                        retimelist = new String[sclasslist.length][20];
                        for (int n = 0; n < sclasslist.length; n++) {
                            JSONArray c = b.getJSONArray(sclasslist[n]);
                            String[] xrnolist = new String[c.length()];
                            String[] xrdatelist = new String[c.length()];
                            String[] xstimelist = new String[c.length()];
                            String[] xetimelist = new String[c.length()];
                            for (int k = 0; k < c.length(); k++) {
                                Log.e("sugang_week_info_num", c.getJSONObject(k).getString("sugang_week_info_num"));
                                Log.e("sugang_week_info_num", c.getJSONObject(k).getString("sugang_order"));
                                // Each session lands at index sugang_order - 1, so orders 1 to n
                                // fill a row of n slots. For example, order 3 goes to index 2. The
                                // date is passed through Xidstory_main.maindatechk first.
                                xrnolist[Integer.parseInt(c.getJSONObject(k).getString("sugang_order")) - 1] = c.getJSONObject(k).getString("sugang_week_info_num");
                                xrdatelist[Integer.parseInt(c.getJSONObject(k).getString("sugang_order")) - 1] = Xidstory_main.maindatechk(c.getJSONObject(k).getString("rdate"));
                                xstimelist[Integer.parseInt(c.getJSONObject(k).getString("sugang_order")) - 1] = c.getJSONObject(k).getString("rstime");
                                xetimelist[Integer.parseInt(c.getJSONObject(k).getString("sugang_order")) - 1] = c.getJSONObject(k).getString("retime");
                            }

                            rnolist[n] = xrnolist;
                            rdatelist[n] = xrdatelist;
                            rstimelist[n] = xstimelist;
                            retimelist[n] = xetimelist;
                        }
                        // The extras are read again here only for the chkch branch.
                        Bundle b2 = getIntent().getExtras();
                        if (gubun.equals("week") || gubun.equals("season_week")) {

                            listshowweeknew();

                        } else if (gubun.equals("indi") || gubun.equals("season_indi")) {
                            if(Xidstory_main.studentgubun==1){
                                listshowindi_stu();
                            }else {
                                listshowindi();
                                memoline.setVisibility(View.VISIBLE);
                            }

                        } else if (gubun.equals("chkch") || gubun.equals("season_chkch")) {
                            // In chkch modes srno is replaced by the "srno" extra before the load.
                            srno = b2.getStringArray("srno");
                            listshowchkch();
                        } else if (gubun.equals("indistu")) {
                            listshowindi();
                        }

                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }
        });
    }



    /**
     * Builds the spinner for id 1. It can be cancelled with the back key, which leaves the request
     * running.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1: //장시간 작업 Progress
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage("잠시만 기다려 주세요...");
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;
            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Returns true when neither mobile nor Wi-Fi is connected, after showing chmsg_str4. Callers
     * stop on true. Any exception while checking returns false, so the caller goes ahead.
     */
    public boolean get_internet() { //인터넷 사용가능여부 파악해서, 없을때 바로 메시지 호출

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // When mobile info exists, either a connected mobile or a connected Wi-Fi network
            // counts as online.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {

                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                }else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }

            } else {
                // Without mobile info only Wi-Fi is checked. A connected Wi-Fi network falls
                // through to the return false below.
                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
                return false;

            }

        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returns 0, 1 or 2 by looking for listed codes anywhere inside no, using indexOf. The checks
     * run in order and each hit overwrites chk, so a code from the second list gives 2 even if a
     * code from the first list also appears.
     */
    public int gethonamdchk(String no) {
        int chk = 0;

        // Any code from this first list sets 1. listshowindi then reads only the first 8 log
        // entries, and listshowindi_stu stops at session 8.
        int chk2 = no.indexOf("2015-1-R80-3-01-140794");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140794");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-01-140785");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140785");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-01-140784");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140784");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-01-140820");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140820");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-01-140790");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140790");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-01-140786");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-02-140786");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-01-140791");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-02-140791");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-01-140795");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-02-140795");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-01-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-02-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-03-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-04-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-05-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B5-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B6-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B7-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B8-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B9-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-C0-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N0-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N1-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N2-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N3-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N4-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N5-100520");
        if (chk2 != -1) chk = 1;

        // Any code from this second list sets 2. listshowindi then starts at entry 8, and
        // listshowindi_stu starts at session 9.
        chk2 = no.indexOf("2015-1-R80-4-01-140919");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-02-140919");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-01-141066");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-02-141066");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-01-140826");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-02-140826");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-01-141069");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-02-141069");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-06-100496");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-140827");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-140827");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-140830");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-140830");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-140820");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-140820");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-141067");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-141067");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-140831");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-140831");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-03-140831");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-04-140831");
        if (chk2 != -1) chk = 2;

        // 0 means no listed code appears, and callers then use the full range.
        return chk;
    }


    /**
     * Counts the checked children, shows the bulk bar only when the count is above zero, and
     * writes the count with the 건 suffix. For example, 3 checked rows show "3건 ".
     */
    void chkbline() {
        int xbline = 0;
        for (int a = 0; a < checkchildpv.length; a++) {
            if (checkchildpv[a]) xbline++;
        }
        Log.e("shin", Integer.toString(xbline));
        if (xbline > 0) allline.setVisibility(View.VISIBLE);
        else allline.setVisibility(View.GONE);
        sutext.setText(Integer.toString(xbline) + "건 ");
    }

	/**
	 * Installs listeners that mirror every expand and collapse into groupStatus. Each loader calls
	 * it before restoring expansion, so the restored state is recorded as well.
	 */
	private void setListEvent() {

		// 그룹이 펼쳐지는경우 발생하는 이벤트 핸들러
		mylistview
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Expand events can arrive before groupStatus is allocated, or for a group
						// past the first load's count; those are ignored.
						if (groupStatus != null && groupStatus.length > groupPosition)
							groupStatus[groupPosition] = 1;
					}
				});

		// 그룹이 닫혀지는경우 발생하는 이벤트 핸들러
		mylistview
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
						// Same bounds check as the expand listener: positions past the array's
						// length are not recorded.
						if (groupStatus != null && groupStatus.length > groupPosition)
							groupStatus[groupPosition] = 0;
					}
				});

	}

	/**
	 * Returns 0 when the local roll_book_subject row for this class code has sedit "1", which
	 * blocks all edits on this screen. Otherwise, or when no row exists, it returns 1.
	 */
	public int chk_complete(String hsclass) {
		SQLiteDatabase mDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE,
				null);
		String weektable = "roll_book_subject";
		Cursor acursoras = mDB.rawQuery("select sedit from " + weektable
				+ " where scode=?", new String[] { String.valueOf(hsclass) });
		acursoras.moveToFirst();
		int complete;
		if(acursoras.getCount()>0){
		// Only the first matching row is read. A duplicate code uses whichever row the cursor
		// returns first.
		if (acursoras.getString(0).equals("1")) {
			complete = 0;
		} else {
			complete = 1;
		}
		}else{
			complete = 1;
		}
		acursoras.close();
		mDB.close();
		return complete;
	}

	public int editchk(String s) {
		return 1;
	}

	/**
	 * Serves m_orders as groups and m_ordersc as children, reading the static lists at the moment
	 * each view is drawn. Every loader must replace both lists before calling
	 * notifyDataSetChanged, or the index math mixes old and new rows.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		Context ctx;

		public MyExpandableListAdapter(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Flattened lookup: child c of group g is at g + groupCount * c.
			return m_ordersc.get(groupPosition + (m_orders.size())
					* childPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Integer division. For example, 12 children over 4 groups gives 3 children per group,
			// and any remainder is not shown. The list view calls this only for existing groups,
			// so m_orders is not empty here.
			return m_ordersc.size() / m_orders.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return m_orders.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return m_orders.size();
		}

		/**
		 * Inflates layout e only when there is no view to reuse. A reused view is returned as it
		 * is, whatever layout it came from.
		 */
		public View getConvertView(View convertView, int e) {
			// 뷰가 null인경우 XML파일을 이용해서 뷰를 동적으로 생성!
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(e, null);
			}

			return convertView;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			View v = convertView;
			// 뷰가 null인경우 XML파일을 이용해서 뷰를 동적으로 생성!
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The layout is chosen only when a new view is inflated. Text mode and the indi
				// modes use sangseitem, and image mode in other gubun values uses sangseitemimage.
				// A recycled view keeps the layout it was created with.
				if (Xidstory_main.viewgubun.equals("text")) {
					v = vi.inflate(R.layout.sangseitem, null);
				} else if (gubun.equals("indi") || gubun.equals("indistu")) {
					v = vi.inflate(R.layout.sangseitem, null);
				} else {
					v = vi.inflate(R.layout.sangseitemimage, null);
				}

			}
			final Feed_Sangse p = m_orders.get(groupPosition);
			if (p != null) {
				TextView sun = (TextView) v.findViewById(R.id.suntext);
				TextView draw = (TextView) v.findViewById(R.id.nametext);
				TextView sayu = (TextView) v.findViewById(R.id.statetext);
				final Button statusbtn = (Button) v.findViewById(R.id.statusbtn);
				final LinearLayout editline = (LinearLayout) v
						.findViewById(R.id.editline);
				Button sb1 = (Button) v.findViewById(R.id.statusbtna);
				Button sb2 = (Button) v.findViewById(R.id.statusbtnb);
				Button sb3 = (Button) v.findViewById(R.id.statusbtnc);
				Button sb4 = (Button) v.findViewById(R.id.statusbtnd);
				final CheckBox secheck1 = (CheckBox) v
						.findViewById(R.id.secheck1);
				final String hhrno = p.gethrno();
				p.gethid();
				// Focusable widgets in a list row take clicks away from the row itself, so each
				// control here is made non-focusable to keep group clicks working.
				secheck1.setFocusable(false);
				if (secheck1 != null) {
					// The box is hidden for students and for rows whose editing is closed. It is
					// shown again below when the row is not in edit mode and editing is open.
					if (Xidstory_main.studentgubun == 1 || Xidstory_main.maineditchk(hhrno) == 0 || c_complete==0) {
						secheck1.setVisibility(View.GONE);
					}
					// The box shows the stored group flag, so it survives view recycling and
					// reloads.
					secheck1.setChecked(checkpv[groupPosition]);
					secheck1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Xidstory_main.maineditchk(hhrno) == 1 && c_complete==1) {
								boolean checked = secheck1.isChecked();
								if (checked) {
									// Checking a group sets the flag of every child in its column
									// positions. For example, with 4 groups and 3 columns, group 1
									// sets children 1, 5 and 9.
									checkpv[groupPosition] = true;
									for (int j = 0; j < m_ordersc.size()
											/ m_orders.size(); j++) {
										checkchildpv[groupPosition
												+ (m_orders.size()) * j] = true;
									}
									m_adapter_sangse.notifyDataSetChanged();
								} else {
									checkpv[groupPosition] = false;
									for (int j = 0; j < m_ordersc.size()
											/ m_orders.size(); j++) {
										checkchildpv[groupPosition
												+ (m_orders.size()) * j] = false;
									}
									m_adapter_sangse.notifyDataSetChanged();
								}
								chkbline();
							}
						}
					});
				}

				// Each of the four row buttons calls sendmchk with every class code, this row's
				// student id and a fixed kind, then closes the row's edit controls at once, before
				// the reply arrives.
				sb1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendmchk(sclasslist, p.gethid(), "12");
						editline.setVisibility(View.GONE);
						statusbtn.setVisibility(View.VISIBLE);
						secheck1.setVisibility(View.VISIBLE);

					}
				});
				sb2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendmchk(sclasslist, p.gethid(), "13");
						editline.setVisibility(View.GONE);
						statusbtn.setVisibility(View.VISIBLE);
						secheck1.setVisibility(View.VISIBLE);
					}
				});
				sb3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendmchk(sclasslist, p.gethid(), "14");
						editline.setVisibility(View.GONE);
						statusbtn.setVisibility(View.VISIBLE);
						secheck1.setVisibility(View.VISIBLE);
					}
				});
				sb4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendmchk(sclasslist, p.gethid(), "11");
						editline.setVisibility(View.GONE);
						statusbtn.setVisibility(View.VISIBLE);
						secheck1.setVisibility(View.VISIBLE);
					}
				});

				final LinearLayout sayuline = (LinearLayout) v
						.findViewById(R.id.sayuline);
				final ImageView asimage = (ImageView) v
						.findViewById(R.id.asimage);

				// The profile photo is fetched from imageurl followed by the student id, and only
				// when the layout has a profileimage view.
				if (Xidstory_main.viewgubun.equals("image")
						&& (!gubun.equals("indi") && !gubun.equals("indistu"))) {
					try {
						ImageView iv = (ImageView) v
								.findViewById(R.id.profileimage);
						String url = getResources().getString(R.string.imageurl)
								+ p.gethid();
						if (iv != null) {
							imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
							imageDownloader.download(url, iv);
						}

					} catch (Exception e) {
					}
				}

				// editchk "1" shows the row's edit buttons in place of the status button and
				// checkbox.
				if (p.geteditchk().equals("1")) {
					statusbtn.setVisibility(View.GONE);
					secheck1.setVisibility(View.GONE);
					editline.setVisibility(View.VISIBLE);
				} else {
					statusbtn.setVisibility(View.VISIBLE);
					if (Xidstory_main.studentgubun == 1 || Xidstory_main.maineditchk(hhrno) == 0 || c_complete==0) {
					} else {
						secheck1.setVisibility(View.VISIBLE);
					}
					editline.setVisibility(View.GONE);
				}
				sb1.setFocusable(false);
				sb2.setFocusable(false);
				sb3.setFocusable(false);
				sb4.setFocusable(false);
				statusbtn.setFocusable(false);
				if (sun != null) {
					// Rows are numbered from 1 by group position.
					sun.setText(Integer.toString(groupPosition + 1));
				}

				if (draw != null) {
					draw.setText(p.gethname());

					// Extra info is appended in red, but not in the indi modes. The span starts at
					// 1, which leaves the leading space uncoloured.
					if (p.getetcinfo() != null && !p.getetcinfo().equals("")
							&& !p.getetcinfo().equals("null")
							&& !gubun.equals("indi") && !gubun.equals("indistu")) {
						String etcinfostr = " " + p.getetcinfo();
						SpannableStringBuilder dept = new SpannableStringBuilder(
								etcinfostr);
						dept.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#ff0000")),
								1, etcinfostr.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						draw.append(dept);
					}

					// Department and grade are appended on a new line in grey unless either one is
					// blank. The single spaces stored by listshowindi make this step skip.
					if (p.getdept().equals("") || p.getdept().equals(" ")
							|| p.getgrade().equals(" ")) {
					} else {
						String dept2 = "\n" + p.getdept() + "  "
								+ p.getgrade();
						SpannableStringBuilder dept = new SpannableStringBuilder(
								dept2);
						dept.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#878787")),
								1, dept2.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						draw.append(dept);
					}
					// Counts this student's children by kind, using the same three groups as
					// suchkstr, so each row shows its own totals.
					int atncha = 0;
					int latecha = 0;
					int absentcount = 0;
					for (int j = 0; j < m_ordersc.size() / m_orders.size(); j++) {
						Feed_Sangse aatnchild = m_ordersc.get(groupPosition
								+ (m_orders.size()) * j);
						if (aatnchild.gethstatus().equals("0")
								|| aatnchild.gethstatus().equals("1")
								|| aatnchild.gethstatus().equals("11")
								|| aatnchild.gethstatus().equals("21")) {
							absentcount = absentcount + 1;

						} else if (aatnchild.gethstatus().equals("3")
								|| aatnchild.gethstatus().equals("13")
								|| aatnchild.gethstatus().equals("23")
								|| aatnchild.gethstatus().equals("4")|| aatnchild.gethstatus().equals("14")
								|| aatnchild.gethstatus().equals("24")){
							latecha = latecha + 1;
						} else if(aatnchild.gethstatus().equals("2")
								|| aatnchild.gethstatus().equals("12")|| aatnchild.gethstatus().equals("22")
								|| aatnchild.gethstatus().equals("92")){
							atncha = atncha + 1;
						}
					}
					
					String atncha2 = "\n출석:" + Integer.toString(atncha);
					String latecha2 = "  지각:" + Integer.toString(latecha);
					String absenttext = "  결석:"
							+ Integer.toString(absentcount);

					// Each span starts at 1, which leaves the leading newline or spaces
					// uncoloured.
					SpannableStringBuilder ssb1 = new SpannableStringBuilder(
							atncha2);
					ssb1.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#93c214")),
							1, atncha2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SpannableStringBuilder ssb2 = new SpannableStringBuilder(
							latecha2);
					ssb2.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#000000")),
							1, latecha2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					SpannableStringBuilder ssb3 = new SpannableStringBuilder(
							absenttext);
					ssb3.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#F19A17")),
							1, absenttext.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					draw.append(ssb1);
					draw.append(ssb2);
					draw.append(ssb3);
				}
				if (sayu != null) {
					if (p.gethsayu().equals("0") || p.gethsayu().equals("1")
							|| p.gethsayu().equals("null")
							|| p.gethsayu().equals("")) {
						sayuline.setVisibility(View.GONE);
					} else {
						sayuline.setVisibility(View.VISIBLE);
					}
					sayuline.setVisibility(View.GONE);
					sayu.setText(getText(R.string.sangse_string6).toString()
							+ " : " + p.gethsayu());
				}

				Bitmap bitmapa = BitmapFactory.decodeResource(getResources(),
						R.drawable.auto_save_icon);
				Bitmap bitmapp = BitmapFactory.decodeResource(getResources(),
						R.drawable.passive_save_icon);
				if (p.gethstatus().equals("2")) {
					asimage.setVisibility(View.VISIBLE);
					asimage.setImageBitmap(bitmapa);
				} else if (p.gethstatus().equals("12")) {
					asimage.setVisibility(View.VISIBLE);
					asimage.setImageBitmap(bitmapp);
				} else {
					asimage.setVisibility(View.GONE);
				}

				asimage.setVisibility(View.GONE);//출석OX제거버전

				if (statusbtn != null) {
					asimage.setVisibility(View.GONE);
					Button statusbtn2 = statusbtn;
					statusbtn2.setVisibility(View.GONE);
					if (Xidstory_main.studentgubun == 1) {
						statusbtn2.setEnabled(false);
					} else {
						statusbtn2.setEnabled(true);
					}

					// The edit listener is installed only for studentgubun 0 and 2. Pressing it
					// opens the row's edit buttons when editing is allowed, otherwise it shows a
					// message.
					if (Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2) {
						statusbtn2
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (Xidstory_main.maineditchk(hhrno) == 0 || c_complete==0) {
											toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
										} else {
											listpos = mylistview
													.getFirstVisiblePosition();
											editline.setVisibility(View.VISIBLE);
											p.seteditchk("1");
											secheck1.setVisibility(View.GONE);
											statusbtn2.setVisibility(View.GONE);
										}
									}
								});
					}
					// Picks the label and style from the kind: NONE, 0, 1, 11 and 21 share one
					// style with two labels; 3, 13 and 23 share one label; 4, 14 and 24 share
					// another; 92 has its own label; anything else uses sub3_string17.
					String statusname = p.gethstatus();
					if (statusname.equals("NONE") || statusname.equals("0")
							|| statusname.equals("1") || statusname.equals("11")
							|| statusname.equals("21")) {
						statusbtn2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.imagebtn15));
						statusbtn2.setTextColor(Color.parseColor("#ffffff"));
						statusbtn2.setEnabled(true);
						if (statusname.equals("NONE")) {
							statusbtn2.setText(getText(R.string.sub3_string21)
									.toString());
						} else {
							statusbtn2.setText(getText(R.string.sub3_string19)
									.toString());
						}
					} else if (statusname.equals("3") || statusname.equals("13")
							|| statusname.equals("23")) {
						statusbtn2.setEnabled(true);
						statusbtn2.setTextColor(Color.parseColor("#33a2c5"));
						statusbtn2
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.imagebtn115));
						statusbtn2.setText(getText(R.string.sub3_string18)
								.toString());
					} else if (statusname.equals("4") || statusname.equals("14")
							|| statusname.equals("24")) {
						statusbtn2.setEnabled(true);
						statusbtn2.setTextColor(Color.parseColor("#33a2c5"));
						statusbtn2
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.imagebtn115));
						statusbtn2.setText(getText(R.string.sub3_string22)
								.toString());
					} else if (statusname.equals("92")) {
						statusbtn2.setEnabled(true);
						statusbtn2
								.setTextColor(Color.parseColor("#ffffff"));
						statusbtn2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.imagebtng15));
						statusbtn2.setText("출석(공결)");
					} else {
						statusbtn2.setEnabled(true);
						statusbtn2.setTextColor(Color.parseColor("#33a2c5"));
						statusbtn2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.imagebtn115));
						statusbtn2.setText(getText(R.string.sub3_string17)
								.toString());
					}
				}

				// Rows with status OUT never show the selection box, whatever was decided above.
				if (p.gethstatus().equals("OUT")) {
					secheck1.setVisibility(View.GONE);
				}
			}
		
			return v;
		}


		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Ids are the positions themselves, which stay stable only while the lists are not
		 * rebuilt.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}
 
		/**
		 * Builds one child row for the session or class at column childPosition of group
		 * groupPosition. It shows a time label, a reason line, a checkbox and status controls that
		 * change this one record through sendmchkold.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, 
				View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.sangseitemc2, null);
			}
			
			// children are stored column-wise: index = group + groupCount * child
			final Feed_Sangse p_child = m_ordersc.get(groupPosition+(m_orders.size() * childPosition));
			
			if (p_child != null)
			{
				TextView t_name2 = (TextView)v.findViewById(R.id.suntext);
				TextView t_name3 = (TextView)v.findViewById(R.id.nametext);
				TextView t_name4 = (TextView)v.findViewById(R.id.statetext);
				final Button statusbtn = (Button)v.findViewById(R.id.statusbtn);
				final LinearLayout editline = (LinearLayout)v.findViewById(R.id.editline);
				final Button statusbtna2 = (Button)v.findViewById(R.id.statusbtna);
				final Button statusbtnb2 = (Button)v.findViewById(R.id.statusbtnb);
				final Button statusbtnc2 = (Button)v.findViewById(R.id.statusbtnc);
				final Button statusbtnd2 = (Button)v.findViewById(R.id.statusbtnd);
				final LinearLayout sayuline = (LinearLayout)v.findViewById(R.id.sayuline);
				
				final ImageView asimage = (ImageView)v.findViewById(R.id.asimage);
				
				// This local secheck hides the static select-all field of the same name inside
				// this method.
				final CheckBox secheck = (CheckBox)v.findViewById(R.id.secheck1);
				
				statusbtn.setFocusable(false);
				secheck.setFocusable(false);
				
				statusbtna2.setFocusable(false);
				statusbtnb2.setFocusable(false);
				statusbtnc2.setFocusable(false);
				statusbtnd2.setFocusable(false);
				
				final String hrno = p_child.gethrno();
				
				p_child.gethid();
				
				if(secheck != null)
				{
					// The box shows the stored child flag at the flattened index.
					secheck.setChecked(checkchildpv[groupPosition+(m_orders.size() * childPosition)]);
			    	
			    	secheck.setOnClickListener(new View.OnClickListener() {     

			                 // Stores the child flag, then recomputes the group flag, which is
			                 // true only when every child in the group is checked. For example,
			                 // with 3 children and 2 checked the group flag becomes false.
			                 public void onClick(View v) {     	
			                	 if(secheck.isChecked() == true)
			                	 {
			                		 checkchildpv[groupPosition+(m_orders.size() * childPosition)] = true;
			                	 }
			                	 else
			                		 checkchildpv[groupPosition+(m_orders.size() * childPosition)] = false;
			                	 
			                	 // the group is checked only when all of its children are checked
			                	 int checktrue = 0;
			                	 for(int i = 0; i < (m_ordersc.size() / m_orders.size()) ;  i ++)
			             		{
			             			if(checkchildpv[groupPosition+(m_orders.size() * i)] == true)
			             			{
				             			checktrue++;
			             			}
			             		}
			                	 
			                	 if(checktrue == (m_ordersc.size() / m_orders.size()))
			                	 {
			                		 checkpv[groupPosition] = true;
			                	 }
			                	 else
			                		 checkpv[groupPosition] = false;
			                	 
			                	 m_adapter_sangse.notifyDataSetChanged();
								 chkbline();
			                } 

			              }); 
				}
				
				if (t_name2 != null)
				{
					t_name2.setText("");
				}

				if (t_name3 != null)
				{

					// A timetext longer than 4 characters, such as "09:00 ~ 10:30", is shown.
					// Otherwise the label falls back to stimelist at the same column when that
					// array is long enough.
					if(p_child.gettimetext() != null && p_child.gettimetext().length() > 4)
					{
						t_name3.setText(p_child.gettimetext());
					}
					else
					{
						if(stimelist != null && stimelist.length > childPosition)
						{
							t_name3.setText(stimelist[childPosition]);
						}
					}
				}

				if (t_name4 != null)
				{
					//출결 정보 노출 및 설정
					if(p_child.gethsayu().equals("0") || p_child.gethsayu().equals("1") || p_child.gethsayu().equals("null") || p_child.gethsayu().equals(""))
					{
						sayuline.setVisibility(View.GONE);
					}
					else
					{
						sayuline.setVisibility(View.VISIBLE);
					}
					t_name4.setText(getText(R.string.sangse_string6).toString()+ " : " + p_child.gethsayu());
				}

				// Edit mode swaps the status button and checkbox for the edit buttons, as in the
				// group rows.
				if(p_child.geteditchk().equals("1"))
				{
					statusbtn.setVisibility(View.GONE);
					secheck.setVisibility(View.GONE);
					editline.setVisibility(View.VISIBLE);
				}
				else
				{
					statusbtn.setVisibility(View.VISIBLE);
					// The box shows only when editing is open for this row's hrno and c_complete
					// is 1.
					if(Xidstory_main.maineditchk(hrno) == 1 && c_complete == 1)
						secheck.setVisibility(View.VISIBLE);
					else
						secheck.setVisibility(View.GONE);
					
					editline.setVisibility(View.GONE);
				}
				
				// Sends kind 12 for this single record through sendmchkold with its flattened
				// index. The edit buttons close at once, before the reply.
				View.OnClickListener listener = new View.OnClickListener(){
					  @Override
					  public void onClick(View v)
					  {
						  sendmchkold(groupPosition+(m_orders.size() * childPosition), p_child.gethrno(), p_child.gethid(), "12");

						  editline.setVisibility(View.GONE);
						  statusbtn.setVisibility(View.VISIBLE);
					  }
				 };
				 statusbtna2.setOnClickListener(listener);
				 
				 
				 statusbtnb2.setOnClickListener(new View.OnClickListener(){
					  @Override
					  public void onClick(View v) {
						  sendmchkold(groupPosition+(m_orders.size() * childPosition), p_child.gethrno(), p_child.gethid(), "13");

						  editline.setVisibility(View.GONE);
						  statusbtn.setVisibility(View.VISIBLE);
					  }
				 });
				 
				 statusbtnc2.setOnClickListener(new View.OnClickListener(){
					  @Override
					  public void onClick(View v) {
						  sendmchkold(groupPosition+(m_orders.size() * childPosition), p_child.gethrno(), p_child.gethid(), "14");

						  editline.setVisibility(View.GONE);
						  statusbtn.setVisibility(View.VISIBLE);
						  
					  }
				 });
				 
				 statusbtnd2.setOnClickListener(new View.OnClickListener(){
					  @Override
					  public void onClick(View v) {
						  sendmchkold(groupPosition+(m_orders.size() * childPosition), p_child.gethrno(), p_child.gethid(), "11");
						  editline.setVisibility(View.GONE);
						  statusbtn.setVisibility(View.VISIBLE);
					  }
				 });
				 
				 // Students never see the child checkbox.
				 if(Xidstory_main.studentgubun == 1)
				 {
					 secheck.setVisibility(View.GONE);
				 }
				 
				 Bitmap bmppre = 
					        BitmapFactory.decodeResource(getResources(), R.drawable.auto_save_icon);

				 Bitmap bmppre2 = 
					        BitmapFactory.decodeResource(getResources(), R.drawable.passive_save_icon);
				 
					if(p_child.gethstatus().equals("2"))
                    {
						asimage.setVisibility(View.VISIBLE);
						asimage.setImageBitmap(bmppre);
                    }
            		else if(p_child.gethstatus().equals("12"))
            		{
            			asimage.setVisibility(View.VISIBLE);
            			asimage.setImageBitmap(bmppre2);
					 }
            		else
            			asimage.setVisibility(View.GONE);
            		
            		asimage.setVisibility(View.GONE);
				    
				    // The status button is disabled for students and enabled otherwise. Only
				    // studentgubun 0 and 2 get the edit listener.
				    if (statusbtn != null)
					{	 
				    	
						 statusbtn.setEnabled(true);
						 
						 if(Xidstory_main.studentgubun == 1)
							 statusbtn.setEnabled(false);
						 else
							 statusbtn.setEnabled(true);
	
						//출결 관리 버튼 클릭시 동작
	
						if(Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2)
						{
							statusbtn.setOnClickListener(new View.OnClickListener(){
								 
								 @Override
								 public void onClick(View v) {
		
									 // Rows with status OUT never open edit mode.
									 if(p_child.gethstatus().equals("OUT")) return;
									 
									 if(!(Xidstory_main.maineditchk(hrno) == 0 || c_complete == 0))
									 {
										 listpos = mylistview.getFirstVisiblePosition();
										 editline.setVisibility(View.VISIBLE);
										 p_child.seteditchk("1");
										 statusbtn.setVisibility(View.GONE);
										 secheck.setVisibility(View.GONE);
										 return;
									 }
									 else
									 {
										 toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
										 return;
									 }
								 }
		
							 });
						}
	
						//statusbtn 상태 변경
						if(p_child.gethstatus().equals("NONE") || p_child.gethstatus().equals("0") || p_child.gethstatus().equals("1") || p_child.gethstatus().equals("11") || p_child.gethstatus().equals("21"))
						{
							// NONE, 0, 1, 11 and 21 share the first style. NONE has its own label.
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn15));
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setEnabled(true);
							
							if(p_child.gethstatus().equals("NONE"))
								statusbtn.setText(getText(R.string.sub3_string21).toString());
							else
								statusbtn.setText(getText(R.string.sub3_string19).toString());
						}
						else if(p_child.gethstatus().equals("3") || p_child.gethstatus().equals("13") || p_child.gethstatus().equals("23"))
						{ 
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#33a2c5"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
							statusbtn.setText(getText(R.string.sub3_string18).toString());
						}
						else if(p_child.gethstatus().equals("4") || p_child.gethstatus().equals("14") || p_child.gethstatus().equals("24"))
						{
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#33a2c5"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
							statusbtn.setText(getText(R.string.sub3_string22).toString());
						}
						else if(p_child.gethstatus().equals("OUT"))
						{
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn15));
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setText("학적변동");
						}
						else if(p_child.gethstatus().equals("92"))
						{
							statusbtn.setEnabled(true);
							
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtng15));
							statusbtn.setText("출석(공결)");
						}
						else
						{
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#33a2c5"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
							statusbtn.setText(getText(R.string.sub3_string17).toString());
						}
					}
				
				
				// Rows with status OUT never show the selection box.
				if(p_child.gethstatus().equals("OUT"))
				{
					secheck.setVisibility(View.GONE);
				}
			}
			return v;
		}

	}

	/**
	 * The touch is never consumed, so the normal click handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * One row of the list, used for groups and children alike. Each loader fills its fields from
	 * the temporary table columns in constructor order.
	 */
	class Feed_Sangse {
		/**
		 * hrno holds the week-info number of the row. The bulk buttons group their payload by it,
		 * and maineditchk decides editability from it.
		 */
		private String hrno;
		/**
		 * hid is the student id in week and chkch modes. listshowindi stores uid here, and
		 * listshowindi_stu stores the formatted date.
		 */
		private String hid;
		private String hname;
		private String hstatus;
		private String hsayu;
		private String dept;
		private String grade;
		private String etcinfo;

		/**
		 * "1" while the row shows its edit buttons, otherwise "0". Every loader creates rows with
		 * "0".
		 */
		private String editchkc;

		/**
		 * Time text shown on child rows when it is longer than 4 characters. Week and chkch rows
		 * get "".
		 */
		private String timetext;

		public Feed_Sangse(String hrno, String hid, String hname, String hstatus, String hsayu, String dept, String grade, String etcinfo, String editchkc, String timetext) {
			this.hrno = hrno;
			this.hid = hid;
			this.hname = hname;
			this.hstatus = hstatus;
			this.hsayu = hsayu;
			this.dept = dept;
			this.grade = grade;
			this.etcinfo = etcinfo;
			this.editchkc = editchkc;

			this.timetext = timetext;
		}

		public String gethrno() {
			return hrno;
		}

		public String gethid() {
			return hid;
		}

		public String gethname() {
			return hname;
		}

		public String gethstatus() {
			return hstatus;
		}

		public String gethsayu() {
			return hsayu;
		}

		public String getdept() {
			return dept;
		}

		public String getgrade() {
			return grade;
		}

		public String getetcinfo() {
			return etcinfo;
		}

		public String geteditchk() {
			return editchkc;
		}

		public String gettimetext() {
			return timetext;
		}


		public void sethrno(String hrno) {
			this.hrno = hrno;
		}

		public void sethid(String hid) {
			this.hid = hid;
		}

		public void sethname(String hname) {
			this.hname = hname;
		}

		public void sethstatus(String hstatus) {
			this.hstatus = hstatus;
		}

		public void sethsayu(String hsayu) {
			this.hsayu = hsayu;
		}

		public void setdept(String dept) {
			this.dept = dept;
		}

		public void setgrade(String grade) {
			this.grade = grade;
		}

		public void setetcinfo(String etcinfo) {
			this.etcinfo = etcinfo;
		}

		public void seteditchk(String editchkc) {
			this.editchkc = editchkc;
		}

		public void settimetext(String a_timetext) {
			this.timetext = a_timetext;
		}
	}
}
