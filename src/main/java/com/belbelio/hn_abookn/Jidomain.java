/*
 * Lets a user pick a list type and a grade, then fetches student data and opens a list screen for
 * it. The three checkboxes (and their text labels) act as a single choice that sets gbcode to "1",
 * "2" or "3". The grade and status come back from Jidosearch screens as hncode and hjcode, and the
 * fetch button turns on once gbcode and hncode are both non-"0". Pressing it clears the tables in
 * the local SQLite database "xid_menu" and starts three encrypted POSTs in a fixed order:
 * getstudentlist, then getdeviceinfo, then getgidoname. Each step is started from the previous
 * step's success handler, and the last one opens bojik_student_list. Selection state lives in
 * static fields shared by all the listeners and callbacks, and a single progress dialog is shown
 * and removed around each request.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class Jidomain extends Activity implements OnTouchListener {
	static int editchk;
	static String sgubun = "";
	static String[] sclasslist;
	static String classid, classname;
	/**
	 * Selection codes, where "0" means nothing is chosen yet. onCreate sets gbcode to "1",
	 * onActivityResult fills hncode and hjcode, and getstudentlist and getgidoname read them.
	 */
	static String gbcode="0",hncode="0",hjcode="0";
	
	static Button backbutton,buttond,buttonb,buttonc;
	
	static CheckBox chkbox1,chkbox2,chkbox3;
	static TextView jetext1,jetext2,jetext3;
	static TextView maintext1,maintext2,maintext3,maintext4;
	static int reloadchk,listpos;
	
	
	/**
	 * Encrypts each request body and decrypts each response body for all three requests.
	 */
	kisa shinc;
	/**
	 * Dialog id given to showDialog; onCreateDialog matches it to build dlgProgress.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
	/**
	 * Created in onCreateDialog and dismissed in both the success and failure callbacks of every
	 * request.
	 */
	ProgressDialog dlgProgress;
	static String h3code = "";
	
	/**
	 * A single Toast is kept, so a new message replaces the text on screen rather than queueing
	 * another toast.
	 */
	static Toast t;
	public void toastshow(String smsg)
	{
		if (t == null) t = Toast.makeText(getApplicationContext(), smsg, Toast.LENGTH_SHORT);
		else t.setText(smsg);
		t.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jidomain);
		
		backbutton = (Button)findViewById(R.id.backbutton);
		chkbox1 = (CheckBox)findViewById(R.id.secheck1);
		chkbox2 = (CheckBox)findViewById(R.id.secheck2);
		chkbox3 = (CheckBox)findViewById(R.id.secheck3);
		
		buttonb = (Button)findViewById(R.id.buttonb);
		buttonc = (Button)findViewById(R.id.buttonc);
		// The fetch button stays disabled until gbcode and hncode are both non-"0". Because gbcode
		// is preset below, in practice it waits for a grade to be chosen.
		buttond = (Button)findViewById(R.id.buttond);buttond.setEnabled(false);
		
		jetext1 = (TextView)findViewById(R.id.jetext1);
		jetext2 = (TextView)findViewById(R.id.jetext2);
		jetext3 = (TextView)findViewById(R.id.jetext3);
		
		
		// Preselects the first list type. hncode and hjcode start at "0" so that a grade must be
		// picked in Jidosearch before fetching.
		chkbox1.setChecked(true);
		gbcode = "1";
		hncode = "0";
		hjcode = "0";
		shinc = new kisa();	
		
		// A listener acts only when its box becomes checked: it unchecks the other two boxes and
		// sets gbcode. Unchecking the only checked box leaves gbcode at its last value.
		chkbox1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox1.isChecked()){
					chkbox2.setChecked(false);
					chkbox3.setChecked(false);
					gbcode = "1";			
					if (!gbcode.equals("0") && !hncode.equals("0")) buttond.setEnabled(true);
				}
			}
    	});		
		
		// Tapping a label flips its box by hand, then applies the same one-of-three rule the box's
		// own listener uses, so labels and boxes behave the same way.
		jetext1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox1.isChecked()){
					chkbox1.setChecked(false);
				}else{
					chkbox1.setChecked(true);
				}
				if (chkbox1.isChecked()){
					chkbox2.setChecked(false);
					chkbox3.setChecked(false);
					gbcode = "1";			
					if (!gbcode.equals("0") && !hncode.equals("0")) buttond.setEnabled(true);
				}
			}
    	});		
		
		jetext2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox2.isChecked()){
					chkbox2.setChecked(false);
				}else{
					chkbox2.setChecked(true);
				}
				if (chkbox2.isChecked()){
					chkbox1.setChecked(false);
					chkbox3.setChecked(false);
					gbcode = "2";			
					if (!gbcode.equals("0") && !hncode.equals("0")) buttond.setEnabled(true);
				}
			}
    	});	
		jetext3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox3.isChecked()){
					chkbox3.setChecked(false);
				}else{
					chkbox3.setChecked(true);
				}
				if (chkbox3.isChecked()){
					chkbox1.setChecked(false);
					chkbox2.setChecked(false);
					gbcode = "3";			
					if (!gbcode.equals("0") && !hncode.equals("0")) buttond.setEnabled(true);
				}
			}
    	});			
		chkbox2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox2.isChecked()){
					chkbox1.setChecked(false);
					chkbox3.setChecked(false);
					gbcode = "2";			
					if (!gbcode.equals("0") && !hncode.equals("0")) buttond.setEnabled(true);
				}
			}
    	});	
		chkbox3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox3.isChecked()){
					chkbox1.setChecked(false);
					chkbox2.setChecked(false);
					gbcode = "3";			
					if (!gbcode.equals("0") && !hncode.equals("0")) buttond.setEnabled(true);
				}
			}
    	});				

		// Both pickers use request code 0. onActivityResult tells grade from status by the "num"
		// extra in the returned data, not by the request code.
		buttonb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				Intent i = new Intent(getApplicationContext(), Jidosearch.class);
				i.putExtra("gubun", "b");
				startActivityForResult(i, 0);
			}
    	});	
		buttonc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				Intent i = new Intent(getApplicationContext(), Jidosearch.class);
				i.putExtra("gubun", "c");
				startActivityForResult(i, 0);
			}
    	});	
		
		buttond.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				getstudentlist();
			}
    	});			

		maintext1 = (TextView)findViewById(R.id.maintext1);
		maintext2 = (TextView)findViewById(R.id.maintext2);
		maintext3 = (TextView)findViewById(R.id.maintext3);
		maintext4 = (TextView)findViewById(R.id.maintext4);
		reloadchk = 0;
		listpos = 0;
		editchk = 1;								
		
		
		backbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});	
		// Drops and recreates the six working tables, so results from an earlier visit never show
		// up on this screen. The column lists must match the inserts and queries in the callbacks
		// below.
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
		mydb.execSQL("drop table if exists bojikhklist");
		mydb.execSQL("create table if not exists bojikhklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"code TEXT,name TEXT,grade TEXT,inwon TEXT);");
		
		mydb.execSQL("drop table if exists belbelio_Student_SuGangList");
		mydb.execSQL("create table if not exists belbelio_Student_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "professor_name TEXT,sugang_sub_name TEXT,kj_gu TEXT,sugang_hj TEXT,sugang_student_id TEXT"
				+ ",professor_id TEXT,sugang_isu TEXT,sugang_sub_code TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sisu TEXT"
				+ ",sugang_class TEXT,professor_sosok TEXT,sugang_gbn TEXT);");			
		mydb.execSQL("drop table if exists belbelio_Student_List");
		mydb.execSQL("create table if not exists belbelio_Student_List(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_code3 TEXT,sugang_department_name3 TEXT"
				+ ",sugang_student_status TEXT,sugang_student_status_name TEXT,sugang_grade  TEXT,sugang_juya TEXT"
				+ ",phone_no TEXT,sugang_hg_gu TEXT,sugang_hg_day TEXT,app TEXT,sugang_su TEXT"
				+ ",sugang_hakjum TEXT,sugang_chulmiye TEXT,sugang_chulmi TEXT,gido_id TEXT,gido_name TEXT);");	

		mydb.execSQL("drop table if exists belbelio_Student_Mi_SuGangList");
		mydb.execSQL("create table if not exists belbelio_Student_Mi_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sugang_student_id TEXT,sugang_isu TEXT,kj_gu TEXT,sugang_sisu TEXT"
				+ ",sugang_hj TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT"
				+ ",sugang_sub_name TEXT,sugang_class TEXT,professor_id TEXT,professor_name TEXT"
				+ ",professor_sosok TEXT,sugang_gbn TEXT);");	

		mydb.execSQL("drop table if exists student_Absent_StatusList");
		mydb.execSQL("create table if not exists student_Absent_StatusList(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "chul_mi_percentage TEXT,week_cnt TEXT,sugang_student_name TEXT,sugang_student_id TEXT,sugang_bundle_code TEXT"
				+ ",sugang_sub_code TEXT,chul_mi_num TEXT,absent_cnt TEXT,sugang_class TEXT"
				+ ",student_absent_status_num TEXT,belbelio_Student_AttendList TEXT,week_total_cnt TEXT,sugang_semester_num TEXT"
				+ ",sugang_gubun TEXT);");	
		
		mydb.execSQL("drop table if exists belbelio_jido_student");
		mydb.execSQL("create table if not exists belbelio_jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sugang_bundle_code TEXT,sugang_order TEXT,sugang_date TEXT,sugang_starttime TEXT"
				+ ",sugang_endtime TEXT,sugang_modified_date TEXT,sugang_modified_starttime TEXT"
				+ ",sugang_modified_endtime TEXT,sugang_attend_kind TEXT);");
		
		
		mydb.close();
		
		
		
		
	}
	/**
	 * First step of the fetch chain: clears the tables, posts the professor id and semester,
	 * stores the four returned lists, and builds one summary row per student of the chosen grade.
	 * Its success handler then calls getdeviceinfo.
	 */
	public void getstudentlist()
	{
		// Repeats the table reset from onCreate, so each press of the fetch button starts from
		// empty tables and nothing is inserted twice.
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
		mydb.execSQL("drop table if exists bojikhklist");
		mydb.execSQL("create table if not exists bojikhklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"code TEXT,name TEXT,grade TEXT,inwon TEXT);");
		mydb.execSQL("drop table if exists belbelio_Student_SuGangList");
		mydb.execSQL("create table if not exists belbelio_Student_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "professor_name TEXT,sugang_sub_name TEXT,kj_gu TEXT,sugang_hj TEXT,sugang_student_id TEXT"
				+ ",professor_id TEXT,sugang_isu TEXT,sugang_sub_code TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sisu TEXT"
				+ ",sugang_class TEXT,professor_sosok TEXT,sugang_gbn TEXT);");			
		mydb.execSQL("drop table if exists belbelio_Student_List");
		mydb.execSQL("create table if not exists belbelio_Student_List(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_code3 TEXT,sugang_department_name3 TEXT"
				+ ",sugang_student_status TEXT,sugang_student_status_name TEXT,sugang_grade  TEXT,sugang_juya TEXT"
				+ ",phone_no TEXT,sugang_hg_gu TEXT,sugang_hg_day TEXT,app TEXT,sugang_su TEXT"
				+ ",sugang_hakjum TEXT,sugang_chulmiye TEXT,sugang_chulmi TEXT,gido_id TEXT,gido_name TEXT);");	

		mydb.execSQL("drop table if exists belbelio_Student_Mi_SuGangList");
		mydb.execSQL("create table if not exists belbelio_Student_Mi_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sugang_student_id TEXT,sugang_isu TEXT,kj_gu TEXT,sugang_sisu TEXT"
				+ ",sugang_hj TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT"
				+ ",sugang_sub_name TEXT,sugang_class TEXT,professor_id TEXT,professor_name TEXT"
				+ ",professor_sosok TEXT,sugang_gbn TEXT);");	

		mydb.execSQL("drop table if exists student_Absent_StatusList");
		mydb.execSQL("create table if not exists student_Absent_StatusList(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "chul_mi_percentage TEXT,week_cnt TEXT,sugang_student_name TEXT,sugang_student_id TEXT,sugang_bundle_code TEXT"
				+ ",sugang_sub_code TEXT,chul_mi_num TEXT,absent_cnt TEXT,sugang_class TEXT"
				+ ",student_absent_status_num TEXT,belbelio_Student_AttendList TEXT,week_total_cnt TEXT,sugang_semester_num TEXT"
				+ ",sugang_gubun TEXT);");	
		
		mydb.execSQL("drop table if exists belbelio_jido_student");
		mydb.execSQL("create table if not exists belbelio_jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sugang_bundle_code TEXT,sugang_order TEXT,sugang_date TEXT,sugang_starttime TEXT"
				+ ",sugang_endtime TEXT,sugang_modified_date TEXT,sugang_modified_starttime TEXT"
				+ ",sugang_modified_endtime TEXT,sugang_attend_kind TEXT);");
		
		
		
		
		mydb.close();
		
		// The endpoint is the server prefix from resources plus the procedure name. The other two
		// steps build their URLs the same way.
		String geturl= getResources().getString(R.string.chserver)+"en_p_belbelio_jido_professor";
		
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		String encryptstr = "";
	    // Request payload holds the professor id and semester read from Xidstory_main's static
	    // fields. A JSONException here is only printed, so a partial object may still be sent.
	    JSONObject jObject1 = new JSONObject();
	    try {
	    	jObject1.put("professor_id", Xidstory_main.xidid);
	    	jObject1.put("sugang_semester_num", Xidstory_main.sugang_semester);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    Log.e("보낸값", jObject1.toString());
	    try {
	    	// The JSON text is encrypted whole and sent as the single form field "en_key". If
	    	// encryption throws, an empty string is sent instead.
	    	encryptstr = shinc.sencrypt(jObject1.toString());
		} catch (UnsupportedEncodingException e) {	
			e.printStackTrace();
		}
	    // The dialog is shown before posting. Both callbacks dismiss it and call removeDialog, so
	    // the next showDialog builds a fresh one.
	    showDialog(DEFAULT_PROGRESS_BAR);
	    params.put("en_key", encryptstr);
	    client.setTimeout(25000);
	    client.setUserAgent(Xidstory_main.useragentstr);
	    client.post( geturl, params, new AsyncHttpResponseHandler() {
	    @Override
	    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	    // rescode stays empty when the body is null or decryption fails. The toast then reports
	    // it, but parsing still runs: new JSONObject("") throws into the JSONException handler
	    // below, and the chain moves on to getdeviceinfo anyway.
	    String rescode = "";
	    if (responseBody!= null)
	    {
	    	try {
				rescode = shinc.sdecrypt(new String(responseBody));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    }
	    
		if (rescode.equals(""))  toastshow(getText(R.string.all_message1).toString());
		
		try {
			JSONObject jObject= new JSONObject(rescode);		

			JSONObject json = jObject.getJSONObject("base");
			// Data is stored only when base.xmsg is "Ok". Any other value skips storage, but the
			// dialog cleanup and the next step still run.
			if (json.getString("xmsg").toString().equals("Ok"))
			{
				json = jObject.getJSONObject("result");
				// getJSONArray throws if any of the four keys is missing, and that skips all
				// storage for this response.
				JSONArray knownlist = json.getJSONArray("belbelio_School_User_InfoList");
				JSONArray suganglist = json.getJSONArray("belbelio_Student_SuGangList");
				JSONArray mi_suganglist = json.getJSONArray("belbelio_Student_Mi_SuGangList");
				JSONArray absentstatuslist = json.getJSONArray("student_Absent_StatusList");

				
				SQLiteDatabase mydb = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
				try {
					// All inserts share one transaction. If anything throws inside, the catch ends
					// the transaction without marking it successful, which rolls back every row,
					// and the user sees an error toast.
					mydb.beginTransaction();
					float mifloat = 0.0f,cntf1 = 0.0f,cntf2 = 0.0f;
					String status = "";
					// Absence rows and both course lists are stored before the student loop,
					// because that loop's count and sum queries read these three tables.
					if (absentstatuslist.length() != 0)
					{
						for (int i=0;i<absentstatuslist.length();i++)
						{
							// The per-row values are reset so a row without a count does not
							// inherit figures from the previous row. getString throws on a missing
							// key, and parseFloat throws on non-numeric text; either one rolls
							// back the whole transaction.
							mifloat = 0.0f;cntf1 = 0.0f;cntf2 = 0.0f;
							status = "0";
							if (absentstatuslist.getJSONObject(i).getString("week_cnt") != null)
							   cntf1 = Float.parseFloat(absentstatuslist.getJSONObject(i).getString("week_cnt"));
							if (absentstatuslist.getJSONObject(i).getString("absent_cnt") != null)
							   cntf2 = Float.parseFloat(absentstatuslist.getJSONObject(i).getString("absent_cnt"));
							// classify the absence rate as "9" (over 0.25), "2" (0.2 and above) or "0"
							if (cntf2 != 0)
							{
								// Worked example: week_cnt 2 and absent_cnt 8 give 8/(2*15) ≈
								// 0.267, stored as "9". absent_cnt 7 gives ≈ 0.233, stored as "2".
								// If week_cnt is 0 with absences, the float division gives
								// Infinity, which also yields "9".
								mifloat = cntf2 /(cntf1 * 15.0f);
								if (mifloat > 0.25f) status = "9";
								else if (mifloat >= 0.2f) status = "2";
								else status = "0";
							}
							
							// The computed status goes into sugang_gubun. The student loop counts
							// rows with that column equal to '2' or '9'.
							mydb.execSQL("insert into student_Absent_StatusList(chul_mi_percentage,week_cnt,"
									+ "sugang_student_name,"
									+ "sugang_student_id,sugang_bundle_code,sugang_sub_code,chul_mi_num,"
									+ "absent_cnt,sugang_class,student_absent_status_num,belbelio_Student_AttendList,"
									+ "week_total_cnt,sugang_semester_num,sugang_gubun) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
									new Object[] {
									absentstatuslist.getJSONObject(i).getString("chul_mi_percentage"),
									absentstatuslist.getJSONObject(i).getString("week_cnt"),
									absentstatuslist.getJSONObject(i).getString("sugang_student_name"),
									absentstatuslist.getJSONObject(i).getString("sugang_student_id"),
									absentstatuslist.getJSONObject(i).getString("sugang_bundle_code"),
									absentstatuslist.getJSONObject(i).getString("sugang_sub_code"),
									absentstatuslist.getJSONObject(i).getString("chul_mi_num"),
									absentstatuslist.getJSONObject(i).getString("absent_cnt"),
									absentstatuslist.getJSONObject(i).getString("sugang_class"),
									absentstatuslist.getJSONObject(i).getString("student_absent_status_num"),
									absentstatuslist.getJSONObject(i).getString("belbelio_Student_AttendList"),
									absentstatuslist.getJSONObject(i).getString("week_total_cnt"),
									absentstatuslist.getJSONObject(i).getString("sugang_semester_num"),
									status});					
						}
					}

					// Copies each uncompleted-course entry column for column. The log call prints
					// only the SQL text, not the values.
					if (mi_suganglist.length() != 0)
					{
						String sqlstr = "";
						for (int i=0;i<mi_suganglist.length();i++)
						{
							sqlstr = "insert into belbelio_Student_Mi_SuGangList(sugang_student_id,sugang_isu,kj_gu,sugang_sisu"
							+ ",sugang_hj,sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class"
							+ ",professor_id,professor_name,professor_sosok,sugang_gbn) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
							mydb.execSQL(sqlstr, new Object[] {
							mi_suganglist.getJSONObject(i).getString("sugang_student_id"),
							mi_suganglist.getJSONObject(i).getString("sugang_isu"),
							mi_suganglist.getJSONObject(i).getString("kj_gu"),
							mi_suganglist.getJSONObject(i).getString("sugang_sisu"),
							mi_suganglist.getJSONObject(i).getString("sugang_hj"),
							mi_suganglist.getJSONObject(i).getString("sugang_year"),
							mi_suganglist.getJSONObject(i).getString("sugang_semester"),
							mi_suganglist.getJSONObject(i).getString("sugang_sub_code"),
							mi_suganglist.getJSONObject(i).getString("sugang_sub_name"),
							mi_suganglist.getJSONObject(i).getString("sugang_class"),
							mi_suganglist.getJSONObject(i).getString("professor_id"),
							mi_suganglist.getJSONObject(i).getString("professor_name"),
							mi_suganglist.getJSONObject(i).getString("professor_sosok"),
							mi_suganglist.getJSONObject(i).getString("sugang_gbn")});		
							Log.e("sql",sqlstr);
						}
					}					
					// Copies each registered-course entry column for column. Both course tables
					// are summed per student further down.
					if (suganglist.length() != 0)
					{
						String sqlstr = "";
						
						for (int i=0;i<suganglist.length();i++)
						{
							sqlstr = "insert into belbelio_Student_SuGangList(professor_name,sugang_sub_name,kj_gu,sugang_hj,sugang_student_id"
							+ ",professor_id,sugang_isu,sugang_sub_code,sugang_year,sugang_semester,sugang_sisu"
							+ ",sugang_class,professor_sosok,sugang_gbn) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
							mydb.execSQL(sqlstr, new Object[] {
							suganglist.getJSONObject(i).getString("professor_name"),
							suganglist.getJSONObject(i).getString("sugang_sub_name"),
							suganglist.getJSONObject(i).getString("kj_gu"),
							suganglist.getJSONObject(i).getString("sugang_hj"),
							suganglist.getJSONObject(i).getString("sugang_student_id"),
							suganglist.getJSONObject(i).getString("professor_id"),
							suganglist.getJSONObject(i).getString("sugang_isu"),
							suganglist.getJSONObject(i).getString("sugang_sub_code"),
							suganglist.getJSONObject(i).getString("sugang_year"),
							suganglist.getJSONObject(i).getString("sugang_semester"),
							suganglist.getJSONObject(i).getString("sugang_sisu"),
							suganglist.getJSONObject(i).getString("sugang_class"),
							suganglist.getJSONObject(i).getString("professor_sosok"),
							suganglist.getJSONObject(i).getString("sugang_gbn")});		
							Log.e("sql2",sqlstr);
						}
					}
					// For each student from the info list, totals are computed from the three
					// filled tables before the grade check. A row is then inserted only for
					// students of the chosen grade.
					if (knownlist.length() != 0)
					{
						String hjstr = "",inwonstr = "",mistatus3str = "",mistatus9str = "";
						for (int i=0;i<knownlist.length();i++)
						{		
							// An aggregate with no GROUP BY always returns exactly one row. For a
							// student with no courses, count is "0" and sum is NULL, which the
							// null checks turn into "0".
							Cursor c1 = mydb.rawQuery("select count(*),sum(sugang_hj) from belbelio_Student_SuGangList where "
							+ " sugang_student_id=?",new String[] {knownlist.getJSONObject(i).getString("sugang_student_id")});
							c1.moveToFirst(); hjstr = "0";inwonstr = "0";
							if (c1.getCount() > 0)
							{
								if (c1.getString(0) != null)  inwonstr =c1.getString(0);
								else inwonstr = "0";
								if ( c1.getString(1) != null) hjstr = c1.getString(1);
								else hjstr = "0";
							}
							c1.close();
							
							// Adds uncompleted courses to the totals. Example: 5 registered
							// courses summing to 15 plus 2 uncompleted ones summing to 6 give
							// inwonstr "7" and hjstr "21.0", since the sum goes through
							// Float.toString. The credit sum is added only when the count is not
							// "0".
							c1 = mydb.rawQuery("select count(*),sum(sugang_hj) from belbelio_Student_Mi_SuGangList where "
									+ " sugang_student_id=?",new String[] {knownlist.getJSONObject(i).getString("sugang_student_id")});
							c1.moveToFirst();
							if (c1.getCount() > 0)
							{
								if (c1.getString(0) != null)  
								{
									inwonstr = Integer.toString(Integer.parseInt(inwonstr) + Integer.parseInt(c1.getString(0)));
									if (c1.getString(1) != null)  
									{
									
										if (!c1.getString(0).equals("0")) 
										   hjstr = Float.toString(Float.parseFloat(hjstr) + Float.parseFloat(c1.getString(1)));
									}
								}
							}
							c1.close();
							// Number of this student's absence rows classified "2". It is stored
							// as sugang_chulmiye.
							c1 = mydb.rawQuery("select count(*) from student_Absent_StatusList where "
									+ "sugang_gubun='2' and sugang_student_id=?",new String[] {knownlist.getJSONObject(i).getString("sugang_student_id")});
							c1.moveToFirst();
							if (c1.getCount() > 0 && c1.getString(0) != null)
							   mistatus3str = c1.getString(0);
							else mistatus3str = "0";
							c1.close();
							// Number of this student's absence rows classified "9". It is stored
							// as sugang_chulmi.
							c1 = mydb.rawQuery("select count(*) from student_Absent_StatusList where "
									+ "sugang_gubun='9' and sugang_student_id=?",new String[] {knownlist.getJSONObject(i).getString("sugang_student_id")});
							c1.moveToFirst();
							if (c1.getCount() > 0 && c1.getString(0) != null)
							   mistatus9str = c1.getString(0);
							else mistatus9str = "0";
							c1.close();
							// Only hncode filters rows here. hjcode and gbcode are not applied in
							// this method and are passed on to the list screen in getgidoname. The
							// 17 columns map, in order, to 11 info fields, the course count, the
							// credit sum, the two absence counts, the advisor id from
							// sugang_ps_teacher, and app "0". getdeviceinfo later overwrites app.
							if (hncode.equals(knownlist.getJSONObject(i).getString("sugang_grade")))	   											
							{	
								mydb.execSQL("insert into belbelio_Student_List(sugang_student_id,sugang_student_name"
										+ ",sugang_department_code3,sugang_department_name3"
										+ ",sugang_student_status,sugang_student_status_name"
										+ ",sugang_grade ,sugang_juya"
										+ ",phone_no,sugang_hg_gu"
										+ ",sugang_hg_day,sugang_su"
										+ ",sugang_hakjum,sugang_chulmiye"
										+ ",sugang_chulmi,gido_id,app) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
								new Object[] {
								knownlist.getJSONObject(i).getString("sugang_student_id"),
								knownlist.getJSONObject(i).getString("sugang_student_name"),
								knownlist.getJSONObject(i).getString("sugang_department_code3"),
								knownlist.getJSONObject(i).getString("sugang_department_name3"),
								knownlist.getJSONObject(i).getString("sugang_student_status"),
								knownlist.getJSONObject(i).getString("sugang_student_status_name"),
								knownlist.getJSONObject(i).getString("sugang_grade"),
								knownlist.getJSONObject(i).getString("sugang_juya"),
								knownlist.getJSONObject(i).getString("phone_no"),
								knownlist.getJSONObject(i).getString("sugang_hg_gu"),
								knownlist.getJSONObject(i).getString("sugang_hg_day"),
								inwonstr,
								hjstr,
								mistatus3str,
								mistatus9str,
								knownlist.getJSONObject(i).getString("sugang_ps_teacher"),
								"0"});	
							}															
						}
					}						
										
					// Commits only after every list has been written without an exception.
					mydb.setTransactionSuccessful();
					mydb.endTransaction();
				}catch (Exception e) { mydb.endTransaction(); Log.e("shin", "" + e.getMessage()); toastshow(getText(R.string.all_message1).toString()); }
				mydb.close();
			}
			} catch (JSONException e) { Log.e("shin", e.getMessage()); }
			// Runs whether storage succeeded, was skipped or failed, so getdeviceinfo always runs
			// after a success response from the server.
			dlgProgress.dismiss();
			removeDialog(DEFAULT_PROGRESS_BAR);
	    	getdeviceinfo();
	    }
	    @Override
	    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable arg3) {
	    	toastshow(getText(R.string.all_message2).toString());
	    	dlgProgress.dismiss();
	    	removeDialog(DEFAULT_PROGRESS_BAR);
		}
	});				
		
	}
	/**
	 * Second step of the chain. It sends the stored student ids, records each student's device
	 * type in the app column, then calls getgidoname.
	 */
	public void getdeviceinfo()
	{
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
		// Builds a comma-joined id list, such as "A,B,C" for three rows. With no rows it stays
		// empty, and the empty string is what gets encrypted and sent.
		Cursor crs  = mydb.rawQuery("select sugang_student_id from belbelio_Student_List",null);
		crs.moveToFirst();
		String strvalue = "";
		if (crs.getCount() > 0)
		{
			for (int i=0;i<crs.getCount();i++)
			{
				if (strvalue.equals("")) strvalue = crs.getString(0);
				else strvalue = strvalue +","+ crs.getString(0);
				crs.moveToNext();
			}
		}
		crs.close();
		mydb.close();
		String geturl= getResources().getString(R.string.chserver)+"en_p_device_info_list";
		
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		String encryptstr = "";
		try {
			 // Unlike the first request, the plain id list is encrypted directly, with no JSON
			 // wrapper.
			 encryptstr = shinc.sencrypt(strvalue);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    showDialog(DEFAULT_PROGRESS_BAR);
	    params.put("en_key", encryptstr);
	    client.setTimeout(25000);
	    client.setUserAgent(Xidstory_main.useragentstr);
	    client.post( geturl, params, new AsyncHttpResponseHandler() {
	    @Override
	    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	    String rescode = "";
	    if (responseBody!= null)
	    {
	    	try {
				rescode = shinc.sdecrypt(new String(responseBody));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    }	    	
		if (rescode.equals(""))  toastshow(getText(R.string.all_message1).toString());
		try {
			Log.e("받은값ddd:",rescode);
			JSONObject jObject= new JSONObject(rescode);		
			JSONObject json = jObject.getJSONObject("base");
			if (json.getString("xmsg").toString().equals("Ok"))
			{
				json = jObject.getJSONObject("result");
				JSONArray knownlist = json.getJSONArray("device_InfoList");
									
				
				SQLiteDatabase mydb = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
				try {
					mydb.beginTransaction();
					if (knownlist.length() != 0)
					{
						for (int i=0;i<knownlist.length();i++)
						{
							// Only entries whose device_gubun reads "Android" or "iPhone" update a
							// student row. Students with no matching entry keep the app value "0"
							// set at insert.
							if (knownlist.getJSONObject(i).getString("device_gubun") != null
							&& knownlist.getJSONObject(i).getString("device_gubun").equals("Android")
							|| knownlist.getJSONObject(i).getString("device_gubun").equals("iPhone"))
							{	
								// Matches on muser_id, so a response id that is not in
								// belbelio_Student_List updates nothing.
								String sqlstr = "update belbelio_Student_List set app =? where sugang_student_id=?";
								Object[] sqlargs = new Object[] {knownlist.getJSONObject(i).getString("device_gubun"),
								knownlist.getJSONObject(i).getString("muser_id")};
								Log.e("sqlstr",sqlstr);
								mydb.execSQL(sqlstr, sqlargs);
								
							}
						}
					}
					mydb.setTransactionSuccessful();
					mydb.endTransaction();
				}catch (Exception e) { mydb.endTransaction(); }
				mydb.close();
			}
			} catch (JSONException e) { Log.e("shin", e.getMessage()); }
			dlgProgress.dismiss();
			removeDialog(DEFAULT_PROGRESS_BAR);
	    	// Reached after any success response, even if parsing or the update failed.
	    	getgidoname();
	    }
	    @Override
	    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable arg3) {
	    	toastshow(getText(R.string.all_message2).toString());
	    	dlgProgress.dismiss();
	    	removeDialog(DEFAULT_PROGRESS_BAR);
		}
	});				
		
	}
	
	/**
	 * Last step of the chain. It sends the stored advisor ids, fills in advisor names, and then
	 * opens the student list screen.
	 */
	public void getgidoname()
	{
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
		// Takes gido_id from every row, so an advisor shared by several students appears several
		// times in the joined list.
		Cursor crs  = mydb.rawQuery("select gido_id from belbelio_Student_List",null);
		crs.moveToFirst();
		String strvalue = "";
		if (crs.getCount() > 0)
		{
			for (int i=0;i<crs.getCount();i++)
			{
				if (strvalue.equals("")) strvalue = crs.getString(0);
				else strvalue = strvalue +","+ crs.getString(0);
				crs.moveToNext();
			}
		}
		crs.close();
		mydb.close();
		String geturl= getResources().getString(R.string.chserver)+"en_p_belbelio_jido_damdang_list";
		
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		String encryptstr = "";
		try {
			 encryptstr = shinc.sencrypt(strvalue);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    showDialog(DEFAULT_PROGRESS_BAR);
	    params.put("en_key", encryptstr);
	    client.setTimeout(25000);
	    client.setUserAgent(Xidstory_main.useragentstr);
	    client.post( geturl, params, new AsyncHttpResponseHandler() {
	    @Override
	    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	    String rescode = "";
	    if (responseBody!= null)
	    {
	    	try {
				rescode = shinc.sdecrypt(new String(responseBody));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    }	    	
		if (rescode.equals(""))  toastshow(getText(R.string.all_message1).toString());
		try {
			Log.e("받은값ddd:",rescode);
			JSONObject jObject= new JSONObject(rescode);		

			JSONObject json = jObject.getJSONObject("base");
			if (json.getString("xmsg").toString().equals("Ok"))
			{
				// Here "result" is read as an array directly, while the two earlier responses nest
				// their arrays inside a "result" object.
				JSONArray knownlist = jObject.getJSONArray("result");
									
				
				SQLiteDatabase mydb = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
				try {
					mydb.beginTransaction();
					if (knownlist.length() != 0)
					{
						for (int i=0;i<knownlist.length();i++)
						{
							// Each entry's sugang_student_name and sugang_student_id are used as
							// an advisor name and id. The update sets gido_name on every student
							// row with that gido_id.
							String sqlstr = "update belbelio_Student_List set gido_name =? where gido_id=?";
							Object[] sqlargs = new Object[] {knownlist.getJSONObject(i).getString("sugang_student_name"),
							knownlist.getJSONObject(i).getString("sugang_student_id")};
							Log.e("sqlstr",sqlstr);
							mydb.execSQL(sqlstr, sqlargs);
							
							
						}
					}
					mydb.setTransactionSuccessful();
					mydb.endTransaction();
				}catch (Exception e) { mydb.endTransaction(); }
				mydb.close();
			}
			} catch (JSONException e) { Log.e("shin", e.getMessage()); }
		// The list screen opens after any success response, even if nothing was stored. It
		// receives hjcode and gbcode, plus a title chosen by gbcode. A failure response shows a
		// toast and stays on this screen.
		dlgProgress.dismiss();
		removeDialog(DEFAULT_PROGRESS_BAR);
		Intent i = new Intent(getApplicationContext(), bojik_student_list.class);
		i.putExtra("hjcode", hjcode);i.putExtra("gbcode", gbcode);
		if (gbcode.equals("1"))	i.putExtra("title", "지도교수 > 소속학생 명부");				
		else if (gbcode.equals("2"))	i.putExtra("title", "지도교수 > 출석미달예정자 명부");			
		else if (gbcode.equals("3"))	i.putExtra("title", "지도교수 > 출석미달자 명부");				
		startActivity(i);
	    }
	    @Override
	    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable arg3) {
	    	toastshow(getText(R.string.all_message2).toString());
	    	dlgProgress.dismiss();
	    	removeDialog(DEFAULT_PROGRESS_BAR);
		}
	});				
		
	}
	/**
	 * Takes the code chosen in Jidosearch. "num" "1" sets hncode (grade) and "num" "2" sets hjcode
	 * (status). A code outside the listed cases is still stored and recolored, but the button
	 * keeps its previous label.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data); 
		
		if (resultCode == RESULT_OK) {
			if (data != null)
			{
				// getExtras is read without a null check, and a missing "num" would make equals
				// throw, so the picker must always return both extras.
				String strlist = data.getExtras().getString("code");
				String hjstr = data.getExtras().getString("num");
				if (hjstr.equals("1"))				{
					hncode = strlist;
					if (hncode.equals("1")) buttonb.setText("  1학년");
					else if (hncode.equals("2")) buttonb.setText("  2학년");
					else if (hncode.equals("3")) buttonb.setText("  3학년");
					else if (hncode.equals("4")) buttonb.setText("  4학년");
					buttonb.setTextColor(Color.parseColor("#212121"));
				}
				else if (hjstr.equals("2")){
					hjcode = strlist;
					if (hjcode.equals("11")) buttonc.setText("  전체");
					else if (hjcode.equals("12")) buttonc.setText("  재학생");
					else if (hjcode.equals("13")) buttonc.setText("  교환학생");
					else if (hjcode.equals("14")) buttonc.setText("  졸업생");
					else if (hjcode.equals("15")) buttonc.setText("  제적생");	
					else if (hjcode.equals("16")) buttonc.setText("  수료생");
					else if (hjcode.equals("17")) buttonc.setText("  졸업대상");	
					else if (hjcode.equals("18")) buttonc.setText("  휴학생");
					buttonc.setTextColor(Color.parseColor("#212121"));
				}
				// Rechecked after either pick. Once enabled, the button is not disabled again by
				// this code.
				if (!gbcode.equals("0") && !hncode.equals("0")) buttond.setEnabled(true);
			}
		}
	}	
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Called by showDialog the first time for an id after each removeDialog, so dlgProgress is
	 * reassigned before every request.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	        case DEFAULT_PROGRESS_BAR:
	            this.dlgProgress = new ProgressDialog(this);
	            this.dlgProgress.setMessage(getText(R.string.all_message3).toString());
	            this.dlgProgress.setIndeterminate(true);            
	            this.dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            // The user can cancel the spinner, but the request and its chained steps keep
	            // running.
	            this.dlgProgress.setCancelable(true);
	            return this.dlgProgress;
	        default:
	            return super.onCreateDialog(id);
	    }
	}
	/**
	 * Returning false leaves every touch event for other handlers.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) { return false; }


}
