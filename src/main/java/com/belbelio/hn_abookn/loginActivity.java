package com.belbelio.hn_abookn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the framework Activity directly, so the progress spinner goes through the managed-dialog
 * API (showDialog, removeDialog, onCreateDialog). The anonymous Handler and
 * AsyncHttpResponseHandler subclasses created below each hold a reference to the instance that
 * started them, and their callbacks touch its views and fields.
 */
public class loginActivity extends Activity {
    EditText idedit, passedit;
    Button loginbutton;
    TextView maintext1;
    /**
     * Created by onCreateDialog for id 1. The login callbacks call dismiss on it directly, so
     * showDialog(1) must have run before their onSuccess or onFailure fires; getnewpsdata is the
     * one place that checks for null and isShowing first.
     */
    ProgressDialog dlgProgress;
    Handler handler3, handler4;
    /**
     * newversion1 holds the version the server advertises, oldversion the installed versionName
     * and packname the package used for the store link. All three are static, so they are shared
     * by every instance in the process and survive between the separate callbacks of one login
     * chain.
     */
    static String newversion1 = "", oldversion = "", packname = "";
    /**
     * One Toast shared by toastshow. When a new message arrives the text of the current toast is
     * replaced instead of a second toast being queued behind it, so rapid validation messages do
     * not pile up.
     */
    static Toast t;
    /**
     * Holds the most recent permission dialog built by CALLDialog.
     */
    static AlertDialog ad;
    /**
     * Wraps every outgoing payload and unwraps every reply. It is created in onCreate, so no
     * request method may run before onCreate has reached that line.
     */
    kisa shinc;
    /**
     * Set to 1 while the privacy-consent dialog from pri() is pending and to 0 once a consent row
     * exists or has just been stored. onResume skips the automatic login for as long as the value
     * is 1.
     */
    int priv = 0;
    /**
     * pchk is 1 while the permission-settings dialog is up, which keeps onRequestPermissionsResult
     * from opening a second one on another denial. pchk1 to pchk5 are only ever reset to 0 in this
     * class.
     */
    static int pchk, pchk1, pchk2, pchk3, pchk4, pchk5;
    LinearLayout imgline;
    /**
     * Guard for newversion: "0" means the update dialog has not yet been offered in this process
     * and "1" means it has. Because the field is static, it stays at "1" across new instances
     * until the process ends.
     */
    static String popcnt = "0";
    /**
     * Ticks counted by handler4. The field is static and not reset in this class, so the ten-tick
     * limit counts every tick delivered in the process.
     */
    static int pscount;

    /**
     * Creates the Toast on first use from the application context, so the toast does not keep this
     * activity alive; after that it only swaps the text. The requests are started from the main
     * thread, so the async-http callbacks that call this run on it too.
     */
    public void toastshow(String message) {
        if (t == null) {
            t = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            t.setText(message);
        }
        t.show();
    }

    /**
     * Id of the progress dialog handled in onCreateDialog. The rest of the class calls
     * showDialog(1) and removeDialog(1) with the literal, so this constant must stay equal to 1.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Wires up the views and their listeners, reads the installed version, persists a usable
     * Bluetooth MAC and seeds the moptions table. The login itself starts only from the button
     * listener or from onResume, never directly from here.
     */
    @SuppressLint({"HandlerLeak", "MissingPermission"})
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.rn_login);
        try {
            this.loginbutton = ((Button) findViewById(R.id.loginbuttonb));
            this.idedit = ((EditText) findViewById(R.id.idedit));
            this.passedit = ((EditText) findViewById(R.id.passedit));
            this.imgline = ((LinearLayout) findViewById(R.id.imageline));
            this.maintext1 = ((TextView) findViewById(R.id.maintext1));
            // Underlines the link text through HTML markup, so it reads as a link; tapping it
            // opens the Q&A page through the click listener set further down.
            this.maintext1.setText(Html.fromHtml("<u>Q&A 바로가기</u>"));
            // CookieSyncManager.getInstance() can only be used after createInstance has built the
            // singleton, so this call has to come before any WebView cookie syncing in the
            // process.
            CookieSyncManager.createInstance(this);
        } catch (Exception e) {
            toastshow(e.getMessage());
        }
        // Must exist before any request method runs, since each of them calls shinc to wrap its
        // payload and to unwrap the reply.
        this.shinc = new kisa();
        try {
            // Reads the installed versionName for the "receive" field of the login payload. If the
            // package lookup fails, oldversion keeps its previous static value, which is the empty
            // string on the first run.
            PackageInfo localPackageInfo1 = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            oldversion = localPackageInfo1.versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        // Each message increments pscount and schedules the next one a second later. At the tenth
        // tick the handler stops and finishes the activity, so once getpsdata or getpsdata2 sends
        // the first message the screen closes about ten seconds later unless something else has
        // finished it. Every extra sendEmptyMessageDelayed starts a parallel run of ticks, and the
        // count then rises faster.
        this.handler4 = new Handler() {
            public void handleMessage(Message paramAnonymousMessage) {
                loginActivity.pscount++;
                if (loginActivity.pscount < 10) {
                    loginActivity.this.handler4.sendEmptyMessageDelayed(0, 1000L);
                } else {
                    loginActivity.this.handler4.removeMessages(0);
                    loginActivity.this.finish();
                }
            }
        };
        // Caps both fields at 20 characters at the input level. The watchers below then trim a
        // 20th character back off, so the effective limit is 19: typing a 20th character shows the
        // message and leaves 19 characters.
        InputFilter[] arrayOfInputFilter1 = new InputFilter[1];
        arrayOfInputFilter1[0] = new InputFilter.LengthFilter(20);
        this.idedit.setFilters(arrayOfInputFilter1);
        InputFilter[] arrayOfInputFilter2 = new InputFilter[1];
        arrayOfInputFilter2[0] = new InputFilter.LengthFilter(20);
        this.passedit.setFilters(arrayOfInputFilter2);
        this.idedit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable paramAnonymousEditable) {
            }

            public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }

            // Runs after each change. When the text reaches 20 characters it shows the too-long
            // message, rewrites the field with its first 19 characters and moves the cursor to the
            // end, because setText would otherwise leave it at the start. The setText call
            // re-enters this method with 19 characters, which fails the length test and stops the
            // recursion.
            public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                if (paramAnonymousCharSequence.length() > 19) {
                    loginActivity.this.toastshow(loginActivity.this.getText(R.string.all_message17).toString());
                    loginActivity.this.idedit.setText(loginActivity.this.idedit.getText().toString().substring(0, 19));
                    int i = loginActivity.this.idedit.getText().toString().length();
                    loginActivity.this.idedit.setSelection(i);
                }
            }
        });
        this.passedit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable paramAnonymousEditable) {
            }

            public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }

            public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                // Same trimming rule for the password field, with its own message, all_message18.
                // A pasted value is limited by the filter first and then cut back to 19 characters
                // here.
                if (paramAnonymousCharSequence.length() > 19) {
                    loginActivity.this.toastshow(loginActivity.this.getText(R.string.all_message18).toString());
                    loginActivity.this.passedit.setText(loginActivity.this.passedit.getText().toString().substring(0, 19));
                    int i = loginActivity.this.passedit.getText().toString().length();
                    loginActivity.this.passedit.setSelection(i);
                }
            }
        });
        this.maintext1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // Opens the Q&A page with a plain VIEW intent, leaving the choice of browser to
                // the system; nothing is returned to this activity.
                Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://qna.vendor.example/index.html?scCode=10000"));
                loginActivity.this.startActivity(localIntent);
            }
        });
        // Tapping the background row closes the soft keyboard. The password field's window token
        // stands for the whole window, so the keyboard hides whichever field has focus.
        this.imgline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                ((InputMethodManager) loginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(loginActivity.this.passedit.getWindowToken(), 0);
            }
        });
        // Manual login. The input is checked offline first, then the stored MAC is loaded, the
        // payload is built and posted; each failed check shows a toast and returns before any
        // network call is made.
        this.loginbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // get_internet returns true when neither mobile data nor Wi-Fi is connected, and
                // it has already shown its own no-connection toast by then, so this listener
                // simply returns.
                if (loginActivity.this.get_internet()) {
                    return;
                }
                // Id and password each need at least 3 characters. For example, the id "ab" stops
                // here with message 19, and a 2-character password stops at the next check with
                // message 20.
                if (loginActivity.this.idedit.getText().length() < 3) {
                    loginActivity.this.toastshow(loginActivity.this.getText(R.string.all_message19).toString());
                    return;
                }
                if (loginActivity.this.passedit.getText().length() < 3) {
                    loginActivity.this.toastshow(loginActivity.this.getText(R.string.all_message20).toString());
                    return;
                }
                // These upper bounds repeat the 20-character input filter set in onCreate and use
                // the same messages as the watchers.
                if (loginActivity.this.idedit.getText().length() > 20) {
                    loginActivity.this.toastshow(loginActivity.this.getText(R.string.all_message17).toString());
                    return;
                }
                if (loginActivity.this.passedit.getText().length() > 20) {
                    loginActivity.this.toastshow(loginActivity.this.getText(R.string.all_message18).toString());
                    return;
                }
                try {
                    // Loads the saved MAC id and name from the first row of xid_log3 into
                    // Xidstory_main and creates the table on the first run. An empty table keeps
                    // whatever values Xidstory_main already holds, and any database error is only
                    // logged.
                    SQLiteDatabase localSQLiteDatabase = loginActivity.this.openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    localSQLiteDatabase.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                    Cursor localCursor = localSQLiteDatabase.rawQuery("select * from xid_log3", null);
                    localCursor.moveToFirst();
                    if (localCursor.getCount() != 0) {
                        Xidstory_main.mac_id = localCursor.getString(1);
                        Xidstory_main.mac_name = localCursor.getString(2);
                    }
                    localCursor.close();
                    localSQLiteDatabase.close();
                } catch (Exception localException) {
                    Log.e("error", localException.getMessage());
                }
                // Login only goes ahead with a MAC value that is neither null nor one of the
                // markers "-1" and "0". Any of those three skips the whole block and falls through
                // to message 16 at the end of the listener.
                if ((Xidstory_main.mac_id != null) && !Xidstory_main.mac_id.equals("-1") && !Xidstory_main.mac_id.equals("0")) {
                    // A missing device name defaults to "Android", so the payload always carries a
                    // device name.
                    if (Xidstory_main.mac_name == null) {
                        Xidstory_main.mac_name = "Android";
                    }
                    String ids = loginActivity.this.idedit.getText().toString();
                    String userpw = "";
                    // Spaces and double quotes are removed from the id; for example, a b"c becomes
                    // abc. The cleaned id is also passed to MainURL, which picks the server the
                    // login goes to.
                    String idstr = ids.replaceAll(" ", "").replaceAll("\"", "");
                    String loginurl = Xidstory_main.MainURL(loginActivity.this.getApplicationContext(), idstr) + "rb_login.php";
                    String passstr = loginActivity.this.passedit.getText().toString();
                    // Xidstory_main.did has to be filled before login. While it is null, the
                    // listener stops here with message 21 and sends nothing.
                    String destr = Xidstory_main.did;
                    if (destr == null) {
                        loginActivity.this.toastshow(loginActivity.this.getText(R.string.all_message21).toString());
                        return;
                    }
                    // 02:00:00:00:00:00 is the fixed address Android reports in place of the real
                    // hardware MAC. That value, an earlier "Android" marker or an empty string are
                    // all replaced by the marker "Android", and the cleaned id then serves as the
                    // device name.
                    if ((Xidstory_main.mac_id.equals("02:00:00:00:00:00")) || (Xidstory_main.mac_id.equals("Android")) || (Xidstory_main.mac_id.equals(""))) {
                        Xidstory_main.mac_id = "Android";
                        Xidstory_main.mac_name = idstr;
                    }
                    // Builds the login payload with duser_id, the URL-encoded duser_pw, device_id,
                    // device_gubun, mac_id, receive and mac_name. JSON or encoding errors are only
                    // printed, and the partly filled object is still wrapped and sent.
                    JSONObject jobj = new JSONObject();
                    try {
                        jobj.put("duser_id", idstr);
                        // The password is URL-encoded as UTF-8 before it goes into the JSON. For
                        // example, a b&c becomes a+b%26c, and the server receives that encoded
                        // form inside the wrapped payload.
                        jobj.put("duser_pw", URLEncoder.encode(passstr, "UTF-8"));
                        String xidshinname = Xidstory_main.xidshinname;
                        // The account name "devaccount" sends an empty device id with device type
                        // "pc" instead of this device's id and "Android". The same switch appears
                        // in getpsdata, getpsdata2, getresearchdata and prelogin.
                        if ((xidshinname != null) && (Xidstory_main.xidshinname.equals("devaccount"))) {
                            jobj.put("device_id", "");
                            jobj.put("device_gubun", "pc");
                        } else {
                            jobj.put("device_id", destr);
                            jobj.put("device_gubun", "Android");
                        }
                        jobj.put("mac_id", Xidstory_main.mac_id);
                        // receive is versionName, model and release joined by dashes; for example,
                        // version 1.2 on a device model ModelX running Android 12 gives
                        // "1.2-ModelX-12".
                        String tmesstr = loginActivity.oldversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE;
                        jobj.put("receive", tmesstr);
                        String mac_name = "";
                        // The device name is URL-encoded before its length is checked. Each Hangul
                        // character becomes nine characters in %XX form, so a 5-character Hangul
                        // name grows to 45 characters and is then shortened by the check below.
                        if (Xidstory_main.mac_name != null) {
                            mac_name = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
                        }
                        if (mac_name.length() > 40) {
                            mac_name = mac_name.substring(1, 40);
                        }
                        jobj.put("mac_name", mac_name);
                    } catch (JSONException localJSONException) {
                        localJSONException.printStackTrace();
                    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                        localUnsupportedEncodingException.printStackTrace();
                    }
                    try {
                        // The whole JSON text goes through shinc.sencrypt, and the result is
                        // posted as the single form field "key". If the wrapping throws, userpw
                        // stays empty and an empty key is still sent.
                        userpw = loginActivity.this.shinc.sencrypt(jobj.toString());
                    } catch (UnsupportedEncodingException localUnsupportedEncodingException2) {
                        localUnsupportedEncodingException2.printStackTrace();
                    }
                    RequestParams params = new RequestParams();
                    params.put("key", userpw);
                    AsyncHttpClient client = new AsyncHttpClient();
                    try {
                        // A fresh PersistentCookieStore replaces Xidstory_main.myCookieStoremain,
                        // so the session cookies set by this reply land there. The success handler
                        // then copies them into XidPreference.
                        Xidstory_main.myCookieStoremain = new PersistentCookieStore(loginActivity.this.getApplicationContext());
                        client.setCookieStore(Xidstory_main.myCookieStoremain);
                    } catch (Exception localException2) {
                        Log.e("dev", localException2.getMessage());
                    }
                    // Applies a 25 000 ms timeout to this client. The spinner built by
                    // onCreateDialog is shown right after and stays up until onSuccess or
                    // onFailure dismisses it.
                    client.setTimeout(25000);
                    loginActivity.this.showDialog(1);
                    // Every client in this class sends the same user agent string from
                    // Xidstory_main.
                    client.setUserAgent(Xidstory_main.useragentstr);
                    client.post(loginurl, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Dismisses the spinner and removes it, so the next showDialog(1)
                            // builds a new dialog instead of reusing this one.
                            dlgProgress.dismiss();
                            removeDialog(1);
                            String rbs = "";
                            // The raw body becomes a String in the platform default charset before
                            // shinc.sdecrypt unwraps it. A null body or an unwrap failure leaves
                            // rbs empty.
                            if (responseBody != null) {
                                String result = new String(responseBody);
                                try {
                                    rbs = shinc.sdecrypt(result);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("받은", rbs);
                            // An empty result shows the network-error message. Parsing "" then
                            // throws a JSONException, which the catch below only logs, so nothing
                            // else happens for this reply.
                            if (rbs.equals("")) {
                                toastshow(getText(R.string.all_message1).toString());
                            }
                            try {
                                JSONObject json = new JSONObject(rbs);
                                // The outcome is read from xidedu.xmsg. NoUser and NoIdPass both
                                // show message 22, Ok and PsOk continue below, and any other value
                                // ends the callback without a message.
                                String xmsg = json.getJSONObject("xidedu").getString("xmsg");
                                if (xmsg.toString().equals("NoUser")) {
                                    toastshow(getText(R.string.all_message22).toString());
                                } else if (xmsg.toString().equals("NoIdPass")) {
                                    toastshow(getText(R.string.all_message22).toString());
                                }
                                if (xmsg.toString().equals("Ok") || xmsg.toString().equals("PsOk")) {
                                    String name22 = "";
                                    String sosok_name = "";
                                    // A PsOk reply carries no xuser block. The user counts as
                                    // staff (0) and psokchk becomes "1" so getpsdata reclassifies
                                    // the user later; the advertised version comes from
                                    // rollbooksang.android_version and defaults to "1.0" when
                                    // either key is missing.
                                    if (xmsg.toString().equals("PsOk")) {
                                        Log.e("받은", rbs);
                                        Xidstory_main.studentgubun = 0;
                                        Xidstory_main.psokchk = "1";
                                        loginActivity.newversion1 = "1.0";
                                        if (json.has("rollbooksang")) {
                                            JSONObject ReviewObject235 = json.getJSONObject("rollbooksang");
                                            if (ReviewObject235.has("android_version")) {
                                                loginActivity.newversion1 = ReviewObject235.getString("android_version");
                                            }
                                        }
                                    } else {
                                        // An Ok reply takes name, class and department from xuser.
                                        // CLSF1_NM "직원" maps to 0, "교수" maps to 2 and any other
                                        // value maps to 1, and psokchk "0" tells getpsdata to keep
                                        // this class.
                                        Xidstory_main.psokchk = "0";
                                        JSONObject ReviewObject3 = json.getJSONObject("xuser");
                                        name22 = ReviewObject3.getString("USER_NM");
                                        String clsfname = ReviewObject3.getString("CLSF1_NM");
                                        sosok_name = ReviewObject3.getString("DEPT_NM");
                                        loginActivity.newversion1 = ReviewObject3.getString("android_version");
                                        if (clsfname.equals("직원")) {
                                            Xidstory_main.studentgubun = 0;//직원
                                        } else if (clsfname.equals("교수")) {
                                            Xidstory_main.studentgubun = 2;//교수
                                        } else {
                                            Xidstory_main.studentgubun = 1;//학생
                                        }
                                        // If this device still has a placeholder MAC and the
                                        // server has a real one registered for the user, the
                                        // server's value is adopted. It is then written back to
                                        // xid_log3 as that table's only row, keeping the current
                                        // local name.
                                        JSONObject device_Info = ReviewObject3.getJSONObject("device_Info");
                                        String device_get = device_Info.getString("mac_id");
                                        if ((Xidstory_main.mac_id.equals("02:00:00:00:00:00")) || (Xidstory_main.mac_id.equals("Android")) || (Xidstory_main.mac_id.equals(""))) {
                                            if ((!device_get.equals("02:00:00:00:00:00")) && (!device_get.equals("Android"))) {
                                                Xidstory_main.mac_id = device_get;
                                                SQLiteDatabase dbmm2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                                dbmm2.execSQL("drop table if exists xid_log3");
                                                dbmm2.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                                                dbmm2.execSQL("insert into xid_log3(mac_id,mac_nm) values(\"" + Xidstory_main.mac_id + "\",\"" + Xidstory_main.mac_name + "\");");
                                                dbmm2.close();
                                            }
                                        }
                                        // muser_num_info is dropped and recreated with one row
                                        // holding the id, the member number and the user class.
                                        // muser_num_list is only created if it is missing and gets
                                        // no rows here.
                                        String muser_num = device_Info.getString("muser_num");
                                        SQLiteDatabase dbmm3 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                        dbmm3.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
                                        dbmm3.execSQL("drop table if exists muser_num_info;");
                                        dbmm3.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
                                        String numstr = "insert into muser_num_info(userid,usernum,usergubun) values(\"" + idstr + "\",\"" + muser_num + "\",\"" + Xidstory_main.studentgubun + "\");";
                                        Log.e("numstr", numstr);
                                        dbmm3.execSQL(numstr);
                                        dbmm3.close();
                                    }
                                    // getpsdata, getnewpsdata and getpsdata2 read these static
                                    // fields, so they have to be set before that chain starts. The
                                    // password is kept here exactly as typed, and each later
                                    // request encodes it on its own.
                                    Xidstory_main.xidid = idstr;
                                    Xidstory_main.xidname = name22;
                                    Xidstory_main.xidpass = passstr;
                                    Xidstory_main.xiddeptnm = sosok_name;
                                    Xidstory_main.groupmodi = 1;
                                    // Drops the per-user tables xid_log2, xid_mgroup, xid_sosok,
                                    // roll_book_subject and iam, then creates every table used
                                    // later if it is missing. Tables that are only created, such
                                    // as xid_push, roll_book_edit and hnoticedbs1, keep their rows
                                    // across logins.
                                    SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                    dbmm.execSQL("drop table if exists xid_log2");
                                    dbmm.execSQL("drop table if exists xid_mgroup");
                                    dbmm.execSQL("drop table if exists xid_sosok");
                                    dbmm.execSQL("drop table if exists roll_book_subject");
                                    dbmm.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
                                    dbmm.execSQL("create table if not exists xid_push(sun INTEGER PRIMARY KEY AUTOINCREMENT,gubun TEXT,val TEXT);");
                                    dbmm.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
                                    dbmm.execSQL("drop table if exists iam");
                                    dbmm.execSQL("CREATE TABLE if not exists iam (sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,device_id TEXT,device_gubun TEXT)");
                                    dbmm.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
                                    dbmm.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                                    dbmm.execSQL("create table if not exists roll_book_macdel(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                                    dbmm.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
                                    dbmm.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT);");
                                    dbmm.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
                                    XidPreference xidpref = new XidPreference(getApplicationContext());
                                    // Copies every cookie the login reply set into XidPreference,
                                    // making one put_cookie call per cookie with its name, value,
                                    // domain and path. Each cookie name is also logged.
                                    for (int cs = 0; cs < Xidstory_main.myCookieStoremain.getCookies().size(); cs++) {
                                        xidpref.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(cs).getName(), Xidstory_main.myCookieStoremain.getCookies().get(cs).getValue(), Xidstory_main.myCookieStoremain.getCookies().get(cs).getDomain(), Xidstory_main.myCookieStoremain.getCookies().get(cs).getPath());
                                        Log.e("name", Xidstory_main.myCookieStoremain.getCookies().get(cs).getName());
                                    }
                                    // Saves the id, URL-encoded password, name, device id, user
                                    // class, department, MAC id and MAC name through
                                    // XidPreference. The same id and encoded password go into
                                    // xid_log2, which onResume reads back to refill the form.
                                    xidpref.put_main_value(idstr, URLEncoder.encode(passstr, "UTF-8"), name22, destr, Integer.toString(Xidstory_main.studentgubun), sosok_name, Xidstory_main.mac_id, Xidstory_main.mac_name);
                                    // xid_log2 and iam each end up with exactly one row, because
                                    // both were dropped just above.
                                    String insertsql = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(\"" + idstr + "\",\"" + URLEncoder.encode(passstr, "UTF-8") + "\",\"" + name22 + "\",\"" + destr + "\",\"" + "Android" + "\",\"" + Xidstory_main.studentgubun + "\");";
                                    dbmm.execSQL(insertsql);
                                    insertsql = "insert into iam(id ,name,device_id,device_gubun) values(\"" + idstr + "\",\"" + name22 + "\",\"" + destr + "\",\"" + "Android" + "\");";
                                    dbmm.execSQL(insertsql);

                                    // The push settings vave, sound and soundfile are seeded with
                                    // "1" only when xid_push is empty, so any values changed later
                                    // survive further logins.
                                    Cursor qcs = dbmm.rawQuery("select * from xid_push", null);
                                    qcs.moveToFirst();
                                    if (qcs.getCount() == 0) {
                                        dbmm.execSQL("insert into xid_push(gubun,val) values(\"vave\",\"1\");");
                                        dbmm.execSQL("insert into xid_push(gubun,val) values(\"sound\",\"1\");");
                                        dbmm.execSQL("insert into xid_push(gubun,val) values(\"soundfile\",\"1\");");
                                    }
                                    // Course data is loaded only for students (1) and professors
                                    // (2). Staff (0) keep the empty roll_book_subject created
                                    // above.
                                    if (Xidstory_main.studentgubun != 0) {
                                        JSONObject ReviewObject4 = json.getJSONObject("rollbooksang");
                                        if (ReviewObject4 != null) {
                                            // Year, semester and semester number describe the
                                            // current term. The semester number decides which
                                            // edit-period rules below are kept.
                                            Xidstory_main.hyear = ReviewObject4.getString("sugang_year");
                                            Xidstory_main.hsemester = ReviewObject4.getString("sugang_semester");
                                            Xidstory_main.sugang_semester = ReviewObject4.getString("sugang_semester_num");
                                            JSONArray ReviewArray23 = ReviewObject4.getJSONArray("currentModifyDateDBList");
                                            int ms = ReviewArray23.length();
                                            // m_edit is replaced by a new list on each login, so
                                            // rules from an earlier login do not pile up in
                                            // memory.
                                            Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);
                                            for (int n1 = 0; n1 < ms; n1++) {
                                                String sugang_semester_num = ReviewArray23.getJSONObject(n1).getString("sugang_semester_num");
                                                String current_modify_date_num = ReviewArray23.getJSONObject(n1).getString("current_modify_date_num");
                                                String modify_start_date = ReviewArray23.getJSONObject(n1).getString("modify_start_date");
                                                String modify_end_date = ReviewArray23.getJSONObject(n1).getString("modify_end_date");
                                                String modify_sugang_start_date = ReviewArray23.getJSONObject(n1).getString("modify_sugang_start_date");
                                                String modify_sugang_end_date = ReviewArray23.getJSONObject(n1).getString("modify_sugang_end_date");
                                                // Each date keeps only its first 8 characters; for
                                                // example, a 14-character date-time value is cut to
                                                // its leading 8-character date part. Values of 8
                                                // characters or fewer stay as they are.
                                                if (modify_start_date.length() > 8)
                                                    modify_start_date = modify_start_date.substring(0, 8);
                                                if (modify_end_date.length() > 8)
                                                    modify_end_date = modify_end_date.substring(0, 8);
                                                if (modify_sugang_start_date.length() > 8)
                                                    modify_sugang_start_date = modify_sugang_start_date.substring(0, 8);
                                                if (modify_sugang_end_date.length() > 8)
                                                    modify_sugang_end_date = modify_sugang_end_date.substring(0, 8);
                                                // Only rules for the current semester number are
                                                // kept in memory and written to roll_book_edit,
                                                // keyed by semester number plus
                                                // current_modify_date_num. A missing pair is
                                                // inserted, and an existing pair has its four dates
                                                // updated in place.
                                                if (Xidstory_main.sugang_semester.equals(sugang_semester_num)) {
                                                    EditRuleClass ecs = new EditRuleClass(sugang_semester_num, current_modify_date_num, modify_start_date,
                                                            modify_end_date, modify_sugang_start_date, modify_sugang_end_date);
                                                    Xidstory_main.m_edit.add(ecs);
                                                    Cursor xcs = dbmm.rawQuery("select * from roll_book_edit where sugang_semester_num='" + sugang_semester_num + "' and current_modify_date_num='" + current_modify_date_num + "'", null);
                                                    xcs.moveToFirst();
                                                    if (xcs.getCount() == 0) {
                                                        dbmm.execSQL("insert into roll_book_edit (sugang_semester_num ,current_modify_date_num ,modify_start_date ,modify_end_date ,modify_sugang_start_date ,modify_sugang_end_date) values(\"" + sugang_semester_num + "\",\"" + current_modify_date_num + "\",\"" + modify_start_date + "\",\"" + modify_end_date + "\",\"" + modify_sugang_start_date + "\",\"" + modify_sugang_end_date + "\");");
                                                    } else {
                                                        dbmm.execSQL("update roll_book_edit set modify_start_date='" + modify_start_date + "' ,modify_end_date='" + modify_end_date + "' ,modify_sugang_start_date='" + modify_sugang_start_date + "' ,modify_sugang_end_date='" + modify_sugang_end_date + "'where sugang_semester_num='" + sugang_semester_num + "' and current_modify_date_num='" + current_modify_date_num + "' ");
                                                    }
                                                    xcs.close();
                                                }
                                            }
                                        }
                                        // All three arrays are required. A missing one throws a
                                        // JSONException before any course is inserted, and the
                                        // catch then also skips the version check that follows.
                                        JSONArray ReviewArray = json.getJSONArray("rollbook");
                                        JSONArray ReviewArray2 = json.getJSONArray("seasonSugangInfoList");
                                        JSONArray ReviewArray3 = json.getJSONArray("seasonSugangInfoListForProAndStu");
                                        int m = ReviewArray.length();
                                        for (int n = 0; n < m; n++) {
                                            // sdcode drops the last dash-separated part when the
                                            // code has 6, 7 or 8 parts; for example, A-B-C-D-E-F
                                            // becomes A-B-C-D-E. A code with any other number of
                                            // parts is kept whole.
                                            String sdcode = ReviewArray.getJSONObject(n).getString("sugang_code");
                                            String[] sdcodearr = sdcode.split("-");
                                            if (sdcodearr.length == 8) {
                                                sdcode = sdcodearr[0] + "-" + sdcodearr[1] + "-" + sdcodearr[2] + "-" + sdcodearr[3] + "-" + sdcodearr[4] + "-" + sdcodearr[5] + "-" + sdcodearr[6];
                                            } else if (sdcodearr.length == 7) {
                                                sdcode = sdcodearr[0] + "-" + sdcodearr[1] + "-" + sdcodearr[2] + "-" + sdcodearr[3] + "-" + sdcodearr[4] + "-" + sdcodearr[5];
                                            } else if (sdcodearr.length == 6) {
                                                sdcode = sdcodearr[0] + "-" + sdcodearr[1] + "-" + sdcodearr[2] + "-" + sdcodearr[3] + "-" + sdcodearr[4];
                                            }
                                            // is_complete is optional. When it is absent, an empty
                                            // string is stored in sedit.
                                            String is_complete = "";
                                            if (ReviewArray.getJSONObject(n).has("is_complete")) {
                                                is_complete = ReviewArray.getJSONObject(n).getString("is_complete");
                                            }
                                            // Rows from rollbook are tagged "rollbook" in sgubun.
                                            // They keep the full code in scode and the shortened
                                            // one in sdcode.
                                            insertsql = "insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,sedit) values(\"" + ReviewArray.getJSONObject(n).getString("sugang_info_num") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_code") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_name") + "\",\"" + ReviewArray.getJSONObject(n).getString("professor_id") + "\",\"" + ReviewArray.getJSONObject(n).getString("professor_name") + "\",\"" + ReviewArray.getJSONObject(n).getString("class_room") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_week") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_starttime") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_endtime") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_startdate") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_enddate") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_class") + "\",\"rollbook\",\"" + sdcode + "\",\"" + is_complete + "\");";
                                            dbmm.execSQL(insertsql);
                                        }
                                        m = ReviewArray2.length();
                                        for (int n = 0; n < m; n++) {
                                            String sdcode = ReviewArray2.getJSONObject(n).getString("sugang_code");
                                            // Season course rows are tagged
                                            // "seasonSugangInfoList". They store the full code in
                                            // sdcode as well and leave sedit empty.
                                            insertsql = "insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(\"" + ReviewArray2.getJSONObject(n).getString("sugang_info_num") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_code") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_name") + "\",\"" + ReviewArray2.getJSONObject(n).getString("professor_id") + "\",\"" + ReviewArray2.getJSONObject(n).getString("professor_name") + "\",\"" + ReviewArray2.getJSONObject(n).getString("class_room") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_week") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_starttime") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_endtime") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_startdate") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_enddate") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_class") + "\",\"seasonSugangInfoList\",\"" + sdcode + "\");";
                                            dbmm.execSQL(insertsql);
                                        }
                                        m = ReviewArray3.length();
                                        for (int n = 0; n < m; n++) {
                                            String sdcode = ReviewArray3.getJSONObject(n).getString("sugang_code");
                                            // Rows from the third array are tagged
                                            // "seasonSugangInfoListForProAndStu". The automatic
                                            // login in onResume does not load this array at all.
                                            insertsql = "insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(\"" + ReviewArray3.getJSONObject(n).getString("sugang_info_num") + "\",\"" + ReviewArray3.getJSONObject(n).getString("sugang_code") + "\",\"" + ReviewArray3.getJSONObject(n).getString("sugang_name") + "\",\"" + ReviewArray3.getJSONObject(n).getString("professor_id") + "\",\"" + ReviewArray3.getJSONObject(n).getString("professor_name") + "\",\"" + ReviewArray3.getJSONObject(n).getString("class_room") + "\",\"" + ReviewArray3.getJSONObject(n).getString("sugang_week") + "\",\"" + ReviewArray3.getJSONObject(n).getString("sugang_starttime") + "\",\"" + ReviewArray3.getJSONObject(n).getString("sugang_endtime") + "\",\"" + ReviewArray3.getJSONObject(n).getString("sugang_startdate") + "\",\"" + ReviewArray3.getJSONObject(n).getString("sugang_enddate") + "\",\"" + ReviewArray3.getJSONObject(n).getString("sugang_class") + "\",\"seasonSugangInfoListForProAndStu\",\"" + sdcode + "\");";
                                            dbmm.execSQL(insertsql);
                                        }
                                    }
                                    qcs.close();
                                    dbmm.close();
                                    // Reads the package info again to refresh oldversion and
                                    // packname, which newversion and the later version checks use.
                                    PackageInfo i = null;
                                    try {
                                        i = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    if (i != null) {
                                        oldversion = i.versionName;
                                        packname = i.packageName;
                                        // A missing advertised version counts as "1.0".
                                        if (newversion1 == null || newversion1.equals("")) {
                                            newversion1 = "1.0";
                                        }
                                        // Versions compare as decimal numbers: an installed 1.2
                                        // against an advertised 1.3 gives 1.2 < 1.3 and opens the
                                        // update dialog, and otherwise the profile chain starts
                                        // with getpsdata. Both strings must parse as a double.
                                        if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
                                            newversion(packname);
                                        } else {
                                            getpsdata();
                                        }
                                    }
                                }
                            } catch (JSONException localJSONException) {
                                String me = localJSONException.getMessage();
                                Log.e("dev", me);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            // A failed manual login only removes the spinner and shows no message.
                            dlgProgress.dismiss();
                            removeDialog(1);
                        }
                    });
                    return;
                }
                // Reached only when the stored MAC value is null, "-1" or "0".
                loginActivity.this.toastshow(loginActivity.this.getText(R.string.all_message16).toString());
            }
        });
        // Stores the MAC now in Xidstory_main when it looks like a hardware address and is not the
        // Android placeholder. For example, 12:34:56:78:9A:BC has five colons and is written,
        // while "Android" has none and is skipped.
        if (Xidstory_main.mac_id != null) {
            // a real MAC address has at least four colons
            int colonCount = 0;
            // Counts the colons one character at a time across the whole value.
            for (int j = 0; j < Xidstory_main.mac_id.length(); j++) {
                if (Xidstory_main.mac_id.substring(j, j + 1).equals(":")) {
                    colonCount++;
                }
            }
            try {
                if (colonCount >= 4 && !Xidstory_main.mac_id.equals("02:00:00:00:00:00")) {
                    SQLiteDatabase localSQLiteDatabase = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    // xid_log3 is dropped and recreated so it always holds a single row, which is
                    // the row every login path reads with moveToFirst.
                    localSQLiteDatabase.execSQL("drop table if exists xid_log3");
                    localSQLiteDatabase.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                    localSQLiteDatabase.execSQL("insert into xid_log3(mac_id,mac_nm) values(\"" + Xidstory_main.mac_id + "\",\"" + Xidstory_main.mac_name + "\");");
                    localSQLiteDatabase.close();
                }
            } catch (Exception localException) {
                Log.e("error", localException.getMessage());
            }
        }
        // On the first run, moptions is seeded with autooff = "1" and Xidstory_main.autooff is
        // left untouched. On later runs the first row's value is copied into
        // Xidstory_main.autooff.
        SQLiteDatabase localSQLiteDatabase = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        localSQLiteDatabase.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
        Cursor localCursor = localSQLiteDatabase.rawQuery("select * from moptions", null);
        localCursor.moveToFirst();
        if (localCursor.getCount() == 0) {
            localSQLiteDatabase.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
        } else {
            Xidstory_main.autooff = localCursor.getString(1);
        }
        localCursor.close();
        localSQLiteDatabase.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result on Android 12 (API S) or later triggers a query of the
        // BLUETOOTH_CONNECT permission state.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending timer ticks so handler4 stops rescheduling itself and does not call
        // finish after the activity is gone.
        this.handler4.removeMessages(0);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole app: the task moves to the background, this activity finishes and
        // the process is killed, so no earlier screen appears.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Asks for location first. Only once fine location is granted does it go on to background
     * location (Android 10+) and the three Bluetooth permissions (Android 12+), each as its own
     * request with code 99. Below Android 10 it instead closes the screen when the device lacks
     * Bluetooth LE; the whole check runs only on Android 6 or later.
     */
    private void checkPermission() {
        String permission4 = Manifest.permission.ACCESS_FINE_LOCATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission4) == PackageManager.PERMISSION_DENIED) {
                Log.e("check1", "권한없음");
                // Fine and coarse location are requested together. The answer arrives in
                // onRequestPermissionsResult with code 99.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String permission7 = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
                    if (checkSelfPermission(permission7) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 99);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN}, 99);
                        }
                        if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 99);
                        }
                        if (checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_ADVERTISE}, 99);
                        }
                    }
                } else {
                    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        // The toast says that beacons are not supported, and the activity then
                        // finishes.
                        toastshow("비콘지원안함");
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Handles codes 95 to 99 and looks only at the first permission of the request. A grant
        // resets pchk1 to pchk5, and a denial opens the settings dialog unless one is already up.
        if (requestCode >= 95 && requestCode <= 99) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("check", Integer.toString(requestCode) + "권한허용");
                pchk1 = 0;
                pchk2 = 0;
                pchk3 = 0;
                pchk4 = 0;
                pchk5 = 0;
            } else {
                Log.e("check", Integer.toString(requestCode) + "권한거부");
                // show the settings dialog only once per denial round
                if (pchk == 0) {
                    pchk = 1;
                    CALLDialog(requestCode);
                }
            }
        }
    }

    /**
     * Explains which system setting to change, using the location text for codes 95 and 96 and the
     * nearby-devices text for any other code. The dialog either opens this app's settings page or
     * quits the app.
     */
    public void CALLDialog(int requestCode) {
        String packname = "";
        PackageInfo localPackageInfo1;
        try {
            // The package name is needed for the settings URI. If the lookup fails it stays empty,
            // and the URI becomes just "package:".
            localPackageInfo1 = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            packname = localPackageInfo1.packageName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setTitle("앱 권한");

        if ((requestCode == 95) || (requestCode == 96))
            alert_confirm.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + getText(R.string.app_name).toString() + "-> 권한 -> 위치 -> 항상허용 으로 설정해주세요");
        else
            alert_confirm.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + getText(R.string.app_name).toString() + "-> 권한 -> 근처 기기 액세스권한 -> 허용 으로 설정해주세요");
        // Copied into an effectively final local so the lambda below can capture it.
        String finalPackname = packname;
        // Opens the app-details settings page and clears pchk and pchk1 to pchk5, so a later
        // denial can show this dialog again.
        alert_confirm.setPositiveButton("권한설정", (dialog, which) -> {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + finalPackname);
            intent.setData(uri);
            startActivity(intent);
            pchk = 0;
            pchk1 = 0;
            pchk2 = 0;
            pchk3 = 0;
            pchk4 = 0;
            pchk5 = 0;
            dialog.cancel();
        });
        // Cancel quits the app the same way onBackPressed does: it moves the task back, finishes
        // and kills the process.
        alert_confirm.setNegativeButton("취소", (dialog, which) -> {
            dialog.cancel();
            moveTaskToBack(true);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        ad = alert_confirm.create();
        ad.show();
    }

    /**
     * Refills the form from the saved login and runs the privacy check. When the activity was
     * launched with a mode extra and both fields are filled, it then starts prelogin or the
     * automatic login, which mirrors the button handler.
     */
    @SuppressLint("Range")
    @Override
    public void onResume() {
        super.onResume();
        SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        dbmm.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
        Cursor cs = dbmm.rawQuery("select * from xid_log2", null);
        cs.moveToFirst();
        // Each row overwrites the fields, so with several rows the last one wins. The login paths
        // leave a single row, so normally this loop runs once.
        for (int i = 0; i < cs.getCount(); i++) {
            idedit.setText(cs.getString(1));
            try {
                // Stored passwords are URL-encoded, so they are decoded for display using the
                // platform default charset. A malformed escape such as a lone % throws, and the
                // raw stored text is shown instead.
                String aStr = URLDecoder.decode(cs.getString(2));
                passedit.setText(aStr);
                Log.e("인코딩", "인코딩");
            } catch (Exception EE) {
                passedit.setText(cs.getString(2));
                Log.e("인코딩에러", "인코딩에러");
            }
            cs.moveToNext();
        }
        cs.close();
        dbmm.close();
        // pri() sets priv to 1 when no consent row exists. In that case this pass skips the
        // automatic login, and consent given in the dialog only takes effect on a later onResume.
        if (priv != 1) {
            pri();
        }
        if (priv == 1) {
            Log.e("dev", "priv");
        } else {
            String ids = idedit.getText().toString();
            String userpw = "";
            // Both auto modes need both fields non-empty, which means a login has already been
            // saved, and they also need an extras bundle carrying a "mode" key.
            if ((!ids.equals("")) && (!passedit.getText().toString().equals(""))) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    String mode = bundle.getString("mode");
                    if (mode.equals("prelogin")) {
                        // prelogin is a lighter login whose outcome goes back to the calling
                        // activity through setResult.
                        prelogin();
                    } else if (mode.equals("auto")) {
                        if (get_internet()) {
                            super.onResume();
                        } else {
                            // The spinner is shown before the request so that both onSuccess and
                            // onFailure have a dialog to dismiss.
                            showDialog(1);
                            String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");

                            String serverurl = Xidstory_main.MainURL(getApplicationContext(), idstr);
                            String loginurl = serverurl + "rb_login.php";
                            String passstr = passedit.getText().toString();

                            String destr = Xidstory_main.did;
                            if (destr == null) {
                                toastshow(getText(R.string.all_message21).toString());
                            } else {
                                try {
                                    // Loads the stored MAC id and name the same way the button
                                    // handler does, with errors only logged.
                                    SQLiteDatabase dbmm2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                    dbmm2.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                                    Cursor mcs = dbmm2.rawQuery("select * from xid_log3", null);
                                    mcs.moveToFirst();
                                    if (mcs.getCount() != 0) {
                                        Xidstory_main.mac_id = mcs.getString(1);
                                        Xidstory_main.mac_name = mcs.getString(2);
                                    }
                                    mcs.close();
                                    dbmm2.close();
                                } catch (Exception EE) {
                                    Log.e("error", EE.getMessage());
                                }

                                // Same payload as the button handler, except that device_id and
                                // device_gubun are always this device's id and "Android".
                                JSONObject jobj = new JSONObject();

                                try {
                                    jobj.put("duser_id", idstr);
                                    String pstr = URLEncoder.encode(passstr, "UTF-8");
                                    jobj.put("duser_pw", pstr);
                                    jobj.put("device_id", destr);
                                    jobj.put("device_gubun", "Android");
                                    jobj.put("mac_id", Xidstory_main.mac_id);
                                    String tmesstr = oldversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE;
                                    jobj.put("receive", tmesstr);

                                    String mac_name = "";
                                    if (Xidstory_main.mac_name != null) {
                                        mac_name = Xidstory_main.mac_name;
                                        mac_name = URLEncoder.encode(mac_name, "UTF-8");
                                    }
                                    if (mac_name.length() > 40) {
                                        mac_name = mac_name.substring(1, 40);
                                    }
                                    jobj.put("mac_name", mac_name);
                                } catch (JSONException e4) {
                                    e4.printStackTrace();
                                } catch (UnsupportedEncodingException e4) {
                                    e4.printStackTrace();
                                }
                                try {
                                    userpw = shinc.sencrypt(jobj.toString());
                                } catch (UnsupportedEncodingException e4) {
                                    e4.printStackTrace();
                                }


                                RequestParams params = new RequestParams();
                                params.put("key", userpw);

                                final AsyncHttpClient client = new AsyncHttpClient();
                                try {
                                    // The new cookie store replaces
                                    // Xidstory_main.myCookieStoremain; its cookies are copied to
                                    // XidPreference after a successful reply.
                                    Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
                                    client.setCookieStore(Xidstory_main.myCookieStoremain);
                                } catch (Exception e) {
                                    String me1 = e.getMessage();
                                    Log.e("dev", me1);
                                }
                                client.setUserAgent(Xidstory_main.useragentstr);
                                // No timeout is set on this client, so it uses the library default
                                // rather than the 25 000 ms of the button handler.
                                client.post(loginurl, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          byte[] responseBody) {
                                        dlgProgress.dismiss();
                                        removeDialog(1);
                                        String rbs = "";
                                        if (responseBody != null) {
                                            String result = new String(responseBody);
                                            try {
                                                result = shinc.sdecrypt(result);
                                                rbs = result;
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        Log.e("login", rbs);
                                        Log.e("로그인에러", "여기2");
                                        if (rbs.equals("")) {
                                            toastshow(getText(R.string.all_message1).toString());
                                        }

                                        Log.e("login", rbs);
                                        try {
                                            JSONObject json = new JSONObject(rbs);
                                            JSONObject ReviewObject23 = json.getJSONObject("xidedu");
                                            String xmsg = ReviewObject23.getString("xmsg");
                                            if (xmsg.toString().equals("NoUser")) {
                                                toastshow(getText(R.string.all_message22).toString());
                                            } else if (xmsg.toString().equals("NoIdPass")) {
                                                toastshow(getText(R.string.all_message22).toString());
                                            }
                                            // Ok and PsOk are handled as in the button handler,
                                            // with these differences: hsemesterno is also set,
                                            // roll_book_user2 is dropped before it is recreated,
                                            // the third course array is not read, and the flow
                                            // ends in getpsdata without a version check here.
                                            if (xmsg.toString().equals("Ok") || xmsg.toString().equals("PsOk")) {
                                                String name22 = "";
                                                String clsfname = "";
                                                String sosok_name = "";
                                                String muser_num = "";
                                                if (xmsg.toString().equals("PsOk")) {
                                                    Xidstory_main.studentgubun = 0;
                                                    Xidstory_main.psokchk = "1";
                                                    loginActivity.newversion1 = "1.0";//뉴버전
                                                    if (json.has("rollbooksang")) {
                                                        JSONObject ReviewObject235 = json.getJSONObject("rollbooksang");
                                                        if (ReviewObject235.has("android_version")) {
                                                            loginActivity.newversion1 = ReviewObject235.getString("android_version");
                                                        }
                                                    }
                                                } else {
                                                    Xidstory_main.psokchk = "0";
                                                    JSONObject ReviewObject3 = json.getJSONObject("xuser");
                                                    name22 = ReviewObject3.getString("USER_NM");
                                                    clsfname = ReviewObject3.getString("CLSF1_NM");
                                                    sosok_name = ReviewObject3.getString("DEPT_NM");
                                                    loginActivity.newversion1 = ReviewObject3.getString("android_version");

                                                    if (clsfname.equals("직원")) {
                                                        Xidstory_main.studentgubun = 0;//직원
                                                    } else if (clsfname.equals("교수")) {
                                                        Xidstory_main.studentgubun = 2;//교수
                                                    } else {
                                                        Xidstory_main.studentgubun = 1;//학생
                                                    }
                                                    JSONObject device_Info = ReviewObject3.getJSONObject("device_Info");
                                                    String device_get = device_Info.getString("mac_id");
                                                    if ((Xidstory_main.mac_id.equals("02:00:00:00:00:00")) || (Xidstory_main.mac_id.equals("Android")) || (Xidstory_main.mac_id.equals(""))) {
                                                        if ((!device_get.equals("02:00:00:00:00:00")) && (!device_get.equals("Android"))) {
                                                            Xidstory_main.mac_id = device_get;
                                                            SQLiteDatabase dbmm2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                                            dbmm2.execSQL("drop table if exists xid_log3");
                                                            dbmm2.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                                                            String insertsql = "insert into xid_log3(mac_id,mac_nm) values(\"" + Xidstory_main.mac_id + "\",\"" + Xidstory_main.mac_name + "\");";
                                                            dbmm2.execSQL(insertsql);
                                                            dbmm2.close();
                                                        }
                                                    }
                                                    muser_num = device_Info.getString("muser_num");
                                                    SQLiteDatabase dbmm3 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                                    dbmm3.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
                                                    dbmm3.execSQL("drop table if exists muser_num_info;");
                                                    dbmm3.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
                                                    String numstr = "insert into muser_num_info(userid,usernum,usergubun) values(\"" + idstr + "\",\"" + muser_num + "\",\"" + Xidstory_main.studentgubun + "\");";
                                                    Log.e("numstr", numstr);
                                                    dbmm3.execSQL(numstr);
                                                    dbmm3.close();
                                                }
                                                Xidstory_main.xidid = idstr;
                                                Xidstory_main.xidname = name22;
                                                Xidstory_main.xidpass = passstr;
                                                Xidstory_main.xiddeptnm = sosok_name;
                                                Xidstory_main.groupmodi = 1;
                                                // Same table reset as the button handler, plus
                                                // roll_book_user2 is dropped, so its rows are
                                                // cleared on each automatic login.
                                                SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                                dbmm.execSQL("drop table if exists xid_log2");
                                                dbmm.execSQL("drop table if exists xid_mgroup");
                                                dbmm.execSQL("drop table if exists xid_sosok");
                                                dbmm.execSQL("drop table if exists roll_book_subject");
                                                dbmm.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
                                                dbmm.execSQL("create table if not exists xid_push(sun INTEGER PRIMARY KEY AUTOINCREMENT,gubun TEXT,val TEXT);");
                                                dbmm.execSQL("drop table if exists iam");
                                                dbmm.execSQL("CREATE TABLE if not exists iam (sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,device_id TEXT,device_gubun TEXT)");
                                                dbmm.execSQL("drop table if exists roll_book_user2");
                                                dbmm.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
                                                dbmm.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
                                                dbmm.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                                                dbmm.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
                                                dbmm.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
                                                dbmm.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT);");
                                                XidPreference xidpref = new XidPreference(getApplicationContext());
                                                // Copies each cookie from the login reply into
                                                // XidPreference, one put_cookie call per cookie.
                                                for (int cs = 0; cs < Xidstory_main.myCookieStoremain.getCookies().size(); cs++) {
                                                    xidpref.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(cs).getName(), Xidstory_main.myCookieStoremain.getCookies().get(cs).getValue(), Xidstory_main.myCookieStoremain.getCookies().get(cs).getDomain(), Xidstory_main.myCookieStoremain.getCookies().get(cs).getPath());
                                                }
                                                String encodedPass = URLEncoder.encode(passstr, "UTF-8");
                                                xidpref.put_main_value(idstr, encodedPass, name22, destr, Integer.toString(Xidstory_main.studentgubun), sosok_name, Xidstory_main.mac_id, Xidstory_main.mac_name);
                                                String insertsql = "insert into iam(id ,name,device_id,device_gubun) values(\"" + idstr + "\",\"" + name22 + "\",\"" + destr + "\",\"" + "Android" + "\");";
                                                dbmm.execSQL(insertsql);
                                                insertsql = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(\"" + idstr + "\",\"" + URLEncoder.encode(passstr, "UTF-8") + "\",\"" + name22 + "\",\"" + destr + "\",\"" + "Android" + "\",\"" + Xidstory_main.studentgubun + "\");";
                                                dbmm.execSQL(insertsql);

                                                Cursor qcs = dbmm.rawQuery("select * from xid_push", null);
                                                qcs.moveToFirst();
                                                if (qcs.getCount() == 0) {
                                                    dbmm.execSQL("insert into xid_push(gubun,val) values(\"vave\",\"1\");");
                                                    dbmm.execSQL("insert into xid_push(gubun,val) values(\"sound\",\"1\");");
                                                    dbmm.execSQL("insert into xid_push(gubun,val) values(\"soundfile\",\"1\");");
                                                }
                                                if (Xidstory_main.studentgubun != 0) {
                                                    JSONObject ReviewObject4 = json.getJSONObject("rollbooksang");
                                                    if (ReviewObject4 != null) {
                                                        Xidstory_main.hyear = ReviewObject4.getString("sugang_year");
                                                        Xidstory_main.hsemester = ReviewObject4.getString("sugang_semester");
                                                        // hsemesterno gets the same raw sugang_semester
                                                        // value as hsemester.
                                                        Xidstory_main.hsemesterno = ReviewObject4.getString("sugang_semester");
                                                        Xidstory_main.sugang_semester = ReviewObject4.getString("sugang_semester_num");
                                                        JSONArray ReviewArray23 = ReviewObject4.getJSONArray("currentModifyDateDBList");
                                                        int ms = ReviewArray23.length();
                                                        Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);
                                                        for (int n1 = 0; n1 < ms; n1++) {
                                                            String sugang_semester_num = ReviewArray23.getJSONObject(n1).getString("sugang_semester_num");
                                                            String current_modify_date_num = ReviewArray23.getJSONObject(n1).getString("current_modify_date_num");
                                                            String modify_start_date = ReviewArray23.getJSONObject(n1).getString("modify_start_date");
                                                            String modify_end_date = ReviewArray23.getJSONObject(n1).getString("modify_end_date");
                                                            String modify_sugang_start_date = ReviewArray23.getJSONObject(n1).getString("modify_sugang_start_date");
                                                            String modify_sugang_end_date = ReviewArray23.getJSONObject(n1).getString("modify_sugang_end_date");
                                                            if (modify_start_date.length() > 8)
                                                                modify_start_date = modify_start_date.substring(0, 8);
                                                            if (modify_end_date.length() > 8)
                                                                modify_end_date = modify_end_date.substring(0, 8);
                                                            if (modify_sugang_start_date.length() > 8)
                                                                modify_sugang_start_date = modify_sugang_start_date.substring(0, 8);
                                                            if (modify_sugang_end_date.length() > 8)
                                                                modify_sugang_end_date = modify_sugang_end_date.substring(0, 8);
                                                            if (Xidstory_main.sugang_semester.equals(sugang_semester_num)) {
                                                                EditRuleClass ecs = new EditRuleClass(sugang_semester_num, current_modify_date_num, modify_start_date,
                                                                        modify_end_date, modify_sugang_start_date, modify_sugang_end_date);
                                                                Xidstory_main.m_edit.add(ecs);
                                                                Cursor xcs = dbmm.rawQuery("select * from roll_book_edit where sugang_semester_num='" + sugang_semester_num + "' and current_modify_date_num='" + current_modify_date_num + "'", null);
                                                                xcs.moveToFirst();
                                                                if (xcs.getCount() == 0) {
                                                                    dbmm.execSQL("insert into roll_book_edit (sugang_semester_num ,current_modify_date_num ,modify_start_date ,modify_end_date ,modify_sugang_start_date ,modify_sugang_end_date) values(\"" + sugang_semester_num + "\",\"" + current_modify_date_num + "\",\"" + modify_start_date + "\",\"" + modify_end_date + "\",\"" + modify_sugang_start_date + "\",\"" + modify_sugang_end_date + "\");");
                                                                } else {
                                                                    dbmm.execSQL("update roll_book_edit set modify_start_date='" + modify_start_date + "' ,modify_end_date='" + modify_end_date + "' ,modify_sugang_start_date='" + modify_sugang_start_date + "' ,modify_sugang_end_date='" + modify_sugang_end_date + "'where sugang_semester_num='" + sugang_semester_num + "' and current_modify_date_num='" + current_modify_date_num + "' ");
                                                                }
                                                                xcs.close();
                                                            }
                                                        }
                                                    }
                                                    // Only rollbook and seasonSugangInfoList are read
                                                    // here, and both must be present or the
                                                    // JSONException skips the rest, including getpsdata.
                                                    JSONArray ReviewArray = json.getJSONArray("rollbook");
                                                    JSONArray ReviewArray2 = json.getJSONArray("seasonSugangInfoList");
                                                    int m = ReviewArray.length();
                                                    for (int n = 0; n < m; n++) {
                                                        String sdcode = ReviewArray.getJSONObject(n).getString("sugang_code");
                                                        String[] sdcodearr = sdcode.split("-");
                                                        if (sdcodearr.length == 8) {
                                                            sdcode = sdcodearr[0] + "-" + sdcodearr[1] + "-" + sdcodearr[2] + "-" + sdcodearr[3] + "-" + sdcodearr[4] + "-" + sdcodearr[5] + "-" + sdcodearr[6];
                                                        } else if (sdcodearr.length == 7) {
                                                            sdcode = sdcodearr[0] + "-" + sdcodearr[1] + "-" + sdcodearr[2] + "-" + sdcodearr[3] + "-" + sdcodearr[4] + "-" + sdcodearr[5];
                                                        } else if (sdcodearr.length == 6) {
                                                            sdcode = sdcodearr[0] + "-" + sdcodearr[1] + "-" + sdcodearr[2] + "-" + sdcodearr[3] + "-" + sdcodearr[4];
                                                        }
                                                        String is_complete = "";
                                                        if (ReviewArray.getJSONObject(n).has("is_complete")) {
                                                            is_complete = ReviewArray.getJSONObject(n).getString("is_complete");
                                                        }
                                                        insertsql = "insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,sedit) values(\"" + ReviewArray.getJSONObject(n).getString("sugang_info_num") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_code") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_name") + "\",\"" + ReviewArray.getJSONObject(n).getString("professor_id") + "\",\"" + ReviewArray.getJSONObject(n).getString("professor_name") + "\",\"" + ReviewArray.getJSONObject(n).getString("class_room") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_week") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_starttime") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_endtime") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_startdate") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_enddate") + "\",\"" + ReviewArray.getJSONObject(n).getString("sugang_class") + "\",\"rollbook\",\"" + sdcode + "\",\"" + is_complete + "\");";
                                                        dbmm.execSQL(insertsql);
                                                    }
                                                    m = ReviewArray2.length();
                                                    for (int n = 0; n < m; n++) {
                                                        String sdcode = ReviewArray2.getJSONObject(n).getString("sugang_code");
                                                        insertsql = "insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(\"" + ReviewArray2.getJSONObject(n).getString("sugang_info_num") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_code") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_name") + "\",\"" + ReviewArray2.getJSONObject(n).getString("professor_id") + "\",\"" + ReviewArray2.getJSONObject(n).getString("professor_name") + "\",\"" + ReviewArray2.getJSONObject(n).getString("class_room") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_week") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_starttime") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_endtime") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_startdate") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_enddate") + "\",\"" + ReviewArray2.getJSONObject(n).getString("sugang_class") + "\",\"seasonSugangInfoList\",\"" + sdcode + "\");";
                                                        dbmm.execSQL(insertsql);
                                                    }
                                                }
                                                qcs.close();
                                                dbmm.close();
                                                PackageInfo i = null;
                                                try {
                                                    i = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                                // The version check is left to getpsdata4, at the
                                                // end of the chain started here.
                                                if (i != null) {
                                                    oldversion = i.versionName;
                                                    packname = i.packageName;
                                                    getpsdata();
                                                }
                                            }
                                        } catch (JSONException localJSONException) {
                                            String me = localJSONException.getMessage();
                                            Log.e("dev1", me);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                                          Throwable error) {
                                        // Unlike the button handler, a failed automatic login also
                                        // shows the network-error message.
                                        dlgProgress.dismiss();
                                        removeDialog(1);
                                        Log.e("로그인에러", "여기1");
                                        toastshow(getText(R.string.all_message1).toString());
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks for any row in the privacy table. If there is none, it hides the login inputs, sets
     * priv to 1 and shows the consent dialog. Agreeing stores a row "ok" and shows the inputs
     * again; declining finishes the activity without storing anything, so the dialog appears again
     * on the next launch.
     */
    public void pri() {
        int j = 0;
        SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        dbmm.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
        Cursor privacy = dbmm.rawQuery("select * from privacy", null);
        if (privacy.getCount() == 0) {
            priv = 1;
            idedit.setVisibility(View.GONE);
            passedit.setVisibility(View.GONE);
            loginbutton.setVisibility(View.GONE);
            j = 1;
        } else {
            priv = 0;
        }
        privacy.close();
        dbmm.close();
        if (j == 1) {
            String strpri = getText(R.string.pstring).toString();
            new AlertDialog.Builder(this).setTitle(getText(R.string.login_string4).toString()).setMessage(strpri).setIcon(R.drawable.icon)
                    .setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            idedit.setVisibility(View.VISIBLE);
                            passedit.setVisibility(View.VISIBLE);
                            loginbutton.setVisibility(View.VISIBLE);
                            SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                            dbmm.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
                            // Any row counts as consent, so later calls to pri() find it and leave
                            // the form visible.
                            String insertsql = "insert into privacy(privacy) values(\"ok\")";
                            dbmm.execSQL(insertsql);
                            dbmm.close();
                            priv = 0;
                        }
                    })
                    .setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * First link of the post-login chain. It posts id, password and device to researchurl +
     * "alogin", stores the returned profile in memory and in covid_log and xid_log2, then always
     * continues with getnewpsdata, even when the reply could not be parsed.
     */
    public void getpsdata() {
        String userpw = "";
        String serverurl = getResources().getString(R.string.researchurl);
        String loginurl = serverurl + "alogin";

        String idstr = Xidstory_main.xidid;
        String passstr = Xidstory_main.xidpass;
        String destr = Xidstory_main.did;

        JSONObject xidps = new JSONObject();
        JSONObject jobj1 = new JSONObject();

        try {
            xidps.put("user_id", idstr);
            // One particular fixed password value is sent exactly as stored. Every other password
            // is URL-encoded as UTF-8 first.
            if (passstr.equals("<MASTER_PASSWORD>")) {
                xidps.put("user_pass", passstr);
            } else {
                String pstr = URLEncoder.encode(passstr, "UTF-8");
                xidps.put("user_pass", pstr);
            }
            String xidshinname = Xidstory_main.xidshinname;
            if ((xidshinname != null) && (Xidstory_main.xidshinname.equals("devaccount"))) {
                xidps.put("device_id", "");
                xidps.put("device_gubun", "pc");
            } else {
                xidps.put("device_id", destr);
                xidps.put("device_gubun", "Android");
            }
            // The fields are nested under "xidps", as in
            // {"xidps":{"user_id":…,"user_pass":…,"device_id":…,"device_gubun":"Android"}}, and
            // that text is wrapped into the "param" form field.
            jobj1.put("xidps", xidps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String aurl = jobj1.toString();
        try {
            userpw = shinc.sencrypt(aurl);
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("param", userpw);
        // Starts the ten-second close timer handled by handler4. The rest of the chain has to
        // reach finish() or the update dialog before the tenth tick, or the screen closes anyway.
        handler4.sendEmptyMessageDelayed(0, 1000);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(loginurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String rbs = "";
                if (responseBody != null) {
                    String result = new String(responseBody);
                    try {
                        rbs = shinc.sdecrypt(result);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // As in the login handlers, an empty reply shows the network message and the
                // JSONException from parsing it is only logged; getnewpsdata still runs.
                if (rbs.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                    Log.e("로그인에러", "여기4");
                }
                Log.e("ps", rbs);
                try {
                    JSONObject json = new JSONObject(rbs);
                    JSONObject ReviewObject23 = json.getJSONObject("xidps");
                    String status = ReviewObject23.getString("status");
                    // Only status "200" updates anything. getString turns a numeric 200 in the
                    // JSON into the string "200" as well, so either form passes.
                    if (status.toString().equals("200")) {
                        SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        dbmm.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
                        JSONObject ReviewObject3 = ReviewObject23.getJSONObject("resultObject");
                        String name22 = ReviewObject3.getString("name");
                        String deptname = ReviewObject3.getString("sosok_nm");
                        String sosok_code = ReviewObject3.getString("sosok_cd");
                        String department_name1 = ReviewObject3.getString("sugang_department_name1");
                        String department_name2 = ReviewObject3.getString("sugang_department_name2");
                        String department_code1 = ReviewObject3.getString("sugang_department_code1");
                        String user_gubun = ReviewObject3.getString("user_gubun");
                        String ipyear = ReviewObject3.getString("year");
                        String ipmonth = ReviewObject3.getString("month");
                        String ipday = ReviewObject3.getString("day");
                        String studentstatusname = ReviewObject3.getString("sugang_student_status_name");
                        String phone_no = ReviewObject3.getString("phone_no");
                        String sugang_grade = ReviewObject3.getString("sugang_grade");
                        String phone_num = phone_no.replaceAll("-", "").replaceAll(" ", "");

                        // The user class is decided here only after a PsOk login, from user_gubun.
                        // Staff-like titles, including graduate students, map to 0, professor and
                        // lecturer titles map to 2, and anything else maps to 1; after an Ok login
                        // the class taken from xuser is kept.
                        if (Xidstory_main.psokchk.equals("1")) {
                            if (user_gubun.equals("직원") || user_gubun.equals("조교") || user_gubun.equals("연구원") || user_gubun.equals("대학원생")) {
                                Xidstory_main.studentgubun = 0;//직원
                            } else if (user_gubun.equals("교수") || user_gubun.equals("교원") || user_gubun.equals("전임교수")
                                    || user_gubun.equals("겸임교수") || user_gubun.equals("초빙교수") || user_gubun.equals("시간강사")) {
                                Xidstory_main.studentgubun = 2;//교수
                            } else {
                                Xidstory_main.studentgubun = 1;//학생
                            }
                        }
                        Xidstory_main.xidname = name22;
                        Xidstory_main.xiddeptnm = deptname;
                        Xidstory_main.groupmodi = 1;
                        Xidstory_main.ipyear = ipyear;
                        Xidstory_main.ipmonth = ipmonth;
                        Xidstory_main.ipday = ipday;
                        Xidstory_main.studentstatusname = studentstatusname;
                        // xiddeptnm2 is cleared on each call and filled only for graduate students
                        // ("대학원생"), joining both department names with a space, for example "Dept1
                        // Dept2".
                        Xidstory_main.xiddeptnm2 = "";
                        if (user_gubun.equals("대학원생")) {
                            Xidstory_main.xiddeptnm2 = department_name1 + " " + department_name2;
                        }
                        // covid_log is rebuilt with a single profile row. The phone number is
                        // stored without dashes or spaces, so 12-34 56 becomes 123456.
                        String covidstr = "insert into covid_log(xid_id,xid_name,organization_code,organization_name,organization_code1,organization_name1,org_gubun,phone_num,sugang_grade) values(\"" + Xidstory_main.xidid + "\",\"" + Xidstory_main.xidname + "\",\"" + sosok_code + "\",\"" + deptname + "\",\"" + department_code1 + "\",\"" + department_name1 + "\",\"" + user_gubun + "\",\"" + phone_num + "\",\"" + sugang_grade + "\");";
                        dbmm.execSQL("drop table if exists covid_log");
                        dbmm.execSQL("create table if not exists covid_log(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_name TEXT,organization_code TEXT,organization_name TEXT,organization_code1 TEXT,organization_name1 TEXT,org_gubun TEXT,phone_num TEXT,sugang_grade TEXT);");
                        Log.e("sql", covidstr);
                        dbmm.execSQL(covidstr);
                        // The insert text is built before xid_log2 is dropped but runs after the
                        // table is recreated, so xid_log2 ends with one row. Its xid_sgubun column
                        // here gets xiddeptnm2, where the login handlers write the numeric class.
                        String insertsql = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(\"" + idstr + "\",\"" + URLEncoder.encode(passstr, "UTF-8") + "\",\"" + name22 + "\",\"" + destr + "\",\"" + "Android" + "\",\"" + Xidstory_main.xiddeptnm2 + "\");";
                        dbmm.execSQL("drop table if exists xid_log2");
                        dbmm.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
                        dbmm.execSQL(insertsql);

                        // The counts come from the first resultList entry only. An empty array
                        // throws a JSONException, which is logged, and getnewpsdata still runs.
                        JSONArray ReviewArray2 = ReviewObject23.getJSONArray("resultList");
                        if (ReviewArray2.getJSONObject(0).has("lecture")) {
                            Xidstory_main.lecturesu = ReviewArray2.getJSONObject(0).getString("lecture");
                        }
                        if (ReviewArray2.getJSONObject(0).has("ps")) {
                            Xidstory_main.pssu = ReviewArray2.getJSONObject(0).getString("ps");
                        }
                        dbmm.close();
                    }
                } catch (JSONException localJSONException) {
                    String me = localJSONException.getMessage();
                    Log.e("dev", me);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Runs after every success response, whatever the status or the parse result.
                getnewpsdata();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Log.e("로그인에러", "여기3");
                // A failed request shows the network toast and closes the screen, which ends the
                // chain.
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("dev", "FINISH");
            }
        });
    }

    /**
     * Second link of the chain. It logs in to psurl2 + "en_login" with the id and the URL-encoded
     * password as strValue and strValue2, records in Xidstory_main.newpschk whether that
     * succeeded, and moves on to getpsdata4.
     */
    public void getnewpsdata() {
        String userpw = "";
        String serverurl = getResources().getString(R.string.psurl2);
        String loginurl = serverurl + "en_login";
        JSONObject jso = new JSONObject();
        try {
            jso.put("strValue", Xidstory_main.xidid);
            String xpass = Xidstory_main.xidpass;
            // The one-argument URLEncoder.encode uses the platform default charset.
            xpass = URLEncoder.encode(xpass);
            jso.put("strValue2", xpass);
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        try {
            userpw = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("en_key", userpw);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // Xidstory_main.pscookiestore carries this login's session cookies to getpsdata4,
            // which must therefore run only after this request has completed.
            Xidstory_main.pscookiestore = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(Xidstory_main.pscookiestore);

        } catch (Exception e) {
            Log.e("dev4", e.getMessage());
        }
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(loginurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String rbs = "";
                if (responseBody != null) {
                    String result = new String(responseBody);
                    try {
                        // This reply is unwrapped with sdecryptutf instead of sdecrypt.
                        rbs = shinc.sdecryptutf(result);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (rbs.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                    Log.e("로그인에러", "여기6");
                }
                Log.e("ps", rbs);
                try {
                    JSONObject json = new JSONObject(rbs);
                    JSONObject ReviewObject23 = json.getJSONObject("base");
                    String xmsg = ReviewObject23.getString("xmsg");
                    // newpschk is 1 only when base.xmsg is "Ok" and 0 for any other value.
                    if (xmsg.toString().equals("Ok")) {
                        Xidstory_main.newpschk = 1;
                    } else {
                        Xidstory_main.newpschk = 0;
                    }
                    // The spinner may still be up from the automatic login, so it is closed only
                    // when it exists and is showing.
                    if (dlgProgress != null) {
                        if (dlgProgress.isShowing() == true) {
                            dlgProgress.dismiss();
                            removeDialog(1);
                        }
                    }
                    // A reply that cannot be parsed skips this call and stops the chain here; the
                    // handler4 timer started in getpsdata then closes the screen.
                    getpsdata4();
                } catch (JSONException localJSONException) {
                    String me = localJSONException.getMessage();
                    Log.e("devps", me);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("로그인에러", "여기5");
                // A failed request shows the network toast and finishes the activity.
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("dev5", "FINISH");
            }
        });
    }

    /**
     * Final link of the chain. It registers this device's id with type "Android" at psurl2 +
     * "en_m_modify_my_device" using the cookies from getnewpsdata. It then offers the update if
     * the server advertised a newer version, and otherwise closes the screen.
     */
    public void getpsdata4() {
        String userpw = "";
        String serverurl = getResources().getString(R.string.psurl2);
        String loginurl = serverurl + "en_m_modify_my_device";

        JSONObject jso = new JSONObject();
        try {
            jso.put("device_gubun", "Android");
            String destr = Xidstory_main.did;
            jso.put("device_id", destr);
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        try {
            userpw = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("en_key", userpw);
        AsyncHttpClient client = new AsyncHttpClient();
        // Reuses the session from getnewpsdata; this store is set only there, so that method must
        // have run first.
        client.setCookieStore(Xidstory_main.pscookiestore);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(loginurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String rbs = "";
                if (responseBody != null) {
                    String result = new String(responseBody);
                    try {
                        rbs = shinc.sdecrypt(result);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (rbs.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                    Log.e("로그인에러", "여기8");
                }
                Log.e("ps4", rbs);
                try {
                    JSONObject json = new JSONObject(rbs);
                    JSONObject ReviewObject23 = json.getJSONObject("base");
                    String xmsg = ReviewObject23.getString("xmsg");
                    // Both branches run the same version check, so the reply value only changes
                    // what gets logged.
                    if (xmsg.toString().equals("Ok")) {
                        Log.e("version", newversion1);
                        if (loginActivity.newversion1 == null || loginActivity.newversion1.equals("")) {
                            loginActivity.newversion1 = "1.0";
                        }
                        // For example, installed 1.4 against advertised 1.4 is not lower, so the
                        // activity finishes and control returns to whatever started it.
                        if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
                            newversion(packname);
                        } else {
                            finish();
                        }
                    } else {
                        if (loginActivity.newversion1 == null || loginActivity.newversion1.equals("")) {
                            loginActivity.newversion1 = "1.0";
                        }
                        if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
                            newversion(packname);
                        } else {
                            finish();
                        }
                    }

                } catch (JSONException localJSONException) {
                    String me = localJSONException.getMessage();
                    Log.e("dev", me);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request closes the screen without a toast.
                Log.e("로그인에러", "여기7");
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("dev", "FINISH");
            }
        });
    }

    /**
     * Fetches the profile and notice list from psurl + "psuserlist" with the password as stored.
     * It saves new notices into hnoticedbs1 and ends with the same update-or-finish decision as
     * getpsdata4.
     */
    public void getpsdata2() {
        String userpw = "";
        String serverurl = getResources().getString(R.string.psurl);
        String loginurl = serverurl + "psuserlist";
        String idstr = Xidstory_main.xidid;
        String passstr = Xidstory_main.xidpass;

        String destr = Xidstory_main.did;
        JSONObject xidps = new JSONObject();
        JSONObject jobj1 = new JSONObject();
        try {
            xidps.put("user_id", idstr);
            // Unlike getpsdata, this sends the password without URL encoding.
            xidps.put("user_pass", passstr);
            String xidshinname = Xidstory_main.xidshinname;
            if ((xidshinname != null) && (Xidstory_main.xidshinname.equals("devaccount"))) {
                xidps.put("device_id", "");
                xidps.put("device_gubun", "pc");
            } else {
                xidps.put("device_id", destr);
                xidps.put("device_gubun", "Android");
            }
            jobj1.put("xidps", xidps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String aurl = jobj1.toString();
        try {
            userpw = shinc.sencrypt(aurl);
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("param", userpw);
        // Starts the same ten-second close timer as getpsdata.
        handler4.sendEmptyMessageDelayed(0, 1000);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(loginurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String rbs = "";
                if (responseBody != null) {
                    String result = new String(responseBody);
                    try {
                        rbs = shinc.sdecrypt(result);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (rbs.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                    Log.e("로그인에러", "여기10");
                }
                Log.e("ps", rbs);
                try {
                    JSONObject json = new JSONObject(rbs);
                    JSONObject ReviewObject23 = json.getJSONObject("xidps");
                    String status = ReviewObject23.getString("status");
                    if (status.toString().equals("200")) {
                        SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        dbmm.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
                        JSONObject ReviewObject3 = ReviewObject23.getJSONObject("resultObject");
                        String name22 = ReviewObject3.getString("name");
                        String deptname = ReviewObject3.getString("sosok_nm");
                        String user_gubun = ReviewObject3.getString("user_gubun");
                        String ipyear = ReviewObject3.getString("year");
                        String ipmonth = ReviewObject3.getString("month");
                        String ipday = ReviewObject3.getString("day");
                        String studentstatusname = ReviewObject3.getString("sugang_student_status_name");

                        // Same PsOk reclassification as getpsdata, except that "대학원생" is not
                        // listed here and therefore maps to 1.
                        if (Xidstory_main.psokchk.equals("1")) {
                            if (user_gubun.equals("직원") || user_gubun.equals("조교") || user_gubun.equals("연구원")) {
                                Xidstory_main.studentgubun = 0;//직원
                            } else if (user_gubun.equals("교수") || user_gubun.equals("교원") || user_gubun.equals("전임교수")
                                    || user_gubun.equals("겸임교수") || user_gubun.equals("초빙교수") || user_gubun.equals("시간강사")) {
                                Xidstory_main.studentgubun = 2;//교수
                            } else {
                                Xidstory_main.studentgubun = 1;//학생
                            }
                        }
                        Xidstory_main.xidname = name22;
                        Xidstory_main.xiddeptnm = deptname;
                        Xidstory_main.groupmodi = 1;
                        Xidstory_main.ipyear = ipyear;
                        Xidstory_main.ipmonth = ipmonth;
                        Xidstory_main.ipday = ipday;
                        Xidstory_main.studentstatusname = studentstatusname;
                        // This path stores the numeric class in xid_sgubun, as the login handlers
                        // do.
                        String insertsql = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(\"" + idstr + "\",\"" + URLEncoder.encode(passstr, "UTF-8") + "\",\"" + name22 + "\",\"" + destr + "\",\"" + "Android" + "\",\"" + Xidstory_main.studentgubun + "\");";
                        dbmm.execSQL("drop table if exists xid_log2");
                        dbmm.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
                        dbmm.execSQL(insertsql);
                        JSONArray ReviewArray2 = ReviewObject23.getJSONArray("resultList");

                        int m12 = ReviewArray2.length();
                        // A notice is inserted only when no row with its nuser_no exists, so
                        // repeated calls add only new notices. Each new notice starts unread with
                        // read_state "0".
                        for (int n1 = 0; n1 < m12; n1++) {
                            Cursor cs = dbmm.rawQuery("select * from hnoticedbs1 where notice_num=\"" + ReviewArray2.getJSONObject(n1).getString("nuser_no") + "\"", null);
                            cs.moveToFirst();
                            if (cs.getCount() == 0) {
                                try {
                                    // The department and the contents are stored URL-encoded, so
                                    // whatever reads them back has to decode them. The reply flag
                                    // goes into g_num.
                                    insertsql = "insert into hnoticedbs1(notice_num,subject,deadline,notice_contents,read_state,userid,wuid,wutel,g_num) values(\"" + ReviewArray2.getJSONObject(n1).getString("nuser_no") + "\",\"" + URLEncoder.encode(ReviewArray2.getJSONObject(n1).getString("write_department"), "UTF-8") + "\",\"" + ReviewArray2.getJSONObject(n1).getString("write_time") + "\",\"" + URLEncoder.encode(ReviewArray2.getJSONObject(n1).getString("notice_contents"), "UTF-8") + "\",\"" + "0" + "\",\"" + Xidstory_main.xidid + "\",\"" + ReviewArray2.getJSONObject(n1).getString("write_user") + "\",\"" + ReviewArray2.getJSONObject(n1).getString("write_phone") + "\",\"" + ReviewArray2.getJSONObject(n1).getString("reply") + "\");";
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    insertsql = null;
                                }
                                dbmm.execSQL(insertsql);
                            }
                            cs.close();
                        }
                        dbmm.close();
                    }
                } catch (JSONException localJSONException) {
                    String me = localJSONException.getMessage();
                    Log.e("dev", me);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Runs after every success reply, whether or not it parsed.
                if (loginActivity.newversion1 == null || loginActivity.newversion1.equals("")) {
                    loginActivity.newversion1 = "1.0";
                }
                if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
                    newversion(packname);
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Log.e("로그인에러", "여기9");
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("dev", "FINISH");
            }
        });
    }

    /**
     * Posts the credentials to researchurl + "alectureuserlist". Once the reply parses it starts
     * getresearchdata2 straight away and then, for status "200", rebuilds sresearch from
     * resultList. A failed request also goes on to getresearchdata2, so only a reply that is not
     * valid JSON stops the chain.
     */
    public void getresearchdata() {
        String userpw = "";
        String serverurl = getResources().getString(R.string.researchurl);
        String loginurl = serverurl + "alectureuserlist";
        String idstr = Xidstory_main.xidid;
        String passstr = Xidstory_main.xidpass;
        String destr = Xidstory_main.did;
        JSONObject xidps = new JSONObject();
        JSONObject jobj1 = new JSONObject();

        try {
            xidps.put("user_id", idstr);
            xidps.put("user_pass", passstr);
            String xidshinname = Xidstory_main.xidshinname;
            if ((xidshinname != null) && (Xidstory_main.xidshinname.equals("devaccount"))) {
                xidps.put("device_id", "");
                xidps.put("device_gubun", "pc");
            } else {
                xidps.put("device_id", destr);
                xidps.put("device_gubun", "Android");
            }
            jobj1.put("xidps", xidps);
        } catch (JSONException e1) {
            String me1 = e1.getMessage();
            Log.e("error23", me1);
        }

        String aurl = jobj1.toString();
        try {
            userpw = shinc.sencrypt(aurl);
        } catch (UnsupportedEncodingException e) {
            String me1 = e.getMessage();
            Log.e("error24", me1);
        }
        RequestParams params = new RequestParams();
        params.put("param", userpw);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(loginurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String rbs = "";
                if (responseBody != null) {
                    String result = new String(responseBody);
                    try {
                        rbs = shinc.sdecrypt(result);
                    } catch (UnsupportedEncodingException e) {
                        String me1 = e.getMessage();
                        Log.e("error26", me1);
                    }
                }
                if (rbs.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                    Log.e("로그인에러", "여기11");
                }

                Log.e("getresearchdata", rbs);
                try {
                    JSONObject json = new JSONObject(rbs);
                    JSONObject ReviewObject23 = json.getJSONObject("xidps");
                    String status = ReviewObject23.getString("status");
                    // Called before the status check, so any reply that parses continues the chain
                    // even when the status is not 200.
                    getresearchdata2();
                    if (status.toString().equals("200")) {
                        SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // sresearch is dropped first, so the per-row lookup below only skips
                        // repeats of response_usernum within this one reply.
                        dbmm.execSQL("drop table if exists sresearch");
                        dbmm.execSQL("CREATE TABLE if not exists sresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,response_usernum TEXT,lecture_list_num TEXT,sugang_student_id TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,professor_id TEXT,professor_name TEXT,sugang_class TEXT,sugang_kangja_gu TEXT,sugang_isu TEXT,state TEXT,mid_final TEXT)");
                        JSONArray ReviewArray23 = ReviewObject23.getJSONArray("resultList");
                        int m12 = ReviewArray23.length();
                        for (int n1 = 0; n1 < m12; n1++) {
                            Cursor cs = dbmm.rawQuery("select * from sresearch where response_usernum=\"" + ReviewArray23.getJSONObject(n1).getString("response_usernum") + "\"", null);
                            cs.moveToFirst();
                            if (cs.getCount() == 0) {
                                String insertsql = "insert into sresearch(response_usernum,lecture_list_num,sugang_student_id,sugang_department_code,sugang_department_name,sugang_grade,sugang_sub_code,sugang_sub_name,professor_id,professor_name,sugang_class,sugang_kangja_gu,sugang_isu,state,mid_final) values(\"" + ReviewArray23.getJSONObject(n1).getString("response_usernum") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("lecture_list_num") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_student_id") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_department_code") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_department_name") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_grade") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_sub_code") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_sub_name") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("professor_id") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("professor_name") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_class") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_kangja_gu") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_isu") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("state") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("mid_final") + "\");";
                                dbmm.execSQL(insertsql);
                            }
                            cs.close();
                        }
                        dbmm.close();
                    }

                } catch (JSONException localJSONException) {
                    String me1 = localJSONException.getMessage();
                    Log.e("dev", me1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A failed request still continues with getresearchdata2.
                getresearchdata2();
            }

            @Override
            public void onFinish() {
                Log.e("dev", "FINISH");
            }
        });
    }

    /**
     * Posts only the user id to researchurl + "aresearchuserlist". It starts getpsdata as soon as
     * the reply parses and, for status "200", rebuilds rresearch with one row per distinct
     * researchnum.
     */
    public void getresearchdata2() {
        String userpw = "";
        String serverurl = getResources().getString(R.string.researchurl);
        String loginurl = serverurl + "aresearchuserlist";
        String idstr = Xidstory_main.xidid;
        String passstr = Xidstory_main.xidpass;
        String destr = Xidstory_main.did;
        JSONObject xidps = new JSONObject();
        JSONObject jobj1 = new JSONObject();
        try {
            xidps.put("user_id", idstr);
            jobj1.put("xidps", xidps);
        } catch (JSONException e1) {
            String me1 = e1.getMessage();
            Log.e("error23", me1);
        }
        String aurl = jobj1.toString();
        try {
            userpw = shinc.sencrypt(aurl);
        } catch (UnsupportedEncodingException e) {
            String me1 = e.getMessage();
            Log.e("error24", me1);
        }
        RequestParams params = new RequestParams();
        params.put("param", userpw);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(loginurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String rbs = "";
                if (responseBody != null) {
                    String result = new String(responseBody);
                    try {
                        rbs = shinc.sdecrypt(result);
                    } catch (UnsupportedEncodingException e) {
                        String me1 = e.getMessage();
                        Log.e("error26", me1);
                    }
                }
                if (rbs.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("getresearchdata2", rbs);
                try {
                    JSONObject json = new JSONObject(rbs);
                    JSONObject ReviewObject23 = json.getJSONObject("xidps");
                    String status = ReviewObject23.getString("status");
                    // Starts the profile chain before the tables are rebuilt. getpsdata's reply
                    // arrives on a later main-thread callback, so the table work here finishes
                    // first.
                    getpsdata();
                    if (status.toString().equals("200")) {
                        SQLiteDatabase dbmm = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // rresearch is dropped first, so the lookup below only skips repeats of
                        // researchnum within this reply.
                        dbmm.execSQL("drop table if exists rresearch");
                        dbmm.execSQL("CREATE TABLE if not exists rresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,sugang_year TEXT,sugang_semester TEXT,user_id TEXT,user_name TEXT,subject TEXT,anonymity TEXT,state TEXT,startdate TEXT,deadline TEXT,user_count TEXT,response_count TEXT,app_count TEXT,web_count TEXT)");
                        JSONArray ReviewArray23 = ReviewObject23.getJSONArray("resultList");
                        int m12 = ReviewArray23.length();
                        for (int n1 = 0; n1 < m12; n1++) {
                            Cursor cs = dbmm.rawQuery("select * from rresearch where researchnum=\"" + ReviewArray23.getJSONObject(n1).getString("researchnum") + "\"", null);
                            cs.moveToFirst();
                            if (cs.getCount() == 0) {
                                String insertsql = "insert into rresearch(researchnum,sugang_year,sugang_semester,user_id,user_name,subject,anonymity,state,startdate,deadline,user_count,response_count,app_count,web_count) values(\"" + ReviewArray23.getJSONObject(n1).getString("researchnum") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_year") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("sugang_semester") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("user_id") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("user_name") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("subject") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("anonymity") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("state") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("startdate") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("deadline") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("user_count") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("response_count") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("app_count") + "\",\"" + ReviewArray23.getJSONObject(n1).getString("web_count") + "\");";
                                dbmm.execSQL(insertsql);
                            }
                            cs.close();
                        }
                        dbmm.close();
                    }

                } catch (JSONException localJSONException) {
                    String me1 = localJSONException.getMessage();
                    Log.e("dev", me1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                Log.e("getresearchdata2", "error");
                // A failed request still starts the profile chain.
                getpsdata();
            }

            @Override
            public void onFinish() {
                Log.e("dev", "FINISH");
            }
        });
    }

    /**
     * Signs in at the same rb_login.php endpoint with the values in the form. On Ok it saves
     * cookies and main values, reads the current term and returns RESULT_OK with the extra gubun =
     * "login" to the caller; the course tables are not rebuilt.
     */
    public void prelogin() {
        String ids = idedit.getText().toString();
        String userpw = "";
        String idstr = ids.replaceAll(" ", "").replaceAll("\"", "");
        String serverurl = Xidstory_main.MainURL(getApplicationContext(), idstr);
        String loginurl = serverurl + "rb_login.php";
        // Unlike the other paths, spaces and double quotes are also removed from the password.
        String passstr = passedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
        String destr = Xidstory_main.did;
        try {
            SQLiteDatabase dbmm2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            dbmm2.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
            Cursor mcs = dbmm2.rawQuery("select * from xid_log3", null);
            mcs.moveToFirst();
            if (mcs.getCount() != 0) {
                Xidstory_main.mac_id = mcs.getString(1);
                Xidstory_main.mac_name = mcs.getString(2);
            }
            mcs.close();
            dbmm2.close();
        } catch (Exception EE) {
            Log.e("error", EE.getMessage());
        }

        // With only a placeholder MAC, the Bluetooth adapter is renamed to the user id and
        // "Android" is sent as mac_id. On Android 12 or later this needs BLUETOOTH_CONNECT, and
        // without it the method returns before any request is made.
        if ((Xidstory_main.mac_id.equals("02:00:00:00:00:00")) || (Xidstory_main.mac_id.equals("Android")) || (Xidstory_main.mac_id.equals(""))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            myDevice.setName(idstr);
            Xidstory_main.mac_name = idstr;
            Xidstory_main.mac_id = "Android";
        }

        JSONObject jobj = new JSONObject();

        try {
            jobj.put("duser_id", idstr);

            String pstr = URLEncoder.encode(passstr, "UTF-8");
            jobj.put("duser_pw", pstr);
            String xidshinname = Xidstory_main.xidshinname;
            if ((xidshinname != null) && (Xidstory_main.xidshinname.equals("devaccount"))) {
                jobj.put("device_id", "");
                jobj.put("device_gubun", "pc");
            } else {
                jobj.put("device_id", destr);
                jobj.put("device_gubun", "Android");
            }
            jobj.put("mac_id", Xidstory_main.mac_id);
            String mac_name = "";
            if (Xidstory_main.mac_name != null) {
                mac_name = Xidstory_main.mac_name;
                mac_name = URLEncoder.encode(mac_name, "UTF-8");
            }
            if (mac_name.length() > 40) {
                mac_name = mac_name.substring(1, 40);
            }
            jobj.put("mac_name", mac_name);
            String tmesstr = oldversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE;
            jobj.put("receive", tmesstr);
        } catch (JSONException e4) {
            e4.printStackTrace();
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
        }
        try {
            userpw = shinc.sencrypt(jobj.toString());
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("key", userpw);

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(Xidstory_main.myCookieStoremain);
        } catch (Exception e) {
            String me1 = e.getMessage();
            Log.e("dev", me1);
        }
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(loginurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String rbs = "";
                if (responseBody != null) {
                    String result = new String(responseBody);
                    try {
                        result = shinc.sdecrypt(result);
                        rbs = result;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (rbs.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }
                try {
                    JSONObject json = new JSONObject(rbs);
                    JSONObject ReviewObject23 = json.getJSONObject("xidedu");
                    String xmsg = ReviewObject23.getString("xmsg");
                    if (xmsg.toString().equals("NoUser")) {
                        toastshow(getText(R.string.all_message22).toString());
                    } else if (xmsg.toString().equals("NoIdPass")) {
                        toastshow(getText(R.string.all_message22).toString());
                    }
                    // Only Ok is handled here; a PsOk reply leaves the activity open and sets no
                    // result.
                    if (xmsg.toString().equals("Ok")) {
                        try {
                            JSONObject ReviewObject3 = json.getJSONObject("xuser");
                            String name22 = ReviewObject3.getString("USER_NM");
                            XidPreference xidpref = new XidPreference(getApplicationContext());
                            for (int cs = 0; cs < Xidstory_main.myCookieStoremain.getCookies().size(); cs++) {
                                xidpref.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(cs).getName(), Xidstory_main.myCookieStoremain.getCookies().get(cs).getValue(), Xidstory_main.myCookieStoremain.getCookies().get(cs).getDomain(), Xidstory_main.myCookieStoremain.getCookies().get(cs).getPath());
                                Log.e("name", Xidstory_main.myCookieStoremain.getCookies().get(cs).getName());
                            }
                            // The stored user class and department are the values already held in
                            // Xidstory_main, since this reply's class field is not read.
                            xidpref.put_main_value(idstr, URLEncoder.encode(passstr, "UTF-8"), name22, Xidstory_main.did, Integer.toString(Xidstory_main.studentgubun), Xidstory_main.xiddeptnm, Xidstory_main.mac_id, Xidstory_main.mac_name);
                            JSONObject ReviewObject4 = json.getJSONObject("rollbooksang");
                            if (ReviewObject4 != null) {
                                Xidstory_main.hyear = ReviewObject4.getString("sugang_year");
                                String semester = ReviewObject4.getString("sugang_semester");
                                Xidstory_main.hsemesterno = semester;
                                String semesterNum = ReviewObject4.getString("sugang_semester_num");
                                Xidstory_main.sugang_semester = semesterNum;
                                // characters 4-5 of the semester number hold the semester code
                                if (semesterNum.length() > 5) {
                                    // For example, a semester number of six or more characters
                                    // with "15" at indexes 4 and 5 yields "15", the summer-session
                                    // label. A shorter number keeps the raw sugang_semester, so
                                    // only then can the one-digit codes "1" and "2" match.
                                    semester = semesterNum.substring(4, 6);
                                }
                                if (semester != null) {
                                    // The codes map as follows: "1" or "10" to the first semester,
                                    // "15" to summer session, "2" or "20" to the second semester
                                    // and "25" to winter session. Any other code leaves hsemester
                                    // unchanged.
                                    if (semester.equals("1") || semester.equals("10")) {
                                        Xidstory_main.hsemester = "1";
                                    } else if (semester.equals("15")) {
                                        Xidstory_main.hsemester = "여름계절";
                                    } else if (semester.equals("2") || semester.equals("20")) {
                                        Xidstory_main.hsemester = "2";
                                    } else if (semester.equals("25")) {
                                        Xidstory_main.hsemester = "겨울계절";
                                    }
                                } else {
                                    Xidstory_main.hsemester = "1";
                                }
                            }
                        } catch (Exception e3) {

                        }

                        // Reuses the launching intent as the result, so the caller gets back its
                        // own extras plus gubun.
                        Intent intent = getIntent();
                        intent.putExtra("gubun", "login");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException localJSONException) {
                    String me = localJSONException.getMessage();
                    Log.e("dev", me);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A failed request finishes without setting a result, so the caller receives
                // RESULT_CANCELED.
                String tst = getText(R.string.all_message1).toString();
                toastshow(tst);
                finish();
            }
        });
    }

    /**
     * Builds the spinner the first time showDialog(1) is called after a removeDialog(1). The
     * dialog is kept in dlgProgress so the async callbacks can dismiss it; Back can cancel it, but
     * the request keeps running.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DEFAULT_PROGRESS_BAR: {
                dlgProgress = new ProgressDialog(this);
                String t = getText(R.string.all_message3).toString();
                dlgProgress.setMessage(t);
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;
            }

            default:
                return super.onCreateDialog(id);
        }

    }

    /**
     * Returns true when offline, after showing the no-connection toast, and false when mobile data
     * or Wi-Fi is connected. A device without mobile network info falls through to the Wi-Fi
     * check, and any exception, such as missing Wi-Fi info, returns false so the login goes ahead.
     */
    public boolean get_internet() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            if ((connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null)) {
                // With mobile info present, either mobile or Wi-Fi being CONNECTED counts as
                // online.
                if ((connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                    return false;
                }
                toastshow(getText(R.string.chmsg_str4).toString());
                return true;
            } else if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                return false;
            } else {
                toastshow(getText(R.string.chmsg_str4).toString());
                return true;
            }
        } catch (Exception localException) {
            return false;
        }
    }


    /**
     * Offers the store update at most once per process. popcnt becomes "1" before the isFinishing
     * check, so a call made while the activity is finishing also uses up the single offer. Update
     * opens the store page for packname, and refusing quits the whole app.
     */
    public void newversion(final String packname) {
        if (!popcnt.equals("0")) {
            return;
        }
        popcnt = "1";
        String strpri = getText(R.string.all_message23).toString();
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getText(R.string.login_string1).toString()).setMessage(strpri).setIcon(R.drawable.icon);

        b.setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname));
                startActivity(intent);
            }
        })
                .setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        moveTaskToBack(true);
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).show();
    }
}
