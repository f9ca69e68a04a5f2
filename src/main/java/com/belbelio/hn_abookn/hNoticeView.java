/*
 * Shows one notice passed in through intent extras and keeps its row in the local hnoticedbs1
 * table in step with what the user does. onResume first reloads the stored login into
 * Xidstory_main, then fills the views from the extras, cancels the matching notification and acts
 * on the row's read_state. An unread row ("0") starts NoticeResponse, which posts an encrypted
 * read receipt and, once the server answers with status 200, sets the row to "1". Button listeners
 * set up in onCreate handle text size, dialing, texting, replying, opening an external app, and
 * the home dialog that either advances or deletes the row.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single notice; its views and listeners are set up in onCreate and refilled on
 * every onResume.
 */
public class hNoticeView extends Activity {
	
	/**
	 * These are static, so every instance shares them. Each onResume overwrites them from the
	 * extras, and the listeners and async reply handler read whatever values were stored last.
	 */
	static  String wtime, notice_content,notice_num,subject,gl_name;
	Button homebutton;
	Button backbutton;
	public static String stel;
	Button okbutton,gwbutton,hmax,hmin,htel,hsms;
	Toast toast;
	TextView nocontent,nowriter,notime,notitle,nowritetime;
	/**
	 * Text size in sp for the content view. Because it is static, a size picked here carries over
	 * to the next notice opened.
	 */
	static int fsize=16;
	/**
	 * Sender phone, sender id and server kind from the extras; "pcu" for server changes both the
	 * request and how the reply is stored.
	 */
	static String wphone="",wid="",server="";
	/**
	 * Cipher used by NoticeResponse to encrypt the request body and decrypt the reply.
	 */
	kisa shinc;


	/**
	 * 사용자에게 한번에 한개의 토스트 메시지만 보여주도록
	 * 
	 * @param msgStr
	 */
	public void toastshow(String msgStr) {
		// One Toast is reused, so a new message replaces the visible one instead of queuing
		// behind it.
		if (toast == null) {
			toast = Toast.makeText(this, msgStr, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msgStr);
		}
		toast.show();
	}

 
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hnoticeview);
		backbutton=(Button)findViewById(R.id.backbutton);
		homebutton=(Button)findViewById(R.id.homebutton); 
		okbutton=(Button)findViewById(R.id.rokbutton);
		gwbutton=(Button)findViewById(R.id.egbutton);
		
		hmax=(Button)findViewById(R.id.maxbutton);
		hmin=(Button)findViewById(R.id.minbutton);
		htel=(Button)findViewById(R.id.telbutton);
		hsms=(Button)findViewById(R.id.smsbutton);
		nocontent=(TextView)findViewById(R.id.nocontent);
		nowriter=(TextView)findViewById(R.id.nowriter);
		notime=(TextView)findViewById(R.id.notime);
		
		//+버튼시
		hmax.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Grows without an upper limit, for example 16 becomes 20 and then 24. The log
				// shows getTextSize, which is in pixels, so it can differ from fsize.
				fsize=fsize+4;
				nocontent.setTextSize(fsize);
				Log.e("max", Float.toString(nocontent.getTextSize()));
			}
		});

		//-버튼시
		hmin.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Stops shrinking at 4: 16 becomes 12, then 8, then 4, and further presses keep it
				// at 4.
				if(fsize>4){
					fsize=fsize-4;
				}
				nocontent.setTextSize(fsize);
				Log.e("min", Float.toString(nocontent.getTextSize()));
			}
		});

		//전화버튼시
		htel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + wphone));
				startActivity(in);
			}
		});

		//문자버튼시
		hsms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent smsT = new Intent(Intent.ACTION_SENDTO);
				smsT.setData(Uri.parse("sms:" + wphone));
				startActivity(smsT);
			}
		});


		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		
		okbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				    Intent in =
				      new Intent(getApplicationContext(),
				    		  HNoticeWrite.class);
				    // The reply screen gets the notice number so it can link the new message to
				    // this notice.
				    in.putExtra("notice_num", notice_num);

				    startActivity(in);	

			}
		});	
		
		gwbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				applink();
			}
		});	

		
		homebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new AlertDialog.Builder(hNoticeView.this)
				.setTitle(getText(R.string.news_string1).toString())
				.setMessage(getText(R.string.all_message28).toString())
				.setIcon(R.drawable.icon)
				.setPositiveButton(getText(R.string.news_string2).toString(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming the home dialog moves read_state "3" to "4" and deletes the
						// row for any other state, then closes the screen. Cancel leaves
						// everything unchanged.
						SQLiteDatabase db = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
						Cursor c=db.rawQuery("select read_state,wutel,g_num from hnoticedbs1 where notice_num=? and userid=?", new String[]{String.valueOf(notice_num), String.valueOf(Xidstory_main.xidid)});
						c.moveToFirst();
						// With no matching row for this notice and user, nothing is written, but
						// the screen still closes.
						if(c.getCount()!=0){
							if(c.getString(0).equals("3")){
								db.execSQL("update hnoticedbs1 set read_state='4' where notice_num=? and userid=? ;", new Object[]{String.valueOf(notice_num), String.valueOf(Xidstory_main.xidid)});
							}else{
								db.execSQL("delete from hnoticedbs1 where notice_num=? and userid=?;", new Object[]{String.valueOf(notice_num), String.valueOf(Xidstory_main.xidid)});
							}
							
						}
						c.close();
					    db.close();
					    finish();
					}
				})
				.setNegativeButton(getText(R.string.news_string3).toString(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.show();
			}
		});	
		// Created last in onCreate. It is still ready in time, because NoticeResponse is only
		// called from onResume, which runs after onCreate.
		shinc = new kisa();		

	}

	  @Override
	  public void onResume() {
		  SQLiteDatabase db = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
		  // Only the first row of xid_log2 is read. It refreshes the shared login fields before
		  // they are used to query the notice row and to build the request.
		  Cursor c = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		  c.moveToFirst();
		  if (c.getCount() > 0) {
			  Xidstory_main.xidid = c.getString(0);
			  // The password is stored URL-encoded and is decoded as it is loaded.
			  Xidstory_main.xidpass = URLDecoder.decode(c.getString(1));
			  Xidstory_main.xidname = c.getString(2);
			  Xidstory_main.did = c.getString(3);
		  }
		  c.close();
		  db.close();
		  

		  
	      Bundle extras = getIntent().getExtras();  
	      // With no extras, the views stay as they are and no read state is touched.
	      if(extras!=null)  
	      { 
			notice_num =extras.getString("notice_num"); 
			
			subject = extras.getString("subject");
			wtime = extras.getString("wtime");
			notice_content = extras.getString("notice_content");
			gl_name = extras.getString("gl_name");
			wphone =extras.getString("wphone");
			wid =extras.getString("wid");
			server =extras.getString("server");
			
			// The notice number doubles as the notification id. The catch ignores a number that
			// does not parse as an int.
			if(Xidstory_main.arg1 != null && notice_num != null && !notice_num.equals("") ){
				try {
					((NotificationManager) Xidstory_main.arg1.getSystemService(
						      Xidstory_main.arg1.NOTIFICATION_SERVICE)).cancel(Integer.parseInt(notice_num));
				} catch (Exception e) {
				}
			}
			
			notime.setText(wtime);
			nocontent.setText(notice_content);
			
			// The external-app button is shown only when the content contains this bracketed
			// marker text.
			if(notice_content.indexOf("["+"\uacb0\uc7ac\ubb38\uc11c\ub3c4\ucc29" +"]")!=-1){
				gwbutton.setVisibility(View.VISIBLE);
			}else{
				gwbutton.setVisibility(View.GONE);
			}
			
			SQLiteDatabase db1 = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
			// Looks up this user's row for the notice. Columns 0, 1 and 2 are read_state, wutel
			// and g_num.
			Cursor c1=db1.rawQuery("select read_state,wutel,g_num from hnoticedbs1 where notice_num=? and userid=?", new String[]{String.valueOf(notice_num), String.valueOf(Xidstory_main.xidid)});
			c1.moveToFirst();
			if(c1.getCount()!=0){
				// State "0" means no read receipt has been sent yet. The request runs
				// asynchronously, and its reply later changes the row to "1".
				if(c1.getString(0).equals("0")){
					NoticeResponse(notice_num);
				}
				if(c1.getString(0).equals("2")){
					// State "2" moves to "3". That "3" is the value the home dialog changes to "4"
					// rather than deleting the row.
					db1.execSQL("update hnoticedbs1 set read_state='3' where notice_num=? and userid=? ;", new Object[]{String.valueOf(notice_num), String.valueOf(Xidstory_main.xidid)});
				}
				// Keeps the stored sender phone in the shared static field.
				stel=c1.getString(1);
				// A g_num of "0" hides the reply button; a null g_num keeps it visible.
				if( c1.getString(2)!=null && c1.getString(2).equals("0")){
					okbutton.setVisibility(View.GONE);
				}
			}
			c1.close();
		    db1.close();
		    

			
			nowriter.setText(subject);
	        
	       
	      } 

	    // The superclass onResume is called only after all the view and database work above.
	    super.onResume();
	  }
	   /**
	    * Opens the launcher activity of a fixed external package in a new task.
	    */
	   public void applink() {
		    // launch existing application
		    try {
		    	
		        Intent intApp = new Intent(Intent.ACTION_MAIN); 
		        intApp.addCategory(Intent.CATEGORY_LAUNCHER); 
		        intApp.setPackage("com.hs.mobile.gw"); 
		        // Returns null when the package has no launcher activity. Reading activityInfo
		        // then throws, and control goes to the catch block.
		        ResolveInfo intReInfo = getPackageManager().resolveActivity(intApp, 0);; 
		        // 기존에 실행되어있던 앱이 있는지 확인 후 실행 
		        Intent performIntent = new Intent(Intent.ACTION_MAIN); 
		         
		        performIntent.setClassName("com.hs.mobile.gw", 
		        		intReInfo.activityInfo.name); 
		        performIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        startActivity(performIntent); 
		    } catch (Exception e) {
		      // Shows a toast and opens a download page in the browser.
		      toastshow("전자결재 앱이 없습니다.");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://gw.school.example/downloads/patch.html")));
		    }
		  }
	   /**
	    * Sends a read receipt for this notice. This is the only place where read_state becomes
	    * "1".
	    */
	   public void NoticeResponse(final String notice_num) {

			// get_internet returns true when there is no connection, so the method stops here
			// without sending.
			if(get_internet()){
				return;
			}
			
			String url = getResources().getString(R.string.psurl)
					+ "psread";
			
			AsyncHttpClient client = new AsyncHttpClient();
            // The body is {"xidps":{"user_id","nuser_no","server"}}, with nuser_no carrying the
            // notice number.
            JSONObject obj = new JSONObject();
            JSONObject jsonPut = new JSONObject();
			try
	        {
	            obj.put("user_id", Xidstory_main.xidid);
	            obj.put("nuser_no", notice_num);
	            // The request's server field follows the server extra, as does the reply handler
	            // below.
	            if("pcu".equals(server)){
	            	obj.put("server", "pcu");
	            }else{
	            	obj.put("server", "xid");
	            }

	            jsonPut.put("xidps", obj);
	        }
	        catch(JSONException e)
	        {
	            e.printStackTrace();
	        }
			
			String enJsondata = "";

			try {
				// If encryption throws, the "param" field is sent as an empty string.
				enJsondata = shinc.sencrypt(jsonPut.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.put("param", enJsondata);

			Log.e("보낸:", jsonPut.toString());
			   			  	
			client.setUserAgent(Xidstory_main.useragentstr);
			client.post(url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							// A failed request also closes the screen, so the row stays "0" and
							// the request is tried again the next time the notice is opened.
							toastshow(getText(R.string.all_message1).toString());
							finish();
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							String responseString = "";
							String dec_data = "";
							try {
								if (responseBody != null) {
									responseString = new String(
											responseBody);
									dec_data = shinc
											.sdecrypt(responseString);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							// An empty decrypt shows the error toast. Parsing "" then throws a
							// JSONException, which is caught, so the row is not changed.
							if (dec_data.equals("")) {
								toastshow(getText(R.string.all_message1).toString());
							}
							Log.e("psread", dec_data);
					         JSONObject jObject;
					         JSONObject enJsondata2;
								try {
									jObject = new JSONObject(dec_data);
									
									
									enJsondata2 = jObject.getJSONObject("xidps");
									
									// Only status "200" updates the row; any other status leaves
									// it unread.
									if(enJsondata2.getString("status").toString().equals("200")){
										if(server.equals("pcu")){
											// For pcu only the state is set. The writer columns
											// are left as they were.
											SQLiteDatabase db2 = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
											db2.execSQL("update hnoticedbs1 set read_state='1' where notice_num=? and userid=? ;", new Object[]{String.valueOf(notice_num), String.valueOf(Xidstory_main.xidid)});
											db2.close();
										}else{
											// Writer id and phone come from the first resultList
											// entry; an empty list leaves the row at "0".
											JSONArray enJsondata3 = enJsondata2.getJSONArray("resultList");
											if(enJsondata3.length()>0){
												String wuid = enJsondata3.getJSONObject(0).getString("write_user");

												String wutel = enJsondata3.getJSONObject(0).getString("write_phone");
												// The shared phone is set from the wphone extra, not
												// from the write_phone value just received.
												stel=wphone;
												SQLiteDatabase db2 = openOrCreateDatabase("xid_menu",SQLiteDatabase.OPEN_READWRITE,null);
												db2.execSQL("update hnoticedbs1 set read_state='1',wuid=?,wutel=? where notice_num=? and userid=? ;", new Object[]{wuid, wutel, String.valueOf(notice_num), String.valueOf(Xidstory_main.xidid)});
												db2.close();
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
						        

						}
					});
		}
	   /**
	    * Inverted result: true means offline, and it shows a toast. false means a mobile or Wi-Fi
	    * connection is up.
	    */
	   public boolean get_internet() {
		   try{
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);  
			// If mobile network info or its state is null, only Wi-Fi is checked in the else
			// branch.
			if(connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null){
				if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
					connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {  
				      return false;  
				} else {  
					toastshow(getText(R.string.chmsg_str4).toString());
				      return true;
				}  			
			}else{
			      if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {  
				      return false;  
				} else {  
					toastshow(getText(R.string.chmsg_str4).toString());
				      return true;
				}   
			}
		   }catch(Exception ex){
		   }
		   // Reached when an exception is swallowed, for example no Wi-Fi info. The caller then
		   // treats the device as online and sends the request.
		   return false;
		}

}
