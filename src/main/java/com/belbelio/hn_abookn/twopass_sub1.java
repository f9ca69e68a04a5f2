package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Second-factor method 1 (PIN), opened from twopass_sms optbtn1. The PIN is typed twice; when both
 * match it is kept in twopasssub under subno '1', and the row subno '0' (the chosen method, which
 * twopass_sms.onResume highlights and twopass_main.otpget follows) is set to '1'.
 * twopass_auth1 asks for the same PIN.
 */
public class twopass_sub1 extends Activity {
	TextView maintext, mtext2;
	EditText medit;
	String first = null;

	public void toastshow(int id) {
		Toast.makeText(this, getText(id), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twopass_sub1);
		maintext = (TextView) findViewById(R.id.maintext);
		mtext2 = (TextView) findViewById(R.id.mtext2);
		medit = (EditText) findViewById(R.id.medit);
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pin = medit.getText().toString();
				medit.setText("");
				entered(pin);
			}
		});
	}

	void entered(String pin) {
		if (pin.length() < 4) {
			toastshow(R.string.twopass_sub1_short);
		} else if (first == null) {
			first = pin;
			mtext2.setText(R.string.twopass_sub1_msg2);
		} else if (!first.equals(pin)) {
			first = null;
			mtext2.setText(R.string.twopass_sub1_msg1);
			toastshow(R.string.twopass_sub1_mismatch);
		} else {
			save(this, "1", pin);
			toastshow(R.string.twopass_sub1_done);
			finish();
		}
	}

	// keeps the secret of method no ('1' PIN, '2' pattern) and makes it the chosen method
	static void save(Context con, String no, String secret) {
		SQLiteDatabase db = con.openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
		db.execSQL("delete from twopasssub where subno=? or subno=?", new Object[]{"0", no});
		db.execSQL("insert into twopasssub(subno,subvalue) values(?,?)", new Object[]{no, secret});
		db.execSQL("insert into twopasssub(subno,subvalue) values(?,?)", new Object[]{"0", no});
		db.close();
	}

	// true only when a secret of method no is kept and equals the one typed
	static boolean check(Context con, String no, String secret) {
		SQLiteDatabase db = con.openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
		Cursor c = db.rawQuery("select subvalue from twopasssub where subno=?", new String[]{no});
		boolean ok = c.moveToFirst() && secret.equals(c.getString(0));
		c.close();
		db.close();
		return ok;
	}
}
