package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.loopj.android.http.PersistentCookieStore;
import java.util.ArrayList;

/**
 * Main screen of the app. Most state lives in static fields so other screens can read the user,
 * term and settings directly. That state lasts as long as the process, not this activity instance.
 */
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener, View.OnClickListener {

    final int DEFAULT_PROGRESS_BAR = 1;
    public static String PROJECT_ID = "YOUR_GCM_PROJECT_ID";
    public static String sitename = "CAMPUS";
    public static String Lglnum;
    public static String Lgnum;
    public static String Lgubun;
    public static String Ltitle;
    public static String Lurl;
    public static String did = "";
    public static String xidpass = "";
    public static String xidid = "";
    public static String xidname = "";
    public static String xidshinname = "";
    public static String xiddeptnm = "";
    public static String xiddeptnm2 = "";
    public static String xidtelno = "";
    public static int studentgubun = 0;
    public static String studentstatusname = "";
    public static String hyear = "";
    public static String hsemester = "";
    public static String hsemesterno = "";
    public static String dpam = "";
    public static String durl = "";
    public static String ipmonth = "";
    public static String ipday = "";
    public static String ipyear = "";
    static String mac_id = "";
    public static String mac_name = "";
    public static int optionmidify = 0;
    public static int cardchk;
    public static int edujabgubun;
    public static int menupos;
    public static String psokchk = "";
    public static String viewchk;
    public static String viewgubun = "text";


    public static int chkbojik = 0;

    public static String sugang_semester = "";
    public static String sugang_department_code = "";
    public static String sugang_bojik_code = "";
    public static int totclass = 0;

    SensorManager manager;
    Sensor sensor;
    Handler bthandler;
    SQLiteDatabase db;
    kisa shinc;

    static ArrayList<EditRuleClass> m_edit;
    static ArrayList<EditTimeClass> m_time;

    static String blerstatus = "";
    static String blestatus = "";
    int btdiscoverchk = 0;
    private BluetoothAdapter mBluetoothAdapter = null;

    static long chtime;
    public static long timetabletime;

    /**
     * These stores are static, so every screen that uses them shares the same cookies.
     */
    public static PersistentCookieStore tempCookieStoremain, myCookieStoremain, twocookiestore;
    public static String useragentstr = "androidv2.65";

    static String autooff = "2";
    static String autosugang = "0";
    static String autotime = "2";
    static String chatfsize = "16";
    static String logwrite = "0";
    static String onpup = "0";
    static String pssu = "0";
    static String pushsound = "0";
    static String researchsu = "0";
    static String sfrun;
    static String startchk;
    static String studentdate = "";
    static String studentdate2 = "";
    static String studentdate3 = "";
    static int chkPermission;
    static int chkkang = 1;
    static int chksu;
    static int maincount;
    static int newpschk = 1;
    static int testservercon;

    ProgressDialog dlgProgress;
    static AlertDialog adialog;
    static Toast t;
    public static SlideMenu slidemenu;

    static ImageButton backbutton;
    static ArrayList<STUFeed> stu_orders;
    static ArrayList<STUFeed> pro_orders;

    private PopupWindow mPopupWindow;
    static int groupmodi = 1;
    static ListView mylistview;

    static ImageButton homebutton;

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

    public static long logouttime;

    static LinearLayout sai1, sai2, sai3, sai4;

    public static ArrayList<String> pblist;

    public static LinearLayout profess_line, student_line;

    static int pchk, pchk1, pchk2, pchk3, pchk4, pchk5, pchk6, pchk7;
    public static String pdid = "";

    static String lecturesu = "0";
    public static String mainmode = "newsfeed";

    static String message;
    public static PersistentCookieStore pscookiestore;

    public static String[] classlist, classrno;
    static String[] sclasslist;
    public static ArrayList<String> list, list1;

    // Reuses a single Toast so consecutive messages replace each other
    public void toastshow(String s) {
        // The toast is static, so it stays tied to the context of whichever activity created it
        // first; later calls from any instance only replace its text.
        if (t == null) {
            t = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        } else {
            t.setText(s);
        }
        t.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first so the framework's view state is stored in the same bundle as the
        // fields below.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Static fields do not survive the process being killed, so these values are copied
            // into the bundle and read back in onRestoreInstanceState. The keys must match the
            // ones read there. Fields not saved here fall back to their initializers after a
            // restart.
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
        // The fields are restored only when a bundle is present; otherwise the current static
        // values are kept.
        try {
            // The call is wrapped so that a failure restoring the view hierarchy is only logged,
            // and the session fields below are still restored.
            super.onRestoreInstanceState(outState);
        } catch (Exception e) {
            Log.e("restore-error", e.getMessage());
        }
        if (outState != null) {
            // Bundle.getString returns null for a missing key, so these fields can become null
            // here even though their initializers are empty strings; getInt likewise yields 0 for
            // studentgubun.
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
}
