package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.view.View;

public class Xidstory_main extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener, View.OnClickListener {

	public static String hyear = "";
	static String[] sclasslist;
	public static int studentgubun;
	public static String studentstatusname = "";
	public static int totclass;
	SQLiteDatabase db;

	// Rebuilds the xid_menu table with the side menu entries for the current user type.
	public void menureload() {

		// Dropping xid_menu first makes every call rebuild the menu from scratch, so repeated
		// calls never stack duplicate rows.
		db = openOrCreateDatabase("xid_menu", Activity.MODE_PRIVATE, null);
		db.execSQL("drop table if exists xid_menu");
		db.execSQL("CREATE TABLE if not exists xid_menu (sun INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "sun_num TEXT," + "g_num TEXT," + "g_name TEXT," + "bgl_num TEXT," + "gl_name TEXT,"
				+ "pushlist TEXT," + "admin_id TEXT," + "admin_name TEXT," + "gl_num TEXT" + ")");

		// roll_book_subject is created here only if absent, so the queries below still run on a
		// fresh database and just see zero rows.
		db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT," + "sno TEXT,"
				+ "scode TEXT," + "sname TEXT," + "spid TEXT," + "spname TEXT," + "sclassroom TEXT,"
				+ "sweek TEXT," + "sstarttime TEXT," + "sendtime TEXT," + "sstartdate TEXT," + "senddate TEXT,"
				+ "sclass TEXT," + "sgubun TEXT," + "sdcode TEXT," + "sedit TEXT" + ");");
		String sql = "";

		// This cursor is opened before the branch and shared by the studentgubun == 2 and final
		// else paths; it is closed only at the end of the method.
		Cursor cur = db.rawQuery(
				"select scode,sname,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime",
				null);
		// Three layouts: 0, 2, and everything else. Value 1 falls into the else branch and also
		// gets the extra row inserted further down.
		if (studentgubun == 0) {

			if (studentstatusname.equals("재학생")) {
				// Menu text is spliced between double quotes, so resource strings must not contain
				// a double quote or the statement breaks. SQLite reads these double-quoted values
				// as string literals because they match no column name.
				sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
						+ getText(R.string.main_menu5) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu5) + "\","
						+ "\"0\"" + ",\"-2\");";
				db.execSQL(sql);
				sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"1\",\""
						+ getText(R.string.main_menu5) + "\",\"" + "110" + "\",\"" + getText(R.string.main_menu5) + "\","
						+ "\"0\"" + ",\"110\");";
				db.execSQL(sql);
			} else {
				sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"0\",\""
						+ getText(R.string.main_menu11) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu11)
						+ "\"," + "\"0\"" + ",\"-2\");";
				db.execSQL(sql);
				sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"1\",\""
						+ getText(R.string.main_menu11) + "\",\"" + "110" + "\",\"" + getText(R.string.main_menu11)
						+ "\"," + "\"0\"" + ",\"110\");";
				db.execSQL(sql);
			}
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
					+ getText(R.string.main_menu12) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu12) + "\","
					+ "\"0\"" + ",\"-2\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"1\",\""
					+ getText(R.string.main_menu12) + "\",\"" + "111" + "\",\"" + getText(R.string.main_menu12) + "\","
					+ "\"0\"" + ",\"111\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"0\",\""
					+ getText(R.string.main_string7) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_string7) + "\","
					+ "\"0\"" + ",\"-2\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"1\",\""
					+ getText(R.string.main_string7) + "\",\"" + "112" + "\",\"" + getText(R.string.main_string7) + "\","
					+ "\"0\"" + ",\"112\");";
			db.execSQL(sql);

		} else if (studentgubun == 2) {
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"0\",\""
					+ getText(R.string.main_menu11) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu11) + "\","
					+ "\"0\"" + ",\"-2\");";
			db.execSQL(sql);

			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"0\",\"1\",\""
					+ getText(R.string.main_menu11) + "\",\"" + "110" + "\",\"" + getText(R.string.main_menu11) + "\","
					+ "\"0\"" + ",\"110\");";
			db.execSQL(sql);

			// Only i == 0 can take the totclass == 1 path. Every other pass, including i == 1 and
			// i == 2, walks cur again in the else branch.
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
							+ getText(R.string.main_menu1) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu1)
							+ "\"," + "\"0\"" + ",\"-2\");";
					db.execSQL(sql);
					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
							+ getText(R.string.main_menu1) + "\",\"" + "2" + "\",\"" + getText(R.string.main_menu1)
							+ "\"," + "\"0\"" + ",\"2\");";
					db.execSQL(sql);

				}

				if (i == 1) {
					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"0\",\""
							+ getText(R.string.main_menu2) + "\",\"" + "-3" + "\",\"" + getText(R.string.main_menu2)
							+ "\"," + "\"0\"" + ",\"-3\");";
					db.execSQL(sql);

					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"0\",\""
							+ getText(R.string.main_menu2) + "\",\"" + "3" + "\",\"" + getText(R.string.main_menu2) + "\","
							+ "\"0\"" + ",\"3\");";
					db.execSQL(sql);
				}
				if (i == 2) {
					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
							+ getText(R.string.main_menu3) + "\",\"" + "-4" + "\",\"" + getText(R.string.main_menu3)
							+ "\"," + "\"0\"" + ",\"-4\");";
					db.execSQL(sql);

					sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
							+ getText(R.string.main_menu3) + "\",\"" + "4" + "\",\"" + getText(R.string.main_menu3) + "\","
							+ "\"0\"" + ",\"4\");";
					db.execSQL(sql);
				}

				if (totclass == 1 && i == 0) {

					// Each row here is one sdcode group. The inner query reloads that group's
					// rows, so every group has at least one row.
					Cursor cur1 = db.rawQuery(
							"select sdcode,count(*) from roll_book_subject where sgubun='rollbook' group by sdcode  order by sweek,sstarttime",
							null);
					cur1.moveToFirst();
					for (int i1 = 0; i1 < cur1.getCount(); i1++) {

						Cursor cur2 = db.rawQuery(
								"select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook'"
										+ " and sdcode=? order by sweek,sstarttime",
								new String[] { cur1.getString(0) });

						cur2.moveToFirst();
						// Because a group is never empty, the else branch always handles two or
						// more rows.
						if (cur2.getCount() == 1) {
							String sday = "";
							String sweek= cur2.getString(2);
							// Times must be at least four digits, HHmm; for example "0930" gives
							// "09" and "30". A shorter value throws
							// StringIndexOutOfBoundsException, and a null value throws
							// NullPointerException.
							String starttimesh = cur2.getString(3).substring(0, 2);
							String starttimesm = cur2.getString(3).substring(2, 4);
							String endtimesh = cur2.getString(4).substring(0, 2);
							String endtimesm = cur2.getString(4).substring(2, 4);


							if (sweek.equals("1"))
								sday = getText(R.string.sub3_string1).toString();
							if (sweek.equals("2"))
								sday = getText(R.string.sub3_string2).toString();
							if (sweek.equals("3"))
								sday = getText(R.string.sub3_string3).toString();
							if (sweek.equals("4"))
								sday = getText(R.string.sub3_string4).toString();
							if (sweek.equals("5"))
								sday = getText(R.string.sub3_string5).toString();
							if (sweek.equals("6"))
								sday = getText(R.string.sub3_string6).toString();
							if (sweek.equals("7"))
								sday = getText(R.string.sub3_string7).toString();


							// sclasslist is static and is replaced for each group, so after the
							// loop it holds only the codes of the last group.
							sclasslist = new String[1];
							sclasslist[0] = cur2.getString(0);


							String msg = "";
							// A part is taken only when the code splits into exactly six parts.
							// For example, "a-b-c-D-e-f" gives "D"; any other shape leaves msg
							// empty.
							String[] split = cur2.getString(0).split("-");
							if (split.length == 6) {
								msg = split[3];
							}

						} else {
							String scode = cur2.getString(0);
							String sname = cur2.getString(1);
							String sday = "";
							String sweek= cur2.getString(2);
							String starttimesh = cur2.getString(3).substring(0, 2);
							String starttimesm = cur2.getString(3).substring(2, 4);
							String endtimesh = cur2.getString(4).substring(0, 2);
							String endtimesm = cur2.getString(4).substring(2, 4);
							String scount = cur2.getString(5);
							if (sweek.equals("1"))
								sday = getText(R.string.sub3_string1).toString();
							if (sweek.equals("2"))
								sday = getText(R.string.sub3_string2).toString();
							if (sweek.equals("3"))
								sday = getText(R.string.sub3_string3).toString();
							if (sweek.equals("4"))
								sday = getText(R.string.sub3_string4).toString();
							if (sweek.equals("5"))
								sday = getText(R.string.sub3_string5).toString();
							if (sweek.equals("6"))
								sday = getText(R.string.sub3_string6).toString();
							if (sweek.equals("7"))
								sday = getText(R.string.sub3_string7).toString();
							sclasslist = new String[cur2.getCount()];
							String classlist = "";
							for (int m = 0; m < cur2.getCount(); m++) {
								starttimesh = cur2.getString(4).substring(0, 2);
								starttimesm = cur2.getString(4).substring(2, 4);
								classlist = cur2.getString(0);
								sclasslist[m] = classlist;
								cur2.moveToNext();
							}


							String msg = "";
							String[] split = scode.split("-");
							if (split.length == 6) {
								msg = split[3];
							}
						}

						cur2.close();

						cur1.moveToNext();
					}
					cur1.close();
				} else {
					String sname1 = "";

					// moveToFirst is required because an earlier pass of the i loop may have left
					// cur at its end.
					cur.moveToFirst();
					for (int i1 = 0; i1 < cur.getCount(); i1++) {
						String sclass = "";
						String sclasshh = cur.getString(0);
						String[] split = sclasshh.split("-");
						if (split.length == 6) {
							sclass = split[3];
						}
						String starttimesh = cur.getString(2).substring(0, 2);
						String starttimesm = cur.getString(2).substring(2, 4);
						String endtimesh = cur.getString(3).substring(0, 2);
						String endtimesm = cur.getString(3).substring(2, 4);

						if (!sname1.equals(cur.getString(1)))
							sname1 = cur.getString(1);

						cur.moveToNext();
					}

				}
			}
		} else {
			// studentgubun == 1 and any value other than 0 or 2 land here.
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
					+ getText(R.string.main_menu5) + "\",\"" + "-2" + "\",\"" + getText(R.string.main_menu5) + "\","
					+ "\"0\"" + ",\"-2\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"1\",\""
					+ getText(R.string.main_menu5) + "\",\"" + "110" + "\",\"" + getText(R.string.main_menu5) + "\","
					+ "\"0\"" + ",\"110\");";
			db.execSQL(sql);

			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
					+ getText(R.string.main_menu6) + "\",\"" + "-3" + "\",\"" + getText(R.string.main_menu6) + "\","
					+ "\"0\"" + ",\"-3\");";
			db.execSQL(sql);

			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"2\",\"2\",\""
					+ getText(R.string.main_menu6) + "\",\"" + "111" + "\",\"" + getText(R.string.main_menu6) + "\","
					+ "\"0\"" + ",\"111\");";
			db.execSQL(sql);

			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
					+ getText(R.string.main_menu7) + "\",\"" + "-4" + "\",\"" + getText(R.string.main_menu7) + "\","
					+ "\"0\"" + ",\"-4\");";
			db.execSQL(sql);

			cur.moveToFirst();
			for (int i1 = 0; i1 < cur.getCount(); i1++) {
				String starttimesh = cur.getString(2).substring(0, 2);
				String starttimesm = cur.getString(2).substring(2, 4);
				String endtimesh = cur.getString(3).substring(0, 2);
				String endtimesm = cur.getString(3).substring(2, 4);

				String[] split = cur.getString(0).split("-");
				String sclass = "";
				if (split.length == 6) {
					sclass = split[3];
				}

				cur.moveToNext();
			}

			// These two rows leave gl_num as an empty string instead of a number.
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"0\",\""
					+ getText(R.string.main_menu7) + "\",\"" + "3" + "\",\"" + getText(R.string.main_menu7) + "\","
					+ "\"0\"" + ",\"\");";
			db.execSQL(sql);
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"3\",\"1\",\""
					+ getText(R.string.main_menu13) + "\",\"" + "3" + "\",\"" + getText(R.string.main_menu13) + "\","
					+ "\"0\"" + ",\"\");";
			db.execSQL(sql);

		}

		// Rows from here on are added for every studentgubun value.
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
				+ getText(R.string.main_menu4) + "\",\"" + "-5" + "\",\"" + getText(R.string.main_menu4) + "\","
				+ "\"0\"" + ",\"-5\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"4\",\"0\",\""
				+ getText(R.string.main_menu4) + "\",\"" + "112" + "\",\"" + getText(R.string.main_menu4) + "\","
				+ "\"0\"" + ",\"112\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"설문조사\",\""
				+ "-5" + "\",\"" + "설문조사" + "\"," + "\"0\"" + ",\"-5\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"78\",\"0\",\"설문조사\",\""
				+ "114" + "\",\"" + "설문조사" + "\"," + "\"0\"" + ",\"114\");";
		db.execSQL(sql);

		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\"2차인증\",\""
				+ "-5" + "\",\"" + "2차인증" + "\"," + "\"0\"" + ",\"-5\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"666\",\"0\",\"2차인증\",\""
				+ "666" + "\",\"" + "2차인증" + "\"," + "\"0\"" + ",\"666\");";
		db.execSQL(sql);

		String versionName = null;

		// If the package lookup fails, versionName stays null. The concatenation further down then
		// writes the text "null" into gl_name.
		try {
			versionName = getApplicationContext().getPackageManager()
					.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {

		}

		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""
				+ getText(R.string.main_menu8) + "\",\"" + "-5" + "\",\"" + getText(R.string.main_menu8) + "\","
				+ "\"0\"" + ",\"-5\");";
		db.execSQL(sql);

		// This row is the only one limited to studentgubun == 1.
		if(studentgubun ==1){
			sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"19\",\"0\",\""
					+ "알림보관함" + "\",\"" + "127" + "\",\"" + "알림보관함" + "\","
					+ "\"0\"" + ",\"211\");";
			db.execSQL(sql);
		}
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"809\",\"0\",\""
				+ "예시대학 AI챗봇" + "\",\"" + "809" + "\",\"" + "예시대학 AI챗봇" + "\","
				+ "\"0\"" + ",\"211\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"5\",\"0\",\""
				+ getText(R.string.main_menu9) + "\",\"" + "112" + "\",\"" + getText(R.string.main_menu9) + "\","
				+ "\"0\"" + ",\"200\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"7\",\"0\",\""
				+ getText(R.string.main_menu8) + "\",\"" + "112" + "\",\"" + getText(R.string.main_menu10) + " "
				+ versionName + "\"," + "\"0\"" + ",\"202\");";
		db.execSQL(sql);
		sql = "insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"77\",\"0\",\""
				+ "개인정보 취급방침" + "\",\"" + "112" + "\",\"" + "개인정보 취급방침" + "\"," + "\"0\"" + ",\"222\");";
		db.execSQL(sql);
		cur.close();
		db.close();

	}

	// Dates in January, or in February up to the 25th, are moved into the year after hyear.
	public static String maindatechk(String sdate) {
		// A null or empty hyear returns sdate unchanged. A non-numeric hyear throws
		// NumberFormatException.
		if (hyear != null && !hyear.equals("")) {
			// yyyyMMdd form. The year becomes hyear + 1 whatever it was before; with hyear "2023",
			// "20230110" becomes "20240110".
			if (sdate.length() == 8) {
				if (sdate.substring(4, 6).equals("01")) {
					sdate = Integer.toString(Integer.parseInt(hyear) + 1) + sdate.substring(4, 8);
				} else if (sdate.substring(4, 6).equals("02")) {
					// This form uses a strict test, so February 25 stays in its year here. The
					// dashed form below moves it.
					if (Integer.parseInt(sdate.substring(6, 8)) < 25) {
						sdate = Integer.toString(Integer.parseInt(hyear) + 1) + sdate.substring(4, 8);
					}
				}
			} else if (sdate.length() == 10) {

				if (sdate.substring(5, 7).equals("01")) {
					sdate = Integer.toString(Integer.parseInt(hyear) + 1) + sdate.substring(4, 10);
				} else if (sdate.substring(5, 7).equals("02")) {
					if (Integer.parseInt(sdate.substring(8, 10)) <= 25) {
						sdate = Integer.toString(Integer.parseInt(hyear) + 1) + sdate.substring(4, 10);
					}
				}
			}
		}
		// Strings of any other length, and months other than 01 or 02, come back unchanged. A null
		// sdate with a non-empty hyear throws NullPointerException.
		return sdate;
	}

}
