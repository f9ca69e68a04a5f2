package com.belbelio.hn_abookn;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Main menu screen. On create it reads stored options from the local "xid_menu" database, tries to
 * enable Bluetooth, and wires each menu button to a screen chosen by studentgubun and
 * studentstatusname.
 */
public class Xidstory_main extends Activity  implements  SlideMenuInterface.OnSlideMenuItemClickListener,View.OnTouchListener,SensorEventListener,View.OnClickListener {
         /**
          * These defaults stay in effect only when moptions has no row for the key. They match the
          * values inserted on first run: autooff "2", autosugang "0", autotime "2".
          */
         static String autooff="2";
         static String autosugang="0";
         static String autotime="2";
         static  TextView maintext,maintext1,maintext5,maintext55,maintext6,maintext66,maintext7,maintext77,subtext1,subtext2,subtext3,subtext4,subtext5;
         LinearLayout topmainline,topmainlinetwo;
         static  String mac_id="";
         kisa shinc;
         SensorManager manager;
         Sensor sensor;

         static Button sub1btn,sub2btn;
         static BadgeButton subbtn1,subbtn2,subbtn3,subbtn4,subbtn5,subbtn6,psubbtn1,psubbtn2,psubbtn3,psubbtn4,psubbtn5,psubbtn6,psubbtn7,psubbtn8,psubbtn9;
         static Button homebutton1,menuabtn,covidbtn;
         static ImageButton homebutton,backbutton;
         static String pushsound="0";
         static String onpup="0";
         private PopupWindow mPopupWindow;
         public  static SlideMenu slidemenu;
         static TextView main_profile_title1,main_profile_title2;
    public static ImageView maincopy_image;
         static ArrayList<EditRuleClass> m_edit;
         static ArrayList<EditTimeClass> m_time;
         public  static  String did="";
        public static  String xidshinname="";
         public static  String studentstatusname="";


        /**
         * A value of "1" blocks every class-tab and timetable launch below, showing all_message35
         * instead.
         */
        public static  String psokchk="";
        int btdiscoverchk=0;
        public static  String xidid="";


    public static ArrayList<String> list,list1;
    public static ArrayList<String> pblist;
    public static  LinearLayout centermain_subline3,profess_line,student_line;
    /**
     * Click handlers branch on 0, on 2, and on everything else. Any value other than 0 or 2 takes
     * the last branch, except in subbtn3 and subbtn6, which act only for 0, 1 and 2.
     */
    public static  int studentgubun=0;
    private android.bluetooth.BluetoothAdapter mBluetoothAdapter = null;
    Handler bthandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rn_main);
        FirebaseApp.initializeApp(Xidstory_main.this);
        // The token arrives asynchronously, so did stays empty until this callback runs. A failed
        // task leaves did and the stored rows untouched.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new FCM registration token
                        did = task.getResult();
                        SQLiteDatabase m_db = openOrCreateDatabase("xid_menu",
                         0, null);
                        // The table is created here as well, so the select below cannot fail when
                        // this callback runs before any login row exists.
                        m_db.execSQL("create table if not exists xid_log2"
                          + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                          + "xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
                        Cursor cursor = m_db.rawQuery(
                         "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",
                          null);
                        cursor.moveToFirst();
                        // The token is saved only when xid_log2 already has rows. Otherwise it
                        // lives only in the static did.
                        if (cursor.getCount() > 0) {
                            // There is no where clause, so every row in xid_log2 gets the same
                            // token.
                            m_db.execSQL("update xid_log2 set xid_reid=?", new Object[]{did});
                        }
                        cursor.close();
                        m_db.close();

                        Log.e("token", did);
                    }
                });
        backbutton=(ImageButton)findViewById(R.id.backbutton);
        // The existence of this file alone selects the name. Contents are never read.
        File m_file = new File("/sdcard/SmartCheckHongGildong.txt");
        if(m_file.exists())
        {
            xidshinname="honggildong";
        }
        else
        {
            // This is a single space, not an empty string, so checks against "" will not match it.
            xidshinname=" ";
        }

        student_line=(LinearLayout)findViewById(R.id.student_line);
        profess_line=(LinearLayout)findViewById(R.id.profess_line);

        covidbtn=(Button)findViewById(R.id.covidbtn);
        covidbtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            }
        });

        homebutton=(ImageButton)findViewById(R.id.homebutton);
        maincopy_image=(ImageView)findViewById(R.id.maincopy_image);
        homebutton.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),MyOption_New.class);
                startActivity(i);
            }

        });


        homebutton1=(Button)findViewById(R.id.homebutton1);

        homebutton1.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                Intent i = new Intent("android.intent.action.VIEW",  Uri.parse("http://qna.appvendor.example/index.html?scCode=10000")); startActivity(i);

            }

        });

        menuabtn=(Button)findViewById(R.id.menuabtn);
        menuabtn.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {

                // Only these five status values open the student card. Any other value, including
                // the initial empty string, makes the tap do nothing.
                if(studentstatusname.equals("재직") ||studentstatusname.equals("교환학생") ||studentstatusname.equals("재학생") ||studentstatusname.equals("졸업대상")  ||studentstatusname.equals("휴학생")) {
                    Intent i = new Intent(getApplicationContext(),studentcard.class);
                    startActivity(i);
                }

            }

        });

        shinc=new kisa();
        m_edit = new ArrayList<EditRuleClass>(1);
        m_time = new ArrayList<EditTimeClass>(1);
        // 블루투스 사용 가능 여부
        mBluetoothAdapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();

        // On API 31 and above, Bluetooth is left off silently when BLUETOOTH_CONNECT is not
        // granted. Below 31, no runtime check is needed.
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


        SQLiteDatabase m_db4 = openOrCreateDatabase("xid_menu",
                0, null);
        // All three tables are created before the option reads below, so the selects work on a
        // fresh install.
        m_db4.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");

        m_db4.execSQL("CREATE TABLE if not exists sresearch("+"sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"response_usernum TEXT,lecture_list_num TEXT,sugang_student_id TEXT,sugang_department_code TEXT,sugang_department_name TEXT,"+
                "sugang_grade TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,professor_id TEXT,professor_name TEXT,sugang_class TEXT,sugang_kangja_gu TEXT,sugang_isu TEXT,state TEXT,mid_final TEXT);");

        m_db4.execSQL("CREATE TABLE if not exists rresearch("+"sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"researchnum TEXT,sugang_year TEXT,sugang_semester TEXT,user_id TEXT,user_name TEXT,subject TEXT,"+
                "anonymity TEXT,state TEXT,startdate TEXT,deadline TEXT,user_count TEXT,response_count TEXT,app_count TEXT,web_count TEXT);");

        // Each option follows the same rule. A missing key inserts its default and keeps the
        // static default; otherwise column 1 (ovalue) is read. If duplicate keys exist, the first
        // row returned wins.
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
        // Closed only after all four option reads, since each one uses this handle.
        m_db4.close();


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
        // Handles message 0. While the adapter is off, it reposts itself every 300 ms with no
        // limit. Once the adapter is on, it runs the setup below once and stops.
        bthandler= new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mBluetoothAdapter.isEnabled()) {
                    // Clears any queued retry so that only one polling chain remains after
                    // Bluetooth comes on.
                    bthandler.removeMessages(0);
                    // "02:00:00:00:00:00" is the fixed address Android reports to apps instead of
                    // the real MAC. When mac_id holds that value, "Android" or nothing, the
                    // adapter name is set to xidid so the device can be recognised by name.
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
                    // Checked again because the scan-mode query and changes below also need
                    // BLUETOOTH_CONNECT on API 31 and above. Without it, the handler returns and
                    // does not retry.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }

                    // Uses reflection on non-public adapter methods. A timeout of 0 is passed
                    // before the scan mode so discoverability does not expire.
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

                            // Any reflection failure ends up here and is not retried, so the
                            // device may stay non-discoverable.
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

        // For studentgubun 0 and for the fall-through case, this opens the student card under the
        // status whitelist. For 2, it opens the class tab with gubun "1".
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
                    // Returns before building the intent, so nothing is launched while psokchk is
                    // "1".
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

        // For 0, this opens the class tab with gubun "99". For 2, it opens the class tab with "2".
        // Any other value opens timetable2. Only the 0 branch ignores psokchk.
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
        // For 0, this opens the homepage string resource in a browser. For 1 or 2, it opens the
        // class tab with "3". Any other value does nothing.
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
        // For 0, this only shows a toast. For 2, it opens the student card under the status
        // whitelist. Any other value opens sgrouptab3 with gubun "5".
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
        // Same target and extra as psubbtn5, regardless of studentgubun.
        subbtn5.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                Intent i2 = new Intent(getApplicationContext(),Reflux_Research_Main.class);
                i2.putExtra("gubun", "5");
                startActivity(i2);
            }
        });



        // Values outside 0 to 2 make this button do nothing.
        subbtn6.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {
                if(studentgubun==0 || studentgubun==1 || studentgubun==2) {
                    Intent i = new Intent(getApplicationContext(),hgrouptab.class);
                    startActivity(i);

                }
            }
        });
        // psubbtn1 to psubbtn3 always open the class tab with gubun "1", "2" and "3", the same
        // extras subbtn1 to subbtn3 send when studentgubun is 2.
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
        // The same five-status whitelist as the other student-card buttons. Keep the lists in
        // step.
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

        psubbtn7.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v) {

                Intent i2 = new Intent(getApplicationContext(),Jidomain.class);
                startActivity(i2);

            }
        });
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

        // An open popup is dismissed first, so it never sits over the slide menu. The menu is
        // built only on the first tap, when slidemenu is still null; later taps reuse it.
        backbutton.setOnClickListener(new Button.OnClickListener(){

            public void onClick(View v) {
                // onpup is the only guard on mPopupWindow. It must be "1" only while the popup
                // exists.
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




        // The lists are static, so recreating the activity replaces them for every holder of the
        // old references.
        list = new ArrayList<String>();
        list1=new ArrayList<String>();
        pblist = new ArrayList<String>();


    }



}
