/*
 * Shows one student's name and attendance kind for one session, read from the local
 * roll_book_user2 table, and, when editing is allowed, lets the four buttons send a new kind to
 * the server. onCreate copies the extras into static fields, looks up the row by rid and rno, and
 * renders the name with the kindtext label. Each button calls sendmchk, which encrypts a JSON body
 * with kisa and posts it. On an "Ok" xmsg it writes the same status into the local row and closes;
 * any other outcome shows all_message1 and the screen stays open.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One student's ("uid") status in one session ("rno"), opened from sangse. With "edit" "1" the
 * four buttons set the kind 12/13/14/11 through [season_]sendmchk; sangse reloads on return.
 */
public class sangsesub extends Activity {
	/**
	 * One Toast shared by every instance, so a repeated message replaces the visible text instead
	 * of queuing a new toast.
	 */
	static Toast t;
	static Button backbutton, statusbtna, statusbtnb, statusbtnc, statusbtnd;
	static TextView maintext1, maintext2;
	static LinearLayout editline;
	/**
	 * Static and set in onCreate from the extras; sendmchk and its response callback read them, so
	 * they hold whatever the most recently created instance received.
	 */
	static String gubun = "", uid, rno;
	kisa shinc;

	public void toastshow(String msg) {
		if (t == null) {
			t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			t.setText(msg);
		}
		t.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sangsesub);
		backbutton = (Button) findViewById(R.id.backbutton);
		statusbtna = (Button) findViewById(R.id.statusbtna);
		statusbtnb = (Button) findViewById(R.id.statusbtnb);
		statusbtnc = (Button) findViewById(R.id.statusbtnc);
		statusbtnd = (Button) findViewById(R.id.statusbtnd);
		maintext1 = (TextView) findViewById(R.id.maintext1);
		maintext2 = (TextView) findViewById(R.id.maintext2);
		editline = (LinearLayout) findViewById(R.id.editline);
		shinc = new kisa();
		gubun = getIntent().getStringExtra("gubun");
		uid = getIntent().getStringExtra("uid");
		rno = getIntent().getStringExtra("rno");
		maintext1.setText(getIntent().getStringExtra("classname"));
		// The edit buttons appear only when the extra is exactly "1"; a missing or any other value
		// hides them.
		editline.setVisibility("1".equals(getIntent().getStringExtra("edit")) ? View.VISIBLE : View.GONE);

		// Defaults used when no row matches: kindtext turns "NONE" into sub3_string21 and the
		// student id stands in for the name.
		String kind = "NONE";
		String name = uid;
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// Creating the table when it is missing lets the query below run on a fresh database,
		// where it simply finds no row.
		db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
		// A null uid or rno is bound as the text "null" by String.valueOf and matches no row; only
		// the first matching row is read.
		Cursor c = db.rawQuery("select rname,rstatus from roll_book_user2 where rid=? and rno=?", new String[]{String.valueOf(uid), String.valueOf(rno)});
		if (c.moveToFirst()) {
			// A null rname or the value "0" keeps the uid as the displayed name.
			if (c.getString(0) != null && !c.getString(0).equals("0")) name = c.getString(0);
			kind = c.getString(1);
		}
		c.close();
		db.close();
		maintext2.setText(name + "\n" + kindtext(kind));

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		statusbtna.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendmchk("12");
			}
		});
		statusbtnb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendmchk("13");
			}
		});
		statusbtnc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendmchk("14");
			}
		});
		statusbtnd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendmchk("11");
			}
		});
	}

	/**
	 * Kind sets as sangsenew labels them.
	 */
	String kindtext(String k) {
		// Example: "13" falls in the third set and shows sub3_string18, while "12" or "2" is in no
		// set and ends at sub3_string17.
		if (k == null || k.equals("NONE")) return getText(R.string.sub3_string21).toString();
		if (k.equals("0") || k.equals("1") || k.equals("11") || k.equals("21") || k.equals("91")) return getText(R.string.sub3_string19).toString();
		if (k.equals("3") || k.equals("13") || k.equals("23") || k.equals("93")) return getText(R.string.sub3_string18).toString();
		if (k.equals("4") || k.equals("14") || k.equals("24") || k.equals("94")) return getText(R.string.sub3_string22).toString();
		return getText(R.string.sub3_string17).toString();
	}

	/**
	 * Same request as sangsenew.sendmchkold.
	 */
	public void sendmchk(final String dstatus) {
		// Any gubun containing "season_", such as "season_indi", sends the request to
		// season_sendmchk instead of sendmchk.
		String dgub = (gubun != null && gubun.indexOf("season_") != -1) ? "season_" : "";
		String url = Xidstory_main.MainURL(getApplicationContext(), "") + dgub + "sendmchk";
		RequestParams params = new RequestParams();
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("drno", rno);
			jsonParam.put("drid", uid);
			jsonParam.put("dstatus", dstatus);
			jsonParam.put("dsayu", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If encryption throws, the request is still posted with an empty key.
		String dd1 = "";
		try {
			dd1 = shinc.sencrypt(jsonParam.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("key", dd1);
		AsyncHttpClient client = new AsyncHttpClient();
		// Sharing the main cookie store sends the existing server session with this request.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Stays empty when the body is null or decryption fails; the JSONObject built from
				// it then throws and the code falls through to the failure toast.
				String encrypted = "";
				if (responseBody != null) {
					try {
						encrypted = shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				try {
					String ret2 = new JSONObject(encrypted).getJSONObject("xidedu").getString("xmsg");
					if (ret2.equals("Ok")) {
						SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						// Mirrors the server change into the local row, keyed exactly like the
						// onCreate lookup, so a later read of the table sees the new kind.
						mydb.execSQL("update roll_book_user2 set rstatus=? where rid=? and rno=?", new Object[]{dstatus, uid, rno});
						mydb.close();
						finish();
						// The return skips the failure toast below.
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached on any xmsg other than "Ok" and on any parse error.
				toastshow(getText(R.string.all_message1).toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Covers network errors, the 25-second timeout and non-2xx replies.
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}
}
