/*
 * Shows the members who gave one answer to one research question. The research, question and
 * answer numbers come from the launching intent. onResume reads those extras and calls memberget,
 * which posts an asynchronous request. On a "200" status, the response handler rebuilds the local
 * psresearchuser table in the xid_menu database and calls memberlistview. memberlistview reads
 * that table back, sorted by user_name, into Feed objects that FeedAdapter renders. Views, data
 * and the toast are held in static fields shared across instances, which onDestroy clears.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reflux_Research_Member extends Activity implements View.OnTouchListener {
	static Button backbutton;
	static String researchnum,questionnum,answernum;
	static ArrayList<Feed> m_orders;
	static FeedAdapter m_adapter;
	kisa shinc;
	static ListView mylistview;
	static String roomno;
	static Toast t;

	/**
	 * Reuses one static Toast so a new message replaces the visible text instead of queueing
	 * another toast; onDestroy nulls it so a later instance builds one bound to its own context.
	 */
	public void toastshow(String str)
	{
		if (t == null) {
			t = Toast.makeText(Reflux_Research_Member.this, str, Toast.LENGTH_SHORT);
		} else {
			t.setText(str);
		}
		t.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_research_member);
		
		// These views sit in static fields; memberlistview checks mylistview for null because
		// onDestroy can clear it before the asynchronous response arrives.
		backbutton= (Button)findViewById(R.id.backbutton);
		mylistview=(ListView)findViewById(R.id.mlist);
		
		// shinc must exist before memberget runs, since both the request and the response pass
		// through it; onCreate always precedes onResume, so this order holds.
		shinc = new kisa();
		
		backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PersistentCookieStore myCookieStore = Xidstory_main.myCookieStoremain;
		// Extras are read on every resume, so returning to this screen repeats the request and
		// rebuilds the table; with no extras nothing is fetched.
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			
			researchnum = extras.getString("researchnum");
			questionnum = extras.getString("questionnum");
			answernum = extras.getString("answernum");
			
			memberget();
		}
	}
	
	/**
	 * Builds {"xidps":{"researchnum","questionnum","answernum"}}, passes its text through
	 * shinc.sencrypt, and posts the result as the single form field "param" to the psurl string
	 * resource plus "aresearchanswerresult". The call returns at once and results arrive in the
	 * handler below.
	 */
	public void memberget(){
		String psurl2 = getResources().getString(R.string.psurl) + "aresearchanswerresult"; 
		JSONObject jsonParams2;
		JSONObject xidps2;

		jsonParams2 = new JSONObject();
		xidps2 = new JSONObject();
		try {
			xidps2.put("researchnum", researchnum);
			xidps2.put("questionnum", questionnum);
			xidps2.put("answernum", answernum);
			jsonParams2.put("xidps", xidps2);
		} catch (JSONException e2) {
			Log.e("error12", e2.getMessage());
		}
		Log.e("URL", psurl2);
		Log.e("보낸값", jsonParams2.toString());

		// If sencrypt throws, checkres2 stays empty and the request is still posted with an empty
		// "param".
		String checkres2 = "";
		try {
			checkres2 = shinc.sencrypt(jsonParams2.toString());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		
		RequestParams params2 = new RequestParams();
		params2.put("param", checkres2);

		AsyncHttpClient client2 = new AsyncHttpClient();
		client2.setUserAgent(Xidstory_main.useragentstr);
		client2.post(psurl2, params2, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// value stays "" when the body is null or sdecryptutf throws; the toast then
				// shows, and new JSONObject("") throws a JSONException caught below, leaving the
				// table and list untouched.
				String value = "";
				
				if (responseBody != null) {
					try {
						value = shinc.sdecryptutf(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						Log.e("error13", e.getMessage());
					}
				}
				if(value.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				
				Log.e("ps", value);
				try {
					JSONObject jsonbookInfo = null;

					jsonbookInfo = new JSONObject(value).getJSONObject("xidps");
					// Only a status of exactly "200" rebuilds the cache; any other status
					// refreshes nothing and shows no message.
					if (jsonbookInfo.getString("status").toString().equals("200")) {
						SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
						try {
						// Dropping and recreating the table leaves only the latest response
						// cached, so rows from an earlier research or question never mix into the
						// list.
						db.execSQL("drop table if exists psresearchuser");
						db.execSQL("CREATE TABLE if not exists psresearchuser(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,response_usernum TEXT,user_id TEXT,user_name TEXT,response_state TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT,researchresult TEXT)");
						JSONArray memberinfo = jsonbookInfo.getJSONArray("resultList");
						int membercount = memberinfo.length();
						// Each row is inserted on its own: a row missing any of the eleven keys
						// throws, is logged and skipped, while the remaining rows still go in.
						// Values are bound as parameters, so quotes in names need no escaping.
						for (int i = 0; i < membercount; i++) {
							try {
								String insertsql="insert into psresearchuser(researchnum,response_usernum,user_id,user_name,response_state,sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class,researchresult) values(?,?,?,?,?,?,?,?,?,?,?)";
								db.execSQL(insertsql, new Object[] {
										memberinfo.getJSONObject(i).getString("researchnum"),
										memberinfo.getJSONObject(i).getString("response_usernum"),
										memberinfo.getJSONObject(i).getString("user_id"),
										memberinfo.getJSONObject(i).getString("user_name"),
										memberinfo.getJSONObject(i).getString("response_state"),
										memberinfo.getJSONObject(i).getString("sugang_year"),
										memberinfo.getJSONObject(i).getString("sugang_semester"),
										memberinfo.getJSONObject(i).getString("sugang_sub_code"),
										memberinfo.getJSONObject(i).getString("sugang_sub_name"),
										memberinfo.getJSONObject(i).getString("sugang_class"),
										memberinfo.getJSONObject(i).getString("researchresult") });
								
							} catch (Exception e) {
								Log.e("error14", e.getMessage());
							}
						}
						} finally {
							db.close();
						}
						// Runs after the database is closed, because memberlistview opens its own
						// connection.
						memberlistview();
					}
				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish() {
				Log.e("shin", "FINISH");
			}
		});
	}
	
	/**
	 * Reads columns 1 to 11 by position, skipping the sun key in column 0. Their order must
	 * therefore match the CREATE TABLE column list and the Feed constructor arguments. Each call
	 * builds a new adapter, replacing the previous list.
	 */
	public void memberlistview(){
		if (mylistview == null) return;
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
	    String sql = "select * from psresearchuser order by user_name";
	    Cursor cr= db.rawQuery(sql, null);
	    // With zero rows, moveToFirst returns false but the loop runs zero times, so an empty list
	    // is shown.
	    int cntb = cr.getCount();
	    cr.moveToFirst();
	    m_orders = new ArrayList<Feed>(1);
	    m_orders.clear();
	   
		for (int i = 0; i < (cntb); i++) {
			Feed feedobj = new Feed(cr.getString(1),cr.getString(2),cr.getString(3),cr.getString(4),cr.getString(5),cr.getString(6),cr.getString(7),cr.getString(8),cr.getString(9),cr.getString(10),cr.getString(11));
			m_orders.add(feedobj);
			cr.moveToNext();
		}
		cr.close();
		db.close();
		m_adapter = new FeedAdapter(getApplicationContext(), R.layout.csubitem, m_orders);
		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		
		m_adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static fields may already point at a newer instance's views; the context check
		// clears them only when they still belong to this activity.
		if (mylistview != null && mylistview.getContext() == this) {
			backbutton = null;
			mylistview = null;
			m_adapter = null;
			m_orders = null;
		}
		// t is cleared regardless, so the next toastshow creates a fresh Toast.
		t = null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed.
		return false;
	}
	
	/**
	 * One cached member row; its fields follow the psresearchuser columns in table order.
	 */
	class Feed{
		private String researchnum;
		private String response_usernum;
		private String user_id;
		private String user_name;
		private String response_state;
		private String sugang_year;
		private String sugang_semester;
		private String sugang_sub_code;
		private String sugang_sub_name;
		private String sugang_class;
		private String researchresult;
		
		public Feed(String researchnum,String response_usernum,String user_id,String user_name,String response_state,String sugang_year,String sugang_semester,String sugang_sub_code,String sugang_sub_name,String sugang_class,String researchresult){
			this.researchnum=researchnum;
			this.response_usernum=response_usernum;
			this.user_id=user_id;
			this.user_name=user_name;
			this.response_state=response_state;
			this.sugang_year=sugang_year;
			this.sugang_semester=sugang_semester;
			this.sugang_sub_code=sugang_sub_code;
			this.sugang_sub_name=sugang_sub_name;
			this.sugang_class=sugang_class;
			this.researchresult=researchresult;
			
		}
		public String getresearchnum(){	return researchnum;	}
		public String getresponse_usernum(){return response_usernum;}
		public String getuser_id(){return user_id;}
		public String getuser_name(){return user_name;}
		public String getresponse_state(){return response_state;}
		public String getsugang_year(){return sugang_year;}
		public String getsugang_semester(){return sugang_semester;}
		public String getsugang_sub_code(){return sugang_sub_code;}
		public String getsugang_sub_name(){return sugang_sub_name;}
		public String getsugang_class(){return sugang_class;}
		public String getresearchresult(){return researchresult;}

		public void setresearchnum(String searchname){this.researchnum=searchname;}
		public void setresponse_usernum(String response_usernum){this.response_usernum=response_usernum;}
		public void setuser_id(String user_id){this.user_id=user_id;}
		public void setuser_name(String user_name){this.user_name=user_name;}
		public void setresponse_state(String response_state){this.response_state=response_state;}
		public void setsugang_year(String sugang_year){this.sugang_year=sugang_year;}
		public void setsugang_semester(String sugang_semester){this.sugang_semester=sugang_semester;}
		public void setsugang_sub_code(String sugang_sub_code){this.sugang_sub_code=sugang_sub_code;}
		public void setsugang_sub_name(String sugang_sub_name){this.sugang_sub_name=sugang_sub_name;}
		public void setsugang_class(String sugang_class){this.sugang_class=sugang_class;}
		public void setresearchresult(String researchresult){this.researchresult=researchresult;}
	}
	
	/**
	 * Wraps the list built by memberlistview; items is the same list handed to the superclass.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {
		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId,
				ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// A layout is inflated only when the list offers no view to reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.csubitem, null);
			}
			
			Feed orderfeed = items.get(position);
			
			if (orderfeed != null) {
				TextView ordername = (TextView) v.findViewById(R.id.nametext);
				ImageView ordercopy = (ImageView) v.findViewById(R.id.maincopy_image);
				// The image is always hidden in this list, so recycled rows never show it.
				ordercopy.setVisibility(View.GONE);
				
				
				if (ordername != null) {
					// For example, user_name "Kim" and user_id "k01" display as "Kim  (k01)", with
					// two spaces before the parenthesis.
					ordername.setText(orderfeed.getuser_name()+"  (" + orderfeed.getuser_id() +")");
				}
				
				 
			  
			}
			return v;
		}
	}
}
