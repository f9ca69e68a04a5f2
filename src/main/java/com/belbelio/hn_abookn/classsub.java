package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Tab 0 of classtab: the user's classes from roll_book_subject, one row per class, or one row per
 * linked group (same sdcode) while Xidstory_main.totclass is 1. A row opens sub1, sub2 or sub3 by
 * the tab's gubun "1", "2" or "3".
 */
public class classsub extends Activity {
	static String gubun = null;
	static ListView mylistview;
	/**
	 * One entry per row: {gubun prefix ("season_" or ""), classname, timet}, with the class codes
	 * of the row at the same index in m_classids.
	 */
	static ArrayList<String[]> m_orders;
	static ArrayList<String[]> m_classids;
	static ArrayList<String> m_texts;

	// classtab's home button switches totclass and sends this broadcast with gubun "change".
	BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("change".equals(intent.getStringExtra("gubun"))) {
				listshow();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classsub);
		mylistview = (ListView) findViewById(R.id.mlist);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			gubun = extras.getString("gubun");
		}
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent;
				if ("1".equals(gubun)) {
					intent = new Intent(getApplicationContext(), sub1.class);
				} else if ("2".equals(gubun)) {
					intent = new Intent(getApplicationContext(), sub2.class);
				} else if ("3".equals(gubun)) {
					intent = new Intent(getApplicationContext(), sub3.class);
				} else {
					return;
				}
				String[] o = m_orders.get(position);
				String[] classids = m_classids.get(position);
				// sub1, sub2 and sub3 only test the gubun for "season_". cgubun is "1" for a single
				// class and "2" for a linked group, as in Xidstory_main's STUFeed.
				intent.putExtra("gubun", o[0] + gubun);
				intent.putExtra("classid", classids[0]);
				intent.putExtra("classname", o[1]);
				intent.putExtra("cgubun", classids.length > 1 ? "2" : "1");
				intent.putExtra("timet", o[2]);
				intent.putExtra("classids", classids);
				startActivity(intent);
			}
		});
		IntentFilter filter = new IntentFilter("com.belbelio.hn_abookn.classsub");
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(XidCallReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(XidCallReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(XidCallReceiver);
	}

	/**
	 * classtab sets totclass from the stored 'time' option before this tab resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		listshow();
	}

	/**
	 * "0930" gives "09:30". Shorter values are returned as they are.
	 */
	static String hhmm(String s) {
		if (s == null || s.length() < 4) return s;
		return s.substring(0, 2) + ":" + s.substring(2, 4);
	}

	public void listshow() {
		m_orders = new ArrayList<String[]>();
		m_classids = new ArrayList<String[]>();
		m_texts = new ArrayList<String>();
		int[] days = {R.string.sub3_string1, R.string.sub3_string2, R.string.sub3_string3, R.string.sub3_string4,
				R.string.sub3_string5, R.string.sub3_string6, R.string.sub3_string7};
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
		// A linked group is the classes sharing an sdcode. Season rows keep their full code as
		// sdcode, so each of them stays a group of one.
		String col = (Xidstory_main.totclass == 1) ? "sdcode" : "scode";
		Cursor c1 = db.rawQuery("select " + col + ",sgubun from roll_book_subject group by " + col + ",sgubun order by sweek,sstarttime", null);
		c1.moveToFirst();
		for (int i = 0; i < c1.getCount(); i++) {
			Cursor c2 = db.rawQuery("select scode,sname,sweek,sstarttime,sendtime,sclass from roll_book_subject where " + col + "=? and sgubun=? order by sstarttime",
					new String[]{c1.getString(0), c1.getString(1)});
			c2.moveToFirst();
			String[] classids = new String[c2.getCount()];
			String sname = c2.getString(1);
			String sweek = c2.getString(2);
			String stime = hhmm(c2.getString(3));
			String etime = "";
			String sclass = "";
			for (int k = 0; k < c2.getCount(); k++) {
				classids[k] = c2.getString(0);
				etime = hhmm(c2.getString(4));
				sclass = sclass + (k > 0 ? "," : "") + c2.getString(5);
				c2.moveToNext();
			}
			c2.close();
			String wday = "";
			try {
				wday = getText(days[Integer.parseInt(sweek) - 1]).toString();
			} catch (Exception e) {
				// sweek outside 1..7 leaves the weekday empty
			}
			String sgu = (c1.getString(1) != null && c1.getString(1).startsWith("season")) ? "season_" : "";
			m_orders.add(new String[]{sgu, sname, stime + "~" + etime});
			m_classids.add(classids);
			m_texts.add(sname + "\n" + wday + " (" + stime + " ~ " + etime + ") " + sclass);
			c1.moveToNext();
		}
		c1.close();
		db.close();
		mylistview.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.csubitem, R.id.nametext, m_texts));
	}
}
