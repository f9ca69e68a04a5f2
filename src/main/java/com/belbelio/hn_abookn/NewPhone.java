package com.belbelio.hn_abookn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The students of session "roomno" whose registered device is a new phone: their device number
 * (muser_num, which sub1 fetches into muser_num_list for the session's students) is above 1, so
 * the phone was registered again. The roster is the one sub1 cached in roll_book_user2.
 */
public class NewPhone extends Activity {
	static Button backbutton;
	static TextView maintext2;
	static ListView mylistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newphone);
		backbutton = (Button) findViewById(R.id.backbutton);
		maintext2 = (TextView) findViewById(R.id.maintext2);
		mylistview = (ListView) findViewById(R.id.mlist);
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ArrayList<String> texts = new ArrayList<String>();
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
		db.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
		Cursor c = db.rawQuery("select rid,rname from roll_book_user2 where rno=? and rid in (select userid from muser_num_list where cast(usernum as integer)>1) order by rid",
				new String[]{String.valueOf(getIntent().getStringExtra("roomno"))});
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			// rname is "0" until classhk filled it with "name info\n(id)\ndept  grade".
			String rname = c.getString(1);
			texts.add((rname == null || rname.equals("0")) ? c.getString(0) : rname.split("\n")[0] + " (" + c.getString(0) + ")");
			c.moveToNext();
		}
		c.close();
		db.close();
		if (texts.size() == 0) {
			maintext2.setText(getText(R.string.newphone_str1));
		} else {
			maintext2.setText(texts.size() + " " + getText(R.string.sub3_string14).toString());
		}
		mylistview.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.csubitem, R.id.nametext, texts));
	}
}
