package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state such as the login id, cookie store, logout time and refresh time is held in static
 * fields, so it is shared by every instance of this activity and outlives any one of them.
 */
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener,View.OnTouchListener,SensorEventListener,View.OnClickListener
{
	public static ArrayList<String> list;
	public static long logouttime;
	public static PersistentCookieStore myCookieStoremain;
	kisa shinc;
	public static String xidid="";


	/**
	 * Sent as the User-Agent on every request made here, by both the timetable fetch and the
	 * attendance check.
	 */
	public static String useragentstr="androidv2.65";
	SQLiteDatabase db;
	ProgressDialog dlgProgress;
	static ArrayList<STUFeed> stu_orders;
	static String[] sclasslist;
	static Button sub1btn,sub2btn;
	static TextView subtext5;
	public static String psokchk="";
	public static long  timetabletime;
	public static int studentgubun;

	public static String sitename="BELBELIO";
	
	/**
	 * Only id 1 is handled here: an indeterminate spinner that the back key can dismiss. Other ids
	 * go to the default handler.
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
	 * An empty user_id means the signed-in id in xidid. The base URL comes from rollserverurl2,
	 * except for the eleven test ids built from the lowercased sitename (for example "honamprof"
	 * and "honamstud1" through "honamstud10"), which use rollserverurl3.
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
	 * Downloads the timetable and rebuilds the local newtimetable3 table from it. Nothing is
	 * fetched while psokchk is "1".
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
		
		// The timestamp is stored before the request goes out. A failed or empty response
		// therefore still holds off the next attempt for five minutes.
		timetabletime=System.currentTimeMillis();
		String uupsarr[]={"timetable","timetable_for_professor"};
		
		String uupsstr=uupsarr[0];
		// When studentgubun is 2, the professor endpoint is used instead of the student one.
		if (studentgubun==2)
		{
			uupsstr=uupsarr[1];
		}

		    String url=Xidstory_main.MainURL(getApplicationContext(),"")+uupsstr;
		    
		    AsyncHttpClient client = new AsyncHttpClient();
		    client.setCookieStore(myCookieStoremain);
		    client.setTimeout(25000);
			client.setUserAgent(useragentstr);

		    client.post(url, null, new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        	
		        	String response="";
		        	
		        		// A null body leaves response as "". The JSONObject parse below then
		        		// throws, and the exception is swallowed after the toast.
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
			                
			                // A NoLogin reply opens the login screen at most once every 10
			                // seconds, so overlapping requests do not stack up several login
			                // screens.
			                if (xmsg.toString().equals("NoLogin") && (System.currentTimeMillis()-logouttime)>10000) {
			                    logouttime=System.currentTimeMillis();
			                    Intent i = new Intent(getApplicationContext(), loginActivity.class); i.putExtra("mode","prelogin"); startActivity(i);
			                }
		    	
			                if (xmsg.toString().equals("Ok"))
			                {
					   		    JSONArray messagearray = json1.getJSONArray("rollbook");        // json root array

					   		    int xln=messagearray.length();
					   		    
					    		SQLiteDatabase db;
					    		db=openOrCreateDatabase("xid_menu",0,null);
					    		// Every successful reply replaces the whole table, so rows from
					    		// earlier fetches never survive.
					    		db.execSQL("drop table if exists newtimetable3");
					    		db.execSQL("create table if not exists newtimetable3(sun "+ "INTEGER" + " PRIMARY KEY AUTOINCREMENT,sugang_code "+"TEXT"+",sugang_name "+"TEXT"+",professor_id "+"TEXT"+",professor_name "+"TEXT"+",class_room "+"TEXT"+",sugang_week_info_num "+"TEXT"+",sugang_string_time "+"TEXT"+",sugang_starttime "+"TEXT"+",sugang_endtime "+"TEXT"+",sugang_order_date "+"TEXT"+",day TEXT);");

							    // All inserts share one transaction, so the rebuilt table is
							    // committed in a single step.
							    db.beginTransaction();
							    
							    for(int l=0;l<xln;l++)
							    {
							    	// Each course object may carry sessions numbered 1 to 19. A
							    	// session is used only when its "sugang_order_N_date" key is
							    	// present.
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
							    			
							    			// A room of "null" (the text) keeps the regular
							    			// class_room.
							    			if (modify_room != null && modify_room.equals("null") == false)
							    			{
							    				class_room=modify_room;
							    			}
							    			
							    			// After the fallback, a session is stored only when
							    			// its date is neither "0000" nor "null".
							    			if (!modify_date.equals("0000") && !modify_date.equals("null")) {

								    		String sql1="insert into newtimetable3(sugang_code,sugang_name,professor_id,professor_name,class_room,sugang_week_info_num,sugang_string_time,sugang_starttime,sugang_endtime,sugang_order_date,day" +
								    		" ) values(?,?,?,?,?,?,?,?,?,?,?);";
							    			// The day column holds the course's index in the
							    			// rollbook array, not a weekday. For example, sessions
							    			// of the third course get "2".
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

							    db.setTransactionSuccessful();
							    db.endTransaction();
							    
						    	db.close();  
							    
					                // The follow-up load runs only after a reply of "Ok" has been
					                // written to the table.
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
	 * Builds stu_orders from roll_book_subject_stu. There is one STUFeed per (sdcode, detail)
	 * group: type "1" when the group has one row, type "2" when it has several.
	 */
	public void listshow_stu()//학생용
	{
		stu_orders = new ArrayList<STUFeed>(1);
		stu_orders.clear();
		Log.e("mmm", "1");
		
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this gives Sunday 0, Monday 1, up to
		// Saturday 6. It is compared against sweek.
		int nowweek=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
		
		db = openOrCreateDatabase("xid_menu", 0, null);


        Cursor c1 = db.rawQuery("select sdcode,detail,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode,detail  order by sweek,sstarttime", null);

        c1.moveToFirst();

        Log.e("mmm", "2");
        // tpix ends up as the index of the first group whose sweek is today, or -1 if there is
        // none.
        int tpix=-1;
        String disrtext="";
    for (int i=0; i< c1.getCount(); i++) {
    	
    	String sql="select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,policy,detail from roll_book_subject_stu where sgubun='rollbook' and sdcode=? and detail=? order by sweek,sstarttime";
        Cursor c2 = db.rawQuery(sql, new String[] {c1.getString(0), c1.getString(1)});

        c2.moveToFirst();

    	Log.e("menu",c2.getString(0));
    	
    	ArrayList<String> listsclassstu=new ArrayList<String>();

    	
        if (c2.getCount()==1)
        {
        	// Only the last "-"-separated part of sdcode is used as the week label. For example,
        	// "X-Y-3" gives "3주차".
        	String[] sdcodesp=c2.getString(6).split("-");
        	
        	Log.e("sdcode",c2.getString(6));
        	String sweek=c2.getString(2);
            // Times are stored as HHMM text, so "0930" becomes "09:30". A value shorter than four
            // characters throws here.
            String sstarttime=c2.getString(3).substring(0,2)+":"+c2.getString(3).substring(2,4);
            String sendtime=c2.getString(4).substring(0,2)+":"+c2.getString(4).substring(2,4);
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
        	
        	// A new array is made for every group, so feeds added earlier keep their own arrays
        	// even though sclasslist is a shared field.
        	sclasslist =new String[1];
        	String[] sdcodelist=new String[1];
        	String[] detaillist=new String[1];
         	
        	
     	  	listsclassstu.add(c2.getString(7));
     	  	
     	   sclasslist[0]=c2.getString(0)+"-"+c2.getString(7);
     	   sdcodelist[0]=c2.getString(0);
     	  detaillist[0]=sstarttime+" ~ "+sendtime;

     	   if(!disrtext.equals(c2.getString(0)))
     		   disrtext=c2.getString(0);
     	   
           STUFeed stufeed=new STUFeed(c2.getString(0)+"-"+c2.getString(7),c2.getString(1),weekstr,sdcodesp[sdcodesp.length-1]+"주차 ("+sstarttime+" ~ "+sendtime+")",c2.getString(5),"1",sclasslist,0,sweek,sdcodelist,detaillist,c2.getString(8),c2.getString(9),c2.getString(3),c2.getString(4),listsclassstu);
           stu_orders.add(stufeed);
     	}
     	else
     	{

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
            
        	// The per-row arrays are sized to the group's row count. The loop below fills one slot
        	// per row, in sweek and sstarttime order.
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
        		// The heading shows the first row's start time and the last row's end time. For
        		// example, rows 0900–1000 and 1000–1100 give "09:00 ~ 11:00".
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
    }   
    

	/**
	 * Asks the server for this student's attendance on session sno and updates sub1btn and
	 * sub2btn. The policy only matters when nothing has been recorded yet. Nothing is sent while
	 * psokchk is "1".
	 */
	public void getchchk(String sno,final String policy)
	{
		
		if(psokchk.equals("1"))
		{
			return;
		}
		
		String url=Xidstory_main.MainURL(getApplicationContext(),"")+"nos/absentstudentcheck";

		
	    JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("duser_id", xidid);
            jsonObj.put("drno", sno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        
        String enc="";
		try {
			// If encryption throws, enc stays "" and the request is still sent with an empty key.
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
				// Any HTTP failure shows the error toast and closes this screen.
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

		                	// Shows the local time of the reply. For example, 14:05 becomes "14시
		                	// 05분".
		                	SimpleDateFormat sdf = new SimpleDateFormat("HH시 mm분", Locale.KOREA);
		                	String formattedTimestamp = sdf.format(currentDate);

		                	subtext5.setText("출석현황은 "+formattedTimestamp+" 기준입니다.");
		                	
		                	// the attendance kind picks the status button image and whether sub1btn is usable
		    				if(kk.equals("NONE"))
		    				{
		    					sub2btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainmibtn));
		    					sub1btn.setEnabled(true);
		    					// With policy "1" or "11", sub1btn stays hidden even while no
		    					// attendance has been recorded.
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
}
