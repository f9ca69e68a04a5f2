package com.belbelio.hn_abookn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The student's timetable for this week (Monday to Sunday), read from newtimetable3, which
 * Xidstory_main.gettimetable fills from the server. Opened by the student's menu2btn, grid button
 * rn_btn_12 and slide code 2 (that one adds the extras gubun "2", classid and classname, which
 * change nothing here).
 */
public class timetable2 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable2);
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// yyyyMMdd of Monday..Sunday of this week; DAY_OF_WEEK runs Sunday=1 .. Saturday=7
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		String[] days = new String[7];
		for (int i = 0; i < 7; i++) {
			days[i] = fmt.format(cal.getTime());
			cal.add(Calendar.DATE, 1);
		}
		// sub3_string1..7 are the weekday names 월..일
		int[] weekname = {R.string.sub3_string1, R.string.sub3_string2, R.string.sub3_string3, R.string.sub3_string4,
				R.string.sub3_string5, R.string.sub3_string6, R.string.sub3_string7};
		((TextView) findViewById(R.id.weektext)).setText(days[0].substring(0, 4) + "." + days[0].substring(4, 6) + "."
				+ days[0].substring(6) + " ~ " + days[6].substring(4, 6) + "." + days[6].substring(6));

		LinearLayout listline = (LinearLayout) findViewById(R.id.listline);
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("create table if not exists newtimetable3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_id TEXT,professor_name TEXT,class_room TEXT,sugang_week_info_num TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_order_date TEXT,day TEXT);");
		// sugang_order_date, sugang_starttime, sugang_endtime and class_room already hold the
		// modified date, times and room where the session was moved
		Cursor c = db.rawQuery("select sugang_order_date,sugang_starttime,sugang_endtime,sugang_name,class_room,professor_name from newtimetable3"
				+ " where sugang_order_date>=? and sugang_order_date<=? order by sugang_order_date,sugang_starttime", new String[]{days[0], days[6]});
		String lastday = "";
		while (c.moveToNext()) {
			View row = getLayoutInflater().inflate(R.layout.timetable2_row, listline, false);
			if (!c.getString(0).equals(lastday)) {
				lastday = c.getString(0);
				TextView daytext = (TextView) row.findViewById(R.id.daytext);
				daytext.setText(getText(weekname[Arrays.asList(days).indexOf(lastday)]) + " " + lastday.substring(4, 6) + "/" + lastday.substring(6));
				daytext.setVisibility(View.VISIBLE);
			}
			((TextView) row.findViewById(R.id.timetext)).setText(hhmm(c.getString(1)) + " ~ " + hhmm(c.getString(2)));
			((TextView) row.findViewById(R.id.nametext)).setText(c.getString(3));
			((TextView) row.findViewById(R.id.roomtext)).setText(c.getString(4) + "  " + c.getString(5));
			listline.addView(row);
		}
		if (c.getCount() == 0)
			findViewById(R.id.emptytext).setVisibility(View.VISIBLE);
		c.close();
		db.close();
	}

	// "0930" -> "09:30"; anything shorter is shown as it is
	static String hhmm(String t) {
		return t.length() < 4 ? t : t.substring(0, 2) + ":" + t.substring(2, 4);
	}
}
