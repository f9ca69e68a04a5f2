/*
 * Runs a yes/no health questionnaire whose questions are fetched from a server. It saves the day's
 * answers in a local SQLite table and posts them, with profile data, to a second server. onCreate
 * binds ten fixed question rows, resets the static answer codes chk1 to chk10 to -1, wires each
 * yes/no pair to set its code to 1 or 2, and then calls getqstn, whose response sets quecount and
 * shows only the rows the server supplies. The send button checks that enough answers exist,
 * inserts or updates the row for today's date in covid, and calls sendmessage with 1 if any of the
 * first five answers is yes, or 2 otherwise. sendmessage reads that row and the covid_log profile
 * row, builds a JSON payload, posts it, and on an "Ok" reply either closes or opens CovidScaner.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references and answer codes are static, so their values outlive any one instance of this
 * activity. onCreate rebinds and resets them each time it runs.
 */
public class CovidView extends Activity {
    /**
     * Stays null until sendmessage creates it. Both the outgoing request and its response handler
     * then use this same instance.
     */
    kisa shinc;
	/**
	 * Created on the first toastshow call and reused afterwards, so a new message replaces the
	 * text of the current toast instead of queuing another one.
	 */
	Toast t = null;
	/**
	 * Shows str in the shared toast, centred with a 100 pixel vertical offset. Only the first call
	 * creates the Toast, and later calls just swap its text.
	 */
	public void toastshow(String str){
		if(t==null) t= Toast.makeText(this,str,Toast.LENGTH_SHORT);
		else t.setText(str);
		t.setGravity(Gravity.CENTER, 0, 100);
		t.show();
	}
	/**
	 * Answer code for question 1. The value is -1 for unanswered, 1 for yes and 2 for no. It is
	 * written as text to ex_num1, and sendmessage leaves it out of the payload while it is -1.
	 */
	static int chk1=-1;
	static int chk2=-1;
	static int chk3=-1;
	static int chk4=-1;
	static int chk5=-1;
	static int chk6=-1;
	static int chk7=-1;
	static int chk8=-1;
	static int chk9=-1;
	static int chk10=-1;
	/**
	 * The back button closes the screen without saving. The send button validates the answers,
	 * saves them and posts them.
	 */
	static Button backbutton, sendbtn;
	
	/**
	 * One yes/no pair per question row, numbered to match chk1 to chk10 and the q, a and o rows of
	 * the same number.
	 */
	static Button yes1btn,no1btn,yes2btn,no2btn,yes3btn,no3btn,yes4btn,no4btn,yes5btn,no5btn;
	static Button yes6btn,no6btn,yes7btn,no7btn,yes8btn,no8btn,yes9btn,no9btn,yes10btn,no10btn;
	
	static CheckBox chkbox1,chkbox2,chkbox3,chkbox4,chkbox5,chkbox6;
	static CheckBox chkbox7,chkbox8,chkbox9,chkbox10,chkbox11,chkbox12;
	
	static CheckBox chkbox0;
	/**
	 * Number of questions in the last successful response, which the send handler uses as the
	 * required answer count. Until a response arrives it keeps its previous static value, which is
	 * 0 on first launch.
	 */
	static int quecount;
	/**
	 * q1n to q10n show the row number such as "1.", and q1 to q10 show the question text from the
	 * server.
	 */
	static TextView q1n,q2n,q3n,q4n,q5n,q6n,q7n,q8n,q9n,q10n;
	static TextView q1,q2,q3,q4,q5,q6,q7,q8,q9,q10;
	
	/**
	 * Rows holding each yes/no button pair. getqstn hides or shows them together with the q and o
	 * rows of the same number.
	 */
	static LinearLayout a1line,a2line,a3line,a4line,a5line,a6line,a7line,a8line,a9line,a10line;
	static TextView o1n,o2n,o3n,o4n,o5n,o6n,o7n,o8n,o9n,o10n;
	/**
	 * Option text under each question, filled from the q_option array at the same index.
	 */
	static TextView o1,o2,o3,o4,o5,o6,o7,o8,o9,o10;
	
	/**
	 * getqstn hides all o and q rows first, then shows only as many as the server sends.
	 */
	static LinearLayout o1line,o2line,o3line,o4line,o5line,o6line,o7line,o8line,o9line,o10line;
	static LinearLayout q1line,q2line,q3line,q4line,q5line,q6line,q7line,q8line,q9line,q10line;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups would return
		// null.
		setContentView(R.layout.covidview);
		backbutton =  (Button)findViewById(R.id.backbutton);
		sendbtn =  (Button)findViewById(R.id.sendbtn);
		yes1btn= (Button)findViewById(R.id.yes1btn);
		no1btn= (Button)findViewById(R.id.no1btn);
		yes2btn= (Button)findViewById(R.id.yes2btn);
		no2btn= (Button)findViewById(R.id.no2btn);
		yes3btn= (Button)findViewById(R.id.yes3btn);
		no3btn= (Button)findViewById(R.id.no3btn);
		yes4btn= (Button)findViewById(R.id.yes4btn);
		no4btn= (Button)findViewById(R.id.no4btn);
		yes5btn= (Button)findViewById(R.id.yes5btn);
		no5btn= (Button)findViewById(R.id.no5btn);
		yes6btn= (Button)findViewById(R.id.yes6btn);
		no6btn= (Button)findViewById(R.id.no6btn);
		yes7btn= (Button)findViewById(R.id.yes7btn);
		no7btn= (Button)findViewById(R.id.no7btn);
		yes8btn= (Button)findViewById(R.id.yes8btn);
		no8btn= (Button)findViewById(R.id.no8btn);
		yes9btn= (Button)findViewById(R.id.yes9btn);
		no9btn= (Button)findViewById(R.id.no9btn);
		yes10btn= (Button)findViewById(R.id.yes10btn);
		no10btn= (Button)findViewById(R.id.no10btn);
		
		// Finishing here skips saving entirely, so nothing is written to the database or sent.
		backbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
		q1n = (TextView)findViewById(R.id.q1n);
		q2n = (TextView)findViewById(R.id.q2n);
		q3n = (TextView)findViewById(R.id.q3n);
		q4n = (TextView)findViewById(R.id.q4n);
		q5n = (TextView)findViewById(R.id.q5n);
		q6n = (TextView)findViewById(R.id.q6n);
		q7n = (TextView)findViewById(R.id.q7n);
		q8n = (TextView)findViewById(R.id.q8n);
		q9n = (TextView)findViewById(R.id.q9n);
		q10n = (TextView)findViewById(R.id.q10n);
		q1 = (TextView)findViewById(R.id.q1);
		q2 = (TextView)findViewById(R.id.q2);
		q3 = (TextView)findViewById(R.id.q3);
		q4 = (TextView)findViewById(R.id.q4);
		q5 = (TextView)findViewById(R.id.q5);
		q6 = (TextView)findViewById(R.id.q6);
		q7 = (TextView)findViewById(R.id.q7);
		q8 = (TextView)findViewById(R.id.q8);
		q9 = (TextView)findViewById(R.id.q9);
		q10 = (TextView)findViewById(R.id.q10);

		o1n = (TextView)findViewById(R.id.o1n);
		o2n = (TextView)findViewById(R.id.o2n);
		o3n = (TextView)findViewById(R.id.o3n);
		o4n = (TextView)findViewById(R.id.o4n);
		o5n = (TextView)findViewById(R.id.o5n);
		o6n = (TextView)findViewById(R.id.o6n);
		o7n = (TextView)findViewById(R.id.o7n);
		o8n = (TextView)findViewById(R.id.o8n);
		o9n = (TextView)findViewById(R.id.o9n);
		o10n = (TextView)findViewById(R.id.o10n);
		o1 = (TextView)findViewById(R.id.o1);
		o2 = (TextView)findViewById(R.id.o2);
		o3 = (TextView)findViewById(R.id.o3);
		o4 = (TextView)findViewById(R.id.o4);
		o5 = (TextView)findViewById(R.id.o5);
		o6 = (TextView)findViewById(R.id.o6);
		o7 = (TextView)findViewById(R.id.o7);
		o8 = (TextView)findViewById(R.id.o8);
		o9 = (TextView)findViewById(R.id.o9);
		o10 = (TextView)findViewById(R.id.o10);

		// The layout ids differ from the field names: q1aline binds to a1line and q1oline binds to
		// o1line, and so on for rows 2 to 10.
		q1line = (LinearLayout)findViewById(R.id.q1line);
		q2line = (LinearLayout)findViewById(R.id.q2line);
		q3line = (LinearLayout)findViewById(R.id.q3line);
		q4line = (LinearLayout)findViewById(R.id.q4line);
		q5line = (LinearLayout)findViewById(R.id.q5line);
		q6line = (LinearLayout)findViewById(R.id.q6line);
		q7line = (LinearLayout)findViewById(R.id.q7line);
		q8line = (LinearLayout)findViewById(R.id.q8line);
		q9line = (LinearLayout)findViewById(R.id.q9line);
		q10line = (LinearLayout)findViewById(R.id.q10line);
	    a1line = (LinearLayout)findViewById(R.id.q1aline);
		a2line = (LinearLayout)findViewById(R.id.q2aline);
		a3line = (LinearLayout)findViewById(R.id.q3aline);
		a4line = (LinearLayout)findViewById(R.id.q4aline);
		a5line = (LinearLayout)findViewById(R.id.q5aline);
		a6line = (LinearLayout)findViewById(R.id.q6aline);
		a7line = (LinearLayout)findViewById(R.id.q7aline);
		a8line = (LinearLayout)findViewById(R.id.q8aline);
		a9line = (LinearLayout)findViewById(R.id.q9aline);
		a10line = (LinearLayout)findViewById(R.id.q10aline);
		o1line = (LinearLayout)findViewById(R.id.q1oline);
		o2line = (LinearLayout)findViewById(R.id.q2oline);
		o3line = (LinearLayout)findViewById(R.id.q3oline);
		o4line = (LinearLayout)findViewById(R.id.q4oline);
		o5line = (LinearLayout)findViewById(R.id.q5oline);
		o6line = (LinearLayout)findViewById(R.id.q6oline);
		o7line = (LinearLayout)findViewById(R.id.q7oline);
		o8line = (LinearLayout)findViewById(R.id.q8oline);
		o9line = (LinearLayout)findViewById(R.id.q9oline);
		o10line = (LinearLayout)findViewById(R.id.q10oline);
		
		// Resetting here keeps answers for questions 1 to 10 from an earlier visit from counting.
		// The static fields keep their old values otherwise.
		chk1=-1;
		chk2=-1;
		chk3=-1;
		chk4=-1;
		chk5=-1;
		chk6=-1;
		chk7=-1;
		chk8=-1;
		chk9=-1;
		chk10=-1;
		// A yes tap sets the code to 1 and swaps both drawables and text colours, so only the
		// chosen button looks active. Tapping the other button later overwrites the code, and
		// repeating a tap changes nothing.
		yes1btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk1=1;
				yes1btn.setBackgroundResource(R.drawable.covid_yes_on);
				no1btn.setBackgroundResource(R.drawable.covid_no_off);
				yes1btn.setTextColor(Color.parseColor("#1caad8"));
				no1btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		// A no tap sets the code to 2 and applies the same highlight swap in the other direction.
		no1btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk1=2;
				yes1btn.setBackgroundResource(R.drawable.covid_yes_off);
				no1btn.setBackgroundResource(R.drawable.covid_no_on);
				no1btn.setTextColor(Color.parseColor("#1caad8"));
				yes1btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		// Questions 2 to 10 repeat the pattern of question 1, each with its own button pair and
		// answer code.
		yes2btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk2=1;
				yes2btn.setBackgroundResource(R.drawable.covid_yes_on);
				no2btn.setBackgroundResource(R.drawable.covid_no_off);
				yes2btn.setTextColor(Color.parseColor("#1caad8"));
				no2btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		no2btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk2=2;
				yes2btn.setBackgroundResource(R.drawable.covid_yes_off);
				no2btn.setBackgroundResource(R.drawable.covid_no_on);
				no2btn.setTextColor(Color.parseColor("#1caad8"));
				yes2btn.setTextColor(Color.parseColor("#d0d0d0"));
			}		
		});
		yes3btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk3=1;
				yes3btn.setBackgroundResource(R.drawable.covid_yes_on);
				no3btn.setBackgroundResource(R.drawable.covid_no_off);
				yes3btn.setTextColor(Color.parseColor("#1caad8"));
				no3btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		no3btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk3=2;
				yes3btn.setBackgroundResource(R.drawable.covid_yes_off);
				no3btn.setBackgroundResource(R.drawable.covid_no_on);
				no3btn.setTextColor(Color.parseColor("#1caad8"));
				yes3btn.setTextColor(Color.parseColor("#d0d0d0"));
			}		
		});
		yes4btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk4=1;
				yes4btn.setBackgroundResource(R.drawable.covid_yes_on);
				no4btn.setBackgroundResource(R.drawable.covid_no_off);
				yes4btn.setTextColor(Color.parseColor("#1caad8"));
				no4btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		no4btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk4=2;
				yes4btn.setBackgroundResource(R.drawable.covid_yes_off);
				no4btn.setBackgroundResource(R.drawable.covid_no_on);
				no4btn.setTextColor(Color.parseColor("#1caad8"));
				yes4btn.setTextColor(Color.parseColor("#d0d0d0"));
			}		
		});
		yes5btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk5=1;
				yes5btn.setBackgroundResource(R.drawable.covid_yes_on);
				no5btn.setBackgroundResource(R.drawable.covid_no_off);
				yes5btn.setTextColor(Color.parseColor("#1caad8"));
				no5btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		no5btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk5=2;
				yes5btn.setBackgroundResource(R.drawable.covid_yes_off);
				no5btn.setBackgroundResource(R.drawable.covid_no_on);
				no5btn.setTextColor(Color.parseColor("#1caad8"));
				yes5btn.setTextColor(Color.parseColor("#d0d0d0"));
			}		
		});
		yes6btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk6=1;
				yes6btn.setBackgroundResource(R.drawable.covid_yes_on);
				no6btn.setBackgroundResource(R.drawable.covid_no_off);
				yes6btn.setTextColor(Color.parseColor("#1caad8"));
				no6btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		no6btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk6=2;
				yes6btn.setBackgroundResource(R.drawable.covid_yes_off);
				no6btn.setBackgroundResource(R.drawable.covid_no_on);
				no6btn.setTextColor(Color.parseColor("#1caad8"));
				yes6btn.setTextColor(Color.parseColor("#d0d0d0"));
			}		
		});
		yes7btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk7=1;
				yes7btn.setBackgroundResource(R.drawable.covid_yes_on);
				no7btn.setBackgroundResource(R.drawable.covid_no_off);
				yes7btn.setTextColor(Color.parseColor("#1caad8"));
				no7btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		no7btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk7=2;
				yes7btn.setBackgroundResource(R.drawable.covid_yes_off);
				no7btn.setBackgroundResource(R.drawable.covid_no_on);
				no7btn.setTextColor(Color.parseColor("#1caad8"));
				yes7btn.setTextColor(Color.parseColor("#d0d0d0"));
			}		
		});
		yes8btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk8=1;
				yes8btn.setBackgroundResource(R.drawable.covid_yes_on);
				no8btn.setBackgroundResource(R.drawable.covid_no_off);
				yes8btn.setTextColor(Color.parseColor("#1caad8"));
				no8btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		no8btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk8=2;
				yes8btn.setBackgroundResource(R.drawable.covid_yes_off);
				no8btn.setBackgroundResource(R.drawable.covid_no_on);
				no8btn.setTextColor(Color.parseColor("#1caad8"));
				yes8btn.setTextColor(Color.parseColor("#d0d0d0"));
			}		
		});
		yes9btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk9=1;
				yes9btn.setBackgroundResource(R.drawable.covid_yes_on);
				no9btn.setBackgroundResource(R.drawable.covid_no_off);
				yes9btn.setTextColor(Color.parseColor("#1caad8"));
				no9btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		no9btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk9=2;
				yes9btn.setBackgroundResource(R.drawable.covid_yes_off);
				no9btn.setBackgroundResource(R.drawable.covid_no_on);
				no9btn.setTextColor(Color.parseColor("#1caad8"));
				yes9btn.setTextColor(Color.parseColor("#d0d0d0"));
			}		
		});
		yes10btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk10=1;
				yes10btn.setBackgroundResource(R.drawable.covid_yes_on);
				no10btn.setBackgroundResource(R.drawable.covid_no_off);
				yes10btn.setTextColor(Color.parseColor("#1caad8"));
				no10btn.setTextColor(Color.parseColor("#d0d0d0"));
			}
		});
		no10btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				chk10=2;
				yes10btn.setBackgroundResource(R.drawable.covid_yes_off);
				no10btn.setBackgroundResource(R.drawable.covid_no_on);
				no10btn.setTextColor(Color.parseColor("#1caad8"));
				yes10btn.setTextColor(Color.parseColor("#d0d0d0"));
			}		
		});
		// Validates, stores and sends. The database work runs on the UI thread before sendmessage
		// reopens the same database.
		sendbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Counts every answer code that is not -1, whichever rows are visible.
				int acount=0;
				if(chk1!=-1) acount++;
				if(chk2!=-1) acount++;
				if(chk3!=-1) acount++;
				if(chk4!=-1) acount++;
				if(chk5!=-1) acount++;
				if(chk6!=-1) acount++;
				if(chk7!=-1) acount++;
				if(chk8!=-1) acount++;
				if(chk9!=-1) acount++;
				if(chk10!=-1) acount++;
				
				// Example: with quecount 4 and three answers, acount is 3, which is less than 4.
				// The handler shows a prompt to answer every item and returns, and nothing is
				// saved.
				if(acount<quecount){
					toastshow("모든 항목에 답해 주세요");
					return ; 
				}
		        // Formatting uses the device's default time zone, while Locale.KOREA only fixes
		        // the formatting symbols.
		        SimpleDateFormat fs0 = new SimpleDateFormat("HH", Locale.KOREA);
		        SimpleDateFormat fs01 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		        SimpleDateFormat fs02 = new SimpleDateFormat("HHmmss", Locale.KOREA);
		        String ctime = "";
		        String cdate = "";
				long now = System.currentTimeMillis();
		        Date todate = new Date(now);
		        ctime=fs0.format(todate);
		        // Reduces the hour to a half-day flag. An hour of 09 gives "0", and 14 gives "1".
		        // Only the insert branch writes this value.
		        if(Integer.parseInt(ctime)<12) ctime="0";else ctime="1";
		        cdate=fs01.format(todate);
		        fs02.format(todate);
				
	        	// The table is created if it is absent so that the select below works on the first
	        	// run.
	        	SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
	        	db.execSQL("create table if not exists covid(sun INTEGER PRIMARY KEY AUTOINCREMENT,cdate TEXT,ctime TEXT,ex_num1 TEXT,ex_num2 TEXT,ex_num3 TEXT,ex_num4 TEXT,ex_num5 TEXT,ex_num6 TEXT,ex_num7 TEXT,ex_num8 TEXT,ex_num9 TEXT,ex_num10 TEXT,temp_01 TEXT,temp_02 TEXT);");
	        	// Looks up the row for today's eight-digit yyyyMMdd string.
	        	Cursor cursor = db.rawQuery("select * from covid where cdate='"+cdate+"'", null);
	        	cursor.moveToFirst();
	        	String sqlc="";
	        	// A second submission on the same day overwrites that day's row, so at most one
	        	// row per date is written here. ctime keeps the value from the first submission,
	        	// and temp_01 is reset to empty.
	        	if (cursor .getCount() > 0){
	        		sqlc="update covid set ex_num1='"+Integer.toString(chk1)+"',ex_num2='"+Integer.toString(chk2)+"',ex_num3='"+Integer.toString(chk3)+"',ex_num4='"+Integer.toString(chk4)+"',ex_num5='"+Integer.toString(chk5);
	        		sqlc+="',ex_num6='"+Integer.toString(chk6);
	        		sqlc+="',ex_num7='"+Integer.toString(chk7);
	        		sqlc+="',ex_num8='"+Integer.toString(chk8);
	        		sqlc+="',ex_num9='"+Integer.toString(chk9);
	        		sqlc+="',ex_num10='"+Integer.toString(chk10);
	        		sqlc+="',temp_01='' where cdate='"+cdate+"'";
	        		Log.e("updatesql",sqlc);
	        		db.execSQL(sqlc);
	        	}else{
	            	// The first submission of the day inserts a new row. The sun key is assigned
	            	// by AUTOINCREMENT, and temp_02 is left null.
	            	sqlc="insert into covid(cdate,ctime,ex_num1,ex_num2,ex_num3,ex_num4,ex_num5,ex_num6,ex_num7,ex_num8,ex_num9,ex_num10,temp_01) values('"+cdate+"','"+ctime;
	            	sqlc+="','"+Integer.toString(chk1);
	            	sqlc+="','"+Integer.toString(chk2);
	            	sqlc+="','"+Integer.toString(chk3);
	            	sqlc+="','"+Integer.toString(chk4);
	            	sqlc+="','"+Integer.toString(chk5);
	            	sqlc+="','"+Integer.toString(chk6);
	            	sqlc+="','"+Integer.toString(chk7);
	            	sqlc+="','"+Integer.toString(chk8);
	            	sqlc+="','"+Integer.toString(chk9);
	            	sqlc+="','"+Integer.toString(chk10);
	            	sqlc+="','');";
	                		Log.e("insertsql",sqlc);
	                		db.execSQL(sqlc);
	            	
	            }
	        	// Both are closed before sendmessage runs, which reopens the database and reads
	        	// back the row just written.
	        	cursor.close();
	 			db.close();
				// Only questions 1 to 5 decide the flag. Example: chk3 equal to 1 gives
				// sendmessage(1). If answers 1 to 5 are all 2 and chk7 is 1, the result is
				// sendmessage(2).
				if((chk1==1)||(chk2==1)||(chk3==1)||(chk4==1)||(chk5==1)){
	        		sendmessage(1);
	        	}else{
	        		sendmessage(2);
	        	}
			}		
		});
		//getquestion
	    getqstn();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	/**
	 * Posts with no parameters to the covidsheeturl string, using a 25 second timeout. The result
	 * arrives asynchronously through the handler below, so the rows stay in their layout state
	 * until it does.
	 */
	public void getqstn(){
		AsyncHttpClient client = new AsyncHttpClient();
		
		client.setTimeout(25000);

		client.setUserAgent(Xidstory_main.useragentstr);
		String url = getResources().getString(R.string.covidsheeturl);

		AsyncHttpResponseHandler ah = new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		    	toastshow(getText(R.string.all_message1).toString());
		    	finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String postresult="";
				if (responseBody != null) {
					// The bytes are decoded with the platform default charset.
					postresult= new String(responseBody);
					} 
				// An empty body shows the message but does not return. new JSONObject("") then
				// throws JSONException, which the handler below reports before closing the screen.
				if(postresult.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("aa", postresult);
		        JSONObject tempobj,rst0;
		        JSONArray questions,examples,q_option;
				// The device language picks the JSON section: ko gives KR, zh or cn gives CN, uz
				// gives UZ, vi gives VN, and anything else gives EN. If that key is missing,
				// getJSONObject throws and the handler below shows a message and closes the
				// screen.
				String sslan = getResources().getConfiguration().locale.getLanguage();
				Log.e("sslan",sslan);
		        try {
		        	tempobj=new JSONObject(postresult);
		        	if(sslan.equals("ko")){ rst0=tempobj.getJSONObject("KR");}
		        	else if(sslan.equals("cn")||sslan.equals("zh")){ rst0=tempobj.getJSONObject("CN");}
			        else if(sslan.equals("uz")){ rst0=tempobj.getJSONObject("UZ");}
			        else if(sslan.equals("vi")){ rst0=tempobj.getJSONObject("VN");}
		        	else{ rst0=tempobj.getJSONObject("EN");}
		        	// getJSONObject throws rather than returning null, so this branch runs
		        	// whenever the chosen section exists.
		        	if(rst0!=null){
		        		Log.e("111","111");
		        		questions=rst0.getJSONArray("questions");
		        		examples=rst0.getJSONArray("examples");
		        		q_option=rst0.getJSONArray("q_option");
		        		// Example: three questions set quecount to 3, so the send button then
		        		// needs three answers.
		        		quecount=questions.length();
		    	        // Every row is hidden first, so a shorter list than the one in the layout
		    	        // leaves no extra rows visible.
		    	        q1line.setVisibility(View.GONE);      
		    	        a1line.setVisibility(View.GONE);      
		        		o1line.setVisibility(View.GONE);      
		        		q2line.setVisibility(View.GONE);      
		    	        a2line.setVisibility(View.GONE);      
		        		o2line.setVisibility(View.GONE);      
		        		q3line.setVisibility(View.GONE);      
		    	        a3line.setVisibility(View.GONE);      
		        		o3line.setVisibility(View.GONE);      
		        		q4line.setVisibility(View.GONE);      
		    	        a4line.setVisibility(View.GONE);      
		        		o4line.setVisibility(View.GONE);      
		        		q5line.setVisibility(View.GONE);      
		    	        a5line.setVisibility(View.GONE);      
		        		o5line.setVisibility(View.GONE);      
		        		q6line.setVisibility(View.GONE);      
		    	        a6line.setVisibility(View.GONE);      
		        		o6line.setVisibility(View.GONE);      
		        		q7line.setVisibility(View.GONE);      
		    	        a7line.setVisibility(View.GONE);      
		        		o7line.setVisibility(View.GONE);      
		        		q8line.setVisibility(View.GONE);      
		    	        a8line.setVisibility(View.GONE);      
		        		o8line.setVisibility(View.GONE);      
		        		q9line.setVisibility(View.GONE);      
		    	        a9line.setVisibility(View.GONE);      
		        		o9line.setVisibility(View.GONE);      
		        		q10line.setVisibility(View.GONE);      
		    	        a10line.setVisibility(View.GONE);      
		        		o10line.setVisibility(View.GONE);       
		        		// Row k shows index k-1 of each array. examples[k-1] must be an array of
		        		// at least two labels (the yes text, then the no text), and q_option needs
		        		// an entry for each shown question. A short array throws JSONException,
		        		// which closes the screen.
		        		if(questions.length()>=1){
			        		q1line.setVisibility(View.VISIBLE);      
			    	        a1line.setVisibility(View.VISIBLE);      
			        		o1line.setVisibility(View.VISIBLE);      
			        		// The row number label is set here, next to the question text from
			        		// index 0.
			        		q1n.setText("1.");
			        		q1.setText(questions.getString(0));
			        		yes1btn.setText(examples.getJSONArray(0).getString(0));
			        		no1btn.setText(examples.getJSONArray(0).getString(1));
			        		o1.setText(q_option.getString(0));
		        		}
		        		// Each further block adds the next row. With three questions, rows 1 to 3
		        		// show and rows 4 to 10 stay hidden.
		        		if(questions.length()>=2){
			        		q2line.setVisibility(View.VISIBLE);      
			    	        a2line.setVisibility(View.VISIBLE);      
			        		o2line.setVisibility(View.VISIBLE);      
			        		q2n.setText("2.");
			        		q2.setText(questions.getString(1));
			        		yes2btn.setText(examples.getJSONArray(1).getString(0));
			        		no2btn.setText(examples.getJSONArray(1).getString(1));
			        		o2.setText(q_option.getString(1));
		        		}
		        		if(questions.length()>=3){
			        		q3line.setVisibility(View.VISIBLE);      
			    	        a3line.setVisibility(View.VISIBLE);      
			        		o3line.setVisibility(View.VISIBLE);      
			        		q3n.setText("3.");
			        		q3.setText(questions.getString(2));
			        		yes3btn.setText(examples.getJSONArray(2).getString(0));
			        		no3btn.setText(examples.getJSONArray(2).getString(1));
			        		o3.setText(q_option.getString(2));
		        		}
		        		if(questions.length()>=4){
			        		q4line.setVisibility(View.VISIBLE);      
			    	        a4line.setVisibility(View.VISIBLE);      
			        		o4line.setVisibility(View.VISIBLE);      
			        		q4n.setText("4.");
			        		q4.setText(questions.getString(3));
			        		yes4btn.setText(examples.getJSONArray(3).getString(0));
			        		no4btn.setText(examples.getJSONArray(3).getString(1));
			        		o4.setText(q_option.getString(3));
		        		}
		        		if(questions.length()>=5){
			        		q5line.setVisibility(View.VISIBLE);      
			    	        a5line.setVisibility(View.VISIBLE);      
			        		o5line.setVisibility(View.VISIBLE);      
			        		q5n.setText("5.");
			        		q5.setText(questions.getString(4));
			        		yes5btn.setText(examples.getJSONArray(4).getString(0));
			        		no5btn.setText(examples.getJSONArray(4).getString(1));
			        		o5.setText(q_option.getString(4));
		        		}
		        		if(questions.length()>=6){
			        		q6line.setVisibility(View.VISIBLE);      
			    	        a6line.setVisibility(View.VISIBLE);            
			        		o6line.setVisibility(View.VISIBLE);            
			        		q6n.setText("6.");
			        		q6.setText(questions.getString(5));
			        		yes6btn.setText(examples.getJSONArray(5).getString(0));
			        		no6btn.setText(examples.getJSONArray(5).getString(1));
			        		o6.setText(q_option.getString(5));
		        		}
		        		if(questions.length()>=7){
			        		q7line.setVisibility(View.VISIBLE);      
			    	        a7line.setVisibility(View.VISIBLE);            
			        		o7line.setVisibility(View.VISIBLE);            
			        		q7n.setText("7.");
			        		q7.setText(questions.getString(6));
			        		yes7btn.setText(examples.getJSONArray(6).getString(0));
			        		no7btn.setText(examples.getJSONArray(6).getString(1));
			        		o7.setText(q_option.getString(6));
		        		}
		        		if(questions.length()>=8){
			        		q8line.setVisibility(View.VISIBLE);      
			    	        a8line.setVisibility(View.VISIBLE);            
			        		o8line.setVisibility(View.VISIBLE);            
			        		q8n.setText("8.");
			        		q8.setText(questions.getString(7));
			        		yes8btn.setText(examples.getJSONArray(7).getString(0));
			        		no8btn.setText(examples.getJSONArray(7).getString(1));
			        		o8.setText(q_option.getString(7));
		        		}
		        		if(questions.length()>=9){
			        		q9line.setVisibility(View.VISIBLE);      
			    	        a9line.setVisibility(View.VISIBLE);            
			        		o9line.setVisibility(View.VISIBLE);            
			        		q9n.setText("9.");
			        		q9.setText(questions.getString(8));
			        		yes9btn.setText(examples.getJSONArray(8).getString(0));
			        		no9btn.setText(examples.getJSONArray(8).getString(1));
			        		o9.setText(q_option.getString(8));
		        		}
		        		if(questions.length()>=10){
			        		q10line.setVisibility(View.VISIBLE);      
			    	        a10line.setVisibility(View.VISIBLE);            
			        		o10line.setVisibility(View.VISIBLE);            
			        		q10n.setText("10.");
			        		q10.setText(questions.getString(9));
			        		yes10btn.setText(examples.getJSONArray(9).getString(0));
			        		no10btn.setText(examples.getJSONArray(9).getString(1));
			        		o10.setText(q_option.getString(9));
		        		}
		        		
		        	}
				} catch (JSONException e) {
					// A malformed body, a missing section or a short array all end here, showing
					// the message and closing the screen.
					toastshow(getText(R.string.all_message1).toString());
					finish();
				}
			}
		};
		// Passing null params sends the post with no form fields.
		client.post(url, null, ah);
	}
	/**
	 * Builds the payload from the profile row and today's answers and posts it. chkb 1 marks a
	 * submission with at least one yes among questions 1 to 5, and chkb 2 marks all other
	 * submissions. The value decides the message fields and what happens after an "Ok" reply.
	 */
	public void sendmessage(int chkb){
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
        // Both tables are created if absent so the selects below work even when covid_log has
        // never been filled.
        db.execSQL("create table if not exists covid(sun INTEGER PRIMARY KEY AUTOINCREMENT,cdate TEXT,ctime TEXT,ex_num1 TEXT,ex_num2 TEXT,ex_num3 TEXT,ex_num4 TEXT,ex_num5 TEXT,ex_num6 TEXT,ex_num7 TEXT,ex_num8 TEXT,ex_num9 TEXT,ex_num10 TEXT,temp_01 TEXT,temp_02 TEXT);");
        db.execSQL("create table if not exists covid_log(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_name TEXT,organization_code TEXT,organization_name TEXT,organization_code1 TEXT,organization_name1 TEXT,org_gubun TEXT,phone_num TEXT,sugang_grade TEXT);");
		long now = System.currentTimeMillis();
        Date todate = new Date(now);
        SimpleDateFormat fs01 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        SimpleDateFormat fs02 = new SimpleDateFormat("HHmmss", Locale.KOREA);
        String todatestr=fs01.format(todate);
        fs02.format(todate);
        Integer.parseInt(new SimpleDateFormat("HH", Locale.KOREA).format(todate));
        // Defaults come from Xidstory_main. If covid_log has any row, the values from its first
        // row replace them.
        String sugang_id=Xidstory_main.xidid;
        String sugang_name=Xidstory_main.xidname;
        String dep_code="";
		String dep_name="";
		String org_gubun="";
		String phone="";
		String tt1="";
		String tt2="";
		String grade="";
        
		// Only the first row is read. The indexes 1 to 9 follow the column order in the create
		// statement above, from xid_id through sugang_grade.
		Cursor cursor4 = db.rawQuery("select * from covid_log", null);
		cursor4.moveToFirst();
		int count4 = cursor4.getCount();
		if(count4!=0){
			sugang_id = cursor4.getString(1);							//수강학번
			sugang_name = cursor4.getString(2);							//수강대학원생이름
			dep_code = cursor4.getString(3);							//소속과코드
			dep_name = cursor4.getString(4);							//소속과이름
			tt1 = cursor4.getString(5);
			tt2 = cursor4.getString(6);
			org_gubun = cursor4.getString(7);							//소속
			phone = cursor4.getString(8);								//전화번호
			grade = cursor4.getString(9);								//학년
		}
		cursor4.close();
		shinc=new kisa();
		// Reads today's row, which the send handler wrote just before calling this method.
		Cursor cursor2 = db.rawQuery("select * from covid where cdate='"+todatestr+"'", null);
		cursor2.moveToFirst();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sugang_student_id", sugang_id);		//수강학번
			jsonObject.put("sugang_student_name", sugang_name);	//수강대학원생이름
			jsonObject.put("department_code", dep_code);		//소속과코드
			jsonObject.put("department_name", dep_name);		//소속과이름
			jsonObject.put("org_gubun", org_gubun);				//소속
			jsonObject.put("phone", phone);						//전화번호
			// qr_1 carries the grade. etc_1 gets organization_name1 (tt2), and etc_2 gets
			// organization_code1 (tt1).
			jsonObject.put("qr_1", grade);
			jsonObject.put("etc_1", tt2);
			jsonObject.put("etc_2", tt1);
			// A flagged submission adds a Korean notice text in opt_01 and uses the
			// QUESTIONNAIRE_CHECK codes. An unflagged one sends an empty opt_01 with Korean b_cd
			// and b_nm values.
			if(chkb==1){
				String addmsg="";
				// The grade is included only when studentgubun is 1 and grade is not empty. The
				// text takes the form name(id,grade학년) in that case, and name(id) otherwise.
				if(Xidstory_main.studentgubun==1&&!grade.equals("")){
					addmsg=sugang_name+"("+sugang_id+","+grade+"학년) 문진표 상 이상소견 있습니다. 확인해 주시기 바랍니다.";
				}else{
					addmsg=sugang_name+"("+sugang_id+") 문진표 상 이상소견 있습니다. 확인해 주시기 바랍니다.";
				}
				jsonObject.put("opt_01", addmsg);
				jsonObject.put("b_cd", "QUESTIONNAIRE_CHECK");
				jsonObject.put("b_nm", "QUESTIONNAIRE_CHECK");
			}else{
				jsonObject.put("opt_01", "");
				jsonObject.put("b_cd", "문진표");
				jsonObject.put("b_nm", "문진표");
			}
			jsonObject.put("in_out", "IN");
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		// With no row for today, no qstn fields are added.
		if(cursor2.getCount() != 0){
			try {
				// Columns 3 to 12 are ex_num1 to ex_num10, and codes of -1 are left out. Example:
				// two questions answered yes then no give qstn_01 "1" and qstn_02 "2", and no
				// other qstn keys.
				if(!cursor2.getString(3).equals("-1")){
					jsonObject.put("qstn_01", cursor2.getString(3));
				}
				if(!cursor2.getString(4).equals("-1")){
					jsonObject.put("qstn_02", cursor2.getString(4));
				}
				if(!cursor2.getString(5).equals("-1")){
					jsonObject.put("qstn_03", cursor2.getString(5));
				}
				if(!cursor2.getString(6).equals("-1")){
					jsonObject.put("qstn_04", cursor2.getString(6));
				}
				if(!cursor2.getString(7).equals("-1")){
					jsonObject.put("qstn_05", cursor2.getString(7));
				}
				if(!cursor2.getString(8).equals("-1")){
					jsonObject.put("qstn_06", cursor2.getString(8));
				}
				if(!cursor2.getString(9).equals("-1")){
					jsonObject.put("qstn_07", cursor2.getString(9));
				}
				if(!cursor2.getString(10).equals("-1")){
					jsonObject.put("qstn_08", cursor2.getString(10));
				}
				if(!cursor2.getString(11).equals("-1")){
					jsonObject.put("qstn_09", cursor2.getString(11));
				}
				if(!cursor2.getString(12).equals("-1")){
					jsonObject.put("qstn_10", cursor2.getString(12));
				}
				// Column 13 is temp_01, which the send handler always writes as empty, so it is
				// usually left out.
				if((!cursor2.getString(13).equals("-1"))&&(!cursor2.getString(13).equals(""))){
					jsonObject.put("temp_01", cursor2.getString(13));
				}
			} catch (JSONException e) {
				e.printStackTrace(); 
			}
		}
		cursor2.close();
		db.close();
		String requrl=getResources().getString(R.string.rollserverurl)+"e_p_new/en_m_building_in_out_ex_add_admin_phone"; //저장서버이름
		RequestParams params = new RequestParams();

		// The JSON text goes through shinc.sencrypt before sending. If that throws
		// UnsupportedEncodingException, encstr stays empty and is still sent.
		String sendstr=jsonObject.toString();
		Log.e("보낸값",sendstr);
		String encstr="";
		try {
			encstr = shinc.sencrypt(sendstr);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// The whole payload travels as the single form field named key.
		params.put("key", encstr);
		AsyncHttpClient client = new AsyncHttpClient();
		
		client.setTimeout(25000);

		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(requrl, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		    	toastshow(getText(R.string.all_message1).toString());
		    	finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String postresult="";
				if (responseBody != null) {
					try {
						postresult=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						postresult="";
						e.printStackTrace();
					}
				} 
				// An empty result shows the message and falls through. The parse then throws into
				// the empty catch, so the screen stays open.
				if(postresult.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("aa", postresult);
				JSONObject tempobj;
				try {
					tempobj=new JSONObject(postresult);
					JSONObject rst0=tempobj.getJSONObject("xidedu");
					
					String resultstr = rst0.getString("xmsg").toString();
					// Only an exact "Ok" acts. Any other xmsg leaves the screen open without a
					// message.
					if(resultstr.equals("Ok")){
						// A flagged submission just closes. Otherwise CovidScaner opens and this
						// screen finishes, so going back does not return to the questionnaire.
						if(chkb==1){
							finish();
						}else{
		        			Intent it2 = new Intent(getApplicationContext(),CovidScaner.class);
		        			startActivity(it2);
		        			finish();
						}
					}
				} catch (JSONException e) {
				}
			}
		});
	}
}
