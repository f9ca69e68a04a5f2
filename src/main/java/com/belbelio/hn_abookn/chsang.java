package com.belbelio.hn_abookn;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Bluetooth attendance run of one session, started by sub1's start buttons. It scans while the
 * screen lives; a found phone whose Bluetooth name is a student's id (login sets it so), or whose
 * address is the mac registered for the student in roll_book_user2, is marked present (kind "2",
 * the automatic one) in the session of every linked class and listed. Back returns to sub1, which
 * refreshes its counts because it set sub1.editchk before starting this screen.
 */
public class chsang extends Activity {
	static Toast t;
	static Button backbutton;
	static TextView maintext1, maintext2;
	static ListView mylistview;
	static String gubun = "", rno, classname;
	static String[] srno;
	BluetoothAdapter mBluetoothAdapter;
	int enableask = 0;
	/**
	 * The session's students as sub1 cached them in roll_book_user2: {rid, macid, display name,
	 * rstatus}.
	 */
	ArrayList<String[]> m_users = new ArrayList<String[]>();
	/**
	 * Ids already found in this run, and the texts shown for them.
	 */
	ArrayList<String> m_found = new ArrayList<String>();
	ArrayList<String> m_texts = new ArrayList<String>();
	ArrayAdapter<String> m_adapter;
	kisa shinc;

	BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				// One discovery lasts about 12 seconds; scanning goes on while the screen lives.
				if (!isFinishing()) {
					mBluetoothAdapter.startDiscovery();
				}
				return;
			}
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device != null) {
				finddevice(device.getName(), device.getAddress());
			}
		}
	};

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
		setContentView(R.layout.chsang);
		backbutton = (Button) findViewById(R.id.backbutton);
		maintext1 = (TextView) findViewById(R.id.maintext1);
		maintext2 = (TextView) findViewById(R.id.maintext2);
		mylistview = (ListView) findViewById(R.id.mlist);
		shinc = new kisa();
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			gubun = extras.getString("gubun");
			rno = extras.getString("rno");
			classname = extras.getString("classname");
			srno = extras.getStringArray("srno");
		}
		maintext1.setText(classname);

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor c = db.rawQuery("select rid,macid,rname,rstatus from roll_book_user2 where rno=?", new String[]{String.valueOf(rno)});
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			// rname is "0" until classhk filled it with "name info\n(id)\ndept  grade".
			String rname = c.getString(2);
			String name = (rname == null || rname.equals("0")) ? c.getString(0) : rname.split("\n")[0] + " (" + c.getString(0) + ")";
			m_users.add(new String[]{c.getString(0), c.getString(1), name, c.getString(3)});
			c.moveToNext();
		}
		c.close();
		db.close();

		m_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.csubitem, R.id.nametext, m_texts);
		mylistview.setAdapter(m_adapter);
		showcount();

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			toastshow(getText(R.string.chsang_str1).toString());
			finish();
			return;
		}
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(XidCallReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(XidCallReceiver, filter);
		}
		// startscan runs once the permissions are granted.
		if (!permok()) {
			requestPermissions(perms(), 1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startscan();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		startscan();
	}

	public void startscan() {
		if (mBluetoothAdapter == null || !permok()) {
			return;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			// Asked once; after the system dialog this screen resumes and scans.
			if (enableask == 0) {
				enableask = 1;
				startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
			}
			return;
		}
		if (!mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.startDiscovery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBluetoothAdapter != null) {
			if (permok()) {
				mBluetoothAdapter.cancelDiscovery();
			}
			unregisterReceiver(XidCallReceiver);
		}
	}

	/**
	 * Discovery and device names need BLUETOOTH_SCAN/CONNECT from API 31, and a location
	 * permission before that.
	 */
	String[] perms() {
		if (Build.VERSION.SDK_INT >= 31) {
			return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
		}
		return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
	}

	boolean permok() {
		for (String p : perms()) {
			if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	void showcount() {
		maintext2.setText(getText(R.string.chsang_str2).toString() + "\n" + m_found.size() + " / " + m_users.size() + " 명");
	}

	/**
	 * Marks the student the found phone belongs to; phones of nobody in the session are ignored.
	 */
	public void finddevice(String name, String address) {
		for (int i = 0; i < m_users.size(); i++) {
			String[] u = m_users.get(i);
			if (u[0].equals(name) || (address != null && address.equalsIgnoreCase(u[1]))) {
				if (m_found.contains(u[0])) {
					return;
				}
				m_found.add(u[0]);
				m_texts.add(u[2] + "  " + getText(R.string.sub3_string17).toString());
				m_adapter.notifyDataSetChanged();
				showcount();
				// A student already counted present keeps the kind they have.
				if (!("2".equals(u[3]) || "12".equals(u[3]) || "22".equals(u[3]) || "92".equals(u[3]))) {
					for (int k = 0; k < srno.length; k++) {
						sendmchk(srno[k], u[0]);
					}
				}
				return;
			}
		}
	}

	/**
	 * Same request as sangsenew.sendmchkold: sets one student's kind for one session.
	 */
	public void sendmchk(final String drno, final String drid) {
		String dgub = (gubun != null && gubun.indexOf("season_") != -1) ? "season_" : "";
		String url = Xidstory_main.MainURL(getApplicationContext(), "") + dgub + "sendmchk";
		RequestParams params = new RequestParams();
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("drno", drno);
			jsonParam.put("drid", drid);
			jsonParam.put("dstatus", "2");
			jsonParam.put("dsayu", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String dd1 = "";
		try {
			dd1 = shinc.sencrypt(jsonParam.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("key", dd1);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.setUserAgent(Xidstory_main.useragentstr);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String encrypted = "";
				if (responseBody != null) {
					try {
						encrypted = shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				try {
					String ret2 = new JSONObject(encrypted).getJSONObject("xidedu").getString("xmsg");
					if (ret2.equals("Ok")) {
						SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						mydb.execSQL("update roll_book_user2 set rstatus=? where rid=? and rno=?", new Object[]{"2", drid, drno});
						mydb.close();
					} else if (ret2.equals("NoLogin")) {
						if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
							Xidstory_main.logouttime = System.currentTimeMillis();
							toastshow(getText(R.string.all_message4).toString());
						}
					} else {
						toastshow(getText(R.string.all_message1).toString());
					}
				} catch (JSONException e) {
					toastshow(getText(R.string.all_message1).toString());
					Log.e("shin", e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}
}
