/*
 * Runs an SMS one-time-code check that registers this device for a second login factor, then lets
 * the user pick an authentication method. The OK button drives a small state machine in the static
 * status field: 0 requests an SMS, 1 submits the typed code, and 2 closes the screen. Each step
 * posts JSON sealed by shinc.sencrypt under the form key "key" to the twoserver base URL. It reads
 * the reply through shinc.sdecrypt and branches on base.xmsg. login creates the shared cookie
 * store that later requests reuse for the server session, and the chosen method is kept in the
 * local xid_menu database so onResume can restore it.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and session values are static fields, so they are shared across instances of this activity
 * and a later instance overwrites them.
 */
public class twopass_sms extends Activity {
	
	private static final String KEY_NAME = "example_key";  // 사용자 키
	private static final String ALGORITHM = "HmacSHA1";
	static Button backbutton,okbutton,optbtn1,optbtn2,optbtn3,optbtn4,optbtn5;
	static TextView mtext1,mtext2;
	static LinearLayout bline,centermainlined61,centermainlined62;
	/**
	 * Seals outgoing JSON with sencrypt and opens replies with sdecrypt; it is created in
	 * onCreate, so every request method needs onCreate to have run first.
	 */
	kisa shinc;
	/**
	 * id, pass and did come from the xid_log2 row read in onCreate; sid is the random 32-digit
	 * device session id that devicesend registers.
	 */
	static String id,pass,did,sid,site,date,time,waitingKey,chk;

	private static byte[] SECRET_KEY = "12345678901234567890123456789012".getBytes();  // 암호화, 복호화 키
	private KeyStore keyStore;
	private KeyGenerator keyGenerator;
	private Cipher cipher;
	private KeyguardManager keyguardManager;
	static EditText medit;
	/**
	 * Step of the OK-button flow: -1 before onCreate, 0 to send the SMS, 1 to submit the code, 2
	 * to close; being static, it outlives a single instance.
	 */
	static int status=-1;
	private static final long DISTANCE = 30 * 1000;
	/**
	 * One Toast reused by toastshow, so a new message replaces the text of the one on screen
	 * instead of queueing behind it.
	 */
	static Toast t = null;
	public void toastshow(String txt) {
		// The first call creates the Toast with the application context; later calls only swap its
		// text before showing it again.
		if (t == null) {
			t=Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT);
		}else
		{
			t.setText(txt);
		}
		t.show();

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twopass_sms1);
		mtext1=(TextView)findViewById(R.id.mtext1);
		mtext2=(TextView)findViewById(R.id.mtext2);
		medit=(EditText)findViewById(R.id.medit);
		backbutton=(Button)findViewById(R.id.backbutton);
		okbutton=(Button)findViewById(R.id.okbutton);
		// bline is looked up with the same id as centermainlined61, so both names refer to one
		// panel, and hiding bline also hides centermainlined61.
		bline=(LinearLayout)findViewById(R.id.centermainlined61);

		optbtn1=(Button)findViewById(R.id.optbtn1);
		optbtn2=(Button)findViewById(R.id.optbtn2);
		optbtn3=(Button)findViewById(R.id.optbtn3);
		optbtn4=(Button)findViewById(R.id.optbtn4);
		optbtn5=(Button)findViewById(R.id.optbtn5);
        // The fourth and fifth method buttons start hidden; onResume can still highlight them if a
        // stored choice names them.
        optbtn4.setVisibility(View.GONE);
        optbtn5.setVisibility(View.GONE);
		optbtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// optbtn1 and optbtn2 open separate screens instead of writing a choice here;
				// onResume re-reads the stored choice when control returns.
				Intent intent = new Intent(getApplicationContext(), twopass_sub1.class);
				startActivity(intent);
			}
		});
		optbtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), twopass_sub2.class);
				startActivity(intent);
			}
		});
		optbtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records method 3 under subno '0'. The table is created on first use, any earlier
				// subno '0' row is deleted, then the new one is inserted, so this write leaves
				// exactly one such row.
				SQLiteDatabase db =openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
				db.execSQL("create table if not exists twopasssub("
						+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "subno TEXT,"
						+ "subvalue TEXT,"
						+ "gita TEXT"
						+");");
				db.execSQL("delete from twopasssub where subno='0'");
				db.execSQL("insert into twopasssub(subno,subvalue)"
						+ " values('0','3');");
				db.close();
				// Resets all five buttons to the unselected style, then marks only optbtn3 with
				// the filled style and white text.
				optbtn1.setBackgroundResource(R.drawable.twopass_btn);
				optbtn1.setTextColor(Color.parseColor("#00a0e9"));
				optbtn2.setBackgroundResource(R.drawable.twopass_btn);
				optbtn2.setTextColor(Color.parseColor("#00a0e9"));
				optbtn3.setBackgroundResource(R.drawable.twopass_btn2);
					optbtn3.setTextColor(Color.parseColor("#ffffff"));
				optbtn4.setBackgroundResource(R.drawable.twopass_btn);
				optbtn4.setTextColor(Color.parseColor("#00a0e9"));
				optbtn5.setBackgroundResource(R.drawable.twopass_btn);
				optbtn5.setTextColor(Color.parseColor("#00a0e9"));
			}
		});
		optbtn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the optbtn3 handler, but it stores method 4 and highlights optbtn4.
				SQLiteDatabase db =openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
				db.execSQL("create table if not exists twopasssub("
						+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "subno TEXT,"
						+ "subvalue TEXT,"
						+ "gita TEXT"
						+");");
				db.execSQL("delete from twopasssub where subno='0'");
				db.execSQL("insert into twopasssub(subno,subvalue)"
						+ " values('0','4');");
				db.close();
				optbtn1.setBackgroundResource(R.drawable.twopass_btn);
				optbtn1.setTextColor(Color.parseColor("#00a0e9"));
				optbtn2.setBackgroundResource(R.drawable.twopass_btn);
				optbtn2.setTextColor(Color.parseColor("#00a0e9"));
				optbtn3.setBackgroundResource(R.drawable.twopass_btn);
				optbtn3.setTextColor(Color.parseColor("#00a0e9"));
				optbtn4.setBackgroundResource(R.drawable.twopass_btn2);
				optbtn4.setTextColor(Color.parseColor("#ffffff"));
				optbtn5.setBackgroundResource(R.drawable.twopass_btn);
				optbtn5.setTextColor(Color.parseColor("#00a0e9"));
			}
		});
		optbtn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern again, storing method 5 and highlighting optbtn5.
				SQLiteDatabase db =openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
				db.execSQL("create table if not exists twopasssub("
						+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "subno TEXT,"
						+ "subvalue TEXT,"
						+ "gita TEXT"
						+");");
				db.execSQL("delete from twopasssub where subno='0'");
				db.execSQL("insert into twopasssub(subno,subvalue)"
						+ " values('0','5');");
				db.close();
				optbtn1.setBackgroundResource(R.drawable.twopass_btn);
				optbtn1.setTextColor(Color.parseColor("#00a0e9"));
				optbtn2.setBackgroundResource(R.drawable.twopass_btn);
				optbtn2.setTextColor(Color.parseColor("#00a0e9"));
				optbtn3.setBackgroundResource(R.drawable.twopass_btn);
				optbtn3.setTextColor(Color.parseColor("#00a0e9"));
				optbtn4.setBackgroundResource(R.drawable.twopass_btn);
				optbtn4.setTextColor(Color.parseColor("#00a0e9"));
				optbtn5.setBackgroundResource(R.drawable.twopass_btn2);
				optbtn5.setTextColor(Color.parseColor("#ffffff"));
			}
		});
		centermainlined61=(LinearLayout)findViewById(R.id.centermainlined61);
		centermainlined62=(LinearLayout)findViewById(R.id.centermainlined62);
		// Starts with the code-entry panel shown and the method panel hidden; devicesend and
		// onResume swap them.
		centermainlined61.setVisibility(View.VISIBLE);
		centermainlined62.setVisibility(View.GONE);
		
		status=0;
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
		okbutton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				if(status==0)//처음 시작일때
				{
					// Each branch's network callback advances status only on an Ok reply, so
					// repeated taps repeat the current step until the server accepts it.
					send_sms();
				}
				else if(status==1)//번호받기
				{
					number_send();
				}
				else if(status==2)
				{
					// Status 2 is reached after device registration or when onResume finds a
					// stored method choice.
					finish();
				}
			}
		});
		shinc=new kisa();
		// 32자리 숫자 기기 세션 id
		SecureRandom random = new SecureRandom();
		String gi = "";
		// Builds the id one decimal digit at a time, 32 digits from 0 to 9, as a string, so
		// leading zeros survive; e.g. digits 0, 7, 3 give an id starting "073".
		for(int ai=0;ai<32;ai++)
		{
			gi=gi+Integer.toString(random.nextInt(10));
		}
		sid=gi;
		SQLiteDatabase db =openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		db.execSQL("create table if not exists twopass("
				+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id TEXT,"
				+ "did TEXT,"
				+ "sid TEXT,"
				+ "date TEXT,"
				+ "time TEXT,"
				+ "chk TEXT"
				+");");
		// Reads the first row of xid_log2. If the table has no rows, id, pass and did keep
		// whatever static values they already held.
		Cursor curs=db.rawQuery("select xid_id,xid_pass,xid_reid from xid_log2", null);
		curs.moveToFirst();
		if(curs.getCount()>0)
		{
			id=curs.getString(0);
			// The stored password is URL-decoded here and URL-encoded again as UTF-8 when login
			// builds its request.
			pass=URLDecoder.decode(curs.getString(1));
			did=curs.getString(2);
		}
		curs.close();
		db.close();
		// Hides the input panel until send_sms gets an Ok reply.
		bline.setVisibility(View.GONE);
		mtext2.setText("인증번호 전송을 눌러주세요");
		okbutton.setText("인증번호 전송");
		// When a cookie store already exists, login is skipped and later requests reuse that store
		// and the session it holds.
		if(Xidstory_main.twocookiestore==null)
		{
			login();
		}
	}

	/**
	 * Only defers to Activity; the static views, status and Toast keep their values after this
	 * instance ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
    @Override
    public void onResume() {//복귀
        super.onResume();
		SQLiteDatabase db =openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		db.execSQL("create table if not exists twopasssub("
				+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "subno TEXT,"
				+ "subvalue TEXT,"
				+ "gita TEXT"
				+");");
		Cursor curs=db.rawQuery("select * from twopasssub where subno='0'", null);
		curs.moveToFirst();
		if(curs.getCount()>0)
		{
			// Column 2 of select * is subvalue (columns sun, subno, subvalue, gita); it is
			// compared against '1' to '5', and any other value leaves every button unselected.
			String sno=curs.getString(2);
			Log.e("sno",sno);
			optbtn1.setBackgroundResource(R.drawable.twopass_btn);
			optbtn1.setTextColor(Color.parseColor("#00a0e9"));
			optbtn2.setBackgroundResource(R.drawable.twopass_btn);
			optbtn2.setTextColor(Color.parseColor("#00a0e9"));
			optbtn3.setBackgroundResource(R.drawable.twopass_btn);
			optbtn3.setTextColor(Color.parseColor("#00a0e9"));
			optbtn4.setBackgroundResource(R.drawable.twopass_btn);
			optbtn4.setTextColor(Color.parseColor("#00a0e9"));
			optbtn5.setBackgroundResource(R.drawable.twopass_btn);
			optbtn5.setTextColor(Color.parseColor("#00a0e9"));
			if(sno.equals("1"))
			{
				optbtn1.setBackgroundResource(R.drawable.twopass_btn2);
				optbtn1.setTextColor(Color.parseColor("#ffffff"));
			}
			if(sno.equals("2"))
			{
				optbtn2.setBackgroundResource(R.drawable.twopass_btn2);
				optbtn2.setTextColor(Color.parseColor("#ffffff"));
			}
			if(sno.equals("3"))
			{
				optbtn3.setBackgroundResource(R.drawable.twopass_btn2);
				optbtn3.setTextColor(Color.parseColor("#ffffff"));
			}
			if(sno.equals("4"))
			{
				optbtn4.setBackgroundResource(R.drawable.twopass_btn2);
				optbtn4.setTextColor(Color.parseColor("#ffffff"));
			}
			if(sno.equals("5"))
			{
				optbtn5.setBackgroundResource(R.drawable.twopass_btn2);
				optbtn5.setTextColor(Color.parseColor("#ffffff"));
			}
			status=2;
			centermainlined61.setVisibility(View.GONE);
			centermainlined62.setVisibility(View.VISIBLE);
			mtext1.setText("인증방법 선택");
			mtext2.setText("인증방법을 선택해 주세요");
			okbutton.setText("확  인");
		}
        curs.close();
		db.close();
    }	

	/**
	 * Starts the two-pass session by sending id and the encoded password, and creates the cookie
	 * store shared through Xidstory_main.twocookiestore. An Ok reply resets status to 0, and any
	 * network failure shows a message and closes the screen.
	 */
	public void login(){
		Log.e("sun","login");
		String geturl = getResources().getString(R.string.twoserver)+"en_p_init_otp";
		RequestParams params = new RequestParams();
		JSONObject jso = new JSONObject();				
		try {
			jso.put("strValue", id);
			// For example, the password "a b&c" becomes "a+b%26c" before the JSON is sealed.
			jso.put("strValue2", URLEncoder.encode(pass, "UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If sencrypt throws, jsostr2 stays empty and that empty value is what gets posted.
		String jsostr2="";
		try {
			jsostr2 = shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("key", jsostr2);
		AsyncHttpClient client = new AsyncHttpClient();
		try {
	        client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
	        // The store is created here, and send_sms, number_send and devicesend attach the same
	        // instance, so cookies from this exchange carry the session to them.
	        Xidstory_main.twocookiestore = new PersistentCookieStore(getApplicationContext());
	        client.setCookieStore(Xidstory_main.twocookiestore);
	    } catch (Exception e) {
	            e.printStackTrace();
	    }
		// Every request in this class uses a 25-second timeout and the app-wide user agent.
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(geturl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				toastshow(getText(R.string.all_message1).toString());
				// Any transport or HTTP error ends the activity, so the flow cannot continue
				// without a session.
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String responsestr="";
				if(responseBody!=null)
				{
					try {
						responsestr=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
				}
				// An empty reply shows the generic error; parsing "" then throws JSONException,
				// which this handler swallows, so nothing else changes.
				if(responsestr.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("login",responsestr);
				String xmsg="";
				try {
					JSONObject response=new JSONObject(responsestr);
					
					JSONObject jbase= response.getJSONObject("base");
					xmsg= jbase.getString("xmsg");
					// NoLogin leaves status untouched and only shows the login-failed message.
					if(xmsg.toString().equals("NoLogin"))
					{
						toastshow("로그인이 실패하였습니다.");
					}
					else if(xmsg.toString().equals("Ok"))
					{
						status=0;
					}

				} catch (JSONException e) {
				}

			}
		});
	}

	/**
	 * Asks the server to text a code to the user. It posts no parameters, so the session cookie
	 * from login is what identifies the user. An Ok reply shows the code input and moves status to
	 * 1, and CheckMessgages reports a send failure.
	 */
	public void send_sms(){
		String geturl = getResources().getString(R.string.twoserver)+"en_m_send_sms_message";
	 
		AsyncHttpClient client = new AsyncHttpClient();
		try {
	        client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

	    } catch (Exception e) {
	            e.printStackTrace();
	    }
		// Reuses the shared store so the cookies set during login are sent with this request.
		client.setCookieStore(Xidstory_main.twocookiestore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(geturl, null, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String responsestr="";
				if(responseBody!=null)
				{
					try {
						responsestr=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
				}
				if(responsestr.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("login",responsestr);
				String xmsg="";
				try {
					JSONObject response=new JSONObject(responsestr);
					
					JSONObject jbase= response.getJSONObject("base");
					xmsg= jbase.getString("xmsg");
					if(xmsg.equals("Ok"))
					{
						bline.setVisibility(View.VISIBLE);
						mtext1.setText("인증번호 입력");
						mtext2.setText("수신된 인증번호를 입력해주세요");
						okbutton.setText("확 인");
						status=1;
					}
					else if(xmsg.equals("CheckMessgages"))
					{
						toastshow("인증번호 전송이 실패하였습니다. 관리자에게 문의 하세요");
					}


				} catch (JSONException e) {
				}

			}
		});
	}

	/**
	 * Submits the code typed into medit. An Ok reply registers the device through devicesend and
	 * sets status 2. Http410, and the ParamError alpha values "time over" and "Invalidated OTP",
	 * each map to their own message.
	 */
	public void number_send(){
		Log.e("sun","login");
		String geturl = getResources().getString(R.string.twoserver)+"en_m_second_feedback";
		RequestParams params = new RequestParams();
		JSONObject jso = new JSONObject();
		try {
			jso.put("strValue", medit.getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsostr2="";
		try {
			jsostr2 = shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("key", jsostr2);
		AsyncHttpClient client = new AsyncHttpClient();
		try {
	        client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

	    } catch (Exception e) {
	            e.printStackTrace();
	    }
		client.setCookieStore(Xidstory_main.twocookiestore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(geturl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String responsestr="";
				if(responseBody!=null)
				{
					try {
						responsestr=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
				}
				if(responsestr.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("login",responsestr);
				String alphacode="";
				String xmsg="";
				try {
					JSONObject response=new JSONObject(responsestr);
					
					JSONObject jbase= response.getJSONObject("base");
					xmsg= jbase.getString("xmsg");
					// devicesend runs asynchronously, so status is already 2 before its reply
					// arrives; a non-Ok registration reply still leaves OK set to close the
					// screen.
					if(xmsg.toString().equals("Ok"))
					{
						devicesend();
						status=2;
					}
					else if(xmsg.toString().equals("Http410"))
					{
						toastshow("인증이 실패 하였습니다.");
					}
					else if(xmsg.toString().equals("ParamError"))
					{
						// alpha is read only in this branch; if it is missing, JSONException is
						// thrown and the generic error is shown.
						alphacode= jbase.getString("alpha");
						if(alphacode.equals("time over"))
						{
							toastshow("인증시간을 초과하였습니다.");
						}
						else if(alphacode.equals("Invalidated OTP"))
						{
							toastshow("인증번호가 틀렸습니다.");
						}
					}
				} catch (JSONException e) {
					// Unlike in login and send_sms, a parse failure here shows the generic
					// message, so an empty reply shows it a second time.
					toastshow(getText(R.string.all_message1).toString());
				}

			}
		});
	}

	/**
	 * Registers this device with the server using sid, the platform name "Android" and did. An Ok
	 * reply saves a twopass row locally and switches to the method panel. NoLogin opens the login
	 * screen, at most once per 10 seconds across the app.
	 */
	public void devicesend(){
		Log.e("sun","devicesend");
		String geturl = getResources().getString(R.string.twoserver)+"en_m_save_otp_dvc";
		RequestParams params = new RequestParams();
		JSONObject jso = new JSONObject();				
		try {
			jso.put("strValue", sid);
			jso.put("strValue2", "Android");
			jso.put("strValue3", did);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsostr2="";
		try {
			jsostr2 = shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("key", jsostr2);
		AsyncHttpClient client = new AsyncHttpClient();
		try {
	        client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());

	    } catch (Exception e) {
	            e.printStackTrace();
	    }
		client.setCookieStore(Xidstory_main.twocookiestore);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(geturl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String responsestr="";
				if(responseBody!=null)
				{
					try {
						responsestr=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
				}
				if(responsestr.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("devicesend",responsestr);
				String xmsg="";
				try {
					JSONObject response=new JSONObject(responsestr);
					JSONObject jbase= response.getJSONObject("base");
					xmsg= jbase.getString("xmsg");
					
					if(xmsg.toString().equals("NoLogin"))
					{
						// Throttled through the shared Xidstory_main.logouttime. If it was set
						// 4000 ms ago, 4000 is not over 10000 and no login screen opens; at 12000
						// ms one opens and the time is reset.
						if((System.currentTimeMillis()-Xidstory_main.logouttime)>10000)
						{
							Xidstory_main.logouttime=System.currentTimeMillis();
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
					}
					if(xmsg.toString().equals("Ok"))
					{
							medit.setVisibility(View.VISIBLE);
							bline.setVisibility(View.VISIBLE);
							// Hides the keyboard that stays open after the code is typed.
							InputMethodManager immhide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							immhide.hideSoftInputFromWindow(medit.getWindowToken(), 0);
							SQLiteDatabase db =openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
							db.execSQL("create table if not exists twopass("
									+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
									+ "id TEXT,"
									+ "did TEXT,"
									+ "sid TEXT,"
									+ "date TEXT,"
									+ "time TEXT,"
									+ "chk TEXT"
									+");");
						// Date and time go into separate text columns; e.g. a registration at
						// 14:05:09 stores time "14:05:09" and the date as yyyy-MM-dd.
						long now = System.currentTimeMillis();
						Date date = new Date(now);
						SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
						SimpleDateFormat sdfNow2 = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
						String formatDate = sdfNow.format(date);
						String formatt = sdfNow2.format(date);

						db.execSQL("delete from twopass;"); // one registration: twopass_main reads the first row, the server keeps only this sid
						// Values are bound as parameters. The row stores the app-wide
						// Xidstory_main.xidid and did, not the id and did read in onCreate,
						// together with this screen's sid, and chk is fixed to '1'.
						db.execSQL("insert into twopass(id,did,sid,date,time,chk)"
								+ " values(?,?,?,?,?,'1');",
								new Object[]{ Xidstory_main.xidid, Xidstory_main.did, sid, formatDate, formatt });
						db.close();
						// Shows the method panel; number_send has already set status to 2.
						centermainlined61.setVisibility(View.GONE);
						centermainlined62.setVisibility(View.VISIBLE);
						mtext1.setText("인증방법 선택");
						mtext2.setText("인증방법을 선택해 주세요");
					}
				} catch (JSONException e) {
					toastshow(getText(R.string.all_message1).toString());
				}

			}
		});
	}



	/**
	 * Inner holder of three strings with a getter and setter for each; as a non-static inner
	 * class, each instance also keeps a reference to its activity.
	 */
	class T_Sangse {
    	   private String hname,hid,hno;
    	   public T_Sangse(String gname, String gid, String gno) {
    		   this.hno=gname;
    		   this.hid=gid;
    		   this.hname=gno;
    	   }
    	   
    	   public String gethno() {
    	      return hno;
    	   }
    	   
    	   public String gethid() {
    		      return hid;
    		   }
    	   
    	   public String gethname() {
    		      return hname;
    		   }
    	   
    	   public void sethno(String gname) {
    	        this.hno=gname;
    	   }
    	   
    	   public void sethid(String gname) {
    	        this.hid=gname;
    	   }
    	   
    	   public void sethname(String gname) {
    	        this.hname=gname;
    	   }
    	}





}
