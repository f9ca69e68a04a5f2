/*
 * Runs the app's home screen. onCreate wires the fixed buttons and reads option rows from the
 * local xid_menu SQLite database. Each onResume reloads the stored login and options, builds the
 * labels, side menu and button grid for the role in studentgubun (0, 1 or 2), and starts that
 * role's server fetches. It then asks for missing permissions and, only when none is pending,
 * turns Bluetooth on and makes it discoverable. Requests go through AsyncHttpClient with bodies
 * encrypted and replies decrypted by the kisa helper, and their callbacks rewrite local tables and
 * chain further calls: getstudenttime to listshow_stu, getchchk and gettimetable, then
 * getstudenttime2; getbojik to getjido. Most state sits in static fields, so it is shared with
 * other screens and with later instances.
 */
package com.belbelio.hn_abookn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.Manifest.permission.POST_NOTIFICATIONS;

/**
 * Main screen of the app. Most state lives in static fields so other screens can read the user,
 * term and settings directly. That state lasts as long as the process, not this activity instance.
 *
 * Main menu screen. On create it reads stored options from the local "xid_menu" database, tries to
 * enable Bluetooth, and wires each menu button to a screen chosen by studentgubun and
 * studentstatusname.
 *
 * Dispatches slide-menu clicks to screens based on the xid_menu row whose sun equals the clicked
 * item id. The back button sends the task to the background instead of finishing.
 *
 * Activity whose shown logic is getstudenttime2, which syncs a per-course attendance summary into
 * the local xid_menu database at most once per calendar day.
 *
 * Screen state such as the login id, cookie store, logout time and refresh time is held in static
 * fields, so it is shared by every instance of this activity and outlives any one of them.
 */
@SuppressLint("ResourceAsColor")
@SuppressWarnings("deprecation")
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener, View.OnClickListener {

    final int DEFAULT_PROGRESS_BAR = 1;
    public static String PROJECT_ID = "YOUR_GCM_PROJECT_ID";
    /**
     * MainURL lower-cases this and appends prof or stud1 to stud10 to get the test account ids
     * that go to rollserverurl3. With the value CAMPUS those ids are campusprof, campusstud1 and
     * so on up to campusstud10.
     */
    public static String sitename = "CAMPUS";
    public static String Lglnum;
    public static String Lgnum;
    public static String Lgubun;
    public static String Ltitle;
    public static String Lurl;
    /**
     * Push registration token. The Firebase token callback in onCreate sets it and copies it into
     * xid_reid of xid_log2. onResume later overwrites it from that column, and onSaveInstanceState
     * carries it across recreation.
     */
    public static String did = "";
    /**
     * onResume fills this by URL-decoding the xid_pass column of the first xid_log2 row.
     */
    public static String xidpass = "";
    ////////////////////// 여기서 부터 서버등 변수 선언부/////////////////////////
    public static String xidid = "";
    /**
     * Login id, name and department shown on both profile lines. onResume reads the first two from
     * xid_log2; covidon needs name and department to be non-empty before it writes its own
     * covidpri row.
     */
    public static String xidname = "";
    /**
     * onCreate sets this to a fixed name when a marker file exists on external storage, and to a
     * single space otherwise.
     */
    public static String xidshinname = "";
    public static String xiddeptnm = "";
    public static String xiddeptnm2 = "";
    public static String xidtelno = "";
    /**
     * Role code, read from xid_sgubun in onResume. Labels, side-menu rows, grid buttons and server
     * fetches are each chosen by it. The click handlers in onCreate treat any value other than 0
     * and 2 like 1, and onSlideMenuItemClick gives values above 2 the same map as 1.
     */
    public static int studentgubun = 0;
    /**
     * Only the five status names tested in the click handlers open studentcard; any other value,
     * including the empty default, leaves those buttons without effect. This class reads it but
     * does not assign it.
     */
    public static String studentstatusname = "";
    /**
     * Academic year and term. onResume shows them on maintext1 only when both are non-empty, and
     * maindatechk adds one to hyear for dates early in the calendar year.
     */
    public static String hyear = "";
    public static String hsemester = "";
    public static String hsemesterno = "";
    public static String dpam = "";
    public static String durl = "";
    public static String ipmonth = "";
    public static String ipday = "";
    public static String ipyear = "";
    /**
     * Read from xid_log3 in onResume. When it is empty, "Android" or the fixed address Android
     * reports to apps in place of the real one, bthandler renames the Bluetooth adapter to the
     * login id.
     */
    static String mac_id = "";
    public static String mac_name = "";
    public static int optionmidify = 0;
    /**
     * Set to 1 by onSensorChanged the first time the device is turned face down, so the student
     * card opens at most once while it stays 1; nothing in this class sets it back to 0.
     */
    public static int cardchk;
    public static int edujabgubun;
    public static int menupos;
    /**
     * When "1", the class and timetable buttons show all_message35 instead of opening, and
     * getstudenttime, getclasstime2, gettimetable and getchchk return before any request.
     */
    public static String psokchk = "";
    public static String viewchk;
    /**
     * Read from the xidoption row named view in onResume; "text" is inserted when the row is
     * missing.
     */
    public static String viewgubun = "text";


    /**
     * Incremented each time onResume runs the role-2 branch that calls getbojik.
     */
    public static int chkbojik = 0;

    /**
     * getbojik sets the department and duty codes from the first row of its reply.
     */
    public static String sugang_semester = "";
    public static String sugang_department_code = "";
    public static String sugang_bojik_code = "";
    /**
     * onResume sets this to 0 when the xidoption time row holds ptime and to 1 for any other
     * value; menureload reads it in its role-2 branch.
     */
    public static int totclass = 0;

    /**
     * Orientation sensor, registered in onResume and released in onPause; onSensorChanged opens
     * the student card when the device is flipped.
     */
    SensorManager manager;
    Sensor sensor;
    /**
     * Poll loop for the adapter. onResume calls enable and posts the first message; the handler
     * reposts itself every 300 ms until the adapter reports it is on.
     */
    Handler bthandler;
    SQLiteDatabase db;
    /**
     * Encrypts every request body and decrypts every reply handled in this class.
     */
    kisa shinc;

    /**
     * Rules read by maineditchk. It needs at least three entries with current_modify_date_num 1, 2
     * and 3, and onCreate replaces the list with an empty one.
     */
    static ArrayList<EditRuleClass> m_edit;
    /**
     * If this is null, maineditchk returns 0 for every week.
     *
     * Static, so the fetched timetable is shared by every instance. Its being non-empty is what
     * stops getclasstime2 from fetching again.
     */
    static ArrayList<EditTimeClass> m_time;

    /**
     * Set by side-menu entry 7 just before MyOption2 starts: blestatus records whether the adapter
     * is on and blerstatus whether it is discoverable.
     */
    static String blerstatus = "";
    static String blestatus = "";
    // 블루투스 검색
    int btdiscoverchk = 0;
    /**
     * Default adapter, taken in onCreate. onBackPressed and onDestroy switch it off unless autooff
     * is "2".
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    static long chtime;
    /**
     * Time in milliseconds of the last gettimetable request; 0 means none yet. gettimetable skips
     * calls made within five minutes of it.
     */
    public static long timetabletime;

    /**
     * myCookieStoremain holds the session cookies for every attendance-server call here. While it
     * is null, onResume treats the user as logged out and the fetch methods send nothing.
     */
    public static PersistentCookieStore tempCookieStoremain, myCookieStoremain, twocookiestore;
    /**
     * Sent as the User-Agent header on the attendance request.
     *
     * Sent as the User-Agent on every request made here, by both the timetable fetch and the
     * attendance check.
     */
    public static String useragentstr = "androidv2.65";

    /**
     * These defaults stay in effect only when moptions has no row for the key. They match the
     * values inserted on first run: autooff "2", autosugang "0", autotime "2".
     *
     * With the default "2", onBackPressed never switches Bluetooth off. Any other value makes back
     * disable the adapter.
     */
    static String autooff = "2";
    /**
     * Loaded from moptions in onCreate; on first run the key is inserted with "0".
     */
    static String autosugang = "0";
    /**
     * Loaded in onCreate, but getclasstime2 reads the autotime row from the database again: "1",
     * "2" and "3" give alarm lead times of 5, 10 and 20 minutes, and any other value sets no
     * alarm.
     */
    static String autotime = "2";
    static String chatfsize = "16";
    /**
     * writedata appends to its log file only when this is "1"; onResume loads it from the first
     * xid_logwrite row.
     */
    static String logwrite = "0";
    /**
     * When "1", the back button dismisses mPopupWindow before anything else and resets this to
     * "0".
     */
    static String onpup = "0";
    /**
     * Badge count for subbtn6 and psubbtn6; "0" hides the badges in onResume.
     */
    static String pssu = "0";
    static String pushsound = "0";
    /**
     * Number of waiting surveys as a decimal string. getresearchcnt sets it to the length of
     * paperAllList, and the survey buttons show it as a badge unless it is "0".
     */
    static String researchsu = "0";
    static String sfrun;
    static String startchk;
    /**
     * yyyyMMdd date of the last Ok reply in getstudenttime. While it equals today, getstudenttime
     * reads roll_book_subject_stu instead of calling the server; being static, the check lasts as
     * long as the process.
     */
    static String studentdate = "";
    static String studentdate2 = "";
    /**
     * getstudenttime2 stores today's yyyyMMdd here on every pass of its per-order loop.
     */
    static String studentdate3 = "";
    static int chkPermission;
    /**
     * 1 until onResume has shown the unanswered-evaluation dialog, then 0, so that prompt appears
     * once per process.
     */
    static int chkkang = 1;
    static int chksu;
    /**
     * Counts onResume passes that find no login. The first opens loginActivity in auto mode and
     * returns; the next resets the counter and finishes this activity, so backing out of the login
     * screen does not reopen it in a loop.
     */
    static int maincount;
    /**
     * While 1, every onResume refreshes the waiting-survey count through getresearchcnt.
     */
    static int newpschk = 1;
    /**
     * Set to 1 after the test-server check in onResume, so that notice can appear once per
     * process.
     */
    static int testservercon;

    /**
     * Built by onCreateDialog for id 1, shown by getclasstime2 and dismissed in both of its
     * callbacks.
     */
    ProgressDialog dlgProgress;
    /**
     * Holds the permission-settings dialog built by CALLDialog; onResume dismisses it once no
     * permission request is pending.
     */
    static AlertDialog adialog;
    /**
     * The single Toast that toastshow keeps. Because it is static, the Toast made from the first
     * context is reused by later instances too.
     */
    static Toast t;
    /**
     * Bound to the layout view by menurload and onSlideMenuItemClick. While it is null, the back
     * button calls menurload instead of showing the menu.
     */
    public static SlideMenu slidemenu;

    static ImageButton backbutton;
    /**
     * Entries built by listshow_stu, one per sdcode and detail group; the entry chosen for today
     * supplies the class number and policy passed to getchchk.
     */
    static ArrayList<STUFeed> stu_orders;
    static ArrayList<STUFeed> pro_orders;

    private PopupWindow mPopupWindow;
    static int groupmodi = 1;
    static ListView mylistview;

    static ImageButton homebutton;

    /**
     * onResume resets chksu and subtext5 only while topmainlinetwo is visible.
     */
    LinearLayout topmainline, topmainlinetwo;
    static TextView maintext, maintext1, maintext2, maintext3, maintext4, maintext5, maintext55, maintext6, maintext66, maintext7, maintext77;
    static TextView main_profile_title1, main_profile_title2;
    static TextView subtext1, subtext2, subtext3, subtext4, subtext5;
    static Button sub1btn, sub2btn;
    static Button covidbtn;
    static Button menuabtn;

    static Button homebutton1;
    public static LinearLayout centermain_subline3;
    public static ImageView maincopy_image;

    static Button subbtn7;

    static BadgeButton subbtn1;
    static BadgeButton subbtn2;
    static BadgeButton subbtn3;
    static BadgeButton subbtn4;
    static BadgeButton subbtn5;
    static BadgeButton subbtn6;
    static BadgeButton psubbtn1;
    static BadgeButton psubbtn2;
    static BadgeButton psubbtn3;
    static BadgeButton psubbtn4;
    static BadgeButton psubbtn5;
    static BadgeButton psubbtn6;
    static BadgeButton psubbtn7;
    static BadgeButton psubbtn8;
    static BadgeButton psubbtn9;

    public static ImageLoader imageLoader;
    public static Context arg1;

    /**
     * Time of the last redirect to the login screen after a NoLogin reply. Each NoLogin handler
     * redirects only when more than 10 seconds have passed since then, so parallel requests open
     * the login screen once.
     */
    public static long logouttime;

    static LinearLayout sai1, sai2, sai3, sai4;

    public static ArrayList<String> pblist;

    /**
     * onResume shows profess_line for role 2 and student_line for every other role.
     */
    public static LinearLayout profess_line, student_line;

    /**
     * Permission state. pchk1 to pchk5 and pchk7 mark requests sent by onResume and make the next
     * onResume return early; a grant clears them all. pchk6 opens PermissionGuide once per
     * process, and pchk limits CALLDialog to one showing until its settings button resets it.
     */
    static int pchk, pchk1, pchk2, pchk3, pchk4, pchk5, pchk6, pchk7;
    public static String pdid = "";

    /**
     * Count of unanswered lecture evaluations as a string. Any value other than "0" shows the
     * badge on subbtn4 and psubbtn4 and, once, the prompt in onResume.
     */
    static String lecturesu = "0";
    public static String mainmode = "newsfeed";

    static String message;
    /**
     * Session cookies sent by getresearchcnt, which still requires myCookieStoremain to be
     * non-null before it sends anything.
     */
    public static PersistentCookieStore pscookiestore;

    public static String[] classlist, classrno;
    /**
     * Overwritten by menureload and listshow_stu with the class codes of the last group each one
     * handles.
     */
    static String[] sclasslist;
    public static ArrayList<String> list, list1;

    // Reuses a single Toast so consecutive messages replace each other
    public void toastshow(String s) {
        // The Toast is created once with the application context and afterwards only gets new
        // text, so rapid calls update one message in place instead of queuing several.
        if (t == null) {
            t = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
        } else {
            t.setText(s);
        }
        t.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these eight values go into the bundle; every other static field survives only if
        // the process does.
        if (outState != null) {
            outState.putString("did", did);
            outState.putString("xidid", xidid);
            outState.putString("xidname", xidname);
            outState.putString("xidpass", xidpass);
            outState.putString("xiddeptnm", xiddeptnm);
            outState.putInt("studentgubun", studentgubun);
            outState.putString("hyear", hyear);
            outState.putString("hsemester", hsemester);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {//화면이 중간에 내려가거나..등 문제 등에서 화면이 날라갔다가 다시 돌아올때 사용
        // A failure in the superclass restore is logged, and the saved values below are still read
        // back.
        try {
            super.onRestoreInstanceState(outState);
        } catch (Exception e) {
            Log.e("restore-error", e.getMessage());
        }
        // Keys match onSaveInstanceState. A key missing from the bundle gives null, which replaces
        // the empty-string default of that field.
        if (outState != null) {
            did = outState.getString("did");
            xidid = outState.getString("xidid");
            xidname = outState.getString("xidname");
            xidpass = outState.getString("xidpass");
            xiddeptnm = outState.getString("xiddeptnm");
            studentgubun = outState.getInt("studentgubun");
            hyear = outState.getString("hyear");
            hsemester = outState.getString("hsemester");
            Log.e("리스토어", "리스토어");
        }
    }

    /**
     * Sets up views and listeners once per instance. User data is loaded later in onResume, so
     * every handler here reads the static fields when it is clicked, not when it is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rn_main);
        // Firebase must be initialised before the token request. The listener runs later on the
        // main thread, after the rest of onCreate has finished.
        FirebaseApp.initializeApp(Xidstory_main.this);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token request leaves did and the stored xid_reid unchanged.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new FCM registration token
                        did = task.getResult();
                        // The table is created first so the query is valid on a fresh install. The
                        // token is written into every xid_log2 row, and only when at least one
                        // login row exists.
                        SQLiteDatabase m_db = openOrCreateDatabase("xid_menu",
                         MODE_PRIVATE, null);
                        m_db.execSQL("create table if not exists xid_log2"
                          + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                          + "xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
                        Cursor cursor = m_db.rawQuery(
                         "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",
                          null);
                        cursor.moveToFirst();
                        if (cursor.getCount() > 0) {
                            m_db.execSQL("update xid_log2 set xid_reid=?", new Object[]{did});
                        }
                        cursor.close();
                        m_db.close();

                        Log.e("token", did);
                    }
                });
        backbutton=(ImageButton)findViewById(R.id.backbutton);
        // A marker file on external storage decides the value of xidshinname.
        File m_file = new File("/sdcard/SmartCheckHongGildong.txt");
        if(m_file.exists())
        {
            xidshinname="honggildong";
        }
        else
        {
            xidshinname=" ";
        }

        student_line=(LinearLayout)findViewById(R.id.student_line);
        profess_line=(LinearLayout)findViewById(R.id.profess_line);

        covidbtn=(Button)findViewById(R.id.covidbtn);
        // Runs covidon, which opens the questionnaire, shows the entry-denied dialog or opens the
        // scanner, depending on today's stored answers.
        covidbtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                covidon();
            }
        });

        homebutton=(ImageButton)findViewById(R.id.homebutton);
        maincopy_image=(ImageView)findViewById(R.id.maincopy_image);
        // Opens the options screen MyOption_New.
        homebutton.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),MyOption_New.class);
                startActivity(i);
            }

        });


        homebutton1=(Button)findViewById(R.id.homebutton1);

        // Opens an external help page in the browser.
        homebutton1.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                Intent i = new Intent("android.intent.action.VIEW",  Uri.parse("http://qna.appvendor.example/index.html?scCode=10000")); startActivity(i);

            }

        });

        menuabtn=(Button)findViewById(R.id.menuabtn);
        // Opens the student card only for the five listed status names; for any other status the
        // click does nothing.
        menuabtn.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {

                if(studentstatusname.equals("재직") ||studentstatusname.equals("교환학생") ||studentstatusname.equals("재학생") ||studentstatusname.equals("졸업대상")  ||studentstatusname.equals("휴학생")) {
                    Intent i = new Intent(getApplicationContext(),studentcard.class);
                    startActivity(i);
                }

            }

        });

        shinc=new kisa();
        // Both lists are replaced with empty ones on every create. Until new data arrives
        // maineditchk returns 0 for every week, and the empty m_time lets getclasstime2 fetch
        // again.
        m_edit = new ArrayList<EditRuleClass>(1);
        m_time = new ArrayList<EditTimeClass>(1);
        // 블루투스 사용 가능 여부
        mBluetoothAdapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();

        // Switching the adapter on needs BLUETOOTH_CONNECT on API 31 and above. Without it the
        // adapter stays off here, and onResume tries again after requesting the permission.
        if (!mBluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    mBluetoothAdapter.enable();
                }
            }else
            {
                mBluetoothAdapter.enable();
            }

        }


        // Options live in the moptions key/value table of the shared xid_menu database. Each key
        // below that has no row gets one with its default, so later runs find it.
        SQLiteDatabase m_db4 = openOrCreateDatabase("xid_menu",
                MODE_PRIVATE, null);
        m_db4.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");

        // The survey tables sresearch and rresearch are created here if absent.
        m_db4.execSQL("CREATE TABLE if not exists sresearch("+"sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"response_usernum TEXT,lecture_list_num TEXT,sugang_student_id TEXT,sugang_department_code TEXT,sugang_department_name TEXT,"+
                "sugang_grade TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,professor_id TEXT,professor_name TEXT,sugang_class TEXT,sugang_kangja_gu TEXT,sugang_isu TEXT,state TEXT,mid_final TEXT);");

        m_db4.execSQL("CREATE TABLE if not exists rresearch("+"sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"researchnum TEXT,sugang_year TEXT,sugang_semester TEXT,user_id TEXT,user_name TEXT,subject TEXT,"+
                "anonymity TEXT,state TEXT,startdate TEXT,deadline TEXT,user_count TEXT,response_count TEXT,app_count TEXT,web_count TEXT);");

        // The key read is autooff2 although the field is autooff. select * returns okey then
        // ovalue, so getString(1) is the stored value.
        Cursor cursor=m_db4.rawQuery("select * from moptions where okey='autooff2'", null);
        cursor.moveToFirst();
        if(cursor.getCount() ==0)
        {
            m_db4.execSQL("insert into moptions(okey,ovalue) values(\"autooff2\",\"2\");");
        }else
        {
            autooff= cursor.getString(1);
        }
        cursor.close();

        Cursor cursor2=m_db4.rawQuery("select * from moptions where okey='autosugang'", null);
        cursor2.moveToFirst();
        if(cursor2.getCount() ==0)
        {
            m_db4.execSQL("insert into moptions(okey,ovalue) values(\"autosugang\",\"0\");");
        }else
        {
            autosugang= cursor2.getString(1);
        }
        cursor2.close();


        // Same read-or-insert pattern for pushsound, with default "0".
        Cursor cursor10=m_db4.rawQuery("select * from moptions where okey='pushsound'", null);
        cursor10.moveToFirst();
        if(cursor10.getCount() ==0)
        {
            m_db4.execSQL("insert into moptions(okey,ovalue) values(\"pushsound\",\"0\");");
        }else
        {
            pushsound= cursor10.getString(1);
        }
        cursor10.close();


        // Same pattern for autotime, default "2"; getclasstime2 later reads this row again to pick
        // the alarm lead time.
        Cursor cursor3=m_db4.rawQuery("select * from moptions where  okey='autotime'", null);
        cursor3.moveToFirst();
        if(cursor3.getCount() ==0)
        {
            m_db4.execSQL("insert into moptions(okey,ovalue) values(\"autotime\",\"2\");");
        }else
        {
            autotime= cursor3.getString(1);
        }
        cursor3.close();
        m_db4.close();


        // Six student buttons and nine staff buttons come from the layout. onResume shows one set
        // or the other, chosen by role.
        subbtn1=(BadgeButton)findViewById(R.id.menu1btn);
        subbtn2=(BadgeButton)findViewById(R.id.menu2btn);
        subbtn3=(BadgeButton)findViewById(R.id.menu3btn);
        subbtn4=(BadgeButton)findViewById(R.id.menu4btn);
        subbtn5=(BadgeButton)findViewById(R.id.menu5btn);
        subbtn6=(BadgeButton)findViewById(R.id.menu6btn);

        psubbtn1=(BadgeButton)findViewById(R.id.pmenu1btn);
        psubbtn2=(BadgeButton)findViewById(R.id.pmenu2btn);
        psubbtn3=(BadgeButton)findViewById(R.id.pmenu3btn);
        psubbtn4=(BadgeButton)findViewById(R.id.pmenu4btn);
        psubbtn5=(BadgeButton)findViewById(R.id.pmenu5btn);
        psubbtn6=(BadgeButton)findViewById(R.id.pmenu6btn);
        psubbtn7=(BadgeButton)findViewById(R.id.pmenu7btn);
        psubbtn8=(BadgeButton)findViewById(R.id.pmenu8btn);
        psubbtn9=(BadgeButton)findViewById(R.id.pmenu9btn);


        maintext=(TextView)findViewById(R.id.maintext);
        maintext1=(TextView)findViewById(R.id.maintext1);
        maintext5=(TextView)findViewById(R.id.maintext5);
        maintext6=(TextView)findViewById(R.id.maintext6);
        maintext7=(TextView)findViewById(R.id.maintext7);

        maintext55=(TextView)findViewById(R.id.maintext55);
        maintext66=(TextView)findViewById(R.id.maintext66);
        maintext77=(TextView)findViewById(R.id.maintext77);
        main_profile_title1 =(TextView)findViewById(R.id.main_profile_title1);
        main_profile_title2 =(TextView)findViewById(R.id.main_profile_title2);
        manager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // TYPE_ORIENTATION reports azimuth, pitch and roll in degrees; onSensorChanged uses the
        // pitch in values[1].
        sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        centermain_subline3=(LinearLayout)findViewById(R.id.centermain_subline3);
        topmainline=(LinearLayout)findViewById(R.id.topmainline);
        topmainlinetwo=(LinearLayout)findViewById(R.id.topmainlinetwo);
        subtext1=(TextView)findViewById(R.id.subtext1);
        subtext2=(TextView)findViewById(R.id.subtext2);
        subtext3=(TextView)findViewById(R.id.subtext3);
        subtext4=(TextView)findViewById(R.id.subtext4);
        subtext5=(TextView)findViewById(R.id.subtext5);
        sub1btn=(Button)findViewById(R.id.sub1btn);
        sub2btn=(Button)findViewById(R.id.sub2btn);
        btdiscoverchk=0;
        // Handler on the main looper. Each message checks the adapter: while it is still off it
        // reposts after 300 ms; once on, it clears pending messages, renames the adapter when no
        // usable MAC is stored, and asks for discoverable mode.
        bthandler= new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mBluetoothAdapter.isEnabled()) {
                    bthandler.removeMessages(0);
                    // These three values mean no usable address was stored, so the adapter name
                    // becomes the login id.
                    if (mac_id.equals("02:00:00:00:00:00") || mac_id.equals("Android") || mac_id.equals("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            } else {
                                BluetoothAdapter.getDefaultAdapter().setName(xidid);
                            }
                        }else
                        {
                            BluetoothAdapter.getDefaultAdapter().setName(xidid);
                        }

                    }
                    // The scan-mode calls below need BLUETOOTH_CONNECT on API 31 and above;
                    // without it the handler stops here and does not repost.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }

                    // getMethod throws NoSuchMethodException when a method is absent, and invoke
                    // throws when the call is refused, so either failure ends up in the catch. A
                    // timeout of 0 asks for discoverability with no time limit.
                    if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                        // Make the device discoverable without a timeout through hidden adapter methods
                        try {
                            Method setDiscoverableTimeout = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", int.class);
                            if (setDiscoverableTimeout != null) {
                                setDiscoverableTimeout.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
                            }
                            Method setScanMode = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class);
                            if (setScanMode != null) {
                                setScanMode.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
                            }

                        } catch (Exception e) {

                            if(btdiscoverchk==0)
                            {
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT);
                                }
                            }
                        }
                    }
                }

                else {
                    bthandler.sendEmptyMessageDelayed(0, 300);
                }
            }
        };

        // Role 2 opens classtab with gubun 1 unless psokchk is "1". Role 0 and every other role
        // open the student card, and only for the five listed statuses.
        subbtn1.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                Log.e("gubun",Integer.toString(studentgubun));
                Log.e("studentstatusname",studentstatusname);
                if(studentgubun==0)
                {
                    if(studentstatusname.equals("재직") ||studentstatusname.equals("교환학생") ||studentstatusname.equals("재학생") ||studentstatusname.equals("졸업대상")  ||studentstatusname.equals("휴학생")) {

                        Intent i = new Intent(getApplicationContext(),studentcard.class);
                        startActivity(i);
                    }
                }else if(studentgubun==2)
                {
                    if(psokchk.equals("1"))
                    {
                        toastshow(getText(R.string.all_message35).toString());
                        return;
                    }
                    Intent i0 = new Intent(getApplicationContext(),classtab.class);
                    i0.putExtra("gubun", "1");
                    startActivity(i0);
                } else
                {
                    if(studentstatusname.equals("재직") ||studentstatusname.equals("교환학생") ||studentstatusname.equals("재학생") ||studentstatusname.equals("졸업대상")  ||studentstatusname.equals("휴학생")) {

                        Intent i = new Intent(getApplicationContext(),studentcard.class);
                        startActivity(i);
                    }

                }
            }
        });

        // Role 0 opens classtab with gubun 99, role 2 classtab with gubun 2, and any other role
        // timetable2. Roles other than 0 are first stopped by psokchk "1".
        subbtn2.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                if(studentgubun==0)
                {
                    Intent i = new Intent(getApplicationContext(),classtab.class);
                    i.putExtra("gubun", "99");
                    startActivity(i);
                }else if(studentgubun==2)
                {
                    if(psokchk.equals("1"))
                    {
                        toastshow(getText(R.string.all_message35).toString());
                        return;
                    }
                    Intent i0 = new Intent(getApplicationContext(),classtab.class);
                    i0.putExtra("gubun", "2");
                    startActivity(i0);
                }
                else
                {
                    if(psokchk.equals("1"))
                    {
                        toastshow(getText(R.string.all_message35).toString());
                        return;
                    }
                    Intent i = new Intent(getApplicationContext(),timetable2.class);
                    startActivity(i);
                }
            }
        });
        // Role 0 opens the homepage in a browser; roles 1 and 2 open classtab with gubun 3 unless
        // psokchk is "1". Any other role gets no action.
        subbtn3.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                if(studentgubun==0)
                {
                    Intent i1 = new Intent("android.intent.action.VIEW", Uri.parse(getResources().getString(R.string.homepage))); startActivity(i1);
                }else if(studentgubun==1 || studentgubun==2)
                {
                    if(psokchk.equals("1"))
                    {
                        toastshow(getText(R.string.all_message35).toString());
                        return;
                    }
                    Intent i0 = new Intent(getApplicationContext(),classtab.class);
                    i0.putExtra("gubun", "3");
                    startActivity(i0);
                }
            }
        });
        // Role 0 shows a not-ready toast, role 2 opens the student card for the listed statuses,
        // and any other role opens sgrouptab3 with gubun 5.
        subbtn4.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                if(studentgubun==0) {
                    toastshow("준비중입니다.");

                }else if(studentgubun==2)
                {
                    if(studentstatusname.equals("재직") ||studentstatusname.equals("교환학생") ||studentstatusname.equals("재학생") ||studentstatusname.equals("졸업대상")  ||studentstatusname.equals("휴학생")) {

                        Intent i1 = new Intent(getApplicationContext(),studentcard.class);
                        startActivity(i1);
                    }
                }
                else
                {
                    Intent i = new Intent(getApplicationContext(),sgrouptab3.class);
                    i.putExtra("gubun", "5");
                    startActivity(i);

                }

            }
        });
        // Opens the survey screen with gubun 5 for every role.
        subbtn5.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                Intent i2 = new Intent(getApplicationContext(),Reflux_Research_Main.class);
                i2.putExtra("gubun", "5");
                startActivity(i2);
            }
        });



        // Opens hgrouptab for roles 0, 1 and 2 only.
        subbtn6.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                if(studentgubun==0 || studentgubun==1 || studentgubun==2) {
                    Intent i = new Intent(getApplicationContext(),hgrouptab.class);
                    startActivity(i);

                }
            }
        });
        // The first three staff buttons open classtab with gubun 1, 2 and 3, the same targets as
        // role 2's subbtn1 to subbtn3, and each is stopped by psokchk "1".
        psubbtn1.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {

                if(psokchk.equals("1"))
                {
                    toastshow(getText(R.string.all_message35).toString());
                    return;
                }
                Intent i0 = new Intent(getApplicationContext(),classtab.class);
                i0.putExtra("gubun", "1");
                startActivity(i0);

            }
        });
        psubbtn2.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                if(psokchk.equals("1"))
                {
                    toastshow(getText(R.string.all_message35).toString());
                    return;
                }
                Intent i0 = new Intent(getApplicationContext(),classtab.class);
                i0.putExtra("gubun", "2");
                startActivity(i0);

            }
        });
        psubbtn3.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                if(psokchk.equals("1"))
                {
                    toastshow(getText(R.string.all_message35).toString());
                    return;
                }
                Intent i0 = new Intent(getApplicationContext(),classtab.class);
                i0.putExtra("gubun", "3");
                startActivity(i0);

            }
        });
        // Opens the student card for the five listed statuses only.
        psubbtn4.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {

                if(studentstatusname.equals("재직") ||studentstatusname.equals("교환학생") ||studentstatusname.equals("재학생") ||studentstatusname.equals("졸업대상")  ||studentstatusname.equals("휴학생")) {

                    Intent i1 = new Intent(getApplicationContext(),studentcard.class);
                    startActivity(i1);
                }


            }
        });
        psubbtn5.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                Intent i2 = new Intent(getApplicationContext(),Reflux_Research_Main.class);
                i2.putExtra("gubun", "5");
                startActivity(i2);
            }
        });
        psubbtn6.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {

                Intent i2 = new Intent(getApplicationContext(),hgrouptab.class);
                startActivity(i2);

            }
        });

        // getjido enables or disables this button from its reply.
        psubbtn7.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {

                Intent i2 = new Intent(getApplicationContext(),Jidomain.class);
                startActivity(i2);

            }
        });
        // getbojik enables this button only when its reply lists at least one duty row.
        psubbtn8.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {

                Intent i2 = new Intent(getApplicationContext(),Bojikmain.class);
                startActivity(i2);

            }
        });
        psubbtn9.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {

                Intent i2 = new Intent(getApplicationContext(),promain.class);
                startActivity(i2);

            }
        });

        // Closes an open popup first, then shows the side menu, building it with menurload when it
        // has not been created yet.
        backbutton.setOnClickListener(new Button.OnClickListener(){

            public void onClick(View v) {
                if (onpup.equals("1"))
                {
                    mPopupWindow.dismiss();
                    onpup = "0";
                }

                if (slidemenu != null) {
                    slidemenu.show();
                } else
                {
                    menurload();
                }

            }
        });




        // Recreated empty on every create.
        list = new ArrayList<String>();
        list1=new ArrayList<String>();
        pblist = new ArrayList<String>();


    }
    /**
     * Back keeps the task alive by moving it behind other apps. When autooff is anything but "2",
     * the adapter is switched off first; on API 31 and above without BLUETOOTH_CONNECT the method
     * returns before moveTaskToBack, so back then has no effect.
     */
    @Override
    public void onBackPressed(){
        //비콘 종료 onbackpress
        if (mBluetoothAdapter!=null)
            if (!autooff.equals("2")) {
                // the adapter can't be switched off without BLUETOOTH_CONNECT on API 31+
                if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(
                        getApplicationContext(),
                        Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mBluetoothAdapter.disable();
            }
        moveTaskToBack(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Starts the screen for a side-menu item. The item id is the sun of an xid_menu row; the row's
     * sun_num (column 0) and role pick the target, then a set of sun_num values shared by every
     * role can replace that choice. Every started intent carries classid and classname.
     */
    @Override
    public void onSlideMenuItemClick(int itemId) {
        Intent intent = null;
        // Negative ids only hide the menu, with no lookup.
        if (itemId >= 0) {
            Log.e("itemID",Integer.toString(itemId));
            db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
            // Binding slidemenu here means the festhide call at the end has a view even when
            // menurload has not run yet.
            slidemenu.init(this, R.menu.slide, this, 150);

            Cursor chkCursor;
            // Columns by index: 0 sun_num, 1 g_num, 2 g_name, 3 bgl_num, 4 gl_name, 5 pushlist, 6
            // sun, 7 gl_num.
            String sqlQueryChk = "select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu where sun=" + Integer.toString(itemId);
            chkCursor = db.rawQuery(sqlQueryChk, null);
            chkCursor.moveToFirst();

            // With no row for the id, nothing starts; the cursor and database are closed and the
            // menu is hidden.
            if (chkCursor.getCount() > 0) {
                Log.e("itemID11",chkCursor.getString(0));
                // Role 0: sun_num 0 opens the student card for the listed statuses, 1 classtab
                // with gubun 99, 2 the homepage, 4 hgrouptab.
                if (studentgubun == 0) {
                    if (chkCursor.getString(0).equals("0")) {
                        if (studentstatusname.equals("재직") || studentstatusname.equals("교환학생") || studentstatusname.equals("재학생") || studentstatusname.equals("졸업대상") || studentstatusname.equals("휴학생")) {
                            intent = new Intent(getApplicationContext(), studentcard.class); //학생증
                            intent.putExtra("gubun", chkCursor.getString(0));
                        }
                    } else if (chkCursor.getString(0).equals("1")) {
                        intent = new Intent(getApplicationContext(), classtab.class);
                        intent.putExtra("gubun", "99");
                    } else if (chkCursor.getString(0).equals("2")) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.homepage)));
                    } else if (chkCursor.getString(0).equals("4")) {
                        intent = new Intent(getApplicationContext(), hgrouptab.class);
                        intent.putExtra("gubun", chkCursor.getString(0));
                    }
                } else if (!(studentgubun < 2)) {
                    if (studentgubun == 2) {
                        if (chkCursor.getString(0).equals("0")) {
                            if (studentstatusname.equals("재직") || studentstatusname.equals("교환학생") || studentstatusname.equals("재학생") || studentstatusname.equals("졸업대상") || studentstatusname.equals("휴학생")) {
                                intent = new Intent(getApplicationContext(), studentcard.class); //학생증
                                intent.putExtra("gubun", chkCursor.getString(0));
                            }
                        } else if (chkCursor.getString(0).equals("1")) {
                            intent = new Intent(getApplicationContext(), classtab.class);
                            intent.putExtra("gubun", "1");
                        } else if (chkCursor.getString(0).equals("2")) {
                            intent = new Intent(getApplicationContext(), classtab.class);
                            intent.putExtra("gubun", "2");
                        } else if (chkCursor.getString(0).equals("3")) {
                            intent = new Intent(getApplicationContext(), classtab.class);
                            intent.putExtra("gubun", "3");
                        } else if (chkCursor.getString(0).equals("4")) {
                            intent = new Intent(getApplicationContext(), hgrouptab.class);
                            intent.putExtra("gubun", chkCursor.getString(0));
                        } else {
                            intent = new Intent(getApplicationContext(), sub3.class);
                            intent.putExtra("gubun", chkCursor.getString(0));
                        }
                    } else {
                        // sun_num 1 opens the student card for the listed statuses, 2 timetable2
                        // unless psokchk is "1", 4 hgrouptab, and 3 classtab with gubun 3 or
                        // Absence_Status depending on whether g_num is 0 or 1.
                        if (chkCursor.getString(0).equals("1")) {
                            if (studentstatusname.equals("재직") || studentstatusname.equals("교환학생") || studentstatusname.equals("재학생") || studentstatusname.equals("졸업대상") || studentstatusname.equals("휴학생")) {
                                intent = new Intent(getApplicationContext(), studentcard.class); //학생증
                                intent.putExtra("gubun", chkCursor.getString(0));
                            }
                        } else if (chkCursor.getString(0).equals("2")) {
                            if (psokchk.equals("1")) {
                            } else {
                                intent = new Intent(getApplicationContext(), timetable2.class);
                                intent.putExtra("gubun", chkCursor.getString(0));
                            }
                        } else if (chkCursor.getString(0).equals("4")) {
                            intent = new Intent(getApplicationContext(), hgrouptab.class);
                            intent.putExtra("gubun", chkCursor.getString(0));
                        } else if (chkCursor.getString(0).equals("3")) {
                            if (chkCursor.getString(1).equals("0")) {
                                intent = new Intent(getApplicationContext(), classtab.class);
                                intent.putExtra("gubun", "3");
                            } else if (chkCursor.getString(1).equals("1")) {
                                intent = new Intent(getApplicationContext(), Absence_Status.class);
                            }
                        }
                    }
                } else {
                    // Role 1, and any negative code, use the same map as codes above 2.
                    if (chkCursor.getString(0).equals("1")) {
                        if (studentstatusname.equals("재직") || studentstatusname.equals("교환학생") || studentstatusname.equals("재학생") || studentstatusname.equals("졸업대상") || studentstatusname.equals("휴학생")) {
                            intent = new Intent(getApplicationContext(), studentcard.class); //학생증
                            intent.putExtra("gubun", chkCursor.getString(0));
                        }
                    } else if (chkCursor.getString(0).equals("2")) {
                        if (psokchk.equals("1")) {
                        } else {
                            intent = new Intent(getApplicationContext(), timetable2.class);
                            intent.putExtra("gubun", chkCursor.getString(0));
                        }
                    }else if (chkCursor.getString(0).equals("4")) {
                        intent = new Intent(getApplicationContext(), hgrouptab.class);
                        intent.putExtra("gubun", chkCursor.getString(0));
                    } else if (chkCursor.getString(0).equals("3")) {
                        if (chkCursor.getString(1).equals("0")) {
                            intent = new Intent(getApplicationContext(), classtab.class);
                            intent.putExtra("gubun", "3");
                        } else if (chkCursor.getString(1).equals("1")) {
                            intent = new Intent(getApplicationContext(), Absence_Status.class);
                        }
                    }
                }

                // The special sun_num values below are tested for every role after the role maps,
                // and each match replaces any intent chosen above. 666 opens twopass_main when a
                // twopass row is stored and twopass_sms when none is.
                if (chkCursor.getString(0).equals("666")) {//2PASS ID=666
                    SQLiteDatabase db666;
                    db666 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    String sqlCreateTb = "create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);";
                    db666.execSQL(sqlCreateTb);
                    Cursor chkCursor666;
                    String sqlQueryChk666 = "select* from twopass";
                    chkCursor666 = db666.rawQuery(sqlQueryChk666, null);
                    chkCursor666.moveToFirst();
                    if (chkCursor666.getCount() > 0) {
                        intent = new Intent(getApplicationContext(), twopass_main.class);
                    } else {
                        intent = new Intent(getApplicationContext(), twopass_sms.class);
                    }
                    chkCursor666.close();
                    db666.close();
                }
                // 78 opens the survey screen and 79 sgrouptab3, both with gubun 5.
                if (chkCursor.getString(0).equals("78")) {
                    intent = new Intent(getApplicationContext(), Reflux_Research_Main.class);
                    intent.putExtra("gubun","5");
                }
                if (chkCursor.getString(0).equals("79")) {
                    intent = new Intent(getApplicationContext(), sgrouptab3.class);
                    intent.putExtra("gubun","5");
                }
                // 809 opens an external page in the browser.
                if (chkCursor.getString(0).equals("809")) { //QR SCAN
                    intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.whitescan.bot"));
                }
                if (chkCursor.getString(0).equals("858")) { //Covid View
                    intent = new Intent(getApplicationContext(),CovidView.class);
                    intent.putExtra("gubun", "5");
                }
                if (chkCursor.getString(0).equals("859")) { //Covid
                    intent = new Intent(getApplicationContext(),CovidSuc.class);
                    intent.putExtra("gubun", "5");
                }
                if (chkCursor.getString(0).equals("19")) { //공지사항
                    intent = new Intent(getApplicationContext(), GNotice.class);
                }
                // Help page: role 1 gets clientindex.html and every other role index.html,
                // appended to the helpurl resource.
                if (chkCursor.getString(0).equals("5")) {
                    String htmlString="";
                    if (studentgubun==1)
                        htmlString="clientindex.html";
                    else
                        htmlString="index.html";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.helpurl)+htmlString)); //도움말
                }
                // 6 opens the student card, again only for the listed statuses.
                if (chkCursor.getString(0).equals("6")) {
                    if (studentstatusname.equals("재직") || studentstatusname.equals("교환학생") || studentstatusname.equals("재학생") || studentstatusname.equals("졸업대상") || studentstatusname.equals("휴학생")) {
                        intent = new Intent(getApplicationContext(), studentcard.class);
                        intent.putExtra("gubun", chkCursor.getString(0));
                    }
                }
                // Entry 7 records the adapter state in blestatus and blerstatus for MyOption2 to
                // read, then opens it.
                if (chkCursor.getString(0).equals("7")) {

                    if (mBluetoothAdapter.isEnabled()){
                        blestatus= "켜짐";
                        // the scan mode can't be read without BLUETOOTH_CONNECT on API 31+
                        if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(
                                getApplicationContext(),
                                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            // Without BLUETOOTH_CONNECT on API 31+ this closes the cursor,
                            // database and menu and returns, so MyOption2 is not started.
                            chkCursor.close();
                            db.close();
                            slidemenu.festhide();
                            return;
                        }
                        // Any mode but discoverable counts as "불가능".
                        if (mBluetoothAdapter.getScanMode()==BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE){
                            blerstatus= "가능";
                        }
                        else{
                            blerstatus= "불가능";
                        }
                    }
                    else {
                        blestatus= "꺼짐";
                        blerstatus= "불가능";
                    }
                    intent = new Intent(getApplicationContext(), MyOption2.class);
                }
                // 77 opens the privacy policy page in the browser.
                if (chkCursor.getString(0).equals("77")) { //개인정보취급
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/privacy.html"));
                }
                // When nothing matched, the menu is rebuilt instead of starting a screen. For
                // example, a role-0 row with sun_num 3 matches neither the role map nor any shared
                // value.
                if (intent != null){
                    intent.putExtra("classid",chkCursor.getString(7));
                    intent.putExtra("classname",chkCursor.getString(2));
                }
                else
                    menurload();
                if (intent != null)
                    startActivity(intent);

            }
            // Runs for every non-negative id, whether or not a row matched.
            chkCursor.close();
            db.close();
            slidemenu.festhide();

        } else
            slidemenu.hide();
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            //API가 23보다 높을 때만 해야함(마쉬멜로)
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                Log.e("check1", "권한없음");
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
            }
            else{
                if (Build.VERSION.SDK_INT >= 29) {
                    if(checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 99);
                    }
                    if (Build.VERSION.SDK_INT >= 31) {
                        if(checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN}, 99);
                        }
                        if(checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 99);
                        }
                        if(checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_ADVERTISE}, 99);
                        }

                    }
                } else {
                    // Use this check to determine whether BLE is supported on the device. Then
                    // you can selectively disable BLE-related features.
                    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        toastshow("비콘지원안함");
                        finish();
                    }
                }
            }
        }
    }
	/**
	 * Each resume reloads the login, options and notice count from xid_menu, sends the user to
	 * login when there is no session, and rebuilds the role's labels, grid and fetches. It then
	 * requests missing permissions, and only when none is pending goes on to Bluetooth, the
	 * one-time test-server notice and the GPS check.
	 */
	@Override
    public void onResume() {
        super.onResume();

        // A system permission dialog pauses and resumes this activity. While a request sent by an
        // earlier pass is still open, returning here keeps the resume from reloading and from
        // asking again.
        if(pchk1 == 1 || pchk2 == 1 || pchk3 == 1 || pchk4 == 1 || pchk5 == 1 || pchk7 == 1){ // 무언가 권한 처리를 위한 루프인 경우는 그냥 종료
            return;
        }

        try {
            // All database loading shares one try. An exception is logged and skips the rest of
            // the loading, but the screen updates after the catch still run.
            SQLiteDatabase xiddbs = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            xiddbs.execSQL("create table if not exists xid_logwrite(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_sgubun TEXT);");
            Cursor rst1 = xiddbs.rawQuery("select * from xid_logwrite", null);
            rst1.moveToFirst();
            if (rst1.getCount() > 0) {
            	// Column 1 of xid_logwrite is xid_sgubun; the first row decides whether writedata
            	// logs.
            	logwrite = rst1.getString(1);
            }
            rst1.close();

            // Only the first xid_log2 row is used. Its xid_sgubun becomes studentgubun; a value
            // that is not a number is logged and the previous role is kept.
            Cursor rst = xiddbs.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
			rst.moveToFirst();
			if (rst.getCount() > 0) {
				xidid = rst.getString(0);
				// The one-argument decode uses the platform default charset.
				xidpass = URLDecoder.decode(rst.getString(1));
                xidname = rst.getString(2);
                did = rst.getString(3);
				try {
					studentgubun = Integer.parseInt(rst.getString(5));
				} catch (Exception errer) {
					Log.e("errer000", errer.getMessage());
				}
			}
			rst.close();

            xiddbs.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
            Cursor crst3 = xiddbs.rawQuery("select * from xid_log3", null);
            crst3.moveToFirst();
            if (crst3.getCount() != 0) {
                mac_id = crst3.getString(1);
                mac_name = crst3.getString(2);
            }
            crst3.close();

            String dbtime = ""; // 시간 구분 옵션 (ttime / ptime)
            // xidoption holds named options. The time and view rows get ttime and text on first
            // run, and dbtime decides totclass at the end of this block.
            xiddbs.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
            crst3 = xiddbs.rawQuery("select * from xidoption where optname='time'", null);
            crst3.moveToFirst();
            if (crst3.getCount() > 0) {
                dbtime =  crst3.getString(2);
            }else{
                xiddbs.execSQL("insert into xidoption(optname,optvalue) values('time','ttime');");
                dbtime = "ttime";
            }
            crst3.close();

            crst3 = xiddbs.rawQuery("select * from xidoption where optname='view'", null);
            crst3.moveToFirst();
            if (crst3.getCount() > 0) {
                viewgubun =  crst3.getString(2);
            }else{
                xiddbs.execSQL("insert into xidoption(optname,optvalue) values('view','text');");
                viewgubun = "text";
            }
            crst3.close();

            // 알림메세지
            xiddbs.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
			// Unread notices are rows with read_state '0', for any user. Their count is broadcast
			// as the app icon badge for launchers that handle BADGE_COUNT_UPDATE.
			Cursor rst2 = xiddbs.rawQuery("select * from hnoticedbs1 where read_state='0'", null);
			rst2.moveToFirst();
			int noticecnt = rst2.getCount();
			rst2.close();

			Intent badge_intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			badge_intent.putExtra("badge_count_package_name",getComponentName().getPackageName());
			badge_intent.putExtra("badge_count_class_name",getComponentName().getClassName());
			badge_intent.putExtra("badge_count",noticecnt);
			sendBroadcast(badge_intent);

			xiddbs.close();
            Log.e("researchsu", researchsu);
            // Each count shows as a badge on both the student and the staff button unless it is
            // "0", which clears and hides the badge.
            if (!lecturesu.equals("0")) {
				subbtn4.setBadgeText(lecturesu);
				subbtn4.showBadge();
                psubbtn4.setBadgeText(lecturesu);
                psubbtn4.showBadge();
			} else {
				subbtn4.setBadgeText("");
				subbtn4.hideBadge();
                psubbtn4.setBadgeText("");
                psubbtn4.hideBadge();
            }
            if (!researchsu.equals("0")) {
				subbtn5.setBadgeText(researchsu);
				subbtn5.showBadge();
                psubbtn5.setBadgeText(researchsu);
                psubbtn5.showBadge();
            } else {
                subbtn5.setBadgeText("");
                subbtn5.hideBadge();
                psubbtn5.setBadgeText("");
                psubbtn5.hideBadge();
            }
            if (!pssu.equals("0")) {
                subbtn6.setBadgeText(pssu);
                subbtn6.showBadge();
                psubbtn6.setBadgeText(pssu);
                psubbtn6.showBadge();
            } else {
                subbtn6.setBadgeText("");
                subbtn6.hideBadge();
                psubbtn6.setBadgeText("");
                psubbtn6.hideBadge();
            }

            // ptime sets totclass to 0; ttime, or any other value, sets 1.
            if (dbtime.equals("ptime")) {
                totclass = 0;
            } else {
                totclass = 1;
            }

		} catch (Exception error) {
			Log.e("error1", error.getMessage());
		}
        Log.e("아이디",xidid);

        // A missing login id or a missing session counts as logged out.
        if( xidid.equals("") || myCookieStoremain == null ){
			//로그인페이지 보내기
			maincount++;
			// The first logged-out pass opens the login screen and returns; the next one resets
			// the counter and finishes this activity.
			if (maincount <= 1) {
				Log.e("로그인플림","로그인풀림");
				Intent intent = new Intent(getApplicationContext(), loginActivity.class);
				intent.putExtra("mode","auto");
				startActivity(intent);
				return;
			}
			maincount = 0;
			finish();
		}else{
			//메뉴불러오기
            menurload();
            // Sensor updates start here and stop in onPause, so the flip check runs only while
            // this screen is visible.
            manager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_UI);
			manager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_UI);

            // Shows the evaluation prompt once per process, then clears chkkang. Answering opens
            // sgrouptab3 with gubun 5.
            if (!lecturesu.equals("0") && chkkang == 1) {
                String mtext2 =  "응답하지 않은 수업평가가 "+lecturesu+"건 있습니다. 지금 응답하시겠습니까?";

                new AlertDialog.Builder(this)
                        .setTitle("수업평가")
                        .setMessage(mtext2)
                        .setIcon(R.drawable.icon)
                        .setPositiveButton("응답하기",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        Intent abookinfo = new Intent(getApplicationContext(), sgrouptab3.class);
                                        abookinfo.putExtra("gubun", "5");
                                        startActivity(abookinfo);
                                    }
                                })
                        .setNegativeButton("취소",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                    }
                                }).show();
                chkkang = 0;
            }
		}

        // The term label needs both year and term; otherwise it is cleared. Role 0 replaces it
        // with today's date below.
        if(!hyear.equals("") && !hsemester.equals("")) {
            maintext1.setText(hyear + getText(R.string.main_string2) + " "+ hsemester + getText(R.string.main_string3));
        }else{
            maintext1.setText("");
        }

        String chmsg = "";
        // Role 1 gets chword_str48 on both profile titles and every other role chword_str47.
        if (studentgubun == 1) {
            chmsg = ""+getText(R.string.chword_str48);
        } else {
            chmsg = ""+getText(R.string.chword_str47);
        }

        main_profile_title1.setText(chmsg);
        main_profile_title2.setText(chmsg);

		ImageDownloader imageDownloader = new ImageDownloader();
		new ImageLoader(getApplicationContext());
        ImageView userimage = (ImageView) findViewById(R.id.main_profile);
		// The photo URL is the imageurl resource followed by the login id and .jpg.
		String imgurl = getResources().getString(R.string.imageurl) + xidid + ".jpg";
		imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
		imageDownloader.download(imgurl, userimage);

        maintext5.setText(xidname);
        maintext6.setText(xidid);
        maintext7.setText(xiddeptnm);

        maintext55.setText(xidname);
        maintext66.setText(xidid);
        maintext77.setText(xiddeptnm);

        Log.e("main",Integer.toString(studentgubun));

        // Role 0 shows today's date in place of the term and hides the options button. Its first
        // label depends on the status name, and only the survey count is fetched.
        if (studentgubun == 0) {
			maintext.setText("한빛대학교 Push시스템");
			long now = System.currentTimeMillis();
			Date date = new Date(now);
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
			String strNow = sdfNow.format(date);
			maintext1.setText(strNow);
			homebutton.setVisibility(View.GONE);
			Log.e("111111main",Integer.toString(studentgubun));
			BitmapFactory.decodeResource(getResources(), R.drawable.main_maincopy2);
            maintext5.setText(xidname);

            if(studentstatusname.equals("재학생")){
                subbtn1.setText(""+getText(R.string.main_menu5));
            }else{
                subbtn1.setText(""+getText(R.string.main_menu11));
            }

			subbtn2.setText(""+getText(R.string.main_menu12));
			subbtn3.setText(""+getText(R.string.main_string7));
			subbtn4.setText(""+getText(R.string.main_menu8));

			subbtn1.setBackgroundResource(R.drawable.mainbtn11new);
			subbtn2.setBackgroundResource(R.drawable.mainbtn22new);
			subbtn3.setBackgroundResource(R.drawable.mainbtn33new);
			subbtn4.setBackgroundResource(R.drawable.mainbtn4new);
			subbtn5.setBackgroundResource(R.drawable.mainbtn5new);
			subbtn6.setBackgroundResource(R.drawable.mainbtn6new);

            student_line.setVisibility(View.VISIBLE);
			profess_line.setVisibility(View.GONE);

            menuabtn.setBackgroundResource(R.drawable.rn_main_ms_btn);
            centermain_subline3.setBackgroundResource(R.drawable.main_footer_bg);
            if(newpschk == 1)
                getresearchcnt();
		} else if (studentgubun == 2) {
			maintext.setText(getText(R.string.main_name1));
			subbtn1.setText(""+getText(R.string.main_menu1));
			subbtn2.setText(""+getText(R.string.main_menu2));
			subbtn3.setText(""+getText(R.string.main_menu3));
			subbtn4.setText(""+getText(R.string.main_menu11));

			subbtn1.setBackgroundResource(R.drawable.mainbtn1new);
			subbtn2.setBackgroundResource(R.drawable.mainbtn2new);
			subbtn3.setBackgroundResource(R.drawable.mainbtn3new);
			subbtn4.setBackgroundResource(R.drawable.mainbtn44new);
			subbtn5.setBackgroundResource(R.drawable.mainbtn5new);
			subbtn6.setBackgroundResource(R.drawable.mainbtn6new);
            centermain_subline3.setBackgroundColor(Color.WHITE);
            psubbtn1.setText("");
            psubbtn2.setText("");
            psubbtn3.setText("");
            psubbtn4.setText("");
            psubbtn5.setText("");
            psubbtn6.setText("");
            psubbtn7.setText("");
            psubbtn8.setText("");
            psubbtn9.setText("");

            student_line.setVisibility(View.GONE);
			profess_line.setVisibility(View.VISIBLE);

			menuabtn.setBackgroundResource(R.drawable.rn_main_ms_btn);

            getbojik();
            chkbojik++;

            if(newpschk == 1)
                getresearchcnt();

            getclasstime2();

        } else {
			// Every other role loads today's classes through getstudenttime, which leads on to
			// listshow_stu, getchchk and gettimetable.
			maintext.setText(getText(R.string.main_name1));
			subbtn1.setText(""+getText(R.string.main_menu5));
			subbtn2.setText(""+getText(R.string.main_menu6));
			subbtn3.setText(""+getText(R.string.main_menu7));
			subbtn4.setText("수업평가");

			subbtn1.setBackgroundResource(R.drawable.mainbtn11new);
			subbtn2.setBackgroundResource(R.drawable.mainbtn22new);
			subbtn3.setBackgroundResource(R.drawable.mainbtn333new);
			subbtn4.setBackgroundResource(R.drawable.mainbtn4new);
			subbtn5.setBackgroundResource(R.drawable.mainbtn5new);
			subbtn6.setBackgroundResource(R.drawable.mainbtn6new);

            student_line.setVisibility(View.VISIBLE);
			profess_line.setVisibility(View.GONE);

			menuabtn.setBackgroundResource(R.drawable.rn_main_mh_btn);
            centermain_subline3.setBackgroundResource(R.drawable.main_footer_bg);

            if(newpschk == 1)
                getresearchcnt();

            getstudenttime();
        }

        // The grid is emptied before dynamicnewline adds rows again; otherwise every resume would
        // append another copy.
        LinearLayout parentlay = (LinearLayout) findViewById(R.id.mainmenuparent);
        if (parentlay != null) {
            if (parentlay.getChildCount() > 0) {
                parentlay.removeAllViewsInLayout();
            }
        }
        // Three buttons per row.
        dynamicnewline("", this.getApplicationContext(), parentlay, this, 3);

        // Every role except 0 needs location. Role 1 also needs background location on API 29 and
        // above, and API 31 adds the three Bluetooth permissions. Each request gets its own code,
        // 93 to 99, which onRequestPermissionsResult and CALLDialog use to pick their message.
        if(studentgubun != 0) {
            // When fine location is missing, only that request is sent on this pass; the others
            // wait for a later resume.
            if (checkSelfPermission(ACCESS_FINE_LOCATION) != (PackageManager.PERMISSION_GRANTED)) {
                String[] permissions;
                permissions = new String[2];
                permissions[0] = ACCESS_FINE_LOCATION;
                permissions[1] = ACCESS_COARSE_LOCATION;
                requestPermissions(permissions, 95);
                pchk1 = 1;
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){ // 안드로이드 10 이상에서는 백그라운드 권한이 필요
                if (checkSelfPermission(ACCESS_BACKGROUND_LOCATION) != (PackageManager.PERMISSION_GRANTED) &&
                        (Xidstory_main.studentgubun == 1)) {
                    String[] permissions;
                    permissions = new String[1];
                    permissions[0] = ACCESS_BACKGROUND_LOCATION;
                    requestPermissions(permissions, 96);
                    pchk2 = 1;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){ // 안드로이드 12부터는 BT 권한을  물어보게 된다.
                    if (checkSelfPermission(BLUETOOTH_SCAN) != (PackageManager.PERMISSION_GRANTED) ) {
                        String[] permissions;
                        permissions = new String[1];
                        permissions[0] = BLUETOOTH_SCAN;
                        requestPermissions(permissions, 97);
                        pchk3 = 1;
                    }

                    if (checkSelfPermission(BLUETOOTH_CONNECT) != (PackageManager.PERMISSION_GRANTED)) {
                        String[] permissions;
                        permissions = new String[1];
                        permissions[0] = BLUETOOTH_CONNECT;
                        requestPermissions(permissions, 98);
                        pchk4 = 1;
                    }

                    if (checkSelfPermission(BLUETOOTH_ADVERTISE) != (PackageManager.PERMISSION_GRANTED)) {
                        String[] permissions;
                        permissions = new String[1];
                        permissions[0] = BLUETOOTH_ADVERTISE;
                        requestPermissions(permissions, 99);
                        pchk5 = 1;
                    }
                }

                if (Build.VERSION.SDK_INT >= 33){  // 안드로이드 13(33)이상은 로컬 알림 승인 확인 필요
                    if (checkSelfPermission(POST_NOTIFICATIONS ) != (PackageManager.PERMISSION_GRANTED) ) {
                        String[] permissions;
                        permissions = new String[1];
                        permissions[0] = POST_NOTIFICATIONS;
                        requestPermissions(permissions, 93);
                        pchk7 = 1;
                    }
                }
            }
            // With any request pending, PermissionGuide opens once per process and this pass stops
            // before the Bluetooth, test-server and GPS steps.
            if (pchk1 == 1 || pchk2 == 1 || pchk3 == 1 || pchk4 == 1 || pchk5 == 1 || pchk7 == 1) {
                if (pchk6 == 0) {
                    startActivity(new Intent(getApplicationContext(), PermissionGuide.class));
                    pchk6 = 1;
                }
                return;
            }else{
                if (adialog != null)
                    adialog.dismiss();
            }
        }else{
            // Role 0 only needs the notification permission, on API 33 and above.
            if (Build.VERSION.SDK_INT >= 33){  // 안드로이드 13(33)이상은 로컬 알림 승인 확인 필요
                if (checkSelfPermission(POST_NOTIFICATIONS ) != (PackageManager.PERMISSION_GRANTED) ) {
                    String[] permissions;
                    permissions = new String[1];
                    permissions[0] = POST_NOTIFICATIONS;
                    requestPermissions(permissions, 93);
                    pchk7 = 1;
                }

                if (pchk7 == 1)
                    return;
                else {
                    if (adialog != null)
                        adialog.dismiss();
                }
            }
        }

        // When the adapter is off it is switched on and bthandler polls until it is ready. When it
        // is already on, discoverability is requested here directly.
        if (!mBluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            mBluetoothAdapter.enable();
			bthandler.sendEmptyMessage(0);
		} else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
            }

            // Same reflection calls as in bthandler; a missing or refused method ends up in the
            // catch.
            if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                try {
                    // set the discovery timeout via a hidden API
                    final Method m1 = BluetoothAdapter.getDefaultAdapter()
                            .getClass().getMethod("setDiscoverableTimeout",
                                    int.class);

                    if (m1 != null) {
                        m1.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
                    }
                    // set the scan mode to "connectable and discoverable"
                    final Method m2 = BluetoothAdapter.getDefaultAdapter()
                            .getClass().getMethod("setScanMode", int.class);
                    if (m2 != null) {
                        m2.invoke(BluetoothAdapter.getDefaultAdapter(),
                                BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
                    }
                } catch (final Exception e) {

                    if (btdiscoverchk == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                    }
                }
            }
        }

        // The test-server check runs once per process, and only with a login id.
        if ((xidid != null) && (!xidid.equals("")) && (testservercon == 0)) {
            testservercon = 1;
            // MainURL returns rollserverurl3 only for the listed test accounts.
            if (MainURL(getApplicationContext(),xidid).equals(getResources().getString(R.string.rollserverurl3))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("테스트 서버")
                        .setMessage("테스트 서버로 접속 되었습니다.")
                        .setIcon(R.drawable.icon)
                        .setPositiveButton(getText(R.string.main_string6).toString(),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                    }
                                });
                AlertDialog alertDialog = builder.show();
                Button bt = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                bt.setWidth(300);
            }
        }

        if(topmainlinetwo.getVisibility() == View.VISIBLE){
            chksu = 0;
            if (studentgubun == 1)
                subtext5.setText("갱신중.....!");
            else
                subtext5.setText("");
        }

        // GPS 설정 확인
        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        // Attendance needs location, so with GPS off the dialog offers the location settings
        // screen.
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!isGPSEnabled) { // GPS 설정이 꺼져있다면
            new AlertDialog.Builder(this).setTitle("위치").setMessage("위치 옵션이 켜져 있어야 출석체크가 가능합니다. (확인을 누르면 위치옵션으로 이동합니다.)")
                    .setIcon(R.drawable.icon)
                    .setPositiveButton("확 인",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    Intent gpsOptionsIntent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    gpsOptionsIntent
                                            .addCategory(Intent.CATEGORY_DEFAULT);
                                    startActivity(gpsOptionsIntent);
                                }
                            }).show();
        }

	}
/////////////////////////////////////////////////

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("on", "Destory");

        // The adapter is switched off 500 ms later by a new main-thread Handler, unless autooff is
        // "2". On API 31 and above this also needs BLUETOOTH_CONNECT.
        if (mBluetoothAdapter != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!autooff.equals("2")) {
                        if (android.os.Build.VERSION.SDK_INT >= 31) {  //안드로이드 12 이상일 경우
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            } else {
                                mBluetoothAdapter.disable();
                            }

                        } else {
                            mBluetoothAdapter.disable();
                        }
                    }
                    Log.e("bluetooth", "Close");


                }
            }, 500);
        }

    }

    /**
     * Asks the server which duty codes the professor holds. The JSON body with professor_id is
     * encrypted into en_key. An Ok reply with rows rebuilds bojiklist, stores the first row's
     * codes in the static fields and enables psubbtn8 and grid button 13; an empty list disables
     * them. getjido follows any reply that parses.
     */
    public void getbojik() {

        String endPoint = getResources().getString(R.string.chserver) + "en_p_belbelio_jido_bojik_list";

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // A failure to set the socket factory is printed, and the request still goes out.
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams rp = new RequestParams();

        JSONObject jo = new JSONObject();
        try {
            jo.put("professor_id", xidid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptstr = "";


        Log.e("보낸값", jo.toString());
        try {
            encryptstr = shinc.sencrypt(jo.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        rp.put("en_key", encryptstr);

        client.setTimeout(25000);
        client.setUserAgent(useragentstr);
        // Callbacks arrive on the thread that made the request, here the main thread, so views are
        // changed directly.
        client.post(endPoint, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String returnstr = "";
                if (responseBody != null) {
                    try {
                        returnstr = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                // An empty result shows the error toast and then fails to parse, so getjido is not
                // called.
                if (returnstr.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {

                    Log.e("받은값zzzzz:", returnstr);
                    JSONObject reader = new JSONObject(returnstr);
                    JSONObject res = reader.getJSONObject("base");

                    if (res.getString("xmsg").toString().equals("Ok")) {
                        JSONArray result_array = reader.getJSONArray("result");
                        Log.e("size", Integer.toString(result_array.length()));


                        if (result_array.length() == 0) {
                            psubbtn8.setEnabled(false);
                            // rn_btn_13_btn is also the view id dynamicnewline gives the matching
                            // grid button. findViewById finds it once the grid exists and returns
                            // null before that.
                            if (findViewById(R.drawable.rn_btn_13_btn) != null) {
                                findViewById(R.drawable.rn_btn_13_btn).setEnabled(false);
                            }
                        } else {
                            psubbtn8.setEnabled(true);
                            if (findViewById(R.drawable.rn_btn_13_btn) != null) {
                                findViewById(R.drawable.rn_btn_13_btn).setEnabled(true);
                            }
                            SQLiteDatabase db = openOrCreateDatabase(
                                    "xid_menu", //DB name
                                    Context.MODE_PRIVATE, //MODE
                                    null);
                            // Dropping the table first means it holds only this reply's rows,
                            // numbered from 0 in cnt.
                            db.execSQL("drop table if exists bojiklist");
                            db.execSQL("create table if not exists bojiklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,cnt TEXT,sugang_bojik_code TEXT,sugang_department_code TEXT);");
                            for (int i = 0; i < result_array.length(); i++) {

                                db.execSQL("insert into bojiklist(cnt,sugang_bojik_code,sugang_department_code) values(?,?,?);",
                                        new Object[]{Integer.toString(i), result_array.getJSONObject(i).getString("sugang_bojik_code"), result_array.getJSONObject(i).getString("sugang_department_code")});
                            }
                            db.close();
                            sugang_bojik_code = result_array.getJSONObject(0).getString("sugang_bojik_code");
                            sugang_department_code = result_array.getJSONObject(0).getString("sugang_department_code");

                        }
                    }

                    // Runs after any reply that parses, Ok or not.
                    getjido();


                } catch (JSONException e) {
                    Log.e("xidstory", e.getMessage());

                }
            }


            // A failed request leaves the staff buttons as they were and skips getjido.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

        });


    }

    /**
     * Sends the login id to en_p_own_student. An Ok reply enables psubbtn7 and grid button
     * rn_btn_4_btn; any other xmsg disables them. A failed request changes nothing.
     */
    public  void getjido() {

        String endPoint = getResources().getString(R.string.chserver) + "en_p_own_student";

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams rp = new RequestParams();

        JSONObject jo = new JSONObject();
        try {
            jo.put("alfa", xidid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptstr = "";

        Log.e("보낸값", jo.toString());
        try {
            // The en_key value is the encrypted login id itself.
            encryptstr = shinc.sencrypt(xidid);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        rp.put("en_key", encryptstr);

        client.setTimeout(25000);
        client.setUserAgent(useragentstr);
        client.post(endPoint, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String returnstr = "";
                if (responseBody != null) {
                    try {
                        returnstr = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                if (returnstr.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {

                    JSONObject reader = new JSONObject(returnstr);
                    JSONObject res = reader.getJSONObject("base");

                    if (res.getString("xmsg").toString().equals("Ok")) {

                        psubbtn7.setEnabled(true);
                        if (findViewById(R.drawable.rn_btn_4_btn) != null) {
                            findViewById(R.drawable.rn_btn_4_btn).setEnabled(true);
                        }
                    } else {
                        psubbtn7.setEnabled(false);

                        if (findViewById(R.drawable.rn_btn_4_btn) != null) {
                            findViewById(R.drawable.rn_btn_4_btn).setEnabled(false);
                        }
                    }


                } catch (JSONException e) {
                    Log.e("xidstory", e.getMessage());

                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

        });


    }

    /**
     * Handles the replies to the requests sent by onResume. A grant lets the next resume continue;
     * a denial shows the settings dialog once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.e("ff", Integer.toString(requestCode));
        // Only grantResults[0] is checked. Each request here asks for one permission, except 95,
        // which asks for fine and coarse location together.
        if (requestCode >= 93 && requestCode <= 99) {
            // A grant clears every pending flag, not only the one for this code, so the next
            // onResume checks all permissions again and asks for whatever is still missing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pchk1 = 0;
                pchk2 = 0;
                pchk3 = 0;
                pchk4 = 0;
                pchk5 = 0;
                pchk7 = 0;
            } else {
                // 권한이 거부되면 설정 안내 다이얼로그를 한 번만 띄운다
                if (pchk == 0) {
                    // pchk stays 1 until the settings button in CALLDialog resets it, so later
                    // denials do not stack dialogs.
                    pchk = 1;
                    CALLDialog(requestCode);
                }

            }
        }

    }


    /**
     * Shows a dialog that sends the user to this app's settings page. The request code picks the
     * text: 95 and 96 location, 93 notifications, any other code nearby-device access. Settings
     * clears all permission flags; Cancel ends the process.
     */
    public void CALLDialog(int fff) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        final String packageName = (packageInfo != null) ? packageInfo.packageName : "";
// 다이얼로그바디
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("앱 권한");
        // Not cancellable, so the user has to press one of the two buttons.
        builder.setCancelable(false);
        if (fff == 95 || fff == 96) {  //위치
            builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + getText(R.string.app_name).toString() + "-> 권한 -> 위치 -> 항상허용 으로 설정해주세요");

        } else if (fff == 93) {
            builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + getText(R.string.app_name).toString() + "-> 알림 -> 알림허용 으로 설정해주세요");
        } else {
            builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + getText(R.string.app_name).toString() + "-> 권한 -> 근처 기기 액세스권한 -> 허용 으로 설정해주세요");

        }
        builder.setPositiveButton("권한설정", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
                // Resetting pchk lets a later denial show this dialog again, and clearing the
                // other flags lets onResume re-check everything on return from settings.
                pchk = 0;
                pchk1 = 0;
                pchk2 = 0;
                pchk3 = 0;
                pchk4 = 0;
                pchk5 = 0;
                pchk7 = 0;
                dialog.cancel();
            }
        });

        // Cancel moves the task back, finishes and kills the process, so all static state is lost
        // and the next launch starts fresh.
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                moveTaskToBack(true);
                finish();
                // 시스템 강제로 죽여버리기
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });


        adialog = builder.create();
        adialog.show();


    }

    /**
     * Appends one line to a log file on external storage when logwrite is "1", in the form
     * yyyy-MM-dd HH:mm:ss : funcName message. Any failure to write is ignored.
     */
    public static void writedata(String funcName, String message) {
        if (logwrite.equals("1")) {
            //log
            long time_temp;
            Date date_now;
            SimpleDateFormat formatter;
            String date_redult, time_result, help_result;

            try {
                time_temp = System.currentTimeMillis();
                date_now = new Date(time_temp);
                formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                date_redult = formatter.format(date_now);
                formatter = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
                time_result = formatter.format(date_now);
                help_result = date_redult + " " + time_result + " : " + funcName + " " + message;
                // FileWriter opens in append mode, so each call adds a line to the end of the
                // file.
                BufferedWriter bufdw = new BufferedWriter(new FileWriter("/sdcard/SmartCheck.txt", true));
                bufdw.write(help_result, 0, help_result.length());
                bufdw.newLine();
                bufdw.close();
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_CANCELED sets btdiscoverchk to 1; a cancel is only logged.
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.e("request", "CANCEL");
            if (android.os.Build.VERSION.SDK_INT >= 31) {  //안드로이드 12 이상일 경우
                if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                }
            }


        } else {
            btdiscoverchk = 1;

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        //시스템 서비스에 등록한 리스너를 해제
        manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        //방향 센서로 기기가 뒤집힌 것을 감지하면 학생증 화면을 연다
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Pitch beyond ±165 degrees means the screen faces down; for example -170 qualifies.
            // cardchk is set before the status test, so the check stops firing even for users who
            // cannot open the card.
            if (cardchk == 0) {
                if (event.values[1] > 165 || event.values[1] < -165) {
                    cardchk = 1;
                    if (studentstatusname.equals("재직") || studentstatusname.equals("교환학생")
                            || studentstatusname.equals("재학생") || studentstatusname.equals("졸업대상") || studentstatusname.equals("휴학생")) {
                        Intent intent2 = new Intent(getApplicationContext(), studentcard.class);
                        startActivity(intent2);
                    }
                }
            }

        }

    }

    /**
     * Rebuilds the side menu. menureload first rewrites xid_menu for the current role, then each
     * row with a positive bgl_num becomes an item whose id is the row's sun, which
     * onSlideMenuItemClick later looks up.
     */
    public void menurload() {
        menureload();
        db = openOrCreateDatabase(
                "xid_menu", //DB name
                Context.MODE_PRIVATE, //MODE
                null);


        // After menureload this create does nothing, since the table has just been made with two
        // more columns.
        db.execSQL("CREATE TABLE if not exists xid_menu (sun INTEGER PRIMARY KEY AUTOINCREMENT,sun_num TEXT,g_num TEXT,g_name TEXT,bgl_num TEXT,gl_name TEXT,pushlist TEXT,gl_num TEXT)");
        slidemenu = (SlideMenu) findViewById(R.id.slideMenu);

        slidemenu.init(this, R.menu.slide, this, 150);


        String sqlStr = "select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu ";
        Cursor transCursor = db.rawQuery(sqlStr, null);
        transCursor.moveToFirst();
        for (int i = 0; i < transCursor.getCount(); i++) {
            // Rows with a bgl_num of 0 or below are not shown. The two rows inserted for
            // main_menu5, for example, have bgl_num -2 and 110; only the 110 row becomes an item.
            if (Integer.parseInt(transCursor.getString(3)) > 0) {
                int sid = Integer.parseInt(transCursor.getString(6));
                SlideMenu.SlideMenuItem smenu;
                smenu = new SlideMenu.SlideMenuItem();
                smenu.id = sid;
                smenu.gubun = transCursor.getString(0);
                // Every item gets the same icon; pushlist and g_num are passed through for the
                // menu to use.
                smenu.icon = getResources().getDrawable(R.drawable.lmenu_2);
                smenu.imageyn = transCursor.getString(1);
                smenu.pushlist = transCursor.getString(5);
                smenu.label = transCursor.getString(4);
                smenu.viewo = "1";
                slidemenu.addMenuItem(smenu);
                transCursor.moveToNext();
            } else {
                transCursor.moveToNext();
            }
        }
        transCursor.close(); //커서 닫기
        db.close(); ////데이터 베이스 닫기
    }

	// Rebuilds the xid_menu table with the side menu entries for the current user type.
	public void menureload() {

		// xid_menu is dropped and refilled on every call. Dropping an AUTOINCREMENT table removes
		// its sequence entry, so sun restarts at 1 and the insert order below decides each item's
		// id.
		db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		db.execSQL("drop table if exists xid_menu");
		db.execSQL("CREATE TABLE if not exists xid_menu (sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sun_num TEXT," + "g_num TEXT," + "g_name TEXT," + "bgl_num TEXT," + "gl_name TEXT,"
				+ "pushlist TEXT," + "admin_id TEXT," + "admin_name TEXT," + "gl_num TEXT" + ")");

		// Created if absent so the query below works on a fresh install; this class only reads
		// roll_book_subject.
		db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT," + "sno TEXT,"
				+ "scode TEXT," + "sname TEXT," + "spid TEXT," + "spname TEXT," + "sclassroom TEXT,"
				+ "sweek TEXT," + "sstarttime TEXT," + "sendtime TEXT," + "sstartdate TEXT," + "senddate TEXT,"
				+ "sclass TEXT," + "sgubun TEXT," + "sdcode TEXT," + "sedit TEXT" + ");");
		String sql = "";

		// Rollbook subjects ordered by weekday and start time; only some of the branches below
		// walk this cursor.
		Cursor cur = db.rawQuery(
				"select scode,sname,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime",
				null);
		// Role 0: each entry is a pair, one row with a negative bgl_num that is not shown and one
		// with a positive bgl_num that becomes an item. Status 재학생 gets main_menu5 with sun_num 1;
		// other statuses get main_menu11 with sun_num 0, which onSlideMenuItemClick maps to the
		// student card.
		if (studentgubun == 0) {

			if (studentstatusname.equals("재학생")) {
				sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
						+ getText(R.string.main_menu5) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu5) + "\","
						+ "\"0\"" + ",\"-2\");";
				db.execSQL(sql);
				sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"1\",\""
						+ getText(R.string.main_menu5) + "\",\"" + "110" + "\",\"" + getText(R.string.main_menu5) + "\","
						+ "\"0\"" + ",\"110\");";
				db.execSQL(sql);
			} else {
				sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"0\",\""
						+ getText(R.string.main_menu11) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu11)
						+ "\"," + "\"0\"" + ",\"-2\");";
				db.execSQL(sql);
				sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"1\",\""
						+ getText(R.string.main_menu11) + "\",\"" + "110" + "\",\"" + getText(R.string.main_menu11)
						+ "\"," + "\"0\"" + ",\"110\");";
				db.execSQL(sql);
			}
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
					+ getText(R.string.main_menu12) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu12) + "\","
					+ "\"0\"" + ",\"-2\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"1\",\""
					+ getText(R.string.main_menu12) + "\",\"" + "111" + "\",\"" + getText(R.string.main_menu12) + "\","
					+ "\"0\"" + ",\"111\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"0\",\""
					+ getText(R.string.main_string7) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_string7) + "\","
					+ "\"0\"" + ",\"-2\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"1\",\""
					+ getText(R.string.main_string7) + "\",\"" + "112" + "\",\"" + getText(R.string.main_string7) + "\","
					+ "\"0\"" + ",\"112\");";
			db.execSQL(sql);

		} else if (studentgubun == 2) {
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"0\",\""
					+ getText(R.string.main_menu11) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu11) + "\","
					+ "\"0\"" + ",\"-2\");";
			db.execSQL(sql);

			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"1\",\""
					+ getText(R.string.main_menu11) + "\",\"" + "110" + "\",\"" + getText(R.string.main_menu11) + "\","
					+ "\"0\"" + ",\"110\");";
			db.execSQL(sql);

			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
							+ getText(R.string.main_menu1) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu1)
							+ "\"," + "\"0\"" + ",\"-2\");";
					db.execSQL(sql);
					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
							+ getText(R.string.main_menu1) + "\",\"" + "2" + "\",\"" + getText(R.string.main_menu1)
							+ "\"," + "\"0\"" + ",\"2\");";
					db.execSQL(sql);

				}

				if (i == 1) {
					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"0\",\""
							+ getText(R.string.main_menu2) + "\",\"" + "-3" + "\",\"" + getText(R.string.main_menu2)
							+ "\"," + "\"0\"" + ",\"-3\");";
					db.execSQL(sql);

					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"0\",\""
							+ getText(R.string.main_menu2) + "\",\"" + "3" + "\",\"" + getText(R.string.main_menu2) + "\","
							+ "\"0\"" + ",\"3\");";
					db.execSQL(sql);
				}
				if (i == 2) {
					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
							+ getText(R.string.main_menu3) + "\",\"" + "-4" + "\",\"" + getText(R.string.main_menu3)
							+ "\"," + "\"0\"" + ",\"-4\");";
					db.execSQL(sql);

					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
							+ getText(R.string.main_menu3) + "\",\"" + "4" + "\",\"" + getText(R.string.main_menu3) + "\","
							+ "\"0\"" + ",\"4\");";
					db.execSQL(sql);
				}

				if (totclass == 1 && i == 0) {

					Cursor cur1 = db.rawQuery(
							"select sdcode,count(*) from roll_book_subject where sgubun='rollbook' group by sdcode  order by sweek,sstarttime",
							null);
					cur1.moveToFirst();
					for (int i1 = 0; i1 < cur1.getCount(); i1++) {

						Cursor cur2 = db.rawQuery(
								"select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook'"
										+ " and sdcode=? order by sweek,sstarttime",
								new String[] { cur1.getString(0) });

						cur2.moveToFirst();
						if (cur2.getCount() == 1) {
							String sday = "";
							String sweek= cur2.getString(2);
							String starttimesh = cur2.getString(3).substring(0, 2);
							String starttimesm = cur2.getString(3).substring(2, 4);
							String endtimesh = cur2.getString(4).substring(0, 2);
							String endtimesm = cur2.getString(4).substring(2, 4);


							if (sweek.equals("1"))
								sday = getText(R.string.sub3_string1).toString();
							if (sweek.equals("2"))
								sday = getText(R.string.sub3_string2).toString();
							if (sweek.equals("3"))
								sday = getText(R.string.sub3_string3).toString();
							if (sweek.equals("4"))
								sday = getText(R.string.sub3_string4).toString();
							if (sweek.equals("5"))
								sday = getText(R.string.sub3_string5).toString();
							if (sweek.equals("6"))
								sday = getText(R.string.sub3_string6).toString();
							if (sweek.equals("7"))
								sday = getText(R.string.sub3_string7).toString();


							sclasslist = new String[1];
							sclasslist[0] = cur2.getString(0);


							String msg = "";
							String[] split = cur2.getString(0).split("-");
							if (split.length == 6) {
								msg = split[3];
							}

						} else {
							String scode = cur2.getString(0);
							String sname = cur2.getString(1);
							String sday = "";
							String sweek= cur2.getString(2);
							String starttimesh = cur2.getString(3).substring(0, 2);
							String starttimesm = cur2.getString(3).substring(2, 4);
							String endtimesh = cur2.getString(4).substring(0, 2);
							String endtimesm = cur2.getString(4).substring(2, 4);
							String scount = cur2.getString(5);
							if (sweek.equals("1"))
								sday = getText(R.string.sub3_string1).toString();
							if (sweek.equals("2"))
								sday = getText(R.string.sub3_string2).toString();
							if (sweek.equals("3"))
								sday = getText(R.string.sub3_string3).toString();
							if (sweek.equals("4"))
								sday = getText(R.string.sub3_string4).toString();
							if (sweek.equals("5"))
								sday = getText(R.string.sub3_string5).toString();
							if (sweek.equals("6"))
								sday = getText(R.string.sub3_string6).toString();
							if (sweek.equals("7"))
								sday = getText(R.string.sub3_string7).toString();
							sclasslist = new String[cur2.getCount()];
							String classlist = "";
							for (int m = 0; m < cur2.getCount(); m++) {
								starttimesh = cur2.getString(4).substring(0, 2);
								starttimesm = cur2.getString(4).substring(2, 4);
								classlist = cur2.getString(0);
								sclasslist[m] = classlist;
								cur2.moveToNext();
							}


							String msg = "";
							String[] split = scode.split("-");
							if (split.length == 6) {
								msg = split[3];
							}
						}

						cur2.close();

						cur1.moveToNext();
					}
					cur1.close();
				} else {
					String sname1 = "";

					cur.moveToFirst();
					for (int i1 = 0; i1 < cur.getCount(); i1++) {
						String sclass = "";
						String sclasshh = cur.getString(0);
						String[] split = sclasshh.split("-");
						if (split.length == 6) {
							sclass = split[3];
						}
						String starttimesh = cur.getString(2).substring(0, 2);
						String starttimesm = cur.getString(2).substring(2, 4);
						String endtimesh = cur.getString(3).substring(0, 2);
						String endtimesm = cur.getString(3).substring(2, 4);

						if (!sname1.equals(cur.getString(1)))
							sname1 = cur.getString(1);

						cur.moveToNext();
					}

				}
			}
		} else {
			// Every other role: main_menu5 (sun_num 1, bgl_num 110) and main_menu6 (sun_num 2,
			// bgl_num 111), each with a hidden row beside it.
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
					+ getText(R.string.main_menu5) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu5) + "\","
					+ "\"0\"" + ",\"-2\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"1\",\""
					+ getText(R.string.main_menu5) + "\",\"" + "110" + "\",\"" + getText(R.string.main_menu5) + "\","
					+ "\"0\"" + ",\"110\");";
			db.execSQL(sql);

			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
					+ getText(R.string.main_menu6) + "\",\"" + "-3" + "\",\"" + getText(R.string.main_menu6) + "\","
					+ "\"0\"" + ",\"-3\");";
			db.execSQL(sql);

			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"2\",\""
					+ getText(R.string.main_menu6) + "\",\"" + "111" + "\",\"" + getText(R.string.main_menu6) + "\","
					+ "\"0\"" + ",\"111\");";
			db.execSQL(sql);

			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
					+ getText(R.string.main_menu7) + "\",\"" + "-4" + "\",\"" + getText(R.string.main_menu7) + "\","
					+ "\"0\"" + ",\"-4\");";
			db.execSQL(sql);

			cur.moveToFirst();
			for (int i1 = 0; i1 < cur.getCount(); i1++) {
				String starttimesh = cur.getString(2).substring(0, 2);
				String starttimesm = cur.getString(2).substring(2, 4);
				String endtimesh = cur.getString(3).substring(0, 2);
				String endtimesm = cur.getString(3).substring(2, 4);

				String[] split = cur.getString(0).split("-");
				String sclass = "";
				if (split.length == 6) {
					sclass = split[3];
				}

				cur.moveToNext();
			}

			// Two shown rows share sun_num 3 and differ in g_num, 0 and 1; onSlideMenuItemClick
			// uses g_num to open classtab with gubun 3 or Absence_Status.
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
					+ getText(R.string.main_menu7) + "\",\"" + "3" + "\",\"" + getText(R.string.main_menu7) + "\","
					+ "\"0\"" + ",\"\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"1\",\""
					+ getText(R.string.main_menu13) + "\",\"" + "3" + "\",\"" + getText(R.string.main_menu13) + "\","
					+ "\"0\"" + ",\"\");";
			db.execSQL(sql);

		}

		// Rows added for every role: main_menu4 (sun_num 4), the survey entry (78) and second
		// authentication (666), each after a hidden row. These sun_num values are the shared cases
		// in onSlideMenuItemClick.
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
				+ getText(R.string.main_menu4) + "\",\"" + "-5" + "\",\"" + getText(R.string.main_menu4) + "\","
				+ "\"0\"" + ",\"-5\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"4\",\"0\",\""
				+ getText(R.string.main_menu4) + "\",\"" + "112" + "\",\"" + getText(R.string.main_menu4) + "\","
				+ "\"0\"" + ",\"112\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"설문조사\",\""
				+ "-5" + "\",\"" + "설문조사" + "\"," + "\"0\"" + ",\"-5\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"78\",\"0\",\"설문조사\",\""
				+ "114" + "\",\"" + "설문조사" + "\"," + "\"0\"" + ",\"114\");";
		db.execSQL(sql);

		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"2차인증\",\""
				+ "-5" + "\",\"" + "2차인증" + "\"," + "\"0\"" + ",\"-5\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"666\",\"0\",\"2차인증\",\""
				+ "666" + "\",\"" + "2차인증" + "\"," + "\"0\"" + ",\"666\");";
		db.execSQL(sql);

		String versionName = null;

		// versionName goes into entry 7's label. If the lookup fails it stays null, and string
		// concatenation writes the text null.
		try {
			versionName = getApplicationContext().getPackageManager()
					.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {

		}

		// The main_menu8 row has bgl_num -5, so it is not shown.
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
				+ getText(R.string.main_menu8) + "\",\"" + "-5" + "\",\"" + getText(R.string.main_menu8) + "\","
				+ "\"0\"" + ",\"-5\");";
		db.execSQL(sql);

		// Only role 1 gets the notice archive, sun_num 19, which opens GNotice.
		if(studentgubun ==1){
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"19\",\"0\",\""
					+ "알림보관함" + "\",\"" + "127" + "\",\"" + "알림보관함" + "\","
					+ "\"0\"" + ",\"211\");";
			db.execSQL(sql);
		}
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"809\",\"0\",\""
				+ "예시대학 AI챗봇" + "\",\"" + "809" + "\",\"" + "예시대학 AI챗봇" + "\","
				+ "\"0\"" + ",\"211\");";
		db.execSQL(sql);
		// Help (sun_num 5), the settings entry 7 labelled main_menu10 with the version, and the
		// privacy entry 77 close the list.
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"5\",\"0\",\""
				+ getText(R.string.main_menu9) + "\",\"" + "112" + "\",\"" + getText(R.string.main_menu9) + "\","
				+ "\"0\"" + ",\"200\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"7\",\"0\",\""
				+ getText(R.string.main_menu8) + "\",\"" + "112" + "\",\"" + getText(R.string.main_menu10) + " "
				+ versionName + "\"," + "\"0\"" + ",\"202\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"77\",\"0\",\""
				+ "개인정보 취급방침" + "\",\"" + "112" + "\",\"" + "개인정보 취급방침" + "\"," + "\"0\"" + ",\"222\");";
		db.execSQL(sql);
		cur.close();
		db.close();

	}

	// Dates in January, or in February up to the 25th, are moved into the year after hyear.
	public static String maindatechk(String sdate) {
		// Dates outside January and February 1 to 25, an empty hyear, and strings whose length is
		// not 8 or 10 pass through unchanged. For example, hyear 2023 turns 20230210 into 20240210
		// and leaves 20230226 as it is. A hyear that is not a number makes parseInt throw.
		if (hyear != null && !hyear.equals("")) {
			if (sdate.length() == 8) {
				if (sdate.substring(4, 6).equals("01")) {
					sdate = Integer.toString(Integer.parseInt(hyear) + 1) + sdate.substring(4, 8);
				} else if (sdate.substring(4, 6).equals("02")) {
					// Like the dashed form below, this form moves February 25 as well.
					if (Integer.parseInt(sdate.substring(6, 8)) <= 25) {
						sdate = Integer.toString(Integer.parseInt(hyear) + 1) + sdate.substring(4, 8);
					}
				}
			} else if (sdate.length() == 10) {

				if (sdate.substring(5, 7).equals("01")) {
					sdate = Integer.toString(Integer.parseInt(hyear) + 1) + sdate.substring(4, 10);
				} else if (sdate.substring(5, 7).equals("02")) {
					if (Integer.parseInt(sdate.substring(8, 10)) <= 25) {
						sdate = Integer.toString(Integer.parseInt(hyear) + 1) + sdate.substring(4, 10);
					}
				}
			}
		}
		return sdate;
	}


    /**
     * Returns 1 when the week with this week number may still be edited today, otherwise 0. It
     * compares today's yyyyMMdd, as an int, with the date ranges of the three rules in m_edit and
     * with the week's own date from m_time.
     */
    public static int maineditchk(String weekNum) {
        EditRuleClass r1=null,r2=null,r3=null;
        EditTimeClass r4=null;

        if(m_time==null) return 0;

        // When several entries share the week number, the last one wins.
        for (int idx = 0; idx < m_time.size(); idx++) {
            EditTimeClass srt = m_time.get(idx);
            if (srt.getsugang_week_info_num().equals(weekNum)) {
                r4 = srt;
            }
        }
        if (r4 == null) {

            Log.e("chk",  "1");
            return 0;
        } else {
            // Fewer than three rules means the rules cannot all be present, so 0 is returned.
            if(m_edit.size()<3)
            {
                Log.e("chk",  "2");
                return 0;
            }
            else
            {
                // If a rule number appears more than once, the last entry with it is used.
                for (int idx = 0; idx < m_edit.size(); idx++) {
                    EditRuleClass srt = m_edit.get(idx);
                    if (srt.getcurrent_modify_date_num().equals("1")) {
                        r1 = srt;
                    }
                    if (srt.getcurrent_modify_date_num().equals("2")) {
                        r2 = srt;
                    }
                    if (srt.getcurrent_modify_date_num().equals("3")) {
                        r3 = srt;
                    }
                }

                if (r1 == null || r2 == null || r3 == null) {
                    Log.e("chk",  "3");
                    return 0;
                }

            /*
            curtime => 현재 시간
                r1 => 1기간
                r2 => 2기간
                r3 => 3기간
                r4 => 이번주
             */
                //현재시간 자바 형식
                long mNow = System.currentTimeMillis();
                Date mReDate = new Date(mNow);
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                String curtime = mFormat.format(mReDate);

                // cal starts at the week's date (rdate, yyyyMMdd) with the current time of day;
                // modes 2 and 3 move it forward to get a deadline.
                String rd1 = r4.getrdate();
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, Integer.parseInt(rd1.substring(0, 4)));
                cal.set(Calendar.MONTH, Integer.parseInt(rd1.substring(4, 6)) - 1);
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(rd1.substring(6, 8)));

                // Inside rule 3's window, a week dated within rule 2's range while rule 2's window
                // is open returns 1; otherwise rule 1's mode decides. Outside rule 3's window only
                // rule 2 can allow the edit.
                if (Integer.parseInt(curtime) >= Integer.parseInt(r3.getmodify_start_date())
                        && Integer.parseInt(curtime) <= Integer.parseInt(r3.getmodify_end_date())) {

                    if (Integer.parseInt(curtime) >= Integer.parseInt(r2.getmodify_start_date())
                            && Integer.parseInt(curtime) <= Integer.parseInt(r2.getmodify_end_date())) {

                        if (Integer.parseInt(r4.getrdate()) >= Integer.parseInt(r2.getmodify_sugang_start_date())
                                && Integer.parseInt(r4.getrdate()) <= Integer.parseInt(r2.getmodify_sugang_end_date())) {
                            Log.e("chk",  "4");
                            return 1;
                        }
                    }
                    // Mode 1 allows editing with no further check.
                    if (r1.getmodify_start_date().equals("1")) {
                        return 1;
                    } else if (r1.getmodify_start_date().equals("2")) {
                        // Mode 2: editable from the week's date through that date plus
                        // modify_end_date days. With a week on day D and a value of 7, the last
                        // editable day is D+7.
                        cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(r1.getmodify_end_date()));
                        String ret1 = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());

                        if (Integer.parseInt(curtime) >= Integer.parseInt(r4.getrdate())
                                && Integer.parseInt(curtime) <= Integer.parseInt(ret1)) {
                            Log.e("chk",  "6");
                            return 1;
                        }else
                        {Log.e("chk",  "7");
                            return 0;}
                    } else if (r1.getmodify_start_date().equals("3")) {
                        // Mode 3: b2 is the days from the week's weekday to the target weekday in
                        // modify_sugang_start_date (Calendar numbering, Sunday 1), wrapped into 0
                        // to 6, and modify_end_date adds whole weeks. A Monday week (2), target
                        // Friday (6) and 1 give a deadline 4 + 7 = 11 days after the week's date.
                        int b1 = cal.get(Calendar.DAY_OF_WEEK);
                        int b3 = Integer.parseInt(r1.getmodify_sugang_start_date());
                        int b2 = b3 - b1;
                        if (b2 < 0) {
                            b2 = b2 + 7;
                        }
                        int b4 = b2;
                        cal.add(Calendar.DAY_OF_MONTH, b4 + Integer.parseInt(r1.getmodify_end_date()) * 7);
                        String ret1 = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
                        if (Integer.parseInt(curtime) >= Integer.parseInt(r4.getrdate())
                                && Integer.parseInt(ret1) >= Integer.parseInt(curtime)) {
                            Log.e("chk",  "8");
                            return 1;
                        }else
                        {Log.e("chk",  "9");
                            return 0;}
                    } else if (r1.getmodify_start_date().equals("4")) {

                        // Mode 4: editable from the week's date through the fixed date in
                        // modify_sugang_end_date.
                        if (Integer.parseInt(curtime) >= Integer.parseInt(r4.getrdate())
                                && Integer.parseInt(curtime) <= Integer.parseInt(r1.getmodify_sugang_end_date())) {
                            Log.e("chk",  "10");
                            return 1;
                        }else
                        {Log.e("chk",  "11");
                            return 0;}
                    }
                } else {
                    if (Integer.parseInt(curtime) >= Integer.parseInt(r2.getmodify_start_date())
                            && Integer.parseInt(curtime) <= Integer.parseInt(r2.getmodify_end_date())) {
                        if (Integer.parseInt(r4.getrdate()) >= Integer.parseInt(r2.getmodify_sugang_start_date())
                                && Integer.parseInt(r4.getrdate()) <= Integer.parseInt(r2.getmodify_sugang_end_date())) {
                            Log.e("chk",  "13");
                            return 1;
                        }else
                        {   return 0;}
                        }
                    else {
                        Log.e("chk",  "15");
                        return 0;}
                }


                // Reached only inside rule 3's window when rule 1's mode is none of 1 to 4.
                Log.e("chk",  "12");
                return 0;



            }
        }

    }

    /**
     * Refreshes the waiting-survey cache. The three survey tables are emptied, the survey server
     * returns the waiting papers, and each paper is stored with its questions and answer options.
     * researchsu and the survey badges are then set to the number of papers.
     */
    public  void getresearchcnt()
    {

        // Runs only with a login id and the main session present, though the request itself
        // carries pscookiestore.
        if (!xidid.equals("") && myCookieStoremain!=null) {
            String surl;



            SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            // The tables are emptied before the request, so they stay empty when it fails or the
            // reply is not Ok.
            db.execSQL("drop table if exists paperAllList");
            db.execSQL("drop table if exists q_list_r");
            db.execSQL("drop table if exists exampleList_r");
            db.execSQL("create table if not exists paperAllList(sun INTEGER PRIMARY KEY AUTOINCREMENT,research_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,subject TEXT,memo TEXT,memo_end TEXT,kind1 TEXT,kind2 TEXT,status TEXT,policy_num TEXT,anonymity TEXT,write_day TEXT,modi_day TEXT,count_all TEXT,count_response TEXT,start_date TEXT,end_date TEXT,etc TEXT,paperList_Table TEXT,policy_Info TEXT);");
            db.execSQL("create table if not exists q_list_r(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,research_type TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,etc_str TEXT,spare TEXT);");
            db.execSQL("create table if not exists exampleList_r(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT,gubun TEXT);");

            db.close();


            surl = getResources().getString(R.string.psurl2) + "en_m_my_wait_research";

            AsyncHttpClient client = new AsyncHttpClient();

            client.setCookieStore(pscookiestore);

            client.setTimeout(25000);

            Log.e("surl", surl);
           client.setUserAgent(useragentstr);

            // No body is sent; the cookies identify the user.
            client.post(surl,null, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                    Log.e("lecturecnterr", "error");


                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    Log.e("lecturecnt2", "2");
                    String dd = "";
                    if (response!=null)
                    {
                        try {
                            // This reply is decrypted with sdecryptutf, unlike the other calls in
                            // this class.
                            dd = shinc.sdecryptutf(new String(response));
                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();
                        }
                    }

                    if (dd.equals("")) {

                        toastshow("7 - " + getText(R.string.all_message1).toString());

                    }


                    try {
                        Log.e("받은값zzzzz:", dd);
                        JSONObject jsonAll = new JSONObject(dd);
                        if (jsonAll.getJSONObject("base")
                                .getString("xmsg").toString().equals("Ok")) {
                                JSONObject jsonRes = jsonAll.getJSONObject("result");
                            JSONArray valueAllList = jsonRes.getJSONArray("valueAllList");
                            JSONArray attendListAll = jsonRes.getJSONArray("attendListAll");
                            JSONArray noAttendListAll = jsonRes.getJSONArray("noAttendListAll");
                            JSONArray paperAllList = jsonRes.getJSONArray("paperAllList");
                            SQLiteDatabase db = Xidstory_main.this.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            // All inserts share one transaction, committed after the loops.
                            db.beginTransaction();
                            // Set to the number of papers before any row is written.
                            researchsu=Integer.toString(paperAllList.length());
                            if (paperAllList.length() > 0) {
                                for (int aa = 0; aa < paperAllList.length(); aa++) {
                                    // Double quotes in free text are stored as backquotes.
                                    db.execSQL("insert into paperAllList(research_num,sugang_student_id,sugang_student_name,subject,memo,memo_end,kind1,kind2,status,policy_num,anonymity,write_day,modi_day,count_all,count_response,start_date,end_date,etc,paperList_Table,policy_Info" + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                            new Object[]{
                                                    paperAllList.getJSONObject(aa).getString("research_num"),
                                                    paperAllList.getJSONObject(aa).getString("sugang_student_id"),
                                                    paperAllList.getJSONObject(aa).getString("sugang_student_name"),
                                                    paperAllList.getJSONObject(aa).getString("subject").replaceAll("\"", "`"),
                                                    paperAllList.getJSONObject(aa).getString("memo").replaceAll("\"", "`"),
                                                    paperAllList.getJSONObject(aa).getString("memo_end").replaceAll("\"", "`"),
                                                    paperAllList.getJSONObject(aa).getString("kind1"),
                                                    paperAllList.getJSONObject(aa).getString("kind2"),
                                                    paperAllList.getJSONObject(aa).getString("status"),
                                                    paperAllList.getJSONObject(aa).getString("policy_num"),
                                                    paperAllList.getJSONObject(aa).getString("anonymity"),
                                                    paperAllList.getJSONObject(aa).getString("write_day"),
                                                    paperAllList.getJSONObject(aa).getString("modi_day"),
                                                    paperAllList.getJSONObject(aa).getString("count_all"),
                                                    paperAllList.getJSONObject(aa).getString("count_response"),
                                                    paperAllList.getJSONObject(aa).getString("start_date"),
                                                    paperAllList.getJSONObject(aa).getString("end_date"),
                                                    paperAllList.getJSONObject(aa).getString("etc"),
                                                    paperAllList.getJSONObject(aa).getString("paperList_Table"),
                                                    paperAllList.getJSONObject(aa).getString("policy_Info")
                                            }
                                    );
                                    JSONArray paperList;
                                    paperList = paperAllList.getJSONObject(aa).getJSONArray("paperList");
                                    // Each paper holds one or more papers of questions; every
                                    // question row keeps the research_num and research_type of its
                                    // paper.
                                    for (int bb = 0; bb < paperList.length(); bb++) {
                                        JSONArray q_list = paperList.getJSONObject(bb).getJSONArray("q_list");
                                        for (int cc = 0; cc < q_list.length(); cc++) {
                                            db.execSQL("insert into q_list_r(mresearch_num,research_type,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare" + ") values(?,?,?,?,?,?,?,?,?,?);",
                                                    new Object[]{
                                                            paperList.getJSONObject(bb).getString("research_num"),
                                                            paperList.getJSONObject(bb).getString("research_type"),
                                                            q_list.getJSONObject(cc).getString("question_num"),
                                                            q_list.getJSONObject(cc).getString("question").replaceAll("\"", "`"),
                                                            q_list.getJSONObject(cc).getString("q_memo").replaceAll("\"", "`"),
                                                            q_list.getJSONObject(cc).getString("check_min"),
                                                            q_list.getJSONObject(cc).getString("check_max"),
                                                            q_list.getJSONObject(cc).getString("is_response"),
                                                            q_list.getJSONObject(cc).getString("etc_str"),
                                                            q_list.getJSONObject(cc).getString("spare")
                                                    }
                                            );

                                            String cc1="0";
                                            try {
                                                cc1 = q_list.getJSONObject(cc).getString("check_max");
                                                // check_max "0" marks a question with no option
                                                // list: one placeholder option with ex_num 1 and
                                                // gubun 0 is stored. Otherwise each listed option is
                                                // stored with gubun 1.
                                                if (cc1.equals("0")) {

                                                    db.execSQL("insert into exampleList_r(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop,gubun" + ") values(?,?,?,?,?,?,?,?);",
                                                            new Object[]{
                                                                    paperList.getJSONObject(bb).getString("research_num"),
                                                                    q_list.getJSONObject(cc).getString("question_num"),
                                                                    "1", "",
                                                                    "",
                                                                    q_list.getJSONObject(cc).getString("spare"),
                                                                    "",
                                                                    "0"
                                                            }
                                                    );
                                                } else {
                                                    JSONArray exampleList = q_list.getJSONObject(cc).getJSONArray("exampleList");
                                                    if (exampleList != null) {

                                                        String ecd="0";
                                                        for(int ee=0;ee<exampleList.length();ee++) {
                                                            db.execSQL("insert into exampleList_r(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop,gubun" + ") values(?,?,?,?,?,?,?,?);",
                                                                    new Object[]{
                                                                            paperList.getJSONObject(bb).getString("research_num"),
                                                                            q_list.getJSONObject(cc).getString("question_num"),
                                                                            exampleList.getJSONObject(ee).getString("ex_num"),
                                                                            exampleList.getJSONObject(ee).getString("example"),
                                                                            exampleList.getJSONObject(ee).getString("ex_memo").replaceAll("\"", "`"),
                                                                            exampleList.getJSONObject(ee).getString("question_num"),
                                                                            exampleList.getJSONObject(ee).getString("is_stop"),
                                                                            "1"
                                                                    }
                                                            );
                                                            ecd=exampleList.getJSONObject(ee).getString("ex_num");
                                                        }

                                                        // an "etc" free-text answer is stored as one more example after the last ex_num
                                                        String ret=q_list.getJSONObject(cc).getString("etc_str");
                                                        // org.json returns the text null for a JSON null, so
                                                        // "null" means no free-text option. Otherwise the
                                                        // extra option gets ex_num one past the last listed
                                                        // one: options 1 to 4 give 5, and an empty list
                                                        // gives 1.
                                                        if(!ret.equals("null"))
                                                        {
                                                            int cd1 = Integer.parseInt(ecd);
                                                            cd1++;
                                                            String str1 = Integer.toString(cd1);
                                                            db.execSQL("insert into exampleList_r(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop,gubun" + ") values(?,?,?,?,?,?,?,?);",
                                                                    new Object[]{
                                                                            paperList.getJSONObject(bb).getString("research_num"),
                                                                            q_list.getJSONObject(cc).getString("question_num"),
                                                                            str1,
                                                                            ret,
                                                                            "",
                                                                            q_list.getJSONObject(cc).getString("spare"),
                                                                            "",
                                                                            "0"
                                                                    }
                                                            );
                                                        }

                                                    }
                                                }

                                            } catch (JSONException e) {
                                                // A JSON error in one question is printed and the
                                                // loop moves on to the next question.
                                                e.printStackTrace();
                                            }

                                        }

                                    }

                                }
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            db.close();

                            // Same badge rule as in onResume, applied as soon as the new count is
                            // known.
                            if(!researchsu.equals("0")) {
                                subbtn5.setBadgeText(researchsu);
                                subbtn5.showBadge();
                                psubbtn5.setBadgeText(researchsu);
                                psubbtn5.showBadge();
                            }else
                            {
                                subbtn5.setBadgeText("");
                                subbtn5.hideBadge();
                                psubbtn5.setBadgeText("");
                                psubbtn5.hideBadge();
                            }


                        }
                    } catch (JSONException ex) {

                        Log.e("shin", ex.getMessage());
                    }

                }

            });

        }

    }

    /**
     * Loads today's classes for a student. Once per day it posts to today_week_attend_detail and
     * rebuilds roll_book_subject_stu from the rollbook array; later calls that day read the stored
     * table. Either way listshow_stu runs when some class has not ended yet, and gettimetable
     * follows.
     */
    public void getstudenttime() {
        if (psokchk.equals("1")) {
            return;
        }

        if (!xidid.equals("") && myCookieStoremain != null) {
            long mNow = System.currentTimeMillis();
            Date mReDate = new Date(mNow);
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            String formatDate = mFormat.format(mReDate);
            // studentdate is set only after an Ok reply, so a failed or NoLogin reply makes the
            // next call try again.
            if (formatDate.equals(studentdate) == false) {
                // Today's schedule is not cached yet: fetch it from the server
                String urlString = MainURL(getApplicationContext(), "");
                urlString += "today_week_attend_detail";
                RequestParams params = new RequestParams();
                // The body is an encrypted empty JSON object; the session cookies identify the
                // student.
                JSONObject tempjs = new JSONObject();
                String tempjs2 = "";
                try {
                    tempjs2 = shinc.sencrypt(tempjs.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("jso5", tempjs.toString());
                params.put("key", tempjs2);
                AsyncHttpClient client = new AsyncHttpClient();
                client.setCookieStore(myCookieStoremain);
                client.setTimeout(25000);
                client.setUserAgent(useragentstr);
                client.post(urlString, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String jsonstr = "";
                        if (responseBody != null) {
                            try {
                                jsonstr = shinc.sdecrypt(new String(responseBody));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        if (jsonstr.equals("")) {
                            toastshow(getText(R.string.all_message1).toString());
                        }
                        try {
                            JSONObject object = new JSONObject(jsonstr);
                            JSONObject othermymsg = object.getJSONObject("xidedu");
                            String responseMsgb = othermymsg.getString("xmsg");
                            // NoLogin opens the login screen in prelogin mode, at most once every
                            // 10 seconds across all requests.
                            if (responseMsgb.equals("NoLogin")) {
                                long logouttimeint = System.currentTimeMillis();
                                logouttimeint = logouttimeint - logouttime;
                                if (logouttimeint > 10000) {
                                    logouttime = System.currentTimeMillis();
                                    Log.e("loginactivity3","3333");
                                    Intent i = new Intent(getApplicationContext(), loginActivity.class);
                                    i.putExtra("mode","prelogin");
                                    startActivity(i);
                                }

                            } else if (responseMsgb.equals("Ok") == true) {

                                JSONArray xmsga = object.getJSONArray("rollbook");
                                int xint = xmsga.length();
                                db = openOrCreateDatabase("xid_menu",
                                        MODE_PRIVATE, null);
                                // Both tables are rebuilt from this reply alone.
                                db.execSQL("drop table if exists roll_book_subject_stu");
                                db.execSQL("drop table if exists imsi_user_stu");
                                db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                                db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT);");
                                Log.e("shin_stu", jsonstr);
                                Calendar calendar = Calendar.getInstance();
                                // DAY_OF_WEEK counts Sunday as 1, so after the decrement Sunday is
                                // 0 and Monday 1. Every row is stored with today's weekday.
                                int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
                                dayNum--;
                                long mNow = System.currentTimeMillis();
                                Date mReDate = new Date(mNow);

                                SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                                SimpleDateFormat mFormat2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                                // formatDate now holds the time as HHmm, for example 1430, for
                                // comparing with class end times.
                                String formatDate = mFormat2.format(mReDate);
                                studentdate = mFormat.format(mReDate);
                                Log.e("length_stu", Integer.toString(xint));
                                int xsu = 0;
                                for (int i = 0; i < xint; i++) {
                                    String sweek = xmsga.getJSONObject(i).getString("week_attend_policy");
                                    String sweekdetail = xmsga.getJSONObject(i).getString("week_attend_detail");
                                    Log.e("sugang_date", xmsga.getJSONObject(i).getString("sugang_date"));
                                    // Entries whose sugang_date is 0000 are skipped.
                                    if (xmsga.getJSONObject(i).getString("sugang_date").equals("0000") == false) {
                                        String sstart = xmsga.getJSONObject(i).getString("sugang_starttime");
                                        String send = xmsga.getJSONObject(i).getString("sugang_endtime");
                                        // A modified start or end time replaces the regular one
                                        // unless it is 0000.
                                        if (xmsga.getJSONObject(i).getString("sugang_modified_starttime").equals("0000") == false) {
                                            sstart = xmsga.getJSONObject(i).getString("sugang_modified_starttime");
                                        }
                                        if (xmsga.getJSONObject(i).getString("sugang_modified_endtime").equals("0000") == false) {
                                            send = xmsga.getJSONObject(i).getString("sugang_modified_endtime");
                                        }

                                        String sweekinfo = xmsga.getJSONObject(i).getString("sugang_week_info_num");
                                        String sorder = xmsga.getJSONObject(i).getString("sugang_order");
                                        String sno = xmsga.getJSONObject(i).getString("sugang_code");
                                        String sstartno = sno;
                                        String[] sclasp = sno.split("-");

                                        String suhan = xmsga.getJSONObject(i).getString("sugang_info_num");
                                        // Counts classes that have not ended: at 1430 a class
                                        // ending 1500 counts and one ending 1200 does not.
                                        if (Integer.parseInt(formatDate) <= Integer.parseInt(send)) {
                                            xsu++;
                                        }
                                        // Drop the last "-" separated segment of the subject code
                                        if (sclasp.length > 0) {
                                            // For example, code A-B-C-D becomes A-B-C.
                                            sstartno = sclasp[0];
                                            for (int u = 1; u < sclasp.length - 1; u++) {
                                                sstartno = sstartno + "-" + sclasp[u];
                                            }
                                        }
                                        if (sweekdetail == null) {
                                            sweekdetail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                        }
                                        // A detail with fewer than 12 comma-separated fields
                                        // becomes twelve zeros, so index 11 below always exists.
                                        if (sweekdetail != null) {
                                            if (sweekdetail.split(",").length < 12) {
                                                sweekdetail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                            }
                                        }
                                        String[] sweekarraya = sweekdetail.split(",");

                                        // Device data comes from the rollbookuser entry with the
                                        // same sugang_info_num. Entries without devices are
                                        // skipped, and among matches the first device of the last
                                        // one wins.
                                        JSONArray xadmsgb = object.getJSONArray("rollbookuser");
                                        int xadint = xadmsgb.length();
                                        String probil_id = "";
                                        String probil_devicegubun = "";
                                        String probil_deviceid = "";
                                        String probil_macid = "";
                                        String probil_macname = "";
                                        for (int u = 0; u < xadint; u++) {
                                            String suhana = xadmsgb.getJSONObject(u).getString("sugang_info_num");
                                            if (suhan.equals(suhana)) {
                                                JSONArray devicearray = xadmsgb.getJSONObject(u).getJSONArray("deviceInfoList");
                                                if (devicearray.length() == 0) {
                                                    continue;
                                                }
                                                probil_id = devicearray.getJSONObject(0).getString("muser_id");
                                                probil_devicegubun = devicearray.getJSONObject(0).getString("device_gubun");
                                                probil_deviceid = devicearray.getJSONObject(0).getString("device_id");
                                                probil_macid = devicearray.getJSONObject(0).getString("mac_id");
                                                probil_macname = devicearray.getJSONObject(0).getString("mac_name");
                                            }
                                        }

                                        // The classroom is taken from the last roll_book_subject
                                        // row with the same code, unless the reply gives a
                                        // modified room that is not the text null.
                                        Cursor cursor = db.rawQuery("select sclassroom from roll_book_subject" + " where scode=?",
                                                new String[]{xmsga.getJSONObject(i).getString("sugang_code")});
                                        cursor.moveToFirst();
                                        String classroomn = "";
                                        for (int u = 0; u < cursor.getCount(); u++) {
                                            classroomn = cursor.getString(0);
                                            cursor.moveToNext();
                                        }
                                        cursor.close();
                                        if (xmsga.getJSONObject(i).getString("sugang_modified_class_room") != null) {
                                            if ((xmsga.getJSONObject(i).getString("sugang_modified_class_room").equals("null") == false)) {
                                                classroomn = xmsga.getJSONObject(i).getString("sugang_modified_class_room");
                                            }
                                        }

                                        String taskb = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,policy,detail, pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname) values("
                                                + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                                        // sdcode joins the trimmed code, the twelfth detail field
                                        // and the order: A-B-C, 3 and 5 give A-B-C-3-5.
                                        // listshow_stu groups rows by it and shows its last
                                        // segment as the week number.
                                        Object[] taskbArgs = new Object[]{
                                                sweekinfo,
                                                xmsga.getJSONObject(i).getString("sugang_code"),
                                                xmsga.getJSONObject(i).getString("sugang_name"),
                                                xmsga.getJSONObject(i).getString("professor_id"),
                                                xmsga.getJSONObject(i).getString("professor_name"),
                                                classroomn,
                                                Integer.toString(dayNum),
                                                sstart,
                                                send,
                                                "",
                                                "",
                                                xmsga.getJSONObject(i).getString("sugang_class"),
                                                "rollbook",
                                                sstartno + "-" + sweekarraya[11] + "-" + sorder,
                                                sweek,
                                                sweekdetail,
                                                probil_id,
                                                probil_devicegubun,
                                                probil_deviceid,
                                                probil_macid,
                                                probil_macname};
                                        Log.e("qq", taskb);
                                        db.execSQL(taskb, taskbArgs);
                                    }
                                }

                                db.close();
                                // listshow_stu only runs while at least one class today has not
                                // ended.
                                if (xsu != 0) {
                                    listshow_stu();
                                }
                                gettimetable();

                            }

                        } catch (JSONException e) {
                            Log.e("shin", e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failed request shows the error toast and leaves studentdate unset, so
                        // the next call tries again.
                        toastshow(getText(R.string.all_message1).toString());
                    }

                });
            } else {
                // Today's schedule is already stored locally
                db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                // Created if absent, so the count below works even before the first download.
                db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
                db.execSQL("create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT);");
                Calendar calendar = Calendar.getInstance();
                int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
                mNow = System.currentTimeMillis();
                mReDate = new Date(mNow);

                mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                SimpleDateFormat mFormat2 = new SimpleDateFormat("HHmm", Locale.KOREA);
                formatDate = mFormat2.format(mReDate);

                // Only the end times matter: each one at or after the current HHmm counts as a
                // class still to come.
                String sqlb = "select sendtime" + "," + "policy" + " from roll_book_subject_stu";
                Cursor cursorb = db.rawQuery(sqlb, null);
                cursorb.moveToFirst();
                int xcount = cursorb.getCount();
                int xsu = 0;
                for (int i = 0; i < xcount; i++) {
                    if (Integer.parseInt(formatDate) <= Integer.parseInt(cursorb.getString(0))) {
                        xsu++;
                    }
                    cursorb.moveToNext();
                }
                cursorb.close();
                db.close();
                if (xsu != 0) {
                    listshow_stu();
                }
                gettimetable();
            }


        }
    }
    /**
     * Builds per-course attendance totals in jido_student at most once per day and opens
     * Absence_Status when any course reaches level 2 or higher. gettimetable calls it after
     * storing the timetable.
     */
    public void getstudenttime2(){
        if(!xidid.equals("") && myCookieStoremain!=null) {
            long mNow = System.currentTimeMillis();
            Date mReDate = new Date(mNow);
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            String todat = mFormat.format(mReDate);

            int check = 0;
            db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

            db.execSQL("create table if not exists studenttimechk(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_date TEXT,sugang_chk TEXT);");

            // The first call of a day inserts a row for today; any later call finds it and skips
            // the request. The row is written before the request, so a failed request is not
            // retried that day.
            Cursor result = db.rawQuery("select * from studenttimechk where sugang_date='" + todat + "'", null);
            result.moveToFirst();

            if (result.getCount() == 0) {
                String sql = "insert into studenttimechk(sugang_date) values('" + todat + "');";
                db.execSQL(sql);
            } else {
                check = result.getCount();
            }

            result.close();
            db.close();

            RequestParams rp = null;
            AsyncHttpClient client = null;

            // the attendance summary is requested only once a day
            if (check == 0) {
                String MainURL = MainURL(getApplicationContext(), "");
                // The body is an encrypted empty JSON object; the server identifies the student by
                // the session cookies.
                String url = MainURL + "e_c_new/my_attend_kind_all";
                rp = new RequestParams();

                JSONObject jsonobj = new JSONObject();
                String strdata = "";
                try {
                    strdata = shinc.sencrypt(jsonobj.toString());
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                rp.put("key", strdata);
                client = new AsyncHttpClient();
                client.setCookieStore(myCookieStoremain);
                client.setTimeout(25000);
                client.setUserAgent(useragentstr);


                client.post(url, rp, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
                        toastshow(getText(R.string.all_message1).toString());
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        String strresult = "";

                        if (response != null) {

                            try {
                                strresult = shinc.sdecrypt(new String(response));
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }
                        }

                        if (strresult.equals("")) {
                            toastshow(getText(R.string.all_message1).toString());
                        }


                        JSONObject responseobj = null;
                        try {
                            responseobj = new JSONObject(strresult);


                            JSONObject outobj = responseobj.getJSONObject("xidedu");

                            String rstatus = outobj.getString("xmsg").toString();

                            if (rstatus.equals("Ok")) {
                                int jidocnt = 0;
                                JSONArray rollbookobj = responseobj.getJSONArray("rollbook");
                                int jsoncnt = rollbookobj.length();

                                db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                // jido_student is dropped and rebuilt from this reply alone.
                                db.execSQL("drop table if exists jido_student");
                                db.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_dcode TEXT," +
                                        "sugang_code TEXT,sugang_name TEXT,sugang_professor_name TEXT," +
                                        "totsu TEXT,chsu TEXT,ggsu TEXT,ghsu TEXT,misu TEXT,gubun TEXT);");

                                try {

                                    db.beginTransaction();

                                    ArrayList<String> currentjido = new ArrayList<String>();
                                    ArrayList<String> datearry = new ArrayList<String>();
                                    ArrayList<String> datearrymonth = new ArrayList<String>();
                                    ArrayList<String> semester = new ArrayList<String>();
                                    ArrayList<String> semester_year = new ArrayList<String>();


                                    for (int i = 0; i < jsoncnt; i++) {

                                        String strscode = "";
                                        String[] sscode_sp = null;

                                        if (rollbookobj.getJSONObject(i).has("sugang_code")) {
                                            strscode = rollbookobj.getJSONObject(i).getString("sugang_code");
                                        }
                                        // totalinscode keeps the first four segments of the code,
                                        // so A-B-C-D-E gives A-B-C-D and sections of one course
                                        // share a row. A code with fewer than four segments makes
                                        // the index lookup throw, and the catch below ends the
                                        // transaction without committing.
                                        sscode_sp = strscode.split("-");
                                        String totalinscode = "";
                                        if (sscode_sp.length > 0) {
                                            totalinscode = sscode_sp[0];
                                            for (int s = 1; s < 4; s++) {
                                                totalinscode = totalinscode + "-" + sscode_sp[s];
                                            }
                                        } else {
                                            totalinscode = strscode;
                                        }

                                        for (int j = 0; j < currentjido.size(); j++) {
                                            if (totalinscode.equals(currentjido.get(j))) {
                                            }
                                        }


                                        String subject_name = "";
                                        String professor_name = "";
                                        Cursor result2;
                                        // Subject and professor names come from roll_book_subject
                                        // by exact code, and stay empty when no row matches.
                                        result2 = db.rawQuery("select sname,spname from roll_book_subject where  scode=?", new String[]{strscode});
                                        result2.moveToFirst();

                                        if (result2.getCount() > 0) {

                                            subject_name = result2.getString(0);
                                            professor_name = result2.getString(1);

                                        }

                                        result2.close();

                                        int totsu = 0; //총수업
                                        int chsu = 0;
                                        int ggsu = 0;
                                        int ghsu = 0;
                                        int misu = 0;
                                        // Orders 1 to 16 are read. An order counts as held when
                                        // sugang_order_k is present and not 0 or empty; its kind
                                        // then adds to chsu (2, 12, 22, 92), ggsu (3, 13, 23, 4,
                                        // 14, 24), ghsu (0, 1, 11, 21) or misu (NONE).
                                        for (int k = 1; k <= 16; k++) {

                                            long mNow = System.currentTimeMillis();
                                            Date mReDate = new Date(mNow);
                                            SimpleDateFormat todayFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                                            studentdate3 = todayFormat.format(mReDate);

                                            String str = Integer.toString(k);
                                            String str2 = Integer.toString(k);
                                            String str3 = "";
                                            if (k < 10) {
                                                str3 = Integer.toString(k);
                                            }

                                            String kind = "";

                                            if (rollbookobj.getJSONObject(i).has("sugang_order_" + Integer.toString(k) + "_kind")) {
                                                kind = rollbookobj.getJSONObject(i).getString("sugang_order_" + Integer.toString(k) + "_kind");
                                            }
                                            String stdate = "";

                                            if (rollbookobj.getJSONObject(i).has("sugang_order_" + Integer.toString(k))) {
                                                stdate = rollbookobj.getJSONObject(i).getString("sugang_order_" + Integer.toString(k));
                                            }

                                            if (stdate != null && !stdate.equals("0") && !stdate.equals("")) {

                                                totsu++; //총수업
                                                if (kind.equals("2") || kind.equals("12") || kind.equals("22") || kind.equals("92")) {
                                                    chsu++;
                                                }
                                                if (kind.equals("3") || kind.equals("13") || kind.equals("23") || kind.equals("4") || kind.equals("14") || kind.equals("24")) {
                                                    ggsu++;
                                                }
                                                if (kind.equals("0") || kind.equals("1") || kind.equals("11") || kind.equals("21")) {
                                                    ghsu++;
                                                }


                                                if (kind.equals("NONE")) {
                                                    misu++;
                                                }


                                            }

                                        }


                                        Cursor result3;
                                        result3 = db.rawQuery("select totsu,chsu,ggsu,ghsu,misu from jido_student where  sugang_dcode=?", new String[]{totalinscode});
                                        result3.moveToFirst();


                                        // A course already in jido_student adds this section's
                                        // counts to the stored ones before grading.
                                        if (result3.getCount() > 0) {

                                            int nSumTotsu = result3.getInt(0) + totsu;
                                            int nSumGhsu = result3.getInt(3) + ghsu;
                                            int nGubun = 0;

                                            // The level is graded only when the total is a
                                            // multiple of 15 up to 150; any other total gives 0.
                                            // For a total of 30, ghsu 2 to 3 gives 1, 4 to 5 gives
                                            // 2, 6 to 7 gives 3, and 8 or more gives 4.
                                            if (nSumTotsu == 15) {
                                                //1차경고, 2차경고, 3차경고, 유급
                                                if (nSumGhsu == 1) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu == 2) nGubun = 2;
                                                if (nSumGhsu == 3) nGubun = 3;
                                                if (nSumGhsu >= 4) nGubun = 4;
                                            } else if (nSumTotsu == 30) {
                                                if (nSumGhsu >= 2 && nSumGhsu < 4) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 4 && nSumGhsu < 6) nGubun = 2;
                                                if (nSumGhsu >= 6 && nSumGhsu < 8) nGubun = 3;
                                                if (nSumGhsu >= 8) nGubun = 4;
                                            } else if (nSumTotsu == 45) {
                                                if (nSumGhsu >= 3 && nSumGhsu < 6) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 6 && nSumGhsu < 9) nGubun = 2;
                                                if (nSumGhsu >= 9 && nSumGhsu < 12) nGubun = 3;
                                                if (nSumGhsu >= 12) nGubun = 4;
                                            } else if (nSumTotsu == 60) {
                                                if (nSumGhsu >= 4 && nSumGhsu < 8) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 8 && nSumGhsu < 12) nGubun = 2;
                                                if (nSumGhsu >= 12 && nSumGhsu < 15) nGubun = 3;
                                                if (nSumGhsu >= 15) nGubun = 4;
                                            } else if (nSumTotsu == 75) {
                                                if (nSumGhsu >= 5 && nSumGhsu < 10) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 10 && nSumGhsu < 15) nGubun = 2;
                                                if (nSumGhsu >= 15 && nSumGhsu < 19) nGubun = 3;
                                                if (nSumGhsu >= 19) nGubun = 4;
                                            } else if (nSumTotsu == 90) {
                                                if (nSumGhsu >= 6 && nSumGhsu < 12) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 12 && nSumGhsu < 18) nGubun = 2;
                                                if (nSumGhsu >= 18 && nSumGhsu < 23) nGubun = 3;
                                                if (nSumGhsu >= 23) nGubun = 4;
                                            } else if (nSumTotsu == 105) {
                                                if (nSumGhsu >= 7 && nSumGhsu < 14) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 14 && nSumGhsu < 21) nGubun = 2;
                                                if (nSumGhsu >= 21 && nSumGhsu < 27) nGubun = 3;
                                                if (nSumGhsu >= 27) nGubun = 4;
                                            } else if (nSumTotsu == 120) {
                                                if (nSumGhsu >= 8 && nSumGhsu < 16) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 16 && nSumGhsu < 24) nGubun = 2;
                                                if (nSumGhsu >= 24 && nSumGhsu < 30) nGubun = 3;
                                                if (nSumGhsu >= 30) nGubun = 4;
                                            } else if (nSumTotsu == 135) {
                                                if (nSumGhsu >= 9 && nSumGhsu < 18) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 18 && nSumGhsu < 27) nGubun = 2;
                                                if (nSumGhsu >= 27 && nSumGhsu < 34) nGubun = 3;
                                                if (nSumGhsu >= 34) nGubun = 4;
                                            } else if (nSumTotsu == 150) {
                                                if (nSumGhsu >= 10 && nSumGhsu < 20) nGubun = 1;
                                                else nGubun = 0;
                                                if (nSumGhsu >= 20 && nSumGhsu < 30) nGubun = 2;
                                                if (nSumGhsu >= 30 && nSumGhsu < 38) nGubun = 3;
                                                if (nSumGhsu >= 38) nGubun = 4;
                                            } else nGubun = 0;

                                            // Counts courses at level 2 or higher; any such course
                                            // opens Absence_Status at the end.
                                            if (nGubun >= 2) jidocnt++;

                                            String sql = "update jido_student set totsu=?,chsu=?,ggsu=?,ghsu=?,misu=?,gubun=? where sugang_dcode=?";
                                            db.execSQL(sql, new Object[]{Integer.toString(result3.getInt(0) + totsu), Integer.toString(result3.getInt(1) + chsu), Integer.toString(result3.getInt(2) + ggsu), Integer.toString(result3.getInt(3) + ghsu), Integer.toString(result3.getInt(4) + misu), Integer.toString(nGubun), totalinscode});
                                        } else {
                                            // The first section of a course is graded on its own
                                            // counts, with the same table.
                                            int nGubun = 0;

                                            if (totsu == 15) {
                                                if (ghsu == 1) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu == 2) nGubun = 2;
                                                if (ghsu == 3) nGubun = 3;
                                                if (ghsu >= 4) nGubun = 4;
                                            } else if (totsu == 30) {
                                                if (ghsu >= 2 && ghsu < 4) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 4 && ghsu < 6) nGubun = 2;
                                                if (ghsu >= 6 && ghsu < 8) nGubun = 3;
                                                if (ghsu >= 8) nGubun = 4;
                                            } else if (totsu == 45) {
                                                if (ghsu >= 3 && ghsu < 6) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 6 && ghsu < 9) nGubun = 2;
                                                if (ghsu >= 9 && ghsu < 12) nGubun = 3;
                                                if (ghsu >= 12) nGubun = 4;
                                            } else if (totsu == 60) {
                                                if (ghsu >= 4 && ghsu < 8) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 8 && ghsu < 12) nGubun = 2;
                                                if (ghsu >= 12 && ghsu < 15) nGubun = 3;
                                                if (ghsu >= 15) nGubun = 4;
                                            } else if (totsu == 75) {
                                                if (ghsu >= 5 && ghsu < 10) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 10 && ghsu < 15) nGubun = 2;
                                                if (ghsu >= 15 && ghsu < 19) nGubun = 3;
                                                if (ghsu >= 19) nGubun = 4;
                                            } else if (totsu == 90) {
                                                if (ghsu >= 6 && ghsu < 12) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 12 && ghsu < 18) nGubun = 2;
                                                if (ghsu >= 18 && ghsu < 23) nGubun = 3;
                                                if (ghsu >= 23) nGubun = 4;
                                            } else if (totsu == 105) {
                                                if (ghsu >= 7 && ghsu < 14) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 14 && ghsu < 21) nGubun = 2;
                                                if (ghsu >= 21 && ghsu < 27) nGubun = 3;
                                                if (ghsu >= 27) nGubun = 4;
                                            } else if (totsu == 120) {
                                                if (ghsu >= 8 && ghsu < 16) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 16 && ghsu < 24) nGubun = 2;
                                                if (ghsu >= 24 && ghsu < 30) nGubun = 3;
                                                if (ghsu >= 30) nGubun = 4;
                                            } else if (totsu == 135) {
                                                if (ghsu >= 9 && ghsu < 18) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 18 && ghsu < 27) nGubun = 2;
                                                if (ghsu >= 27 && ghsu < 34) nGubun = 3;
                                                if (ghsu >= 34) nGubun = 4;
                                            } else if (totsu == 150) {
                                                if (ghsu >= 10 && ghsu < 20) nGubun = 1;
                                                else nGubun = 0;
                                                if (ghsu >= 20 && ghsu < 30) nGubun = 2;
                                                if (ghsu >= 30 && ghsu < 38) nGubun = 3;
                                                if (ghsu >= 38) nGubun = 4;
                                            } else nGubun = 0;


                                            if (nGubun >= 2) jidocnt++;

                                            String sql = "insert into jido_student(sugang_dcode,sugang_code,sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun) values(?,?,?,?,?,?,?,?,?,?);";
                                            db.execSQL(sql, new Object[]{totalinscode, strscode, String.valueOf(subject_name), String.valueOf(professor_name), Integer.toString(totsu), Integer.toString(chsu), Integer.toString(ggsu), Integer.toString(ghsu), Integer.toString(misu), Integer.toString(nGubun)});
                                        }

                                        result3.close();

                                    }

                                    // Commits all course rows at once.
                                    db.setTransactionSuccessful();
                                    db.endTransaction();

                                } catch (Exception e2) {
                                    // Any failure, including a parse or index error, rolls back
                                    // every row written in this pass; Absence_Status still opens
                                    // if jidocnt was raised before the failure.
                                    db.endTransaction();
                                }

                                db.close();

                                // Absence_Status opens once when at least one course is at level 2
                                // or higher.
                                if (jidocnt > 0) {
                                    Intent intent2 = new Intent(getApplicationContext(), Absence_Status.class);
                                    startActivity(intent2);
                                }

                            }
                        } catch (JSONException e1) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Downloads the weekly schedule for every subject in roll_book_subject, fills m_time, rewrites
     * classtime2 and classtime3, updates moption4 and chktime, and schedules reminders before
     * classes end. It sends nothing while logged out, when psokchk is "1", or when m_time already
     * has entries.
     */
    public void getclasstime2() {// 시간표 가져오는 프로그램

        String data = "";
        if (xidid.equals("") || myCookieStoremain == null) {
        } else if (psokchk.equals("1")) {
        } else if (m_time != null && m_time.size() != 0) {
        } else {

            String url = MainURL(getApplicationContext(), "") + "classtime2";

            final RequestParams params = new RequestParams();

            JSONObject json = new JSONObject();

            try {
                // All subject codes are sent as one comma-separated dclass value: codes X and Y
                // give X,Y, and no subjects give an empty value.
                SQLiteDatabase jsonxidmenu = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                Cursor cur_scode = jsonxidmenu.rawQuery("select scode from roll_book_subject", null);
                cur_scode.moveToFirst();

                String xidjsonsub = "";

                if (cur_scode.getCount() > 0) {
                    xidjsonsub = cur_scode.getString(0);
                    for (int i = 0; i < cur_scode.getCount(); i++) {
                        if (i == 0) {
                            xidjsonsub = cur_scode.getString(0);
                        } else {
                            xidjsonsub += ("," + cur_scode.getString(0));
                        }
                        cur_scode.moveToNext();
                    }
                }

                cur_scode.close();
                jsonxidmenu.close();
                json.put("dclass", xidjsonsub);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                data = shinc.sencrypt(json.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            params.put("key", data);

            AsyncHttpClient client = new AsyncHttpClient();

            client.setCookieStore(myCookieStoremain);
            client.setTimeout(25 * 1000);
            // The spinner from onCreateDialog(1) shows until either callback dismisses it.
            showDialog(1);
            client.setUserAgent(useragentstr);

            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (dlgProgress != null && dlgProgress.isShowing()) {
                        dlgProgress.dismiss();
                        removeDialog(1);
                    }
                    toastshow("2 - " + getText(R.string.all_message1).toString());

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    if (dlgProgress != null && dlgProgress.isShowing()) {
                        dlgProgress.dismiss();
                        removeDialog(1);
                    }

                    String myresult = "";

                    if (responseBody != null) {
                        try {
                            myresult = shinc.sdecrypt((new String(responseBody)));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (myresult.equals("")) {
                        toastshow("3 - "+ getText(R.string.all_message1).toString());
                    }
                    Log.e("classtime2", myresult);

                    JSONObject json = null;
                    try {
                        json = new JSONObject(myresult);
                        JSONObject json_obj = json.getJSONObject("xidedu");
                        String ss = json_obj.getString("xmsg");
                        if (ss.toString().equals("NoLogin")) {
                            if (System.currentTimeMillis() - logouttime > 10000) {
                                logouttime = System.currentTimeMillis();
                                Intent inte = new Intent(
                                        getApplicationContext(),
                                        loginActivity.class);
                                inte.putExtra("mode", "prelogin");
                                startActivity(inte);
                            }
                        }
                        // Any reply other than Ok stops here, leaving m_time and every table
                        // unchanged.
                        if (!ss.toString().equals("Ok"))
                            return;

                        // m_time is replaced only after an Ok reply, and entries are added as
                        // weeks are stored.
                        m_time = new ArrayList<EditTimeClass>(1);

                        JSONObject json_data = json
                                .getJSONObject("rollbooksang");
                        SQLiteDatabase jbcSQL = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                        // moption4 and chktime keep their rows across runs; classtime2 and
                        // classtime3 are dropped and rebuilt.
                        jbcSQL.execSQL("CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");
                        jbcSQL.execSQL("create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);");
                        jbcSQL.execSQL("drop table if exists classtime2");
                        jbcSQL.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                        jbcSQL.execSQL("drop table if exists classtime3");
                        jbcSQL.execSQL("create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,is_interlock TEXT,sugang_dcode TEXT);");

                        Cursor cur_data = null;
                        JSONArray new_object = null;
                        int savealetr = 0;
                        int leadminutes = 0;

                                try {

                                    // Every insert and update below commits together. Any
                                    // exception, such as a subject code missing from rollbooksang,
                                    // is logged by the catch, and none of the rows are
                                    // kept. Alarms already handed to AlarmManager are not undone
                                    // by the rollback.
                                    jbcSQL.beginTransaction();

                                    cur_data = jbcSQL
                                            .rawQuery(
                                                    "select scode,sdcode,sname from roll_book_subject",
                                                    null);
                                    cur_data.moveToFirst();

                                    // The lead time is read from the stored autotime row: "1"
                                    // gives 5 minutes, "2" 10, "3" 20, anything else 0, which sets
                                    // no alarms.
                                    Cursor cur_time = jbcSQL
                                            .rawQuery(
                                                    "select ovalue from moptions where okey='autotime'",
                                                    null);
                                    cur_time.moveToFirst();
                                    if (cur_time.getCount() != 0) {
                                        if (cur_time.getString(0).equals("0")) {
                                        } else if (cur_time.getString(0)
                                                .equals("1")) {
                                            leadminutes = 5;
                                        } else if (cur_time.getString(0)
                                                .equals("2")) {
                                            leadminutes = 10;
                                        } else if (cur_time.getString(0)
                                                .equals("3")) {
                                            leadminutes = 20;
                                        }
                                    }

                                    cur_time.close();

                                    // Alarms use request codes from 230001 upward. Cancelling
                                    // needs a PendingIntent with the same receiver and code, and
                                    // the loop covers twice as many codes as there are subjects,
                                    // matching the at most two alarms per subject set below.
                                    int ichi = 230000;

                                    // cancel the alarms set on the previous run
                                    for (int i = 0; i < cur_data.getCount() * 2; i++) {
                                        ichi += 1;

                                        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(
                                                Context.ALARM_SERVICE);
                                        Intent intent = new Intent(
                                                getApplicationContext(),
                                                PushAlarmReceiver.class);
                                        PendingIntent sender = PendingIntent
                                                .getBroadcast(
                                                        getApplicationContext(),
                                                        ichi, intent, PendingIntent.FLAG_MUTABLE
                                                                | PendingIntent.FLAG_UPDATE_CURRENT);
                                        if (sender != null) {
                                            am.cancel(sender);
                                            sender.cancel();
                                        }
                                    }

                                    ichi = 230000;

                                    for (int i = 0; i < cur_data.getCount(); i++) {

                                        new_object = json_data.getJSONArray(cur_data
                                                .getString(0));//배열풀기
                                        // Counts the alarms set for the current subject; at most
                                        // two are set per subject.
                                        savealetr = 0;

                                        for (int k = 0; k < new_object.length(); k++) {

                                            String data_a = new_object
                                                    .getJSONObject(k).getString(
                                                            "sugang_week_info_num");
                                            // rdate goes through maindatechk, so term dates in
                                            // January or early February move into the next
                                            // calendar year.
                                            String data_b = maindatechk(new_object
                                                    .getJSONObject(k).getString(
                                                            "rdate"));
                                            String data_rstime = new_object
                                                    .getJSONObject(k).getString(
                                                            "rstime");
                                            String data_c = new_object
                                                    .getJSONObject(k).getString(
                                                            "retime");
                                            String data_d = new_object
                                                    .getJSONObject(k).getString(
                                                            "sugang_order");
                                            String data_e = new_object
                                                    .getJSONObject(k).getString(
                                                            "week_attend_policy");
                                            String data_f = new_object
                                                    .getJSONObject(k).getString(
                                                            "week_attend_detail");
                                            String data_interlock = new_object
                                                    .getJSONObject(k).getString(
                                                            "is_interlock");

                                            // Weeks with is_interlock 0 or 1 go into classtime3;
                                            // only 1 also feeds m_time, classtime2, moption4,
                                            // chktime and the alarms. Other values are ignored.
                                            if (data_interlock.equals("0") || data_interlock.equals("1")) {
                                                if (data_f == null)
                                                    data_f = "0,0,0,0,0,0,0,0,0,0,0,0";
                                                if (data_f != null) {
                                                    String[] detdata = data_f
                                                            .split(",");
                                                    if (detdata.length < 12)
                                                        data_f = "0,0,0,0,0,0,0,0,0,0,0,0";
                                                }
                                                jbcSQL
                                                        .execSQL("insert into classtime3(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,is_interlock,sugang_dcode) values(?,?,?,?,?,?,?,?,?,?);",
                                                                new Object[]{
                                                                        cur_data.getString(0),
                                                                        data_a,
                                                                        data_b,
                                                                        data_rstime,
                                                                        data_c,
                                                                        data_d,
                                                                        data_e,
                                                                        data_f,
                                                                        data_interlock,
                                                                        cur_data.getString(1)});
                                            }
                                            if (data_interlock.equals("1")) {

                                                if (data_f == null)
                                                    data_f = "0,0,0,0,0,0,0,0,0,0,0,0";
                                                if (data_f != null) {
                                                    String[] detdata = data_f
                                                            .split(",");
                                                    if (detdata.length < 12)
                                                        data_f = "0,0,0,0,0,0,0,0,0,0,0,0";
                                                }

                                                // classtimedata
                                                m_time.add(new EditTimeClass(
                                                        data_a, data_b,
                                                        data_rstime, data_c));

                                                Cursor cur_istearch = jbcSQL
                                                        .rawQuery(
                                                                "select * from classtime2 where sugang_week_info_num=?",
                                                                new String[]{data_a});
                                                cur_istearch.moveToFirst();

                                                // classtime2 keeps one row per week number: a new
                                                // week is inserted, and a known one gets its date,
                                                // times, policy and detail updated.
                                                if (cur_istearch.getCount() == 0) {
                                                    jbcSQL
                                                            .execSQL("insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);",
                                                                    new Object[]{
                                                                            cur_data.getString(0),
                                                                            data_a,
                                                                            data_b,
                                                                            data_rstime,
                                                                            data_c,
                                                                            data_d,
                                                                            data_e,
                                                                            data_f});
                                                } else {
                                                    jbcSQL
                                                            .execSQL("update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?",
                                                                    new Object[]{
                                                                            data_b,
                                                                            data_rstime,
                                                                            data_c,
                                                                            data_e,
                                                                            data_f,
                                                                            data_a});
                                                }

                                                cur_istearch.close();

                                                String[] detdata = data_f
                                                        .split(",");
                                                // The twelve fields of the week detail become
                                                // ovalue1 to ovalue12 of the subject's moption4 row.
                                                String cla1 = detdata[0], cla2 = detdata[1], cla3 = detdata[2], cla4 = detdata[3], cla5 = detdata[4], cla6 = detdata[5], cla7 = detdata[6], cla8 = detdata[7], cla9 = detdata[8], cla10 = detdata[9], cla11 = detdata[10], cla12 = detdata[11];

                                                Cursor cur_star = jbcSQL
                                                        .rawQuery(
                                                                "select * from moption4 where okey=?",
                                                                new String[]{cur_data.getString(0)});
                                                cur_star.moveToFirst();
                                                if (cur_star.getCount() == 0) {
                                                    jbcSQL
                                                            .execSQL("insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12) values(?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                                                    new Object[]{
                                                                            cur_data.getString(0),
                                                                            cla1, cla2, cla3, cla4,
                                                                            cla5, cla6, cla7, cla8,
                                                                            cla9, cla10, cla11, cla12});
                                                } else {
                                                    jbcSQL
                                                            .execSQL("update  moption4 set "
                                                                    + "ovalue1=?,ovalue2=?,ovalue3=?,ovalue4=?,ovalue5=?,ovalue6=?,"
                                                                    + "ovalue7=?,ovalue8=?,ovalue9=?,ovalue10=?,ovalue11=?,ovalue12=?"
                                                                    + " where okey=?;",
                                                                    new Object[]{
                                                                            cla1, cla2, cla3, cla4,
                                                                            cla5, cla6, cla7, cla8,
                                                                            cla9, cla10, cla11, cla12,
                                                                            cur_data.getString(0)});
                                                }
                                                cur_star.close();
                                                // No alarm when the lead time is 0 or when the
                                                // subject already has two in this run.
                                                boolean auchk = true;

                                                if (leadminutes == 0)
                                                    auchk = false;

                                                if (savealetr >= 2)
                                                    auchk = false;

                                                if (auchk) {

                                                    String dother = cur_data
                                                            .getString(0);

                                                    String[] dotherch = dother
                                                            .split("-");

                                                    // drop the last "-" segment of the subject code
                                                    if (dotherch.length > 0) {
                                                        dother = dotherch[0];

                                                        for (int x = 1; x < dotherch.length - 1; x++) {
                                                            dother = dother
                                                                    + "-"
                                                                    + dotherch[x];
                                                        }

                                                    }

                                                    // chktime is keyed by week number. An insert sets
                                                    // chchk to '0'; an update leaves chchk as it was.
                                                    Cursor cur_istchk = jbcSQL
                                                            .rawQuery(
                                                                    "select * from chktime where sugang_week_info_num=?",
                                                                    new String[]{data_a});
                                                    cur_istchk.moveToFirst();
                                                    if (cur_istchk.getCount() == 0) {
                                                        jbcSQL
                                                                .execSQL("insert into chktime(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,week_attend_detail2,sugang_dcode,chchk,sugang_name) values(?,?,?,?,?,?,?,?,?,?,'0',?);",
                                                                        new Object[]{
                                                                                cur_data.getString(0),
                                                                                data_a,
                                                                                data_b,
                                                                                data_rstime,
                                                                                data_c,
                                                                                data_d,
                                                                                data_e,
                                                                                data_f,
                                                                                detdata[11],
                                                                                dother,
                                                                                cur_data.getString(2)});
                                                    } else {
                                                        jbcSQL
                                                                .execSQL("update chktime set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=?,week_attend_detail2=?,sugang_dcode=?,sugang_name=? where sugang_week_info_num=?",
                                                                        new Object[]{
                                                                                data_b,
                                                                                data_rstime,
                                                                                data_c,
                                                                                data_e,
                                                                                data_f,
                                                                                detdata[11],
                                                                                dother,
                                                                                cur_data.getString(2),
                                                                                data_a});
                                                    }

                                                    cur_istchk.close();

                                                    long mNow = System
                                                            .currentTimeMillis();
                                                    Date md = new Date(mNow);
                                                    SimpleDateFormat chksimp = new SimpleDateFormat(
                                                            "yyyyMMddHHmm",
                                                            Locale.KOREA);
                                                    Calendar cl;

                                                    // Now and the class end are compared as yyyyMMddHHmm
                                                    // numbers: a class on day D ending at 1050 gives D
                                                    // followed by 1050. Only classes that have not ended
                                                    // yet get an alarm.
                                                    long chk = Long
                                                            .parseLong(chksimp
                                                                    .format(
                                                                            md).toString());
                                                    long ned = Long
                                                            .parseLong(data_b
                                                                    + data_c);
                                                    if (chk < ned) {
                                                        savealetr += 1;

                                                        cl = Calendar
                                                                .getInstance();

                                                        cl.set(
                                                                Calendar.YEAR,
                                                                Integer.parseInt(
                                                                        data_b.substring(
                                                                                0,
                                                                                4)));
                                                        cl.set(
                                                                Calendar.MONTH,
                                                                Integer.parseInt(
                                                                        data_b.substring(
                                                                                4,
                                                                                6)) - 1);
                                                        cl.set(
                                                                Calendar.DAY_OF_MONTH,
                                                                Integer.parseInt(
                                                                        data_b.substring(
                                                                                6,
                                                                                8)));
                                                        cl.set(
                                                                Calendar.HOUR_OF_DAY,
                                                                Integer.parseInt(
                                                                        data_c.substring(
                                                                                0,
                                                                                2)));
                                                        cl.set(
                                                                Calendar.MINUTE,
                                                                Integer.parseInt(
                                                                        data_c.substring(
                                                                                2,
                                                                                4)));
                                                        cl.set(
                                                                Calendar.SECOND,
                                                                0);

                                                        // The alarm fires leadminutes minutes before retime.
                                                        // Calendar.add carries the change across the hour
                                                        // and the day, so retime 0905 with 10 minutes gives
                                                        // 08:55.
                                                        cl.add(Calendar.MINUTE,
                                                                (leadminutes * -1));

                                                        // ichi continues across subjects, so each alarm in
                                                        // this run takes the next code from 230001.
                                                        ichi += 1;
                                                        {
                                                            AlarmManager am = (AlarmManager) getApplicationContext()
                                                                    .getSystemService(
                                                                            Context.ALARM_SERVICE);
                                                            Intent intent = new Intent(
                                                                    getApplicationContext(),
                                                                    PushAlarmReceiver.class);
                                                            PendingIntent sender = PendingIntent
                                                                    .getBroadcast(
                                                                            getApplicationContext(),
                                                                            ichi,
                                                                            intent,
                                                                            PendingIntent.FLAG_MUTABLE);

                                                            // On API 30 and above no alarm is set. API 21 to 29
                                                            // use setAlarmClock, and older versions setExact or
                                                            // set.
                                                            if (Build.VERSION.SDK_INT >= 30) {

                                                            } else {//setAlarmClock


                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                                                    AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(cl.getTimeInMillis(), sender);
                                                                    am.setAlarmClock(ac, sender);
                                                                } else {

                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                                        am.setExact(
                                                                                AlarmManager.RTC_WAKEUP,
                                                                                cl.getTimeInMillis(),
                                                                                sender);
                                                                    } else {
                                                                        am.set(AlarmManager.RTC_WAKEUP,
                                                                                cl.getTimeInMillis(),
                                                                                sender);

                                                                    }
                                                                }


                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                        cur_data.moveToNext();

                                    }
                                    cur_data.close();

                                    // Reached only when every subject was stored without an
                                    // exception.
                                    jbcSQL.setTransactionSuccessful();

                                } catch (Exception e) {
                                    Log.e("classtime2", "timetable store failed", e);
                                } finally {
                                    jbcSQL.endTransaction();
                                }
                        jbcSQL.close();
                        Log.e("classtime2", "aa");

                    } catch (JSONException e) {
                    }
                }

            });
        }
    }
	
	/**
	 * Only id 1 is handled, the spinner shown by getclasstime2. The managed-dialog API keeps the
	 * built dialog until removeDialog(1).
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case 1:
			dlgProgress = new ProgressDialog(this);

			// 프로그래스바의 메시지 지정

			dlgProgress.setMessage(getText(R.string.all_message3).toString());

			// 프로그래스바의 모양 형태 지정

			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			// BACK 키로 프로그래스바 종료 가능 여부 지정

			dlgProgress.setCancelable(true);
			return dlgProgress;
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * Returns the attendance server base URL, rollserverurl2 or rollserverurl3, for a user id; an
	 * empty id means the current login. equals is case-sensitive, so with sitename CAMPUS the id
	 * campusstud3 gets rollserverurl3 and CAMPUSSTUD3 does not.
	 */
	public static String MainURL(Context mcon,String user_id)
	{
		String str2=mcon.getResources().getString(R.string.rollserverurl2);
		if (user_id.equals(""))
		{
			user_id=xidid;
		}
		// test accounts are routed to the alternate server
		if (user_id.equals(sitename.toLowerCase()+"prof") || user_id.equals(sitename.toLowerCase()+"stud1") || user_id.equals(sitename.toLowerCase()+"stud2")|| user_id.equals(sitename.toLowerCase()+"stud3")|| user_id.equals(sitename.toLowerCase()+"stud4")|| user_id.equals(sitename.toLowerCase()+"stud5")|| user_id.equals(sitename.toLowerCase()+"stud6")|| user_id.equals(sitename.toLowerCase()+"stud7")|| user_id.equals(sitename.toLowerCase()+"stud8")|| user_id.equals(sitename.toLowerCase()+"stud9")|| user_id.equals(sitename.toLowerCase()+"stud10"))
		{
			str2=mcon.getResources().getString(R.string.rollserverurl3);
		}
		return str2;
	}
	
	/**
	 * Downloads the term timetable into newtimetable3, from timetable for students and
	 * timetable_for_professor for role 2, then calls getstudenttime2. Returns early when psokchk
	 * is "1" or when called within five minutes of the last request.
	 */
	void gettimetable()
	{
		if(psokchk.equals("1"))
		{
			return;
		}
		
		// refresh at most once every five minutes
		if (timetabletime!=0 && System.currentTimeMillis()-timetabletime<5*60*1000)
		{
			return;
		}
		
		// Set before the request, so a failed request also blocks retries for five minutes.
		timetabletime=System.currentTimeMillis();
		String uupsarr[]={"timetable","timetable_for_professor"};
		
		String uupsstr=uupsarr[0];
		if (studentgubun==2)
		{
			uupsstr=uupsarr[1];
		}

		    String url=Xidstory_main.MainURL(getApplicationContext(),"")+uupsstr;
		    
		    AsyncHttpClient client = new AsyncHttpClient();
		    client.setCookieStore(myCookieStoremain);
		    client.setTimeout(25000);
			client.setUserAgent(useragentstr);

		    // No body is sent; the session cookies identify the user.
		    client.post(url, null, new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        	
		        	String response="";
		        	
		        		if (responseBody!=null) {
		        			try {
								response = shinc.sdecrypt(new String(responseBody));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

		        		if (response.equals("")) {
		                    toastshow(getText(R.string.all_message1).toString());
						}
		        		
		                Log.e("timetable", response);
		            // called when response HTTP status is "200 OK"
		                JSONObject json1;
						try {
							json1 = new JSONObject(response);
			                String xmsg=json1.getJSONObject("xidedu").getString("xmsg");
			                
			                // NoLogin opens the login screen in prelogin mode, at most once every
			                // 10 seconds.
			                if (xmsg.toString().equals("NoLogin") && (System.currentTimeMillis()-logouttime)>10000) {
			                    logouttime=System.currentTimeMillis();
			                    Intent i = new Intent(getApplicationContext(), loginActivity.class); i.putExtra("mode","prelogin"); startActivity(i);
			                }
		    	
			                if (xmsg.toString().equals("Ok"))
			                {
					   		    JSONArray messagearray = json1.getJSONArray("rollbook");        // json root array

					   		    int xln=messagearray.length();
					   		    
					    		SQLiteDatabase db;
					    		db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
					    		// The table is rebuilt from this reply alone.
					    		db.execSQL("drop table if exists newtimetable3");
					    		db.execSQL("create table if not exists newtimetable3(sun "+ "INTEGER" + " PRIMARY KEY AUTOINCREMENT,sugang_code "+"TEXT"+",sugang_name "+"TEXT"+",professor_id "+"TEXT"+",professor_name "+"TEXT"+",class_room "+"TEXT"+",sugang_week_info_num "+"TEXT"+",sugang_string_time "+"TEXT"+",sugang_starttime "+"TEXT"+",sugang_endtime "+"TEXT"+",sugang_order_date "+"TEXT"+",day TEXT);");

							    db.beginTransaction();
							    
							    for(int l=0;l<xln;l++)
							    {
							    	// Orders 1 to 19 are probed. A course adds one row for each
							    	// order that has a _date key; a missing sub-key for such an
							    	// order throws and ends the parse.
							    	for(int j=1;j<20;j++)
							    	{
							    		if(messagearray.getJSONObject(l).has("sugang_order_"+Integer.toString(j)+"_date")==true)
							    		{
										    String sugang_starttime="";
								   		    String sugang_endtime="";
								   		    String class_room="";
							    			String sugang_order_num="";
							    			String sugang_order_date="";
							    			String modify_date="";
							    			String modify_stime="";
							    			String modify_etime="";
							    			String modify_room="";
							    			
							    			sugang_starttime=messagearray.getJSONObject(l).getString("sugang_starttime");
							    			sugang_endtime=messagearray.getJSONObject(l).getString("sugang_endtime");
							    			class_room=messagearray.getJSONObject(l).getString("class_room");
							    			sugang_order_num=messagearray.getJSONObject(l).getString("sugang_order_"+Integer.toString(j));
							    			sugang_order_date=messagearray.getJSONObject(l).getString("sugang_order_"+Integer.toString(j)+"_date");
							    			modify_date=messagearray.getJSONObject(l).getString("sugang_order_"+Integer.toString(j)+"_modify_date");
							    			modify_stime=messagearray.getJSONObject(l).getString("sugang_order_"+Integer.toString(j)+"_modify_stime");
							    			modify_etime=messagearray.getJSONObject(l).getString("sugang_order_"+Integer.toString(j)+"_modify_etime");
							    			modify_room=messagearray.getJSONObject(l).getString("sugang_order_"+Integer.toString(j)+"_modify_room");
							    			
							    			// unchanged values ("0000..." / "null") fall back to the regular schedule
							    			if (modify_date.equals("00000000"))
							    			{
							    				modify_date=sugang_order_date;
											}
							    			if (modify_stime.equals("0000"))
							    			{
							    				modify_stime=sugang_starttime;
											}
							    			if (modify_etime.equals("0000"))
							    			{
							    				modify_etime=sugang_endtime;
											}
							    			
							    			if (modify_room != null && modify_room.equals("null") == false)
							    			{
							    				class_room=modify_room;
							    			}
							    			
							    			// After the fallbacks, a date of 0000 or the text null
							    			// marks an unscheduled order, and no row is written.
							    			if (!modify_date.equals("0000") && !modify_date.equals("null")) {

								    		String sql1="insert into newtimetable3(sugang_code,sugang_name,professor_id,professor_name,class_room,sugang_week_info_num,sugang_string_time,sugang_starttime,sugang_endtime,sugang_order_date,day" +
								    		" ) values(?,?,?,?,?,?,?,?,?,?,?);";
							    			// sugang_week_info_num stores the order number, and
							    			// day stores the course's index in the reply.
							    			db.execSQL(sql1, new Object[] {
								    		messagearray.getJSONObject(l).getString("sugang_code").toString(),
								    		messagearray.getJSONObject(l).getString("sugang_name").toString(),
								    		messagearray.getJSONObject(l).getString("professor_id").toString(),
								    		messagearray.getJSONObject(l).getString("professor_name").toString(),
								    		class_room,
								    		sugang_order_num,
								    		messagearray.getJSONObject(l).getString("sugang_string_time").toString(),
								    		modify_stime,
								    		modify_etime,
								    		modify_date,
								    		Integer.toString(l)});
							    			
							    			Log.e("sql",sql1);
							    			}
							    		}
							    	}
							    }

							    // Runs only when every course parsed, so getstudenttime2 follows a
							    // complete table.
							    db.setTransactionSuccessful();
							    db.endTransaction();
							    
						    	db.close();  
							    
					                getstudenttime2();
					    	}
						} catch (JSONException e) {
						}
		        }
		            
		        @Override
		        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	        }
		    });
	}
	
	
	/**
	 * Groups today's rows of roll_book_subject_stu by sdcode and detail into STUFeed entries, one
	 * per group. Then getchchk checks attendance for the first group on today's weekday, if there
	 * is one.
	 */
	public void listshow_stu()//학생용
	{
		// A new list each call; earlier entries are dropped.
		stu_orders = new ArrayList<STUFeed>(1);
		stu_orders.clear();
		Log.e("mmm", "1");
		
		// Uses the same numbering getstudenttime stores in sweek: Sunday 0, Monday 1.
		int nowweek=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
		
		db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);


        // c1 lists each sdcode and detail pair once; c2 then reads that group's rows.
        Cursor c1 = db.rawQuery("select sdcode,detail,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode,detail  order by sweek,sstarttime", null);

        c1.moveToFirst();

        Log.e("mmm", "2");
        int tpix=-1;
        String disrtext="";
    for (int i=0; i< c1.getCount(); i++) {
    	
    	String sql="select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,policy,detail from roll_book_subject_stu where sgubun='rollbook' and sdcode=? and detail=? order by sweek,sstarttime";
        Cursor c2 = db.rawQuery(sql, new String[] {c1.getString(0), c1.getString(1)});

        c2.moveToFirst();

    	Log.e("menu",c2.getString(0));
    	
    	ArrayList<String> listsclassstu=new ArrayList<String>();

    	
        // A one-row group becomes an entry with gubun "1", a larger group one with gubun "2".
        if (c2.getCount()==1)
        {
        	String[] sdcodesp=c2.getString(6).split("-");
        	
        	Log.e("sdcode",c2.getString(6));
        	String sweek=c2.getString(2);
            String sstarttime=c2.getString(3).substring(0,2)+":"+c2.getString(3).substring(2,4);
            String sendtime=c2.getString(4).substring(0,2)+":"+c2.getString(4).substring(2,4);
            // tpix keeps the first group whose weekday is today.
            if(Integer.parseInt(sweek)==nowweek && tpix==-1)
        	{
        		tpix=i;
        	}

        	String weekstr="";
        	
        	if (sweek.equals("1")) weekstr=getText(R.string.sub3_string1).toString();
        	if (sweek.equals("2")) weekstr=getText(R.string.sub3_string2).toString();
     	  	if (sweek.equals("3")) weekstr=getText(R.string.sub3_string3).toString();
     	  	if (sweek.equals("4")) weekstr=getText(R.string.sub3_string4).toString();
     	  	if (sweek.equals("5")) weekstr=getText(R.string.sub3_string5).toString();
     	  	if (sweek.equals("6")) weekstr=getText(R.string.sub3_string6).toString();
     	  	if (sweek.equals("7")) weekstr=getText(R.string.sub3_string7).toString();
        	
        	sclasslist =new String[1];
        	String[] sdcodelist=new String[1];
        	String[] detaillist=new String[1];
         	
        	
     	  	listsclassstu.add(c2.getString(7));
     	  	
     	   sclasslist[0]=c2.getString(0)+"-"+c2.getString(7);
     	   sdcodelist[0]=c2.getString(0);
     	  detaillist[0]=sstarttime+" ~ "+sendtime;

     	   if(!disrtext.equals(c2.getString(0)))
     		   disrtext=c2.getString(0);
     	   
           // The time label shows the last sdcode segment followed by 주차 and the range: sdcode
           // A-B-C-3-5 with 0900 to 1050 gives 5주차 (09:00 ~ 10:50).
           STUFeed stufeed=new STUFeed(c2.getString(0)+"-"+c2.getString(7),c2.getString(1),weekstr,sdcodesp[sdcodesp.length-1]+"주차 ("+sstarttime+" ~ "+sendtime+")",c2.getString(5),"1",sclasslist,0,sweek,sdcodelist,detaillist,c2.getString(8),c2.getString(9),c2.getString(3),c2.getString(4),listsclassstu);
           stu_orders.add(stufeed);
     	}
     	else
     	{

            // A group of several rows: the label starts at the first row's start time, and the
            // lists hold one code and one time range per row.
            String dcode=c2.getString(0);
         	
         	String[] sdcodesp=c2.getString(6).split("-");
            String scode=c2.getString(0);
       	   String sname=c2.getString(1);
            String sweek=c2.getString(2);
            String sstarttime=c2.getString(3).substring(0,2)+":"+c2.getString(3).substring(2,4);
            String sendtime=c2.getString(4).substring(0,2)+":"+c2.getString(4).substring(2,4);
       	   String sclass=c2.getString(5);
            if(Integer.parseInt(sweek)==nowweek && tpix==-1)
           	{ tpix=i;
           	}
            
        	String weekstr="";
        	
        	if (sweek.equals("1")) weekstr=getText(R.string.sub3_string1).toString();
        	if (sweek.equals("2")) weekstr=getText(R.string.sub3_string2).toString();
     	  	if (sweek.equals("3")) weekstr=getText(R.string.sub3_string3).toString();
     	  	if (sweek.equals("4")) weekstr=getText(R.string.sub3_string4).toString();
     	  	if (sweek.equals("5")) weekstr=getText(R.string.sub3_string5).toString();
     	  	if (sweek.equals("6")) weekstr=getText(R.string.sub3_string6).toString();
     	  	if (sweek.equals("7")) weekstr=getText(R.string.sub3_string7).toString();
            
        	sclasslist=new String[c2.getCount()];
        	String[] sdcodelist=new String[c2.getCount()];
        	String[] detaillist=new String[c2.getCount()];
         	
        	String sno=c2.getString(7);
        	String policy=c2.getString(8);
        	String detail=c2.getString(9);
        	String mstarttime=c2.getString(3);
        	String mendtime=c2.getString(4);

        	// sendtime and mendtime end up holding the last row's end time
        	for(int k=0;k< c2.getCount();k++)
        	{
        		listsclassstu.add(c2.getString(7));
        		sendtime=c2.getString(4).substring(0,2)+":"+c2.getString(4).substring(2,4);

        		String detailstartt=c2.getString(3).substring(0,2)+":"+c2.getString(3).substring(2,4);
        		String detailendt=c2.getString(4).substring(0,2)+":"+c2.getString(4).substring(2,4);
        		
          	   sclasslist[k]=c2.getString(0)+"-"+c2.getString(7);
          	   sdcodelist[k]=c2.getString(0);
          	   detaillist[k]=detailstartt+" ~ "+detailendt;
               
          	 mendtime=c2.getString(4);
        		c2.moveToNext();
        		}
        	
        	if(!disrtext.equals(dcode))
        		disrtext=dcode;
        	
            STUFeed stufeed=new STUFeed(scode+"-"+sno,sname,weekstr,sdcodesp[sdcodesp.length-1]+"주차 ("+sstarttime+" ~ "+sendtime+")",sclass,"2",sclasslist,0,sweek,sdcodelist,detaillist,sno,policy,mstarttime,mendtime,listsclassstu);
            stu_orders.add(stufeed);

     	}
        
        c2.close();
        c1.moveToNext();
         }

    	c1.close();
    db.close(); 
    // A one-row group passes its policy to getchchk and a larger group its detail; in both cases
    // the first class number in the group is checked.
    if (tpix != -1) getchchk(stu_orders.get(tpix).getrnolist().get(0), stu_orders.get(tpix).getgubun().equals("1") ? stu_orders.get(tpix).getpolicy() : stu_orders.get(tpix).getdetail());
    }   
    

	/**
	 * Asks absentstudentcheck for the student's attendance kind in one class, then sets the status
	 * image on sub2btn, whether sub1btn can be used, and a status-time note on subtext5.
	 */
	public void getchchk(String sno,final String policy)
	{
		
		if(psokchk.equals("1"))
		{
			return;
		}
		
		String url=Xidstory_main.MainURL(getApplicationContext(),"")+"nos/absentstudentcheck";

		
	    // The body carries the login id and the class number from listshow_stu.
	    JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("duser_id", xidid);
            jsonObj.put("drno", sno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        
        String enc="";
		try {
			enc = shinc.sencrypt(jsonObj.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

        RequestParams params = new RequestParams();
        params.put("key", enc);
        Log.e("보낸값",jsonObj.toString());
         
	    
	    AsyncHttpClient client = new AsyncHttpClient();
	    
	    
	    client.setCookieStore(myCookieStoremain);
	    client.setTimeout(25000);
	    client.setUserAgent(useragentstr);

	    client.post(url, params, new AsyncHttpResponseHandler() {

	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request shows the error toast and finishes this activity.
				toastshow(getText(R.string.all_message1).toString());
				finish();
	        }
	        
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	        	
	        	String response="";
	        	
	        		if (responseBody!=null) {
	        			try {
							response = shinc.sdecrypt(new String(responseBody));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
	        		
	        		if (response.equals("")) {
	        			toastshow(getText(R.string.all_message1).toString());
					}
	        		
                    Log.e("받은값",response);
	        		
	            // called when response HTTP status is "200 OK"
	                JSONObject json1;
					
					try {
						json1 = new JSONObject(response);
		                String xmsg=json1.getJSONObject("xidedu").getString("xmsg");
		                
		                if (xmsg.toString().equals("NoLogin") && (System.currentTimeMillis()-logouttime)>10000)//중복로그아웃방지..
		                {
		                    logouttime=System.currentTimeMillis();
		                    Intent i = new Intent(getApplicationContext(), loginActivity.class); i.putExtra("mode","prelogin"); startActivity(i);
		                }
		                
		                if (xmsg.toString().equals("Ok")) {
		                	String kk=json1.getJSONObject("rollbooksang").getString("sugang_attend_kind");

                            Log.e("조회",kk);

		                	long currentTimestamp = System.currentTimeMillis();
		                	Date currentDate = new Date(currentTimestamp);

		                	SimpleDateFormat sdf = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
		                	String formattedTimestamp = sdf.format(currentDate);

		                	// The note shows the local time of the reply as hours and minutes.
		                	subtext5.setText("출석현황은 "+formattedTimestamp+" 기준입니다.");
		                	
		                	// the attendance kind picks the status button image and whether sub1btn is usable
		    				if(kk.equals("NONE"))
		    				{
		    					// NONE shows mainmibtn and enables sub1btn, which is hidden only
		    					// for policy 1 or 11. Kinds outside every branch here leave both
		    					// buttons as they were.
		    					sub2btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainmibtn));
		    					sub1btn.setEnabled(true);
		    					if(policy.equals("1") || policy.equals("11"))
		    					{
		    						sub1btn.setVisibility(View.GONE);
		    					}
		    					else
		    					{
		    						sub1btn.setVisibility(View.VISIBLE);
		    					}
		    				}
		    				
		    				else if(kk.equals("2") || kk.equals("12") || kk.equals("22") )
		    				{
		    					// Kinds 2/12/22, 3/13/23 and 4/14/24 each show their own image and
		    					// disable and hide sub1btn.
		    					sub2btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.maincsbtn));
		    					sub1btn.setEnabled(false);
		    					sub1btn.setVisibility(View.GONE);
		    				}
		    				
		    				else if(kk.equals("3") || kk.equals("13") || kk.equals("23") )
		    				{
		    					sub2btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainggbtn));
		    					sub1btn.setEnabled(false);
		    					sub1btn.setVisibility(View.GONE);
		    				}
		    				
		    				else if(kk.equals("4") || kk.equals("14") || kk.equals("24") )
		    				{
		    					sub2btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainjtbtn));
		    					sub1btn.setEnabled(false);
		    					sub1btn.setVisibility(View.GONE);
		    				}
		    				
		    				else if(kk.equals("0")|| kk.equals("1")|| kk.equals("11")|| kk.equals("21") )
		    				{
		    					// Kinds 0, 1, 11 and 21 show maingsbtn and make sub1btn visible
		    					// and usable.
		    					sub2btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.maingsbtn));
		    					sub1btn.setEnabled(true);
		    					sub1btn.setVisibility(View.VISIBLE);
		    				}
						}
						
					} catch (JSONException e) {
						Log.e("shin", e.getMessage());				}
	        }
	    });
	  }	
	/**
	 * Picks what the health-check button opens. With no covidpri row, it first writes one from the
	 * login data, or opens CovidPri when name or department is missing. Then today's covid row
	 * decides: none opens CovidView, any answer "1" shows the entry-denied dialog, otherwise
	 * CovidScaner opens.
	 */
	public void covidon()
	{
		SQLiteDatabase db1c = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db1c.execSQL("CREATE TABLE if not exists privacycovid(privacy TEXT,gita TEXT)");
		
		db1c.execSQL("create table if not exists covidpri(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,department_name TEXT,tel_no TEXT,memo TEXT);");
		
		Cursor c451=null;
		c451 = db1c.rawQuery("select * from covidpri", null);
    	// tmpkk is 1 when no covidpri row exists yet.
    	int tmpkk=1;
        if (c451.getCount()==0)
        	tmpkk=1;
        else
        	tmpkk=0;
        

    	c451.close();
		  
		 c451 = db1c.rawQuery("select * from privacycovid", null);
    	c451.getCount();
      
      c451.close();
    	db1c.close();
    	if(tmpkk==1)
    	{
    		if(!xidname.equals("") && !xiddeptnm.equals(""))
    		{
    		
	    		  // The phone number is stored as a single space.
	    		  String tmrpsql="insert into covidpri(sugang_student_id,sugang_student_name,department_name,tel_no) values(?,?,?,' ')";
	    		  SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
	  			  db.execSQL("create table if not exists covidpri(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,department_name TEXT,tel_no TEXT,memo TEXT);");
	  			  db.execSQL(tmrpsql, new Object[]{xidid, xidname, xiddeptnm});
	  			  db.close();
    		}
    		else
    		{
    	    	Intent multIntent = new Intent(getApplicationContext(), CovidPri.class);
    	        startActivity(multIntent);
    	        return;
    		}
    	}
        long now = System.currentTimeMillis();
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
       int gbn1=1,gbn2=0;
       String finalcdate="";
       int tmpint=0;
       SimpleDateFormat sdfNowht = new SimpleDateFormat("HH", Locale.KOREA);
       Date date=new Date(now);
        
        finalcdate=sdfNow.format(date);
        tmpint=Integer.parseInt(sdfNowht.format(date));
    	SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
  	    db.execSQL("create table if not exists covid(sun INTEGER PRIMARY KEY AUTOINCREMENT,cdate TEXT,ctime TEXT,ex_num1 TEXT,ex_num2 TEXT,ex_num3 TEXT,ex_num4 TEXT,ex_num5 TEXT,ex_num6 TEXT,ex_num7 TEXT,ex_num8 TEXT,ex_num9 TEXT,ex_num10 TEXT,temp_01 TEXT,temp_02 TEXT);");
  	  
  	  
  	    // Today's yyyyMMdd selects the row, and only the first row for the day is checked.
  	    Cursor c45=db.rawQuery("select * from covid where cdate='"+finalcdate+"'",null);
    	c45.moveToFirst();
    	int tmpss=c45.getCount();
    	if(tmpss>0)
    	{
    		// any answer "1" in today's questionnaire blocks entry
    		if (c45.getString(3).equals("1") || c45.getString(4).equals("1") || c45.getString(5).equals("1")
    				|| c45.getString(6).equals("1") || c45.getString(7).equals("1") || c45.getString(8).equals("1")
    				|| c45.getString(9).equals("1") || c45.getString(10).equals("1") || c45.getString(11).equals("1")
    				|| c45.getString(12).equals("1")) 
    		{
				// Columns 3 to 12 are ex_num1 to ex_num10; any "1" among them sets gbn2.
				gbn2=1;
				Log.e("GGG","GGGGG");	
    		}
    	}
    	else
    	{
    		gbn1=2;
    	}
    	c45.close();
		db.close();
		
		// No row for today opens the questionnaire; gbn1 takes priority over gbn2.
		if(gbn1==2)
		{
			Intent intent = new Intent(getApplicationContext(), CovidView.class);
      		startActivity(intent);
		}
		else if(gbn2==1)
		{
			new AlertDialog.Builder(this).setTitle("안 내")
			.setMessage("문진표 결과 상 이상 소견이 발견되었습니다."
					+ "\n" + "해당 건물에 출입 할 수 없습니다."
					+ "\n" + "문진표를 실수로 잘못 작성 하였다면 문진표 재작성을" + "\n" + "눌러 새로운 문진표를 작성하세요")
			.setIcon(R.drawable.icon)
			.setPositiveButton("확 인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
										
				}
			})
			.setNegativeButton("문진표 재작성", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getApplicationContext(), CovidView.class);
		      		startActivity(intent);
				}
			})
			.show();
		}
		else
		{
			Intent intent = new Intent(getApplicationContext(), CovidScaner.class);
      		startActivity(intent);
		}
	}
	/**
	 * Builds the role's grid of square BadgeButtons inside parentView, col per row. The work is
	 * posted to parentView so it runs after layout, when the width is known. Each button's id is
	 * its drawable resource id, which onClick switches on and which getbojik and getjido use to
	 * find buttons.
	 */
	public void dynamicnewline(final String str, final Context cont, final ViewGroup parentView, final View.OnClickListener go,
			final int col) //col=3 3열, col=4 4열 이런식
	{
		 
		 
		 Log.e("jj","create textview");
	   parentView.post(new Runnable(){  
	    @Override
	    public void run() {
	     int width = parentView.getWidth();
	     int margin = 10;
	     // square button side so that col buttons and their margins fill the width
	     int _width= (width - (margin * (col-1))) / col;
	     LinearLayout linear;
	     ArrayList<Integer> bunho=new ArrayList<Integer>();
	     // Each role has its own button list; any other role gets an empty grid.
	     if(studentgubun==0)
	     {
	    	 bunho.add(R.drawable.rn_btn_20_btn);
	    	 bunho.add(R.drawable.rn_btn_8_btn);
	    	 bunho.add(R.drawable.rn_btn_7_btn);
	    	 bunho.add(R.drawable.rn_btn_6_btn);
	    	 bunho.add(R.drawable.rn_btn_15_btn);
	    	 bunho.add(R.drawable.rn_btn_19_btn); 
	     }
	     else if(studentgubun==1)
	     {
	    	 bunho.add(R.drawable.rn_btn_20_btn); 
	    	 bunho.add(R.drawable.rn_btn_12_btn); 
	    	 bunho.add(R.drawable.rn_btn_14_btn); 
	    	
	    	 bunho.add(R.drawable.rn_btn_23_btn);
	    	 bunho.add(R.drawable.rn_btn_10_btn);
	    	 bunho.add(R.drawable.rn_btn_8_btn); 
	    	
	    	 bunho.add(R.drawable.rn_btn_hn_1_btn);
	    	 bunho.add(R.drawable.rn_btn_7_btn);
	    	 bunho.add(R.drawable.rn_btn_6_btn);
	    	 bunho.add(R.drawable.rn_btn_15_btn);
	    	 bunho.add(R.drawable.rn_btn_19_btn);
	    	
	    	 bunho.add(R.drawable.rn_btn_9_btn);
	     }
	     else if(studentgubun==2)
	     {
	    	 bunho.add(R.drawable.rn_btn_1_btn); 
	    	 bunho.add(R.drawable.rn_btn_2_btn); 
	    	 bunho.add(R.drawable.rn_btn_3_btn); 
	    	 bunho.add(R.drawable.rn_btn_4_btn);
	    	 bunho.add(R.drawable.rn_btn_5_btn);
	    	 bunho.add(R.drawable.rn_btn_13_btn);
	    	 bunho.add(R.drawable.rn_btn_20_btn); 
	    	 bunho.add(R.drawable.rn_btn_8_btn); 
	    	 bunho.add(R.drawable.rn_btn_7_btn);
	    	 bunho.add(R.drawable.rn_btn_6_btn);
	    	 bunho.add(R.drawable.rn_btn_9_btn);
	    	 bunho.add(R.drawable.rn_btn_15_btn);
	    	 bunho.add(R.drawable.rn_btn_19_btn);
	     }
	     
	     int size = 0;
	     BadgeButton btn[];
	     int ubi=0;
	     size = bunho.size();
	     btn = new BadgeButton[size];
	     for (int i = 0; i < size;i++)
	     {
	    	 btn[i]= new BadgeButton(Xidstory_main.this);
	     LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	       (_width), _width);
	     btn[i].setLayoutParams(lp);
	     
	     btn[i].setBackgroundshin(bunho.get(i));
	    
	     // The drawable id doubles as the view id.
	     btn[i].setId(bunho.get(i));
	     btn[i].setOnClickListener(go);
	     // The notice button shows a badge with the count of unread notices for the current user.
	     if((bunho.get(i)==R.drawable.rn_btn_7_btn))
	     {
	    	 // badge with the number of unread notices
	    	 db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
  			 
	    	 Cursor c12 = db.rawQuery("select * from hnoticedbs1 where read_state = '0' and userid=?", new String[]{String.valueOf(xidid)});
		     c12.moveToFirst();
		     int numa12=c12.getCount();
		     c12.close();	    
		     db.close();
  			 if(numa12>0)
  			 {
  				btn[i].setBadgeText(Integer.toString(numa12));
  				btn[i].showBadge();
			 	
  			 }
	     }
	     
	     // Every button except the last in its row gets a right margin. lp is already attached to
	     // the button, and since the button keeps that same object, the change still applies.
	     if(i%col !=col-1)
	     {
		     lp.setMargins(0, 0, margin, 0);
		    
	     }
	     }
	     
	     // size / col + 1 rows are allocated, one more than needed when size is a multiple of col;
	     // only ubi + 1 rows are added. For 6 buttons in 3 columns, 3 rows are allocated and 2
	     // added.
	     int count = size / col+1;
	   
	     // With a zero width nothing is added and the grid stays empty until the next resume.
	     if(parentView.getWidth()!=0)
	     {
	     LinearLayout[] liner = new LinearLayout[count];
	     for (int i = 0; i < count; i++)
	     {
	      liner[i] = new LinearLayout(cont);
	      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
	      lp.setMargins(0, 5, 0, 5);
	      liner[i].setLayoutParams(lp);
	      liner[i].setOrientation(0);
	     }
	     // put col buttons in each row
	     for (int i = 0; i < size; i++)
	     {
	      // A new row starts at every multiple of col.
	      if(i!=0){
	       if(i%col ==0){
	        linear = liner[ubi+1];
	        ubi=ubi+1;
	       }else{
	        linear = liner[ubi];
	       }
	      }else{
	       linear = liner[0];
	      }
	      
	      linear.addView(btn[i]);
	     }
	     
	     for (int i = 0; i <ubi+1 ; i++)
	     {
	      parentView.addView(liner[i]);
	     }
	     }
	     else
	     {
	    	 Log.e("jjj","parentView getWidth fail");
	     }
	    }});

	   }
	/**
	 * Handles grid buttons; the case labels are drawable ids because dynamicnewline uses them as
	 * view ids. An id not listed does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.drawable.rn_btn_1_btn:
				Intent intent = new Intent(getApplicationContext(), classtab.class);
		     	intent.putExtra("gubun", "1");
				startActivity(intent);
				break;
				case R.drawable.rn_btn_2_btn:
				intent = new Intent(getApplicationContext(), classtab.class);
		     	intent.putExtra("gubun", "2");
				startActivity(intent);
				break;
				case R.drawable.rn_btn_3_btn:
				intent = new Intent(getApplicationContext(), classtab.class);
		     	intent.putExtra("gubun", "3");
				startActivity(intent);
				break;
				case R.drawable.rn_btn_20_btn:
				intent = new Intent(getApplicationContext(), classtab.class);
		     	intent.putExtra("gubun", "99");
				startActivity(intent);
				break;
				
			case R.drawable.rn_btn_4_btn:
				startActivity(new Intent(getApplicationContext(), Jidomain.class));
				
				break;
			case R.drawable.rn_btn_5_btn:
				startActivity(new Intent(getApplicationContext(), promain.class));
				
				break;
			case R.drawable.rn_btn_7_btn:
				startActivity(new Intent(getApplicationContext(), hgrouptab.class));
				
				break;
			// Same choice as side-menu entry 666: twopass_main when a twopass row is stored,
			// twopass_sms when none is.
			case R.drawable.rn_btn_6_btn:
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		  	    db.execSQL("create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);");
		  	    Cursor c3=db.rawQuery("select* from twopass",null);
		  	    c3.moveToFirst();
		  	    int numa=c3.getCount();
		  	    if(numa>0)
		  	    {
		  	  	    Intent i = new Intent(getApplicationContext(), twopass_main.class);
		  	        startActivity(i);
		  	    }
		  	    else
		  	    {
				    Intent i = new Intent(getApplicationContext(), twopass_sms.class);
				    startActivity(i);
		  	    }
		  	    c3.close();
		  	    db.close();
				break;
				
			case R.drawable.rn_btn_22_btn:
				covidon();
				break;
				
			case R.drawable.rn_btn_23_btn:
				startActivity(new Intent(getApplicationContext(), Absence_Status.class));
				break;
			case R.drawable.rn_btn_hn_1_btn:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://credits.university.example/")));
				break;
			case R.drawable.rn_btn_15_btn:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://qna.appmaker.example/index.html?scCode=10000")));
				break;
				
			case R.drawable.rn_btn_8_btn:
				intent = new Intent(getApplicationContext(), Reflux_Research_Main.class);
				intent.putExtra("gubun", "5");
				startActivity(intent);
				break;
				
			// Help page: role 1 gets clientindex.html and every other role index.html.
			case R.drawable.rn_btn_9_btn:
				String tmpre="";
				if (studentgubun==1)
					tmpre="clientindex.html";
				else
					tmpre="index.html";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.helpurl) +tmpre )));
				break;
				
			case R.drawable.rn_btn_19_btn:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.homepage))));
				break;
			
			case R.drawable.rn_btn_12_btn:
				startActivity(new Intent(getApplicationContext(), timetable2.class));
				break;
			case R.drawable.rn_btn_14_btn:
				intent = new Intent(getApplicationContext(), classtab.class);
				intent.putExtra("gubun", "3");
				startActivity(intent);
				break;
			case R.drawable.rn_btn_10_btn:
				intent = new Intent(getApplicationContext(), sgrouptab3.class);
				intent.putExtra("gubun", "5");
				startActivity(intent);
				break;
			case R.drawable.rn_btn_13_btn:
				startActivity(new Intent(getApplicationContext(), Bojikmain.class));
				
				break;
		}
	}
 
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves the touch to the view's own handling.
		return false;
	}
	/**
	 * One group from listshow_stu. gubun is "1" for a single class row and "2" for several.
	 * classids, clist and tlist hold each row's code-plus-number, code and time range; rnolist
	 * holds the class numbers, and st and et the raw start and end times. getchchk reads rnolist's
	 * first entry and policy or detail.
	 */
	class STUFeed 
	{
	    private String classid,classname,wday,stime,sclass,gubun,windex,policy,detail,st,et;
	    private String[] classids;
	    private String[] clist;
	    private String[] tlist;
	    /**
	     * listshow_stu always passes 0.
	     */
	    private int count;
	    private ArrayList<String> rnolist;
	    
	    public STUFeed(String classid,String classname,String wday,String stime,String sclass,String gubun,String[] classids,int count,String windex,String[] clist,String[] tlist,String policy,String detail,String st,String et,ArrayList<String> rnolist)
	    {
	        this.classid = classid;
	        this.classname = classname;
	        this.wday = wday;
	        this.stime = stime;
	        this.sclass = sclass;
	        this.gubun = gubun;
	        this.classids=classids;
	        this.count=count;
	        this.windex=windex;
	        this.clist=clist;
	        this.tlist=tlist;
	        this.policy=policy;
	        this.detail=detail;
	        this.st=st;
	        this.et=et;
	        this.rnolist=rnolist;
	    }
	 
	    public String getclassid() { return classid; }
	    public String getclassname() { return classname; }
	    public String getwday() { return wday; }
	    public String getstime() { return stime; }
	    public String getsclass() { return sclass; }
	    public String getgubun() { return gubun; }
	    public String[] getclassids(){return classids;}
	    public int getcount(){return count;}
	    public String getwindex(){return windex;}
	    public String[] getclist(){return clist;}
	    public String[] gettlist(){return tlist;}
	    public String getpolicy() { return policy; }
	    public String getdetail() { return detail; }
	    public String getst() { return st; }
	    public String getet() { return et; }
	    public ArrayList<String> getrnolist(){return rnolist;}
	    public void setclassid(String classid) { this.classid = classid; }
	    public void setclassname(String classname) { this.classname = classname; }
	    public void setwday(String wday) { this.wday = wday; }
	    public void setstime(String stime) { this.stime = stime; }
	    public void setsclass(String sclass) { this.sclass = sclass; }
	    public void setgubun(String gubun) { this.gubun = gubun; }
	    public void setclassids(String[] classids) { this.classids = classids; }
	    public void setcount(int count) { this.count = count; }
	    public void setwindex(String windex) { this.windex = windex; }
	    public void setclist(String[] clist) { this.clist = clist; }
	    public void settlist(String[] tlist) { this.tlist = tlist; }
	    public void setpolicy(String policy){this.policy=policy;}
	    public void setdetail(String detail){this.detail=detail;}
	    public void setst(String st){this.st=st;}
	    public void setet(String et){this.et=et;}
	    
	   
	}
}
