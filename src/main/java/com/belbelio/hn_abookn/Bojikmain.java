/*
 * Builds a search screen whose picks decide which student list is fetched from the server and then
 * opens that list. When the screen opens, gethk walks the bojiklist rows one at a time, and for
 * each it posts an encrypted request and appends the returned departments to bojikhklist, which
 * the department picker reads. The three checkboxes pick a list type, and the picker activities
 * return a grade, a status and a department through onActivityResult. The search button runs a
 * fixed chain of getstudentlist, then getdeviceinfo, then getgidoname, each fired from the
 * previous one's success callback, to fill local tables before bojik_student_list is started. The
 * selection lives in static fields and the data lives in the "xid_menu" database, both shared by
 * the listeners and the async callbacks.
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
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the whole selection in static fields so that click listeners, onActivityResult and the
 * HTTP callbacks, which run at different times, all read the same values. Its onTouch returns
 * false, so any view it is registered on keeps its normal touch handling.
 */
public class Bojikmain extends Activity implements View.OnTouchListener {
    /**
     * Selected list type: "1", "2" or "3", set by whichever checkbox is checked. "0" would keep
     * the search button disabled, but onCreate sets "1" right away, so in practice it is never
     * "0".
     */
    static String gbcode = "0";
    /**
     * Holds the sun row id in bojikhklist of the picked department, not the department code
     * itself. It stays "0" until a department is chosen, and it is used only to look up the row
     * and to gate the search button.
     */
    static String hkcode = "0";
    /**
     * Grade code returned by the picker, sent as sugang_grade. "0" means no grade has been chosen
     * yet.
     */
    static String hncode = "0";
    static CheckBox chkbox1;
    static CheckBox chkbox2;
    static CheckBox chkbox3;
    static Button backbutton;
    static Button buttona;
    static Button buttonb;
    static Button buttonc;
    static Button buttond;
    static TextView jetext1;
    static TextView jetext2;
    static TextView jetext3;
    /**
     * Status code returned by the picker and forwarded to the list screen. It is not part of the
     * check that enables the search button, so a search can run while it is still "0".
     */
    static String hjcode = "0";
    static String[] sclasslist;
    static int reloadchk;
    static int listpos;
    static int editchk;
    static TextView maintext1;
    static TextView maintext2;
    static TextView maintext3;
    static TextView maintext4;
    /**
     * A single Toast reused by toastshow, so a new message replaces the one on screen instead of
     * queueing behind it.
     */
    static Toast t;
    /**
     * Department code copied from the picked bojikhklist row and sent as sugang_department_code3.
     * Unlike the other codes, onCreate does not reset it.
     */
    static String h3code = "";

    /**
     * Encrypts every request body with sencrypt and decrypts every response with sdecrypt. It is
     * created in onCreate before gethk is first called.
     */
    kisa shinc;
    static String sgubun = "";
    /**
     * The cnt value gethk reads next from bojiklist. It starts at 0 in onCreate and goes up by one
     * for each row found.
     */
    static int bojikcount;
    static int bojikmax;

    /**
     * Creates the toast once and afterwards only changes its text. Using the application context
     * keeps the static toast from holding on to this activity.
     */
    public void toastshow(String str) {
        if (t == null) {
            t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        } else {
            t.setText(str);
        }
        t.show();
    }

    /**
     * Id of the managed progress dialog that is passed to showDialog, removeDialog and
     * onCreateDialog.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    ProgressDialog dlgProgress; // 프로그래스 다이얼로그
    static String classid;
    static String classname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are kept in static fields, so each new instance reassigns them here before any
        // listener uses them.
        setContentView(R.layout.bojikmain);
        //layout참조
        backbutton = (Button) findViewById(R.id.backbutton);


        chkbox1 = (CheckBox) findViewById(R.id.secheck1);
        chkbox2 = (CheckBox) findViewById(R.id.secheck2);
        chkbox3 = (CheckBox) findViewById(R.id.secheck3);

        buttona = (Button) findViewById(R.id.buttona);
        buttonb = (Button) findViewById(R.id.buttonb);
        buttonc = (Button) findViewById(R.id.buttonc);
        buttond = (Button) findViewById(R.id.buttond);

        // Search stays off until gbcode, hkcode and hncode are all non-"0". Because gbcode is set
        // to "1" below, in practice this waits for a grade pick and a department pick.
        buttond.setEnabled(false);

        jetext1 = (TextView) findViewById(R.id.jetext1);
        jetext2 = (TextView) findViewById(R.id.jetext2);
        jetext3 = (TextView) findViewById(R.id.jetext3);


        //디폴트 상태


        chkbox1.setChecked(true);
        // These codes are static and would otherwise keep the values from an earlier instance of
        // the screen, so every onCreate puts them back to the default picks.
        gbcode = "1";
        hkcode = "0";
        hncode = "0";
        hjcode = "0";

        // Must exist before gethk runs at the end of onCreate, because gethk encrypts its request
        // with it.
        shinc = new kisa();

        //체크일때
        chkbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the click has already toggled the box, so isChecked is
                // the new state. Checking one box unchecks the other two, which makes them act
                // like radio buttons. Unchecking a box leaves gbcode at its last value.
                if (chkbox1.isChecked()) {
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);

                    gbcode = "1";

                    // This check is repeated after every pick, so the button turns on as soon as
                    // the last missing code arrives, whichever pick comes last.
                    if (!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });

        // The label toggles its checkbox by hand. setChecked does not fire the checkbox's click
        // listener, so the same selection logic is repeated in each label listener.
        jetext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkbox1.isChecked()) {
                    chkbox1.setChecked(false);
                } else {
                    chkbox1.setChecked(true);
                }
                if (chkbox1.isChecked()) {
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);

                    gbcode = "1";

                    if (!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });

        // Same toggle-then-select logic as the first label, but for the second box and gbcode "2".
        jetext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkbox2.isChecked()) {
                    chkbox2.setChecked(false);
                } else {
                    chkbox2.setChecked(true);
                }
                if (chkbox2.isChecked()) {
                    chkbox1.setChecked(false);
                    chkbox3.setChecked(false);

                    gbcode = "2";

                    if (!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });

        // Same toggle-then-select logic, for the third box and gbcode "3".
        jetext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkbox3.isChecked()) {
                    chkbox3.setChecked(false);
                } else {
                    chkbox3.setChecked(true);
                }
                if (chkbox3.isChecked()) {
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);

                    gbcode = "3";

                    if (!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });

        //체크일때
        chkbox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkbox2.isChecked()) {
                    chkbox1.setChecked(false);
                    chkbox3.setChecked(false);

                    gbcode = "2";

                    if (!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });
        //체크일때
        chkbox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkbox3.isChecked()) {
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);

                    gbcode = "3";

                    if (!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0")) {
                        buttond.setEnabled(true);
                    }
                }
            }
        });

        // The three picker buttons start Jidosearch with request code 0. onActivityResult tells
        // their results apart by the "num" extra, not by the request code.
        buttona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Jidosearch.class);
                intent.putExtra("gubun", "a");
                startActivityForResult(intent, 0);
            }
        });

        buttonb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Jidosearch.class);
                intent.putExtra("gubun", "b");
                startActivityForResult(intent, 0);
            }
        });

        buttonc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Jidosearch.class);
                intent.putExtra("gubun", "c");
                startActivityForResult(intent, 0);
            }
        });

        // Starts the three-request chain that ends by opening the student list.
        buttond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getstudentlist();
            }
        });

        maintext1 = (TextView) findViewById(R.id.maintext1);
        maintext2 = (TextView) findViewById(R.id.maintext2);
        maintext3 = (TextView) findViewById(R.id.maintext3);
        maintext4 = (TextView) findViewById(R.id.maintext4);


        reloadchk = 0;
        listpos = 0;
        editchk = 1;
        //이전버튼 클릭시 이벤트 처리
        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Log.e("받은값ddd:", "00");
        // The department chain has to start from cnt '0', so the counter is reset before the first
        // gethk call.
        bojikcount=0;
        gethk();

    }


    /**
     * Loads one bojiklist row per call and asks the server for its departments. After a successful
     * "Ok" response it calls itself again, so rows cnt 0, 1, 2 and so on are requested one after
     * another, never in parallel. The chain stops at the first cnt with no row, after a non-"Ok"
     * or unparsable reply, or on a network failure, which also closes the screen.
     */
    public void gethk(){
        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        String gcode="";
        String jcode="";

        boolean hk_yes=false;

            db2.execSQL("create table if not exists bojiklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,cnt TEXT,sugang_bojik_code TEXT,sugang_department_code TEXT);"); // no position: the main screen never made it
            // cnt is compared as text, so bojikcount 2 reads the row where cnt = '2'. Only the
            // first matching row is used.
            Cursor cursor = db2.rawQuery("select sugang_bojik_code,sugang_department_code from bojiklist where cnt='"+Integer.toString(bojikcount)+"'", null);

            cursor.moveToFirst();
            // With no matching row, hk_yes stays false, no request is sent and the chain ends
            // here.
            if (cursor.getCount() > 0) {
                gcode = cursor.getString(0);
                jcode = cursor.getString(1);
                hk_yes=true;
            }
             cursor.close();
        db2.close();



        if(hk_yes==true){

            // Incremented before the request so that the recursive call in the success callback
            // reads the next row rather than the same one.
            bojikcount++;

            String url = getResources().getString(R.string.chserver) + "en_p_belbelio_jido_bojik_group_by";
            AsyncHttpClient client = new AsyncHttpClient();

            RequestParams params = new RequestParams();

            JSONObject obj = new JSONObject();
            try {
                obj.put("sugang_bojik_code", gcode);
                obj.put("sugang_department_code", jcode);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String venc = "";
            try {
                // The JSON body is encrypted into one string and sent as the single form field
                // en_key. If encryption throws, an empty en_key is sent.
                venc = shinc.sencrypt(obj.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("보낸값", obj.toString());
            params.put("en_key", venc);

            // Requests that get no response within 25 seconds end in onFailure.
            client.setTimeout(25000);
            client.setUserAgent(Xidstory_main.useragentstr);

            client.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                    // Network failure closes the whole screen, because without the department list
                    // no search can be set up.
                    toastshow(getText(R.string.all_message2).toString());
                    finish();

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    String vdec = "";
                    if (responseBody != null) {
                        try {
                            vdec = shinc.sdecrypt(new String(responseBody));
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }


                    // An empty result only shows a toast here. The JSONObject constructor below
                    // then throws on the empty text, so the chain stops in the catch block.
                    if (vdec.equals("")) {
                        //실패
                        toastshow(getText(R.string.all_message1).toString());
                    }

                    Log.e("받은값", vdec);

                    try {
                        JSONObject jObject = new JSONObject(vdec);
                        // Anything other than "Ok" in base.xmsg quietly ends the chain without a
                        // message.
                        if (jObject.getJSONObject("base").getString("xmsg").toString().equals("Ok")) {
                            JSONArray items = jObject.getJSONArray("result");

                            // Rows are appended with new autoincrement sun ids, which are the
                            // values the department picker hands back as hkcode. Whether or not
                            // this reply had items, the next row is requested after the insert.
                            if (items.length() != 0) {


                                SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                // Created only if missing. This method never clears it.
                                db.execSQL("create table if not exists bojikhklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"code TEXT,name TEXT,grade TEXT,inwon TEXT);");

                                for (int i = 0; i < items.length(); i++) {
                                    db.execSQL("insert into bojikhklist(code,name,grade,inwon) values(?,?,?,?);", new Object[]{items.getJSONObject(i).getString("sugang_department_code3"), items.getJSONObject(i).getString("sugang_department_name3"), items.getJSONObject(i).getString("sugang_grade"), items.getJSONObject(i).getString("inwon")});
                                }
                                db.close();
                            }

                            // 다음 보직 항목을 이어서 읽는다
                            gethk();

                        }

                    } catch (JSONException e) {
                        Log.e("shin", e.getMessage());
                    }


                }

            });
        }

    }



    /**
     * Clears the five local result tables, posts the selected department, grade and semester, and
     * on success stores the four returned arrays and derives per-student totals in one
     * transaction. After a success callback, including a non-"Ok" or unparsable reply, it
     * continues with getdeviceinfo. A network failure only shows a toast and ends the chain.
     */
    public void getstudentlist() {

        //db
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // All five result tables are dropped and recreated before every request. Rows from an
        // earlier search never mix with this one, and a failed request leaves the tables empty.
        // belbelio_jido_student is emptied here but not filled in this method.
        db.execSQL("drop table if exists belbelio_Student_SuGangList");
        db.execSQL("create table if not exists belbelio_Student_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,professor_name TEXT,sugang_sub_name TEXT,kj_gu TEXT,sugang_hj TEXT,sugang_student_id TEXT,professor_id TEXT,sugang_isu TEXT,sugang_sub_code TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sisu TEXT,sugang_class TEXT,professor_sosok TEXT,sugang_gbn TEXT);");
        db.execSQL("drop table if exists belbelio_Student_List");
        db.execSQL("create table if not exists belbelio_Student_List(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_code3 TEXT,sugang_department_name3 TEXT,sugang_student_status TEXT,sugang_student_status_name TEXT,sugang_grade  TEXT,sugang_juya TEXT,phone_no TEXT,sugang_hg_gu TEXT,sugang_hg_day TEXT,app TEXT,sugang_su TEXT,sugang_hakjum TEXT,sugang_chulmiye TEXT,sugang_chulmi TEXT,gido_id TEXT,gido_name TEXT);");
        db.execSQL("drop table if exists belbelio_Student_Mi_SuGangList");
        db.execSQL("create table if not exists belbelio_Student_Mi_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_isu TEXT,kj_gu TEXT,sugang_sisu TEXT,sugang_hj TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT,professor_id TEXT,professor_name TEXT,professor_sosok TEXT,sugang_gbn TEXT);");
        db.execSQL("drop table if exists student_Absent_StatusList");
        db.execSQL("create table if not exists student_Absent_StatusList(sun INTEGER PRIMARY KEY AUTOINCREMENT,chul_mi_percentage TEXT,week_cnt TEXT,sugang_student_name TEXT,sugang_student_id TEXT,sugang_bundle_code TEXT,sugang_sub_code TEXT,chul_mi_num TEXT,absent_cnt TEXT,sugang_class TEXT,student_absent_status_num TEXT,belbelio_Student_AttendList TEXT,week_total_cnt TEXT,sugang_semester_num TEXT,sugang_gubun TEXT);");
        db.execSQL("drop table if exists belbelio_jido_student");
        db.execSQL("create table if not exists belbelio_jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_bundle_code TEXT,sugang_order TEXT,sugang_date TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_modified_date TEXT,sugang_modified_starttime TEXT,sugang_modified_endtime TEXT,sugang_attend_kind TEXT);");


        // Closed before the request. The success callback opens its own handle on the same
        // database.
        db.close();


        String url = getResources().getString(R.string.chserver) + "en_p_belbelio_jido_bojik_student_list";
        AsyncHttpClient client = new AsyncHttpClient();


        RequestParams params = new RequestParams();

        JSONObject obj = new JSONObject();
        try {
            obj.put("sugang_department_code3",h3code );
            obj.put("sugang_grade", hncode);
            // The "inwon" field carries the current semester from Xidstory_main, not a head count.
            obj.put("inwon", Xidstory_main.sugang_semester);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("보낸값", obj.toString());

        String venc = "";
        try {
            venc = shinc.sencrypt(obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Shown before the post. Both callbacks dismiss it.
        showDialog(DEFAULT_PROGRESS_BAR);
        params.put("en_key", venc);

        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                toastshow(getText(R.string.all_message2).toString());
                // removeDialog throws the dialog away, so the next showDialog builds a fresh one
                // through onCreateDialog and reassigns dlgProgress.
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String vdec = "";
                if (responseBody != null) {
                    try {
                        vdec = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
                // An empty result shows a toast and then fails JSON parsing below. The dialog is
                // still dismissed and the chain still moves on to getdeviceinfo.
                if (vdec.equals("")) {
                    //실패
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {
                    JSONObject jObject = new JSONObject(vdec);

                    if (jObject.getJSONObject("base").getString("xmsg").toString().equals("Ok")) {

                        SQLiteDatabase db = null;

                        // getJSONArray throws if any of the four keys is missing. In that case
                        // nothing is stored and control jumps to the JSONException catch.
                        JSONObject jsonObject_main = jObject.getJSONObject("result");

                        JSONArray jsonarry_belbelio_School_User_InfoList = jsonObject_main.getJSONArray("belbelio_School_User_InfoList");
                        JSONArray jsonarry_belbelio_Student_SuGangList = jsonObject_main.getJSONArray("belbelio_Student_SuGangList");
                        JSONArray jsonarry_belbelio_Student_Mi_SuGangList = jsonObject_main.getJSONArray("belbelio_Student_Mi_SuGangList");
                        JSONArray jsonarry_student_Absent_StatusList = jsonObject_main.getJSONArray("student_Absent_StatusList");

                        db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);


                        // A single transaction covers every insert. The order matters: the student
                        // loop at the end counts rows inserted earlier into the same open
                        // transaction. Any exception skips setTransactionSuccessful, so
                        // endTransaction rolls everything back and the freshly cleared tables stay
                        // empty.
                        try {
                            //insert문 시작
                            db.beginTransaction();

                            if (jsonarry_student_Absent_StatusList.length() != 0) {


                                // For each absence row, computes a status code from the week and
                                // absence counts and stores it in sugang_gubun in place of a
                                // server value.
                                for (int i = 0; i < jsonarry_student_Absent_StatusList.length(); i++) {

                                    // Both start at 0, so a row with zero absences always gets
                                    // status "0".
                                    float f_weekcnt=0;
                                    float f_absencnt=0;

                                    if ( jsonarry_student_Absent_StatusList.getJSONObject(i).getString("week_cnt")!=null){
                                        // A value that is not a number throws
                                        // NumberFormatException, which the outer catch turns into
                                        // a rollback and an error toast.
                                        f_weekcnt=Float.parseFloat(jsonarry_student_Absent_StatusList.getJSONObject(i).getString("week_cnt"));

                                    }
                                    if (jsonarry_student_Absent_StatusList.getJSONObject(i).getString("absent_cnt")!=null){
                                        f_absencnt=Float.parseFloat(jsonarry_student_Absent_StatusList.getJSONObject(i).getString("absent_cnt"));
                                    }

                                    String sstatus="0";

                                    if (f_absencnt!=0){
                                        // Example: absent_cnt 4 and week_cnt 1 give 4 / 15 =
                                        // 0.267. With week_cnt 0 and absences present, the float
                                        // division gives Infinity.
                                        float f_position=f_absencnt/(f_weekcnt*15);

                                        // Tracing the branches: 0.267 is over 0.25 and gives "9".
                                        // 3 / 15 = 0.20 gives "2". 2 / 15 = 0.133 keeps "0".
                                        // Infinity also gives "9".
                                        if ( f_position > 0.25) {
                                            //출석미달자
                                            sstatus = "9";
                                        } else if (f_position >=0.20) {
                                            //출석미달예정자
                                            sstatus = "2";
                                        }
                                    }

                                    if (jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_student_name").equals("홍길동")){

                                        Log.e("chulmi",Float.toString(f_absencnt/(15*f_weekcnt)) + ":" + Float.toString(0 ) + ":" + Float.toString(0 ) );

                                        Log.e("chulmi",Float.toString(f_absencnt) + ":" + Float.toString(f_weekcnt) + "=" +  sstatus );
                                    }


                                    // The fourteenth value is the computed sstatus, so later
                                    // counts of sugang_gubun '2' and '9' come from this rule, not
                                    // from anything the server sent.
                                    db.execSQL("insert into student_Absent_StatusList(chul_mi_percentage,week_cnt,sugang_student_name,sugang_student_id,sugang_bundle_code,sugang_sub_code,chul_mi_num,absent_cnt,sugang_class,student_absent_status_num,belbelio_Student_AttendList,week_total_cnt,sugang_semester_num,sugang_gubun) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("chul_mi_percentage"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("week_cnt"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_student_name"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_student_id"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_bundle_code"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_sub_code"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("chul_mi_num"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("absent_cnt"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_class"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("student_absent_status_num"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("belbelio_Student_AttendList"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("week_total_cnt"),
                                            jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_semester_num"),
                                            sstatus});
                                    // Only writes the row to the log. The stored row comes from
                                    // the parameterized insert above.
                                    Log.e("받은값ddd:", "insert into student_Absent_StatusList(chul_mi_percentage,week_cnt,sugang_student_name,sugang_student_id,sugang_bundle_code,sugang_sub_code,chul_mi_num,absent_cnt,sugang_class,student_absent_status_num,belbelio_Student_AttendList,week_total_cnt,sugang_semester_num,sugang_gubun) values(" + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("chul_mi_percentage") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("week_cnt") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_student_name") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_student_id") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_bundle_code") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_sub_code") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("chul_mi_num") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("absent_cnt") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_class") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("student_absent_status_num") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("belbelio_Student_AttendList") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("week_total_cnt") + "\"" + "," + "\"" + jsonarry_student_Absent_StatusList.getJSONObject(i).getString("sugang_semester_num") + "\"" + "," + "\"" + sstatus + "\");");

                                }
                            }

                            // Inserted before the student loop, which adds these rows to each
                            // student's course count and credit sum.
                            if (jsonarry_belbelio_Student_Mi_SuGangList.length() != 0) {


                                for (int i = 0; i < jsonarry_belbelio_Student_Mi_SuGangList.length(); i++) {

                                    db.execSQL("insert into belbelio_Student_Mi_SuGangList(sugang_student_id,sugang_isu,kj_gu,sugang_sisu,sugang_hj,sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class,professor_id,professor_name,professor_sosok,sugang_gbn) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_student_id"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_isu"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("kj_gu"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_sisu"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_hj"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_year"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_semester"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_sub_code"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_sub_name"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_class"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("professor_id"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("professor_name"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("professor_sosok"),
                                            jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_gbn")});
                                    Log.e("Student_Mi_SuGangList", "insert into belbelio_Student_Mi_SuGangList(sugang_student_id,sugang_isu,kj_gu,sugang_sisu,sugang_hj,sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class,professor_id,professor_name,professor_sosok,sugang_gbn) values(" + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_student_id") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_isu") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("kj_gu") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_sisu") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_hj") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_year") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_semester") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_sub_code") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_sub_name") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_class") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("professor_id") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("professor_name") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("professor_sosok") + "\"" + "," + "\"" + jsonarry_belbelio_Student_Mi_SuGangList.getJSONObject(i).getString("sugang_gbn") + "\");");

                                }

                            }

                            // Inserted before the student loop, which reads them for each
                            // student's course count and credit sum.
                            if (jsonarry_belbelio_Student_SuGangList.length() != 0) {


                                for (int i = 0; i < jsonarry_belbelio_Student_SuGangList.length(); i++) {

                                    db.execSQL("insert into belbelio_Student_SuGangList(professor_name,sugang_sub_name,kj_gu,sugang_hj,sugang_student_id,professor_id,sugang_isu,sugang_sub_code,sugang_year,sugang_semester,sugang_sisu,sugang_class,professor_sosok,sugang_gbn) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("professor_name"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_sub_name"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("kj_gu"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_hj"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_student_id"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("professor_id"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_isu"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_sub_code"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_year"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_semester"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_sisu"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_class"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("professor_sosok"),
                                            jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_gbn")});
                                    Log.e("Student_SuGangList", "insert into belbelio_Student_SuGangList(professor_name,sugang_sub_name,kj_gu,sugang_hj,sugang_student_id,professor_id,sugang_isu,sugang_sub_code,sugang_year,sugang_semester,sugang_sisu,sugang_class,professor_sosok,sugang_gbn) values(" + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("professor_name") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_sub_name") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("kj_gu") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_hj") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_student_id") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("professor_id") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_isu") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_sub_code") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_year") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_semester") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_sisu") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_class") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("professor_sosok") + "\"" + "," + "\"" + jsonarry_belbelio_Student_SuGangList.getJSONObject(i).getString("sugang_gbn") + "\");");

                                }

                            }

                            // For each student, builds summary columns from the three tables
                            // filled above and inserts one belbelio_Student_List row.
                            if (jsonarry_belbelio_School_User_InfoList.length() != 0) {

                                for (int i = 0; i < jsonarry_belbelio_School_User_InfoList.length(); i++) {

                                    // count(*) always returns exactly one row. sum() is NULL when
                                    // the student has no rows, and the null check then keeps "0".
                                    Cursor cursor_sql = db.rawQuery("select count(*),sum(sugang_hj) from belbelio_Student_SuGangList where  sugang_student_id=?", new String[]{jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_student_id")});
                                    cursor_sql.moveToFirst();

                                    String str_sugang_su="0";
                                    String str_sugang_hakjum="0";

                                    if (cursor_sql.getCount() > 0) {
                                        if (cursor_sql.getString( 0) != null) {
                                            str_sugang_su = cursor_sql.getString(0);
                                        }
                                        if (cursor_sql.getString( 1) != null) {
                                            str_sugang_hakjum = cursor_sql.getString(1);
                                        }
                                    }
                                    cursor_sql.close();


                                    // 미수강정보 합치기
                                    cursor_sql = db.rawQuery("select count(*),sum(sugang_hj) from belbelio_Student_Mi_SuGangList where  sugang_student_id=?", new String[]{jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_student_id")});
                                    cursor_sql.moveToFirst();

                                    if (cursor_sql.getCount() > 0) {

                                        if (cursor_sql.getString( 0) != null){
                                                // Adds the second table's count to the first.
                                                // Example: 3 regular courses summing 9 plus 1 extra
                                                // course summing 3 gives sugang_su "4".
                                                str_sugang_su = Integer.toString(Integer.parseInt(str_sugang_su) + Integer.parseInt(cursor_sql.getString( 0)));

                                                // Credits are added only when the second table has
                                                // rows, and the result is written with
                                                // Float.toString, so the example above stores
                                                // sugang_hakjum "12.0".
                                                if (cursor_sql.getString( 1) != null && !cursor_sql.getString( 0).equals("0")){
                                                    str_sugang_hakjum = Float.toString(Float.parseFloat(str_sugang_hakjum) + Float.parseFloat(cursor_sql.getString( 1)));
                                                }
                                        }

                                    }
                                    cursor_sql.close();


                                    ///출석미달결과
                                    cursor_sql = db.rawQuery("select count(*) from student_Absent_StatusList where sugang_gubun='2' and sugang_student_id=?", new String[]{jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_student_id")});
                                    cursor_sql.moveToFirst();

                                    String smi="0";

                                    if (cursor_sql.getCount() > 0) {
                                        if (cursor_sql.getString(0) != null) {
                                            smi = cursor_sql.getString(0);
                                        }
                                    }
                                    cursor_sql.close();


                                    ///출석미달결과
                                    cursor_sql = db.rawQuery("select count(*) from student_Absent_StatusList where sugang_gubun='9' and sugang_student_id=?", new String[]{jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_student_id")});
                                    cursor_sql.moveToFirst();

                                    String salert="0";

                                    if (cursor_sql.getCount() > 0) {
                                        if (cursor_sql.getString(0) != null) {
                                            salert = cursor_sql.getString(0);
                                        }
                                    }
                                    cursor_sql.close();



                                    // smi goes into sugang_chulmiye, salert into sugang_chulmi,
                                    // and sugang_ps_teacher into gido_id. app starts at "0" until
                                    // getdeviceinfo updates it, and gido_name stays NULL until
                                    // getgidoname fills it.
                                    db.execSQL("insert into belbelio_Student_List(sugang_student_id,sugang_student_name,sugang_department_code3,sugang_department_name3,sugang_student_status,sugang_student_status_name,sugang_grade ,sugang_juya,phone_no,sugang_hg_gu,sugang_hg_day,sugang_su,sugang_hakjum,sugang_chulmiye,sugang_chulmi,gido_id,app) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_student_id"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_student_name"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_department_code3"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_department_name3"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_student_status"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_student_status_name"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_grade"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_juya"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("phone_no"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_hg_gu"),
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_hg_day"),
                                            str_sugang_su,
                                            str_sugang_hakjum,
                                            smi,
                                            salert,
                                            jsonarry_belbelio_School_User_InfoList.getJSONObject(i).getString("sugang_ps_teacher"),
                                            "0"});


                                }

                            }
                            // Commits only when every array was stored without an exception.
                            db.setTransactionSuccessful();
                            db.endTransaction();

                        } catch (Exception e) {
                            // Rolls back every insert from this reply and shows the error toast.
                            // The dialog is still dismissed and the chain still continues below.
                            db.endTransaction();
                            Log.e("shin", "student list insert", e);
                            toastshow(getText(R.string.all_message1).toString());
                        }
                        db.close();


                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }

                // Reached after an "Ok" reply, a non-"Ok" reply and a JSON error alike, so
                // getdeviceinfo always runs after a success callback.
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
                getdeviceinfo();
            }

        });

    }

    //디바이스 정보 호출
    public void getdeviceinfo() {


        //학생 아이디
        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // Joins every stored student id with commas, for example "A1,A2,A3". An empty student
        // table gives "", which is still sent.
        String aid = "";

        Cursor cursor = db2.rawQuery("select sugang_student_id from belbelio_Student_List", null);

        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            // Steps through exactly getCount rows after the moveToFirst above, so each id is added
            // once.
            for (int trainingIdx = 0; trainingIdx < cursor.getCount(); trainingIdx++) {

                if (aid.equals("")) {
                    aid = cursor.getString( 0);
                } else {
                    aid += ("," + cursor.getString( 0));
                }

                cursor.moveToNext();
            }
        }
        cursor.close();
        db2.close();


        String url = getResources().getString(R.string.chserver) + "en_p_device_info_list";
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        JSONObject obj = new JSONObject();
        try {
            // The whole id list is sent as one comma-separated string under "alfa".
            obj.put("alfa", aid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("보낸값", obj.toString());

        String venc = "";
        try {
            venc = shinc.sencrypt(obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A fresh dialog, because the previous request removed its own.
        showDialog(DEFAULT_PROGRESS_BAR);
        params.put("en_key", venc);

        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {


                toastshow(getText(R.string.all_message2).toString());
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String vdec = "";
                if (responseBody != null) {
                    try {
                        vdec = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }


                if (vdec.equals("")) {
                    //실패
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {

                    Log.e("받은값ddd:", vdec);
                    JSONObject jObject = new JSONObject(vdec);

                    if (jObject.getJSONObject("base").getString("xmsg").toString().equals("Ok")) {

                        // 성공

                        JSONArray items2 = jObject.getJSONObject("result").getJSONArray("device_InfoList");



                        SQLiteDatabase db = null;

                        db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);


                        try {
                            //insert문 시작
                            db.beginTransaction();

                            if (items2.length() != 0) {

                                for (int i = 0; i < items2.length(); i++) {
                                    // Only rows whose device_gubun is "Android" or "iPhone" update
                                    // a student. Every other student keeps the "0" set when the
                                    // student list was stored.
                                    if (items2.getJSONObject(i).getString("device_gubun") != null && ( items2.getJSONObject(i).getString("device_gubun").equals("Android")||items2.getJSONObject(i).getString("device_gubun").equals("iPhone"))) {

                                        // This string only goes to the log. The update that runs
                                        // is the parameterized one on the next line.
                                        String sql = "update belbelio_Student_List set app ='" + items2.getJSONObject(i).getString("device_gubun") + "' where sugang_student_id='" + items2.getJSONObject(i).getString("muser_id") + "'";
                                        Log.e("sqlstr",sql);
                                        // muser_id is matched against sugang_student_id, so ids
                                        // the server returns that are not in the list change no
                                        // rows.
                                        db.execSQL("update belbelio_Student_List set app =? where sugang_student_id=?", new Object[]{items2.getJSONObject(i).getString("device_gubun"), items2.getJSONObject(i).getString("muser_id")});
                                    }
                                }
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();

                        } catch (Exception e) {
                            // Rolls back all app updates without any toast. The chain still
                            // continues to getgidoname.
                            db.endTransaction();
                        }
                        db.close();

                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }

                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
                // Runs after every success callback, whatever the reply held. A network failure
                // ends the chain before this point.
                getgidoname();
            }

        });

    }


    //지도교수 이름읽기
    public void getgidoname() {


        //지도교수 아이디
        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String aid = "";

        // Collects one gido_id per student, so an advisor shared by two students appears twice,
        // for example "P1,P1,P2".
        Cursor cursor = db2.rawQuery("select gido_id from belbelio_Student_List", null);

        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            for (int trainingIdx = 0; trainingIdx < cursor.getCount(); trainingIdx++) {

                if (aid.equals("")) {
                    aid = cursor.getString( 0);
                } else {
                    aid += ("," + cursor.getString( 0));
                }

                cursor.moveToNext();
            }
        }
        cursor.close();
        db2.close();


        String url = getResources().getString(R.string.chserver) + "en_p_belbelio_jido_damdang_list";
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        JSONObject obj = new JSONObject();
        try {
            obj.put("alfa", aid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("보낸값", obj.toString());

        String venc = "";
        try {
            venc = shinc.sencrypt(obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        showDialog(DEFAULT_PROGRESS_BAR);
        params.put("en_key", venc);

        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {


                toastshow(getText(R.string.all_message2).toString());
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String vdec = "";
                if (responseBody != null) {
                    try {
                        vdec = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }


                if (vdec.equals("")) {
                    //실패
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {

                    Log.e("받은값ddd:", vdec);
                    JSONObject jObject = new JSONObject(vdec);

                    // Here "result" is a plain array of advisors, unlike the object returned in
                    // getdeviceinfo.
                    if (jObject.getJSONObject("base").getString("xmsg").toString().equals("Ok")) {

                        // 성공

                        JSONArray items2 = jObject.getJSONArray("result");



                        SQLiteDatabase db = null;

                        db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);


                        try {
                            //insert문 시작
                            db.beginTransaction();

                            if (items2.length() != 0) {

                                for (int i = 0; i < items2.length(); i++) {

                                    // This string only goes to the log. The update that runs is
                                    // the parameterized one on the next line.
                                    String sql = "update belbelio_Student_List set gido_name ='" + items2.getJSONObject(i).getString("sugang_student_name") + "' where gido_id='" + items2.getJSONObject(i).getString("sugang_student_id") + "'";
                                    Log.e("sqlstr",sql);
                                    // In each advisor row, sugang_student_id holds the advisor id
                                    // and sugang_student_name the name. One update sets the name
                                    // on every student with that gido_id.
                                    db.execSQL("update belbelio_Student_List set gido_name =? where gido_id=?", new Object[]{items2.getJSONObject(i).getString("sugang_student_name"), items2.getJSONObject(i).getString("sugang_student_id")});

                                }
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();

                        } catch (Exception e) {
                            db.endTransaction();
                        }
                        db.close();

                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }

                // After this the list screen opens even when the reply was not "Ok" or could not
                // be parsed. Only onFailure keeps the user on this screen.
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);


                Intent intent = new Intent(getApplicationContext(), bojik_student_list.class);
                intent.putExtra("hjcode", hjcode);
                intent.putExtra("gbcode", gbcode);
                // The title follows gbcode. A value other than "1", "2" or "3" starts the list
                // screen without a title extra.
                if (gbcode.equals("1")) {
                    intent.putExtra("title", "보직자 > 소속학생 명부");
                } else if (gbcode.equals("2")) {
                    intent.putExtra("title", "보직자 > 출석미달예정자 명부");
                } else if (gbcode.equals("3")) {
                    intent.putExtra("title", "보직자 > 출석미달자 명부");
                }
                startActivity(intent);
            }

        });

    }





    /**
     * Picks up a choice returned by Jidosearch and stores it in the code that matches the "num"
     * extra. It then enables search once gbcode, hkcode and hncode are all set. A cancelled picker
     * or one returning no data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //확인일때만

        if (resultCode == RESULT_OK && data != null) {

            // "code" holds the chosen value and "num" says which criterion it belongs to: "1"
            // grade, "2" status, "3" department.
            String r_matchid = data.getExtras().getString("code");
            String r_gubun = data.getExtras().getString("num");

            if (r_gubun.equals("1")) {
                hncode = r_matchid;
                // Codes without a matching label still update hncode but leave the button text
                // unchanged.
                if (hncode.equals("1")) {
                    buttonb.setText("  1학년");
                } else if (hncode.equals("2")) {
                    buttonb.setText("  2학년");
                } else if (hncode.equals("3")) {
                    buttonb.setText("  3학년");
                } else if (hncode.equals("4")) {
                    buttonb.setText("  4학년");
                }
                buttonb.setTextColor(Color.parseColor("#212121"));
            } else if (r_gubun.equals("2")) {
                hjcode = r_matchid;
                // Unlisted status codes still update hjcode but leave the button label unchanged.
                if (hjcode.equals("11")) {
                    buttonc.setText("  전체");
                } else if (hjcode.equals("12")) {
                    buttonc.setText("  재학생");
                } else if (hjcode.equals("13")) {
                    buttonc.setText("  교환학생");
                } else if (hjcode.equals("14")) {
                    buttonc.setText("  졸업생");
                } else if (hjcode.equals("15")) {
                    buttonc.setText("  제적생");
                } else if (hjcode.equals("16")) {
                    buttonc.setText("  수료생");
                } else if (hjcode.equals("17")) {
                    buttonc.setText("  졸업대상");
                } else if (hjcode.equals("18")) {
                    buttonc.setText("  휴학생");
                }
                buttonc.setTextColor(Color.parseColor("#212121"));
            } else if (r_gubun.equals("3")) {
                // The department picker returns a bojikhklist sun id, which has to be resolved to
                // a name and code below.
                hkcode = r_matchid;

                SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // Created if missing, so the lookup cannot fail even when gethk stored nothing.
                db2.execSQL("create table if not exists bojikhklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,name TEXT,grade TEXT,inwon TEXT);");


                // If no row has this sun, the label and h3code keep their old values, yet hkcode
                // is now non-"0" and can still enable search.
                Cursor cursor = db2.rawQuery("select sun,name,code from bojikhklist where sun=?", new String[]{hkcode});

                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    buttona.setText("  " + cursor.getString( 1));
                    h3code = cursor.getString( 2);
                }
                cursor.close();
                db2.close();

                buttona.setTextColor(Color.parseColor("#212121"));
            }


            // hjcode is not required here, so search can start before a status is picked.
            if (!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0")) {
                buttond.setEnabled(true);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Builds the spinner the first time showDialog is called with this id. Because the callbacks
     * call removeDialog, every request gets a new instance stored in dlgProgress.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DEFAULT_PROGRESS_BAR:
                // 사용자가 만든 ProgressDialog
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage(getText(R.string.all_message3).toString());
                dlgProgress.setIndeterminate(true);
                // ProgressDialog의 모양을 원형 스피너 형식으로
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // ProgressDialog를 cancel()메소드를 호출하여 취소할 수 있도록 설정
                dlgProgress.setCancelable(true);
                return dlgProgress;
        }
        // Any other id is passed to the default handling.
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){

        // Returning false leaves the touch unconsumed, so the view's normal click and touch
        // handling still runs.
        return false;
    }
}
