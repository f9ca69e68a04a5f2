/*
 * Shows a weekly attendance roll for one or more classes in an expandable list, fetched from a
 * server as encrypted JSON. onResume restores the saved login from a local SQLite table, reads the
 * class ids from the launching Intent and, on the first resume only, calls listshow, which posts
 * the encrypted class list and rebuilds the two static Feed lists from the decrypted reply.
 * m_orders holds one group row per session of the first returned class, and m_ordersc holds each
 * class's row for those sessions, stored class by class, so child c of group g sits at index c *
 * groupCount + g. The adapter, the click handlers and the group summary all read the lists by that
 * formula, and groupStatus records which groups are open so the layout survives a reload.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Most state is static, so it is shared by every instance of this screen and kept between visits;
 * the touch handler never consumes events.
 */
public class sub2 extends Activity implements OnTouchListener {

	/**
	 * Class id and name come from the launching Intent; classid also picks the session range
	 * through gethonamdchk.
	 */
	static String classid ;
	static String classname;
	/**
	 * Intent's gubun; when it contains "season_" another endpoint and the season detail mode are
	 * used.
	 */
	static String sgubun="";
	/**
	 * Set to 1 in onCreate and to 0 when listshow starts, so onResume loads once per creation and
	 * not again when returning from a detail screen.
	 */
	static int editchk;
	/**
	 * Stays 0 until the first successful load; that load sizes groupStatus and opens every group,
	 * while later loads only reopen groups marked in groupStatus.
	 */
	static int reloadchk;
	static Toast toast;
	static Button backbutton;
	/**
	 * Created anew on each resume; it keeps no data of its own and reads the static lists.
	 */
	static MyExpandableListAdapter m_adapter;
	/**
	 * Child rows, one per class per session, laid out class after class: all sessions of class 0,
	 * then all of class 1, and so on.
	 */
	static ArrayList<Feed> m_ordersc;
	/**
	 * Group rows, one per session, built from the first entry of the reply.
	 */
	static ArrayList<Feed> m_orders;
	/**
	 * Holds 1 for an expanded group and 0 for a collapsed one, written by the listeners from
	 * setListEvent; null until the first successful load.
	 */
	private int[] groupStatus; // 그룹펼처져있는지

	/**
	 * Encrypts the request body and decrypts the response body in listshow.
	 */
	kisa shinc;
	public static String[] group = { "book", "apple", "card" };
	public static String[][] child = {{"a", "b", "c"},{"a2", "b2", "c2"},{"a3", "b3", "c3"}};

	static ExpandableListView mylistview;

	static TextView maintext1;
	static TextView maintext2;
	static TextView maintext3;
	static TextView maintext4;

	/**
	 * Taken from getFirstVisiblePosition on every group or child click and handed to setSelection
	 * after a reload, so the scroll position comes back.
	 */
	static int listpos; //리스트높이값 저장변수
	/**
	 * Class codes sent in the request, in the order that fixes which child row belongs to which
	 * class.
	 */
	static String[] sclasslist;
	static boolean[][] checkpv;
	static String[][] workgigbn;

	/**
	 * Keeping one Toast and swapping its text makes a new message replace the one on screen
	 * instead of queuing behind it.
	 */
	public void toastshow(String msg)
	{
		if(toast==null)
		{
			//첫번째 출력 전까지는 토스트 객체를 생성한다.
			toast=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
		else
		{
			//생성한 토스트 객체에 선언된 글을 대치한다.
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub2);

		backbutton=(Button)findViewById(R.id.backbutton);
		mylistview=(ExpandableListView)findViewById(R.id.mlist);

		maintext1=(TextView)findViewById(R.id.maintext1);
		maintext2=(TextView)findViewById(R.id.maintext2);
		maintext3=(TextView)findViewById(R.id.maintext3);
		maintext4=(TextView)findViewById(R.id.maintext4);

		shinc=new kisa();
		// Resetting these on each creation makes the next onResume fetch the list and open all
		// groups again.
		reloadchk=0;
		listpos=0;
		editchk=1;


		mylistview.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returns true below, so tapping a header never expands or collapses it; that is
				// left to the arrow image and the menu, and the tap opens sangsenew for the whole
				// session instead.
				Log.e("groupclick", "click");
				listpos=mylistview.getFirstVisiblePosition();

				// One slot per class: with 3 groups and 6 child rows, each session has 2 classes.
				String[] sgroup_pos=new String[ m_ordersc.size()/m_orders.size()];
				String[] sstime=new String[m_ordersc.size()/m_orders.size()];;
				for(int i = 0; i <  m_ordersc.size()/m_orders.size();i++){
					// Class i's row for this session, e.g. class 1 of group 2 with 3 groups is
					// index 1*3+2 = 5.
					Feed oc = m_ordersc.get(i*m_orders.size()+  groupPosition);

					sgroup_pos[i]=oc.getlrno();
					sstime[i]=oc.getdate();
				}

				// A group Feed keeps the session's sugang_week_info_num in lrno and its
				// sugang_order in lju, sent as roomno and uid.
				Feed o = m_orders.get(groupPosition);
				String roomid = o.getlrno();
				String rtitle =o.getlju();

				Intent i = new Intent(sub2.this.getApplicationContext(),sangsenew.class);
				// Any gubun containing "season_" switches the detail screen to season mode.
				if(sgubun.indexOf("season_")!=-1)
				{
					i.putExtra("gubun", "season_week");
				}
				else{
					i.putExtra("gubun", "week");
				}

				i.putExtra("classid", classid);
				i.putExtra("classname", classname);
				i.putExtra("roomno", roomid);
				i.putExtra("uid", rtitle);
				i.putExtra("uname", "1");
				i.putExtra("sclass",sgroup_pos);
				i.putExtra("stime", sstime);

				startActivity(i);
				return true;
			}
		});
		mylistview.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Opens the same detail screen for only this class's session, with one-element
				// arrays; returns false so the list's own child-click handling still runs.
				Log.e("childclick", "click");
				listpos=mylistview.getFirstVisiblePosition();
				try{

					Feed oc ;
					String[] sgroup_pos={""};
					String[] sstime={""};;

					// Child position is the class index, so the row is found by the same class *
					// groupCount + group formula.
					oc = m_ordersc.get(childPosition*m_orders.size()+  groupPosition);
					sgroup_pos[0]=oc.getlrno();
					sstime[0]=oc.getdate();

					Feed o = m_orders.get(groupPosition);
					String roomid = o.getlrno();
					String rtitle =o.getlju();

					Intent i = new Intent(sub2.this.getApplicationContext(),sangsenew.class);
					if(sgubun.indexOf("season_")!=-1)
					{
						i.putExtra("gubun", "season_week");
					}
					else{
						i.putExtra("gubun", "week");
					}
					i.putExtra("classid", classid);
					i.putExtra("classname", classname);
					i.putExtra("roomno", roomid);
					i.putExtra("uid", rtitle);
					i.putExtra("uname", "1");
					i.putExtra("sclass",sgroup_pos);
					i.putExtra("stime", sstime);

					startActivity(i);

				}

				catch(Exception e)
				{
					Log.e("error", e.getMessage());
				}

				return false;
			}
		});



		backbutton.setOnClickListener(new OnClickListener(){
			@Override
	        public void onClick(View v) {


	        	// Back only closes this screen; the static lists stay filled.
	        	finish();



	        }});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item 1 collapses every group and item 2 expands every group, matching the ids in the
		// switch below.
		menu.add(0, 1, 0, "접어서보기");
		menu.add(0, 2, 0, "펼쳐서보기");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1: //닫기

			// The null check covers the menu being used before the first load has filled m_orders.
			for(int i=0;m_orders!=null&&i<m_orders.size();i++){
				mylistview.collapseGroup(i);
			}


			return true;

			case 2: //열기
			for(int i=0;m_orders!=null&&i<m_orders.size();i++){
				mylistview.expandGroup(i);
			}


			return true;


		}


		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the saved login into Xidstory_main's static fields from the first row of
		// xid_log2; with no row the previous values remain.
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor cursor = mydb.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",null);

		cursor.moveToFirst();
		if (cursor.getCount() > 0) {

		
			Xidstory_main.xidid=cursor.getString(0);
			Xidstory_main.xidpass=URLDecoder.decode(cursor.getString(1)) ;
			Xidstory_main.xidname=cursor.getString(2) ;
			Xidstory_main.did=cursor.getString(3);
			
			try{
			
				// A non-numeric xid_sgubun is only logged and leaves studentgubun unchanged.
				Xidstory_main.studentgubun=Integer.parseInt(cursor.getString(5));	
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		cursor.close();
		mydb.close();

		m_adapter = new MyExpandableListAdapter(sub2.this);

		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{

			sgubun=extras.getString("gubun");
			classid=extras.getString("classid");
			classname=extras.getString("classname");

			// With one id the list holds just classid from the same Intent; otherwise the classids
			// array is used as given.
			int temp=extras.getStringArray("classids").length;
			sclasslist =new String[temp];
			if(temp==1)
			{

				sclasslist[0]=classid;
			}
			else{
				sclasslist =extras.getStringArray("classids");
			}

			maintext1.setText(classname);
			// Only the first resume after onCreate loads, because listshow clears editchk.
			if(editchk==1){
		
				listshow();

			}




		}


	}



	/**
	 * The request is asynchronous: this returns at once and the lists and the view change later
	 * inside onSuccess.
	 */
	public void listshow(){

		// get_internet returns true when there is no connection; returning here leaves editchk at
		// 1, so the next resume tries again.
		if(get_internet()){
			return;
		}


		Context mContext = getApplicationContext();
		String mainurl="";
		if(sgubun.indexOf("season_")!=-1)
		{
			//계절제
			mainurl="season_weekch";
		}
		else{
			//편성
			mainurl="weekch2";
		}



		// Cleared before the request is sent, so a later resume does not send it again.
		editchk=0;

				// The body becomes {"dridList": [codes]} in sclasslist order; the first element is
				// read directly, so sclasslist needs at least one entry.
				JSONArray js12 = new JSONArray();
				js12.put(sclasslist[0]);

				for(int j=1;j<sclasslist.length;j++){
					js12.put(sclasslist[j]);

				}





				mainurl = Xidstory_main.MainURL(
						mContext, "")
						+ mainurl;


				RequestParams params = new RequestParams();

				String transurl="";
				  JSONObject json=new JSONObject();

				  try {

					json.put("dridList", js12);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}


					Log.e("요청수수:", Integer.toString(js12.length()));
				  try {
						// The JSON text is encrypted and sent as the single form field key; if
						// encryption throws, key is sent as an empty string.
						transurl=shinc.sencrypt(json.toString());

					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

				params.put("key",transurl);


				AsyncHttpClient mhttp = new AsyncHttpClient();

				// Uses Xidstory_main's cookie store and user agent so the request carries the
				// cookies the rest of the app holds; waits up to 25 seconds.
				mhttp.setCookieStore(Xidstory_main.myCookieStoremain);
				mhttp.setTimeout(25000);
				mhttp.setUserAgent(Xidstory_main.useragentstr);
				//소수업코드출석리스트가져오기
				mhttp.post(mainurl,params ,new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						// Stays empty when the body is null or decryption throws; a message is
						// then shown and parsing the empty text fails into the JSONException
						// handler, leaving the list unchanged.
						String sresultjson="";
						if(responseBody != null){
							try {
								sresultjson= shinc.sdecrypt(new String(responseBody));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							}
						if(sresultjson.equals("")){



							toastshow(""+getText(R.string.all_message1).toString());
						}

						Log.e("class", sresultjson);
						try {
							JSONObject json=new JSONObject(sresultjson);
							JSONObject jsonedu = json.getJSONObject("xidedu");
							String xmsg=jsonedu.getString("xmsg");


							// NoLogin opens the login screen in prelogin mode, at most once per 10
							// seconds across the app through the shared logouttime.
							if(xmsg.toString().equals("NoLogin"))
							{
								long ntime=0;
								ntime = System.currentTimeMillis()-Xidstory_main.logouttime;
								if(ntime>10000)
								{
									Xidstory_main.logouttime = System.currentTimeMillis();
									Context mContext =getApplicationContext();
									Intent i=new Intent(mContext,loginActivity.class);
									i.putExtra("mode", "prelogin");
									startActivity(i);

								}
							}



							// Only Ok rebuilds the lists; any other xmsg leaves the data and the
							// view as they were.
							if(xmsg.toString().equals("Ok")){

								// New lists replace the old ones; the adapter reads the static
								// fields, so the data shows after notifyDataSetChanged.
								m_orders = new ArrayList<Feed>(1);
								if(m_orders != null)
								{
									m_orders.clear();
								}
								m_ordersc = new ArrayList<Feed>(1);
								if(m_ordersc != null)
								{
									m_ordersc.clear();
								}

								JSONObject json_jh2 =json;
								// One entry per class, each with its own forWeekch2List of
								// sessions.
								JSONArray jArray2alllist = json_jh2.getJSONArray("rollbookweek");

								int tot=jArray2alllist.length();
								Log.e("총수:", Integer.toString(tot));

								//1차루프
								for(int count=0;count<tot;count++)
								{
									Log.e("시작시간", jArray2alllist.getJSONObject(count).getString("sugang_starttime"));
									
									
									// Group rows and the header texts come only from the first
									// entry.
									if(count==0){ //첫번째 그룹 List
										
										String week=jArray2alllist.getJSONObject(count).getString("sugang_week");
										String rroom = jArray2alllist.getJSONObject(count).getString("class_room");
										// Times are read as HHMM, characters 0-1 and 2-3 each
										// followed by a resource suffix; the range runs from the
										// first entry's start to the last entry's sugang_endtime.
										String new_time = jArray2alllist.getJSONObject(count).getString("sugang_starttime").substring(0, 2)+getText(R.string.sub3_string15).toString()
												+jArray2alllist.getJSONObject(count).getString("sugang_starttime").substring(2, 4)+getText(R.string.sub3_string16).toString()+"~";

										new_time+=jArray2alllist.getJSONObject(tot-1).getString("sugang_endtime").substring(0, 2)+getText(R.string.sub3_string15).toString()
												+jArray2alllist.getJSONObject(tot-1).getString("sugang_endtime").substring(2, 4)+getText(R.string.sub3_string16).toString();
										String creadit=jArray2alllist.getJSONObject(count).getString("sugang_total_number");

										String sday="";

										// Values 1 to 7 pick a day string; any other value leaves
										// it empty.
										if(week.equals("1")){sday=getText(R.string.sub3_string1).toString();}
										if(week.equals("2")){sday=getText(R.string.sub3_string2).toString();}
										if(week.equals("3")){sday=getText(R.string.sub3_string3).toString();}
										if(week.equals("4")){sday=getText(R.string.sub3_string4).toString();}
										if(week.equals("5")){sday=getText(R.string.sub3_string5).toString();}
										if(week.equals("6")){sday=getText(R.string.sub3_string6).toString();}
										if(week.equals("7")){sday=getText(R.string.sub3_string7).toString();}


										maintext2.setText("> "+getText(R.string.sub3_string11).toString()+" : "+sday+" "+new_time);
										maintext3.setText("> "+getText(R.string.sub3_string12).toString()+" : "+rroom);
										maintext4.setText("> "+getText(R.string.sub3_string13).toString()+" : "+creadit+" "+getText(R.string.sub3_string14).toString());
										JSONArray alllist = jArray2alllist.getJSONObject(count).getJSONArray("forWeekch2List");
										//2차루프
										int totcount2 = alllist.length();
										
										// Result 1 keeps sessions 0 to 7 only, result 2 starts at
										// index 8 and keeps the rest, result 0 keeps all; e.g. 16
										// sessions give 8 groups in either limited case.
										if(gethonamdchk(classid)==1)
										{
											totcount2=8;
										}
										
										
										int ftime=0;
										if(gethonamdchk(classid)==2)
										{
											
											ftime=8;
										}
										
										

										for(int j=ftime;j<totcount2;j++)
										{

											String fixdate=alllist.getJSONObject(j).getString("sugang_date").substring(0, 2)+getText(R.string.nwrite_string4).toString()
													+" "+alllist.getJSONObject(j).getString("sugang_date").substring(2, 4)+getText(R.string.nwrite_string5).toString();


											// A sugang_modified_date other than "0000" replaces
											// the scheduled date.
											if(!alllist.getJSONObject(j).getString("sugang_modified_date").equals("0000"))
											{
												fixdate=alllist.getJSONObject(j).getString("sugang_modified_date").substring(0, 2)+getText(R.string.nwrite_string4).toString()
														+" "+alllist.getJSONObject(j).getString("sugang_modified_date").substring(2, 4)+getText(R.string.nwrite_string5).toString();
											}


											// In a group row the third field holds the time range
											// string and the fifth the late plus early count, e.g.
											// late 2 and early 1 give "3".
											Feed o = new Feed(alllist.getJSONObject(j).getString("sugang_week_info_num"),
													alllist.getJSONObject(j).getString("sugang_order"),
													new_time,
													alllist.getJSONObject(j).getString("sugang_week_absent_number"),//결석인원
													Integer.toString(Integer.parseInt(alllist.getJSONObject(j).getString("sugang_week_late_number"))+Integer.parseInt(alllist.getJSONObject(j).getString("sugang_week_early_number"))),//지각인원

													fixdate );



											m_orders.add(o);

										}


									}




									// Example: sclasslist [A, B] with the reply ordered [B, A];
									// for count 0 the match at kk = 1 selects A's entry, so child
									// 0 always follows sclasslist[0]. With no match count is used
									// as is.
									int mygroupindex=count; //내기준 인덱스 값이다. 일반적인 AB C D 구조에서는 맞지만  ABDC 식의 구조에서는 틀리다
									//방어코드로 해당코드가 접수리스트에 포함되어있으면 그값을 재 지정한다.
									for(int kk=0;kk<sclasslist.length;kk++)
									{
										if(count<sclasslist.length){
											if(sclasslist[count].equals(jArray2alllist.getJSONObject(kk).getString("sugang_code")))
											{
												mygroupindex=kk;
											}
										}
									}


									JSONArray alllistc = jArray2alllist.getJSONObject(mygroupindex).getJSONArray("forWeekch2List");//위치값 참고
									//2차루프
									int totcount2 = alllistc.length();
									int ftime=0;
									
									
									
									// Must give the same range as the group loop, or each class
									// would contribute a different number of rows and the index
									// formula would misalign.
									if(gethonamdchk(classid)==1)
									{
										totcount2=8;
									}
									
									
									if(gethonamdchk(classid)==2)
									{
										
										ftime=8;
									}


									for(int j=ftime;j<totcount2;j++)
									{
										// Child time range as HH:MM~HH:MM, e.g. start 0930 and end
										// 1045 give 09:30~10:45.
										String new_timec = alllistc.getJSONObject(j).getString("sugang_starttime").substring(0, 2)+":"
												+alllistc.getJSONObject(j).getString("sugang_starttime").substring(2, 4)+"~"

												+alllistc.getJSONObject(j).getString("sugang_endtime").substring(0, 2)+":"
												+alllistc.getJSONObject(j).getString("sugang_endtime").substring(2, 4);

										// Modified times are used only when both start and end
										// differ from "0000".
										if(!alllistc.getJSONObject(j).getString("sugang_modified_starttime").equals("0000") &&!alllistc.getJSONObject(j).getString("sugang_modified_endtime").equals("0000"))
										{
											new_timec = alllistc.getJSONObject(j).getString("sugang_modified_starttime").substring(0, 2)+":"
													+alllistc.getJSONObject(j).getString("sugang_modified_starttime").substring(2, 4)+"~"

													+alllistc.getJSONObject(j).getString("sugang_modified_endtime").substring(0, 2)+":"
													+alllistc.getJSONObject(j).getString("sugang_modified_endtime").substring(2, 4);
										}


										// Unlike group rows, child rows keep the real attend count
										// in the third field and the time range as date.
										Feed oc = new Feed(	alllistc.getJSONObject(j).getString("sugang_week_info_num"),
												alllistc.getJSONObject(j).getString("sugang_order"),
												alllistc.getJSONObject(j).getString("sugang_week_attend_number"),
												alllistc.getJSONObject(j).getString("sugang_week_absent_number"), //결석인원
												Integer.toString(Integer.parseInt(alllistc.getJSONObject(j).getString("sugang_week_late_number"))+Integer.parseInt(alllistc.getJSONObject(j).getString("sugang_week_early_number"))),//지각인원
												new_timec );


										m_ordersc.add(oc);

									}



								}//1차루프
								// Listeners are set before any group is expanded below, so each
								// expansion is recorded in groupStatus.
								setListEvent();
								mylistview.setDividerHeight(1);
								mylistview.setAdapter(m_adapter);
								m_adapter.notifyDataSetChanged();



								// groupStatus is created before the expansions because the expand
								// listener skips a null array; its size is fixed by this first
								// load.
								if (reloadchk==0){
									groupStatus= new int[m_orders.size()];
									reloadchk=1;
									for (int i =0;i<m_orders.size();i++){
										mylistview.expandGroup(i);
									}
								}

								// Later loads reopen the groups that were open; groups beyond
								// groupStatus's length stay closed.
								for(int i = 0; i <  m_orders.size();i++){
									if (groupStatus != null && groupStatus.length>i){
									if(groupStatus[i]==1){
										mylistview.expandGroup(i);
									}
									}
								}

								mylistview.setSelection(listpos);



							}



						} catch (JSONException e) {
							Log.e("shin", e.getMessage());

						}








					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// Any HTTP failure, including the 25 second timeout, closes the screen
						// after the message.
						toastshow(""+getText(R.string.all_message1).toString());

						sub2.this.finish();


					}
				});




			}
		





	/**
	 * Keeps groupStatus in step with the list, whether a group opens from the menu, the arrow
	 * image or a reload.
	 */
	private void setListEvent(){

		mylistview.setOnGroupExpandListener(new OnGroupExpandListener(){
			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupStatus != null){
					groupStatus[groupPosition] = 1;
				}
				Log.e("click", "1");
			}
		});

		mylistview.setOnGroupCollapseListener(new OnGroupCollapseListener(){
			@Override
			public void onGroupCollapse(int groupPosition) {
				if (groupStatus != null){
					groupStatus[groupPosition] = 0;
				}
				Log.e("click", "0");
			}
		});
	}





	/**
	 * Maps the flat lists to groups and children: groups are m_orders, and every group has
	 * m_ordersc.size() / m_orders.size() children found at group + groupCount * child.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		Context ctx;

		public MyExpandableListAdapter(Context context) {
			ctx = context;
		}

		public Object getChild(int groupPosition, int childPosition) {

			Feed c = m_ordersc.get(groupPosition+m_orders.size()*childPosition);
			return c;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Every group has the same child count, the number of classes; e.g. 24 child rows over 8
		 * groups give 3.
		 */
		public int getChildrenCount(int groupPosition) {
			return m_ordersc.size()/m_orders.size();
		}

		public Object getGroup(int groupPosition) {
			return m_orders.get(groupPosition);
		}

		public int getGroupCount() {
			return m_orders.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Inflates the layout only when there is no view to reuse.
		 */
		public View getConvertView(View v, int layout) {
			if (v == null) {

				LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(layout, null);
			}
			return v;
		}



		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Builds a header with the date, the summed counts, the order button and an arrow that
		 * reflects and toggles the group's state.
		 */
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = vi.inflate(R.layout.sub2item, null);
			}

			TextView mdate= (TextView) convertView.findViewById(R.id.datetext);
			TextView mstime= (TextView)convertView.findViewById(R.id.timetext);
			ImageView mpv= (ImageView) convertView.findViewById(R.id.pv);

			Button mlju = (Button) convertView.findViewById(R.id.lju); //주교수버튼
			// A focusable button inside a row would take the row's clicks, so it is made
			// non-focusable to keep header clicks working.
			mlju.setFocusable(false);
			Feed o=m_orders.get(groupPosition);
			
			final String rtitle =o.getlju();

			if(mdate!=null)
			{
				mdate.setText(o.getdate());
			}

						
			if(mstime!=null){
				mstime.setText("");
				int ctot1=0;  //출석
				int ctot2=0; //지각
				int ctot3=0; //결석

				// Totals over all classes for this session from the children's attend, late plus
				// early and absent counts; each must parse as an integer.
				for(int i = 0; i <  m_ordersc.size()/m_orders.size();i++){
					Feed oc = m_ordersc.get(i*m_orders.size()+ groupPosition);

					ctot1+=Integer.parseInt(oc.getlcs());
					ctot2+=Integer.parseInt(oc.getlgg());
					ctot3+=Integer.parseInt(oc.getlgs());
				}

				String data1="  출석:"+Integer.toString(ctot1);
				String data2="  지각:"+Integer.toString(ctot2);
				String data3="  결석:"+Integer.toString(ctot3);


				SpannableStringBuilder ss1 = new SpannableStringBuilder(data1);
				// Each label starts with two spaces and the colour span starts at index 1, so all
				// but the first space is coloured.
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#93c214")),1,data1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				SpannableStringBuilder ss2 = new SpannableStringBuilder(data2);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),1,data2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				SpannableStringBuilder ss3 = new SpannableStringBuilder(data3);
				ss3.setSpan(new ForegroundColorSpan(Color.parseColor("#F19A17")),1,data3.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				mstime.append(ss1);
				mstime.append(ss2);
				mstime.append(ss3);
			}

			if (mlju != null) {
				mlju.setText( rtitle+getText(R.string.sub3_string20).toString());

				

			}

			if(mpv!=null)
			{

				mpv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// The arrow toggles by groupStatus, which the listeners update when the
						// group actually opens or closes.
						if(groupStatus[groupPosition] == 1){ //눌렀을시 상태값에 따라

							mylistview.collapseGroup(groupPosition);
						}
						else{
							mylistview.expandGroup(groupPosition);
						}

						return;
					}
				});

				//그룹상태에따라 펼쳐지거나 닫힌상태이거나
				if(groupStatus[groupPosition] == 1){ //펼쳐져있다면

					mpv.setImageResource(R.drawable.peo_ar_up);

				}
				else
				{
					mpv.setImageResource(R.drawable.peo_ar_down);
				}

			}
			
			
			
			

			return convertView;
		}

		/**
		 * Builds one class's row for a session: looked-up date, time range and the attend, absent
		 * and late plus early counts.
		 */
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = vi.inflate(R.layout.sub2itemchild, null);
			}

			TextView mdate_c = (TextView) convertView.findViewById(R.id.datetext);
			TextView mdate1_c = (TextView) convertView
					.findViewById(R.id.datetext1);
			TextView mch_c = (TextView) convertView.findViewById(R.id.lcstext); // mch_c
			TextView mgt_c = (TextView) convertView.findViewById(R.id.lgstext); // mgt_c
			TextView mgg_c = (TextView) convertView.findViewById(R.id.lggtext); // mgg_c

			Feed oc = m_ordersc.get(groupPosition+m_orders.size()*childPosition);

			if(mdate1_c!=null)
			{
				// Date from the local classtime2 table by the row's sugang_week_info_num; empty
				// when no row matches.
				mdate1_c.setText(getsudate(oc.getlrno()));
			}

			if(mdate_c!=null)
			{
				// For child rows the date field holds the session's time range.
				mdate_c.setText(oc.getdate());
			}

			if(mch_c!=null)
			{
				mch_c.setText(oc.getlcs());
			}

			if(mgt_c!=null)
			{
				mgt_c.setText(oc.getlgs());
			}

			if(mgg_c!=null)
			{
				mgg_c.setText(oc.getlgg());
			}

			return convertView;
		}


		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}

	/**
	 * Returns true when there is no usable connection, after showing a message, and false when
	 * mobile or Wi-Fi is connected or the check throws.
	 */
	public boolean get_internet() {
		int check = 0;

		try{
			ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			// When no mobile network info exists, the else branch lets Wi-Fi alone decide.
			if (conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
				if (conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
						&& conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
					//모바일도 와이파이도 연결되어 있지 않다.
					toastshow(""+getText(R.string.chmsg_str4).toString());
					check = 1;
				}
			} else if (conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
				//모바일 상태값이 없고 와이파이도 연결되어 있지 않다.
				toastshow(""+getText(R.string.chmsg_str4).toString());
				check = 1;
			}
		}
		catch(Exception e)
		{
			check=0;
		}

		if(check == 0){
			return false;
		}
		else{
			return true;
		}
	}//함수 get_internet


	@Override
	public boolean onTouch(View v,MotionEvent event) {
		// Returning false leaves every touch event to the normal handling.
		return false;
	}



	/**
	 * Holds six strings whose meaning depends on the list: group rows keep the time range in
	 * attendCount and the date in date, child rows keep the attend count and their time range.
	 */
	class Feed {
		private String roomNo;
		private String userId;
		private String attendCount;
		private String absentCount;
		private String tardyCount;
		private String date;

		public Feed(String roomNo, String userId, String attendCount,
				String absentCount, String tardyCount,String date) {
			this.roomNo = roomNo;
			this.userId = userId;
			this.attendCount = attendCount;
			this.absentCount = absentCount;
			this.tardyCount = tardyCount;
			this.date = date;

		}

		public String getlrno() {
			return roomNo;
		}

		public String getlju() {
			return userId;
		}

		public String getlcs() {
			return attendCount;
		}

		public String getlgs() {
			return absentCount;
		}

		public String getlgg() {
			return tardyCount;
		}

		public String getdate() {
			return date;
		}

		public void setlrno(String roomNo) {
			this.roomNo = roomNo;
		}

		public void setlju(String userId) {
			this.userId = userId;
		}

		public void setlcs(String attendCount) {
			this.attendCount = attendCount;
		}

		public void setlgs(String absentCount) {
			this.absentCount = absentCount;
		}

		public void setlgg(String tardyCount) {
			this.tardyCount = tardyCount;
		}

		public void setdate(String date) {
			this.date = date;
		}
	}

	/**
	 * Binds a Feed to the sub2item layout for a flat list; its button opens sangse with the full
	 * class list rather than per-session arrays.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId,
				ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.sub2item, null);
			}
			Feed o = items.get(position);
			if (o != null) {
				TextView mch = (TextView) v.findViewById(R.id.lcstext); // mch
				TextView mgt = (TextView) v.findViewById(R.id.lgstext); // mgt
				TextView mgg = (TextView) v.findViewById(R.id.lggtext); // mgg
				Button mlju = (Button) v.findViewById(R.id.lju); // 주교수

				// Captured as finals so the button's click handler can read them later.
				final String roomid = o.getlrno();
				final String rtitle =o.getlju();

				if (mch != null) {
					mch.setText(o.getlcs());
				}

				if (mgt != null) {
					mgt.setText(o.getlgs());
				}

				if (mgg != null) {
					mgg.setText(o.getlgg());

				}





				if (mlju != null) {
					mlju.setText( o.getlju()+getText(R.string.sub3_string20).toString());
					mlju.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent i = new Intent(sub2.this.getApplicationContext(),sangse.class);
							if(sgubun.indexOf("season_")!=-1)
							{
								i.putExtra("gubun", "season_week");
							}
							else{
								i.putExtra("gubun", "week");
							}

							i.putExtra("classid", classid);
							i.putExtra("classname", classname);
							i.putExtra("roomno", roomid);
							i.putExtra("uid", rtitle);
							i.putExtra("uname", "1");
							i.putExtra("sclass",sclasslist);

							startActivity(i);

						}
					});


				}



			}

			return v;
		}

	}

	/**
	 * Returns 0, 1 or 2 by substring match of the class id against two fixed lists; listshow reads
	 * 1 as keep the first eight sessions and 2 as start from the ninth.
	 */
	public int gethonamdchk(String mclassid){


		int sec2 = 0;

		if(mclassid.indexOf("2015-1-R80-3-01-140794")!=-1||mclassid.indexOf("2015-1-R80-3-02-140794")!=-1
				||mclassid.indexOf("2015-1-R80-3-01-140785")!=-1||mclassid.indexOf("2015-1-R80-3-02-140785")!=-1
				||mclassid.indexOf("2015-1-R80-3-01-140784")!=-1||mclassid.indexOf("2015-1-R80-3-02-140784")!=-1
				||mclassid.indexOf("2015-1-R80-3-01-140820")!=-1||mclassid.indexOf("2015-1-R80-3-02-140820")!=-1
				||mclassid.indexOf("2015-1-R80-3-01-140790")!=-1||mclassid.indexOf("2015-1-R80-3-02-140790")!=-1
				||mclassid.indexOf("2015-2-01-140786")!=-1||mclassid.indexOf("2015-2-02-140786")!=-1
				||mclassid.indexOf("2015-2-01-140791")!=-1||mclassid.indexOf("2015-2-02-140791")!=-1
				||mclassid.indexOf("2015-2-01-140795")!=-1||mclassid.indexOf("2015-2-02-140795")!=-1
				||mclassid.indexOf("2015-2-01-141063")!=-1||mclassid.indexOf("2015-2-02-141063")!=-1
				||mclassid.indexOf("2015-2-03-141063")!=-1||mclassid.indexOf("2015-2-04-141063")!=-1
				||mclassid.indexOf("2015-2-05-141063")!=-1||mclassid.indexOf("2015-2-B5-100520")!=-1
				||mclassid.indexOf("2015-2-B6-100520")!=-1||mclassid.indexOf("2015-2-B7-100520")!=-1
				||mclassid.indexOf("2015-2-B8-100520")!=-1||mclassid.indexOf("2015-2-B9-100520")!=-1
				||mclassid.indexOf("2015-2-C0-100520")!=-1||mclassid.indexOf("2015-2-N0-100520")!=-1
				||mclassid.indexOf("2015-2-N1-100520")!=-1||mclassid.indexOf("2015-2-N2-100520")!=-1
				||mclassid.indexOf("2015-2-N3-100520")!=-1||mclassid.indexOf("2015-2-N4-100520")!=-1
				||mclassid.indexOf("2015-2-N5-100520")!=-1
		)
		{
			sec2=1;
		}


		// Checked after the first list, so an id matching both lists yields 2.
		if(mclassid.indexOf("2015-1-R80-4-01-140919")!=-1||mclassid.indexOf("2015-1-R80-4-02-140919")!=-1
				||mclassid.indexOf("2015-1-R80-4-01-141066")!=-1||mclassid.indexOf("2015-1-R80-4-02-141066")!=-1
				||mclassid.indexOf("2015-1-R80-4-01-140826")!=-1||mclassid.indexOf("2015-1-R80-4-02-140826")!=-1
				||mclassid.indexOf("2015-1-R80-4-01-141069")!=-1||mclassid.indexOf("2015-1-R80-4-02-141069")!=-1

				||mclassid.indexOf("2015-2-06-100496")!=-1
				||mclassid.indexOf("2015-2-01-140827")!=-1||mclassid.indexOf("2015-2-02-140827")!=-1
				||mclassid.indexOf("2015-2-01-140830")!=-1||mclassid.indexOf("2015-2-02-140830")!=-1
				||mclassid.indexOf("2015-2-01-140820")!=-1||mclassid.indexOf("2015-2-02-140820")!=-1
				||mclassid.indexOf("2015-2-01-141067")!=-1||mclassid.indexOf("2015-2-02-141067")!=-1
				||mclassid.indexOf("2015-2-01-140831")!=-1||mclassid.indexOf("2015-2-02-140831")!=-1
				||mclassid.indexOf("2015-2-03-140831")!=-1||mclassid.indexOf("2015-2-04-140831")!=-1

		)
		{
			sec2=2;
		}


		return sec2;

	}


	/**
	 * Reads rdate for a week info number and joins characters 4-5 and 6-7 of the first match with
	 * two date suffixes; returns an empty string when nothing matches.
	 */
	public String getsudate(String mrmsid){



		String myyear="";

		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// The id is bound as a query argument, not pasted into the SQL text.
		Cursor cursor = mydb.rawQuery("select rdate from classtime2 where sugang_week_info_num=?",new String[]{String.valueOf(mrmsid)});

		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			myyear=cursor.getString(0).substring(4,6)+getText(R.string.nwrite_string4).toString()
					+cursor.getString(0).substring(6,8)+getText(R.string.nwrite_string5).toString();


		}


		cursor.close();
		mydb.close();


		return myyear;


	}


	@Override
	protected Dialog onCreateDialog(int id) {
		// Id DEFAULT_PROGRESS_BAR builds a cancelable indeterminate spinner; other ids go to the
		// platform default.
		switch (id) {
			case DEFAULT_PROGRESS_BAR:
				dlgProgress = new ProgressDialog(this);
				dlgProgress.setMessage(""+getText(R.string.all_message3).toString());
				dlgProgress.setIndeterminate(true);
				dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dlgProgress.setCancelable(true);
				return dlgProgress;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Being final with a constant initializer makes this a constant variable, which is why it can
	 * serve as a case label above.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;

	ProgressDialog dlgProgress;
	/**
	 * Only logs the click.
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
			Log.e("shin", "click");


		}
	};

}
