/*
 * Shows the current user's notices from the local SQLite table hnoticedbs1 in a list, keeps that
 * table in step with two servers, and lets the user check rows to delete them or mark them read.
 * On resume it reloads the stored login into Xidstory_main. When the launching intent has extras
 * it calls getpsdata, which posts encrypted credentials, stores new notices and chains into
 * getpsdata2; getpsdata2 fetches more notices and finally calls listshow to rebuild the list.
 * Static fields hold the state that the list, the adapter, the buttons and the broadcast receiver
 * all share. checkpv holds one flag per row, chkvisible shows or hides the checkbox column, and
 * m_adapter is null whenever the list is empty. read_state drives everything: "0" and "1" are
 * notices from psuserlist, "2" and "3" come from getpsdata2, the even values show as unread, and
 * "4" hides a row.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hgrouptab2 extends Activity implements OnTouchListener{
	static String gubun = "";
	/**
	 * Backing list for FeedAdapter. It is created in onCreate, then cleared and refilled on every
	 * listshow.
	 */
	static ArrayList<Feed> m_orders = null;
	static ArrayList<Feed> m_ordersno = null;
	static ListView mylistview;
	static FeedAdapter m_adapter;
	static NoFeedAdapter m_adapterno;
	static Toast toast;
	static String lastpos;
	/**
	 * First visible list position. It is saved when a row is clicked and restored by listshow
	 * through setSelection, so the scroll position survives a reload.
	 */
	static int gpos;
	static TextView mtext;
	static String hpos;
	static String dpos;
	static Button backbutton;
	/**
	 * 0 hides each row's checkbox line and 1 shows it. onResume resets it to 0, and the "chkview"
	 * and "chkviewall" broadcasts change it.
	 */
	static int chkvisible;
	/**
	 * One flag per row of the last listshow query, indexed like adapter positions. It is
	 * reallocated on every listshow, so any reload clears all selections.
	 */
	static boolean [] checkpv;
	/**
	 * Bar holding the two action buttons. chksu shows it only while at least one row is checked.
	 */
	static LinearLayout meditline;
	static Button delbtn;
	static Button delbtnr;
	/**
	 * Number of checked rows, recounted on each press of either button. A press with a count of
	 * zero does nothing.
	 */
	static int totcnt;
	static int totcnt2;
	static LinearLayout titlebar;
	/**
	 * Encrypts every outgoing JSON payload with sencrypt and decrypts every response body with
	 * sdecrypt.
	 */
	kisa shinc;
	String Lurl="list";
	String glnum;

	/**
	 * Reuses one static Toast, so a new message replaces the text on screen instead of queueing
	 * another toast. The Toast is created from the application context on first use.
	 */
	public void toastshow(String mesg){
		if(toast==null){
			toast = Toast.makeText(getApplicationContext(), mesg,  Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(mesg);
		}
		toast.show();
	}

	/**
	 * Copies the given arguments and appends the current user id, which fills the trailing
	 * userid=? after an IN(...) list. For example, [7, 8] becomes [7, 8, xidid] for "in(?,?) and
	 * userid=?". The placeholders must come before userid in the SQL for the values to line up.
	 */
	private static Object[] bindArgs(ArrayList<String> args){
		ArrayList<Object> all = new ArrayList<Object>(args);
		all.add(Xidstory_main.xidid);
		return all.toArray();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouptab1);

		lastpos="0";
		hpos="0";
		dpos="0";
		mtext=(TextView)findViewById(R.id.maintext);
		mylistview = (ListView)findViewById(R.id.mlist);
      	mylistview.setOnItemClickListener(itemClickListener);
      	mylistview.setOnItemLongClickListener(LitemClickListener);
      	m_orders = new ArrayList<Feed>(1);

      	titlebar= (LinearLayout)findViewById(R.id.titlebar);
      	backbutton= (Button)findViewById(R.id.backbutton);
      	delbtn= (Button)findViewById(R.id.delbtn);
      	delbtnr= (Button)findViewById(R.id.delbtnr);
      	meditline= (LinearLayout)findViewById(R.id.meditline);
      	backbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
      	shinc=new kisa();

      	// Delete action. Checked rows are split by read_state. Rows in state "0" or "1" are server
      	// notices: their numbers are joined into rsup2 for the server and get "?" placeholders in
      	// rsup. Every other checked row gets a placeholder in rsup3 and is handled only locally.
      	delbtn.setOnClickListener(new OnClickListener() {
  			public void onClick(View v) {
  				totcnt=0;
  				totcnt2=0;
  		        for(int i=0;i<checkpv.length;i++)
  		        {
  		        	if(checkpv[i]==true)totcnt++;
  		        }

  				if(totcnt==0)return;

  				// first1 counts checked server rows and first2 counts checked local rows. A count
  				// of zero marks the first item, so it gets no leading comma.
  				int first1=0;
  				int first2=0;
  		        String rsup = "";
  		        String rsup2 = "";
  		        String rsup3 = "";
  		        final ArrayList<String> rsupArgs = new ArrayList<String>();
  		        ArrayList<String> rsup3Args = new ArrayList<String>();
  		        for(int i=0;i<checkpv.length;i++)
  		        {
  		        	if(checkpv[i]==true)
  		        	{
  		        		Feed fo =m_adapter.getItem(i);
  		        		String readn=fo.getnotice_num();
  		        		// Example: checked rows 7 (state 0), msg9 (state 2) and 8 (state 1) give
  		        		// rsup "?,?", rsup2 "7,8", rsupArgs [7,8], rsup3 "?" and rsup3Args [msg9].
  		        		if((fo.getread_state().equals("0"))||(fo.getread_state().equals("1")))//service item
  		        		{
  		        			if(first1==0)
  		        			{
  		        				rsup = "?";
  		        				rsup2 = readn;
  		        			}
  			    			else {
  			    				rsup2 = rsup2+","+readn;
  			    				rsup = rsup + ",?" ;
  			    			}
  		        			rsupArgs.add(readn);
  		        			first1++;
  		        		}
  		        		else
  		        		{
  		        			if(first2==0)
  		        			{
  		        				rsup3 = "?";
  		        			}
  			    			else {
  			    				rsup3 = rsup3 + ",?" ;
  			    			}
  		        			rsup3Args.add(readn);
  		        			first2++;
  		        		}
  		        	}
  		        }
  		        // Local-only rows get read_state '4', which the listshow query excludes, so they
  		        // disappear from the list. If no server row was checked, the list is refreshed
  		        // here and no request is sent.
  		        if(first2>0)
  		        {
  	  	    		SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		    		db.execSQL("update hnoticedbs1 set read_state='4' where notice_num in("+rsup3 +")  and userid=? ;", bindArgs(rsup3Args));
  		        	db.close();
  		        	if(first1==0){
  	  					listshow("0");
  	  					return;
  		        	}
  		        }

	  	    	// Tells psreadall which notice numbers to act on, as the comma-joined rsup2
	  	    	// wrapped in an "xidps" object and encrypted into one "param" field.
	  	    	String murl=getResources().getString(R.string.psurl)+"psreadall";
	  	    	JSONObject jsonObjforpost = new JSONObject();
	  			JSONObject jsonObSub = new JSONObject();
	  			try {
	  				  jsonObjforpost.put("user_id", Xidstory_main.xidid);
	  				  jsonObjforpost.put("nuser_no", rsup2);
	  				  jsonObjforpost.put("server", "pcu");
	  				  jsonObSub.put("xidps", jsonObjforpost);
	  			} catch (JSONException e3) {
	  				e3.printStackTrace();
	  			}

	  	    	String rcmd1="";
	  			try {
	  				rcmd1 = shinc.sencrypt(jsonObSub.toString());
	  			} catch (UnsupportedEncodingException e2) {
	  				e2.printStackTrace();
	  			}
	            Log.e("보낸값", jsonObSub.toString());
	            RequestParams params = new RequestParams();
	            params.put("param",rcmd1);
	            AsyncHttpClient client = new AsyncHttpClient();
	   			client.setUserAgent(Xidstory_main.useragentstr);
	   			// A final copy of the placeholder string, needed so the anonymous response handler
	   			// can capture it.
	   			final String rsupb=rsup;
	            client.post(murl, params ,new AsyncHttpResponseHandler() {
	            	  @Override
	            	  public void onSuccess(int statuscode, Header[] headers, byte[] response) {
	            		  String result ="";
	            		  if(response !=null)
	            		  {
	            			  try {
	            				  result=shinc.sdecrypt(new String(response));
	            			  } catch (UnsupportedEncodingException e1) {
	            				  e1.printStackTrace();
	            			  }
	            		  }

  		        		// An empty response only raises a toast. The JSON parse below then throws
  		        		// on "", the exception is caught, and the list is left unchanged.
  		        		if(result.equals(""))
  		        		{
  		        			toastshow(getText(R.string.all_message1).toString());
  		        		}
	   					try {
	   						JSONObject jsonObMain =new JSONObject(result);
	   						JSONObject jsonOb;
	   						jsonOb=jsonObMain.getJSONObject("xidps");
	   						String sss = jsonOb.getString("status");
	   						// Server rows are deleted locally only when the server replies with
	   						// status "200". listshow still runs for any reply that parses.
	   						if((sss.toString().equals("200")))
	   						{
	   							SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
	   							String sqql="delete from hnoticedbs1 where notice_num in("+rsupb +") and userid=?;";
	   				    		db.execSQL(sqql, bindArgs(rsupArgs));
	   				    		db.close();
	   				    		Log.e("sql",sqql);
	   						}

	   						listshow("0");
	   					}catch (JSONException e){
	   						e.printStackTrace();
	   					}
	            	  }
	            	  @Override
	            	  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
						  // Any HTTP failure shows an error toast and closes the screen.
						  toastshow(getText(R.string.all_message1).toString());
						  finish();
	            	  }
	            });
  			}
      	});
      	// Mark-as-read action. It partitions the checked rows exactly as the delete button does.
      	// Local rows move to read_state '3' at once. Server rows move to '1' only after psreadall
      	// answers "200". Both states draw with the read icon.
      	delbtnr.setOnClickListener(new OnClickListener() {
  			public void onClick(View v) {
  				totcnt=0;
  				totcnt2=0;
  		        for(int i=0;i<checkpv.length;i++)
  		        {
  		        	if(checkpv[i]==true)totcnt++;
  		        }

  				if(totcnt==0)return;

  				int first1=0;
  				int first2=0;
  		        String rsup = "";
  		        String rsup2 = "";
  		        String rsup3 = "";
  		        final ArrayList<String> rsupArgs = new ArrayList<String>();
  		        ArrayList<String> rsup3Args = new ArrayList<String>();
  		        for(int i=0;i<checkpv.length;i++)
  		        {
  		        	if(checkpv[i]==true)
  		        	{
  		        		Feed fo =m_adapter.getItem(i);
  		        		String readn=fo.getnotice_num();
  		        		if((fo.getread_state().equals("0"))||(fo.getread_state().equals("1")))//service item
  		        		{
  		        			if(first1==0)
  		        			{
  		        				rsup = "?";
  		        				rsup2 = readn;
  		        			}
  			    			else {
  			    				rsup2 = rsup2+","+readn;
  			    				rsup = rsup + ",?" ;
  			    			}
  		        			rsupArgs.add(readn);
  		        			first1++;
  		        		}
  		        		else
  		        		{
  		        			if(first2==0)
  		        			{
  		        				rsup3 = "?";
  		        			}
  			    			else {
  			    				rsup3 = rsup3 + ",?" ;
  			    			}
  		        			rsup3Args.add(readn);
  		        			first2++;
  		        		}
  		        	}
  		        }
  		        if(first2>0)
  		        {
  	  	    		SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		    		// State '3' keeps these rows visible but shows them as read, unlike the '4'
		    		// used by the delete button.
		    		db.execSQL("update hnoticedbs1 set read_state='3' where notice_num in("+rsup3 +")  and userid=? ;", bindArgs(rsup3Args));
  		        	db.close();
  		        	if(first1==0){
  	  					listshow("0");
  	  					return;
  		        	}
  		        }

	  	    	String murl=getResources().getString(R.string.psurl)+"psreadall";
	  	    	JSONObject jsonObjforpost = new JSONObject();
	  			JSONObject jsonObSub = new JSONObject();
	  			try {
	  				  jsonObjforpost.put("user_id", Xidstory_main.xidid);
	  				  jsonObjforpost.put("nuser_no", rsup2);
	  				  jsonObjforpost.put("server", "pcu");
	  				  jsonObSub.put("xidps", jsonObjforpost);
	  			} catch (JSONException e3) {
	  				e3.printStackTrace();
	  			}

	  	    	String rcmd1="";
	  			try {
	  				rcmd1 = shinc.sencrypt(jsonObSub.toString());
	  			} catch (UnsupportedEncodingException e2) {
	  				e2.printStackTrace();
	  			}
	            Log.e("보낸값", jsonObSub.toString());
	            RequestParams params = new RequestParams();
	            params.put("param",rcmd1);
	            AsyncHttpClient client = new AsyncHttpClient();
	   			client.setUserAgent(Xidstory_main.useragentstr);
	   			final String rsup2a=rsup;
	            client.post(murl, params ,new AsyncHttpResponseHandler() {
	            	  @Override
	            	  public void onSuccess(int statuscode, Header[] headers, byte[] response) {
	            		  String result ="";
	            		  if(response !=null)
	            		  {
	            			  try {
	            				  result=shinc.sdecrypt(new String(response));
	            			  } catch (UnsupportedEncodingException e1) {
	            				  e1.printStackTrace();
	            			  }
	            		  }

  		        		if(result.equals(""))
  		        		{
  		        			toastshow(getText(R.string.all_message1).toString());
  		        		}
	            		  Log.e("받은값",result);
	   					try {
	   						JSONObject jsonObMain =new JSONObject(result);
	   						JSONObject jsonOb;
	   						jsonOb=jsonObMain.getJSONObject("xidps");
	   						String sss = jsonOb.getString("status");
	   						if((sss.toString().equals("200")))
	   						{
	   							SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
	   							// rsup2a holds the placeholder string rsup, not the number list
	   							// rsup2, so it lines up with bindArgs(rsupArgs).
	   							String sqql="update hnoticedbs1 set read_state='1' where notice_num in("+rsup2a +")  and userid=? ;";
	   				    		db.execSQL(sqql, bindArgs(rsupArgs));
	   				    		db.close();
	   				    		Log.e("sql",sqql);
	   						}

	   						listshow("0");
	   					}catch (JSONException e){
	   						e.printStackTrace();
	   					}
	            	  }
	            	  @Override
	            	  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
						  toastshow(getText(R.string.all_message1).toString());
						  finish();
	            	  }
	            });
  			}
      	});
		// Listens for broadcasts on this action name. On Android O and later it registers with
		// RECEIVER_NOT_EXPORTED, so only this app can deliver them.
		IntentFilter filter = new IntentFilter("com.belbelio.hn_abookn.hgrouptab2");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(XidCallReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(XidCallReceiver, filter);
		}
		// Starts the restored scroll position at the top for each new instance.
		gpos=0;
    }
    @Override
    protected void onDestroy(){
     super.onDestroy();
     // Pairs with the registration in onCreate so the receiver does not outlive the activity.
     unregisterReceiver(XidCallReceiver);
    }
	@Override
	public void onResume(){
		// Reloads the saved login from xid_log2 into the shared Xidstory_main fields. getpsdata
		// rebuilds that table with a single row, so only the first row is read.
		SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		Cursor mCursor=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		mCursor.moveToFirst();
		if(mCursor.getCount()>0)
		{
			Xidstory_main.xidid=mCursor.getString(0);
			try{
				// getpsdata stores the password URL-encoded, so it is decoded here. If decoding
				// throws, the stored text is used as it is.
				Xidstory_main.xidpass=URLDecoder.decode(mCursor.getString(1));
				Log.e("인코딩","인코딩");
			} catch (Exception e1) {
				Xidstory_main.xidpass=mCursor.getString(1);
				Log.e("인코딩에러","인코딩에러");
			}
			Xidstory_main.xidname=mCursor.getString(2);
			Xidstory_main.did=mCursor.getString(3);
		}
		mCursor.close();
		db.close();

		// Each resume starts with the checkbox column hidden.
		chkvisible=0;
		Bundle bundle = getIntent().getExtras();
		// The server sync, and with it the list rebuild, starts from here only when the launching
		// intent carries extras.
		if(bundle != null)
		{
			gubun=(String)bundle.getString("gubun");
			// Only gubun "1" shows the title bar. Any other value leaves its visibility unchanged.
			if(gubun.equals("1"))
			{
				titlebar.setVisibility(View.VISIBLE);
			}
			getpsdata();
	  }
	  super.onResume();
	}
 	   /**
 	    * Opens hNoticeView for the tapped row. It saves the scroll position first and passes the
 	    * row's fields as extras, replacing a null subject with a fixed label and a null gl_name
 	    * with "". Taps are ignored while the empty placeholder adapter is shown, because m_adapter
 	    * is then null.
 	    */
 	   private OnItemClickListener itemClickListener = new OnItemClickListener()   {
        	   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		   if (m_adapter==null) return;
        		   gpos=mylistview.getFirstVisiblePosition();
        		   	Feed o = m_adapter.getItem(position);
          			Intent intent1 = new Intent(getApplicationContext(),hNoticeView.class);
          			intent1.putExtra("notice_num", o.getnotice_num());
          			if(o.getxsubject()==null)
          			{
          				intent1.putExtra("subject", "관리자");
          			}
          			else {
          				intent1.putExtra("subject", o.getxsubject());
          			}
          			intent1.putExtra("notice_content", o.getnotice_contents());
          			if(o.getgl_name()==null)
          			{
          				intent1.putExtra("gl_name", "");
          			}
          			else {
          				intent1.putExtra("gl_name", o.getgl_name());
          			}
    			intent1.putExtra("wtime", o.getdeadline());
    			intent1.putExtra("wphone", o.getwphone());
    			intent1.putExtra("wid", o.getwriteid());

    			intent1.putExtra("server", o.getserver());

    		    startActivity(intent1);
        	   }
    };
  	/**
  	 * After confirmation, changes only the local table and never contacts a server. A row in state
  	 * "3" is hidden by setting it to '4'; any other row is deleted. Returning true consumes the
  	 * long press, so the item click does not also fire.
  	 */
  	private OnItemLongClickListener LitemClickListener = new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> a, View v, int position,
       		long id) {
				 if (m_adapter==null) return true;
				   Feed o = m_adapter.getItem(position);
        		   final String rno=o.getnotice_num();

			 new AlertDialog.Builder(hgrouptab2.this)
					.setTitle(getText(R.string.news_string1).toString())
					.setMessage(getText(R.string.all_message28).toString())
					.setIcon(R.drawable.icon)
					.setPositiveButton(getText(R.string.news_string2).toString(), new DialogInterface.OnClickListener()       {
	                   public void onClick(DialogInterface dialog, int whichButton)    {
							SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
							Cursor mCursor=db.rawQuery("select read_state,wutel,g_num from hnoticedbs1 where notice_num=? and userid=?", new String[]{rno, Xidstory_main.xidid});
							mCursor.moveToFirst();
							// A notice number missing from the table for this user is skipped. The
							// list is still refreshed.
							if(mCursor.getCount()!=0)
							{
								if((mCursor.getString(0).equals("3")))
								{
						    		db.execSQL("update hnoticedbs1 set read_state='4' where notice_num=? and userid=? ;", new Object[]{rno, Xidstory_main.xidid});				
								}
								else
								{
							    	db.execSQL("delete from hnoticedbs1 where notice_num=? and userid=?;", new Object[]{rno, Xidstory_main.xidid});
								}
							}
			        		mCursor.close();
							db.close();

		    				listshow("0");
		    	           }
	                 })
	                 .setNegativeButton(getText(R.string.news_string3).toString(), new DialogInterface.OnClickListener()    {
		                 public void onClick(DialogInterface dialog, int whichButton)    {
		                 }
	                 })
	                 .show();

				 return true;
				}
			};
    /**
     * Counts the checked flags and shows the action bar only when the count is above zero. It runs
     * after every checkbox change and after bulk changes from the receiver.
     */
    void chksu()
   	{
    	int chks=0;
   		for(int i=0;i<checkpv.length;i++)
   		{
   			if(checkpv[i]==true)chks++;
   		}
   		if(chks>0)
		{
			meditline.setVisibility(View.VISIBLE);
		}
		else {
			meditline.setVisibility(View.GONE);
		}
   	}
    /**
     * Rebuilds the list from every row of the current user with read_state other than '4', newest
     * deadline first. It counts unread rows (states "0" and "2") into Xidstory_main.pssu, swaps in
     * the placeholder adapter when no rows exist, and restores the saved scroll position. The
     * argument is not read.
     */
    public void listshow(String ss){
    	SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
    	if (m_orders != null) {
    	    m_orders.clear();
    	}
  		Feed feed =null;
  		int nnum=0;
  		String sql="select * from hnoticedbs1 where read_state <> '4' and userid=? order by deadline desc";

		Cursor mCursor=db.rawQuery(sql, new String[]{Xidstory_main.xidid});
		// Sized to the cursor count so that checkbox flags and adapter positions share indexes.
		checkpv=new boolean[mCursor.getCount()];
		mCursor.moveToFirst();
        	for (int i=0;i<mCursor.getCount();i++)
            {
        		if(mCursor.getString(8).equals("0")||mCursor.getString(8).equals("2"))
        		{
        			nnum++;
        		}
        		try {

            		String msg1="";
            		String xnum ="";

            		// The numeric column indexes follow the column order of the CREATE TABLE in
            		// getpsdata: 1 subject, 2 g_num, 3 gl_num, 4 gl_name, 5 deadline, 6
            		// notice_num, 7 notice_contents, 8 read_state, 10 wuid and 11 wutel.
            		if(mCursor.getString(11)==null) msg1="";
        			else  msg1=mCursor.getString(11);

            		if(mCursor.getString(4)==null) xnum="";
        			else xnum=mCursor.getString(4);

            		String wid1="";

            		if(mCursor.getString(10)==null) wid1="";
        			else wid1=mCursor.getString(10);

					String rcvtm="";

					// A deadline longer than 10 characters keeps its first 16 for the display
					// text; a 19-character value is cut to 16. A shorter or null value leaves
					// rcvtm empty.
					if(mCursor.getString(5)!=null)
					{
						if(mCursor.getString(5).length() >10)
						{
							rcvtm=mCursor.getString(5).substring(0, 16);
						}
					}

					// The Feed fields are filled from the row as follows. subject is the
					// URL-decoded subject plus wutel in parentheses. wphone gets wutel and writeid
					// gets wuid, both with null replaced by "". server gets the gl_name column.
					// viewtext is the decoded subject followed by the trimmed time.
					feed = new Feed(URLDecoder.decode(mCursor.getString(1),"UTF-8")+" ( "+mCursor.getString(11)+" ) ", mCursor.getString(2),mCursor.getString(3),mCursor.getString(4),mCursor.getString(5),mCursor.getString(6),URLDecoder.decode(mCursor.getString(7),"UTF-8"),mCursor.getString(8),msg1,wid1,xnum,URLDecoder.decode(mCursor.getString(1),"UTF-8")+" - "+rcvtm+" ");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					feed = null;
				}
        		lastpos=mCursor.getString(1);
        		m_orders.add(feed);
        		mCursor.moveToNext();
            }

        	// An empty result installs NoFeedAdapter and sets m_adapter to null. The receiver and
        	// the click handlers check for this before touching the adapter.
        	if(mCursor.getCount()==0)
        	{
        		m_ordersno = new ArrayList<Feed>(1);
        		m_ordersno.clear();
        		// placeholder row for the empty list view
        		Feed xfeed = new Feed("1","1","1","1","1","1","1","1","1","1","1","1");
        		m_ordersno.add(xfeed);
        		m_adapterno = new NoFeedAdapter(getApplicationContext(), R.layout.nofeeditem, m_ordersno);
        		m_adapter = null;
        		mylistview.setDividerHeight(0);
        		mylistview.setAdapter(m_adapterno);
        		m_adapterno.notifyDataSetChanged();
        	}
        	else {
         	    m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchitem, m_orders);
         	    mylistview.setDividerHeight(0);
         	    mylistview.setAdapter(m_adapter);
               	m_adapter.notifyDataSetChanged();
        	}
        	mCursor.close();
        	db.close();
        	// Publishes the unread count as a string, for example "3" when three rows are in state
        	// "0" or "2".
        	Xidstory_main.pssu=Integer.toString(nnum);
    	    mylistview.setSelection(gpos);

    	    return;
    	}

   	/**
   	 * Value holder for one list row. The constructor takes g_num before gl_num, which differs from
   	 * the field order, so callers must follow the parameter order.
   	 */
   	class Feed {
		private String subject;
		private String gl_num ;
		private String gl_name ;
		private String g_num ;
		private String deadline ;
		private String notice_num ;
		private String notice_contents ;
		private String read_state;
		private String wphone;
		private String writeid;
		private String server;
		private String viewtext;
		private String wtime;

   		public Feed(String subject,String g_num, String gl_num,String gl_name, String deadline ,String notice_num , String notice_contents,String read_state,String wphone,String writeid,String server,String viewtext){
   			  this.subject=subject;
	   			  this.gl_num=gl_num;
	   			  this.gl_name=gl_name;
		   		  this.g_num=g_num;
		   		  this.deadline=deadline;
		   		  this.notice_num=notice_num;
		   		  this.notice_contents=notice_contents;
		   		  this.read_state=read_state;
		   		  this.wphone=wphone;
		   		  this.writeid=writeid;

		   		  this.server=server;
		   		  this.viewtext=viewtext;
		   			   }


   		public String getxsubject(){
	  			  return subject;
	   			   }
   		public String getgl_num(){
  			  return gl_num;
   			   }
   		public String getgl_name(){
 			  return gl_name;
  			   }
   		public String getg_num(){
 			  return g_num;
  			   }
	   		public String getdeadline(){
  			  return deadline;
	   			   }
	   		public String getnotice_num(){
  			  return notice_num;
	   			   }
		   		public String getnotice_contents(){
	  			  return notice_contents;
		   			   }
		   		public String getread_state(){
	  			  return read_state;
		   			   }
		   		public String getwphone(){
	  			  return wphone;
		   			   }
		   		public String getwriteid(){
		  			  return writeid;
			   			   }

		   		public String getserver(){
		  			  return server;
			   			   }
		   		public String getviewtext(){
		  			  return viewtext;
			   			   }

		   		public void setsubject(String subject){
	  			  this.subject=subject;
	  			}
	   		public void setgl_num(String gl_num){
	 			  this.gl_num=gl_num;
	 			}
	   		public void setgl_name(String gl_name){
			 			  this.gl_name=gl_name;
			 			}
	   		public void setg_num(String g_num){
			 			  this.g_num=g_num;
			 			}

	   		public void setdeadline(String deadline){
	 			  this.deadline=deadline;
	 			}
	   		public void setnotice_num(String notice_num){
	 			  this.notice_num=notice_num;
	 			}
	   		public void setnotice_contents(String notice_contents){
	 			  this.notice_contents=notice_contents;
	 			}
	   		public void setread_state(String read_state){
	 			  this.read_state=read_state;
	 			}
	   		public void setwphone(String wphone){
	 			  this.wphone=wphone;
	 			}
	   		public void setwriteid(String writeid){
		 			  this.writeid=writeid;
		 			}

	   		public void setserver(String server){
		 			  this.server=server;
		 			}
	   		public void setviewtext(String viewtext){
		 			  this.viewtext=viewtext;
		 			}
		}

		/**
		 * The "gubun" extra selects the action. "getpush" reloads the list. "chkview" toggles
		 * checkbox mode, and turning it off clears every flag and hides the action bar.
		 * "chkviewall" turns the mode on and checks every row. The adapter is refreshed only when
		 * rows exist, because m_adapter is null for an empty list.
		 */
		private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String gubun1 = intent.getExtras().getString("gubun");
				
				 if(gubun1.equals("getpush"))
				 {
					 listshow("0");
				 }
				
				if(gubun1.equals("chkview"))
				{
					Log.e("chkpv",Integer.toString(chkvisible));

					// Showing the column keeps existing flags. Only hiding it resets them.
					if(chkvisible==0)
					{
						chkvisible=1;
					}
					else {
						chkvisible=0;
						for(int i=0;i<checkpv.length;i++)
				   		{
							checkpv[i]=false;
				   		}
						chksu();
					}

            		if(checkpv.length > 0)
    				{
    					m_adapter.notifyDataSetChanged();
    				}
				}
				
				if(gubun1.equals("chkviewall"))
				{
					Log.e("chkpv",Integer.toString(chkvisible));
					chkvisible=1;
					for(int i=0;i<checkpv.length;i++)
			   		{
						checkpv[i]=true;
			   		}
					chksu();

            		if(checkpv.length > 0)
    				{
    					m_adapter.notifyDataSetChanged();
    				}
				}
			}
		};
    /**
     * Binds rows to the researchitem layout, reading chkvisible and checkpv from the activity.
     * Recycled views are reused, so every bind resets the checkbox state, the listener and the
     * icon.
     */
    private class FeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;
		public FeedAdapter(Context context, int textViewResourceId,
				ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.researchitem, null);
			}

			Feed o = items.get(position);
			if (o != null) {
					TextView tt = (TextView) v.findViewById(R.id.date1);
					TextView tt2 = (TextView) v.findViewById(R.id.idtext);
					TextView tt3 = (TextView) v.findViewById(R.id.contentmtext);
					LinearLayout cyc = (LinearLayout) v.findViewById(R.id.cyline1);
					LinearLayout mchkline = (LinearLayout) v.findViewById(R.id.chkline);
					final CheckBox mchk = (CheckBox) v.findViewById(R.id.secheck1);

					if(chkvisible==0)
					{
						mchkline.setVisibility(View.GONE);
					}
					else {
						mchkline.setVisibility(View.VISIBLE);
					}

					// Set on every bind, because a recycled view may still show another row's
					// check state.
					mchk.setChecked(checkpv[position]);
					// A new listener is attached on every bind, so it writes to the flag at this
					// row's current position, then updates the action bar.
					mchk.setOnClickListener(new OnClickListener() {
			  			public void onClick(View vset) {
			  				if(mchk.isChecked())
			  				{
			  					checkpv[position]=true;
			  				}
			  				else {
			  					checkpv[position]=false;
							}
			  		        chksu();
						}
					  });
					if (tt2 != null){
						  tt2.setText(getText(R.string.news_string4).toString()+": "+o.getxsubject());
					  }
					if (tt3 != null){
						// The contents are URL-decoded a second time only when splitting on "%"
						// gives more than four pieces. "a%20b%20c%20d%20e" gives five pieces and
						// becomes "a b c d e". If decoding throws, the text is shown as it is.
						String nj = o.getnotice_contents();
						try{
							String[] arr_tmp=nj.split("%");
							if(arr_tmp.length>4)
							{
								nj=URLDecoder.decode(nj);
							}
						}catch (Exception e){
						}
						  tt3.setText(nj);
					  }

					if (tt != null){
						String readstate = o.getread_state();
		    	        // States "0" and "2" get the unread icon, and states "1" and "3" get the
		    	        // read icon. The date text is cleared in both cases.
		    	        if((readstate.equals("0"))||(readstate.equals("2")))
		    	        {
		    	        	tt.setText("");
		    	        	cyc.setBackgroundResource(R.drawable.noread_icon);
		    	        }
		    	        else if((readstate.equals("1"))||(readstate.equals("3"))) {
		    	        	tt.setText("");
	    	        		cyc.setBackgroundResource(R.drawable.readok_icon);
		    	        }
					  }
	    	   }
	    	  return v;

     }
	}
    /**
     * Adapter for the one placeholder row shown when the list is empty. It only inflates
     * nofeeditem and never reads the row's data.
     */
    private class NoFeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;
		public NoFeedAdapter(Context context, int textViewResourceId,
				ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.nofeeditem, null);
			}
    	   return v;

     }
	}
	/**
	 * Returns false, so touches are left to the view's default handling.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
		/**
		 * Posts the encrypted user id, password and device details to psuserlist. On status "200"
		 * it stores the returned profile, rebuilds the login table and inserts any new notices.
		 * After any success callback it calls getpsdata2, whatever the status or parse result. An
		 * HTTP failure closes the screen.
		 */
		public void getpsdata()
		{
			String rcmd1="";
	    	String murl=getResources().getString(R.string.psurl)+"psuserlist";
	    	String sgpcode=Xidstory_main.xidid;
			String sgppw=Xidstory_main.xidpass;
			String mregid=Xidstory_main.did;
	  		JSONObject jsonObSub = new JSONObject();
	  		JSONObject jsonObforpost = new JSONObject();
	  			try {
	  				jsonObforpost.put("user_id", sgpcode);
	  				jsonObforpost.put("user_pass", sgppw);
	  				// The demo account sends an empty device id with device type "pc" instead of
	  				// the stored registration id and "Android".
	  				if((Xidstory_main.xidshinname!=null)&&(Xidstory_main.xidshinname.equals("demouser")))
	  				{
	  					jsonObforpost.put("device_id", "");
	  					jsonObforpost.put("device_gubun", "pc");
	  				}
	  				else {
						jsonObforpost.put("device_id", mregid);
						jsonObforpost.put("device_gubun", "Android");
					}
	  				jsonObSub.put("xidps", jsonObforpost);
	  			} catch (Exception e) {
	  				e.printStackTrace();
	  			}
	  			try {
	  				rcmd1 = shinc.sencrypt(jsonObSub.toString());
	  			} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
	            RequestParams params = new RequestParams();
	            params.put("param",rcmd1);
	            AsyncHttpClient client = new AsyncHttpClient();
	   			client.setUserAgent(Xidstory_main.useragentstr);
	            client.post(murl, params ,new AsyncHttpResponseHandler() {
	            	  @Override
					  public void onSuccess(int statuscode, Header[] headers, byte[] response) {
	            		  String result ="";
	            		  if(response !=null)
	            		  {
	            			  try {
	            				  result=shinc.sdecrypt(new String(response));
	            			  } catch (UnsupportedEncodingException e1) {
	            				  e1.printStackTrace();
	            			  }
	            		  }

	            		  if(result.equals(""))
  		        		  {
  		        			  toastshow("002"+getText(R.string.all_message1).toString());
  		        		  }
	            		  Log.e("ps",result);
	   					  try {
	   							JSONObject jsonObMain =new JSONObject(result);
	   							JSONObject jsonOb;
	   							jsonOb=jsonObMain.getJSONObject("xidps");
	   							String sss = jsonOb.getString("status");
	   							if((sss.toString().equals("200")))
	   							{

	   								SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
	   								try {
	   								// Creates the notice table on first use. Its column order
	   								// fixes the cursor indexes that listshow reads.
	   								db.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
	   								JSONObject jsonObreg;
	   								jsonObreg=jsonOb.getJSONObject("resultObject");
	   								String name = jsonObreg.getString("name");
	   								String sosok_nm = jsonObreg.getString("sosok_nm");	
	   								String sugang_dept1 = jsonObreg.getString("sugang_department_name1");
	   								String sugang_dept2 = jsonObreg.getString("sugang_department_name2");
	   								String user_gubun = jsonObreg.getString("user_gubun");

	   								String year = jsonObreg.getString("year");
	   								String month = jsonObreg.getString("month");
	   								String day = jsonObreg.getString("day");
	   								String studentstatus = jsonObreg.getString("sugang_student_status_name");
	   								// Only when psokchk is "1" is studentgubun recomputed from
	   								// user_gubun: labels in the first list map to 0, labels in the
	   								// second list to 2, and any other value to 1.
	   								if(Xidstory_main.psokchk.equals("1"))
	   								{
		   								if((user_gubun.equals("직원"))||(user_gubun.equals("조교"))||(user_gubun.equals("연구원"))||(user_gubun.equals("대학원생")))
		   								{
		   									Xidstory_main.studentgubun=0;
		   								}
		   								else if((user_gubun.equals("교수"))||(user_gubun.equals("교원"))||(user_gubun.equals("전임교수"))||(user_gubun.equals("겸임교수"))||(user_gubun.equals("초빙교수"))||(user_gubun.equals("시간강사"))) {
		   									Xidstory_main.studentgubun=2;
		   								}
										else
										{
											Xidstory_main.studentgubun=1;
										}
	   								}
	   								Xidstory_main.xidname=name;
	   								Xidstory_main.xiddeptnm=sosok_nm;
	   								Xidstory_main.groupmodi=1;
		   							Xidstory_main.ipyear=year;
	   								Xidstory_main.ipmonth=month;
	   								Xidstory_main.ipday=day;
	   								Xidstory_main.studentstatusname=studentstatus;
	   								Xidstory_main.xiddeptnm2="";
			            			// xiddeptnm2 is reset to "" above, and only this one
			            			// user_gubun label sets it to the two department names joined
			            			// with a space.
			            			if(user_gubun.equals("대학원생"))
			            			{
			            				Xidstory_main.xiddeptnm2=sugang_dept1+" "+sugang_dept2;
			            			}
			            			String sql="insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values"+
			            					"(?,?,?,?,\"Android\",?);";
			            			// The password is stored URL-encoded, and onResume decodes it
			            			// when reloading the login.
			            			Object[] sqlArgs=new Object[]{String.valueOf(sgpcode),URLEncoder.encode(sgppw,"UTF-8"),name,String.valueOf(mregid),String.valueOf(Xidstory_main.xiddeptnm2)};
			            			// Dropping and recreating xid_log2 leaves exactly one row,
			            			// which onResume reads with moveToFirst.
			            			db.execSQL("drop table if exists xid_log2");
		            			    db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
			            			db.execSQL(sql,sqlArgs);
			            			JSONArray jsonArr;
	    							jsonArr=jsonOb.getJSONArray("resultList");
	    							int cnt=0;
	    							cnt=jsonArr.length();
	    							for(int i=0; i<cnt;i++)
	    							{
			                			// The existence check matches notice_num only, not userid.
			                			// A number already stored under any user id is therefore
			                			// not inserted again.
			                			Cursor mCursor=db.rawQuery("select * from hnoticedbs1 where notice_num=?", new String[]{jsonArr.getJSONObject(i).getString("nuser_no")});
			                			try {
			                			mCursor.moveToFirst();
		                    			if(mCursor.getCount()==0)
		                    			{
		                    				try {
		                    					// New server notices start in read_state "0". The
		                    					// department and contents are URL-encoded here and
		                    					// decoded again by listshow, and the "reply" value
		                    					// is stored in g_num.
		                    					db.execSQL("insert into hnoticedbs1(notice_num,subject,deadline,notice_contents,read_state,userid,wuid,wutel,g_num) values"+
		                							"(?,?,?,?,\"0\",?,?,?,?);",
		                							new Object[]{jsonArr.getJSONObject(i).getString("nuser_no"),URLEncoder.encode(jsonArr.getJSONObject(i).getString("write_department"),"UTF-8"),jsonArr.getJSONObject(i).getString("write_time"),
		                							URLEncoder.encode(jsonArr.getJSONObject(i).getString("notice_contents"),"UTF-8"),String.valueOf(Xidstory_main.xidid),jsonArr.getJSONObject(i).getString("write_user"),jsonArr.getJSONObject(i).getString("write_phone"),
		                							jsonArr.getJSONObject(i).getString("reply")});
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
		                    			}
		                    			} finally {
		                    				mCursor.close();
		                    			}
	    							}		            			
			            			} finally {
			            				db.close();
			            			}
	   							}
	   				    	} catch (JSONException e) {
	   				    		Log.e("demo",e.getMessage());
	   				    	} catch (UnsupportedEncodingException e2) {
								e2.printStackTrace();
							}
	   					// Called after every success callback, even when the status is not "200"
	   					// or parsing failed, so the second fetch and the list rebuild still
	   					// happen.
	   					getpsdata2();
	            	  }
	            	  @Override
	            	  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
	            		  finish();
	            	  }
	            	  @Override
					  public void onFinish() {
	            	  }
	            });
		}
		
		/**
		 * Returns without a request when get_internet reports no connection. Otherwise it posts to
		 * notice_receiverlist with the shared cookie store and a 25-second timeout, adds any new
		 * "rollbook" entries to the local table, then rebuilds the list.
		 */
		public void getpsdata2()
		{
			if(get_internet()==true) return;
	    	String murl = Xidstory_main.MainURL(getApplicationContext(), "")+"notice_receiverlist";

            AsyncHttpClient client = new AsyncHttpClient();
            client.setCookieStore(Xidstory_main.myCookieStoremain);
            client.setTimeout(25000);
            client.setUserAgent(Xidstory_main.useragentstr);
            client.post(murl, null ,new AsyncHttpResponseHandler() {
            	  @Override
                  public void onSuccess(int statuscode, Header[] headers, byte[] response) {
            		  String result ="";
            		  if(response !=null)
            		  {
            			  try {
            				  result=shinc.sdecrypt(new String(response));
            			  } catch (UnsupportedEncodingException e1) {
            				  e1.printStackTrace();
            			  }
            		  }

            		  if(result.equals(""))
		        	  {
		        			toastshow("004"+getText(R.string.all_message1).toString());
		        	  }
                	try {
						JSONObject jsonObMain =new JSONObject(result);
						JSONObject jsonOb;
						jsonOb=jsonObMain.getJSONObject("xidedu");
						String urlst = jsonOb.getString("xmsg");
						if(urlst.toString().equals("NoLogin"))
						{
							// logouttime is refreshed only if its last value is more than 10
							// seconds old. A value 4000 ms old is kept, and one 12000 ms old is
							// replaced with the current time.
							if(((System.currentTimeMillis()-Xidstory_main.logouttime)>10000))
							{
								Xidstory_main.logouttime=System.currentTimeMillis();
							}
						}
						if(urlst.toString().equals("Ok"))
						{
							SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
							JSONArray jsonArr;
							jsonArr=jsonObMain.getJSONArray("rollbook");
							int cnt=0;
							cnt=jsonArr.length();
							for(int i=0; i<cnt;i++)
							{
								// The "msg" prefix keeps these numbers apart from psuserlist
								// numbers in the same column, so notice 15 is stored as "msg15".
								String nnum = "msg"+jsonArr.getJSONObject(i).getString("notice_num");
								String nccd = jsonArr.getJSONObject(i).getString("notice_kind");
								String snid = jsonArr.getJSONObject(i).getString("sender_id");
								String write_user = jsonArr.getJSONObject(i).getString("sender_name");
								String rcvid=jsonArr.getJSONObject(i).getString("receiver_id");
								String subjectnew=jsonArr.getJSONObject(i).getString("notice_message");
								String pss=jsonArr.getJSONObject(i).getString("notice_etc_1");
								String rtime= jsonArr.getJSONObject(i).getString("notice_time");

		                		Cursor mCursor=db.rawQuery("select * from hnoticedbs1 where notice_num=?", new String[]{nnum});
		                		mCursor.moveToFirst();
		                		if(mCursor.getCount()==0)
		                		{
				    						try {
				    							// These entries start in read_state "2" with g_num
				    							// "0", and the sender id fills both wuid and wutel.
				    							db.execSQL("insert into hnoticedbs1(notice_num,subject,deadline,notice_contents,read_state,userid,wuid,wutel,g_num) values"+
				                							"(?,?,?,?,\"2\",?,?,?,\"0\");",
				                							new Object[]{nnum,URLEncoder.encode(write_user,"UTF-8"),rtime,
				                							URLEncoder.encode(subjectnew,"UTF-8"),String.valueOf(Xidstory_main.xidid),
				                							snid,snid});
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
		                					
		                		}
		                		mCursor.close();
							}
							db.close();
						}
	    				// Runs whenever the response parses, whether xmsg was "Ok", "NoLogin" or
	    				// anything else.
	    				listshow(glnum);
					 } catch (JSONException e) {
						 Log.e("demo",e.getMessage());
					 }
              	  }
            	  @Override
            	  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            		  // An HTTP failure shows a toast and closes the screen.
            		  toastshow("003"+getText(R.string.all_message2).toString());
            		  finish();
            	  }
            });

		}
	    /**
	     * Returns true, after showing a toast, when neither mobile data nor Wi-Fi is connected,
	     * and false when either one is. If the mobile network info or its state is null, only
	     * Wi-Fi is checked. Any exception makes it return false, so a request is attempted.
	     */
	    public boolean get_internet() {
			try{
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
				if((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null)&&(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null))
				{
					if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {               
						return false;
					}
					else { 
						toastshow(getText(R.string.chmsg_str4).toString());
						return true; 
					}
				}
				else
				{
					if ((cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED))
					{               
						return false;
					}
					else { 
						toastshow(getText(R.string.chmsg_str4).toString());
						return true; 
						}
				}
			}
			catch(Exception e)
			{
				return false;
			}
	    }
}
