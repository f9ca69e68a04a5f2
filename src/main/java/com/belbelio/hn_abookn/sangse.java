/*
 * Shows a roll list of student records for one class and opens a per-student detail screen
 * (sangsesub) from it. onResume reads the saved login row and the launch extras. Student users
 * (studentgubun 1) then go straight to listshowindi_stu. All other users first run getclasstime2,
 * which fills the static session tables read by editchk, and then dispatch on gubun to
 * listshowweek, listshowindi or listshowchkch. Each loader posts a JSON payload passed through
 * shinc.sencrypt to a route under Xidstory_main.MainURL, and passes the reply through
 * shinc.sdecrypt. On an "Ok" xmsg it rebuilds the static m_orders list and a new FeedAdapter. Most
 * state is static and shared, so the loaders rely on onResume having set gubun, classid, roomno
 * and uid first.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sangse extends Activity implements View.OnTouchListener {

    /**
     * Mode of the screen, read from the 'gubun' extra in onResume: 'week', 'indi', 'chkch', their
     * 'season_' forms, or 'indistu'. The refresh dispatch in the home button, sendmchk and
     * getclasstime2 branches on it. FeedAdapter picks its row layout from it, treating only the
     * exact value 'chkch' as the two-button layout.
     */
    static String gubun;
    /**
     * Helper created in onCreate; every request payload goes through its sencrypt and every reply
     * body through its sdecrypt before JSON parsing.
     */
    kisa shinc;
    /**
     * View references are static and reassigned in each onCreate, so async reply handlers write
     * into the views of the most recently created instance of this screen.
     */
    static Button backbutton;
    static Button homebutton;
    /**
     * maintext1 receives classname in onResume, and maintext2 receives the subtitle that each
     * loader sets before its request.
     */
    static TextView maintext1;
    static TextView maintext2;
    static TextView maintext3;
    static TextView maintext4;

    /**
     * Rows of the current list. Every successful list reply assigns a new ArrayList here and fills
     * it completely before a new FeedAdapter is built over it.
     */
    static ArrayList<Feed> m_orders;
    /**
     * Adapter over m_orders; it is null until the first list reply succeeds, which is why the row
     * tap handler returns early while it is null.
     */
    static FeedAdapter m_adapter;
    static ListView mylistview;
    /**
     * One Toast kept across calls, so a new message replaces the text of the one already on screen
     * instead of queueing another toast behind it.
     */
    static Toast t;

    /**
     * Launch values copied from the intent extras in onResume. classname is displayed, and classid
     * is the class code sent as dclass and matched by gethonamdchk. roomno is sent as drno. uid is
     * a student id in indi modes, the bucket selector '0', '1' or '2' in chkch mode, and the
     * subtitle prefix in week mode.
     */
    static String classname;
    static String classid;
    static String roomno;
    /**
     * Session numbers sent as drnoList by sendmchk. onResume seeds a one-element array holding
     * roomno, and the chkch branch in getclasstime2 replaces it with the 'srno' extra array.
     */
    static String[] srno;
    /**
     * Class codes whose session tables getclasstime2 requests; the classid seed written in
     * onResume is replaced straight away by the 'sclass' extra array.
     */
    static String[] sclasslist;
    static String uid;
    static String uname;
    /**
     * Index of the first visible row, saved just before sangsesub opens and restored with
     * setSelection after every rebuild, so the list comes back at the same scroll place.
     */
    static int listpos;
    /**
     * Id passed to showDialog and removeDialog; onCreateDialog builds the spinner when it receives
     * this id.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    /**
     * Session tables filled by getclasstime2, with one row per entry of sclasslist and one column
     * per session, indexed by sugang_order minus 1. rnolist holds sugang_week_info_num and
     * rdatelist the yyyyMMdd date; the other two hold rstime and retime. editchk reads row 0 only.
     */
    static String[][] rnolist;
    static String[][] rdatelist;
    static String[][] rstimelist;
    static String[][] retimelist;
    /**
     * Created in onCreate and used by FeedAdapter to load profile pictures while viewgubun is
     * 'image'.
     */
    public static ImageLoader imageLoader;
    /**
     * Spinner built by onCreateDialog; the reply handlers dismiss it only when it exists and is
     * showing.
     */
    ProgressDialog dlgProgress;

    /**
     * Shows str as a short toast through the shared Toast t. The first call creates it with the
     * application context; later calls only change its text and show it again.
     */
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
        setContentView(R.layout.sangse);

        backbutton = (Button) findViewById(R.id.backbutton);
        homebutton = (Button) findViewById(R.id.homebutton);
        mylistview = (ListView) findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);
        maintext1 = (TextView) findViewById(R.id.maintext1);
        maintext2 = (TextView) findViewById(R.id.maintext2);
        maintext3 = (TextView) findViewById(R.id.maintext3);
        maintext4 = (TextView) findViewById(R.id.maintext4);

        // A new instance starts at the top row; the row tap and the row buttons overwrite this
        // before leaving the screen.
        listpos = 0;
        shinc = new kisa();
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The view toggle is hidden, but onResume still keeps its label in step with viewgubun,
        // naming the mode a tap would switch to.
        homebutton.setVisibility(View.GONE);
        homebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles Xidstory_main.viewgubun between 'text' and 'image', saves the choice in
                // the local xidoption table, and reloads the current list so rows are inflated
                // with the layout for the new mode. The label names the other mode; after a switch
                // to 'image' it reads 'Text'.
                SQLiteDatabase db = null;
                Cursor cursor = null;

                if (Xidstory_main.viewgubun.equals("text")) {
                    Xidstory_main.viewgubun = "image";
                    homebutton.setText("Text");

                    db = openOrCreateDatabase(
                            "xid_menu", //sqlite명.db
                            MODE_PRIVATE, //이 db는 개인만 사용가능
                            null);
                    // The table is created if absent, so the lookup below cannot fail on a fresh
                    // database. The count check then updates the existing 'view' row or inserts
                    // one, so repeated toggles do not add rows.
                    db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "optname TEXT,optvalue TEXT,gita TEXT);");
                    cursor = db.rawQuery("select * from xidoption where optname='view'", null);
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        db.execSQL("update xidoption set optvalue='image' where optname='view';");
                    } else {
                        db.execSQL("insert into xidoption(optname,optvalue) values('view','image');");
                    }
                    cursor.close();
                    db.close();

                } else {
                    Xidstory_main.viewgubun = "text";
                    homebutton.setText("Image");

                    db = openOrCreateDatabase(
                            "xid_menu", //sqlite명.db
                            MODE_PRIVATE, //이 db는 개인만 사용가능
                            null);
                    db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "optname TEXT,optvalue TEXT,gita TEXT);");
                    cursor = db.rawQuery("select * from xidoption where optname='view'", null);
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        db.execSQL("update xidoption set optvalue='text' where optname='view';");
                    } else {
                        db.execSQL("insert into xidoption(optname,optvalue) values('view','text');");
                    }
                    cursor.close();
                    db.close();

                }

                // Same reload dispatch as in sendmchk and getclasstime2. Week modes go to
                // listshowweek and indistu goes to listshowindi. Indi modes split on studentgubun,
                // with 1 using the student loader, and chkch modes use the filtered loader. Any
                // other gubun reloads nothing.
                if(gubun.equals("week") || gubun.equals("season_week")){
                    listshowweek();
                }else if(gubun.equals("indi") || gubun.equals("season_indi")) {
                    if(Xidstory_main.studentgubun == 1){
                        listshowindi_stu();
                    }else{
                        listshowindi();
                    }
                }else if(gubun.equals("chkch") || gubun.equals("season_chkch")){
                    listshowchkch();
                }else if(gubun.equals("indistu")){
                    listshowindi();
                }
            }
        });
        imageLoader = new ImageLoader(getApplicationContext());
    }

    /**
     * Row tap handler. It looks up the subjects grouped with the current class in the local
     * roll_book_subject table. It opens sangsesub only when that group holds more than one subject
     * and the user is not a student (studentgubun 1); otherwise the tap does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent,
                                View v,
                                int position,
                                long id) {
            if (m_adapter == null) return;

            Feed feed = m_adapter.getItem(position);
            String[] sclass = null;
            String[] stime = null;
            String[] sclass3 = null;
            String[] stime3 = null;


            SQLiteDatabase db=openOrCreateDatabase(
                    "xid_menu", //sqlite명.db
                    MODE_PRIVATE, //이 db는 개인만 사용가능
                    null);

            // Two-step lookup: first the group code sdcode of classid, then every 'rollbook'
            // subject sharing that sdcode, ordered by start time. If classid has no row, sclass
            // stays null and no screen opens.
            Cursor cursor1 = db.rawQuery("select sdcode from roll_book_subject where scode='"+ classid +"'",null);
            cursor1.moveToFirst();
            if(cursor1.getCount() > 0){
                Cursor cursor3 = db.rawQuery("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='"+cursor1.getString(0)+"' order by sstarttime",null);
                cursor3.moveToFirst();
                if(cursor3.getCount() > 0){
                    sclass3 = new String[cursor3.getCount()];
                    stime3 = new String[cursor3.getCount()];
                    for (int i=0; i <cursor3.getCount();i++){
                        sclass3[i] =  cursor3.getString(0);
                        // Start and end times are stored as HHMM text with at least four
                        // characters and reformatted here; '0930' and '1045' become '09:30 ~
                        // 10:45'.
                        String sstime = cursor3.getString(1).substring(0,2)+":"+cursor3.getString(1).substring(2,4);
                        String eetime = cursor3.getString(2).substring(0,2)+":"+cursor3.getString(2).substring(2,4);
                        stime3[i] = sstime+" ~ "+eetime;
                        cursor3.moveToNext();
                    }
                }
                cursor3.close();
            }
            cursor1.close();
            db.close();

            sclass=sclass3;
            stime=stime3;
            // A class that is alone in its group yields a one-element sclass, so the tap is
            // ignored.
            if ((sclass != null && sclass.length > 1) && (Xidstory_main.studentgubun != 1)) {

                String iseditchk="0";

                // The edit flag goes to sangsesub as the string '1' or '0'. editchk gives 0 when
                // no session table is loaded or when the row's number is not in it.
                if(editchk(feed.gethrno()) == 1){
                    iseditchk="1";
                }

                // Saved before leaving, so the list rebuilt in onResume after returning scrolls
                // back here.
                listpos = mylistview.getFirstVisiblePosition();
                Log.e("여기출발",Integer.toString(listpos));

                // 선택한 학생의 상세 화면(sangsesub)으로 이동
                Intent openSetting = new Intent(getApplicationContext(), sangsesub.class);

                // sangsesub receives the mode and the row's student id as 'uid'. It also gets the
                // row's record number as 'rno', the class name, the grouped subject codes with
                // their time ranges in matching order, and the edit flag.
                openSetting.putExtra("gubun", gubun);
                openSetting.putExtra("uid", feed.gethid());
                openSetting.putExtra("rno",feed.gethrno());
                openSetting.putExtra("classname", classname);
                openSetting.putExtra("sclass", sclass);
                openSetting.putExtra("stime", stime);
                openSetting.putExtra("edit", iseditchk);

                startActivity(openSetting);
            }
        }
    };



    /**
     * Inflates the shared main menu; returning true lets it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("여기출발11111",Integer.toString(listpos));

        SQLiteDatabase db = null;
        Cursor cursor = null;
        db = openOrCreateDatabase(
                "xid_menu", //sqlite명.db
                MODE_PRIVATE, //이 db는 개인만 사용가능
                null);
        // Copies id, URL-decoded password, name and xid_reid from the stored xid_log2 row into
        // Xidstory_main statics. Only the first row is read, and nothing changes when the table is
        // empty.
        cursor = db.rawQuery("select xid_id ," +
                "xid_pass," +
                "xid_name," +
                "xid_reid," +
                "xid_gubun," +
                "xid_sgubun from xid_log2", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            Xidstory_main.xidid = cursor.getString(0);
            Xidstory_main.xidpass = URLDecoder.decode(cursor.getString(1));
            Xidstory_main.xidname = cursor.getString(2);
            Xidstory_main.did = cursor.getString(3);
        }
        cursor.close();
        db.close();

        if (Xidstory_main.viewgubun.equals("text")) {
            homebutton.setText("Image");
        } else {
            homebutton.setText("Text");
        }

        Bundle extras = getIntent().getExtras();
        // Without extras nothing is loaded, and the list keeps its previous contents.
        if (extras != null) {
            gubun = extras.getString("gubun");
            classid = extras.getString("classid");
            classname = extras.getString("classname");
            maintext1.setText(classname);
            roomno = extras.getString("roomno");
            uid = extras.getString("uid");
            uname = extras.getString("uname");

            Log.e("gubun", gubun);

            // srno starts as one element holding roomno. sendmchk replaces that single element
            // with the number it is given, while the chkch branch swaps in a whole array from the
            // extras.
            srno = new String[1];
            sclasslist = new String[1];
            srno[0] = roomno;
            sclasslist[0] = classid;

            sclasslist = extras.getStringArray("sclass");

            // Student users (studentgubun 1) skip the session-table request and load their own
            // record list directly.
            if (Xidstory_main.studentgubun == 1) {
                listshowindi_stu();
            } else {
                getclasstime2();

            }

        }
    }

    /**
     * Loads every student's record for one session, identified by classid and roomno, and shows
     * them sorted by student name. season_week posts to season_sangsechkch; every other gubun
     * posts to sangsechkch.
     */
    public void listshowweek() {

        // get_internet returns true when offline, after showing its own toast, so the request is
        // skipped and the list stays as it was.
        if (get_internet()) return;
        // Subtitle is '> ' + uid + sangse_string1 + ' ' + sangse_string2.
        maintext2.setText("> " + uid + getText(R.string.sangse_string1).toString() + " " + getText(R.string.sangse_string2).toString());


        String tmpgubun = "";
        if (gubun.equals("season_week")) {
            tmpgubun = "season_sangsechkch";
        } else {
            tmpgubun = "sangsechkch";
        }

        // The request URL is the base from Xidstory_main.MainURL followed by a route name, for
        // example base + 'sangsechkch'.
        String uu = Xidstory_main.MainURL(getApplicationContext(), "");

        String requestURL = uu + tmpgubun;
        RequestParams params = new RequestParams();
        String encrypttext = "";

        // 요청 데이터 암호화
        JSONObject jobj1 = new JSONObject();
        try {
            // Payload is {dclass, drno}. A JSONException here is only printed, and the request
            // still goes out with whatever was added.
            jobj1.put("dclass", classid);
            jobj1.put("drno", roomno);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            encrypttext = shinc.sencrypt(jobj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The whole payload travels in one form field named 'key'.
        params.put("key", encrypttext);


        // Each request gets a new client that shares Xidstory_main's cookie store and user agent,
        // so the session cookies held there are reused. A request that passes the 25-second
        // timeout ends in onFailure.
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(requestURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                if (dlgProgress != null && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }
                // strwutf stays empty when the body is null or sdecrypt throws. The toast then
                // shows, and parsing the empty text throws a JSONException that the catch below
                // only logs, so the current list stays on screen.
                String strwutf = "";
                // 응답 복호화
                if (responseBody != null) {
                    try {
                        strwutf = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


                if (strwutf.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(strwutf);
                    String xmsg = jsonObj.getJSONObject("xidedu").getString("xmsg");

                    // A 'NoLogin' reply opens loginActivity in 'prelogin' mode, but only if more
                    // than 10 seconds have passed since the last such redirect. logouttime is
                    // shared static state, so several requests failing together trigger a single
                    // redirect.
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {

                        Xidstory_main.logouttime = System.currentTimeMillis();
                        Intent intent = new Intent(getApplicationContext(),
                                loginActivity.class);

                        intent.putExtra("mode", "prelogin");


                        startActivity(intent);

                    }

                    // Only 'Ok' rebuilds the list; any other xmsg leaves the current rows as they
                    // are.
                    if (xmsg.toString().equals("Ok")) {

                        SQLiteDatabase db = null;
                        db = openOrCreateDatabase(
                                "xid_menu", //sqlite명.db
                                MODE_PRIVATE, //이 db는 개인만 사용가능
                                null);


                        // imsi_user is a scratch table used to sort the rows by name with SQL. It
                        // is dropped and recreated here, filled, read back and dropped again
                        // before commit, so nothing is kept between loads.
                        db.execSQL("drop table if exists imsi_user");
                        db.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,dept TEXT,grade TEXT);");
                        // The transaction begins after the CREATE, so the table exists before the
                        // batched inserts run.
                        db.beginTransaction();

                        // rollbookweek holds the roll records and sugangUserInfoList the
                        // per-student department and grade; the loop joins the two on
                        // sugang_student_id.
                        JSONArray jsonpaser = jsonObj.getJSONArray("rollbookweek");
                        JSONArray jsonarr = jsonObj.getJSONArray("sugangUserInfoList");
                        int imnum = jsonpaser.length();

                        String midept = "";
                        String migrade = "";
                        // A nested scan joins each record to the info list. When several info
                        // entries share the id the last one wins. When none match, dept and grade
                        // stay empty and FeedAdapter skips the grey second line.
                        for (int i = 0; i < imnum; i++) {
                            midept = "";
                            migrade = "";
                            for(int j = 0;j < jsonarr.length();j++){
                                if(jsonpaser.getJSONObject(i).getString("sugang_student_id").equals(jsonarr.getJSONObject(j).getString("sugang_student_id"))){
                                    midept = jsonarr.getJSONObject(j).getString("sugang_department_name");
                                    migrade = jsonarr.getJSONObject(j).getString("sugang_grade");
                                }
                            }

                            // Values are passed as bound arguments, and single quotes in the memo
                            // are also replaced with backticks before storing.
                            db.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade) values(?,?,?,?,?,?,?);",
                                    new Object[]{jsonpaser.getJSONObject(i).getString("sugang_week_info_num"), jsonpaser.getJSONObject(i).getString("sugang_student_id"),
                                            jsonpaser.getJSONObject(i).getString("sugang_student_name"), jsonpaser.getJSONObject(i).getString("sugang_attend_kind"),
                                            jsonpaser.getJSONObject(i).getString("sugang_attend_memo").replaceAll("'", "`"), midept, migrade});

                        }

                        // 목록 초기화
                        m_orders = new ArrayList<Feed>(1);
                        if (m_orders != null) {
                            m_orders.clear();
                        }

                        // Reading back in name order is why the scratch table exists; SQL gives no
                        // fixed order among rows with equal names.
                        Cursor cursor1 = db.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade" +
                                " from imsi_user order by sugang_student_name", null);
                        cursor1.moveToFirst();
                        if (cursor1.getCount() > 0) {
                            for (int i = 0; i < cursor1.getCount(); i++) {

                                // The display name joins name and id, so name 'Student' with id
                                // '1001' shows as 'Student (1001)'. dept and grade fill the last
                                // two fields for the second line.
                                Feed feed1 = new Feed(cursor1.getString(0), cursor1.getString(1), cursor1.getString(2) + " (" + cursor1.getString(1) + ")", cursor1.getString(3), cursor1.getString(4), cursor1.getString(5), cursor1.getString(6));

                                m_orders.add(feed1);

                                cursor1.moveToNext();
                            }
                        }

                        cursor1.close();
                        // Dropping inside the transaction means the scratch table is gone once the
                        // commit completes.
                        db.execSQL("drop table if exists imsi_user");
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.close();

                        // A new adapter is set on every load rather than updating the old one.
                        // Setting it also drops the ListView's recycled rows, so rows are inflated
                        // for the current layout mode.
                        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.sub2item, m_orders);
                        mylistview.setDividerHeight(1);
                        mylistview.setAdapter(m_adapter);
                        m_adapter.notifyDataSetChanged();
                        // Restores the scroll place saved before sangsesub was opened.
                        mylistview.setSelection(listpos);

                    }

                } catch (JSONException e) {
                    // A malformed reply or an absent key only logs the message; no toast appears
                    // and the list keeps its old rows.
                    Log.e("applog", e.getMessage());
                }

            }

            // Any failure status or network error shows the generic message and closes the screen,
            // returning to the previous one.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (dlgProgress != null && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }
                toastshow(getText(R.string.all_message1).toString());
                finish();

            }
        });


    }//listshowweek

    /**
     * Loads one student's record for each session of the class and lists them by session number.
     * Teachers send duser_id=uid, while student users send only dclass. gethonamdchk can restrict
     * the result to a fixed range of record positions.
     */
    public void listshowindi() {

        if (get_internet()) return;

        maintext2.setText("> " + uname + " " + getText(R.string.sangse_string2).toString());

        String tmpgubun = "";
        // Route by mode: 'indistu' posts to season_sangseindi_student, 'season_indi' to
        // season_sangseindi, and every other mode to sangseindi.
        if (gubun.equals("indistu")) {
            tmpgubun = "season_sangseindi_student";
        } else if (gubun.equals("season_indi")) {
            tmpgubun = "season_sangseindi";
        } else {
            tmpgubun = "sangseindi";
        }
        String uu = Xidstory_main.MainURL(getApplicationContext(), "");

        String requestURL = uu + tmpgubun;
        RequestParams params = new RequestParams();
        String encrypttext = "";

        // 요청 데이터 암호화
        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("dclass", classid);
            // duser_id is sent only when the user is not a student (studentgubun other than 1).
            if (Xidstory_main.studentgubun != 1) {
                jobj1.put("duser_id", uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            encrypttext = shinc.sencrypt(jobj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", encrypttext);


        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(requestURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                if (dlgProgress != null && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }
                String strwutf = "";
                // 응답 복호화
                if (responseBody != null) {
                    try {
                        strwutf = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


                if (strwutf.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }


                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(strwutf);
                    String xmsg = jsonObj.getJSONObject("xidedu").getString("xmsg");

                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {

                        Xidstory_main.logouttime = System.currentTimeMillis();
                        Intent intent = new Intent(getApplicationContext(),
                                loginActivity.class);

                        intent.putExtra("mode", "prelogin");


                        startActivity(intent);

                    }

                    if (xmsg.toString().equals("Ok")) {


                        // 목록 초기화
                        m_orders = new ArrayList<Feed>(1);
                        if (m_orders != null) {
                            m_orders.clear();
                        }


                        // Same pair of arrays as in listshowweek; the loop below joins records to
                        // the info list on student id.
                        JSONArray jsonpaser = jsonObj.getJSONArray("rollbookweek");
                        JSONArray jsonarr = jsonObj.getJSONArray("sugangUserInfoList");

                        int imnum = jsonpaser.length();


                        SQLiteDatabase db = null;
                        db = openOrCreateDatabase(
                                "xid_menu", //sqlite명.db
                                MODE_PRIVATE, //이 db는 개인만 사용가능
                                null);

                        // Scratch table with an extra sugang_order column used only for the ORDER
                        // BY; it is dropped after reading, inside the transaction.
                        db.execSQL("create table if not exists imsi_user1(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT);");
                        db.beginTransaction();
                        // try/finally makes endTransaction and close run even when a JSONException
                        // escapes the loop. setTransactionSuccessful is then skipped, so the
                        // inserts roll back.
                        try {

                        String midept = "";
                        String migrade = "";
                        int midate = 0;

                        // 과목 구분에 따라 앞 8개 차시만, 또는 9번째 차시부터 표시
                        if(gethonamdchk(classid) == 1){
                            midate = 0;
                            imnum = Math.min(8, imnum);
                        }else if(gethonamdchk(classid) == 2) {
                            // With group 2, i starts at 8. Twelve records give rows for indices 8
                            // to 11, while eight or fewer records give an empty list.
                            midate = 8;
                        }else{
                            midate = 0;
                        }


                        // With group 1 and fewer than eight records, imnum is capped at the array
                        // length, so only the records present are shown.
                        for (int i = midate; i < imnum; i++) {

                            midept = "";
                            migrade = "";

                            // Dates arrive as MMDD text. Anything longer than three characters is
                            // rewritten, so '0315' becomes '03월 15일'; shorter values are shown
                            // unchanged.
                            String sugangdate = jsonpaser.getJSONObject(i).getString("sugang_date");
                            if(sugangdate != null){
                                if(sugangdate.length() > 3) sugangdate = sugangdate.substring(0,2)+"월 "+sugangdate.substring(2,4)+"일";
                            }
                            // The row title is sugang_order + sangse_string1 + ' ( date )', and it
                            // is stored in the name column in place of the student name.
                            String imdit = jsonpaser.getJSONObject(i).getString("sugang_order")+getText(R.string.sangse_string1).toString()+" ( "+sugangdate+" )";


                            for (int j = 0; j < jsonarr.length(); j++) {
                                if (jsonpaser.getJSONObject(i).getString("sugang_student_id").equals(jsonarr.getJSONObject(j).getString("sugang_student_id"))) {
                                    midept = jsonarr.getJSONObject(j).getString("sugang_department_name");
                                    migrade = jsonarr.getJSONObject(j).getString("sugang_grade");
                                }
                            }

                            // One-digit orders get a leading zero because the column is TEXT and
                            // sorts as text; without it '10' would sort before '2'. '2' becomes
                            // '02', while '12' stays as it is.
                            String mmint = jsonpaser.getJSONObject(i).getString("sugang_order");
                            if(mmint != null){
                                if(mmint.length() == 1) mmint = "0"+mmint;
                            }

                            db.execSQL("insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order) values(?,?,?,?,?,?,?,?);",
                                    new Object[]{jsonpaser.getJSONObject(i).getString("sugang_week_info_num"), jsonpaser.getJSONObject(i).getString("sugang_student_id"),
                                            imdit, jsonpaser.getJSONObject(i).getString("sugang_attend_kind"),
                                            jsonpaser.getJSONObject(i).getString("sugang_attend_memo").replaceAll("'", "`"), midept, migrade,
                                            mmint});


                        }

                        // 목록 초기화
                        m_orders = new ArrayList<Feed>(1);
                        if (m_orders != null) {
                            m_orders.clear();
                        }

                        Cursor cursor1 = db.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade" +
                                " from imsi_user1 order by sugang_order", null);
                        cursor1.moveToFirst();
                        if (cursor1.getCount() > 0) {
                            for (int i = 0; i < cursor1.getCount(); i++) {

                                // Unlike the name-sorted lists, the title is used as it is, with
                                // no '(id)' suffix.
                                Feed feed1 = new Feed(cursor1.getString(0), cursor1.getString(1), cursor1.getString(2), cursor1.getString(3), cursor1.getString(4), cursor1.getString(5), cursor1.getString(6));

                                m_orders.add(feed1);

                                cursor1.moveToNext();
                            }
                        }

                        cursor1.close();
                        db.execSQL("drop table if exists imsi_user1");
                        // The commit comes after the scratch table is dropped, so a successful run
                        // leaves no rows behind.
                        db.setTransactionSuccessful();
                        } finally {
                        db.endTransaction();
                        db.close();
                        }


                        // The adapter is rebuilt after the finally block, once the database is
                        // closed.
                        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.sub2item, m_orders);
                        mylistview.setDividerHeight(1);
                        mylistview.setAdapter(m_adapter);

                        m_adapter.notifyDataSetChanged();
                        mylistview.setSelection(listpos);


                    }

                } catch (JSONException e) {
                    Log.e("applog", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (dlgProgress != null && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }
                toastshow(getText(R.string.all_message1).toString());
                finish();

            }
        });

    }//listshowindi


    /**
     * Student-side loader. One request with dclass alone returns a single rollbooksang object
     * whose keys are numbered per session, and rows are built straight from it without a scratch
     * table.
     */
    public void listshowindi_stu() {
        if (get_internet()) return;
        maintext2.setText("> " + uname + " " + getText(R.string.sangse_string2).toString());
        String manshow = "";
        // Any gubun containing 'season_' selects the season_ prefix, so 'season_indi' posts to
        // season_sangseindi_student.
        if(gubun.indexOf("season_") != -1) manshow = "season_";
        String uu = Xidstory_main.MainURL(getApplicationContext(), "");

        String requestURL = uu + manshow + "sangseindi_student";
        RequestParams params = new RequestParams();
        String encrypttext = "";

        // 요청 데이터 암호화
        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("dclass", classid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            encrypttext = shinc.sencrypt(jobj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", encrypttext);


        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(requestURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                if (dlgProgress != null && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }
                String strwutf = "";
                // 응답 복호화
                if (responseBody != null) {
                    try {
                        strwutf = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


                if (strwutf.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }


                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(strwutf);
                    String xmsg = jsonObj.getJSONObject("xidedu").getString("xmsg");

                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {

                        Xidstory_main.logouttime = System.currentTimeMillis();
                        Intent intent = new Intent(getApplicationContext(),
                                loginActivity.class);

                        intent.putExtra("mode", "prelogin");


                        startActivity(intent);

                    }

                    if (xmsg.toString().equals("Ok")) {


                        // 목록 초기화
                        m_orders = new ArrayList<Feed>(1);
                        if (m_orders != null) {
                            m_orders.clear();
                        }
                        // rollbooksang is one object, not an array; each session's values sit
                        // under keys built from its number.
                        JSONObject jsonpaser = jsonObj.getJSONObject("rollbooksang");



                        // The default range is sessions 1 to 20 inclusive; group 1 narrows it to
                        // 1–8 and group 2 to 9–20.
                        int startnum = 1;
                        int stopnum = 20;
                        // 과목 구분에 따라 1~8차시 또는 9~20차시만 표시
                        if(gethonamdchk(classid) == 1){
                            startnum = 1;
                            stopnum = 8;
                        }else if(gethonamdchk(classid) == 2) {
                            startnum = 9;
                            stopnum = 20;
                        }
                        for (int i = startnum; i < stopnum+1; i++) {
                            // Keys are built from i; for i=3 the loop reads 'sugang_order_3_date',
                            // 'sugang_order_3', 'sugang_order_3_kind' and 'sugang_order_3_memo'. A
                            // key absent from the reply throws a JSONException, which ends the
                            // whole rebuild.
                            String sugangdate = jsonpaser.getString("sugang_order_"+Integer.toString(i)+"_date");
                            if(sugangdate == null){
                                continue;
                            }else if(sugangdate.equals("0000")){
                                continue;
                            }
                            if(sugangdate.length() > 3) sugangdate = sugangdate.substring(0,2)+"월 "+sugangdate.substring(2,4)+"일";
                            // The title uses the loop number i rather than a reply value; session
                            // 3 dated '0315' reads '3' + sangse_string1 + ' ( 03월 15일 )'.
                            String imdit = Integer.toString(i)+getText(R.string.sangse_string1).toString()+" ( "+sugangdate+" )";
                            // hrno is the sugang_order_i value and hid the single
                            // sugang_student_id. dept and grade are empty, so no second line is
                            // drawn.
                            Feed feed1 = new Feed(jsonpaser.getString("sugang_order_"+Integer.toString(i)),
                                    jsonpaser.getString("sugang_student_id"), imdit, jsonpaser.getString("sugang_order_"+Integer.toString(i)+"_kind"),
                                    jsonpaser.getString("sugang_order_"+Integer.toString(i)+"_memo").replaceAll("'", "`"), "", "");

                            m_orders.add(feed1);

                        }


                        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.sub2item, m_orders);
                        mylistview.setDividerHeight(1);
                        mylistview.setAdapter(m_adapter);

                        m_adapter.notifyDataSetChanged();
                        mylistview.setSelection(listpos);


                    }

                } catch (JSONException e) {
                    Log.e("applog", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (dlgProgress != null && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }
                toastshow(getText(R.string.all_message1).toString());
                finish();

            }
        });

    }//listshowindi_stu


    /**
     * Loads a session roll like listshowweek and sorts it by student name, but keeps only records
     * whose sugang_attend_kind falls in the bucket selected by uid. The subtitle names that
     * bucket.
     */
    public void listshowchkch() {

        if (get_internet()) return;

        // uid selects both the subtitle and the filter below; a uid outside '0'–'2' leaves the
        // subtitle as it was.
        if (uid.equals("0")) {
            maintext2.setText("> " + getText(R.string.sangse_string3).toString());
        } else if (uid.equals("1")) {
            maintext2.setText("> " + getText(R.string.sangse_string4).toString());
        } else if (uid.equals("2")) {
            maintext2.setText("> " + getText(R.string.sangse_string5).toString());
        }


        String manshow = "";
        // Any gubun containing 'season_' posts to season_sangsechkch, and all others post to
        // sangsechkch.
        if(gubun.indexOf("season_") != -1) manshow = "season_";


        String uu = Xidstory_main.MainURL(getApplicationContext(), "");

        String requestURL = uu + manshow + "sangsechkch";
        RequestParams params = new RequestParams();
        String encrypttext = "";

        // 요청 데이터 암호화
        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("dclass", classid);
            jobj1.put("drno", roomno);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            encrypttext = shinc.sencrypt(jobj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", encrypttext);


        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(requestURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                if (dlgProgress != null && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }
                String strwutf = "";
                // 응답 복호화
                if (responseBody != null) {
                    try {
                        strwutf = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


                if (strwutf.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(strwutf);
                    String xmsg = jsonObj.getJSONObject("xidedu").getString("xmsg");

                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {

                        Xidstory_main.logouttime = System.currentTimeMillis();
                        Intent intent = new Intent(getApplicationContext(),
                                loginActivity.class);

                        intent.putExtra("mode", "prelogin");


                        startActivity(intent);

                    }

                    if (xmsg.toString().equals("Ok")) {

                        // 목록 초기화
                        m_orders = new ArrayList<Feed>(1);
                        if (m_orders != null) {
                            m_orders.clear();
                        }

                        SQLiteDatabase db = null;
                        db = openOrCreateDatabase(
                                "xid_menu", //sqlite명.db
                                MODE_PRIVATE, //이 db는 개인만 사용가능
                                null);


                        db.execSQL("drop table if exists imsi_user");
                        db.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,dept TEXT,grade TEXT);");
                        db.beginTransaction();

                        JSONArray jsonpaser = jsonObj.getJSONArray("rollbookweek");
                        JSONArray jsonarr = jsonObj.getJSONArray("sugangUserInfoList");
                        int imnum = jsonpaser.length();
                        for (int i = 0; i < imnum; i++) {
                            // uid 값에 해당하는 출결 종류만 남김
                            if (uid.equals("0")) {
                                // Kinds kept per uid: '0' keeps 0, 1 and 11; '1' keeps 2 and 12;
                                // '2' keeps 13. FeedAdapter labels buttons with the same groups,
                                // with 2 and 12 falling into its last branch.
                                if (jsonpaser.getJSONObject(i).getString("sugang_attend_kind").equals("0") || jsonpaser.getJSONObject(i).getString("sugang_attend_kind").equals("1") || jsonpaser.getJSONObject(i).getString("sugang_attend_kind").equals("11")){


                                    } else {
                                        continue;
                                    }
                            } else if (uid.equals("1")) {
                                if (jsonpaser.getJSONObject(i).getString("sugang_attend_kind").equals("2") || jsonpaser.getJSONObject(i).getString("sugang_attend_kind").equals("12")){

                                    } else {
                                        continue;
                                    }
                            } else if (uid.equals("2")) {
                                if (jsonpaser.getJSONObject(i).getString("sugang_attend_kind").equals("13")){

                                    } else {
                                        continue;
                                    }
                            } else {
                                // Any other uid skips every record, so the list comes out empty.
                                continue;
                            }


                            // Declared per record, so an unmatched student gets empty dept and
                            // grade instead of an earlier student's values.
                            String midept = "";
                            String migrade = "";
                            for (int j = 0; j < jsonarr.length(); j++) {
                                if (jsonpaser.getJSONObject(i).getString("sugang_student_id").equals(jsonarr.getJSONObject(j).getString("sugang_student_id"))) {
                                    midept = jsonarr.getJSONObject(j).getString("sugang_department_name");
                                    migrade = jsonarr.getJSONObject(j).getString("sugang_grade");
                                }
                            }

                            db.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade) values(?,?,?,?,?,?,?);",
                                    new Object[]{jsonpaser.getJSONObject(i).getString("sugang_week_info_num"), jsonpaser.getJSONObject(i).getString("sugang_student_id"),
                                            jsonpaser.getJSONObject(i).getString("sugang_student_name"), jsonpaser.getJSONObject(i).getString("sugang_attend_kind"),
                                            jsonpaser.getJSONObject(i).getString("sugang_attend_memo").replaceAll("'", "`"), midept, migrade});

                        }

                        // 목록 초기화
                        m_orders = new ArrayList<Feed>(1);
                        if (m_orders != null) {
                            m_orders.clear();
                        }

                        Cursor cursor1 = db.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade" +
                                " from imsi_user order by sugang_student_name", null);
                        cursor1.moveToFirst();
                        if (cursor1.getCount() > 0) {
                            for (int i = 0; i < cursor1.getCount(); i++) {

                                Feed feed1 = new Feed(cursor1.getString(0), cursor1.getString(1), cursor1.getString(2) + " (" + cursor1.getString(1) + ")", cursor1.getString(3), cursor1.getString(4), cursor1.getString(5), cursor1.getString(6));

                                m_orders.add(feed1);

                                cursor1.moveToNext();
                            }
                        }

                        cursor1.close();
                        db.execSQL("drop table if exists imsi_user");
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.close();


                        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.sub2item, m_orders);
                        mylistview.setDividerHeight(1);
                        mylistview.setAdapter(m_adapter);
                        m_adapter.notifyDataSetChanged();
                        mylistview.setSelection(listpos);


                    }

                } catch (JSONException e) {
                    Log.e("applog", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (dlgProgress != null && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }
                toastshow(getText(R.string.all_message1).toString());
                finish();

            }
        });


    }//listshowchkch

    /**
     * Posts status mstatus for student mrid to sendmchk2, with the season_ prefix in season modes.
     * On 'Ok' it reloads the current list through the same gubun dispatch as the home button.
     */
    public void sendmchk(String mrno, String mrid, String mstatus) {

        if (get_internet()) return;

        // The spinner is not dismissed by this method's own handler; the loader it calls on 'Ok'
        // dismisses it when that loader's reply arrives.
        showDialog(DEFAULT_PROGRESS_BAR);
        String manshow = "";
        if(gubun.indexOf("season_") != -1) manshow = "season_";


        // With a one-element srno, that element is replaced by mrno. With several elements, mrno
        // is ignored and all stored numbers are sent.
        if (srno.length == 1) {
            srno[0] = mrno;
        }

        // drnoList lists srno in order. srno {'7'} with mrno '9' sends ['9'], while srno {'7','8'}
        // sends ['7','8'] whatever mrno is.
        JSONArray jsonlistroll = new JSONArray();

        jsonlistroll.put(srno[0]);

        for (int i = 1; i < srno.length; i++) {
            jsonlistroll.put(srno[i]);
        }


        String uu = Xidstory_main.MainURL(getApplicationContext(), "");
        String requestURL = uu + manshow + "sendmchk2";

        RequestParams params = new RequestParams();
        String encrypttext = "";

        // 요청 데이터 암호화
        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("drnoList", jsonlistroll);
            jobj1.put("drid", mrid);
            jobj1.put("dstatus", mstatus);
            // dsayu is always sent as '0'.
            jobj1.put("dsayu", "0");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            encrypttext = shinc.sencrypt(jobj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", encrypttext);


        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(requestURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"


                String strwutf = "";
                // 응답 복호화
                if (responseBody != null) {
                    try {
                        strwutf = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // An empty or undecryptable reply shows the generic message; parsing then fails in
                // the catch below, so no reload happens.
                if (strwutf.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }


                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(strwutf);
                    String xmsg = jsonObj.getJSONObject("xidedu").getString("xmsg");

                    // Unlike the loaders, a NoLogin reply here only shows all_message4 and does
                    // not open the login screen; the 10-second guard still applies.
                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {

                        Xidstory_main.logouttime = System.currentTimeMillis();

                        toastshow(getText(R.string.all_message4).toString());

                    }

                    if (xmsg.toString().equals("Ok")) {

                        Log.e("갯수확인:","갯수");

                        // Refreshes so the changed status shows in the list.
                        if (gubun.equals("week") || gubun.equals("season_week")) {
                            listshowweek();

                        }else if(gubun.equals("indi") || gubun.equals("season_indi")){
                            if(Xidstory_main.studentgubun == 1){
                                listshowindi_stu();
                            }else{
                                listshowindi();
                            }

                        }else if(gubun.equals("chkch") || gubun.equals("season_chkch")) {
                            listshowchkch();

                        }else if(gubun.equals("indistu")){
                            listshowindi();

                        }


                    }

                } catch (JSONException e) {
                    Log.e("applog", e.getMessage());
                }

            }

            // A failed post shows the generic message and closes the screen.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                toastshow(getText(R.string.all_message1).toString());
                finish();

            }
        });


    }//sendmchk

    /**
     * Returns 1 when the session numbered getnowrno may be edited today, else 0. It finds the
     * session in row 0 of the tables from getclasstime2 and reads its yyyyMMdd date. Edits are
     * allowed from that date through the Sunday that ends its week, inclusive.
     */
    public int editchk(String getnowrno){
        int snum = -1;

        // No table yet means not editable; this happens before getclasstime2's reply has arrived.
        if(rnolist == null){
            Log.e("error","1");
            return 0;
        }

        // The linear search keeps the last matching index, and snum stays -1 when the number is
        // absent.
        for(int i = 0;i < rnolist[0].length;i++){
            if(rnolist[0][i].equals(getnowrno)){
                snum = i;
            }
        }
        if(snum == -1) {
            Log.e("error","2");
            return 0;
        }



        // Today is formatted as yyyyMMdd so it can be compared as an integer with stored dates;
        // the numeric order of such values matches calendar order.
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat rdateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        String rdateString = rdateFormat.format(mReDate);

        // Sessions dated on or before a fixed cutoff are editable only while today is also on or
        // before that cutoff; after it they always return 0.
        if(Integer.parseInt(rdatelist[0][snum]) <= 20150617){
            if(Integer.parseInt(rdateString) <= 20150617){
                return 1;
            }else{
                return 0;
            }
        }

        String getdate = rdatelist[0][snum];


        // 수업일이 속한 주의 마지막 날(일요일)까지 수정 가능
        Calendar c = Calendar.getInstance();
        // Only year, month and day are set, and Calendar months are 0-based, so month '03' becomes
        // 2. The time of day stays at the current time, which does not affect the day count.
        c.set(Calendar.YEAR, Integer.parseInt(getdate.substring(0, 4)));
        c.set(Calendar.MONTH, Integer.parseInt(getdate.substring(4, 6)) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(getdate.substring(6, 8)));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and week2 counts the days to the next
        // Sunday. Wednesday (4) adds 4 and Saturday (7) adds 1. Sunday matches no case and adds 0,
        // so its window is that day alone.
        int week = c.get(Calendar.DAY_OF_WEEK);
        int week2 = 0;
        switch (week) {
            case 2:
                week2 = 6;
                break;
            case 3:
                week2 = 5;
                break;
            case 4:
                week2 = 4;
                break;
            case 5:
                week2 = 3;
                break;
            case 6:
                week2 = 2;
                break;
            case 7:
                week2 = 1;
                break;
        }
        // Calendar.add rolls the month and year over, so a session near a month's end can get a
        // window end in the next month.
        c.add(Calendar.DATE, week2);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String getplusdate = df.format(c.getTime());



        Log.e("1",rdateString);
        Log.e("2",getdate);



        // Editable when session date <= today <= week-end date. A Wednesday session is editable
        // that Wednesday and the four days after, and the following Monday gives 0.
        if (Integer.parseInt(getdate) <= Integer.parseInt(rdateString) && Integer.parseInt(getplusdate) >= Integer.parseInt(rdateString)) {
            return 1;
        } else {
            return 0;
        }

    }



    /**
     * Fetches session tables for every code in sclasslist in one request and stores them in the
     * static r*list tables used by editchk. It then loads the list for gubun. onResume calls it
     * for non-student users before any list is shown.
     */
    public void getclasstime2() {

        if (get_internet()) return;

        String uu = Xidstory_main.MainURL(getApplicationContext(), "");
        String requestURL = uu + "classtime2";

        RequestParams params = new RequestParams();
        String encrypttext = "";

        // 요청 데이터 암호화
        JSONObject jobj1 = new JSONObject();
        try {
            // dclass is the codes joined with commas, so {'A','B','C'} sends 'A,B,C'; sclasslist
            // must hold at least one element.
            String mclassnum = sclasslist[0];
            for(int i = 1; i < sclasslist.length;i++){
                mclassnum = mclassnum+","+sclasslist[i];
            }

            Log.e("clastime2",mclassnum);
            jobj1.put("dclass", mclassnum);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            encrypttext = shinc.sencrypt(jobj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", encrypttext);


        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(requestURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                String strwutf = "";
                // 응답 복호화
                if (responseBody != null) {
                    try {
                        strwutf = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


                if (strwutf.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }


                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(strwutf);
                    String xmsg = jsonObj.getJSONObject("xidedu").getString("xmsg");

                    if (xmsg.toString().equals("NoLogin") && System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {

                        Xidstory_main.logouttime = System.currentTimeMillis();
                        Intent intent = new Intent(getApplicationContext(),
                                loginActivity.class);

                        intent.putExtra("mode", "prelogin");


                        startActivity(intent);

                    }

                    if (xmsg.toString().equals("Ok")) {

                        // rollbooksang maps each class code in sclasslist to an array of that
                        // class's sessions.
                        JSONObject jsonpaser = jsonObj.getJSONObject("rollbooksang");


                        // Outer arrays get one row per class code. Each 20-slot row is then
                        // replaced below by an array sized to that class's reply.
                        rnolist = new String[sclasslist.length][20];
                        rdatelist = new String[sclasslist.length][20];
                        rstimelist = new String[sclasslist.length][20];
                        retimelist = new String[sclasslist.length][20];

                        for(int i = 0;i < sclasslist.length;i++){
                            // Each code must be present as a key; an absent one throws a
                            // JSONException, which skips the list load.
                            JSONArray jsonarr = jsonpaser.getJSONArray(sclasslist[i]);
                            String[] rno = new String[jsonarr.length()];
                            String[] rdate = new String[jsonarr.length()];
                            String[] rstime = new String[jsonarr.length()];
                            String[] retime = new String[jsonarr.length()];

                            for(int j = 0;j < jsonarr.length();j++){
                                Log.e("sugang_week_info_num",jsonarr.getJSONObject(j).getString("sugang_week_info_num"));
                                Log.e("sugang_week_info_num",jsonarr.getJSONObject(j).getString("sugang_order"));
                                // Entries are placed by sugang_order minus 1, not by reply
                                // position, so order '3' goes to index 2. Orders are expected to
                                // run from 1 up to the array length.
                                rno[Integer.parseInt(jsonarr.getJSONObject(j).getString("sugang_order"))-1] = jsonarr.getJSONObject(j).getString("sugang_week_info_num");
                                // editchk parses these values as eight-digit yyyyMMdd numbers, so
                                // the value returned by Xidstory_main.maindatechk must be in that
                                // form.
                                rdate[Integer.parseInt(jsonarr.getJSONObject(j).getString("sugang_order"))-1] = Xidstory_main.maindatechk(jsonarr.getJSONObject(j).getString("rdate"));
                                rstime[Integer.parseInt(jsonarr.getJSONObject(j).getString("sugang_order"))-1] = jsonarr.getJSONObject(j).getString("rstime");
                                retime[Integer.parseInt(jsonarr.getJSONObject(j).getString("sugang_order"))-1] = jsonarr.getJSONObject(j).getString("retime");
                            }
                            rnolist[i] = rno;
                            rdatelist[i] = rdate;
                            rstimelist[i] = rstime;
                            retimelist[i] = retime;

                        }

                        // The extras are read again only for the chkch branch, which replaces srno
                        // with the 'srno' extra array.
                        Bundle extras = getIntent().getExtras();
                        if (gubun.equals("week") || gubun.equals("season_week")) {
                            listshowweek();

                        }else if(gubun.equals("indi") || gubun.equals("season_indi")){
                            if(Xidstory_main.studentgubun == 1){
                                listshowindi_stu();
                            }else{
                                listshowindi();
                            }

                        }else if(gubun.equals("chkch") || gubun.equals("season_chkch")) {
                            srno = extras.getStringArray("srno");
                            listshowchkch();

                        }else if(gubun.equals("indistu")){
                            listshowindi();

                        }

                    }

                } catch (JSONException e) {
                    Log.e("applog", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                toastshow(getText(R.string.all_message1).toString());
                finish();

            }
        });

    }//getclasstime2



    /**
     * Returns false, so touch events continue to normal handling.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }

    /**
     * Creates the spinner for DEFAULT_PROGRESS_BAR. The Activity keeps the created dialog for
     * later showDialog calls until removeDialog discards it, which the reply handlers do after
     * dismissing.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);
                String message = "잠시만 기다려 주세요...";
                dlgProgress.setMessage(message);
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Cancelable, so a back press can hide the spinner while the request keeps
                // running.
                dlgProgress.setCancelable(true);
                return dlgProgress;
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * One list row. hrno is the record or session number passed on as 'rno', and hid is the
     * student id. hname is the display title, hstatus the attend-kind code that picks the button
     * label, and hsayu the memo. dept and grade form the optional grey second line.
     */
    class Feed {
        private String hrno;
        private String hid;
        private String hname;
        private String hstatus;
        private String hsayu;
        private String dept;
        private String grade;

        public Feed(String mrno, String mid, String mname, String mstatus, String msayu, String mdept, String mgrade) {
            this.hrno = mrno;
            this.hid = mid;
            this.hname = mname;
            this.hstatus = mstatus;
            this.hsayu = msayu;
            this.dept = mdept;
            this.grade = mgrade;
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


        public void sethrno(String mrno) {
            this.hrno = mrno;
        }

        public void sethid(String mid) {
            this.hid = mid;
        }

        public void sethname(String mname) {
            this.hname = mname;
        }

        public void sethstatus(String mstatus) {
            this.hstatus = mstatus;
        }

        public void sethsayu(String msayu) {
            this.hsayu = msayu;
        }

        public void setdept(String mdept) {
            this.dept = mdept;
        }

        public void setgrade(String mgrade) {
            this.grade = mgrade;
        }
    }

    /**
     * Renders Feed rows. The layout depends on gubun, where only exact 'chkch' uses the two-button
     * item, and on viewgubun, where 'image' uses variants with a profile picture. Taps on the row
     * buttons open sangsesub.
     */
    private class FeedAdapter extends ArrayAdapter<Feed> {
        /**
         * The same list object as m_orders, passed in by each loader.
         */
        private ArrayList<Feed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView keeps the layout it was first inflated with; a layout is
            // chosen only when a new view is needed.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (gubun.equals("chkch")) {
                    if (Xidstory_main.viewgubun.equals("text")) {
                        v = vi.inflate(R.layout.sangseitem2, null);
                    } else {
                        v = vi.inflate(R.layout.sangseitem2image, null);
                    }
                } else {
                    if (Xidstory_main.viewgubun.equals("text")) {
                        v = vi.inflate(R.layout.sangseitem, null);
                    } else {
                        v = vi.inflate(R.layout.sangseitemimage, null);
                    }
                }
            }
            Feed p = items.get(position);
            if (p != null) {
                TextView sunpoto = (TextView) v.findViewById(R.id.suntext);
                TextView lpoto = (TextView) v.findViewById(R.id.nametext);
                TextView title = (TextView) v.findViewById(R.id.statetext);
                // statusbtn1 and statusbtn2 are looked up in every layout and are null where the
                // layout lacks them; statusbtn is looked up only outside chkch mode.
                Button statusbtn1 = (Button) v.findViewById(R.id.statusbtn1);
                Button statusbtn = null;
                Button statusbtn2 = (Button) v.findViewById(R.id.statusbtn2);

                LinearLayout sayuline = (LinearLayout) v.findViewById(R.id.sayuline);
                ImageView asimage = (ImageView) v.findViewById(R.id.asimage);
                // The picture URL is the imageurl resource followed by the student id and '.jpg'.
                // Any exception is swallowed, so a failed picture never stops the row from
                // drawing.
                if (Xidstory_main.viewgubun.equals("image")) {
                    try {
                        ImageView profileimage = (ImageView) v.findViewById(R.id.profileimage);
                        String imageurl = getResources().getString(R.string.imageurl) + p.gethid() + ".jpg";
                        imageLoader.DisplayImage(imageurl, profileimage);
                    } catch (Exception e) {
                    }
                }


                // chkch rows hide statusbtn1 and label statusbtn2 by status. NONE, 0, 1 or 11 give
                // sub3_string19, 13 gives sub3_string18, and anything else gives sub3_string17.
                if (gubun.equals("chkch")) {

                    // Buttons inside list rows are made non-focusable so the row itself still
                    // receives item clicks.
                    statusbtn1.setFocusable(false);
                    statusbtn2.setFocusable(false);
                    statusbtn1.setVisibility(View.GONE);
                    if (p.gethstatus().equals("NONE") || p.gethstatus().equals("0") || p.gethstatus().equals("1") || p.gethstatus().equals("11")) {
                        statusbtn2.setText(getText(R.string.sub3_string19).toString());
                    } else if (p.gethstatus().equals("13")) {
                        statusbtn2.setText(getText(R.string.sub3_string18).toString());
                    } else {
                        statusbtn2.setText(getText(R.string.sub3_string17).toString());
                    }

                } else {
                    statusbtn = (Button) v.findViewById(R.id.statusbtn);
                    statusbtn.setFocusable(false);
                }

                // Final copies so the click listeners below can use this row's values.
                final String hhrno = p.gethrno();
                final String hhid = p.gethid();


                if (sunpoto != null) {
                    // Row numbers are 1-based, so position 0 shows '1'.
                    sunpoto.setText(Integer.toString(1 + position));
                }
                if (lpoto != null) {
                    lpoto.setText(p.gethname());
                    // A non-empty dept appends a second line, '\n' + dept + two spaces + grade.
                    // The grey span starts at index 1, so it covers everything after the newline.
                    if (!p.getdept().equals("")) {
                        String sss = "\n" + p.getdept() + "  " + p.getgrade();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(sss);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#878787")), 1, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        lpoto.append(ssb);
                    }
                }
                if (title != null) {

                    // The memo line is hidden when the memo is '0', '1' or the text 'null'; the
                    // label text is set either way.
                    if (p.gethsayu().equals("0") || p.gethsayu().equals("1") || p.gethsayu().equals("null")) {
                        sayuline.setVisibility(View.GONE);
                    } else {
                        sayuline.setVisibility(View.VISIBLE);
                    }

                    title.setText(getText(R.string.sangse_string6).toString() + " : " + p.gethsayu());
                }


                Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.auto_save_icon);
                Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.passive_save_icon);


                if (p.gethstatus().equals("2")) {

                    asimage.setVisibility(View.VISIBLE);
                    asimage.setImageBitmap(bm1);
                } else if (p.gethstatus().equals("12")) {

                    asimage.setVisibility(View.VISIBLE);
                    asimage.setImageBitmap(bm2);
                } else {

                    asimage.setVisibility(View.GONE);
                }

                asimage.setVisibility(View.GONE);


                // Enabled for everyone except student users (studentgubun 1). Colours follow the
                // current label: sub3_string17 or sub3_string18 get blue text on imagebtn115, and
                // anything else gets white text on imagebtn15.
                if (statusbtn1 != null) {

                    if (Xidstory_main.studentgubun == 1) {
                        statusbtn1.setEnabled(false);
                    }else{
                        statusbtn1.setEnabled(true);
                    }

                    if(statusbtn1.getText().equals(getText(R.string.sub3_string17).toString()) ||
                            statusbtn1.getText().equals(getText(R.string.sub3_string18).toString())) {
                        statusbtn1.setTextColor(Color.parseColor("#33a2c5"));
                        statusbtn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
                    }
                    else {
                        statusbtn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn15));
                        statusbtn1.setTextColor(Color.parseColor("#ffffff"));
                    }

                    statusbtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Outside the edit window from editchk, the tap only shows a toast and
                            // changes nothing.
                            if(editchk(hhrno) == 0){
                                toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
                                return;
                            }


                            SQLiteDatabase db=openOrCreateDatabase(
                                    "xid_menu", //sqlite명.db
                                    MODE_PRIVATE, //이 db는 개인만 사용가능
                                    null);
                            String strDate1 = "yyyy년 MM월 dd일";
                            String strTime1 = "HH시 mm분";

                            SimpleDateFormat dateFormat1 = new SimpleDateFormat(strDate1, Locale.KOREA);
                            SimpleDateFormat timeFormat1 = new SimpleDateFormat(strTime1, Locale.KOREA);

                            long mNow = System.currentTimeMillis();
                            Date mReDate = new Date(mNow);

                            String datestring = dateFormat1.format(mReDate);
                            String timestring = timeFormat1.format(mReDate);
                            String kindstring = "";

                            // Writes a new status for this row into the local roll_book_user2
                            // table, keyed by rno and rid, and stamps the current date and time as
                            // Korean-format text. Label sub3_string17 stores 12, sub3_string18
                            // stores 13, and anything else stores 11.
                            if(statusbtn1.getText().equals(getText(R.string.sub3_string17).toString())){
                                kindstring = getText(R.string.sangse_string7).toString();

                                db.execSQL("update roll_book_user2 set rstatus=\"12\",rdate=?,rtime=? where rno=? and rid=?",
                                        new Object[]{datestring, timestring, hhrno, hhid});

                            }else if(statusbtn1.getText().equals(getText(R.string.sub3_string18).toString())){
                                kindstring = getText(R.string.sub3_string18).toString();

                                db.execSQL("update roll_book_user2 set rstatus=\"13\",rdate=?,rtime=? where rno=? and rid=?",
                                        new Object[]{datestring, timestring, hhrno, hhid});

                            }else{
                                kindstring = getText(R.string.sub3_string19).toString();

                                db.execSQL("update roll_book_user2 set rstatus=\"11\",rdate=?,rtime=? where rno=? and rid=?",
                                        new Object[]{datestring, timestring, hhrno, hhid});

                            }

                            // Closed here and opened again below for the same subject lookup that
                            // the row tap performs.
                            db.close();

                            listpos = mylistview.getFirstVisiblePosition();


                            String[] sclass = null;
                            String[] stime = null;
                            String[] sclass3 = null;
                            String[] stime3 = null;

                            db=openOrCreateDatabase(
                                    "xid_menu", //sqlite명.db
                                    MODE_PRIVATE, //이 db는 개인만 사용가능
                                    null);

                            // Same group lookup as the row tap, so the detail screen gets the same
                            // subject list and time ranges.
                            Cursor cursor1 = db.rawQuery("select sdcode from roll_book_subject where scode='"+ classid +"'",null);
                            cursor1.moveToFirst();
                            if(cursor1.getCount() > 0){
                                Cursor cursor3 = db.rawQuery("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='"+cursor1.getString(0)+"' order by sstarttime",null);
                                cursor3.moveToFirst();
                                if(cursor3.getCount() > 0){
                                    sclass3 = new String[cursor3.getCount()];
                                    stime3 = new String[cursor3.getCount()];
                                    for (int i=0; i <cursor3.getCount();i++){
                                        sclass3[i] =  cursor3.getString(0);
                                        String sstime = cursor3.getString(1).substring(0,2)+":"+cursor3.getString(1).substring(2,4);
                                        String eetime = cursor3.getString(2).substring(0,2)+":"+cursor3.getString(2).substring(2,4);
                                        stime3[i] = sstime+" ~ "+eetime;
                                        cursor3.moveToNext();
                                    }
                                }
                                cursor3.close();
                            }
                            cursor1.close();

                            sclass=sclass3;
                            stime=stime3;


                            // editchk already passed above, so the flag sent is '1' unless the day
                            // changes between the two calls.
                            String iseditchk="0";

                            if(editchk(p.gethrno()) == 1){
                                iseditchk="1";
                            }

                            listpos = mylistview.getFirstVisiblePosition();
                            Log.e("여기출발",Integer.toString(listpos));

                            // 선택한 학생의 상세 화면(sangsesub)으로 이동
                            Intent openSetting = new Intent(getApplicationContext(), sangsesub.class);

                            openSetting.putExtra("gubun", gubun);
                            openSetting.putExtra("uid", p.gethid());
                            openSetting.putExtra("rno",p.gethrno());
                            openSetting.putExtra("classname", classname);
                            openSetting.putExtra("sclass", sclass);
                            openSetting.putExtra("stime", stime);
                            openSetting.putExtra("edit", iseditchk);

                            startActivity(openSetting);

                            db.close();
                        }
                    });
                }

                // Uses the same enabling and colour rule as statusbtn1, but its tap opens
                // sangsesub without writing a local status first.
                if (statusbtn2 != null) {

                    if (Xidstory_main.studentgubun == 1) {
                        statusbtn2.setEnabled(false);
                    }else{
                        statusbtn2.setEnabled(true);
                    }

                    if(statusbtn2.getText().equals(getText(R.string.sub3_string17).toString()) ||
                            statusbtn2.getText().equals(getText(R.string.sub3_string18).toString())) {
                        statusbtn2.setTextColor(Color.parseColor("#33a2c5"));
                        statusbtn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
                    }
                    else {
                        statusbtn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn15));
                        statusbtn2.setTextColor(Color.parseColor("#ffffff"));
                    }

                    statusbtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(editchk(hhrno) == 0){
                                toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
                                return;
                            }



                            listpos = mylistview.getFirstVisiblePosition();


                            String[] sclass = null;
                            String[] stime = null;
                            String[] sclass3 = null;
                            String[] stime3 = null;

                            SQLiteDatabase db=openOrCreateDatabase(
                                    "xid_menu", //sqlite명.db
                                    MODE_PRIVATE, //이 db는 개인만 사용가능
                                    null);

                            Cursor cursor1 = db.rawQuery("select sdcode from roll_book_subject where scode='"+ classid +"'",null);
                            cursor1.moveToFirst();
                            if(cursor1.getCount() > 0){
                                Cursor cursor3 = db.rawQuery("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='"+cursor1.getString(0)+"' order by sstarttime",null);
                                cursor3.moveToFirst();
                                if(cursor3.getCount() > 0){
                                    sclass3 = new String[cursor3.getCount()];
                                    stime3 = new String[cursor3.getCount()];
                                    for (int i=0; i <cursor3.getCount();i++){
                                        sclass3[i] =  cursor3.getString(0);
                                        String sstime = cursor3.getString(1).substring(0,2)+":"+cursor3.getString(1).substring(2,4);
                                        String eetime = cursor3.getString(2).substring(0,2)+":"+cursor3.getString(2).substring(2,4);
                                        stime3[i] = sstime+" ~ "+eetime;
                                        cursor3.moveToNext();
                                    }
                                }
                            }

                            sclass=sclass3;
                            stime=stime3;


                            String iseditchk="0";

                            if(editchk(p.gethrno()) == 1){
                                iseditchk="1";
                            }

                            listpos = mylistview.getFirstVisiblePosition();
                            Log.e("여기출발",Integer.toString(listpos));

                            // 선택한 학생의 상세 화면(sangsesub)으로 이동
                            Intent openSetting = new Intent(getApplicationContext(), sangsesub.class);

                            openSetting.putExtra("gubun", gubun);
                            openSetting.putExtra("uid", p.gethid());
                            openSetting.putExtra("rno",p.gethrno());
                            openSetting.putExtra("classname", classname);
                            openSetting.putExtra("sclass", sclass);
                            openSetting.putExtra("stime", stime);
                            openSetting.putExtra("edit", iseditchk);

                            startActivity(openSetting);


                            db.close();
                        }
                    });
                }


                // Single-button rows, coloured and labelled by status. NONE, 0, 1 or 11 get white
                // text on imagebtn15, with sub3_string21 for NONE and sub3_string19 otherwise. 13
                // gets blue sub3_string18, and anything else gets blue sub3_string17.
                if (statusbtn != null) {

                    if (Xidstory_main.studentgubun == 1) {
                        statusbtn.setEnabled(false);
                    }else{
                        statusbtn.setEnabled(true);
                    }

                    if (p.gethstatus().equals("NONE") || p.gethstatus().equals("0") || p.gethstatus().equals("1") || p.gethstatus().equals("11")) {
                        statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn15));
                        statusbtn.setTextColor(Color.parseColor("#ffffff"));
                        statusbtn.setEnabled(true);
                        if (p.gethstatus().equals("NONE")) {
                            statusbtn.setText(getText(R.string.sub3_string21).toString());

                        } else {
                            statusbtn.setText(getText(R.string.sub3_string19).toString());

                        }

                        // A tap handler is attached only for studentgubun 0 or 2; student users
                        // (1) already got a disabled button above.
                        if(Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2) {

                            statusbtn.setOnClickListener(new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View v) {

                                                                     // The three statusbtn listeners differ only in which
                                                                     // status branch sets them; each one checks editchk,
                                                                     // builds the subject group and opens sangsesub with
                                                                     // the edit flag.
                                                                     if(editchk(hhrno) == 0){
                                                                         toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
                                                                         return;
                                                                     }




                                                                     String[] sclass = null;
                                                                     String[] stime = null;
                                                                     String[] sclass3 = null;
                                                                     String[] stime3 = null;

                                                                     SQLiteDatabase db = openOrCreateDatabase(
                                                                             "xid_menu", //sqlite명.db
                                                                             MODE_PRIVATE, //이 db는 개인만 사용가능
                                                                             null);

                                                                     Cursor cursor1 = db.rawQuery("select sdcode from roll_book_subject where scode='" + classid + "'", null);
                                                                     cursor1.moveToFirst();
                                                                     if (cursor1.getCount() > 0) {
                                                                         Cursor cursor3 = db.rawQuery("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='" + cursor1.getString(0) + "' order by sstarttime", null);
                                                                         cursor3.moveToFirst();
                                                                         if (cursor3.getCount() > 0) {
                                                                             sclass3 = new String[cursor3.getCount()];
                                                                             stime3 = new String[cursor3.getCount()];
                                                                             for (int i = 0; i < cursor3.getCount(); i++) {
                                                                                 sclass3[i] = cursor3.getString(0);
                                                                                 String sstime = cursor3.getString(1).substring(0, 2) + ":" + cursor3.getString(1).substring(2, 4);
                                                                                 String eetime = cursor3.getString(2).substring(0, 2) + ":" + cursor3.getString(2).substring(2, 4);
                                                                                 stime3[i] = sstime + " ~ " + eetime;
                                                                                 cursor3.moveToNext();
                                                                             }
                                                                         }
                                                                     }

                                                                     sclass = sclass3;
                                                                     stime = stime3;


                                                                     String iseditchk = "0";

                                                                     if (editchk(p.gethrno()) == 1) {
                                                                         iseditchk = "1";
                                                                     }

                                                                     listpos = mylistview.getFirstVisiblePosition();
                                                                     Log.e("여기출발", Integer.toString(listpos));

                                                                     // 선택한 학생의 상세 화면(sangsesub)으로 이동
                                                                     Intent openSetting = new Intent(getApplicationContext(), sangsesub.class);

                                                                     openSetting.putExtra("gubun", gubun);
                                                                     openSetting.putExtra("uid", p.gethid());
                                                                     openSetting.putExtra("rno", p.gethrno());
                                                                     openSetting.putExtra("classname", classname);
                                                                     openSetting.putExtra("sclass", sclass);
                                                                     openSetting.putExtra("stime", stime);
                                                                     openSetting.putExtra("edit", iseditchk);

                                                                     startActivity(openSetting);


                                                                     db.close();

                                                                 }
                                                             }

                            );
                        }
                    }else if (p.gethstatus().equals("13")) {

                        statusbtn.setEnabled(true);

                        statusbtn.setTextColor(Color.parseColor("#33a2c5"));
                        statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
                        statusbtn.setText(getText(R.string.sub3_string18).toString());

                        if(Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2) {

                            statusbtn.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {



                                                                     if(editchk(hhrno) == 0){
                                                                         toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
                                                                         return;
                                                                     }




                                                                     String[] sclass = null;
                                                                     String[] stime = null;
                                                                     String[] sclass3 = null;
                                                                     String[] stime3 = null;

                                                                     SQLiteDatabase db = openOrCreateDatabase(
                                                                             "xid_menu", //sqlite명.db
                                                                             MODE_PRIVATE, //이 db는 개인만 사용가능
                                                                             null);

                                                                     Cursor cursor1 = db.rawQuery("select sdcode from roll_book_subject where scode='" + classid + "'", null);
                                                                     cursor1.moveToFirst();
                                                                     if (cursor1.getCount() > 0) {
                                                                         Cursor cursor3 = db.rawQuery("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='" + cursor1.getString(0) + "' order by sstarttime", null);
                                                                         cursor3.moveToFirst();
                                                                         if (cursor3.getCount() > 0) {
                                                                             sclass3 = new String[cursor3.getCount()];
                                                                             stime3 = new String[cursor3.getCount()];
                                                                             for (int i = 0; i < cursor3.getCount(); i++) {
                                                                                 sclass3[i] = cursor3.getString(0);
                                                                                 String sstime = cursor3.getString(1).substring(0, 2) + ":" + cursor3.getString(1).substring(2, 4);
                                                                                 String eetime = cursor3.getString(2).substring(0, 2) + ":" + cursor3.getString(2).substring(2, 4);
                                                                                 stime3[i] = sstime + " ~ " + eetime;
                                                                                 cursor3.moveToNext();
                                                                             }
                                                                         }
                                                                     }

                                                                     sclass = sclass3;
                                                                     stime = stime3;


                                                                     String iseditchk = "0";

                                                                     if (editchk(p.gethrno()) == 1) {
                                                                         iseditchk = "1";
                                                                     }

                                                                     listpos = mylistview.getFirstVisiblePosition();
                                                                     Log.e("여기출발", Integer.toString(listpos));

                                                                     // 선택한 학생의 상세 화면(sangsesub)으로 이동
                                                                     Intent openSetting = new Intent(getApplicationContext(), sangsesub.class);

                                                                     openSetting.putExtra("gubun", gubun);
                                                                     openSetting.putExtra("uid", p.gethid());
                                                                     openSetting.putExtra("rno", p.gethrno());
                                                                     openSetting.putExtra("classname", classname);
                                                                     openSetting.putExtra("sclass", sclass);
                                                                     openSetting.putExtra("stime", stime);
                                                                     openSetting.putExtra("edit", iseditchk);

                                                                     startActivity(openSetting);


                                                                     db.close();


                                                                 }
                                                             }

                            );
                        }
                    } else {
                        // Every status not handled above, such as 2 or 12, ends up here.
                        statusbtn.setEnabled(true);

                        statusbtn.setTextColor(Color.parseColor("#33a2c5"));
                        statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
                        statusbtn.setText(getText(R.string.sub3_string17).toString());

                        if(Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2) {

                            statusbtn.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     if(editchk(hhrno) == 0){
                                                                         toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
                                                                         return;
                                                                     }

                                                                     String[] sclass = null;
                                                                     String[] stime = null;
                                                                     String[] sclass3 = null;
                                                                     String[] stime3 = null;

                                                                     SQLiteDatabase db = openOrCreateDatabase(
                                                                             "xid_menu", //sqlite명.db
                                                                             MODE_PRIVATE, //이 db는 개인만 사용가능
                                                                             null);

                                                                     Cursor cursor1 = db.rawQuery("select sdcode from roll_book_subject where scode='" + classid + "'", null);
                                                                     cursor1.moveToFirst();
                                                                     if (cursor1.getCount() > 0) {
                                                                         Cursor cursor3 = db.rawQuery("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='" + cursor1.getString(0) + "' order by sstarttime", null);
                                                                         cursor3.moveToFirst();
                                                                         if (cursor3.getCount() > 0) {
                                                                             sclass3 = new String[cursor3.getCount()];
                                                                             stime3 = new String[cursor3.getCount()];
                                                                             for (int i = 0; i < cursor3.getCount(); i++) {
                                                                                 sclass3[i] = cursor3.getString(0);
                                                                                 String sstime = cursor3.getString(1).substring(0, 2) + ":" + cursor3.getString(1).substring(2, 4);
                                                                                 String eetime = cursor3.getString(2).substring(0, 2) + ":" + cursor3.getString(2).substring(2, 4);
                                                                                 stime3[i] = sstime + " ~ " + eetime;
                                                                                 cursor3.moveToNext();
                                                                             }
                                                                         }
                                                                     }

                                                                     sclass = sclass3;
                                                                     stime = stime3;


                                                                     String iseditchk = "0";

                                                                     if (editchk(p.gethrno()) == 1) {
                                                                         iseditchk = "1";
                                                                     }

                                                                     listpos = mylistview.getFirstVisiblePosition();
                                                                     Log.e("여기출발", Integer.toString(listpos));

                                                                     // 선택한 학생의 상세 화면(sangsesub)으로 이동
                                                                     Intent openSetting = new Intent(getApplicationContext(), sangsesub.class);

                                                                     openSetting.putExtra("gubun", gubun);
                                                                     openSetting.putExtra("uid", p.gethid());
                                                                     openSetting.putExtra("rno", p.gethrno());
                                                                     openSetting.putExtra("classname", classname);
                                                                     openSetting.putExtra("sclass", sclass);
                                                                     openSetting.putExtra("stime", stime);
                                                                     openSetting.putExtra("edit", iseditchk);

                                                                     startActivity(openSetting);


                                                                     db.close();

                                                                 }
                                                             }

                            );
                        }

                    }


                }
            }//if
            // The same view object is returned whether it was recycled or newly inflated.
            return v;
        }//getview

    }//feedadapter



    /**
     * Returns true when offline, after showing chmsg_str4, and false when mobile or Wi-Fi is
     * connected; every loader and sendmchk stops when it returns true. Any exception inside counts
     * as online, so the request goes ahead.
     */
    public boolean get_internet() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // When there is no mobile network info, or no state for it, the result depends on
            // Wi-Fi alone.
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == null) {
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            } else {
                // Either link being CONNECTED counts as online; otherwise control falls through to
                // the toast and true.
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                        || manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                }
            }
            toastshow(getText(R.string.chmsg_str4).toString());
            return true;
        } catch (Exception e) {
            return false;

        }

    }

    /**
     * Returns 1 or 2 when classnum contains one of the listed codes as a substring, and 0
     * otherwise. The substring match also finds a code inside a longer string, such as a
     * comma-joined list. listshowindi and listshowindi_stu use the result to limit which sessions
     * are listed.
     */
    public int gethonamdchk(String classnum){

        int ichk = 0;
        if(classnum.indexOf("2015-1-R80-3-01-140794") != -1) ichk = 1;
        if(classnum.indexOf("2015-1-R80-3-02-140794") != -1) ichk = 1;
        if(classnum.indexOf("2015-1-R80-3-01-140785") != -1) ichk = 1;
        if(classnum.indexOf("2015-1-R80-3-02-140785") != -1) ichk = 1;
        if(classnum.indexOf("2015-1-R80-3-01-140784") != -1) ichk = 1;
        if(classnum.indexOf("2015-1-R80-3-02-140784") != -1) ichk = 1;
        if(classnum.indexOf("2015-1-R80-3-01-140820") != -1) ichk = 1;
        if(classnum.indexOf("2015-1-R80-3-02-140820") != -1) ichk = 1;
        if(classnum.indexOf("2015-1-R80-3-01-140790") != -1) ichk = 1;
        if(classnum.indexOf("2015-1-R80-3-02-140790") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-01-140786") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-02-140786") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-01-140791") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-02-140791") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-01-140795") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-02-140795") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-01-141063") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-02-141063") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-03-141063") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-04-141063") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-05-141063") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-B5-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-B6-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-B7-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-B8-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-B9-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-C0-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-N0-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-N1-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-N2-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-N3-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-N4-100520") != -1) ichk = 1;
        if(classnum.indexOf("2015-2-N5-100520") != -1) ichk = 1;

        // These checks run after the group 1 checks, so a string containing codes from both lists
        // returns 2.
        if(classnum.indexOf("2015-1-R80-4-01-140919") != -1) ichk = 2;
        if(classnum.indexOf("2015-1-R80-4-02-140919") != -1) ichk = 2;
        if(classnum.indexOf("2015-1-R80-4-01-141066") != -1) ichk = 2;
        if(classnum.indexOf("2015-1-R80-4-02-141066") != -1) ichk = 2;
        if(classnum.indexOf("2015-1-R80-4-01-140826") != -1) ichk = 2;
        if(classnum.indexOf("2015-1-R80-4-02-140826") != -1) ichk = 2;
        if(classnum.indexOf("2015-1-R80-4-01-141069") != -1) ichk = 2;
        if(classnum.indexOf("2015-1-R80-4-02-141069") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-06-100496") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-01-140827") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-02-140827") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-01-140830") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-02-140830") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-01-140820") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-02-140820") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-01-141067") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-02-141067") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-01-140831") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-02-140831") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-03-140831") != -1) ichk = 2;
        if(classnum.indexOf("2015-2-04-140831") != -1) ichk = 2;


        // The result is always 0, 1 or 2.
        return ichk;
    }

}
