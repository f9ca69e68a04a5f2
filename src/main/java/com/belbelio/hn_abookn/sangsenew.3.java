package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class sangsenew extends Activity implements View.OnTouchListener
{
	static ArrayList<Feed_Sangse> m_orders;				
	static ArrayList<Feed_Sangse> m_ordersc;				
	
	static MyExpandableListAdapter m_adapter_sangse;

    static int listpos;
    static ImageView indiimage;
    static LinearLayout indiline;
	static TextView inditext,maintext2,memotext;
	static ExpandableListView mylistview;
	
	static int chchk=1;
	static int ghchk=1;
	static int ggchk=1;
	static int michk=1;
	
	static String uid;
	static String uname;
	static String classid;
	static String gubun;
	static String[] sclasslist;
	
	kisa shinc;
	
	static String defaulttext="";
	
	ProgressDialog dlgProgress;
	
	static String suganginfonum="";	// 수강 정보 일련 번호
	static String sugangstudentid="";	// 수강 학생 아이디
	
	static int reloadchk=0;
	private static final ImageDownloader imageDownloader = new ImageDownloader();
	
	private int[] groupStatus;
	
	static boolean[] checkpv,checkchildpv;
	
	public void listshowindi()
	{
		indiline.setVisibility(View.VISIBLE);
		if(Xidstory_main.viewgubun.equals("image"))
		{
			indiimage.setVisibility(View.VISIBLE);
			try
			{
				String tempurl=getResources().getString(R.string.imageurl)+uid;
				imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
				imageDownloader.download(tempurl,indiimage);
			}
			catch(Exception e)
			{
				
			}
		}
		else
		{
			indiimage.setVisibility(View.GONE);
		}
		defaulttext=uname;
		inditext.setText(defaulttext);
		maintext2.setText("");
		
		if(get_internet())
		{
			return;
		}
		
		String ggg="sangseindi2";
		
		// The endpoint defaults to sangseindi2 unless gubun names one of the season variants.
		if(gubun.equals("indistu"))
		{
			ggg="season_sangseindi_student";
		}
		else if(gubun.equals("season_indi"))
		{
			ggg="season_sangseindi";
		}
		
		String url = Xidstory_main.MainURL(getApplicationContext(), "")+ggg;		
		Log.e("url",url);
		
		JSONArray tmp =new JSONArray();
		// sclasslist must hold at least one code, or this index throws.
		tmp.put(sclasslist[0]);
		for(int ii=1;ii<sclasslist.length;ii++)
		{
			tmp.put(sclasslist[ii]);
		}
		
		RequestParams params = new RequestParams();
		
		JSONObject param = new JSONObject();
		try
		{
			param.put("dridList",tmp);
			// The user id is sent only when studentgubun is not 1.
			if(Xidstory_main.studentgubun!=1)
				param.put("duser_id", uid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}		
		
		Log.e("parm",param.toString());
		
		String enc="";
		try {
			enc = shinc.sencrypt(param.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}		
		
		params.put("key",enc);
		
		AsyncHttpClient client = new AsyncHttpClient();

		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);

		client.post(url, params, new AsyncHttpResponseHandler()
		{
			 @Override 
			 public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) 
			 { 
				 if((dlgProgress!=null)&&(dlgProgress.isShowing()))
				 {  
					 dlgProgress.dismiss();
					 removeDialog(1);
				 }
				 
				 toastshow(getText(R.string.all_message1).toString());			
				 // Any request failure closes this screen.
				 finish();	 
			 }
	         
	         @Override
	         public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
			 {
	        	if((dlgProgress!=null)&&(dlgProgress.isShowing()))
				{           
					dlgProgress.dismiss();
					removeDialog(1);
				}

				String result="";
				if (responseBody!=null)
				{
					try { result=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e1) { 
						e1.printStackTrace();
					}
				}													
				// An empty result still falls through. Parsing it then throws a JSONException,
				// which is caught and logged at the end.
				if(result.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("re3",result);
				
				try
				{
					/*개별정보 출결 리스트*/
					JSONObject jsonMain = new JSONObject(result);
					
										
					JSONObject xidedu =jsonMain.getJSONObject("xidedu"); 
					String xmsg = xidedu.getString("xmsg");
					if (xmsg.toString().equals("NoLogin")) 
					{
						/*로그인*/
						if(System.currentTimeMillis() - Xidstory_main.logouttime > 10000)
						{
							Xidstory_main.logouttime = System.currentTimeMillis();
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
					}
					
					if (!xmsg.toString().equals("Ok"))
					{
						return;
					}

					m_orders = new ArrayList<Feed_Sangse>(1);
					if (m_orders != null) 
					{
						m_orders.clear();
					}
					
					m_ordersc = new ArrayList<Feed_Sangse>(1);
					if (m_ordersc != null) 
					{
						m_ordersc.clear();
					}
					
					JSONArray menuitems = null;
			        menuitems = jsonMain.getJSONArray("rollbookweek");
			        
			        int menucounts=menuitems.length();

			        String strV ="";
			        String strS="";
			        String strT="";
			        String strX="";
			        String strY=null;
			        
			        SQLiteDatabase db = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null); 
			        
			        try
			        {
			        	db.beginTransaction();
			        	
			        	// Each loop index is used in sclasslist[idx], and the inner loop reads
			        	// menuitems up to sclasslist.length, so rollbookweek and sclasslist must
			        	// have the same length. Otherwise the exception lands in the catch below,
			        	// the transaction is rolled back and the lists stay partly filled.
			        	for(int idx=0;idx<menucounts;idx++)
			        	{
			        		/* 테이블 재생성 시작 */
			        		String qry="drop table if exists imsi_user1";
			        		db.execSQL(qry);
			        		qry="create table if not exists imsi_user1(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,etcinfo TEXT);";
			        		db.execSQL(qry);
			        		/* 테이블 재생성 끝 */
			        		
			        		// 과목 코드가 일치하는 마지막 항목을 사용
			        		int suid=idx;
			        		
				        	// If several codes match, the last one wins. With no match, suid stays
				        	// at idx.
				        	for(int j=0;j<sclasslist.length;j++)
				        	{
				        		if(sclasslist[idx].equals(menuitems.getJSONObject(j).getString("sugang_code")))
				        		{
				        			suid=j;
				        		}
				        	}
	
							JSONArray menuitems3 = menuitems.getJSONObject(suid).getJSONArray("sangseIndi2_AttendLogList");
							
							int menucount3=menuitems3.length();
							int kk=0;
							
							Log.e("all",Integer.toString(menucount3));
							
							// Mode 1 takes entries 0..7 and mode 2 takes entries 8 to the end.
							// With 12 entries, that is 0..7 or 8..11. In mode 1, fewer than 8
							// entries throws and rolls the transaction back.
							if(gethonamdchk(classid)==1)
							{
								kk=0;
								menucount3=8;
							}
							else if(gethonamdchk(classid)==2)
							{
								kk=8;
							}	
							
							for(int j=kk;j<menucount3;j++)
							{
								strV=menuitems3.getJSONObject(j).getString("sugang_date");
								
								if(menuitems3.getJSONObject(j).has("sugang_modified_date"))
								{
									strX=menuitems3.getJSONObject(j).getString("sugang_modified_date");
								}
								else
								{
									strX="0000";
								}
								
								if(strV!=null)
								{
									if(strV.length()>3)
									{
										// "MMDD" becomes "MM월 DD일", so "0315" gives "03월 15일". A
										// modified date other than "0000" replaces it.
										strV=strV.substring(0, 2)+"월 "+strV.substring(2, 4)+"일";
									}
								}
								
								if(!strX.equals("0000"))
								{
								
									if(strX.length()>3)
									{
										strV=strX.substring(0, 2)+"월 "+strX.substring(2, 4)+"일";
									}
								}
								
								strS=menuitems3.getJSONObject(j).getString("sugang_order")+getText(R.string.sangse_string1).toString()+ " ( "+strV+" )";
								
								// These fields and the memo below are overwritten on every entry,
								// including ones the filter then skips, so the last entry read
								// wins.
								suganginfonum=menuitems3.getJSONObject(j).getString("sugang_info_num");		// 수강 정보 일련 번호
								sugangstudentid=uid;// 수강 학생 아이디
								memotext.setText(menuitems3.getJSONObject(j).getString("etc_professor_1").replaceAll("null", ""));
								Log.e("suganginfonum",suganginfonum);
								
								strY=menuitems3.getJSONObject(j).getString("sugang_order");
								
								// Pads the order to two digits because sugang_order is TEXT and
								// sorted as text. "9" becomes "09", which then sorts before "10".
								if((strY!=null)&&(strY.length()==1))
								{
									strY="0"+strY;
								}
								
								// 출결 종류별 필터 (해당 체크가 켜진 종류만 추가)
								strT=menuitems3.getJSONObject(j).getString("sugang_attend_kind");
								// Each kind family has its own switch. Any kind not listed here is
								// always dropped.
								if((strT.equals("2"))||(strT.equals("12"))||(strT.equals("22"))||(strT.equals("92")))
								{
									if(chchk!=1)
									{
										continue;
									}
								}
								else if((strT.equals("1"))||(strT.equals("11"))||(strT.equals("21"))||(strT.equals("91"))||(strT.equals("0")))
								{
									if(ghchk!=1)
									{
										continue;
									}
								}
								else if((strT.equals("3"))||(strT.equals("13"))||(strT.equals("23"))||(strT.equals("93"))||(strT.equals("4"))||(strT.equals("14"))||(strT.equals("24"))||(strT.equals("94")))
								{
									if(ggchk!=1)
									{
										continue;
									}
								}
								else if(strT.equals("NONE"))
								{
									if(michk!=1)
									{
										continue;
									}
								}
								else
								{
									continue;
								}
																	
								qry="insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,etcinfo) values(?,?,?,?,?,?,?,?,?);";
								
								// Department and grade are stored as a single space, and quotes in
								// the memo become backticks.
								db.execSQL(qry, new Object[]{menuitems3.getJSONObject(j).getString("sugang_week_info_num"),uid,strS,menuitems3.getJSONObject(j).getString("sugang_attend_kind"),menuitems3.getJSONObject(j).getString("sugang_attend_memo").replaceAll("'", "`")," "," ",strY,""});
								
							}
							
						    
					        qry="select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,etcinfo from imsi_user1 order by sugang_order";
							Cursor allrec = db.rawQuery(qry, null);
						
							allrec.moveToFirst();
							if(allrec.getCount()>0)
							{
								
								for(int i=0;i<allrec.getCount();i++)
								{
									strT="";
									Cursor allrec2 = db.rawQuery("select rstime,retime from classtime2 where sugang_week_info_num=?", new String[]{allrec.getString(0)});
									allrec2.moveToFirst();
									
									if(allrec2.getCount()>0)
									{
										// rstime and retime are read as HHMM. "0900" and "1030"
										// give "09:00 ~ 10:30".
										strT=allrec2.getString(0).substring(0, 2)+":"+allrec2.getString(0).substring(2, 4)+" ~ "+allrec2.getString(1).substring(0, 2)+":"+allrec2.getString(1).substring(2, 4);
									}
									allrec2.close();
									
									
									Feed_Sangse tmpp = new Feed_Sangse(allrec.getString(0),allrec.getString(1),allrec.getString(2),allrec.getString(3),allrec.getString(4),allrec.getString(5),allrec.getString(6),allrec.getString(7),"0",strT);
		
									// A second, separate object, so the group and child lists
									// never share an instance.
									Feed_Sangse tmpX = new Feed_Sangse(allrec.getString(0),allrec.getString(1),allrec.getString(2),allrec.getString(3),allrec.getString(4),allrec.getString(5),allrec.getString(6),allrec.getString(7),"0",strT);
									
									// m_orders gets only the first group's rows, while m_ordersc
									// collects the rows of every group.
									if(idx==0)
				        		    {
				        		    	m_orders.add(tmpp);
				        		    }
									
				        		    m_ordersc.add(tmpX);
				        		    allrec.moveToNext();
								}									
							}
							allrec.close();
			        	}
			        	
			        	db.setTransactionSuccessful();
			        	db.endTransaction();
			        }
			        catch(Exception e)
			        {
			        	db.endTransaction();
			        }
			        
			        db.close();
			        
			        setListEvent();
										
					Log.e("group",Integer.toString(m_orders.size()));
					Log.e("child",Integer.toString(m_ordersc.size()));		
							
					mylistview.setDividerHeight(1);
					mylistview.setAdapter(m_adapter_sangse);
					m_adapter_sangse.notifyDataSetChanged();
					// reloadchk is static, so the state arrays are sized and every group is
					// expanded only on the first load. Later loads reuse groupStatus, and the
					// length check below guards against a longer list.
					if(reloadchk==0)
					{
						groupStatus=new int[m_orders.size()];
						checkpv=new boolean[m_orders.size()];
						checkchildpv=new boolean[m_ordersc.size()];
						
						reloadchk=1;

						for(int i=0;i<m_orders.size();i++)
				        {
				        	mylistview.expandGroup(i);
				        }						
					}
					inditext.setText(defaulttext+"\n"+suchkstr());
					
					for(int i=0;i<m_orders.size();i++)
					{
						if(groupStatus!=null)
						{
							if(groupStatus.length>i)
							{
								if(groupStatus[i]==1)
								{
									mylistview.expandGroup(i);
								}						
							}
						}
					}
					// Restores the scroll position kept in listpos.
					mylistview.setSelection(listpos);
				}
				catch(JSONException e1)
				{
					Log.e("shinindi",e1.getMessage());
				}
			 }
	     });
	}
}
