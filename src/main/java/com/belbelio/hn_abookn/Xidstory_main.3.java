package com.belbelio.hn_abookn;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Dispatches slide-menu clicks to screens based on the xid_menu row whose sun equals the clicked
 * item id. The back button sends the task to the background instead of finishing.
 */
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener,android.view.View.OnTouchListener,SensorEventListener,View.OnClickListener
{
    /**
     * With the default "2", onBackPressed never switches Bluetooth off. Any other value makes back
     * disable the adapter.
     */
    static String autooff = "2";
    static String blerstatus = "";
    static String blestatus = "";
    public static String psokchk = "";
    public static SlideMenu slidemenu;
    public static int studentgubun;
    public static String studentstatusname = "";
    SQLiteDatabase db;

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Without BLUETOOTH_CONNECT on API 31+ this returns before moveTaskToBack, so back does
     * nothing at all.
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
        // true moves the task back even when this activity is not its root, so the activity stays
        // alive rather than being destroyed.
        moveTaskToBack(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onSlideMenuItemClick(int itemId) {
        Intent intent = null;
        // A negative item id only hides the menu; no query runs.
        if (itemId >= 0) {
            Log.e("itemID",Integer.toString(itemId));
            db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
            slidemenu.init(this, R.menu.slide, this, 150);

            Cursor chkCursor;
            // Selected column indexes: 0 sun_num (the menu code compared below), 1 g_num, 2
            // g_name, 6 sun, 7 gl_num. Only the first matching row is used.
            String sqlQueryChk = "select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu where sun=" + Integer.toString(itemId);
            chkCursor = db.rawQuery(sqlQueryChk, null);
            chkCursor.moveToFirst();

            // Cells are read only when a row exists; with no row, no intent is built and menurload
            // is not called.
            if (chkCursor.getCount() > 0) {
                Log.e("itemID11",chkCursor.getString(0));
                // The same menu code opens different screens per studentgubun: 0, 2, above 2, and
                // otherwise (1 or negative). For example, code "1" opens classtab for 0 and 2 but
                // studentcard for the others.
                if (studentgubun == 0) {
                    if (chkCursor.getString(0).equals("0")) {
                        // The student card opens only for these five status names; any other
                        // status leaves intent null.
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
                            // For studentgubun 2 every unmatched code first gets sub3. It is kept
                            // only if none of the code checks after this chain replaces it.
                            intent = new Intent(getApplicationContext(), sub3.class);
                            intent.putExtra("gubun", chkCursor.getString(0));
                        }
                    } else {
                        if (chkCursor.getString(0).equals("1")) {
                            if (studentstatusname.equals("재직") || studentstatusname.equals("교환학생") || studentstatusname.equals("재학생") || studentstatusname.equals("졸업대상") || studentstatusname.equals("휴학생")) {
                                intent = new Intent(getApplicationContext(), studentcard.class); //학생증
                                intent.putExtra("gubun", chkCursor.getString(0));
                            }
                        } else if (chkCursor.getString(0).equals("2")) {
                            // With psokchk "1" no intent is built, so menurload runs instead of
                            // opening the timetable.
                            if (psokchk.equals("1")) {
                            } else {
                                intent = new Intent(getApplicationContext(), timetable2.class);
                                intent.putExtra("gubun", chkCursor.getString(0));
                            }
                        } else if (chkCursor.getString(0).equals("4")) {
                            intent = new Intent(getApplicationContext(), hgrouptab.class);
                            intent.putExtra("gubun", chkCursor.getString(0));
                        } else if (chkCursor.getString(0).equals("3")) {
                            // g_num picks the screen for code "3"; a value other than "0" or "1"
                            // leaves intent null.
                            if (chkCursor.getString(1).equals("0")) {
                                intent = new Intent(getApplicationContext(), classtab.class);
                                intent.putExtra("gubun", "3");
                            } else if (chkCursor.getString(1).equals("1")) {
                                intent = new Intent(getApplicationContext(), Absence_Status.class);
                            }
                        }
                    }
                } else {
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

                // These checks run after the role-based chain and overwrite intent, so these codes
                // win for every studentgubun.
                if (chkCursor.getString(0).equals("666")) {//2PASS ID=666
                    SQLiteDatabase db666;
                    db666 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    // Creating the table first keeps the select from failing on first use. Any
                    // stored row opens twopass_main; an empty table opens twopass_sms.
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
                if (chkCursor.getString(0).equals("78")) {
                    intent = new Intent(getApplicationContext(), Reflux_Research_Main.class);
                    intent.putExtra("gubun","5");
                }
                if (chkCursor.getString(0).equals("79")) {
                    intent = new Intent(getApplicationContext(), sgrouptab3.class);
                    intent.putExtra("gubun","5");
                }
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
                if (chkCursor.getString(0).equals("5")) {
                    String htmlString="";
                    // Only studentgubun 1 gets clientindex.html appended to the help URL; every
                    // other value gets index.html.
                    if (studentgubun==1)
                        htmlString="clientindex.html";
                    else
                        htmlString="index.html";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.helpurl)+htmlString)); //도움말
                }
                if (chkCursor.getString(0).equals("6")) {
                    if (studentstatusname.equals("재직") || studentstatusname.equals("교환학생") || studentstatusname.equals("재학생") || studentstatusname.equals("졸업대상") || studentstatusname.equals("휴학생")) {
                        intent = new Intent(getApplicationContext(), studentcard.class);
                        intent.putExtra("gubun", chkCursor.getString(0));
                    }
                }
                if (chkCursor.getString(0).equals("7")) {

                    // blestatus and blerstatus are set here before MyOption2 starts. A disabled
                    // adapter always reports "불가능".
                    if (mBluetoothAdapter.isEnabled()){
                        blestatus= "켜짐";
                        // the scan mode can't be read without BLUETOOTH_CONNECT on API 31+
                        if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(
                                getApplicationContext(),
                                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            // Without BLUETOOTH_CONNECT on API 31+ this returns before the cursor,
                            // database and menu are closed, and MyOption2 is not started.
                            return;
                        }
                        // 23 is BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE; any other
                        // mode counts as "불가능".
                        if (mBluetoothAdapter.getScanMode()==23){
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
                if (chkCursor.getString(0).equals("77")) { //개인정보취급
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/privacy.html"));
                }
                // Every resolved intent, including ACTION_VIEW links, gets classid from gl_num
                // (column 7) and classname from g_name (column 2).
                if (intent != null){
                    intent.putExtra("classid",chkCursor.getString(7));
                    intent.putExtra("classname",chkCursor.getString(2));
                }
                else
                    menurload();
                if (intent != null)
                    startActivity(intent);

            }
            chkCursor.close();
            db.close();
            slidemenu.festhide();

        } else
            slidemenu.hide();
    }

    /**
     * Below API 23 nothing is requested here. Each call asks for at most one stage.
     */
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
                        // Each missing Bluetooth permission gets its own request, all with request
                        // code 99.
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

}
