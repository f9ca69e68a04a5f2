package com.belbelio.hn_abookn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Absence warnings of the student: one line per course of jido_student, which
 * Xidstory_main.getstudenttime2 rebuilds from e_c_new/my_attend_kind_all (gubun = warning level
 * 0..4). Opened by grid button rn_btn_23, slide code 3 with g_num 1, and by the main screen itself
 * when a course reaches level 2.
 */
public class Absence_Status extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.absence_status);
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		String[] levels = getResources().getStringArray(R.array.Absence_Status_levels);
		LinearLayout listline = (LinearLayout) findViewById(R.id.listline);
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_dcode TEXT," +
				"sugang_code TEXT,sugang_name TEXT,sugang_professor_name TEXT," +
				"totsu TEXT,chsu TEXT,ggsu TEXT,ghsu TEXT,misu TEXT,gubun TEXT);");
		Cursor c = db.rawQuery("select sugang_dcode,sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun from jido_student order by sun", null);
		while (c.moveToNext()) {
			View row = getLayoutInflater().inflate(R.layout.absence_status_row, listline, false);
			// the name is empty when roll_book_subject has no row for the course; its code is shown then
			((TextView) row.findViewById(R.id.nametext)).setText(c.getString(1).equals("") ? c.getString(0) : c.getString(1) + "  " + c.getString(2));
			((TextView) row.findViewById(R.id.counttext)).setText(getString(R.string.Absence_Status_count,
					c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
			int level = Integer.parseInt(c.getString(8));
			TextView leveltext = (TextView) row.findViewById(R.id.leveltext);
			leveltext.setText(levels[level]);
			// level 2 and above is what opens this screen by itself
			if (level >= 2)
				leveltext.setTextColor(Color.RED);
			listline.addView(row);
		}
		if (c.getCount() == 0)
			findViewById(R.id.emptytext).setVisibility(View.VISIBLE);
		c.close();
		db.close();
	}
}
