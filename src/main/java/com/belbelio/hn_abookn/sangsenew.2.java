package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sangsenew extends Activity  implements View.OnTouchListener {

	static ExpandableListView mylistview;
	static ArrayList<Feed_Sangse> m_orders;
	static ArrayList<Feed_Sangse> m_ordersc;
	private int groupStatus[];
	
	static MyExpandableListAdapter m_adapter_sangse;
	static int ggchk=1;
	static int michk=1;
	static int chchk=1;
	static int ghchk=1;
	ProgressDialog dlgProgress;
	static int listpos;
	static String[] sclasslist;
	static String[] stimelist;
	static String[] srno;
	static boolean[] checkpv;
	static boolean[] checkchildpv;

	static TextView maintext1;
	static TextView maintext2;
	static Button homebutton;
	static LinearLayout memoline;
	
	static String roomno;
	static String classid;
	static String classname;
	static String gubun; // 호출 화면이 넘기는 구분값
	static String uid; // 해당교수 아이디
	static String uname; // 해당교수 이름
	static String defaulttext=""; 
	static String searchtext="";
	
	kisa shinc; // 암호화 라이브러리
	
	static int reloadchk=0;
	static LinearLayout indiimageline;
	int c_complete=1;
     
    
	/**
	 * Clears every group and child check, so checkpv and checkchildpv must already be allocated.
	 */
	public void allchkdis(){
		for (int k = 0; k < checkpv.length; k++) {
			checkpv[k]=false; 
		}
		for (int k = 0; k < checkchildpv.length; k++) {
			checkchildpv[k]=false; 
		}
		m_adapter_sangse.notifyDataSetChanged(); 
		chkbline(); 
	}
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		menu.add(0,1,0,"접어서보기");
		menu.add(0,2,0,"펼쳐서보기");
	   	return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case 1:
		  // Group indexes run over m_orders, one per group shown in the list.
		  for(int i=0;i<m_orders.size();i++){
			mylistview.collapseGroup(i);
		  }
		return true;
		
		case 2:
		  for(int i=0;i<m_orders.size();i++){
			mylistview.expandGroup(i);
		  }
	    return true;
		}
	    return false;
	}
	
	
	@Override
    public void onResume() {
    	super.onResume();
    	
    	SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
    	Cursor cursor_r=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
		cursor_r.moveToFirst();
		// Only the first row of xid_log2 is used, and the stored password is URL-decoded.
		if(cursor_r.getCount() > 0 ){
			Xidstory_main.xidid=cursor_r.getString(0);
			Xidstory_main.xidpass=URLDecoder.decode(cursor_r.getString(1));
			Xidstory_main.xidname=cursor_r.getString(2);
			Xidstory_main.did=cursor_r.getString(3);
		}
		cursor_r.close();
	
		
		// The caches are filled from the database only when they are empty. The table is created
		// first so the select works on a fresh database.
		if(Xidstory_main.m_time==null || Xidstory_main.m_time.size()==0 ){
    		Xidstory_main.m_time=new ArrayList(1);
    		
    		db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT);");
    	    
    		Cursor cursor_rr=db.rawQuery("select sugang_week_info_num,rdate,rstime,retime from classtime2", null);
    		cursor_rr.moveToFirst();
    		for(int i=0;i<cursor_rr.getCount();i++){ 
    			String ttsugang_num=cursor_rr.getString(0);
    			String ttsugang_date=cursor_rr.getString(1);
    			String rsstime=cursor_rr.getString(2);
    			String reetime=cursor_rr.getString(3);
    			EditTimeClass etc= new EditTimeClass(ttsugang_num,ttsugang_date,rsstime,reetime);
    			Xidstory_main.m_time.add(etc);
    			cursor_rr.moveToNext();
    		}
    		cursor_rr.close();  
		}
		
		
		if(Xidstory_main.m_edit==null||Xidstory_main.m_edit.size()==0){
    		Xidstory_main.m_edit=new ArrayList(1);
    		
    		db.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
    	    
    		Cursor cursor_rrr=db.rawQuery("select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit", null);
    		cursor_rrr.moveToFirst();
    		for(int i=0;i<cursor_rrr.getCount();i++){ 
    			String ttsugang_no=cursor_rrr.getString(0);
    			String e_modify_date=cursor_rrr.getString(1);
    			String e_start_date_m=cursor_rrr.getString(2);
    			String e_end_date_m=cursor_rrr.getString(3);
    			String e_start_date_s=cursor_rrr.getString(4);
    			String e_end_date_s=cursor_rrr.getString(5);
    			EditRuleClass erc=new EditRuleClass(ttsugang_no,e_modify_date,e_start_date_m,e_end_date_m,e_start_date_s,e_end_date_s);
    			Xidstory_main.m_edit.add(erc);
    			cursor_rrr.moveToNext();
    		}
    		cursor_rrr.close();  
    	}
		
    	db.close();
		
		
  
    	if(Xidstory_main.viewgubun.equals("text")){
    		homebutton.setText("Image");
    		indiimageline.setVisibility(View.GONE);
    	}
    	else {
    		homebutton.setText("Text");
    		indiimageline.setVisibility(View.VISIBLE);
    	}
    	
    	// Student mode hides the view toggle and forces text view.
    	if(Xidstory_main.studentgubun==1){
    		homebutton.setVisibility(View.GONE);
    		Xidstory_main.viewgubun="text";
    	}
    	
    	Bundle extras = getIntent().getExtras();
		// Without extras nothing is loaded and the list stays as it was.
		if(extras !=null) 
		{
		  
		  m_adapter_sangse=new MyExpandableListAdapter(this);
		  gubun= extras.getString("gubun");
		  classid=extras.getString("classid");
		  c_complete=chk_complete(classid);
		  classname=extras.getString("classname");
		  maintext1.setText(classname);
		  roomno=extras.getString("roomno");
		  uid=extras.getString("uid");
		  uname=extras.getString("uname");
		  Log.e("gubun",gubun);
		  srno = new String[1];
		  srno[0]=roomno;
		  sclasslist = new String[1];
		  sclasslist[0]=classid;
		  stimelist = new String[1];
		  // Both arrays are taken from the extras, replacing the one-element arrays set just
		  // above.
		  sclasslist=extras.getStringArray("sclass");
		  stimelist=extras.getStringArray("stime");
		  if(gubun.equals("week") || gubun.equals("season_week")){
			  listshowweeknew();
		  }
		  else if(gubun.equals("indi") || gubun.equals("season_indi")){
			  if(Xidstory_main.studentgubun==1){
				  listshowindi_stu();
			  }
			  else {
				  listshowindi();
				  memoline.setVisibility(View.VISIBLE);
			  }
		  }
		  else if(gubun.equals("chkch") || gubun.equals("season_chkch")){
			  listshowchkch();
		  }
		  else if(gubun.equals("indistu")){ 
			  listshowindi();
		  }
		}
    	
    }
	
	public void listshowweeknew(){
		
		// When get_internet() returns true, no request is made.
		if(get_internet()) return;
		
		defaulttext="> " + uid+getText(R.string.sangse_string1).toString()+ " " +  getText(R.string.sangse_string2).toString();
		maintext2.setText("> " + uid+getText(R.string.sangse_string1).toString()+ " " +  getText(R.string.sangse_string2).toString());
		
		
		String url0="";
		if(gubun.equals("season_week")){
			url0="season_sangsechkch";
		}
		else {
			url0="classhk2";
		}
		
		JSONArray jsonArray = new JSONArray();
		// The request lists every entry of sclasslist in order and needs at least one entry.
		jsonArray.put(sclasslist[0]);
		for(int i=1;i<sclasslist.length;i++){
			jsonArray.put(sclasslist[i]);
		}
		JSONObject sdrnoobj = new JSONObject();
		try {
			sdrnoobj.put("drnoList", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
   
		String url=Xidstory_main.MainURL(getApplicationContext(),"")+url0;
		RequestParams params = new RequestParams();
		String params_s = "";
		try {
			// The payload is {"drnoList":[...]} encrypted and sent as the form field "key". If
			// encryption throws, an empty key is sent.
			params_s = shinc.sencrypt(sdrnoobj.toString()); //JSONObject to Encrypt
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("key", params_s);
		
		Log.e("보낸값:", sdrnoobj.toString());
		
		AsyncHttpClient client = new AsyncHttpClient();
		 client.setCookieStore(Xidstory_main.myCookieStoremain); 
		 // The request times out after 25 seconds.
		 client.setTimeout(25000);
		 client.setUserAgent(Xidstory_main.useragentstr);
		 
		 client.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					if (dlgProgress != null && dlgProgress.isShowing()) {
						dlgProgress.dismiss();
						removeDialog(1);
					}
					toastshow(getText(R.string.all_message1).toString());
					// On any network failure the screen is closed after the message.
					finish();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) { 
					if (dlgProgress != null && dlgProgress.isShowing()) {
						dlgProgress.dismiss();
						removeDialog(1);
					}
					
					String resultString="";
					String resultString_temp="";
					
					try {
						if (responseBody != null) {
							resultString_temp = new String(responseBody);
							resultString = shinc.sdecrypt(resultString_temp);
						}
					}catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					// An empty result still falls through. Parsing it throws a JSONException,
					// which is only logged below.
					if(resultString.equals("")){
						toastshow(getText(R.string.all_message1).toString());
					}
					Log.e("re1",resultString);
					  
					try {			
						JSONObject jObject = new JSONObject(resultString);
						 
						JSONObject xidedu_info=new JSONObject(jObject.getJSONObject("xidedu").toString()); 
						String xidedu_info_msg = xidedu_info.getString("xmsg");
						if(xidedu_info_msg.toString().equals("NoLogin") ){
							// logouttime is shared, so the login screen opens at most once per
							// 10000 ms however many responses report NoLogin.
							if( (System.currentTimeMillis()-Xidstory_main.logouttime) > 10000 ){
								Xidstory_main.logouttime=System.currentTimeMillis();
								Intent intent = new Intent(getApplicationContext(), loginActivity.class);
								intent.putExtra("mode", "prelogin");
								startActivity(intent);
							}
						}
						
						if(xidedu_info_msg.toString().equals("Ok")){
					   
					   
					    // Fresh lists replace the previous ones, so each response rebuilds the
					    // list from scratch.
					    m_orders = new ArrayList<Feed_Sangse>(1);
					    if(m_orders != null) m_orders.clear();
					    
					    m_ordersc = new ArrayList<Feed_Sangse>(1);
					    if(m_ordersc != null) m_ordersc.clear(); 
					    
					    SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
						
						// Dropping first makes every response start from an empty temporary table.
						db.execSQL("drop table if exists imsi_user");
						db.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,dept TEXT,grade TEXT,etcinfo TEXT);");
						
						try {
						  db.beginTransaction();
						  
						  JSONObject rollbookobj=new JSONObject(jObject.getJSONObject("rollbooksang").toString());
						  
						  for(int t=0;t<sclasslist.length;t++){
						    	  
						    	  JSONArray sdrnodata = (JSONArray)rollbookobj.getJSONArray(sclasslist[t]); 
										int length1 = sdrnodata.length();
			
										for (int i = 0 ; i < length1; i++) 
										{
											// This removes the text "null" wherever it appears in
											// the value, including inside longer words, not only a
											// JSON null.
											String etc_info_1 = sdrnodata.getJSONObject(i).getString("etc_info_1").toString().replaceAll("null","");
											String etc_info_2 = sdrnodata.getJSONObject(i).getString("etc_info_2").toString().replaceAll("null","");
											
											// etc_info_2가 비어 있으면 etc_info_1로 대체
											if(etc_info_2.equals(" ") ||  etc_info_2.length()<=3 ){
												etc_info_2=etc_info_1;
											}
											
											String total_attendance_data = sdrnodata.getJSONObject(i).getString("sugang_attend_kind").toString();
											
											// 선택된 출결 필터에 해당하는 학생만 저장
											int tchk=0;
											// A student is kept only when the flag for that group
											// of attend-kind codes equals 1. A code in no group,
											// or a group whose flag is not 1, is skipped.
											if( (total_attendance_data.equals("2") || total_attendance_data.equals("12") || total_attendance_data.equals("22") || total_attendance_data.equals("92")) && chchk==1) tchk=1;
											else if( (total_attendance_data.equals("1") || total_attendance_data.equals("11") || total_attendance_data.equals("21") || total_attendance_data.equals("91") || total_attendance_data.equals("0")) && ghchk==1) tchk=1;
											else if( (total_attendance_data.equals("3") || total_attendance_data.equals("13") || total_attendance_data.equals("23") || total_attendance_data.equals("93") || total_attendance_data.equals("4") || total_attendance_data.equals("14") || total_attendance_data.equals("24") || total_attendance_data.equals("94")) && ggchk==1) tchk=1;
											else if( (total_attendance_data.equals("NONE")) && michk==1) tchk=1;
											
											
											if(tchk==1){ 
												db.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?);",
													new Object[]{
													sdrnodata.getJSONObject(i).getString("sugang_week_info_num"),
													sdrnodata.getJSONObject(i).getString("sugang_student_id"),
													sdrnodata.getJSONObject(i).getString("sugang_student_name"),
													sdrnodata.getJSONObject(i).getString("sugang_attend_kind"),
													sdrnodata.getJSONObject(i).getString("sugang_attend_memo").replaceAll("'","`"),
													sdrnodata.getJSONObject(i).getString("sugang_department_name").replaceAll("null",""),
													sdrnodata.getJSONObject(i).getString("sugang_grade").replaceAll("null",""),
													etc_info_2}
												);
											}
									}
									
									// imsi_user holds rows for all classes processed so far, so
									// the query picks only the current class. It sorts them by
									// student name, and that order fixes the group order.
									Cursor cursor_r=db.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by sugang_student_name", new String[]{sclasslist[t]});
									cursor_r.moveToFirst();
									
									if(cursor_r.getCount() > 0 ){
									
										for(int i=0;i<cursor_r.getCount();i++){ 
											// Each label reads as "name (id)", with the student id
											// repeated in parentheses.
											Feed_Sangse je=new Feed_Sangse(cursor_r.getString(0),cursor_r.getString(1),cursor_r.getString(2)+" ("+cursor_r.getString(1)+")",cursor_r.getString(3),cursor_r.getString(4),cursor_r.getString(5),cursor_r.getString(6),cursor_r.getString(7),"0","");
											Feed_Sangse jec=new Feed_Sangse(cursor_r.getString(0),cursor_r.getString(1),cursor_r.getString(2)+" ("+cursor_r.getString(1)+")",cursor_r.getString(3),cursor_r.getString(4),cursor_r.getString(5),cursor_r.getString(6),cursor_r.getString(7),"0","");
											// m_orders keeps only the students of the first class
											// as groups, while m_ordersc gathers the students of
											// every class. The length test is always true inside
											// this loop.
											if(t==0) m_orders.add(je);
											if(sclasslist.length >0) m_ordersc.add(jec);
											cursor_r.moveToNext();
										}
									}
									cursor_r.close();
									
								}
								// The temporary table is dropped inside the same transaction, so
								// on failure the rollback also undoes the drop.
								db.execSQL("drop table if exists imsi_user"); 
								
								db.setTransactionSuccessful();
								db.endTransaction();
							}
							catch(Exception e){
								db.endTransaction();
							}
						
						db.close();
						
						
						maintext2.setText(defaulttext+"\n> "+suchkstr());
						  
						setListEvent();
						
						mylistview.setDividerHeight(1);
						mylistview.setAdapter(m_adapter_sangse);
						m_adapter_sangse.notifyDataSetChanged(); 
						
						// reloadchk is static, so the check arrays are sized and every group
						// expanded only on the first load. Later loads reuse the old arrays and
						// re-expand only groups marked 1 in groupStatus.
						if(reloadchk==0){
							groupStatus = new int[m_orders.size()]; 
							checkpv = new boolean[m_orders.size()];
							checkchildpv = new boolean[m_ordersc.size()];
							reloadchk=1;
							
							for(int i=0;i<m_orders.size();i++){
								mylistview.expandGroup(i);
							}
						}
						for(int i=0;i<m_orders.size();i++){
							// groupStatus may be shorter than the new group list, so indexes past
							// its end are skipped.
							if(groupStatus!=null && groupStatus.length>i){
								if(groupStatus[i]==1) mylistview.expandGroup(i);
							}
						}
						
						// With no search text, the last saved scroll position is restored.
						if(searchtext.equals("")){
							mylistview.setSelection(listpos);
						}
						else { 
							// 검색어와 일치하는 학생 위치로 이동 (정확히 일치 우선, 없으면 부분 일치)
							int ss=-1;
							
							int asdf=0;
							for(int i=0;i<m_orders.size();i++){
								Feed_Sangse p_fg=(Feed_Sangse) m_orders.get(i);
								String sid=p_fg.gethid(); 
								String sname=p_fg.gethname();
							
								// Only the first exact match on id or name is kept.
								if(searchtext.equals(sid) || searchtext.equals(sname)){
									if(ss==-1) ss=i+asdf;
								}
								// Each group is assumed to have the same number of child rows, so
								// a group's flat list position is its index plus the child rows
								// before it. For example, 3 groups and 9 child entries add 3 per
								// group, so group 2 sits at 2 + 6 = 8.
								asdf=asdf+(m_ordersc.size()/m_orders.size());
							}
							
							if(ss==-1){
								asdf=0;
								for(int i=0;i<m_orders.size();i++){
									Feed_Sangse p_fg=(Feed_Sangse) m_orders.get(i);
									String sid=p_fg.gethid(); 
									String sname=p_fg.gethname();
								
									if( sid.contains(searchtext) || sname.contains(searchtext)){
										if(ss==-1) ss=i+asdf;
									}
									asdf=asdf+(m_ordersc.size()/m_orders.size());
								}
							}
							
							
							if(ss!=-1){
								mylistview.setSelection(ss);
							}
							else {
								toastshow("검색결과가 없습니다.");
							}
							// The search is cleared so that the next reload restores listpos
							// instead.
							searchtext="";
						}
						
					}
						
					}catch (JSONException e) {
					   Log.e("shin",e.getMessage());
					}
				}
				});
		
	}
	

}
