package com.belbelio.hn_abookn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener,
        View.OnClickListener {

    ////////////////////// 여기서 부터 서버등 변수 선언부/////////////////////////

    public static String xidid = "";
    static BadgeButton psubbtn7, psubbtn8;

    public static String sugang_department_code = "";
    public static String sugang_bojik_code = "";
    public static String studentstatusname = "";
    public static String useragentstr = "androidv2.65";

    static String logwrite = "0";
    static String autooff = "2";
/////////////////////////////////////////////////

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("on", "Destory");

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

    SensorManager manager;


    SQLiteDatabase db;

    public void getbojik() {

        String endPoint = getResources().getString(R.string.chserver) + "en_p_belbelio_jido_bojik_list";

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sf);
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

                    Log.e("받은값zzzzz:", returnstr);
                    JSONObject reader = new JSONObject(returnstr);
                    JSONObject res = reader.getJSONObject("base");

                    if (res.getString("xmsg").toString().equals("Ok")) {
                        JSONArray result_array = reader.getJSONArray("result");
                        Log.e("size", Integer.toString(result_array.length()));


                        if (result_array.length() == 0) {
                            psubbtn8.setEnabled(false);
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

                    getjido();


                } catch (JSONException e) {
                    Log.e("xidstory", e.getMessage());

                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

        });


    }

    public  void getjido() {

        String endPoint = getResources().getString(R.string.chserver) + "en_p_own_student";

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sf);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.e("ff", Integer.toString(requestCode));
        if (requestCode >= 93 && requestCode <= 99) {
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
                    pchk = 1;
                    CALLDialog(requestCode);
                }

            }
        }

    }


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

    static AlertDialog adialog;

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

    // 블루투스 검색
    int btdiscoverchk = 0;
    private BluetoothAdapter mBluetoothAdapter = null;


    @Override
    protected void onPause() {
        super.onPause();
        //시스템 서비스에 등록한 리스너를 해제
        manager.unregisterListener(this);
    }

    static int pchk = 0, pchk1 = 0, pchk2 = 0, pchk3 = 0, pchk4 = 0, pchk5 = 0, pchk7 = 0;

    kisa shinc;


    public static int cardchk = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {

        //방향 센서로 기기가 뒤집힌 것을 감지하면 학생증 화면을 연다
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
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

    public static SlideMenu slidemenu;

    public void menurload() {
        menureload();
        db = openOrCreateDatabase(
                "xid_menu", //DB name
                Context.MODE_PRIVATE, //MODE
                null);


        db.execSQL("CREATE TABLE if not exists xid_menu (sun INTEGER PRIMARY KEY AUTOINCREMENT,sun_num TEXT,g_num TEXT,g_name TEXT,bgl_num TEXT,gl_name TEXT,pushlist TEXT,gl_num TEXT)");
        slidemenu = (SlideMenu) findViewById(R.id.slideMenu);

        slidemenu.init(this, R.menu.slide, this, 150);


        String sqlStr = "select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu ";
        Cursor transCursor = db.rawQuery(sqlStr, null);
        transCursor.moveToFirst();
        for (int i = 0; i < transCursor.getCount(); i++) {
            if (Integer.parseInt(transCursor.getString(3)) > 0) {
                int sid = Integer.parseInt(transCursor.getString(6));
                SlideMenu.SlideMenuItem smenu;
                smenu = new SlideMenu.SlideMenuItem();
                smenu.id = sid;
                smenu.gubun = transCursor.getString(0);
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

}
