package com.belbelio.hn_abookn;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.loopj.android.http.PersistentCookieStore;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Xidstory_main extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener,
		SensorEventListener , View.OnClickListener{

	public static LinearLayout centermain_subline3, profess_line, student_line ;
	static ImageButton homebutton;
    static Button menuabtn;
    public static String hyear = "", hsemester = "";
    static BadgeButton subbtn1, subbtn2, subbtn3, subbtn4, subbtn5, subbtn6, psubbtn1, psubbtn2,
			psubbtn3, psubbtn4, psubbtn5, psubbtn6, psubbtn7, psubbtn8, psubbtn9;
	static TextView maintext, maintext1, maintext5, maintext6, maintext7,
			maintext77, maintext55, maintext66 , main_profile_title1,main_profile_title2 , subtext5;
    static AlertDialog adialog;
    /**
     * These values are static, so they survive activity recreation and last for the whole process.
     */
    static int chkkang = 1, chksu = 0;
    public static String did = "", mac_name = "", viewgubun = "text" , studentstatusname = "";
    static String mac_id = "", logwrite = "0";
    public static PersistentCookieStore myCookieStoremain ;
    public static String xidid = "", xidname = "", xidpass = "", xiddeptnm = "";
    public static int studentgubun , totclass , chkbojik = 0 ;

    static String  lecturesu = "0", researchsu = "0", pssu = "0";
    /**
     * The one-shot flags here, testservercon, maincount and pchk1 to pchk7, are static, so they
     * persist across instances of this activity.
     */
    static int testservercon = 0 ,  newpschk = 1, maincount=0, pchk1=0, pchk2=0, pchk3=0, pchk4=0, pchk5=0, pchk6=0 , pchk7 = 0 ;


    SensorManager manager;
	Sensor sensor;
	private BluetoothAdapter mBluetoothAdapter = null;

    LinearLayout topmainlinetwo;
    Handler bthandler;

    int btdiscoverchk = 0;
	@Override
    public void onResume() {
        super.onResume();

        // Each requestPermissions call below sets one of these flags, and the system permission
        // dialog pauses and resumes this activity. While any flag is 1, every resume returns here,
        // so the flags must be cleared before this screen is redrawn.
        if(pchk1 == 1 || pchk2 == 1 || pchk3 == 1 || pchk4 == 1 || pchk5 == 1 || pchk7 == 1){ // 무언가 권한 처리를 위한 루프인 경우는 그냥 종료
            return;
        }

        // All database reads share one try. An exception at any step, such as a missing xid_log2
        // table, skips the rest of the block, so the badges and totclass keep their previous
        // values.
        try {
            SQLiteDatabase xiddbs = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            xiddbs.execSQL("create table if not exists xid_logwrite(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_sgubun TEXT);");
            Cursor rst1 = xiddbs.rawQuery("select * from xid_logwrite", null);
            rst1.moveToFirst();
            if (rst1.getCount() > 0) {
            	// Only the first row is read, and its column 1 is xid_sgubun.
            	logwrite = rst1.getString(1);
            }
            rst1.close();

            Cursor rst = xiddbs.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
			rst.moveToFirst();
			if (rst.getCount() > 0) {
				xidid = rst.getString(0);
				// The stored password is URL-encoded and is decoded here with the platform default
				// charset.
				xidpass = URLDecoder.decode(rst.getString(1));
                xidname = rst.getString(2);
                did = rst.getString(3);
				try {
					// Column 5 is xid_sgubun. If it does not parse, studentgubun keeps its
					// previous static value, which is 0 before any assignment.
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
            xiddbs.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
            crst3 = xiddbs.rawQuery("select * from xidoption where optname='time'", null);
            crst3.moveToFirst();
            if (crst3.getCount() > 0) {
                dbtime =  crst3.getString(2);
            }else{
                // On first use the time option is created as 'ttime'. Any value other than 'ptime'
                // gives totclass 1.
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
			Cursor rst2 = xiddbs.rawQuery("select * from hnoticedbs1 where read_state='0'", null);
			rst2.moveToFirst();
			int noticecnt = rst2.getCount();
			rst2.close();

			// The badge count is the number of notice rows whose read_state is '0'.
			Intent badge_intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			badge_intent.putExtra("badge_count_package_name",getComponentName().getPackageName());
			badge_intent.putExtra("badge_count_class_name",getComponentName().getClassName());
			badge_intent.putExtra("badge_count",noticecnt);
			sendBroadcast(badge_intent);

			xiddbs.close();
            Log.e("researchsu", researchsu);
            // Each count is a string, and "0" hides the badge. Both the student and professor
            // buttons are updated, because either line may be the visible one.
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

            if (dbtime.equals("ptime")) {
                totclass = 0;
            } else {
                totclass = 1;
            }

		} catch (Exception error) {
			Log.e("error1", error.getMessage());
		}
        Log.e("아이디",xidid);

        // A missing cookie store is treated like a missing id and sends the user to login.
        if( xidid.equals("") || myCookieStoremain == null ){
			//로그인페이지 보내기
			maincount++;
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
            manager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_UI);
			manager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_UI);

            // chkkang is static and drops to 0 after the first prompt, so the evaluation reminder
            // appears at most once per process.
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

        // When studentgubun is 0, this text is overwritten below with today's date.
        if(!hyear.equals("") && !hsemester.equals("")) {
            maintext1.setText(hyear + getText(R.string.main_string2) + " "+ hsemester + getText(R.string.main_string3));
        }else{
            maintext1.setText("");
        }

        String chmsg = "";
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
		// The profile image URL is the imageurl resource followed by the user id and ".jpg".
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

        // studentgubun 0 and 2 each get their own layout. Every other value, including 1, gets the
        // student layout in the final branch.
        if (studentgubun == 0) {
			maintext.setText("한빛대학교 Push시스템");
			long now = System.currentTimeMillis();
			Date date = new Date(now);
			// The pattern gives a zero-padded month and day, each followed by a Korean unit
			// suffix.
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
			String strNow = sdfNow.format(date);
			maintext1.setText(strNow);
			homebutton.setVisibility(View.GONE);
			Log.e("111111main",Integer.toString(studentgubun));
			BitmapFactory.decodeResource(getResources(), R.drawable.main_maincopy2);
            maintext5.setText(xidname);

            // Only a status of exactly 재학생 gets main_menu5. Every other status, including an empty
            // one, gets main_menu11.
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
            // chkbojik counts how many resumes have passed through the professor branch.
            chkbojik++;

            if(newpschk == 1)
                getresearchcnt();

            getclasstime2();

        } else {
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

        LinearLayout parentlay = (LinearLayout) findViewById(R.id.mainmenuparent);
        // Old children are removed first, so the rebuild on every resume does not stack duplicate
        // rows.
        if (parentlay != null) {
            if (parentlay.getChildCount() > 0) {
                parentlay.removeAllViewsInLayout();
            }
        }
        dynamicnewline("", this.getApplicationContext(), parentlay, this, 3);

        if(studentgubun != 0) {
            if (checkSelfPermission(ACCESS_FINE_LOCATION) != (PackageManager.PERMISSION_GRANTED)) {
                String[] permissions;
                permissions = new String[2];
                permissions[0] = ACCESS_FINE_LOCATION;
                permissions[1] = ACCESS_COARSE_LOCATION;
                requestPermissions(permissions, 95);
                pchk1 = 1;
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){ // 안드로이드 10 이상에서는 백그라운드 권한이 필요
                // Background location is requested only when studentgubun is 1.
                if (checkSelfPermission(ACCESS_BACKGROUND_LOCATION) != (PackageManager.PERMISSION_GRANTED) &&
                        (Xidstory_main.studentgubun == 1)) {
                    String[] permissions;
                    permissions = new String[1];
                    permissions[0] = ACCESS_BACKGROUND_LOCATION;
                    requestPermissions(permissions, 96);
                    pchk2 = 1;
                }

                // On Android 12 and above, each Bluetooth permission gets its own request code,
                // from 97 to 99, and its own flag.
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
            // If any request is pending, the rest of onResume is skipped. PermissionGuide opens
            // only while pchk6 is 0, so at most once per process unless pchk6 is reset.
            if (pchk1 == 1 || pchk2 == 1 || pchk3 == 1 || pchk4 == 1 || pchk5 == 1 || pchk7 == 1) {
                if (pchk6 == 0) {
                    startActivity(new Intent(getApplicationContext(), PermissionGuide.class));
                    pchk6 = 1;
                }
                return;
            }else{
                // adialog is dismissed only when no permission request is pending.
                if (adialog != null)
                    adialog.dismiss();
            }
        }else{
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

        // Enabling the adapter and reading its scan mode need BLUETOOTH_CONNECT on Android 12 and
        // above. Without it, onResume returns early here, which also skips the test-server notice
        // and the GPS check.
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

            if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                try {
                    // set the discovery timeout via a hidden API
                    final Method m1 = BluetoothAdapter.getDefaultAdapter()
                            .getClass().getMethod("setDiscoverableTimeout",
                                    int.class);

                    if (m1 != null) {
                        // A timeout of 0 is passed to setDiscoverableTimeout.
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

                    // A failed reflective call is otherwise ignored, and onResume continues to the
                    // checks below.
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

        // testservercon is set before the comparison, so the test-server check runs once per
        // process even when the URLs do not match.
        if ((xidid != null) && (!xidid.equals("")) && (testservercon == 0)) {
            testservercon = 1;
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
                // getButton returns the button only after the dialog has been shown, so the width
                // is set after show().
                Button bt = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                bt.setWidth(300);
            }
        }

        // The refresh placeholder appears only for studentgubun 1. Resetting chksu to 0 happens
        // whenever the line is visible.
        if(topmainlinetwo.getVisibility() == View.VISIBLE){
            chksu = 0;
            if (studentgubun == 1)
                subtext5.setText("갱신중.....!");
            else
                subtext5.setText("");
        }

        // GPS 설정 확인
        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // This prompt is shown on every resume that reaches this point while the GPS provider is
        // off.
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

}
