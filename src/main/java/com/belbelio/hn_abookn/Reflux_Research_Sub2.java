/*
 * Shows the survey list stored locally in the paperAllList table and lets the user open any survey
 * whose status is still "1". On each resume, onResume copies the saved login row from xid_log2
 * into Xidstory_main's static fields and then calls listshow. listshow rebuilds the static
 * m_orders list from the database and attaches either FeedAdapter, with one row per survey, or
 * NoFeedAdapter, with a single placeholder row when the table is empty. The click handler stores
 * the first visible row in gpos before starting Reflux_Research_View, and listshow scrolls back to
 * gpos so the list keeps its place on return.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class Reflux_Research_Sub2 extends Activity implements View.OnTouchListener {

	// 리스트 관련

	static NoFeedAdapter m_adapterno;

	/**
	 * Holds the one dummy Feed that backs NoFeedAdapter when paperAllList has no rows.
	 */
	static ArrayList<Feed> m_ordersno;

	static TextView mtext;

	static String dpos;

	static String hpos;

	/**
	 * Set by listshow to the second column of the last row read, and reset to "0" in onCreate.
	 */
	static String lastpos;

	String glnum;

	kisa shinc;

	/**
	 * First visible list position, saved when a row is clicked and restored by listshow through
	 * setSelection; onCreate resets it to 0.
	 */
	static int gpos;

	String Lurl = "list";

	static int spos;

	/**
	 * One Toast shared by toastshow, so a new message replaces the text on screen instead of
	 * queuing another toast.
	 */
	static Toast t;

	static Button backbutton;

	/**
	 * Survey rows, cleared and refilled by listshow; the same list object backs FeedAdapter.
	 */
	static ArrayList<Feed> m_orders;

	static FeedAdapter m_adapter;

	static ListView mylistview;

	static LinearLayout titlebar;

	static String gubun = "";

	// Feed Object --------------------------------------------
	class Feed {
		/**
		 * Holds one paperAllList row. A status of "1" marks a survey not yet answered, and that
		 * value decides both the label FeedAdapter shows and whether a click opens the survey.
		 */
		private String researchnum;
		private String user_id;
		private String user_name;
		private String subject;
		private String status;
		private String start_date;
		private String end_date;
		private String kind;
		private String regdate;

		public Feed(String researchnum, String user_id, String user_name,
				String subject, String status, String start_date,
				String end_date, String kind, String regdate) {
			this.researchnum = researchnum;
			this.user_id = user_id;
			this.user_name = user_name;
			this.subject = subject;
			this.status = status;
			this.start_date = start_date;
			this.end_date = end_date;
			this.kind = kind;
			this.regdate = regdate;
		}

		public String getresearchnum() {
			return researchnum;
		}

		public String getuser_id() {
			return user_id;
		}

		public String getuser_name() {
			return user_name;
		}

		public String getsubject() {
			return subject;
		}

		public String getstatus() {
			return status;
		}

		public String getstart_date() {
			return start_date;
		}

		public String getend_date() {
			return end_date;
		}

		public String getkind() {
			return kind;
		}

		public String getregdate() {
			return regdate;
		}

		public void setresearchnum(String researchnum) {
			this.researchnum = researchnum;
		}

		public void setuser_id(String user_id) {
			this.user_id = user_id;
		}

		public void setuser_name(String user_name) {
			this.user_name = user_name;
		}

		public void setsubject(String subject) {
			this.subject = subject;
		}

		public void setstatus(String status) {
			this.status = status;
		}

		public void setstart_date(String start_date) {
			this.start_date = start_date;
		}

		public void setend_date(String end_date) {
			this.end_date = end_date;
		}

		public void setkind(String kind) {
			this.kind = kind;
		}

		public void setregdate(String regdate) {
			this.regdate = regdate;
		}

	}

	/**
	 * Creates the shared Toast with the application context on first use, and afterwards only
	 * swaps its text before showing it again.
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

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_research_sub2);

		// Resets the position markers, which are static and would otherwise keep values from an
		// earlier instance of this screen.
		lastpos = "0";
		hpos = "0";
		dpos = "0";

		mtext = (TextView) findViewById(R.id.maintext);

		// 리스트뷰 객체 참조

		mylistview = (ListView) findViewById(R.id.mlist);

		// The listener checks which adapter is attached, so it stays valid across the adapter
		// swaps that listshow makes.
		mylistview.setOnItemClickListener(itemClickListener);

		// listshow clears and refills this list on every resume, so the list must exist before
		// onResume runs.
		m_orders = new ArrayList<Feed>(1);

		titlebar = (LinearLayout) findViewById(R.id.titlebar);

		backbutton = (Button) findViewById(R.id.backbutton);

		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 보안용 클래스
		shinc = new kisa();

		gpos = 0;

	}

	@Override
	public void onResume() {
		// Only the first row of xid_log2 is read; when the table is empty, the Xidstory_main
		// fields keep whatever they already held.
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE , null);

		Cursor queryCursor = db.rawQuery(
				"select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",
				null);

		queryCursor.moveToFirst();

		if (queryCursor.getCount() > 0) {
			// DB에서 값 가져옴

			Xidstory_main.xidid = queryCursor.getString(0);

			Xidstory_main.xidpass = queryCursor.getString(1);

			Xidstory_main.xidname = queryCursor.getString(2);

			Xidstory_main.did = queryCursor.getString(3);

		}

		queryCursor.close();

		db.close();

		// Rebuilding the list on resume rather than in onCreate lets it show status changes made
		// while Reflux_Research_View was in front.
		listshow();

		super.onResume();
	}

	// 리스트 함수

	public void listshow() {

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE , null);

		// Clearing first keeps rows from an earlier resume from being listed twice.
		if (m_orders != null)
			m_orders.clear();

		// Sorting by research_num in descending order puts the highest survey number at the top of
		// the list.
		Cursor Cursor = db
				.rawQuery(
						"select research_num,sugang_student_id,sugang_student_name,subject,status,start_date,end_date,kind1,write_day from paperAllList order by research_num desc",
						null);

		Cursor.moveToFirst();

		for (int i = 0; i < Cursor.getCount(); i++) {

			Feed oo = null;

			try {
				// The subject column is stored URL-encoded and is decoded as UTF-8 here, so
				// "a%20b" becomes "a b"; the other eight columns are passed through in select
				// order.
				oo = new Feed(Cursor.getString(0), Cursor.getString(1),
						Cursor.getString(2), URLDecoder.decode(
								Cursor.getString(3), "UTF-8"), Cursor
								.getString(4), Cursor.getString(5), Cursor
								.getString(6), Cursor.getString(7), Cursor
								.getString(8));

				Log.e("kind", Cursor.getString(4));

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}

			lastpos = Cursor.getString(1);

			m_orders.add(oo);

			Cursor.moveToNext();

		}

		// With no rows, a fresh one-item list holding a dummy Feed is built, so the list shows
		// exactly one nofeeditem row and none of the dummy values appear.
		if (Cursor.getCount() == 0) {

			m_ordersno = new ArrayList<Feed>(1);

			m_ordersno.clear();

			Feed oo = new Feed("1", "1", "1", "1", "1", "1", "1", "1", "1");

			m_ordersno.add(oo);

			this.m_adapterno = new NoFeedAdapter(getApplicationContext(),
					R.layout.nofeeditem, m_ordersno);

			mylistview.setDividerHeight(0);

			mylistview.setAdapter(this.m_adapterno);

			m_adapterno.notifyDataSetChanged();

		}

		else

		{

			// 출력할 데이터가 있을 때 (데이터 개수만큼 띄운다)

			this.m_adapter = new FeedAdapter(getApplicationContext(),
					R.layout.reflux_research_sub2_feed, m_orders);

			// A new FeedAdapter is attached on each call, so the list switches back from the
			// placeholder adapter once rows exist.
			mylistview.setDividerHeight(0);

			mylistview.setAdapter(this.m_adapter);

			m_adapter.notifyDataSetChanged();

		}

		Cursor.close();

		db.close();

		// Restores the scroll position saved by the click handler; this is 0 right after onCreate.
		mylistview.setSelection(gpos);

	}

	/**
	 * Returns false when the mobile or Wi-Fi connection is CONNECTED. Otherwise it shows the
	 * chmsg_str4 message and returns true. When there is no mobile network entry, only Wi-Fi is
	 * checked, and any exception yields false.
	 */
	public boolean get_internet() {

		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(Activity.CONNECTIVITY_SERVICE);

			if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					&& connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {

				if (connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
						|| connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

					return false;

				} else {

					toastshow(getText(R.string.chmsg_str4).toString());

					return true;

				}

			} else {

				if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

					return false;

				} else {

					toastshow(getText(R.string.chmsg_str4).toString());

					return true;

				}

			}

		} catch (Exception e) {

			return false;

		}

	}

	/**
	 * Returning false leaves every touch event to the view's normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// Clicks are ignored while the placeholder adapter is attached, so the dummy Feed can
			// never be opened.
			if (m_adapter == null || mylistview.getAdapter() != m_adapter)
				return;

			// Saved before leaving, so listshow can scroll back here on the next resume.
			gpos = mylistview.getFirstVisiblePosition();

			Feed o = m_adapter.getItem(position);

			String status = o.getstatus();

			// Only status "1" opens the survey; any other value shows a notice that the survey was
			// already answered.
			if (!status.equals("1")) {
				toastshow("이미 응답한 설문입니다.");
			} else {  // 새로운 설문 번호가 Reflux_Research_View.java로 넘어감
				Intent i = new Intent( getApplicationContext(), Reflux_Research_View.class);
				// Reflux_Research_View receives only the survey number, under the researchnum key.
				i.putExtra("researchnum", o.getresearchnum());
				startActivity(i);
			}

		}
	};

	// 어뎁터 (설문 리스트)

	private class FeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId,
				ArrayList<Feed> items) {

			super(context, textViewResourceId, items);

			this.items = items;

		}

		/**
		 * Reuses convertView when the list supplies one and otherwise inflates
		 * reflux_research_sub2_feed, then fills the writer, period, subject and status fields.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_research_sub2_feed, null);
			}
			Feed o = items.get(position);
			if (o != null) {
				TextView tt1 = (TextView) v.findViewById(R.id.date1);
				TextView tt2 = (TextView) v.findViewById(R.id.idtext);
				TextView tt3 = (TextView) v.findViewById(R.id.contentmtext);
				TextView dt = (TextView) v.findViewById(R.id.datetext);

				if (tt2 != null) {
					String startdt = o.getstart_date();
					String enddt = o.getend_date();
					tt2.setText("" + getText(R.string.news_string4).toString()
							+ ": " + o.getuser_name());
					// Dates are sliced by position, so each must have at least eight characters;
					// 12345678 and 87654321 render as (1234-56-78 ~ 8765-43-21).
					dt.setText("("
							+ startdt.substring(0, 4)
							+ "-"
							+ startdt.subSequence(4, 6)
							+ "-"
							+ startdt.substring(6, 8)
							+ " ~ "
							+ enddt.substring(0, 4)
							+ "-"
							+ enddt.subSequence(4, 6)
							+ "-"
							+ enddt.substring(6, 8) + ")");
				}
				if (tt3 != null) {
					tt3.setText(o.getsubject());
				}
				if (tt1 != null) {
					String status = o.getstatus();
					// Follows the same rule as the click handler: any status other than "1" is
					// labelled answered in red, and "1" is labelled unanswered in grey.
					if (!status.equals("1")) {
						tt1.setTextColor(Color.parseColor("#ff0000"));
						tt1.setText("응답\n완료");
					} else {
						tt1.setTextColor(Color.parseColor("#99A3B0"));
						tt1.setText("미응답");
					}
				}
			}
			return v;
		}
	}

	private class NoFeedAdapter extends ArrayAdapter<Feed> {

		private ArrayList<Feed> items;

		public NoFeedAdapter(Context context, int textViewResourceId,
				ArrayList<Feed> items) {

			super(context, textViewResourceId, items);

			this.items = items;

		}

		/**
		 * Ignores the position and the item and returns the nofeeditem layout unchanged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				v = vi.inflate(R.layout.nofeeditem, null);

			}

			return v;

		}

	}

}
