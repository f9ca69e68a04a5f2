/*
 * Shows a digital ID card for the logged-in user: it reloads the saved login from the local
 * "xid_menu" SQLite database, picks labels and a title image by user type, draws a QR code of the
 * user ID and downloads the profile photo. Most state lives in static fields of Xidstory_main,
 * which onResume refreshes from the xid_log2 table before anything is displayed. getadmissiondays
 * can fetch an admission date from the server, show it and store it in the admissiondays table
 * that onResume reads.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class studentcard extends Activity {
	ImageView profileImage,secondImage;
	ImageView qrImage;
	TextView usertext,  so1text, netext,so1text1, so1text2, netext1;
	TextView tttext;
	TextView datetext;
	kisa shinc;
	static TextView maintext,gtext;
	
	static String wcfnum;
	/**
	 * One static downloader is shared by every instance; onResume and the profile click both
	 * switch it to CORRECT mode before downloading.
	 */
	private static final ImageDownloader imageDownloader = new ImageDownloader();
	static ImageView proimage1,proimage2;
	static Button backbutton;
	static ImageView id_title;
	static String xidd="";
	/**
	 * A single static Toast is reused, so a new message replaces the text of the one on screen
	 * instead of queueing another toast.
	 */
	static Toast toast = null;
	public void toastshow(String str) {
	     if (toast == null) {
	    	  toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
	     }else{
	    	  toast.setText(str);
	     }
	     toast.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is chosen before any view lookup: type 1 gets studentcard5; otherwise an
		// empty xiddeptnm2 gets studentcard2 and a non-empty one gets studentcard6.
		if(Xidstory_main.studentgubun==1)
			setContentView(R.layout.studentcard5);
		else
			if(Xidstory_main.xiddeptnm2.equals(""))
				setContentView(R.layout.studentcard2);
			else
				setContentView(R.layout.studentcard6);
		 
		usertext=(TextView)findViewById(R.id.nametext);
		so1text=(TextView)findViewById(R.id.sosoktext);
		netext=(TextView)findViewById(R.id.snumtext);
		so1text1=(TextView)findViewById(R.id.sosoktext1);
		
		so1text2 = (TextView) findViewById(R.id.sosoktext3);
		
		
		netext1=(TextView)findViewById(R.id.snumtext1);
		maintext=(TextView)findViewById(R.id.maintext);
		datetext=(TextView)findViewById(R.id.maintext2);
		profileImage = (ImageView) findViewById(R.id.profileimage);
		id_title= (ImageView) this.findViewById(R.id.comimage);
		qrImage = (ImageView) this.findViewById(R.id.qrimage);
		
		// Tapping the photo puts the icon back first, so the old image is not shown during the
		// reload. It then downloads again from the imageurl string plus the ID plus ".jpg", so ID
		// "A100" gives "<imageurl>A100.jpg".
		profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				profileImage.setImageBitmap(bitmap);
				String imgurl =getResources().getString(R.string.imageurl) + Xidstory_main.xidid + ".jpg";
				imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
				imageDownloader.download(imgurl, profileImage);
			}
		});
		shinc=new kisa();
	}
	
	@Override
	protected void onDestroy() {
		  super.onDestroy();
		  // Clears the shared cardchk flag in Xidstory_main when this screen is destroyed.
		  Xidstory_main.cardchk=0;
    }
	@Override
	public void onResume() {
		super.onResume();
		 SQLiteDatabase db;                                //디비를 담당할 객체
		 db = openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		 // Only the first row of xid_log2 is used; with no rows, the static login fields keep
		 // their earlier values.
		 Cursor cursor = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_sgubun from xid_log2", null);
		 cursor.moveToFirst();
		 if(cursor.getCount()>0){
			 Xidstory_main.xidid=cursor.getString(0);
			
			 // The password is stored URL-encoded and is decoded here. Column 4, xid_sgubun, is
			 // loaded into xiddeptnm2, which chooses the layout and the labels below.
			 Xidstory_main.xidpass=URLDecoder.decode(cursor.getString(1));
			 Xidstory_main.xidname=cursor.getString(2);
			 Xidstory_main.did=cursor.getString(3);
			 Xidstory_main.xiddeptnm2=cursor.getString(4);
		 }
		 cursor.close();
		 
		
		 Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.id_title);
		 Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),R.drawable.id_title2);
		 // Type 1 is a student and type 2 is faculty. Any other type shows staff labels, unless
		 // xiddeptnm2 is non-empty; then it shows the student title and labels and puts that value
		 // in the extra department field.
		 if(Xidstory_main.studentgubun==1){     //학생
			 	id_title.setImageBitmap(bmp);
				 maintext.setText("위 사람은 예시대학교 학생임을 증명합니다.");
				 so1text1.setText("학과");
				 netext1.setText("학번");
		 }else if(Xidstory_main.studentgubun==2){  //교원
			 	id_title.setImageBitmap(bmp2);
				 maintext.setText("위 사람은 예시대학교 교원임을 증명합니다.");
				 so1text1.setText("소속");
				 netext1.setText("사번");
		 }else{
			 if(Xidstory_main.xiddeptnm2.equals("")){		//직원
				 	id_title.setImageBitmap(bmp2);
					 maintext.setText("위 사람은 예시대학교 직원임을 증명합니다.");
					 so1text1.setText("소속");
					 netext1.setText("사번");
			 }else{		//학과가 있으면 학생으로 표시
				 	id_title.setImageBitmap(bmp);
				 	so1text2.setText(Xidstory_main.xiddeptnm2);
					 maintext.setText("위 사람은 예시대학교 학생임을 증명합니다.");
					 so1text1.setText("학과");
					 netext1.setText("학번");
			 }
		 }
		 // The table is created first so the query below does not fail on a fresh database that
		 // getadmissiondays has never written to.
		 db.execSQL("create table if not exists admissiondays(sun INTEGER PRIMARY KEY AUTOINCREMENT,sid TEXT,syear TEXT,smonth TEXT,sday TEXT);");
		 Cursor cursor1 = db.rawQuery("select syear,smonth,sday from admissiondays where sid=?", new String[]{String.valueOf(Xidstory_main.xidid)});
		 cursor1.moveToFirst();
		 if(cursor1.getCount()>0){
			 datetext.setText(cursor1.getString(0)+"년 "+cursor1.getString(1)+"월 "+cursor1.getString(2)+"일");
		 }
		 cursor1.close();
		 db.close();
		 
		 // The date from the Xidstory_main ip fields is used only when year, month and day are all
		 // non-empty.
		 if(!Xidstory_main.ipyear.equals("")&&!Xidstory_main.ipmonth.equals("")&&!Xidstory_main.ipday.equals("")){
			 datetext.setText(Xidstory_main.ipyear+"년 "+Xidstory_main.ipmonth+"월 "+Xidstory_main.ipday+"일");
		 }
		 long now = System.currentTimeMillis();
		 Date date = new Date(now);
		 // The last setText here decides the text shown: today's date, with a Korean
		 // year-month-day suffix after each part.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일",Locale.KOREA);
		 String strDate = sdf.format(date);
		 datetext.setText(strDate);
		sublistshow();
		 
		 String imgurl = getResources().getString(R.string.imageurl) + Xidstory_main.xidid + ".jpg";
			ImageDownloader imageDownloader = studentcard.imageDownloader;
			imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
			imageDownloader.download(imgurl, profileImage);
     }
	
	public void getadmissiondays(){

		// get_internet returns true when offline. In that case nothing is sent, and the user has
		// already seen a toast.
		if(get_internet())return;
		String url = Xidstory_main.MainURL(getApplicationContext(),"");
		AsyncHttpClient client = new AsyncHttpClient(); //AsyncHttpClient 방식 생성자를 만들어 준다
		url+="pcuadmissiondays";
		// Uses the app-wide cookie store so the session from login goes with the request, and
		// waits up to 25 seconds.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(url,null, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String ResponseString="";
				if(responseBody != null){
					try {
						// The body is decrypted by shinc before JSON parsing. An encoding error
						// leaves ResponseString empty.
						ResponseString=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// After this toast parsing still runs; an empty string makes the JSONObject
				// constructor throw a JSONException, which is only logged.
				if(ResponseString.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}try {
				JSONObject json = new JSONObject(ResponseString);
				JSONObject json2=json.getJSONObject("xidedu");
				String xchk=json2.getString("xmsg");					
				 if(xchk.toString().equals("NoLogin")){
					 // Opens the login screen at most once per 10 seconds, using the shared
					 // logouttime stamp, so several NoLogin replies close together do not stack
					 // login screens.
					 if(System.currentTimeMillis()-Xidstory_main.logouttime > 10000){
						 Xidstory_main.logouttime=System.currentTimeMillis();
					 	Intent notifyIntent = new Intent(getApplicationContext(), loginActivity.class);
					 	notifyIntent.putExtra("mode","prelogin");
					 	startActivity(notifyIntent);
					 }
				 }
				 if(xchk.toString().equals("Ok")){
					 JSONObject rbsang = json.getJSONObject("rollbooksang");
					 String sdid = rbsang.getString("ID");
					 String syear = rbsang.getString("year");
					 String smonth = rbsang.getString("month");
					 String sday= rbsang.getString("day");
					 datetext.setText(syear+"년 "+smonth+"월 "+sday+"일");
					
					 SQLiteDatabase db = openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
					 db.execSQL("create table if not exists admissiondays(sun INTEGER PRIMARY KEY AUTOINCREMENT,sid TEXT,syear TEXT,smonth TEXT,sday TEXT);");
					 // Each "Ok" reply inserts a new row and does not replace an old one. Only the
					 // first matching row is read in onResume, so it shows the earliest stored
					 // date for that ID.
					 db.execSQL("insert into admissiondays(sid ,syear,smonth,sday) values(?,?,?,?);", new Object[]{sdid, syear, smonth, sday});
					 db.close();
				}
				} catch (JSONException e) {
					Log.e("studentcard", e.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				toastshow(getText(R.string.all_message1).toString());
				// Any transport or HTTP failure closes this card screen after the toast.
				finish();
		}
	});
 }
	public void sublistshow() {
		QRCodeWriter qr = new QRCodeWriter();
		String sstr = Xidstory_main.xidid;
		try {
			// The UTF-8 bytes are rewrapped as an ISO-8859-1 string, so each byte becomes exactly
			// one char for the QR writer's default byte encoding.
			String enc = new String(sstr.getBytes("UTF-8"), "ISO-8859-1");
			BitMatrix bm = qr.encode(enc, BarcodeFormat.QR_CODE, 300, 300);
			int w = bm.getWidth();
			int h = bm.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				// The BitMatrix is copied row by row into a flat pixel array at index y*w+x: set
				// modules become black and the rest white.
				int offset = y * w;
				for (int x = 0; x < w; x++) {
					pixels[offset + x] = bm.get(x, y) ? Color.BLACK
							: Color.WHITE;
				}
			}
			Bitmap qrimage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			qrimage.setPixels(pixels, 0, w, 0, 0, w, h);
			// The QR image is scaled to 300x300 before it is shown.
			Bitmap sxcc = Bitmap.createScaledBitmap(qrimage, 300, 300, true);
			qrImage.setImageBitmap(sxcc);
		} catch (UnsupportedEncodingException e) {
			Log.e("test", e.getMessage());
		} catch (WriterException e) {
			Log.e("test", e.getMessage());
		}
	    		// The text fields are filled even when QR encoding fails, because both exceptions
	    		// are caught above.
	    		String studentname=Xidstory_main.xidname;
				String studentdept=Xidstory_main.xiddeptnm;
				String sid=Xidstory_main.xidid;
				usertext.setText(studentname);
				so1text.setText(studentdept);
				netext.setText(sid);
	}
	
	/**
	 * Returns true when no connection is usable and false when one is. When mobile info and its
	 * state exist, the result is true only if neither mobile nor Wi-Fi is CONNECTED. Otherwise
	 * only Wi-Fi is checked.
	 */
	public boolean get_internet() {
		boolean isplay = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
							.getState() != null) {
				NetworkInfo.State sa = cm.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState();
				if (sa != NetworkInfo.State.CONNECTED
						&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
								.getState() != NetworkInfo.State.CONNECTED) {
					toastshow(getText(R.string.chmsg_str4).toString());
					isplay = true;
				}
			} else {
				NetworkInfo.State sa = cm.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState();
				if (sa != NetworkInfo.State.CONNECTED) {
					toastshow(getText(R.string.chmsg_str4).toString());
					isplay = true;
				}
			}
		} catch (Exception e) {
		}
		return isplay;
	}
}
