/*
 * Lists the roster of one class for staff and opens one student's per-session record in sangsenew;
 * a student user is sent straight to their own record and this screen closes. onCreate copies the
 * extras into static fields. onResume calls getstudent only while editchk is 1: onCreate sets it,
 * and sangsenew or a NoLogin reply sets it again. getstudent fills m_ids and m_names in the same
 * order as the displayed texts, so a tapped position indexes both. Before starting sangsenew,
 * openindi looks up each linked class's start and end times in roll_book_subject.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
 * Per-student view of one class (or linked group): its students, each opening sangsenew with one
 * student's record across sessions. A student user goes straight to their own record.
 */
public class sub3 extends Activity {
	/**
	 * Shared by all instances so that repeated messages replace the visible text instead of
	 * stacking.
	 */
	static Toast t;
	static Button backbutton;
	static TextView maintext1, maintext2;
	static ListView mylistview;
	/**
	 * sangsenew sets this to 1 after a change, so onResume reloads the list.
	 */
	public static int editchk;
	/**
	 * Static copies of the extras; a null sclasslist means the caller gave no class list, and
	 * onResume then loads nothing.
	 */
	static String sgubun = "", classid, classname;
	static String[] sclasslist;
	/**
	 * Parallel lists in list-row order: index k of each describes the same student.
	 */
	static ArrayList<String> m_ids, m_names;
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
		setContentView(R.layout.sub3);
		backbutton = (Button) findViewById(R.id.backbutton);
		maintext1 = (TextView) findViewById(R.id.maintext1);
		maintext2 = (TextView) findViewById(R.id.maintext2);
		mylistview = (ListView) findViewById(R.id.mlist);
		shinc = new kisa();
		// Forces the first onResume to load the roster.
		editchk = 1;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			sgubun = extras.getString("gubun");
			classid = extras.getString("classid");
			classname = extras.getString("classname");
			// The class codes passed on to sangsenew as "sclass"; this stays null when the caller
			// sends none.
			sclasslist = extras.getStringArray("classids");
		}
		maintext1.setText(classname);
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The season flag follows the screen's gubun: any value containing "season_" opens
				// sangsenew with "season_indi".
				openindi(m_ids.get(position), m_names.get(position),
						(sgubun != null && sgubun.indexOf("season_") != -1) ? "season_indi" : "indi");
			}
		});
		// A student sees only their own record: sangsenew shows it read-only (listshowindi_stu)
		// for gubun indi/season_indi when studentgubun is 1.
		if (Xidstory_main.studentgubun == 1 && sclasslist != null) {
			// Uses the signed-in user's own id and name; finishing right after the start means
			// back from sangsenew skips this screen.
			openindi(Xidstory_main.xidid, Xidstory_main.xidname,
					(sgubun != null && sgubun.indexOf("season_") != -1) ? "season_indi" : "indi");
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a class (opened from the slide menu) there is nothing to load.
		if (editchk == 1 && sclasslist != null && Xidstory_main.studentgubun != 1) {
			// Cleared before the request so later resumes do not refetch unless editchk is set to
			// 1 again.
			editchk = 0;
			getstudent();
		}
	}

	/**
	 * sangsenew takes the class codes in "sclass", their times ("HH:MM ~ HH:MM", the labels of the
	 * child rows) in "stime" and the student in "uid"/"uname".
	 */
	public void openindi(String uid, String uname, String gubun) {
		// stime is parallel to sclasslist, so label i belongs to class code i.
		String[] stime = new String[sclasslist.length];
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		for (int i = 0; i < sclasslist.length; i++) {
			// Only the first matching subject row is used; a code with no row gets an empty time
			// label.
			Cursor c = db.rawQuery("select sstarttime,sendtime from roll_book_subject where scode=?", new String[]{sclasslist[i]});
			stime[i] = c.moveToFirst() ? classsub.hhmm(c.getString(0)) + " ~ " + classsub.hhmm(c.getString(1)) : "";
			c.close();
		}
		db.close();
		Intent intent = new Intent(getApplicationContext(), sangsenew.class);
		intent.putExtra("gubun", gubun);
		intent.putExtra("classid", classid);
		intent.putExtra("classname", classname);
		intent.putExtra("roomno", "");
		intent.putExtra("uid", uid);
		intent.putExtra("uname", uname);
		intent.putExtra("sclass", sclasslist);
		intent.putExtra("stime", stime);
		startActivity(intent);
	}

	/**
	 * The roster comes from the "rollbookuser" array of [season_]classtime, the call sub1 loads the
	 * class with.
	 */
	public void getstudent() {
		// A gubun containing "season_" switches the request to season_classtime.
		String sgu = (sgubun != null && sgubun.indexOf("season_") != -1) ? "season_" : "";
		String surl = Xidstory_main.MainURL(getApplicationContext(), "") + sgu + "classtime";
		RequestParams params = new RequestParams();
		JSONObject jsonObj1 = new JSONObject();
		try {
			// Only the class id is sent; the session travels through the shared cookie store set
			// below.
			jsonObj1.put("dclass", classid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String keycode = "";
		try {
			keycode = shinc.sencrypt(jsonObj1.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("key", keycode);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(surl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String responseStr = "";
				if (response != null) {
					try {
						responseStr = shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// An empty response shows the toast, but parsing still runs and throws on the
				// empty text, so the list stays as it was.
				if (responseStr.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				try {
					JSONObject json = new JSONObject(responseStr);
					String result = json.getJSONObject("xidedu").getString("xmsg");
					if (result.equals("NoLogin")) {
						// This guard opens at most one login screen in any 10 seconds across
						// screens sharing logouttime; for example, two NoLogin replies 3 s apart
						// start only one login screen.
						if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							// Reload after the login.
							editchk = 1;
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
					}
					// Any result other than "Ok" or "NoLogin" leaves the lists and the count
					// untouched.
					if (result.equals("Ok")) {
						JSONArray rollbookuser = json.getJSONArray("rollbookuser");
						m_ids = new ArrayList<String>();
						m_names = new ArrayList<String>();
						ArrayList<String> texts = new ArrayList<String>();
						for (int k = 0; k < rollbookuser.length(); k++) {
							m_ids.add(rollbookuser.getJSONObject(k).getString("sugang_student_id"));
							m_names.add(rollbookuser.getJSONObject(k).getString("sugang_student_name"));
							// Example: name "A" and id "2020" display as "A (2020)".
							texts.add(m_names.get(k) + " (" + m_ids.get(k) + ")");
						}
						// The count shown is the number of students in this response.
						maintext2.setText("> " + getText(R.string.sub3_string13).toString() + " : " + m_ids.size() + " " + getText(R.string.sub3_string14).toString());
						mylistview.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.csubitem, R.id.nametext, texts));
					}
				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
				// A failed request closes the screen rather than leaving a stale or empty roster.
				finish();
			}
		});
	}
}
