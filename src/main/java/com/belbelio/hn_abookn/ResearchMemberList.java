/*
 * Fetches and lists the respondents who chose a given answer to a survey question. onResume takes
 * researchnum, questionnum and answernum from the launching Intent and calls memberget, which
 * posts them as encrypted JSON to the research server. A reply with status "200" replaces the
 * local psresearchuser table with the returned resultList. memberlistview then reads that table
 * back, sorted by user_name, into the static m_orders list, which FeedAdapter shows as one row per
 * respondent. A network failure shows a message and closes the screen.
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
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResearchMemberList extends Activity implements View.OnTouchListener {
	// 서버로부터 가져온 데이터 관련
	static String researchnum; // 리서치 코드

	static String roomno; // 강의실 번호

	static String questionnum; // 문항 번호

	static String answernum; // 보기 번호
	
	/**
	 * Replaced with a new list each time memberlistview reads the table.
	 */
	static ArrayList<Feed> m_orders;

	static FeedAdapter m_adapter;
	
	static ListView mylistview;

	/**
	 * Encrypts the request and decrypts the reply in memberget; it is created in onCreate, which
	 * runs before onResume calls memberget.
	 */
	kisa shinc;

	static Toast t;

	static Button backbutton;

	// Feed Object --------------------------------------------
	class Feed {
		/**
		 * Mirrors one psresearchuser row in table column order; FeedAdapter displays only
		 * user_name and user_id.
		 */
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

		public Feed(String researchnum, String response_usernum,
				String user_id, String user_name, String response_state,
				String sugang_year, String sugang_semester,
				String sugang_sub_code, String sugang_sub_name,
				String sugang_class, String researchresult) {
			this.researchnum = researchnum;
			this.response_usernum = response_usernum;
			this.user_id = user_id;
			this.user_name = user_name;
			this.response_state = response_state;
			this.sugang_year = sugang_year;
			this.sugang_semester = sugang_semester;
			this.sugang_sub_code = sugang_sub_code;
			this.sugang_sub_name = sugang_sub_name;
			this.sugang_class = sugang_class;
			this.researchresult = researchresult;
		}

		public String getresearchnum() {
			return researchnum;
		}

		public String getresponse_usernum() {
			return response_usernum;
		}

		public String getuser_id() {
			return user_id;
		}

		public String getuser_name() {
			return user_name;
		}

		public String getresponse_state() {
			return response_state;
		}

		public String getsugang_year() {
			return sugang_year;
		}

		public String getsugang_semester() {
			return sugang_semester;
		}

		public String getsugang_sub_code() {
			return sugang_sub_code;
		}

		public String getsugang_sub_name() {
			return sugang_sub_name;
		}

		public String getsugang_class() {
			return sugang_class;
		}

		public String getresearchresult() {
			return researchresult;
		}

		public void setresearchnum(String researchnum) {
			this.researchnum = researchnum;
		}

		public void setresponse_usernum(String response_usernum) {
			this.response_usernum = response_usernum;
		}

		public void setuser_id(String user_id) {
			this.user_id = user_id;
		}

		public void setuser_name(String user_name) {
			this.user_name = user_name;
		}

		public void setresponse_state(String response_state) {
			this.response_state = response_state;
		}

		public void setsugang_year(String sugang_year) {
			this.sugang_year = sugang_year;
		}

		public void setsugang_semester(String sugang_semester) {
			this.sugang_semester = sugang_semester;
		}

		public void setsugang_sub_code(String sugang_sub_code) {
			this.sugang_sub_code = sugang_sub_code;
		}

		public void setsugang_sub_name(String sugang_sub_name) {
			this.sugang_sub_name = sugang_sub_name;
		}

		public void setsugang_class(String sugang_class) {
			this.sugang_class = sugang_class;
		}

		public void setresearchresult(String researchresult) {
			this.researchresult = researchresult;
		}
	}

	private class FeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId,
				ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Reuses convertView or inflates csubitem, hides its image, and shows the row as the name
		 * followed by two spaces and the id in parentheses.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.csubitem, null);
			}
			Feed o = items.get(position);
			if (o != null) {

				TextView tt2 = (TextView) v.findViewById(R.id.nametext);
				ImageView imv = (ImageView) v
						.findViewById(R.id.maincopy_image);

				imv.setVisibility(View.GONE);

				if (tt2 != null) {
					tt2.setText(o.getuser_name() + "  (" + o.getuser_id() + ")");
				}

			}
			return v;
		}
	}

	/**
	 * Creates the shared Toast on first use and afterwards only replaces its text, so repeated
	 * messages do not queue.
	 */
	public void toastshow(String tstring) {
		if (t == null) {
			t = Toast.makeText(getApplicationContext(), tstring,
					Toast.LENGTH_SHORT);
		} else {
			t.setText(tstring);
		}
		t.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.researchmemberlist);

		backbutton = (Button) findViewById(R.id.backbutton);
		mylistview = (ListView) findViewById(R.id.mlist);
		shinc = new kisa();
		
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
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

	/**
	 * Fetches on every resume, so returning to this screen reloads the list from the server;
	 * without extras nothing is requested and the list stays as it was.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			researchnum = bd.getString("researchnum");
			questionnum = bd.getString("questionnum");
			answernum = bd.getString("answernum");
			memberget();
		}
	}
	
	// 리스트 데이터를 가져옴
	public void memberget() {

		// The endpoint is the researchurl string resource with aresearchanswerresult appended.
		String url = getResources().getString(R.string.researchurl)
				+ "aresearchanswerresult";

		// The request nests the three numbers under an xidps object, for example
		// {"xidps":{"researchnum":"7","questionnum":"2","answernum":"3"}}.
		JSONObject data = new JSONObject();

		JSONObject topdata = new JSONObject();

		try {

			data.put("researchnum", researchnum);
			data.put("questionnum", questionnum);
			data.put("answernum", answernum);
			topdata.put("xidps", data);

		} catch (JSONException e1) {
			Log.e("error12", e1.getMessage());
		}

		String ps = topdata.toString();

		Log.e("URL", url);

		Log.e("보낸값", ps);

		// If encryption throws, the empty string is sent as the param value.
		String encreuest_data = "";

		try {
			encreuest_data = shinc.sencrypt(ps);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();

		// The whole encrypted JSON travels as the single form field named param.
		params.put("param", encreuest_data);

		AsyncHttpClient client = new AsyncHttpClient();

		// Uses the user agent string shared through Xidstory_main.
		client.setUserAgent(Xidstory_main.useragentstr);

		client.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// A failed request shows the all_message1 text and closes this screen
						// instead of leaving an empty list.
						ResearchMemberList.this.toastshow(ResearchMemberList.this
								.getText(R.string.all_message1).toString());
						ResearchMemberList.this.finish();
					}

					@Override
					public void onFinish() {
						Log.e("shin", "FINISH");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String ps = "";
						// A null body leaves ps empty. An empty ps shows the error message and
						// then fails JSON parsing, which the catch below logs, so nothing is
						// stored.
						if (responseBody != null)
							try {
								ps = shinc.sdecrypt(new String(responseBody));
							} catch (UnsupportedEncodingException e) {
								Log.e("error13", e.getMessage());
							}

						if (ps.equals("")) {
							ResearchMemberList.this.toastshow(ResearchMemberList.this.getText(R.string.all_message1).toString());
						}

						Log.e("ps", ps);
						JSONObject xidps = null;

						try {
							xidps = new JSONObject(ps).getJSONObject("xidps");
							// Any status other than "200" leaves both the table and the displayed
							// list untouched.
							if (xidps.getString("status").toString()
									.equals("200")) {

								// DB 오픈
								SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
								try {

								// Dropping and recreating the table means it only ever holds the
								// latest reply, so rows from an earlier query never mix in.
								db.execSQL("drop table if exists psresearchuser");
								db.execSQL("CREATE TABLE if not exists psresearchuser(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
										+ "researchnum TEXT,"
										+ "response_usernum TEXT,"
										+ "user_id TEXT,"
										+ "user_name TEXT,"
										+ "response_state TEXT,"
										+ "sugang_year TEXT,"
										+ "sugang_semester TEXT,"
										+ "sugang_sub_code TEXT,"
										+ "sugang_sub_name TEXT,"
										+ "sugang_class TEXT,researchresult TEXT)");

								JSONArray concodes = xidps
										.getJSONArray("resultList");

								int clen = concodes.length();

								for (int j = 0; j < clen; j++) {

									// Each insert has its own try, so an element missing a key is
									// logged and skipped while the other elements are still
									// stored.
									try {
										db.execSQL("insert into psresearchuser"
												+ "(researchnum,response_usernum,user_id,user_name,response_state,sugang_year,"
												+ "sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class,researchresult) values(?,?,?,?,?,?,?,?,?,?,?)",
												new Object[] {
														concodes.getJSONObject(j)
																.getString(
																		"researchnum"),
														concodes
																.getJSONObject(j)
																.getString(
																		"response_usernum"),
														concodes.getJSONObject(j)
																.getString("user_id"),
														concodes.getJSONObject(j)
																.getString("user_name"),
														concodes
																.getJSONObject(j)
																.getString(
																		"response_state"),
														concodes.getJSONObject(j)
																.getString(
																		"sugang_year"),
														concodes
																.getJSONObject(j)
																.getString(
																		"sugang_semester"),
														concodes
																.getJSONObject(j)
																.getString(
																		"sugang_sub_code"),
														concodes
																.getJSONObject(j)
																.getString(
																		"sugang_sub_name"),
														concodes
																.getJSONObject(j)
																.getString(
																		"sugang_class"),
														concodes
																.getJSONObject(j)
																.getString(
																		"researchresult") });

									} catch (Exception e2) {

										Log.e("error14", e2.getMessage());
									}

								}

								} finally {
									// Closed in finally, even when reading resultList throws,
									// before memberlistview opens the database again.
									db.close();
								}

								// Called only after a "200" reply has rebuilt the table.
								memberlistview();
							}

						} catch (JSONException e) {
							Log.e("shin", e.getMessage());
						}

					}
				});
	}

	/**
	 * Reads every psresearchuser row sorted by user_name; it depends on memberget having created
	 * the table first.
	 */
	public void memberlistview() {

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		// 응답자 목록을 가져오는 쿼리

		Cursor psCursor = db.rawQuery(
				"select * from psresearchuser order by user_name", null);

		int pslen = psCursor.getCount();

		psCursor.moveToFirst();

		// 받아온 게시물 갯수 만큼 배열을 생성

		m_orders = new ArrayList<Feed>(1);

		m_orders.clear();

		for (int i = 0; i < pslen; i++) {

			// Column 0 is the autoincrement sun key, so indexes 1 to 11 map to the eleven Feed
			// fields in table order.
			Feed oo = new Feed(psCursor.getString(1), psCursor.getString(2),
					psCursor.getString(3), psCursor.getString(4),
					psCursor.getString(5), psCursor.getString(6),
					psCursor.getString(7), psCursor.getString(8),
					psCursor.getString(9), psCursor.getString(10),
					psCursor.getString(11));

			m_orders.add(oo);

			psCursor.moveToNext();

		}

		psCursor.close();

		db.close();

		this.m_adapter = new FeedAdapter(getApplicationContext(),
				R.layout.csubitem, m_orders);

		// A one-pixel divider separates the respondent rows.
		mylistview.setDividerHeight(1);

		mylistview.setAdapter(this.m_adapter);

		m_adapter.notifyDataSetChanged();

	}

	/**
	 * Returning false leaves every touch event to the view's normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
