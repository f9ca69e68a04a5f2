package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sangsenew extends Activity implements View.OnTouchListener {
	static int listpos;
	static ExpandableListView mylistview;
	static int reloadchk = 0;
	static String[] sclasslist;
	static TextView inditext,maintext2;
	static String uid,gubun;
	kisa shinc;
	static String defaulttext="";
	static ArrayList<Feed_Sangse> m_orders,m_ordersc;	
	static MyExpandableListAdapter m_adapter_sangse;
	static boolean[] checkpv;
	static boolean[] checkchildpv;
	private int[] groupStatus;

	ProgressDialog dlgProgress;
	
	public String suchkstr()
	{
		String sgub;
		
		int chk1 = 0;
		int chk2 = 0;
		int chk3 = 0;
		
		
		for(int i=0;i<m_ordersc.size();i++)
		{
				sgub = m_ordersc.get(i).gethstatus();
				
				// Codes fall into three fixed sets, and any other code is counted in none of them.
				// So the three totals can add up to less than m_ordersc.size(). The same sets
				// drive the uid filter in listshowchkch.
				if(sgub.equals("0") || sgub.equals("1") || sgub.equals("11") || sgub.equals("21"))
					chk3++;
				else if(sgub.equals("3") || sgub.equals("13") || sgub.equals("23") || sgub.equals("4") || sgub.equals("14") || sgub.equals("24"))
					chk2++;
				else if(sgub.equals("2") || sgub.equals("12") || sgub.equals("22") || sgub.equals("92"))
					chk1++;
		}
		
		// The totals cover every child row, which is every class in sclasslist. They are not for
		// one class alone.
		String chkstat = "출석: "+Integer.toString(chk1)+"  지각: "+Integer.toString(chk2)+"  결석: "+Integer.toString(chk3);
		return chkstat;
	}
	public void listshowchkch()
	{
	    boolean inet_chk = get_internet();
        // Nothing is requested or redrawn when get_internet() returns true.
        if(inet_chk){return;}
		if(uid.equals("0"))
		{
			maintext2.setText("> "+getText(R.string.sangse_string3).toString());
			defaulttext = "> "+getText(R.string.sangse_string3).toString();
		}else if(uid.equals("1"))
		{
			maintext2.setText("> "+getText(R.string.sangse_string4).toString());
			defaulttext = "> "+getText(R.string.sangse_string4).toString();
		}else if(uid.equals("2"))
		{
			maintext2.setText("> "+getText(R.string.sangse_string5).toString());
			defaulttext = "> "+getText(R.string.sangse_string5).toString();
		}
		
		// "season_" anywhere in gubun switches to the season endpoint. For example, "season_week"
		// posts to MainURL + "season_classhk2".
		int idx = gubun.indexOf("season_");
		String dgub="";
		if(idx==-1) dgub = "";
		else dgub = "season_";
		
		String aCapitalized = Xidstory_main.MainURL(this.getApplicationContext(),"");
		String url = aCapitalized+dgub+"classhk2";
			
		JSONArray drnolist = new JSONArray();
		// sclasslist must hold at least one entry. Index 0 is read here and is used again as the
		// reference class below.
		drnolist.put(sclasslist[0]);
		for(int i=1;i<sclasslist.length;i++)
		{
			drnolist.put(sclasslist[i]);	
		}
		JSONObject jsonParam = new JSONObject();

		try {
			jsonParam.put("drnoList", drnolist);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("\ubcf4\ub0b8\uac121:", jsonParam.toString());
		RequestParams params = new RequestParams();
		String dd1="";
		// 암호화
			try {
				dd1 = shinc.sencrypt(jsonParam.toString());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		params.put("key", dd1);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000); // 타임아웃시간 지정
		client.setUserAgent(Xidstory_main.useragentstr); // 핸드폰 정보를 헤더에 보냄

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (dlgProgress != null && dlgProgress.isShowing()) {
					dlgProgress.dismiss();
					removeDialog(1);
				}

				String encrypted = "";
				// 복호화
				if (responseBody != null) {
					String temp = new String(responseBody);
					try {
						encrypted = shinc.sdecrypt(temp);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// After the toast, parsing "" throws a JSONException, which is only logged at the
				// end of this handler.
				if (encrypted.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}

				String ret2 = "";
				Log.e("re4",encrypted);
				try {
					JSONObject result = new JSONObject(encrypted);
					ret2 = result.getJSONObject("xidedu").getString("xmsg");
					if (ret2.toString().equals("NoLogin")) {
						long gap = System.currentTimeMillis() - Xidstory_main.logouttime;
						// The shared logouttime sends the user to the login screen at most once
						// every 10 seconds, even when several requests report NoLogin.
						if (gap > 10000 ) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
					}
					if (ret2.toString().equals("Ok")) {
					
						m_orders = new ArrayList<Feed_Sangse>(1);
						if (m_orders != null)
							m_orders.clear(); 
						m_ordersc = new ArrayList<Feed_Sangse>(1);
						if (m_ordersc != null)
							m_ordersc.clear();
						
						SQLiteDatabase xiddb;
						xiddb = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

						String sql; 
						// The scratch table is rebuilt on every load so rows from an earlier load
						// never mix into this one.
						xiddb.execSQL("drop table if exists imsi_user");
						sql = "create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,dept TEXT,grade TEXT,etcinfo TEXT);";
						xiddb.execSQL(sql);
						try
						{
							// If any class key or field is missing, the catch below ends the
							// transaction without marking success. The inserts then roll back, but
							// the lists keep whatever was added before the failure.
							xiddb.beginTransaction();
							JSONObject rollbook = result.getJSONObject("rollbooksang");
							for(int al=0;al<sclasslist.length;al++)
							{
								JSONArray rolllist = rollbook.getJSONArray(sclasslist[al]);
								int cnt = rolllist.length();
								for(int d=0;d<cnt;d++)
								{
									String temppv;
									String temppv2;
									temppv = rolllist.getJSONObject(d).getString("etc_info_1");
									// This strips the literal text "null" that the server sends
									// for empty values.
									temppv = temppv.replaceAll("null","");
									temppv2 = rolllist.getJSONObject(d).getString("etc_info_2");
									temppv2 = temppv2.replaceAll("null","");
									// etc_info_2 is used only when it is longer than 3 characters.
									// For example, "ab" or " " falls back to etc_info_1.
									if(temppv2.equals(" ") || temppv2.length()<=3 )
										temppv2=temppv;
									
									sql = "insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?);"; 
									xiddb.execSQL(sql, new Object[] {
											rolllist.getJSONObject(d).getString("sugang_week_info_num"),
											rolllist.getJSONObject(d).getString("sugang_student_id"),
											rolllist.getJSONObject(d).getString("sugang_student_name"),
											rolllist.getJSONObject(d).getString("sugang_attend_kind"),
											rolllist.getJSONObject(d).getString("sugang_attend_memo").replaceAll("'", "`"),
											rolllist.getJSONObject(d).getString("sugang_department_name").replaceAll("null",""),
											rolllist.getJSONObject(d).getString("sugang_grade").replaceAll("null",""),
											temppv2 });
								}
								//최상단
								Cursor allrs1 = xiddb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by sugang_student_name", new String[] { sclasslist[0] });
								// allrs1 always reads the first class. Its status decides which
								// students are kept for every class.
								allrs1.moveToFirst();
								
								//실제값
								Cursor allrs = xiddb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by sugang_student_name", new String[] { sclasslist[al] });
								allrs.moveToFirst();
								if(allrs1.getCount()>0 && allrs.getCount()>0)
								{
									// Rows are paired by position. Both queries sort by student
									// name, and the current class must have at least as many rows
									// as the first class.
									for(int s=0;s<allrs1.getCount();s++)
									{
										Feed_Sangse sf = new Feed_Sangse(allrs.getString(0),allrs.getString(1),allrs.getString(2)+" ("+allrs.getString(1)+")",allrs.getString(3),allrs.getString(4),allrs.getString(5),allrs.getString(6),allrs.getString(7),"0","");
										Feed_Sangse sf2 = new Feed_Sangse(allrs.getString(0),allrs.getString(1),allrs.getString(2)+" ("+allrs.getString(1)+")",allrs.getString(3),allrs.getString(4),allrs.getString(5),allrs.getString(6),allrs.getString(7),"0","");
				
										// 최상단 주차의 출결 상태로 거름
										if((uid.equals("0") && (allrs1.getString(3).equals("0") || allrs1.getString(3).equals("1") || (allrs1.getString(3).equals("11") || allrs1.getString(3).equals("21")))) || (uid.equals("1") && (allrs1.getString(3).equals("2") || (allrs1.getString(3).equals("12") || allrs1.getString(3).equals("22") || allrs1.getString(3).equals("92")))) || (uid.equals("2") && (allrs1.getString(3).equals("3") || allrs1.getString(3).equals("13") || allrs1.getString(3).equals("23") || allrs1.getString(3).equals("4") || allrs1.getString(3).equals("14") || allrs1.getString(3).equals("24"))))
										{
											// Groups come only from the first class. Children are
											// added on every pass, so m_ordersc runs class by
											// class with the same students in each block.
											if(al==0)
												m_orders.add(sf);
											if(sclasslist.length>0)
												m_ordersc.add(sf2);
										}
										allrs1.moveToNext();
										allrs.moveToNext();
									}
								}
								allrs.close();
								allrs1.close();
								
							}
							xiddb.execSQL("drop table if exists imsi_user");
							xiddb.setTransactionSuccessful();
							xiddb.endTransaction();	
							
						}catch(Exception e){
							xiddb.endTransaction();	
						}
						xiddb.close();
						

						setListEvent();
						mylistview.setDividerHeight(1);
						mylistview.setAdapter(m_adapter_sangse);
						m_adapter_sangse.notifyDataSetChanged();
						// reloadchk is static, so only the first load sizes the state arrays and
						// expands every group. Later loads reuse the saved expand state and scroll
						// position.
						if(reloadchk==0)
						{
							groupStatus = new int[sangsenew.m_orders.size()];
							checkpv = new boolean[sangsenew.m_orders.size()];
							checkchildpv = new boolean[sangsenew.m_ordersc.size()];
							reloadchk=1;
							for (int i = 0; i < sangsenew.m_orders.size(); i++) {
								mylistview.expandGroup(i);
							}
							
						}
						for (int i = 0; i < sangsenew.m_orders.size(); i++) {
							// groupStatus is per instance and may be null or shorter than the new
							// group count.
							if (groupStatus != null && groupStatus.length > i  ) {
								if (groupStatus[i] == 1) {
									mylistview.expandGroup(i);
								}
							}
						}
						mylistview.setSelection(listpos);
					}											
				} catch (JSONException e) {
					Log.e("shin",e.getMessage());
				}										
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (dlgProgress != null && dlgProgress.isShowing()) {
					dlgProgress.dismiss();
					removeDialog(1);
				}
				toastshow(getText(R.string.all_message1).toString());
				// A failed load closes the screen.
				finish();
			}
			
			
		});	
	}
	
	/**
	 * childid indexes m_ordersc, and aa2 is the new status code, which is sent as dstatus and
	 * stored on that row once the server answers "Ok".
	 */
	public void sendmchkold(int childid,String usernum,String aa,String aa2) {
	    boolean inet_chk = get_internet();
        if(inet_chk){return;}
		int idx = gubun.indexOf("season_");
		String dgub="";
		if(idx==-1) dgub = "";
		else dgub = "season_";
		
		String aCapitalized = Xidstory_main.MainURL(this.getApplicationContext(),"");
		String url = aCapitalized+dgub+"sendmchk";
		
		RequestParams params = new RequestParams();
		JSONObject jsonParam = new JSONObject();
		
		try {
			jsonParam.put("drno", usernum);
			jsonParam.put("drid", aa);
			jsonParam.put("dstatus", aa2);
			// The reason field is always sent as "0" from here.
			jsonParam.put("dsayu", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String dd1="";
		// 암호화
			try {
				dd1 = shinc.sencrypt(jsonParam.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
		params.put("key", dd1);			
		Log.e("\ubd2c\ub0b8\uac12", jsonParam.toString());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000); // 타임아웃시간 지정
		client.setUserAgent(Xidstory_main.useragentstr); // 핸드폰 정보를 헤더에 보냄

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				String encrypted = "";
				// 복호화
				if (responseBody != null) {
					String temp = new String(responseBody);
					try {
						encrypted = shinc.sdecrypt(temp);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (encrypted.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}

				String ret2 = "";
				try {
					JSONObject result = new JSONObject(encrypted);
					ret2 = result.getJSONObject("xidedu").getString("xmsg");

					// Unlike the list load, NoLogin here only shows a message, throttled by the
					// same 10-second window.
					if (ret2.toString().equals("NoLogin")) {
						long gap = System.currentTimeMillis() - Xidstory_main.logouttime;
						if (gap > 10000) {
						    Xidstory_main.logouttime = System.currentTimeMillis();
							toastshow(getText(R.string.all_message4).toString());
						}
					}
					if (ret2.toString().equals("Ok")) { // 변경성공
						Feed_Sangse fsh =m_ordersc.get(childid);
						fsh.sethstatus(aa2);
						fsh.seteditchk("0");
						m_adapter_sangse.notifyDataSetChanged();
						// The editchk flags on the caller screens are set only after a confirmed
						// change. Week and individual views also refresh the attendance totals.
						if(gubun.equals("week") || gubun.equals("season_week"))
						{
							maintext2.setText(defaulttext+"\n> "+suchkstr());
							sub2.editchk = 1;
						}
						else if(gubun.equals("indi") || gubun.equals("season_indi"))
						{
							// For studentgubun 1 the totals go to maintext2, and for any other
							// value they go to inditext.
							if(Xidstory_main.studentgubun==1)
								maintext2.setText(defaulttext+"\n> "+suchkstr());
							else
							{
								sub3.editchk = 1;
								inditext.setText(defaulttext+"\n"+suchkstr());
							}
						}else if(gubun.equals("chkch") || gubun.equals("season_chkch"))
						{
							sub1.editchk = 1;
						}
					}
				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}
			
			
		});	
	}
	
	}
