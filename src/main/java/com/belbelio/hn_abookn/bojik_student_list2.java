/*
 * Shows one student's attendance summary. The header comes from belbelio_Student_List, and the
 * list holds enrolled subjects read from two local enrolment tables, each joined to
 * student_Absent_StatusList. After the list is built, getch posts the student's bundle codes to
 * the server, rebuilds belbelio_jido_student from the session arrays in the reply, and tallies
 * sessions by attendance kind into the matching SFeed rows. FeedAdapter draws each SFeed in a
 * collapsed or expanded layout, and tapping a row toggles it through checkpv. The list model,
 * adapter and views sit in static fields that listshow, getch, the click listener and onDestroy
 * all use.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the sugang_student_id extra in its start intent; without extras nothing is loaded and the
 * screen keeps its layout text.
 */
public class bojik_student_list2  extends Activity implements
        View.OnTouchListener  {

    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears it only when
     * this instance still owns mylistview.
     */
    static FeedAdapter m_adapter;
    /**
     * Row model in display order; its positions match checkpv and the adapter's positions, and
     * getch updates its elements in place through setters.
     */
    static ArrayList<SFeed> m_orders;
    /**
     * Student id taken from the intent; bound into every local query, sent to the server as
     * strValue and passed on by the detail button.
     */
    static String sugang_student_id="";
    static ListView mylistview;
    static TextView mtext1,mtext2,mtext3,mtext4,mtext5;
    /**
     * Created lazily by toastshow and dropped in onDestroy.
     */
    static Toast t;
    /**
     * Used by getch to transform the request payload with sencrypt and the reply body with
     * sdecrypt.
     */
    kisa shinc;
    /**
     * Assigned in onCreateDialog when showDialog runs, and dismissed by both HTTP callbacks.
     */
    ProgressDialog dlgProgress;
    static Button backbutton,pushbutton;
    static CheckBox secheck1;
    /**
     * Expanded state per list row, indexed by position; listshow rebuilds it with every row
     * collapsed each time it fills m_orders.
     */
    static boolean[] checkpv;
    /**
     * First visible row, saved before a refresh so the list can scroll back to it.
     */
    static int ppos;
    /**
     * Dialog id passed to showDialog and removeDialog and matched in onCreateDialog.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    /**
     * Reuses the single toast t when it exists and only replaces its text, so quick repeated
     * messages show the latest text instead of stacking toasts.
     */
    public void toastshow(String ms){
        if(t==null){ t=Toast.makeText(bojik_student_list2.this, ms, Toast.LENGTH_SHORT); }else{ t.setText(ms); }
        t.show();
    }
    /**
     * Binds the views, wires the back button to finish, and loads data only when the intent
     * carries extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bojik_student_list2);
        backbutton = (Button) findViewById(R.id.backbutton);
        pushbutton = (Button) findViewById(R.id.pushbutton);

        mtext1 = (TextView) findViewById(R.id.mtext1);
        mtext2 = (TextView) findViewById(R.id.mtext2);
        mtext3 = (TextView) findViewById(R.id.mtext3);
        mtext4 = (TextView) findViewById(R.id.mtext4);
        mtext5 = (TextView) findViewById(R.id.mtext5);
        shinc = new kisa();
        mylistview = (ListView) findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);
        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        } );
        final Bundle extras = getIntent().getExtras();
        if ( extras != null ) {
            sugang_student_id = extras.getString("sugang_student_id");
            listshow();
        }
    }
    /**
     * Rebuilds everything from the local database: the header texts, m_orders from both enrolment
     * tables, a fresh checkpv and a new adapter. It then starts getch to fill in session counts
     * from the server.
     */
    public void listshow(){

            // A new list is made on each call, so the adapter built below never shares rows with a
            // previous load.
            m_orders = new ArrayList<SFeed>(1);
            m_orders.clear();
            SQLiteDatabase dbsun = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                // Dropping and recreating the table empties belbelio_jido_student, so rows from
                // earlier loads are gone before getch inserts the ones from this reply.
                dbsun.execSQL("drop table if exists belbelio_jido_student");
                dbsun.execSQL("create table if not exists belbelio_jido_student("
                        + "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "sugang_bundle_code TEXT,"
                        + "sugang_order TEXT,"
                        + "sugang_date TEXT,"
                        + "sugang_starttime TEXT,"
                        + "sugang_endtime TEXT,"
                        + "sugang_modified_date TEXT,"
                        + "sugang_modified_starttime TEXT,"
                        + "sugang_modified_endtime TEXT,"
                        + "sugang_attend_kind TEXT,"
                        + "orderb TEXT"
                        + ");");
            // Header data; only the first matching row is read, and the header keeps its layout
            // text when no row matches.
            Cursor c123 = dbsun.rawQuery("select * from belbelio_Student_List where sugang_student_id=?", new String[]{sugang_student_id});
            c123.moveToFirst();
            // Column 13 is the course count shown in mtext2. checkpv is indexed by list row
            // position in onItemClick and getView, so it is sized below once every row has been
            // added to m_orders.
            if(c123.getCount()>0){
                mtext1.setText(c123.getString(2)+" 출결현황");
                mtext5.setText("학번 "+c123.getString(1));
                mtext2.setText("수강과목 "+c123.getString(13)+"개("+c123.getString(14)+"학점)");
                mtext3.setText("평생지도교수 "+c123.getString(18));
                mtext4.setText("연락처 "+c123.getString(9));
            }
            c123.close();

            // Rows from belbelio_Student_Mi_SuGangList are added first and then rows from
            // belbelio_Student_SuGangList. Each group is sorted by subject name on its own, so the
            // list is not sorted by name across both groups.
            Cursor c12 = dbsun.rawQuery("select sugang_isu,sugang_sub_code,sugang_sub_name,sugang_hj,sugang_sisu,kj_gu,professor_name,professor_sosok,sugang_class,sugang_gbn from belbelio_Student_Mi_SuGangList where " +
                            " sugang_student_id=? order by sugang_sub_name"

                    , new String[]{sugang_student_id});
            c12.moveToFirst();
            if (c12.getCount() > 0) {
                for (int i = 0; i < c12.getCount(); i++) {

                    // Looks up attendance status by student, subject code (column 1) and class
                    // (column 8); only the first matching status row is used.
                    Cursor c22 = dbsun.rawQuery("select sugang_gubun,week_total_cnt,week_cnt,sugang_bundle_code from student_Absent_StatusList where " +
                                    " sugang_student_id=?" + " and sugang_sub_code=?" + " and sugang_class=?"
                            , new String[]{sugang_student_id, String.valueOf(c12.getString(1)), String.valueOf(c12.getString(8))});
                    c22.moveToFirst();
                    // With a status row, the row takes its status code, week counts and bundle
                    // code; the four tallies start at "0" until getch replaces them.
                    if (c22.getCount() > 0) {
                        SFeed o = new SFeed(c12.getString(0), c12.getString(1), c12.getString(2), c12.getString(3),
                                c12.getString(4), c12.getString(5), c12.getString(6), c12.getString(7), c22.getString(0), c22.getString(1), c22.getString(2), c22.getString(3), "0", "0", "0", "0", c12.getString(9));
                        m_orders.add(o);
                    }else{
                        // Without a status row, every status field is "0", including the bundle
                        // code, so getch can only match this row through a bundle code equal to
                        // "0".
                        SFeed o = new SFeed(c12.getString(0), c12.getString(1), c12.getString(2), c12.getString(3),
                                c12.getString(4), c12.getString(5), c12.getString(6), c12.getString(7), "0", "0", "0", "0", "0", "0", "0", "0", c12.getString(9));
                        m_orders.add(o);

                    }
                    c22.close();
                    c12.moveToNext();
                }
            }
            c12.close();

            // Second group, built the same way as the first; its rows are appended after all rows
            // of the first group.
            Cursor c1A = dbsun.rawQuery("select sugang_isu,sugang_sub_code,sugang_sub_name,sugang_hj,sugang_sisu,kj_gu,professor_name,professor_sosok,sugang_class,sugang_gbn from belbelio_Student_SuGangList where " +
                            " sugang_student_id=? " +
                            " order by sugang_sub_name"

                    , new String[]{sugang_student_id});
            c1A.moveToFirst();
            if (c1A.getCount() > 0) {
                for (int i = 0; i < c1A.getCount(); i++) {
                    Cursor c2A = dbsun.rawQuery("select sugang_gubun,week_total_cnt,week_cnt,sugang_bundle_code from student_Absent_StatusList where " +
                                    " sugang_student_id=?" + " and sugang_sub_code=?" + " and sugang_class=?"
                            , new String[]{sugang_student_id, String.valueOf(c1A.getString(1)), String.valueOf(c1A.getString(8))});
                    c2A.moveToFirst();
                    if (c2A.getCount() > 0) {
                        SFeed o = new SFeed(c1A.getString(0), c1A.getString(1), c1A.getString(2), c1A.getString(3),
                                c1A.getString(4), c1A.getString(5), c1A.getString(6), c1A.getString(7), c2A.getString(0), c2A.getString(1), c2A.getString(2), c2A.getString(3), "0", "0", "0", "0", c1A.getString(9));
                        m_orders.add(o);
                    }else{
                        SFeed o = new SFeed(c1A.getString(0), c1A.getString(1), c1A.getString(2), c1A.getString(3),
                                c1A.getString(4), c1A.getString(5), c1A.getString(6), c1A.getString(7), "0", "0", "0", "0", "0", "0", "0", "0", c1A.getString(9));
                        m_orders.add(o);

                    }
                    c2A.close();
                    c1A.moveToNext();
                }
            }
            c1A.close();
            // Sized after both groups are added, so every list position has an entry; an empty
            // list gives a zero-length array.
            checkpv=new boolean[m_orders.size()];
            for(int ik=0;ik<checkpv.length;ik++){ checkpv[ik]=false; }
            dbsun.close();

            // The adapter holds m_orders itself, so later setter calls in getch appear after
            // notifyDataSetChanged.
            m_adapter = new FeedAdapter(getApplicationContext(), R.layout.bojik_student_list_item2, m_orders);
            mylistview.setDividerHeight(1);
            mylistview.setAdapter(m_adapter);
            m_adapter.notifyDataSetChanged();

        // Runs after the adapter is set, so the counts the reply writes into m_orders are already
        // reachable through the adapter when they arrive.
        getch();
    }
    /**
     * Sends this student's bundle codes to the server. The returned sessions are stored in
     * belbelio_jido_student and also fill the per-row counts in m_orders.
     */
    public void getch(){
        // Holds every bundle code in student_Absent_StatusList for this student, in cursor order;
        // the reply is read back by these same codes.
        JSONArray strList =new JSONArray();
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        Cursor c1 = db.rawQuery("select sugang_bundle_code from student_Absent_StatusList where " +
                        " sugang_student_id=?"
                , new String[]{sugang_student_id});
        c1.moveToFirst();
        if(c1.getCount()>0) {
            for (int j = 0; j < c1.getCount(); j++) {
                strList.put(c1.getString(0));
                c1.moveToNext();
            }
        }
        c1.close();
        db.close();
        // Endpoint is the chserver string resource with the procedure name appended.
        String url =getResources().getString(R.string.chserver)+"en_p_belbelio_jido_student";
        // Stays empty if sencrypt throws, and the request is still posted with that empty en_key.
        String enkey="";

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        JSONObject papers = new JSONObject();
        try {
            // Payload shape: {"strValue": student id, "strList": [bundle codes]}; a JSONException
            // here is only logged.
            papers.put("strValue",sugang_student_id );
            papers.put("strList",strList );
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.e("보낸값",papers.toString());
        try {
            enkey=shinc.sencrypt(papers.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Must run before the post, because both callbacks dismiss dlgProgress, which
        // onCreateDialog assigns during this call.
        showDialog(DEFAULT_PROGRESS_BAR);
        params.put("en_key",enkey);
        // Request timeout of 25000 ms, which is 25 seconds.
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int errorCode, Header[] headers,byte[] response) {

                    // A null body leaves restr empty; otherwise the body is turned into a String
                    // with the platform charset and passed to sdecrypt.
                    byte[] returnCode = response;
                    String restr="";
                    try {
                        if (returnCode != null) {
                            restr = new String(returnCode);
                            restr =shinc.sdecrypt(restr);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        restr="";
                    }

                    // An empty reply shows the message toast; new JSONObject("") then throws, the
                    // JSONException is logged below, and the dialog is still dismissed.
                    if(restr.equals("")){
                        toastshow(getText(R.string.all_message1).toString()); }
                Log.e("eeee",restr);
                    try {
                        // Expected reply: {"base":{"xmsg":...},"result":{<bundle code>:[session
                        // objects]}}; sessions are stored and counted only when xmsg is exactly
                        // "Ok".
                        JSONObject json = new JSONObject(restr);
                        JSONObject base = json.getJSONObject("base");
                        String gmsg = base.getString("xmsg");
                        int i=0;
                        if(gmsg.toString().equals("Ok")){
                            // chktime is today's month and day as MMdd, e.g. 3 May gives "0503";
                            // it is compared numerically with session dates below.
                            long nowt = System.currentTimeMillis();
                            Date d_now = new Date(nowt);
                            SimpleDateFormat sdf = new SimpleDateFormat("MMdd", Locale.KOREA);
                            String chktime = sdf.format(d_now);

                            JSONObject result = json.getJSONObject("result");
                            JSONArray jt;
                            // All inserts for this reply run in one transaction, which is
                            // committed only if the whole loop finishes.
                            SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                            Cursor c1 = null;
                            try {
                                db.beginTransaction();
                                // Re-reads the same bundle codes that were sent, so each code is
                                // looked up as a key in result.
                                c1 = db.rawQuery("select sugang_bundle_code from student_Absent_StatusList where " +
                                                " sugang_student_id=?"
                                        , new String[]{sugang_student_id});
                                c1.moveToFirst();
                                if (c1.getCount() > 0) {
                                    for (int j = 0; j < c1.getCount(); j++) {
                                        // A code missing from result makes getJSONArray throw. The
                                        // catch below then rolls back every insert from this
                                        // reply, while counts already copied into m_orders for
                                        // earlier codes stay.
                                        jt = result.getJSONArray(c1.getString(0));
                                        // An empty array inserts nothing and leaves the matching
                                        // rows' counts unchanged.
                                        if(jt.length()==0){ c1.moveToNext();continue; }
                                        // ch, gh, gg and mi count sessions dated today or earlier,
                                        // by attendance kind; total counts every session in the
                                        // array, including later ones.
                                        int ch=0,gg=0,gh=0,mi=0;
                                        int total=jt.length();
                                        for (i = 0; i < jt.length(); i++) {
                                            String jdo_order=jt.getJSONObject(i).getString("sugang_order");
                                            // Pads a one-character order to two characters, e.g.
                                            // "7" becomes "07" while "12" stays, so orderb values
                                            // compare correctly as text; sugang_order keeps the
                                            // raw value.
                                            if(jdo_order.length()==1){ jdo_order="0"+jt.getJSONObject(i).getString("sugang_order");}
                                            final String sql = "insert into belbelio_jido_student("
                                                    + "sugang_bundle_code,"
                                                    + "sugang_order,"
                                                    + "sugang_date,"
                                                    + "sugang_starttime,"
                                                    + "sugang_endtime,"
                                                    + "sugang_modified_date,"
                                                    + "sugang_modified_starttime,"
                                                    + "sugang_modified_endtime,"
                                                    + "sugang_attend_kind,"
                                                    + "orderb) "
                                                    + "values(?,?,?,?,?,?,?,?,?,?);";

                                            // Stores each session under the bundle code from the
                                            // cursor, not one read from the JSON object.
                                            db.execSQL(sql, new Object[]{c1.getString(0),
                                                    jt.getJSONObject(i).getString("sugang_order"),
                                                    jt.getJSONObject(i).getString("sugang_date"),
                                                    jt.getJSONObject(i).getString("sugang_starttime"),
                                                    jt.getJSONObject(i).getString("sugang_endtime"),
                                                    jt.getJSONObject(i).getString("sugang_modified_date"),
                                                    jt.getJSONObject(i).getString("sugang_modified_starttime"),
                                                    jt.getJSONObject(i).getString("sugang_modified_endtime"),
                                                    jt.getJSONObject(i).getString("sugang_attend_kind"),
                                                    jdo_order});
                                            Log.e("eeee",sql);
                                            // The effective date is sugang_modified_date unless it
                                            // is "0000", in which case sugang_date is used.
                                            String ch_stime=jt.getJSONObject(i).getString("sugang_date");
                                            if(jt.getJSONObject(i).getString("sugang_modified_date")!=null){
                                                if(!jt.getJSONObject(i).getString("sugang_modified_date").equals("0000")){
                                                    ch_stime=jt.getJSONObject(i).getString("sugang_modified_date");
                                                }
                                            }
                                            // Sessions whose effective date is the text "null" are
                                            // inserted but not tallied; a non-numeric date makes
                                            // parseInt throw, which rolls back this reply's
                                            // inserts through the catch below.
                                            if(ch_stime!=null&&(!ch_stime.equals("null"))){
                                                int chkstime = Integer.parseInt(chktime);
                                                int chksdate = Integer.parseInt(ch_stime);
                                                // Only sessions on or before today are tallied. For
                                                // example, today "0503" is 503, so a session dated
                                                // "0428" (428) counts and one dated "0512" (512)
                                                // does not; only month and day are compared.
                                                if(chkstime>=chksdate) {
                                                    String yo = jt.getJSONObject(i).getString("sugang_attend_kind");
                                                    // Kinds 2, 12, 22 and 92 go to ch, which the adapter
                                                    // shows as attended.
                                                    if (yo.equals("2") || yo.equals("12") || yo.equals("22") || yo.equals("92")) {
                                                        ch++;
                                                    } else {
                                                        // Kinds 0, 1, 11 and 21 go to gh, which the adapter
                                                        // shows as absent.
                                                        if (yo.equals("0") || yo.equals("1") || yo.equals("11") || yo.equals("21")) {
                                                            gh++;
                                                        } else {
                                                            // Kinds 3, 13, 23, 4, 14 and 24 go to gg, which the
                                                            // adapter shows as late.
                                                            if (yo.equals("3") || yo.equals("13") || yo.equals("23") || yo.equals("4") || yo.equals("14") || yo.equals("24")) {
                                                                gg++;
                                                            } else {
                                                                // NONE goes to mi, shown as unrecorded; any other
                                                                // kind is counted in total only.
                                                                if (yo.equals("NONE")) {
                                                                    mi++;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Copies the tallies into every list row with this bundle
                                        // code, so a code shared by rows in both groups updates
                                        // each of them.
                                        for(int ik=0;ik<m_orders.size();ik++) {
                                            SFeed o = m_orders.get(ik);
                                            if (c1.getString(0).equals(o.getsugang_bundle_code())) {
                                                o.setchsu(Integer.toString(ch));
                                                o.setggsu(Integer.toString(gg));
                                                o.setghsu(Integer.toString(gh));
                                                o.setmisu(Integer.toString(mi));
                                                o.settotal_cnt(Integer.toString(total));
                                            }

                                        }
                                        c1.moveToNext();
                                    }
                                }
                                c1.close();
                                // The commit is reached only after every code has been processed.
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            } catch(Exception e) {
                                Log.e("shin", "getch", e);
                                if (c1 != null) { c1.close(); }
                                db.endTransaction() ;
                            }
                            db.close();
                        }
                    } catch (JSONException e) {
                        Log.e("shin",e.getMessage());
                    }

                // Runs for every successful HTTP reply, whatever its content, so the dialog closes
                // and the list redraws with any counts set above.
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR );
                if (m_adapter != null) { m_adapter.notifyDataSetChanged(); }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e){
                toastshow(getText(R.string.all_message2).toString());
                dlgProgress.dismiss();
                removeDialog( DEFAULT_PROGRESS_BAR  );

            }

        });
    }

    @Override
    public void onResume(){
        super.onResume(); }

    /**
     * The static fields are cleared only if they still point at this instance's list view; if
     * another instance has set them since, its references are left alone.
     */
    @Override
    protected void onDestroy() {
        if (mylistview == findViewById(R.id.mlist)) {
            m_adapter = null;
            m_orders = null;
            mylistview = null;
            mtext1 = null; mtext2 = null; mtext3 = null; mtext4 = null; mtext5 = null;
            backbutton = null;
            pushbutton = null;
        }
        // t is cleared in every case, so the next toastshow creates a new toast for the current
        // context.
        t = null;
        super.onDestroy();
    }

    /**
     * Returning false leaves the touch event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Toggles the tapped row between collapsed and expanded, redraws, then scrolls back to the
     * first visible row saved in ppos.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Ignores clicks that arrive after onDestroy has nulled the adapter.
            if (m_adapter == null) return;
            checkpv[position]=!checkpv[position];
            if(checkpv[position]){ Log.e("체크","ON");
            }else{ Log.e("체크","OFF"); }
            ppos=mylistview.getFirstVisiblePosition();
            m_adapter.notifyDataSetChanged();
            mylistview.setSelection(ppos);
        }
    };
    /**
     * Holder of fourteen string fields with getters and setters.
     */
    class Feed{
        private String student_absent_status_num;
        private String belbelio_Student_AttendList;
        private String week_total_cnt;
        private String sugang_semester_num;
        private String sugang_gubu;
        private String chul_mi_percentage;
        private String week_cnt;
        private String sugang_student_name;
        private String sugang_student_id;
        private String sugang_bundle_code;
        private String sugang_sub_code;
        private String chul_mi_num;
        private String absent_cnt;
        private String sugang_class;
        /**
         * Parameters run in a different order from the field declarations; arguments are matched
         * by this signature, so the first argument is chul_mi_percentage.
         */
        public Feed(String chul_mi_percentage,String week_cnt,String sugang_student_name,String sugang_student_id,String sugang_bundle_code,String sugang_sub_code,String chul_mi_num,String absent_cnt,String sugang_class,
                    String student_absent_status_num,String belbelio_Student_AttendList,String week_total_cnt,String sugang_semester_num,String sugang_gubu ) {
            this.chul_mi_percentage = chul_mi_percentage;
            this.week_cnt = week_cnt;
            this.sugang_student_name = sugang_student_name;
            this.sugang_student_id = sugang_student_id;
            this.sugang_bundle_code = sugang_bundle_code;
            this.sugang_sub_code = sugang_sub_code;
            this.chul_mi_num = chul_mi_num;
            this.absent_cnt = absent_cnt;
            this.sugang_class = sugang_class;
            this.student_absent_status_num = student_absent_status_num;
            this.belbelio_Student_AttendList = belbelio_Student_AttendList;
            this.week_total_cnt = week_total_cnt;
            this.sugang_semester_num = sugang_semester_num;
            this.sugang_gubu = sugang_gubu;
        }
        public String getchul_mi_percentage() { return chul_mi_percentage; }
        public String getweek_cnt() { return week_cnt; }
        public String getsugang_student_name() { return sugang_student_name; }
        public String getsugang_student_id() { return sugang_student_id ; }
        public String getsugang_bundle_code() { return sugang_bundle_code; }
        public String getsugang_sub_code() { return sugang_sub_code; }
        public String getchul_mi_num() { return chul_mi_num; }
        public String getabsent_cnt() { return absent_cnt; }
        public String getsugang_class() { return sugang_class; }
        public String getstudent_absent_status_num() { return student_absent_status_num; }
        public String gethonam_Student_AttendList() { return belbelio_Student_AttendList; }
        public String getweek_total_cnt() { return week_total_cnt; }
        public String getsugang_semester_num() { return sugang_semester_num; }
        public String getsugang_gubu() { return sugang_gubu; }
        public void setchul_mi_percentage(String st){ chul_mi_percentage=st; }
        public void setweek_cnt(String st){ week_cnt=st; }
        public void setsugang_student_name(String st){ sugang_student_name=st; }
        public void setsugang_student_id(String st){ sugang_student_id =st; }
        public void setsugang_bundle_code(String st){ sugang_bundle_code=st; }
        public void setsugang_sub_code(String st){ sugang_sub_code=st; }
        public void setchul_mi_num(String st){ chul_mi_num=st; }
        public void setabsent_cnt(String st){ absent_cnt=st; }
        public void setsugang_class(String st){ sugang_class=st; }
        public void setstudent_absent_status_num(String st){ student_absent_status_num=st; }
        public void sethonam_Student_AttendList(String st){ belbelio_Student_AttendList=st; }
        public void setweek_total_cnt(String st){ week_total_cnt=st; }
        public void setsugang_semester_num(String st){ sugang_semester_num=st; }
        public void setsugang_gubu(String st){ sugang_gubu=st; }
    }
    /**
     * One subject row, with every value kept as a string: enrolment data from the local query,
     * status data from student_Absent_StatusList and the tallies written by getch.
     */
    class SFeed{
        private String sugang_isu;
        private String sugang_sub_code;
        private String sugang_sub_name;
        private String sugang_hj;
        private String sugang_sisu;
        private String kj_gu;
        private String professor_name;
        private String professor_sosok;
        private String sugang_gubun;
        private String week_total_cnt;
        private String week_cnt;
        private String sugang_bundle_code;
        private String chsu;
        private String ggsu;
        private String ghsu;
        private String misu;
        private String open;
        private String total_cnt;
        private String gubun;
        /**
         * Takes seventeen strings in the order listed; open is fixed at "1" and total_cnt starts
         * at "0", which the adapter reads as no sessions received yet.
         */
        public SFeed(String sugang_isu, String sugang_sub_code, String sugang_sub_name, String sugang_hj, String sugang_sisu,
                     String kj_gu , String professor_name, String professor_sosok, String sugang_gubun,
                     String week_total_cnt, String week_cnt, String sugang_bundle_code,String chsu,String ggsu,String ghsu,String misu,String gubun) {
            this.sugang_isu = sugang_isu;
            this.sugang_sub_code = sugang_sub_code;
            this.sugang_sub_name = sugang_sub_name;
            this.sugang_hj = sugang_hj;
            this.sugang_sisu = sugang_sisu;
            this.kj_gu = kj_gu;
            this.professor_name = professor_name;
            this.professor_sosok = professor_sosok;
            this.sugang_gubun = sugang_gubun;
            this.week_total_cnt = week_total_cnt;
            this.week_cnt = week_cnt;
            this.sugang_bundle_code = sugang_bundle_code;
            this.chsu=chsu;
            this.ggsu=ggsu;
            this.ghsu=ghsu;
            this.misu=misu;
            this.open="1";
            this.total_cnt="0";
            this.gubun=gubun;
        }
        public String getsugang_isu(){ return sugang_isu; }
        public String getsugang_sub_code(){ return sugang_sub_code; }
        public String getsugang_sub_name(){ return sugang_sub_name; }
        public String getsugang_hj(){ return sugang_hj; }
        public String getsugang_sisu(){ return sugang_sisu; }
        public String getkj_gu(){ return kj_gu; }
        public String getprofessor_name(){ return professor_name; }
        public String getprofessor_sosok(){ return professor_sosok; }
        public String getsugang_gubun(){ return sugang_gubun; }
        public String getweek_total_cnt(){ return week_total_cnt; }
        public String getweek_cnt(){ return week_cnt; }
        public String getsugang_bundle_code(){ return sugang_bundle_code; }
        public String getchsu(){ return chsu; }
        public String getggsu(){ return ggsu; }
        public String getghsu(){ return ghsu; }
        public String getmisu(){ return misu; }
        public String getopen(){ return open; }
        public String gettotal_cnt(){ return total_cnt; }
        public String getgubun(){ return gubun; }
        public void setsugang_isu(String st){ sugang_isu=st; }
        public void setsugang_sub_code(String st){ sugang_sub_code=st; }
        public void setsugang_sub_name(String st){ sugang_sub_name=st; }
        public void setsugang_hj(String st){ sugang_hj=st; }
        public void setsugang_sisu(String st){ sugang_sisu=st; }
        public void setkj_gu(String st){ kj_gu=st; }
        public void setprofessor_name(String st){ professor_name=st; }
        public void setprofessor_sosok(String st){ professor_sosok=st; }
        public void setsugang_gubun(String st){ sugang_gubun=st; }
        public void setweek_total_cnt(String st){ week_total_cnt=st; }
        public void setweek_cnt(String st){ week_cnt=st; }
        public void setsugang_bundle_code(String st){ sugang_bundle_code=st; }
        public void setchsu(String st){ chsu=st; }
        public void setggsu(String st){ ggsu=st; }
        public void setghsu(String st){ ghsu=st; }
        public void setmisu(String st){ misu=st; }
        public void setopen(String st){ open=st; }
        public void settotal_cnt(String st){ total_cnt=st; }
        public void setgubun(String st){ gubun=st; }

    }
    /**
     * Draws SFeed rows, reading checkpv for the layout choice and the activity's static
     * sugang_student_id for the detail button.
     */
    private class FeedAdapter extends ArrayAdapter<SFeed> {

        private ArrayList<SFeed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<SFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final SFeed p = items.get(position);
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                vi.inflate(R.layout.bojik_student_list_item2, null);
            }
            LayoutInflater vi = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if(checkpv[position]) {
                v = vi.inflate(R.layout.bojik_student_list_item3, null);
            }else{
                v = vi.inflate(R.layout.bojik_student_list_item2, null);
            }
            if (p != null) {
                TextView nameText = (TextView) v.findViewById(R.id.nametext);
                TextView subtext1 = (TextView) v.findViewById(R.id.subtext1);
                TextView subtext2 = (TextView) v.findViewById(R.id.subtext2);
                TextView chtext = (TextView) v.findViewById(R.id.chtext);
                TextView gutext = (TextView) v.findViewById(R.id.gutext);
                if (nameText != null) {
                    nameText.setText(p.getsugang_sub_name());               //과목명
                    subtext1.setText("수업완료교시");
                    // The tally line is shown only when kj_gu is the text "null" and getch has set
                    // a nonzero total; otherwise kj_gu is shown with "null" removed.
                    if(p.getkj_gu().equals("null")&&(!p.gettotal_cnt().equals("0"))){
                        // tch sums the four tallies, e.g. 10 attended, 2 late, 1 absent and 0
                        // unrecorded give 13. It can be below total_cnt because total also counts
                        // later sessions and other kinds.
                        int tch=Integer.parseInt(p.getchsu())+Integer.parseInt(p.getggsu())+Integer.parseInt(p.getghsu())+Integer.parseInt(p.getmisu());
                        subtext2.setText(":  총교시"+Integer.toString(tch)+"  출석"+p.getchsu()+"  지각"+p.getggsu()+"  결석"+p.getghsu()+"  미출결"+p.getmisu());
                    }else{ subtext2.setText(p.getkj_gu().replaceAll("null","")); }
                    // Status code "2" shows the blue label and "9" the pink one; any other code,
                    // including "0" for rows without status, clears the label.
                    if(p.getsugang_gubun().equals("2")){
                        chtext.setText("출미예정"); chtext.setTextColor(Color.parseColor("#3f51b5"));}else{
                        if(p.getsugang_gubun().equals("9")){ chtext.setText("출미"); chtext.setTextColor(Color.parseColor("#f50057")); }
                        else{ chtext.setText(""); }}
                    // Wraps the class value in parentheses, e.g. "A" becomes "(A)"; an empty value
                    // or "null" gives no text.
                    String guv=p.getgubun().replaceAll("null","");
                    if(!guv.equals("")){ guv="("+guv+")"; }
                    gutext.setText(guv);
                }
                // The detail texts and the button exist only in the expanded layout.
                if(checkpv[position]) {
                    TextView btext1 = (TextView) v.findViewById(R.id.btext1);
                    TextView btext2 = (TextView) v.findViewById(R.id.btext2);
                    TextView btext3 = (TextView) v.findViewById(R.id.btext3);
                    TextView btext4 = (TextView) v.findViewById(R.id.btext4);
                    Button chbutton = (Button) v.findViewById(R.id.chbutton);
                    if (chbutton != null) {
                        // Not focusable, so the row itself still receives list item clicks.
                        chbutton.setFocusable(false);
                        chbutton .setOnClickListener( new View.OnClickListener() {
                            public void onClick(View v) {
                                // Opens bojik_student_list3 with the student id, subject name and
                                // bundle code of this row.
                                Intent intent = new Intent(getApplicationContext(), bojik_student_list3.class);
                                intent.putExtra("sugang_student_id", sugang_student_id );
                                intent.putExtra("sugang_name",p.getsugang_sub_name());
                                intent.putExtra("sugang_bundle_code",p.getsugang_bundle_code());
                                startActivity(intent);

                            }
                        }     );
                    }
                    // Uses the same condition as the tally line, so the button stays visible only
                    // for rows that have server counts.
                    if(!(p.getkj_gu().equals("null")&&(!p.gettotal_cnt().equals("0")))){
                        chbutton.setVisibility(View.GONE);
                    }
                    if (btext1 != null) {
                        btext1.setText("학점 "+p.getsugang_hj()+"점");
                    }
                    if (btext2 != null) {
                        btext2.setText("시수 "+p.getsugang_sisu()+"시수");
                    }
                    if (btext3 != null) {
                        btext3.setText("총수업교시 "+p.gettotal_cnt());
                    }
                    if (btext4 != null) {
                        btext4.setText("담당교수 "+p.getprofessor_name()+"("+p.getprofessor_sosok()+")");
                    }
                }
            }
            return v;
        }
    }
    /**
     * Returns false when mobile or Wi-Fi is connected, and true after showing the chmsg_str4 toast
     * when neither is; any exception returns false.
     */
    public boolean get_internet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
                    && (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null)) {
                if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                        || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                    return false;
                }else{ toastshow(getText(R.string.chmsg_str4).toString()); }
                return true;
            }else if((cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                return false;
            }else{
                //네트워크 블가시 에러
                toastshow(getText(R.string.chmsg_str4).toString());
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    /**
     * Builds the spinner dialog for DEFAULT_PROGRESS_BAR and stores it in dlgProgress so the HTTP
     * callbacks can dismiss it. It is cancelable, so the user can close it before the reply
     * arrives.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage(getText(R.string.all_message3).toString());
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;
            default:
                return super.onCreateDialog(id);
        }
    }
}
