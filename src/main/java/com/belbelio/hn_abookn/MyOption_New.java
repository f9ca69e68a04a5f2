package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Settings (main screen's homebutton). Each change is stored at once, in the table and in the
 * static of Xidstory_main that the code reads:
 * - moptions autooff2: "2" leaves Bluetooth on when the main screen is left, anything else switches
 *   it off (Xidstory_main.onBackPressed/onDestroy via the static autooff). It is updated in place,
 *   never re-inserted, as loginActivity reads the first moptions row.
 * - moptions autotime: lead of the class-end alarm, "0" off, "1" 5, "2" 10, "3" 20 minutes
 *   (Xidstory_main.getclasstime2, PushAlarmReceiver); professors only.
 * - moptions autosugang: "1" shows sub1's manual start line (sudline), else the automatic one
 *   (jadline); professors only.
 * - xid_push sound, vave: push sound and vibration, "1" on, "0" off (defaults "1" from login).
 */
public class MyOption_New extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myoption_new);
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		bindcheck(R.id.optautooff, false, "autooff2", "1", "2", "2");
		bindcheck(R.id.optsound, true, "sound", "1", "0", "1");
		bindcheck(R.id.optvave, true, "vave", "1", "0", "1");
		bindradio(R.id.optautotime, "autotime", "2");
		bindradio(R.id.optautosugang, "autosugang", "0");
		// the class-end alarms and the attendance start of sub1 are the professor's
		if (Xidstory_main.studentgubun != 2)
			findViewById(R.id.proline).setVisibility(View.GONE);
	}

	// checked unless the stored value is offv
	void bindcheck(int id, final boolean push, final String key, final String onv, final String offv, String def) {
		CheckBox cb = (CheckBox) findViewById(id);
		cb.setChecked(!getopt(push, key, def).equals(offv));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				setopt(push, key, checked ? onv : offv);
			}
		});
	}

	// the radio buttons carry their values as tags
	void bindradio(int id, final String key, String def) {
		RadioGroup g = (RadioGroup) findViewById(id);
		RadioButton rb = (RadioButton) g.findViewWithTag(getopt(false, key, def));
		if (rb != null)
			rb.setChecked(true);
		g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setopt(false, key, (String) group.findViewById(checkedId).getTag());
			}
		});
	}

	// table, key column, value column
	static String[] table(boolean push) {
		return push ? new String[]{"xid_push", "gubun", "val"} : new String[]{"moptions", "okey", "ovalue"};
	}

	String getopt(boolean push, String key, String def) {
		String[] t = table(push);
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
		db.execSQL("create table if not exists xid_push(sun INTEGER PRIMARY KEY AUTOINCREMENT,gubun TEXT,val TEXT);");
		Cursor c = db.rawQuery("select " + t[2] + " from " + t[0] + " where " + t[1] + "=?", new String[]{key});
		String v = c.moveToFirst() ? c.getString(0) : def;
		c.close();
		db.close();
		return v;
	}

	void setopt(boolean push, String key, String val) {
		String[] t = table(push);
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		ContentValues cv = new ContentValues();
		cv.put(t[2], val);
		if (db.update(t[0], cv, t[1] + "=?", new String[]{key}) == 0) {
			cv.put(t[1], key);
			db.insert(t[0], null, cv);
		}
		db.close();
		if (key.equals("autooff2"))
			Xidstory_main.autooff = val;
		if (key.equals("autosugang"))
			Xidstory_main.autosugang = val;
		if (key.equals("autotime")) {
			Xidstory_main.autotime = val;
			// getclasstime2 sets the alarms again only while m_time is empty
			if (Xidstory_main.m_time != null)
				Xidstory_main.m_time.clear();
		}
	}
}
