/*
 * Downloads a list from the schedule URL each time the activity resumes and shows it in a
 * ListView. The request reuses the main screen's cookie store, and the response body goes through
 * kisa.sdecrypt before being parsed as JSON. Only a response with xidps.status "200" replaces the
 * list: each resultList entry becomes a Feed, and FeedAdapter draws each Feed's stime and sclass
 * as two lines. listshow builds the same kind of list from the local roll_book_subject table
 * instead. A network failure shows a message and closes the activity.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list, adapter and toast are static, so the asynchronous response handler updates whichever
 * instance last set them.
 */
public class etcsub extends Activity implements View.OnTouchListener{
	static String gubun=null;
	static Toast t;
	static ListView mylistview;
	static ArrayList<Feed> m_orders=null;
	static FeedAdapter m_adapter;
	SQLiteDatabase db;
	static Button backbutton;
	kisa shinc;
	public void toastshow(String ss)
	{
		if (t == null)
		{
			t = Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_SHORT);
		}
		else
		{
			t.setText(ss);
		}
		t.show();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classsub);
		mylistview=(ListView)findViewById(R.id.mlist);
		shinc=new kisa();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onDestroy() {
		// Clears the static list only if it belongs to this instance, so a newer instance's list
		// is not dropped when an older one is destroyed.
		if (mylistview != null && mylistview.getContext() == this) {
			mylistview = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Fetches again on every resume, so returning to the tab refreshes the list.
	 */
	@Override
	public void onResume(){
		super.onResume();
		getclasstime2();
	}
	/**
	 * Holds six strings for one row. The adapter shows only stime and sclass.
	 */
	class Feed {
        private String classid;
        private String classname;
        private String wday;
        private String stime;
        private String sclass;
        private String gubun;

        public Feed(String classid, String classname,String wday,String stime,String sclass,String gubun) {
            this.classid = classid;
            this.classname = classname;
            this.wday = wday;

            this.stime = stime;
            this.sclass = sclass;
            this.gubun = gubun;
           
        }

        public String getclassid() {
            return this.classid;
        }
        public String getclassname(){
            return this.classname;
        }
        public String getwday() {
            return this.wday;
        }
        public String getstime(){
        	return this.stime;
        }
        public String getsclass(){
        	return this.sclass;
        }
        public String getsgubun(){
        	return this.gubun;
        }
        public void setclassid(String classid) {
            this.classid = classid;
        }
        public void setclassname(String classname){
            this.classname = classname;
        }
        public void setwday(String wday) {
            this.wday = wday;
        }
        public void setstime(String stime){
        	this.stime=stime;
        }
        public void setsclass(String sclass){
        	this.sclass=sclass ;
        }
        public void setsgubun(String gubun){
        	this.gubun=gubun ;
        }
    }
	 private class FeedAdapter extends ArrayAdapter<Feed> {

	        private ArrayList<Feed> items;

	        public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
	                super(context, textViewResourceId, items);
	                this.items = items;
	        }

	        /**
	         * Reuses convertView when the list recycles a row and inflates csubitemhk only when
	         * none is given.
	         */
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	                View v = convertView;
	                if (v == null) {
	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.csubitemhk, null);
	                }
	                Feed o = items.get(position);                 
	                
	                if (o != null) {
	                        TextView nt = (TextView) v.findViewById(R.id.nametext);
	                        
	                        if(nt!=null){
	                        	nt.setText(o.getstime()+"\n"+o.getsclass());
	                        }
	                                                             
	                }
	                return v;
	        }      
	 } 	
	 /**
	  * Reads rows whose sgubun is one of two season values, sorted by sweek, then replaces the
	  * list and adapter in one pass.
	  */
	 public void listshow() {
			m_orders = new ArrayList<Feed>(1);
			m_orders.clear();
			String week="";
			String stime="";
			String etime="";
			String wdaay="";
			db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
			Cursor cs=db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sgubun from roll_book_subject where (sgubun='seasonSugangInfoList' or sgubun='seasonSugangInfoListForProAndStu') order by sweek",null); //쿼리문
			cs.moveToFirst();
			for(int i=0;i<cs.getCount();i++)
			{
				week=cs.getString(2);
				// Turns a time stored as HHMM into HH:MM, for example "0930" into "09:30". Each
				// value needs at least four characters.
				stime=cs.getString(3).substring(0,2)+":"+cs.getString(3).substring(2,4);
				etime=cs.getString(4).substring(0,2)+":"+cs.getString(4).substring(2,4);
				wdaay="";
				// Weekday codes "1" to "7" map to string resources. Any other code leaves the day
				// text empty.
				if (week.equals("1")){wdaay=getText(R.string.sub3_string1).toString();}
				if (week.equals("2")){wdaay=getText(R.string.sub3_string2).toString();}
				if (week.equals("3")){wdaay=getText(R.string.sub3_string3).toString();}
				if (week.equals("4")){wdaay=getText(R.string.sub3_string4).toString();}
				if (week.equals("5")){wdaay=getText(R.string.sub3_string5).toString();}
				if (week.equals("6")){wdaay=getText(R.string.sub3_string6).toString();}
				if (week.equals("7")){wdaay=getText(R.string.sub3_string7).toString();}
				
				// The stime field receives the whole range, for example "(09:30 ~ 10:45)".
				Feed oc = new Feed(cs.getString(0), cs.getString(1), wdaay, "("+stime+" ~ "+etime+")", cs.getString(5),cs.getString(6));
				m_orders.add(oc);
				cs.moveToNext();
			}
			cs.close();
			db.close();	
			m_adapter = new FeedAdapter(getApplicationContext(), R.layout.csubitem, m_orders);
			mylistview.setDividerHeight(1);
			mylistview.setAdapter(m_adapter);
			m_adapter.notifyDataSetChanged();		
	 }
	 public void getclasstime2(){
			RequestParams params = new RequestParams();
			AsyncHttpClient client = new AsyncHttpClient();		
			// Sharing Xidstory_main's cookie store sends the session cookies held by the main
			// screen.
			client.setCookieStore(Xidstory_main.myCookieStoremain);
			// Waits up to 25000 ms (25 s) before the library reports a timeout.
			client.setTimeout(25000);
			client.get(getResources().getString(R.string.scheduleurl), params ,new AsyncHttpResponseHandler() {
		        
		        @Override
		        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        	String rec = "";
		    		try {
		    			if (responseBody!=null){
		    				// A null body leaves rec as "". The empty-text check below then shows
		    				// the error toast, and parsing "" also throws, so the toast is shown
		    				// again.
		    				rec = shinc.sdecrypt(new String(responseBody));
		    			}
		  
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
		            if (rec.equals("")) {toastshow(getText(R.string.all_message1).toString()); }
		            Log.e("classtime2",rec);
		            JSONArray ja=null;
		            try {
						JSONObject jo=new JSONObject(rec).getJSONObject("xidps");
						// Any status other than "200" leaves the current list untouched.
						if (jo.getString("status").toString().equals("200")){
							ja = jo.getJSONArray("resultList");
							int len = ja.length();
							m_orders = new ArrayList<Feed>(1);
							if (m_orders != null) {
					  	          m_orders.clear(); 
					  			} 
							
							// Server keys map onto Feed fields. SUGANG_GIGAN and SUGANG_TEXT
							// become stime and sclass, the two values shown, and gubun is always
							// empty here.
							for(int i = 0; i < len; i ++){
								String classid=ja.getJSONObject(i).getString("SUGANG_YY");
								String classname=ja.getJSONObject(i).getString("SUGANG_HAKGI");
								String wday=ja.getJSONObject(i).getString("SUGANG_SEQ");
								String stime=ja.getJSONObject(i).getString("SUGANG_GIGAN");
								String sclass=ja.getJSONObject(i).getString("SUGANG_TEXT");
								String gubun="";
			        	
			        			Feed o = new Feed(classid, classname, wday, stime, sclass,gubun);
			        			m_orders.add(o);
							}
								
							m_adapter = new FeedAdapter(getApplicationContext(), R.layout.csubitem, m_orders);
							// The response can arrive after onDestroy cleared the static list
							// view, so the adapter is attached only when a view still exists.
							if (mylistview != null) {
								mylistview.setDividerHeight(1);
					        	mylistview.setAdapter(m_adapter);
							}
				        	m_adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						Log.e("shin", e.getMessage());
						toastshow(getText(R.string.all_message1).toString());
						
					}
		           

		        }

		        // A failed request shows the shared error message and closes the activity.
		        @Override
		        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		        	toastshow(getText(R.string.all_message1).toString());
		        	finish();
		        }
		    });
	  }

	/**
	 * Returns false so touch events continue to the view's normal handling.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
