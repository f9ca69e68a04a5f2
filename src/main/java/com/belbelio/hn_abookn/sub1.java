/*
 * Shows one class's attendance screen. On creation it loads the session list for the class, or for
 * several linked classes, and labels up to sixteen session buttons. It also caches session and
 * student rows in the local xid_menu SQLite database. Choosing a session runs jubtnclick, which
 * sets rno, opens the start and reset buttons only inside that session's time window, and calls
 * chkhk to load the session's students and show three status counts. The action buttons pass rno,
 * the paired per-class session numbers and the class data to other screens through Intent extras,
 * and onResume refreshes the data when editchk or sessionchk was set before leaving. Server
 * requests go through AsyncHttpClient, and every reply is passed through shinc.sdecrypt before it
 * is parsed as JSON. All shared state, including rno, sclasslist and the per-session arrays, lives
 * in static fields, so it outlives one activity instance and is seen by every callback.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sub1 extends Activity implements View.OnTouchListener  {
    /**
     * Single Toast reused by toastshow. It is static, so it outlives this activity and keeps the
     * application context it was first created with.
     */
    static Toast t;
    static Button backbutton;
    static Button homebutton;
    static Button blistbtn;
    static Button newbtn;
    /**
     * Session buttons. ju1 to ju15 stay visible and ju16 to ju20 are hidden in onCreate.
     * getclasstime relabels them from the rollbook array by list position, with rollbook index 0
     * on ju1.
     */
    static Button ju1, ju2, ju3, ju4, ju5, ju6, ju7, ju8, ju9, ju10, ju11, ju12, ju13, ju14, ju15, ju16, ju17, ju18, ju19, ju20;

    /**
     * The three start buttons all open the chsang screen. jubtnclick and getclasstime enable them
     * only inside a session's time window, and they refuse to act while autotimechk is 2.
     */
    static Button chstartbtn;
    static Button chstartbtn1;
    static Button chstartbtn2;
    /**
     * Their labels hold the counts of the current session's roll_book_user2 rows in three status
     * groups. Each button opens sangsenew with its own uid extra, and a blank label makes the
     * click do nothing.
     */
    static Button chsubtn, ggsubtn, ghsubtn;
    /**
     * Header texts for the selected session: title with date and time, classroom, and head count.
     */
    static TextView subtext1, subtext3, subtext5;

    static TextView maintext, maintext1;
    /**
     * Only one of these two rows is visible, chosen in onCreate from Xidstory_main.autosugang.
     */
    static LinearLayout jadline, sudline;
    /**
     * Set to 1 whenever a chsang screen is started. onResume clears it and re-fetches the current
     * session through chkhk, so counts changed on that screen show up on return.
     */
    static int editchk;
    /**
     * Built by onCreateDialog for the DEFAULT_PROGRESS_BAR id.
     */
    ProgressDialog dlgProgress;
    final int DEFAULT_PROGRESS_BAR = 1;
    /**
     * Copied from the cgubun and gubun extras. When sgubun contains season_, several request paths
     * and the gubun extras sent to other screens get a season_ prefix.
     */
    static String cgubun="";
    static String sgubun="";
    /**
     * Comma-joined student ids and names of today's session, in the same order. getclasstime
     * builds them and blistbtn hands them to CovidBList. They stay empty strings until a session
     * dated today has been processed.
     */
    static String covididlist="";
    static String covidnamelist="";
    static String classid;
    static String classname;
    /**
     * Wraps each JSON request body through sencrypt and unwraps each reply through sdecrypt. It is
     * created in onCreate before timechk and the loaders run, because their callbacks use it.
     */
    kisa shinc;
    /**
     * Result of timechk. 0 means no answer yet, 1 means device and server clocks agree, and 2
     * means they differ too much. A value of 2 blocks the reset button and all three start buttons
     * with the chmsg_str36 message.
     */
    static int autotimechk=0;
    /**
     * Class ids from the classids extra. More than one entry switches on linked-class mode, in
     * which getclasstime2 must fill rnolist and the time tables before getclasstime reads them.
     */
    static String[] sclasslist;
    /**
     * Time-range text from the timet extra. It is the header in linked-class mode and the single
     * stimet entry for a one-class screen.
     */
    static String timet="";
    /**
     * Records why a login screen was opened. "1" (from a loader or the reset) makes onResume
     * reload the class data, and "2" (from chkhk) makes it re-run chkhk only. onResume puts it
     * back to "0" before acting.
     */
    static String sessionchk="0";

    /**
     * Shows msg through one shared Toast. The first call creates it from the application context,
     * and later calls only replace its text before showing it again, instead of creating a new
     * Toast each time.
     */
    public void toastshow(String msg) {
        if (t==null) {
            t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            t.setText(msg);
        }
        t.show();
    };
    /**
     * Binds views and listeners first, then starts the clock check, and only then reads the extras
     * and starts loading. The listeners read static fields such as rno, rnolist and sclasslist
     * when clicked, not when registered, so they act on whatever the latest load left there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub1);



        backbutton = (Button) findViewById(R.id.backbutton);
        homebutton = (Button) findViewById(R.id.homebutton);
        newbtn = (Button) findViewById(R.id.newbutton);

        ju1 = (Button) findViewById(R.id.ju1);
        ju2 = (Button) findViewById(R.id.ju2);
        ju3 = (Button) findViewById(R.id.ju3);
        ju4 = (Button) findViewById(R.id.ju4);
        ju5 = (Button) findViewById(R.id.ju5);
        ju6 = (Button) findViewById(R.id.ju6);
        ju7 = (Button) findViewById(R.id.ju7);
        ju8 = (Button) findViewById(R.id.ju8);
        ju9 = (Button) findViewById(R.id.ju9);
        ju10 = (Button) findViewById(R.id.ju10);
        ju11 = (Button) findViewById(R.id.ju11);
        ju12 = (Button) findViewById(R.id.ju12);
        ju13 = (Button) findViewById(R.id.ju13);
        ju14 = (Button) findViewById(R.id.ju14);
        ju15 = (Button) findViewById(R.id.ju15);
        ju16 = (Button) findViewById(R.id.ju16);
        ju17 = (Button) findViewById(R.id.ju17);
        ju18 = (Button) findViewById(R.id.ju18);
        ju19 = (Button) findViewById(R.id.ju19);
        ju20 = (Button) findViewById(R.id.ju20);
        blistbtn= (Button) findViewById(R.id.blistbtn);
        // Passes the comma lists built by getclasstime for today's session. Before that session
        // has been processed they are empty strings, or leftovers from an earlier screen because
        // the fields are static.
        blistbtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CovidBList.class);
                intent.putExtra("id",covididlist);
                intent.putExtra("name",covidnamelist);


                startActivity(intent);
            }
        });
        chstartbtn = (Button) findViewById(R.id.chstartbtn);
        chstartbtn1 = (Button) findViewById(R.id.chstartbtn1);
        chstartbtn2 = (Button) findViewById(R.id.chstartbtn2);
        subtext1 = (TextView) findViewById(R.id.subtext1);
        subtext3 = (TextView) findViewById(R.id.subtext3);
        subtext5 = (TextView) findViewById(R.id.subtext5);

        chsubtn = (Button) findViewById(R.id.chsubtn);
        ggsubtn = (Button) findViewById(R.id.ggsubtn);
        ghsubtn = (Button) findViewById(R.id.ghsubtn);
        maintext = (TextView) findViewById(R.id.maintext);

        maintext1 = (TextView) findViewById(R.id.maintext1);

        sudline = (LinearLayout) findViewById(R.id.sudline);
        jadline = (LinearLayout) findViewById(R.id.jadline);
        // Xidstory_main.autosugang must be non-null here. The value "1" shows sudline and hides
        // jadline, and any other value does the opposite.
        if (Xidstory_main.autosugang.equals("1")) {
            sudline.setVisibility(View.VISIBLE);
            jadline.setVisibility(View.GONE);
        } else {
            sudline.setVisibility(View.GONE);
            jadline.setVisibility(View.VISIBLE);
        }
        // Must exist before timechk at the end of onCreate and before any loader, since every
        // response callback passes the reply through shinc.
        shinc = new kisa();
        // Placeholder labels made of the position number and the sangse_string1 suffix.
        // getclasstime clears them all and writes the server's sugang_order values once the
        // session list arrives.
        ju1.setText("1" + getText(R.string.sangse_string1).toString());
        ju2.setText("2" + getText(R.string.sangse_string1).toString());
        ju3.setText("3" + getText(R.string.sangse_string1).toString());
        ju4.setText("4" + getText(R.string.sangse_string1).toString());
        ju5.setText("5" + getText(R.string.sangse_string1).toString());
        ju6.setText("6" + getText(R.string.sangse_string1).toString());
        ju7.setText("7" + getText(R.string.sangse_string1).toString());
        ju8.setText("8" + getText(R.string.sangse_string1).toString());
        ju9.setText("9" + getText(R.string.sangse_string1).toString());
        ju10.setText("10" + getText(R.string.sangse_string1).toString());
        ju11.setText("11" + getText(R.string.sangse_string1).toString());
        ju12.setText("12" + getText(R.string.sangse_string1).toString());
        ju13.setText("13" + getText(R.string.sangse_string1).toString());
        ju14.setText("14" + getText(R.string.sangse_string1).toString());
        ju15.setText("15" + getText(R.string.sangse_string1).toString());
        ju16.setText("16" + getText(R.string.sangse_string1).toString());
        // Only fifteen session buttons stay visible. ju16 still gets a label and a listener, but
        // it is gone from the layout along with ju17 to ju20.
        ju16.setVisibility(View.GONE);
        ju17.setVisibility(View.GONE);
        ju18.setVisibility(View.GONE);
        ju19.setVisibility(View.GONE);
        ju20.setVisibility(View.GONE);
        // Each listener passes its 1-based position. jubtnclick turns that into an index into rnos
        // and rtitles (position minus one), plus 8 for classes that gethonamdchk puts in group 2.
        ju1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(1);
            }
        });
        ju2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(2);
            }
        });
        ju3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(3);
            }
        });
        ju4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(4);
            }
        });
        ju5.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(5);
            }
        });
        ju6.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(6);
            }
        });
        ju7.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(7);
            }
        });
        ju8.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(8);
            }
        });
        ju9.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(9);
            }
        });
        ju10.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(10);

            }
        });
        ju11.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(11);

            }
        });
        ju12.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(12);
            }
        });
        ju13.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(13);
            }
        });
        ju14.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(14);
            }
        });
        ju15.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(15);
            }
        });
        ju16.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                jubtnclick(16);
            }
        });
        // Closes only this screen. Static fields such as rno and sclasslist keep their values for
        // the next instance.
        backbutton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                finish();
            }

        });
        // Resets the selected session after a confirmation that names the current header text. On
        // confirm it sends the session number of every linked class to reset2. On Ok it sets
        // rstatus to "0" for those sessions in roll_book_user2 and then reloads counts with chkhk.
        homebutton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Blocked while timechk has found the device clock too far from the server's.
                if(autotimechk==2){
                    String msg = getText(R.string.chmsg_str36).toString();
                    toastshow(msg);
                    return;
                }
                String bbss = getText(R.string.all_message23).toString();
                AlertDialog dialog = new AlertDialog.Builder(sub1.this)
                        .setTitle("안내")
                        .setMessage(subtext1.getText()+" "+getText(R.string.chmsg_str37).toString())
                        .setIcon(R.drawable.icon)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                              // ii starts at 1 because srno[0] is put into the array before the
                              // loop adds the rest.
                              int ii=1;
                                // Linked-class mode. For each class row, the column whose session
                                // number equals rno is searched. kk keeps the last match and is
                                // not reset between rows, so a row without a match reuses the
                                // previous row's column. Example: rnolist {{a,b},{c,d}} with rno b
                                // gives kk 1 in row 0, no match in row 1, and srno {b,d}. When no
                                // row matches at all, column 0 is used.
                                if(sclasslist!=null&&sclasslist.length>1) {
                                    srno=new String[sclasslist.length];
                                    int kk=0;
                                    for(int i=0;i<sclasslist.length;i++){
                                        for(int j=0;j<rnolist[i].length;j++){
                                            if(rnolist[i][j]!=null&&rnolist[i][j].equals(rno)){
                                                kk=j;
                                            }
                                        }
                                        srno[i]=rnolist[i][kk];
                                        Log.e("rno==",srno[i]);
                                    }
                                }else{
                                    // One class: the only session number is rno itself.
                                    srno=new String[1];
                                    srno[0]=rno;
                                }
                                String srnolist = srno[0];
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(srno[0]);
                                while (ii < srno.length) {
                                    jsonArray.put(srno[ii]);
                                    ii++;
                                }
                                // Season classes use the season_ variant of the reset endpoint,
                                // for example season_reset2.
                                int spos = sgubun.indexOf("season_");
                                String sgu = "";
                                if (spos != -1) {
                                    sgu = "season_";
                                }
                                String surl = Xidstory_main.MainURL(getApplicationContext(), "") + sgu + "reset2";

                                RequestParams params = new RequestParams();
                                JSONObject jsonObj1 = new JSONObject();
                                try {
                                    // The body becomes {"drnoList":[...]} with one session number
                                    // per linked class in sclasslist order, or just rno.
                                    jsonObj1.put("drnoList", jsonArray);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String keycode = "";
                                try {
                                    // If the wrapping throws, keycode stays empty and the request
                                    // is still sent with an empty key.
                                    keycode = shinc.sencrypt(jsonObj1.toString());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                params.put("key", keycode);
                                AsyncHttpClient client = new AsyncHttpClient();

                                // Uses the login cookies held in Xidstory_main, so the server sees
                                // the same session as the rest of the app.
                                client.setCookieStore(Xidstory_main.myCookieStoremain);
                                client.setUserAgent(Xidstory_main.useragentstr);
                                client.post(surl, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                        String responseStr = "";
                                        if (response != null) {

                                            try {
                                                responseStr = shinc.sdecrypt(new String(response));
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // An empty reply only shows the all_message1 message.
                                        // Parsing still runs, and the JSONException it raises is
                                        // caught and logged below.
                                        if (responseStr.equals("")) {
                                            String msg = getText(R.string.all_message1).toString();
                                            toastshow(msg);
                                        }
                                        ;
                                        try {
                                            JSONObject json = new JSONObject(responseStr);
                                            String result = json.getJSONObject("xidedu").getString("xmsg");
                                            // On NoLogin the login screen opens at most once per
                                            // 10 seconds, measured with the shared
                                            // Xidstory_main.logouttime. sessionchk "1" makes
                                            // onResume reload the class data after the user comes
                                            // back.
                                            if (result.toString().equals("NoLogin")) {
                                                if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                                                    Xidstory_main.logouttime = System.currentTimeMillis();
                                                    Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                                                    sessionchk = "1";
                                                    intent.putExtra("mode", "prelogin");
                                                    startActivity(intent);
                                                }
                                            }
                                            // On Ok, every reset session gets rstatus "0" for all
                                            // of its local student rows. The database is opened
                                            // and closed once per session. Counts are then
                                            // refreshed from the server by chkhk rather than
                                            // recounted here.
                                            if (result.toString().equals("Ok")) {
                                                String msg = getText(R.string.all_message10).toString();
                                                toastshow(msg);
                                                for (int i = 0; i < srno.length; i++) {
                                                    SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                                    mydb.execSQL("update roll_book_user2 set rstatus=\"0\" where rno=?", new Object[]{srno[i]});
                                                    mydb.close();
                                                }
                                                chkhk(rno);


                                            }
                                        } catch (JSONException e) {
                                            Log.e("shin", e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                                    }
                                });


                            }
                        })
                        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .show();
            }

        });

        // Opens NewPhone for the current rno. rno is null until a loader or a session button has
        // set it, and empty when no session is open.
        newbtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NewPhone.class);
                intent.putExtra("roomno", rno);


                startActivity(intent);
            }
        });


        // Opens sangsenew with uid "1". srno and stimet are built the same way for all three count
        // buttons; they differ only in uid, which is "2" for ggsubtn and "0" for ghsubtn.
        chsubtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // A blank label means no current session, because getclasstime blanks the count
                // labels in that case. The click is then ignored.
                if (chsubtn.getText().equals("")) {
                    return;
                }
                int kk=0;
                // kk is searched over all class rows first, keeping the column of the last row
                // that contains rno. That single column is then read from every row, so sessions
                // of linked classes are paired by position.
                if (sclasslist != null && sclasslist.length > 1) {
                    srno = new String[sclasslist.length];
                    stimet = new String[sclasslist.length];

                    for (int i = 0; i < sclasslist.length; i++) {
                        for (int j = 0; j < rnolist[i].length; j++) {
                            if (rnolist[i][j] != null && rnolist[i][j].equals(rno)) {
                                kk=j;
                            }
                        }
                    }
                    for (int i = 0; i < sclasslist.length; i++) {
                        srno[i] = rnolist[i][kk];
                        // Builds a time label from two HHmm strings. rstime 0900 and retime 1030
                        // give 09:00~10:30. Each entry must be at least four characters long.
                        stimet[i] = rstimelist[i][kk].substring(0, 2) + ":" + rstimelist[i][kk].substring(2, 4) + "~" + retimelist[i][kk].substring(0, 2) + ":" + retimelist[i][kk].substring(2, 4);
                        Log.e("rno==", srno[i]);
                    }
                } else {
                    srno = new String[1];
                    stimet = new String[1];
                    srno[0] = rno;
                    // For a single class the time label is the timet extra as received.
                    stimet[0] = timet;
                }
                int spos = sgubun.indexOf("season_");
                String sgu = "";
                if (spos != -1) {
                    sgu = "season_";
                }
                // The gubun extra is chkch, or season_chkch for season classes. uname is "1" for
                // all three count buttons.
                Intent intent = new Intent(getApplicationContext(), sangsenew.class);
                intent.putExtra("gubun", sgu + "chkch");
                intent.putExtra("classid", classid);
                intent.putExtra("classname", classname);
                intent.putExtra("roomno", rno);
                intent.putExtra("uid", "1");
                intent.putExtra("uname", "1");
                intent.putExtra("srno", srno);
                intent.putExtra("sclass", srno);
                intent.putExtra("stime", stimet);
                startActivity(intent);

            }
        });
        // Same flow as chsubtn, except the uid extra is "2".
        ggsubtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (ggsubtn.getText().equals("")) {
                    return;
                }
                int kk=0;
                if (sclasslist != null && sclasslist.length > 1) {
                    srno = new String[sclasslist.length];
                    stimet = new String[sclasslist.length];

                    for (int i = 0; i < sclasslist.length; i++) {
                        for (int j = 0; j < rnolist[i].length; j++) {
                            if (rnolist[i][j] != null && rnolist[i][j].equals(rno)) {
                                kk=j;
                            }
                        }
                    }
                    for (int i = 0; i < sclasslist.length; i++) {
                        srno[i] = rnolist[i][kk];
                        stimet[i] = rstimelist[i][kk].substring(0, 2) + ":" + rstimelist[i][kk].substring(2, 4) + "~" + retimelist[i][kk].substring(0, 2) + ":" + retimelist[i][kk].substring(2, 4);
                        Log.e("rno==", srno[i]);
                    }
                } else {
                    srno = new String[1];
                    stimet = new String[1];
                    srno[0] = rno;
                    stimet[0] = timet;
                }
                int spos = sgubun.indexOf("season_");
                String sgu = "";
                if (spos != -1) {
                    sgu = "season_";
                }
                Intent intent = new Intent(getApplicationContext(), sangsenew.class);
                intent.putExtra("gubun", sgu + "chkch");
                intent.putExtra("classid", classid);
                intent.putExtra("classname", classname);
                intent.putExtra("roomno", rno);
                intent.putExtra("uid", "2");
                intent.putExtra("uname", "1");
                intent.putExtra("srno", srno);
                intent.putExtra("sclass", srno);
                intent.putExtra("stime", stimet);
                startActivity(intent);

            }
        });
        // Same flow as chsubtn, except the uid extra is "0".
        ghsubtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (ghsubtn.getText().equals("")) {
                    return;
                }int kk=0;
                if (sclasslist != null && sclasslist.length > 1) {
                    srno = new String[sclasslist.length];
                    stimet = new String[sclasslist.length];
                    for (int i = 0; i < sclasslist.length; i++) {
                        for (int j = 0; j < rnolist[i].length; j++) {
                            if (rnolist[i][j] != null && rnolist[i][j].equals(rno)) {
                                kk=j;
                            }
                        }
                    }

                    for (int i = 0; i < sclasslist.length; i++) {
                        srno[i] = rnolist[i][kk];
                        stimet[i] = rstimelist[i][kk].substring(0, 2) + ":" + rstimelist[i][kk].substring(2, 4) + "~" + retimelist[i][kk].substring(0, 2) + ":" + retimelist[i][kk].substring(2, 4);
                        Log.e("rno==", srno[i]);
                    }
                } else {
                    srno = new String[1];
                    stimet = new String[1];
                    srno[0] = rno;
                    stimet[0] = timet;
                }
                int spos = sgubun.indexOf("season_");
                String sgu = "";
                if (spos != -1) {
                    sgu = "season_";
                }
                Intent intent = new Intent(getApplicationContext(), sangsenew.class);
                intent.putExtra("gubun", sgu + "chkch");
                intent.putExtra("classid", classid);
                intent.putExtra("classname", classname);
                intent.putExtra("roomno", rno);
                intent.putExtra("uid", "0");
                intent.putExtra("uname", "1");
                intent.putExtra("srno", srno);
                intent.putExtra("sclass", srno);
                intent.putExtra("stime", stimet);
                startActivity(intent);

            }
        });

        // Starts attendance for the current session. With Wi-Fi connected, the start runs from the
        // dialog's negative button. Without Wi-Fi, or when the Wi-Fi check throws, it starts at
        // once. Either way chsang opens with gubun chkstart (season_ prefixed when needed), auto
        // "1" and the paired session numbers, and editchk is set.
        chstartbtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
               if(autotimechk==2){
                   String msg = getText(R.string.chmsg_str36).toString();
                   toastshow(msg);
                   return;
               }
                // get_internet1 returns true only when Wi-Fi is connected.
                if(get_internet1()==true){
                    String bbss = getText(R.string.all_message23).toString();
                    AlertDialog dialog = new AlertDialog.Builder(sub1.this)
                            .setTitle("안내")
                            .setMessage(getText(R.string.chmsg_str38).toString())
                            .setIcon(R.drawable.icon)
                            .setPositiveButton("변경후시작", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .setNegativeButton("그냥시작", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    int kk=0;
                                    // As with the count buttons, the column of rno comes from the
                                    // last matching row and is then read from every row.
                                    if (sclasslist != null && sclasslist.length > 1) {
                                        srno=new String[sclasslist.length];
                                        for(int i=0;i<sclasslist.length;i++){
                                            for(int j=0;j<rnolist[i].length;j++){
                                                if(rnolist[i][j]!=null&&rnolist[i][j].equals(rno)){
                                                    kk=j;
                                                }
                                            }
                                        }

                                        for(int i=0;i<sclasslist.length;i++){
                                            srno[i]=rnolist[i][kk];
                                            Log.e("rno==",srno[i]);
                                        }
                                    }else{
                                        srno=new String[1];
                                        srno[0]=rno;
                                    }


                                    int spos = sgubun.indexOf("season_");
                                    String sgu = "";
                                    if (spos != -1) {
                                        sgu = "season_";
                                    }
                                    // chsang receives sclasslist itself under sclass, while srno
                                    // holds the paired session numbers in the same class order.
                                    Intent intent = new Intent(getApplicationContext(), chsang.class);
                                    intent.putExtra("gubun", sgu + "chkstart");
                                    intent.putExtra("cgubun", cgubun);
                                    intent.putExtra("rno", rno);
                                    intent.putExtra("classid", classid);
                                    intent.putExtra("classname", classname);
                                    intent.putExtra("srno",srno);
                                    intent.putExtra("sclass",sclasslist);
                                    intent.putExtra("auto","1");
                                    startActivity(intent);

                                    // Set after startActivity so that onResume, which runs when
                                    // the user returns, re-fetches the counts through chkhk.
                                    editchk = 1;
                                }
                            })
                            .show();
                }else{
                    // In this path, kk is searched row by row and used at once, unlike the dialog
                    // path. Each row therefore takes its own match, or the column found so far
                    // when it has none.
                    if (sclasslist != null && sclasslist.length > 1) {
                        srno = new String[sclasslist.length];
                        int kk=0;
                        for (int i = 0; i < sclasslist.length; i++) {
                            for (int j = 0; j < rnolist[i].length; j++) {
                                if (rnolist[i][j] != null && rnolist[i][j].equals(rno)) {
                                    kk=j;
                                }
                            }
                            srno[i] = rnolist[i][kk];
                            Log.e("rno==", srno[i]);
                        }

                    } else {
                        srno = new String[1];
                        srno[0] = rno;
                    }


                    int spos = sgubun.indexOf("season_");
                    String sgu = "";
                    if (spos != -1) {
                        sgu = "season_";
                    }
                    Intent intent = new Intent(getApplicationContext(), chsang.class);
                    intent.putExtra("gubun", sgu + "chkstart");
                    intent.putExtra("cgubun", cgubun);
                    intent.putExtra("rno", rno);
                    intent.putExtra("classid", classid);
                    intent.putExtra("classname", classname);
                    intent.putExtra("srno", srno);
                    intent.putExtra("sclass", sclasslist);
                    intent.putExtra("auto","1");
                    startActivity(intent);

                    editchk = 1;

                }


            }
        });

        // Same flow and extras as chstartbtn, and subject to the same autotimechk block and Wi-Fi
        // dialog.
        chstartbtn1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                if(autotimechk==2){
                    String msg = getText(R.string.chmsg_str36).toString();
                    toastshow(msg);
                    return;
                }

                if(get_internet1()==true){
                    String bbss = getText(R.string.all_message23).toString();
                    AlertDialog dialog = new AlertDialog.Builder(sub1.this)
                            .setTitle("안내")
                            .setMessage(getText(R.string.chmsg_str38).toString())
                            .setIcon(R.drawable.icon)
                            .setPositiveButton("변경후시작", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .setNegativeButton("그냥시작", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    int kk=0;
                                    if (sclasslist != null && sclasslist.length > 1) {
                                        srno=new String[sclasslist.length];
                                        for(int i=0;i<sclasslist.length;i++){
                                            for(int j=0;j<rnolist[i].length;j++){
                                                if(rnolist[i][j]!=null&&rnolist[i][j].equals(rno)){
                                                    kk=j;
                                                }
                                            }
                                        }

                                        for(int i=0;i<sclasslist.length;i++){
                                            srno[i]=rnolist[i][kk];
                                            Log.e("rno==",srno[i]);
                                        }
                                    }else{
                                        srno=new String[1];
                                        srno[0]=rno;
                                    }



                                    int spos = sgubun.indexOf("season_");
                                    String sgu = "";
                                    if (spos != -1) {
                                        sgu = "season_";
                                    }
                                    Intent intent = new Intent(getApplicationContext(), chsang.class);
                                    intent.putExtra("gubun", sgu + "chkstart");
                                    intent.putExtra("cgubun", cgubun);
                                    intent.putExtra("rno", rno);
                                    intent.putExtra("classid", classid);
                                    intent.putExtra("classname", classname);
                                    intent.putExtra("srno",srno);
                                    intent.putExtra("sclass",sclasslist);
                                    intent.putExtra("auto","1");
                                    startActivity(intent);

                                    editchk = 1;
                                }
                            })
                            .show();
                }else{
                    if (sclasslist != null && sclasslist.length > 1) {
                        srno = new String[sclasslist.length];
                        int kk=0;
                        for (int i = 0; i < sclasslist.length; i++) {
                            for (int j = 0; j < rnolist[i].length; j++) {
                                if (rnolist[i][j] != null && rnolist[i][j].equals(rno)) {
                                    kk=j;
                                }
                            }
                            srno[i] = rnolist[i][kk];
                            Log.e("rno==", srno[i]);
                        }

                    } else {
                        srno = new String[1];
                        srno[0] = rno;
                    }




                    int spos = sgubun.indexOf("season_");
                    String sgu = "";
                    if (spos != -1) {
                        sgu = "season_";
                    }
                    Intent intent = new Intent(getApplicationContext(), chsang.class);
                    intent.putExtra("gubun", sgu + "chkstart");
                    intent.putExtra("cgubun", cgubun);
                    intent.putExtra("rno", rno);
                    intent.putExtra("classid", classid);
                    intent.putExtra("srno", srno);
                    intent.putExtra("sclass", sclasslist);
                    intent.putExtra("auto","1");
                    intent.putExtra("classname", classname);
                    startActivity(intent);

                    editchk = 1;

                }

            }
        });



        // Starts chsang straight away with no Wi-Fi dialog and with auto "0". It is the only start
        // button that sends auto "0". It is still blocked while autotimechk is 2.
        chstartbtn2.setOnClickListener(new Button.OnClickListener() {
                                           public void onClick(View v) {
                                              if(autotimechk==2){
                                                  String msg = getText(R.string.chmsg_str36).toString();
                                                  toastshow(msg);
                                                  return;
                                              }
                                                // kk is searched and used row by row, as in the
                                                // non-Wi-Fi path of chstartbtn.
                                                int kk=0;
                    if (sclasslist != null && sclasslist.length > 1) {
                        srno = new String[sclasslist.length];
                        for (int i = 0; i < sclasslist.length; i++) {
                            for (int j = 0; j < rnolist[i].length; j++) {
                                if (rnolist[i][j] != null && rnolist[i][j].equals(rno)) {
                                    kk=j;
                                }
                            }
                            srno[i] = rnolist[i][kk];
                            Log.e("rno==", srno[i]);
                        }

                    } else {
                        srno = new String[1];
                        srno[0] = rno;
                    }



                                                int spos = sgubun.indexOf("season_");
                                                String sgu = "";
                                                if (spos != -1) {
                                                    sgu = "season_";
                                                }
                                                Intent intent = new Intent(getApplicationContext(), chsang.class);
                                                intent.putExtra("gubun", sgu + "chkstart");
                                                intent.putExtra("cgubun", cgubun);
                                                intent.putExtra("rno", rno);
                                                intent.putExtra("classid", classid);
                                                intent.putExtra("classname", classname);
                                                intent.putExtra("srno",srno);
                                                intent.putExtra("sclass",sclasslist);
                                                intent.putExtra("auto","0");

                                                startActivity(intent);

                                                editchk = 1;

                                            }


                                       });


        // Starts before the extras are read. The reply arrives asynchronously, so autotimechk
        // stays 0, which does not block anything, until the server answers.
        timechk();
        // Without extras, no class data is loaded and the screen keeps its placeholder labels.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cgubun = extras.getString("cgubun");
            sgubun = extras.getString("gubun");
            classid = extras.getString("classid");
            classname = extras.getString("classname");
            timet = extras.getString("timet");
            // Log.e throws on a null message, so the launching screen must supply the timet extra.
            Log.e("timet",timet);
            maintext.setText(classname);
            // A missing classids extra leaves sclasslist null, which every check in this class
            // treats as single-class mode.
            sclasslist = extras.getStringArray("classids");


            // More than one class id loads the per-class session tables first. getclasstime2 then
            // calls getclasstime itself once those tables are ready.
            if (sclasslist != null && sclasslist.length > 1) {

                getclasstime2();
            } else {

                getclasstime();
            }

        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    /**
     * Compares the device clock with the server's. It posts to serverinputtime with no body and no
     * cookie store, and on an Ok reply sets autotimechk to 1 or 2. Any other reply, a parse error
     * or a failed request leaves it at 0.
     */
    public void  timechk(){
        // get_internet returns true when neither network is connected. The check is then skipped,
        // and autotimechk keeps whatever value it had before.
        if (get_internet() == true) {
            return;
        }
        // Reset before each request so that an earlier 2 does not keep blocking the buttons while
        // the new answer is pending.
        autotimechk=0;
        String surl = Xidstory_main.MainURL(getApplicationContext(),"")+"serverinputtime";
        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        // Requests in this class wait up to 25 seconds before the failure callback runs.
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(surl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String responseStr = "";
                if (response != null) {

                    try {
                        responseStr = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (responseStr.equals("")) {
                    String msg = getText(R.string.all_message1).toString();
                    toastshow(msg);
                }
                try {

                    JSONObject json = new JSONObject(responseStr);
                    JSONObject xidedu = json.getJSONObject("xidedu");
                    String result = xidedu.getString("xmsg");
                    if (result.toString().equals("Ok")) {
                        String mcount = xidedu.getString("mcount");
                        if(mcount!=null){
                            long systemTime=System.currentTimeMillis();
                            Date date = new Date(systemTime);

                            // yyMMdd followed by HHmmss forms a 12-digit number. A gap of exactly
                            // 1000000 is one step in the day digits with the same time of day, so
                            // it still counts as agreement and sets 1. One more second on top of
                            // that sets 2. A step in the month or year digits is far larger, so
                            // any such mismatch always sets 2.
                            SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyMMdd", Locale.KOREA);
                            SimpleDateFormat sdfeidn = new SimpleDateFormat("HHmmss", Locale.KOREA);
                          String curdate = sdfCurrent.format(date);
                          String curtime = sdfeidn.format(date);
                            Log.e("time",mcount+":"+curdate+curtime);
                            // the device clock is considered wrong when it differs too much from the server time
                            if(Math.abs(Long.parseLong(mcount)-Long.parseLong(curdate+curtime))>1000000){
                                autotimechk=2;
                            }else {
                                autotimechk=1;
                            }
                        }

                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });


    }
    /**
     * Runs on first display and on every return. It updates the year and semester title, reloads
     * the login row from xid_log2 into Xidstory_main, and then acts on sessionchk and editchk,
     * each of which triggers a server reload.
     */
    @Override
    public void onResume(){
        super.onResume();
        // The title is shown only when both hyear and hsemester are non-empty. Otherwise maintext1
        // keeps its previous text.
        if(!Xidstory_main.hyear.equals("") && !Xidstory_main.hsemester.equals("")){
            maintext1.setText(Xidstory_main.hyear+getText(R.string.sub3_string8).toString()+" "+Xidstory_main.hsemester+getText(R.string.sub3_string9).toString());
        }
        // Only the first row of xid_log2 is read. With no rows, the Xidstory_main fields keep
        // their current values.
        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        Cursor cursor = mydb.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            Xidstory_main.xidid = cursor.getString(0);
            // The stored password is URL-decoded with the one-argument URLDecoder.decode, which
            // uses the platform default charset.
            Xidstory_main.xidpass = URLDecoder.decode(cursor.getString(1));

            Xidstory_main.xidname = cursor.getString(2);
            Xidstory_main.did = cursor.getString(3);
            try{
                // A non-numeric xid_sgubun value is logged, and studentgubun keeps its previous
                // value.
                Xidstory_main.studentgubun =Integer.parseInt(cursor.getString(5));
            }catch (Exception es){
                es.printStackTrace();
            }
        }   cursor.close();
        mydb.close();

        // After a NoLogin from a session-list request, rebuilds the class state from the extras
        // and reloads it. A one-element classids array is replaced by an array holding classid, so
        // getclasstime is used.
        if(sessionchk.equals("1")==true){
            sessionchk="0";
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                cgubun = extras.getString("cgubun");
                sgubun = extras.getString("gubun");
                classid = extras.getString("classid");
                classname = extras.getString("classname");
                timet = extras.getString("timet");
                maintext.setText(classname);
                // The classids extra must be present on this path. temp is its length, which picks
                // between the single-id and linked-class branches.
                int temp=extras.getStringArray("classids").length;
                sclasslist=new String [temp];
                if(temp==1){
                    sclasslist[0]=classid;
                }else{
                    sclasslist = extras.getStringArray("classids");
                }

                if (sclasslist != null && sclasslist.length > 1) {

                    getclasstime2();
                } else {

                    getclasstime();
                }
            }
        }else if(sessionchk.equals("2")==true){
            sessionchk="0";
            chkhk(rno);

        }
        // Cleared before calling chkhk, so later resumes do not refresh again unless a start
        // button sets editchk anew.
        if (editchk == 1) {
            editchk = 0;
            Log.e("shin", "업데이트 시작합니다." + rno);

            chkhk(rno);

        };
        Log.e("ch1","1");
    }



    /**
     * Refreshes the class fields from the extras and posts the class id to attend_row. The decoded
     * reply is only logged. A failed request shows the all_message1 message and closes the screen.
     */
    public void getchulseokbu() {
        Log.e("ch1","2");
        if (get_internet() == true) {
            return;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Log.e("ch1","3");
            cgubun = extras.getString("cgubun");
            sgubun = extras.getString("gubun");
            classid = extras.getString("classid");
            classname = extras.getString("classname");
            timet = extras.getString("timet");
            maintext.setText(classname);
            sclasslist = extras.getStringArray("classids");
            if (sclasslist != null) {
                int len = sclasslist.length;
            }
        }Log.e("ch1","4");
        String surl = Xidstory_main.MainURL(getApplicationContext(),"")+"attend_row";
        RequestParams params = new RequestParams();
        JSONObject jsonObj1=new JSONObject();
        try {
            // The body is {"dclass": classid}, wrapped by shinc into the key parameter like the
            // other requests.
            jsonObj1.put("dclass", classid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String keycode="";
        try {
            keycode=shinc.sencrypt(jsonObj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key",keycode);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(surl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseStr="";
                Log.e("ch1","5");
                if(response!=null){
                    try {
                        responseStr=shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty decoded reply shows the all_message1 message. Nothing else is done with
                // the reply apart from logging it.
                if(responseStr.equals("")){
                    String msg = getText(R.string.all_message1).toString();
                    toastshow(msg);
                };

                Log.e("chul",responseStr);




            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String msg=getText(R.string.all_message1).toString();
                toastshow(msg);
                // A failed request closes this screen after showing the message.
                finish();
            }
        });




    }

    /**
     * Selects a session by button position. It checks that the entry exists, enables the start and
     * reset buttons only when the session is today and the current time falls in its window, shows
     * its title and room, sets rno and loads its students through chkhk. It then re-enables all
     * session buttons except the one pressed.
     */
    public void jubtnclick(int cnt){
        // For classes in group 2 of gethonamdchk the position is shifted by 8, so button 1 reads
        // entry index 8. The shift is undone further down before choosing which button to disable.
        if (gethonamdchk(classid)==2){
            cnt=cnt+8;
        }
        Log.e("cnt",Integer.toString(cnt));
        Log.e("crnos.lengthnt",Integer.toString(rnos.length));
        Log.e("rtitles.lengthnt",Integer.toString(rtitles.length));
        Log.e("rdates.lengthnt",Integer.toString(rdates.length));
        // Entries past the filled part of rnos are null. Pressing such a button therefore only
        // changes which session button is disabled.
        if (cnt - 1 < rnos.length && rnos[cnt - 1] != null && rtitles[cnt - 1] != null && rdates[cnt - 1] != null) {
            Log.e("cnt",Integer.toString(cnt));
            long time = System.currentTimeMillis();
            // d1 is the current time plus five minutes, so the window opens five minutes before
            // the start. Example with start 0900 and end 1015: at 08:56, cdates is 0901, which is
            // at least 0900, and cdatet 0856 is at most 1015, so the buttons are enabled. At
            // 08:54, cdates 0859 is below 0900, so they are disabled.
            Date d1 = new Date(time + (long) (1000 * 60 * 5));
            Date d2 = new Date(time);
            SimpleDateFormat dateFormatset = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm", Locale.KOREA);

            String cdate=dateFormatset.format(d2);
            String cdates=dateFormat.format(d1);
            String cdatet=dateFormat.format(d2);
            // rdates holds yyyyMMdd values from getclasstime. A session on any other day disables
            // the buttons without checking times.
            if(cdate.equals(rdates[cnt-1])){
                if(sclasslist!=null&&sclasslist.length>1) {
                    // Linked mode uses the earliest start and the latest end over all classes at
                    // this column. 10000 and 0 are seeds above and below any HHmm value. Example:
                    // starts 0900 and 0930 with ends 1030 and 1100 give 0900 and 1100.
                    String sptime="10000";
                    String eptime="0";
                    for(int j=0;j<sclasslist.length;j++) {
                        String stt = rstimelist[j][cnt-1];
                        String ett = retimelist[j][cnt-1];
                        if(Integer.parseInt(sptime)>Integer.parseInt(stt)){
                            sptime=stt;
                        }
                        if(Integer.parseInt(eptime)<Integer.parseInt(ett)){
                            eptime=ett;
                        }
                    }
                    Log.e("timessss",""+rdatelist[0][cnt-1]+sptime+"  -  "+cdate+cdates);
                    Log.e("timeeeee",""+rdatelist[0][cnt-1]+eptime+"  -  "+cdate+cdatet);
                    // Each bound is the first class's date followed by the combined HHmm time,
                    // compared as a yyyyMMddHHmm long against today plus now+5 minutes for the
                    // start and today plus now for the end.
                    if((Long.parseLong(rdatelist[0][cnt-1]+sptime)<= Long.parseLong(cdate+cdates))&&(Long.parseLong(rdatelist[0][cnt-1]+eptime)>=Long.parseLong(cdate+cdatet))){
                        chstartbtn.setEnabled(true);
                        chstartbtn1.setEnabled(true);
                        chstartbtn2.setEnabled(true);
                        homebutton.setEnabled(true);
                    }else{
                        chstartbtn.setEnabled(false);
                        chstartbtn1.setEnabled(false);
                        chstartbtn2.setEnabled(false);
                        homebutton.setEnabled(false);
                    }
                }else{
                    // Single class: rdatetimes and rdatetimee already hold this entry's date
                    // followed by its HHmm start and end.
                    if((Long.parseLong(rdatetimes[cnt-1])<= Long.parseLong(cdate+cdates))&&(Long.parseLong(rdatetimee[cnt-1])>=Long.parseLong(cdate+cdatet))){
                        chstartbtn.setEnabled(true);
                        chstartbtn1.setEnabled(true);
                        chstartbtn2.setEnabled(true);
                        homebutton.setEnabled(true);
                    }else{
                        chstartbtn.setEnabled(false);
                        chstartbtn1.setEnabled(false);
                        chstartbtn2.setEnabled(false);
                        homebutton.setEnabled(false);
                    }
                }
            }else{
                chstartbtn.setEnabled(false);
                chstartbtn1.setEnabled(false);
                chstartbtn2.setEnabled(false);
                homebutton.setEnabled(false);
            }

            // Makes this entry the current session. chkhk then runs with the new rno, so the
            // counts follow the selection.
            subtext1.setText(rtitles[cnt - 1]);
            subtext3.setText(rclassroom[cnt - 1]);
            rno = rnos[cnt - 1];
            chkhk(rno);
        }
        // All fifteen visible session buttons and ju16 are re-enabled, then the one matching cnt
        // is disabled to mark the selection.
        ju1.setEnabled(true);
        ju2.setEnabled(true);
        ju3.setEnabled(true);
        ju4.setEnabled(true);
        ju5.setEnabled(true);
        ju6.setEnabled(true);
        ju7.setEnabled(true);
        ju8.setEnabled(true);
        ju9.setEnabled(true);
        ju10.setEnabled(true);
        ju11.setEnabled(true);
        ju12.setEnabled(true);
        ju13.setEnabled(true);
        ju14.setEnabled(true);
        ju15.setEnabled(true);
        ju16.setEnabled(true);
        // The group 2 shift is removed so that cnt is the button position again.
        if (gethonamdchk(classid)==2){
            cnt=cnt-8;
        }
        if (cnt == 1) {
            ju1.setEnabled(false);

        }
        if (cnt == 2) {
            ju2.setEnabled(false);

        }
        if (cnt == 3) {
            ju3.setEnabled(false);

        }
        if (cnt == 4) {
            ju4.setEnabled(false);

        }
        if (cnt == 5) {
            ju5.setEnabled(false);

        }
        if (cnt == 6) {
            ju6.setEnabled(false);

        }
        if (cnt == 7) {
            ju7.setEnabled(false);

        }
        if (cnt == 8) {
            ju8.setEnabled(false);

        }
        if (cnt == 9) {
            ju9.setEnabled(false);

        }
        if (cnt == 10) {
            ju10.setEnabled(false);
        }
        if (cnt == 11) {
            ju11.setEnabled(false);

        }
        if (cnt == 12) {
            ju12.setEnabled(false);

        }
        if (cnt == 13) {
            ju13.setEnabled(false);

        }
        if (cnt == 14) {
            ju14.setEnabled(false);

        }
        if (cnt == 15) {
            ju15.setEnabled(false);

        }
        if (cnt == 16) {
            ju16.setEnabled(false);

        }

    }
    /**
     * Per-class tables filled by getclasstime2. Row i belongs to sclasslist[i], and its columns
     * are that class's interlocked sessions in reply order, with nulls after the last one. Only
     * linked-class mode reads them.
     */
    static String[][] rdatelist;
    static String[][] rstimelist;
    static String[][] retimelist;

    /**
     * Session numbers in the same row and column layout. The buttons look up rno here to pair
     * sessions across classes.
     */
    static String[][] rnolist;
    /**
     * Linked-class loader. It sends all class ids, joined by commas, to classtime2 and fills the
     * four per-class tables from the rollbooksang object, then calls getclasstime, which reads
     * those tables. On NoLogin it opens the login screen instead, and nothing is loaded.
     */
    public  void getclasstime2() {
        if (get_internet() == true) {
            return;
        }

        String surl = Xidstory_main.MainURL(getApplicationContext(),"") + "classtime2";
        RequestParams params = new RequestParams();
        JSONObject jsonObj1 = new JSONObject();

        try {
            // Example: {A,B,C} becomes "A,B,C". sclasslist must have at least one entry.
            String classids = sclasslist[0];
            for (int i = 1; i < sclasslist.length; i++) {
                classids = classids + "," + sclasslist[i];
            }
            Log.e("clastime2", classids);
            jsonObj1.put("dclass", classids);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String keycode = "";
        try {
            keycode = shinc.sencrypt(jsonObj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", keycode);
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(surl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseStr = "";
                if (response != null) {
                    try {
                        responseStr = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty decoded reply shows the message, and the JSONException from parsing it
                // is logged below.
                if (responseStr.equals("")) {
                    String msg = getText(R.string.all_message1).toString();
                    toastshow(msg);
                }
                try {
                    JSONObject json = new JSONObject(responseStr);
                    String result = json.getJSONObject("xidedu").getString("xmsg");
                    // Same 10-second login throttle as the other requests. sessionchk "1" makes
                    // onResume run this loader again after login.
                    if (result.toString().equals("NoLogin")) {
                        if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                            Xidstory_main.logouttime = System.currentTimeMillis();
                            Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                            sessionchk = "1";
                            intent.putExtra("mode", "prelogin");
                            startActivity(intent);
                        }
                    }
                    if (result.toString().equals("Ok")) {
                        JSONObject rollbooksang = json.getJSONObject("rollbooksang");


                        // Each row is first allocated with 20 slots and then replaced by an array
                        // sized to that class's reply, so row lengths follow the data.
                        rnolist = new String[sclasslist.length][20];
                        rdatelist = new String[sclasslist.length][20];
                        rstimelist = new String[sclasslist.length][20];
                        retimelist = new String[sclasslist.length][20];

                        for (int i = 0; i < sclasslist.length; i++) {


                            // rollbooksang holds one array per class id. A missing key throws
                            // JSONException, which stops the whole load before getclasstime is
                            // called.
                            JSONArray rollbookcclass = rollbooksang.getJSONArray(sclasslist[i]);
                            String[] tmpnolist = new String[rollbookcclass.length()];
                            String[] tmpdatelist = new String[rollbookcclass.length()];
                            String[] tmpstimelist = new String[rollbookcclass.length()];
                            String[] tmpetimelist = new String[rollbookcclass.length()];
                            int chk=0;
                            for (int j = 0; j < rollbookcclass.length(); j++) {
                                Log.e("sugang_week_info_num",rollbookcclass.getJSONObject(j).getString("sugang_week_info_num"));
                                Log.e("sugang_week_info_num",rollbookcclass.getJSONObject(j).getString("sugang_order"));
                                String intchk=rollbookcclass.getJSONObject(j).getString("is_interlock");
                                // Only entries with is_interlock "1" are kept, packed from index 0
                                // by chk. Example: entries flagged 1, 0, 1 land in columns 0 and
                                // 1, and column 2 stays null.
                                if(intchk.equals("1")){
                                tmpnolist[chk]=rollbookcclass.getJSONObject(j).getString("sugang_week_info_num");
                                // Dates go through Xidstory_main.maindatechk. jubtnclick and
                                // getclasstime later append HHmm values to this text and parse the
                                // result as a long.
                                tmpdatelist[chk]=Xidstory_main.maindatechk(rollbookcclass.getJSONObject(j).getString("rdate"));
                                tmpstimelist[chk]=rollbookcclass.getJSONObject(j).getString("rstime");
                                tmpetimelist[chk]=rollbookcclass.getJSONObject(j).getString("retime");
                                    chk=chk+1;
                                }
                            }
                            rnolist[i]=tmpnolist;
                            rdatelist[i]=tmpdatelist;
                            rstimelist[i]=tmpstimelist;
                            retimelist[i]=tmpetimelist;

                        }
                        // Called only after every row is stored, since getclasstime reads
                        // rstimelist and retimelist by column.
                        getclasstime();

                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String msg = getText(R.string.all_message1).toString();
                toastshow(msg);
                // A failed request closes this screen after the message, so linked mode never
                // shows without its tables.
                finish();
            }
        });

    }

    /**
     * Main loader. It posts classid to classtime (season_ prefixed when needed), fills the header,
     * then walks the rollbook array in order. For each entry it labels a session button, fills the
     * per-session arrays by index and caches the session in roll_book_classtime. For entries dated
     * today it also checks the time window, caches the student list in roll_book_user2 and shows
     * the three counts. At the end rno holds the session whose window is open, or is empty.
     */
    public void getclasstime() {
        if (get_internet() == true) {
            return;
        }

        int spos = sgubun.indexOf("season_");
        String sgu = "";
        if (spos != -1) {
            sgu = "season_";
        }
        String surl = Xidstory_main.MainURL(getApplicationContext(),"") + sgu + "classtime";
        RequestParams params = new RequestParams();
        JSONObject jsonObj1 = new JSONObject();
        try {
            jsonObj1.put("dclass", classid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("getclasstime",jsonObj1.toString());
        String keycode = "";
        try {
            keycode = shinc.sencrypt(jsonObj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", keycode);
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(surl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseStr = "";
                if (response != null) {

                    try {
                        responseStr = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (responseStr.equals("")) {
                    String msg = getText(R.string.all_message1).toString();
                    toastshow(msg);
                }
                Log.e("getclasstime_re",responseStr);
                // rno is cleared first. If the reply cannot be parsed, or no session is dated
                // today or earlier, it ends up empty.
                rno="";
                try {
                    JSONObject json = new JSONObject(responseStr);
                    String result = json.getJSONObject("xidedu").getString("xmsg");
                    // Same 10-second login throttle as elsewhere. sessionchk "1" makes onResume
                    // reload this data after login.
                    if (result.toString().equals("NoLogin")) {
                        if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                            Xidstory_main.logouttime = System.currentTimeMillis();
                            Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                            sessionchk = "1";
                            intent.putExtra("mode", "prelogin");
                            startActivity(intent);
                        }
                    }
                    if (result.toString().equals("Ok")) {


                        JSONObject rollbook = json.getJSONObject("rollbooksang");
                        // Default classroom, used for entries whose sugang_modified_class_room is
                        // null or the text null.
                        String sclass_room = rollbook.getString("class_room");
                        // An HHmm value such as 0930 becomes the hour digits, the sub3_string15
                        // suffix, the minute digits and the sub3_string16 suffix.
                        String sugang_starttime = rollbook.getString("sugang_starttime").substring(0, 2) + getText(R.string.sub3_string15).toString() + rollbook.getString("sugang_starttime").substring(2, 4) + getText(R.string.sub3_string16).toString();
                        String sugang_endtime = rollbook.getString("sugang_endtime").substring(0, 2) + getText(R.string.sub3_string15).toString() + rollbook.getString("sugang_endtime").substring(2, 4) + getText(R.string.sub3_string16).toString();
                        String studentcount = rollbook.getString("totcount");

                              // Today's date as a long Korean-locale string with the weekday name,
                              // used in header titles.
                              SimpleDateFormat dateFormatset = new SimpleDateFormat("yyyy년 MM월 dd일 E요일", Locale.KOREA);
                                long time = System.currentTimeMillis();
                                Date date = new Date(time);
                                String cdate = dateFormatset.format(date);


                        // A single class shows the server's start and end times. Linked mode shows
                        // the timet extra instead, because the class times differ.
                        if (sclasslist == null || sclasslist.length <= 1) {
                            subtext1.setText(cdate + "\n" + sugang_starttime + "~" + sugang_endtime);
                            subtext3.setText(sclass_room);
                            subtext5.setText(studentcount + " 명");
                        } else {
                            subtext1.setText(cdate + "\n" + timet);
                            subtext3.setText(sclass_room);
                            subtext5.setText(studentcount + " 명");
                        }
                        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                        // Both cache tables are created on first use. sun is only a row key; every
                        // lookup in this class goes by rno, and for user rows also by rid.
                        mydb.execSQL(
                                "create table if not exists roll_book_classtime(" +
                                        "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                        "rno TEXT," +
                                        "rid TEXT," +
                                        "rname TEXT," +
                                        "rglnum TEXT," +
                                        "rsname TEXT," +
                                        "rdate TEXT," +
                                        "rstime TEXT," +
                                        "retime TEXT," +
                                        "rtotsu TEXT," +
                                        "roksu TEXT," +
                                        "rnosu TEXT," +
                                        "gita TEXT" +

                                        ");");
                        mydb.execSQL(
                                "create table if not exists roll_book_user2(" +
                                        "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                                        "rno TEXT," +
                                        "rid TEXT," +
                                        "rname TEXT," +
                                        "macid TEXT," +
                                        "rdate TEXT," +
                                        "rtime TEXT," +
                                        "rstatus TEXT," +
                                        "rsayu TEXT," +
                                        "did TEXT," +
                                        "dgubun TEXT" +

                                        ");");



                        // cdate1 is today's yyyyMMdd. It is compared with each entry's date both
                        // as an int and as a string.
                        SimpleDateFormat dateFormatset1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                        String cdate1 = dateFormatset1.format(date);
                        // The start and reset buttons begin disabled and are re-enabled below only
                        // for an entry dated today whose window is open.
                        chstartbtn.setEnabled(false);
                        chstartbtn1.setEnabled(false);
                        chstartbtn2.setEnabled(false);
                        homebutton.setEnabled(false);
                        JSONArray rollbookcclass = json.getJSONArray("rollbook");
                        // Labels are cleared so that buttons beyond the number of reply entries
                        // stay blank.
                        ju1.setText("");
                        ju2.setText("");
                        ju3.setText("");
                        ju4.setText("");
                        ju5.setText("");
                        ju6.setText("");
                        ju7.setText("");
                        ju8.setText("");
                        ju9.setText("");
                        ju10.setText("");
                        ju11.setText("");
                        ju12.setText("");
                        ju13.setText("");
                        ju14.setText("");
                        ju15.setText("");
                        ju16.setText("");
                        String stime="";
                        String etime="";
                        String rt="";
                        String snum="0";
                        String crno="";

                        // crno and crnoju remember today's session whose window is open. comjucnt
                        // holds the position of the last entry dated today that was handled.
                        // chksu, chksu2 and snum hold that entry's counts.
                        int crnoju=-1;
                        int jucnt = -1;
                        int chksu = -1;
                        int chksu2 = -1,comjucnt=-1;
                        for (int j = 0; j < rollbookcclass.length(); j++) {
                            // jucnt moves in step with j and selects the button in the switch
                            // below.
                            jucnt = jucnt + 1;
                            rt = Xidstory_main.maindatechk(rollbookcclass.getJSONObject(j).getString("rdate"));
                            String rdatestr = rt;
                            stime=rollbookcclass.getJSONObject(j).getString("rstime");
                            etime=rollbookcclass.getJSONObject(j).getString("retime");
                            String order=rollbookcclass.getJSONObject(j).getString("sugang_order");
                            // rt1 keeps the first eight characters of the date as yyyyMMdd. rt is
                            // then replaced by the long display form.
                            final String rt1 = rt.substring(0, 4)
                                    + rt.substring(4, 6)
                                    + rt.substring(6, 8);
                            SimpleDateFormat dateFormatset2 = new SimpleDateFormat("yyyy년 MM월 dd일 E요일", Locale.KOREA);
                            // A date that does not parse as yyyyMMdd raises ParseException. That
                            // ends the loop, skips the rest of the load, and is logged in the
                            // second catch below.
                            java.util.Date temp1 = new SimpleDateFormat("yyyyMMdd").parse(rt1);
                            rt = dateFormatset2.format(temp1);

                            String sclassroom=rollbookcclass.getJSONObject(j).getString("sugang_modified_class_room");
                            // Entries without a room change fall back to the class room from
                            // rollbooksang. The text null counts as absent.
                            if(sclassroom==null||sclassroom.equals("null")){
                                rclassroom[j]=sclass_room;
                            }else{
                                rclassroom[j]=sclassroom;
                            }  if(stime!=null){
                                    stime=stime.substring(0, 2) + getText(R.string.sub3_string15).toString() + stime.substring(2, 4) + getText(R.string.sub3_string16).toString();
                                }
                            if(etime!=null){
                                    etime=etime.substring(0, 2) + getText(R.string.sub3_string15).toString() + etime.substring(2, 4) + getText(R.string.sub3_string16).toString();
                            }
                            // rnos, like the other per-session arrays, is indexed by reply
                            // position. The reply may therefore list at most 16 entries.
                            rnos[j] = rollbookcclass.getJSONObject(j).getString("sugang_week_info_num");
                            // Linked mode replaces the title times with the earliest start and
                            // latest end across classes at this column, skipping classes with no
                            // entry there, and formats them like the single-class times.
                            if(sclasslist!=null&&sclasslist.length>1) {
                                String sstime="10000";
                                String eetime="0";
                                for(int k=0;k<sclasslist.length;k++){
                                    if(rstimelist[k][j]!=null&&retimelist[k][j]!=null) {
                                        String stt = rstimelist[k][j];
                                        String ett = retimelist[k][j];
                                        if (Integer.parseInt(sstime) > Integer.parseInt(stt)) {
                                            sstime = stt;
                                        }
                                        if (Integer.parseInt(eetime) < Integer.parseInt(ett)) {
                                            eetime = ett;
                                        }
                                    }
                                }
                                if(sstime!=null&&sstime.length()>3) {
                                    stime = sstime.substring(0, 2) + getText(R.string.sub3_string15).toString() + sstime.substring(2, 4) + getText(R.string.sub3_string16).toString();
                                }
                                if(eetime!=null&&eetime.length()>3) {
                                    etime = eetime.substring(0, 2) + getText(R.string.sub3_string15).toString() + eetime.substring(2, 4) + getText(R.string.sub3_string16).toString();
                                }
                                rtitles[j] = rt + "\n" + stime + "~" + etime;
                            }else{
                                rtitles[j] = rt + "\n" + stime + "~" + etime;
                            }

                            rdates[j] = rt1;

                            // Window bounds are the date followed by the raw HHmm start or end,
                            // for example the date digits followed by 0900. jubtnclick and the
                            // today check below parse these as longs.
                            rdatetimes[j] = rdatestr+ rollbookcclass.getJSONObject(j).getString("rstime");
                            rdatetimee[j] = rdatestr+ rollbookcclass.getJSONObject(j).getString("retime");

                            int cs=0;int btnc=R.drawable.imagebtn11;
                            // Entries dated today or earlier get blue text and the imagebtn111
                            // background, and each one moves rno forward, so rno ends on the
                            // latest of them. Later entries get white text and the default
                            // imagebtn11 background.
                            if (Integer.parseInt(cdate1) >= Integer.parseInt(rt1)) {

                                cs = Color.parseColor("#33a2c5");
                                btnc=R.drawable.imagebtn111;
                                rno = rollbookcclass.getJSONObject(j).getString("sugang_week_info_num");

                                // no session of today has been handled yet
                                if(comjucnt==-1){
                                    // Until today's entry has been handled, the header follows
                                    // each past entry in turn, so it shows the latest session at
                                    // or before today.
                                    rno = rollbookcclass.getJSONObject(j).getString("sugang_week_info_num");
                                    if(sclasslist!=null&&sclasslist.length>1){
                                        subtext1.setText(cdate+"\n"+timet);
                                    }else {
                                        subtext1.setText(rt + "\n" + stime + "~" + etime);
                                        subtext3.setText(rclassroom[j]);
                                    }
                                }


                            } else {
                                cs = Color.WHITE;


                            }
                            // Position 0 labels ju1, position 15 labels ju16, and so on. Each
                            // label is the server's sugang_order plus the sangse_string1 suffix.
                            switch (jucnt) {
                                case 0:
                                    ju1.setBackgroundResource(btnc);
                                    ju1.setTextColor(cs);
                                    ju1.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 1:
                                    ju2.setBackgroundResource(btnc);
                                    ju2.setTextColor(cs);
                                    ju2.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 2:
                                    ju3.setBackgroundResource(btnc);
                                    ju3.setTextColor(cs);
                                    ju3.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 3:
                                    ju4.setBackgroundResource(btnc);
                                    ju4.setTextColor(cs);
                                    ju4.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 4:
                                    ju5.setBackgroundResource(btnc);
                                    ju5.setTextColor(cs);
                                    ju5.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 5:
                                    ju6.setBackgroundResource(btnc);
                                    ju6.setTextColor(cs);
                                    ju6.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 6:
                                    ju7.setBackgroundResource(btnc);
                                    ju7.setTextColor(cs);
                                    ju7.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 7:
                                    ju8.setBackgroundResource(btnc);
                                    ju8.setTextColor(cs);
                                    ju8.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 8:
                                    ju9.setBackgroundResource(btnc);
                                    ju9.setTextColor(cs);
                                    ju9.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 9:
                                    ju10.setBackgroundResource(btnc);
                                    ju10.setTextColor(cs);
                                    ju10.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 10:
                                    ju11.setBackgroundResource(btnc);
                                    ju11.setTextColor(cs);
                                    ju11.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 11:
                                    ju12.setBackgroundResource(btnc);
                                    ju12.setTextColor(cs);
                                    ju12.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 12:
                                    ju13.setBackgroundResource(btnc);
                                    ju13.setTextColor(cs);
                                    ju13.setText(order + getText(R.string.sangse_string1).toString());

                                    break;
                                case 13:
                                    ju14.setBackgroundResource(btnc);
                                    ju14.setTextColor(cs);
                                    ju14.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 14:
                                    ju15.setBackgroundResource(btnc);
                                    ju15.setTextColor(cs);
                                    ju15.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                                case 15:
                                    ju16.setBackgroundResource(btnc);
                                    ju16.setTextColor(cs);
                                    ju16.setText(order + getText(R.string.sangse_string1).toString());
                                    break;
                            }
                            // Only an entry dated today can enable the buttons, rebuild the
                            // student lists and set the counts. The window checks below narrow
                            // this to the span from five minutes before the start until the end.
                            if(cdate1.equals(rt1)){
                                // Enabled first, then set again by the window check below, so the
                                // final state comes from that check.
                                chstartbtn.setEnabled(true);
                                chstartbtn1.setEnabled(true);
                                chstartbtn2.setEnabled(true);
                                homebutton.setEnabled(true);
                                time = System.currentTimeMillis();
                                // Same window as in jubtnclick: the start is compared with the
                                // current time plus five minutes, and the end with the current
                                // time.
                                Date d1 = new Date(time + (long) (1000 * 60 * 5));
                                Date d2 = new Date(time);

                                dateFormatset = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm", Locale.KOREA);

                                 // cdate is reassigned here to yyyyMMdd, which matches the layout
                                 // of rdatetimes and rdatetimee in the single-class check.
                                 cdate=dateFormatset.format(d2);
                                String cdates=dateFormat.format(d1);
                                String cdatet=dateFormat.format(d2);

                                if(sclasslist!=null&&sclasslist.length>1) {
                                    String sptime="10000";
                                    String eptime="0";
                                    for(int k=0;k<sclasslist.length;k++) {
                                        String stt = rstimelist[k][j];
                                        String ett = retimelist[k][j];
                                        // Classes without an entry at this column are skipped, so
                                        // they do not affect the combined start or end.
                                        if(stt==null||ett==null){
                                            continue;
                                        }
                                        if(Integer.parseInt(sptime)>Integer.parseInt(stt)){
                                            sptime=stt;
                                        }
                                        if(Integer.parseInt(eptime)<Integer.parseInt(ett)){
                                            eptime=ett;
                                        }
                                    }

                                    // A match records this entry as the current session (crno and
                                    // crnoju). rdatelist[0][j] supplies the date, so the first
                                    // class must have an entry at this column.
                                    if(rdatelist[0][j]!=null&&(Long.parseLong(rdatelist[0][j]+sptime)<= Long.parseLong(cdate1+cdates))&&(Long.parseLong(rdatelist[0][j]+eptime)>=Long.parseLong(cdate1+cdatet))){
                                        chstartbtn.setEnabled(true);
                                        chstartbtn1.setEnabled(true);
                                        chstartbtn2.setEnabled(true);
                                        homebutton.setEnabled(true);
                                        Log.e("juchksu11",Integer.toString(j));
                                        crno=rollbookcclass.getJSONObject(j).getString("sugang_week_info_num");
                                        crnoju=j;
                                    }else{
                                        chstartbtn.setEnabled(false);
                                        chstartbtn1.setEnabled(false);
                                        chstartbtn2.setEnabled(false);
                                        homebutton.setEnabled(false);
                                    }
                                }else{
                                    // Single-class window check. On a match, this entry becomes
                                    // the current session.
                                    if((Long.parseLong(rdatetimes[j])<= Long.parseLong(cdate+cdates))&&(Long.parseLong(rdatetimee[j])>=Long.parseLong(cdate+cdatet))){
                                        chstartbtn.setEnabled(true);
                                        chstartbtn1.setEnabled(true);
                                        chstartbtn2.setEnabled(true);
                                        homebutton.setEnabled(true);
                                        Log.e("juchksu22",Integer.toString(j));
                                        crno=rollbookcclass.getJSONObject(j).getString("sugang_week_info_num");
                                        crnoju=j;
                                    }else{
                                        chstartbtn.setEnabled(false);
                                        chstartbtn1.setEnabled(false);
                                        chstartbtn2.setEnabled(false);
                                        homebutton.setEnabled(false);
                                    }
                                }
                                // The comma lists are rebuilt from scratch for each entry dated
                                // today, so they end up describing the last such entry.
                                covididlist="";
                                covidnamelist="";
                                JSONArray rollbookuser = json.getJSONArray("rollbookuser");
                                for (int k = 0; k < rollbookuser.length(); k++) {
                                    // Example: students s1 and s2 give "s1,s2". The first id is
                                    // written without a leading comma, and names are joined the
                                    // same way.
                                    if(covididlist.length()==0){
                                        covididlist=rollbookuser.getJSONObject(k).getString("sugang_student_id");
                                    }else{
                                        covididlist=covididlist+","+rollbookuser.getJSONObject(k).getString("sugang_student_id");
                                    }if(covidnamelist.length()==0){
                                        covidnamelist=rollbookuser.getJSONObject(k).getString("sugang_student_name");
                                    }else{
                                        covidnamelist=covidnamelist+","+rollbookuser.getJSONObject(k).getString("sugang_student_name");
                                    }

                                    // Each student of today's session is upserted into
                                    // roll_book_user2 by student id and session number. An
                                    // existing row gets rname "0" and the current mac_id. A new
                                    // row starts with rname, rstatus and rsayu all "0".
                                    Cursor cursor1 = mydb.rawQuery("select * from roll_book_user2 where rid=? and rno=?",
                                            new String[]{rollbookuser.getJSONObject(k).getString("sugang_student_id"),
                                                    rollbookcclass.getJSONObject(j).getString("sugang_week_info_num")});
                                    cursor1.moveToFirst();
                                    if (cursor1.getCount() > 0) {
                                        String sqltxt = "update roll_book_user2 set rname=\"0\",macid=? where rid=? and rno=?;";
                                        mydb.execSQL(sqltxt, new Object[]{
                                                rollbookuser.getJSONObject(k).getString("mac_id"),
                                                rollbookuser.getJSONObject(k).getString("sugang_student_id"),
                                                rollbookcclass.getJSONObject(j).getString("sugang_week_info_num")});

                                        Log.e("sql",sqltxt);
                                        Xidstory_main.writedata("sub1 - update - ",sqltxt);
                                    } else {
                                        String sqltxt = "insert into roll_book_user2 (rno,rid,rname,rstatus,rsayu,macid) values(?,?,\"0\",\"0\",\"0\",?);";
                                        mydb.execSQL(sqltxt, new Object[]{
                                                rollbookcclass.getJSONObject(j).getString("sugang_week_info_num"),
                                                rollbookuser.getJSONObject(k).getString("sugang_student_id"),
                                                rollbookuser.getJSONObject(k).getString("mac_id")});
                                        Xidstory_main.writedata("sub1 - insert - ",sqltxt);

                                    }
                                    cursor1.close();
                                }
                                // These counts use the rno field, which the loop last set to the
                                // latest entry at or before today. The groups are {2,12,22,92},
                                // {1,11,21,0} and {3,13,23,4,14,24}. chkhk's first group
                                // additionally includes 5, 6 and OUT.
                                Cursor cursorsugang1 = mydb.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\" or rstatus=\"92\") ", new String[]{String.valueOf(rno)});
                                chksu=cursorsugang1.getCount();
                                cursorsugang1.close();
                                Cursor cursorsugang2 = mydb.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\" or rstatus=\"0\") ", new String[]{String.valueOf(rno)});
                                chksu2=cursorsugang2.getCount();
                                cursorsugang2.close();
                                Cursor cursorsugang3 = mydb.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"3\" or rstatus =\"13\" or rstatus =\"23\" or rstatus =\"4\" or rstatus =\"14\" or rstatus =\"24\" ) ", new String[]{String.valueOf(rno)});
                                snum=Integer.toString(cursorsugang3.getCount());
                                cursorsugang3.close();
                                String msg = "1796";
                                Log.e("msg", msg);

                                // chsubtn shows the first group, ghsubtn the second and ggsubtn
                                // the third. chkhk later overwrites them when a session is
                                // current.
                                chsubtn.setText(Integer.toString(chksu));
                                ghsubtn.setText(Integer.toString(chksu2));
                                ggsubtn.setText(snum);

                                // Marks that today's entry has been handled, which stops later
                                // past-dated entries from changing the header.
                                comjucnt=jucnt;


                            }

                            // Every entry, not only today's, is upserted into roll_book_classtime
                            // by session number with the professor, course, date, times and the
                            // server's three week counts. gita is reset to an empty string on
                            // every write.
                            Cursor cursor = mydb.rawQuery("select * from roll_book_classtime where rno=?", new String[]{rollbookcclass.getJSONObject(j).getString("sugang_week_info_num")});

                            cursor.moveToFirst();
                            if (cursor.getCount() > 0) {
                                String sqltxt = "update roll_book_classtime set rid=?,rname=?,rglnum=?,rsname=?,rdate=?,rstime=?,retime=?,rtotsu=?,roksu=?,rnosu=?,gita=\"\" where rno=?;";
                                mydb.execSQL(sqltxt, new Object[]{
                                        rollbookcclass.getJSONObject(j).getString("professor_id"),
                                        rollbookcclass.getJSONObject(j).getString("professor_name"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_code"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_name"),
                                        Xidstory_main.maindatechk(rollbookcclass.getJSONObject(j).getString("rdate")),
                                        rollbookcclass.getJSONObject(j).getString("rstime"),
                                        rollbookcclass.getJSONObject(j).getString("retime"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_week_total_number"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_week_attend_number"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_week_absent_number"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_week_info_num")});
                            } else {
                                String sqltxt = "insert into roll_book_classtime (rno,rid,rname,rglnum,rsname,rdate,rstime,retime,rtotsu,roksu,rnosu,gita )"
                                        + " values(?,?,?,?,?,?,?,?,?,?,?,\"\");";
                                mydb.execSQL(sqltxt, new Object[]{
                                        rollbookcclass.getJSONObject(j).getString("sugang_week_info_num"),
                                        rollbookcclass.getJSONObject(j).getString("professor_id"),
                                        rollbookcclass.getJSONObject(j).getString("professor_name"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_code"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_name"),
                                        Xidstory_main.maindatechk(rollbookcclass.getJSONObject(j).getString("rdate")),
                                        rollbookcclass.getJSONObject(j).getString("rstime"),
                                        rollbookcclass.getJSONObject(j).getString("retime"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_week_total_number"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_week_attend_number"),
                                        rollbookcclass.getJSONObject(j).getString("sugang_week_absent_number")});
                            }

                            cursor.close();



                        }

                        // rno now holds today's open-window session, or an empty string when none
                        // is open.
                        rno=crno;

                        mydb.close();
                          // With a current session, chkhk reloads its students and counts. Without
                          // one, the header and count labels are blanked, which also makes the
                          // count buttons ignore clicks.
                          if (rno != null&&!rno.equals("")) {
                                chkhk(rno);
                            } else {
                              subtext3.setText("");
                              subtext5.setText("");
                              chsubtn.setText("");
                              ghsubtn.setText("");
                              ggsubtn.setText("");

                              subtext1.setText("");


                          }
                        Log.e("juchksu33", Integer.toString(crnoju));
                        // crnoju is a 0-based index, so 1 is added to get the button position
                        // jubtnclick expects.
                        if(crnoju!=-1){
                            jubtnclick(crnoju+1);
                        }else{
                            subtext1.setText("");

                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a malformed reply stops the loop here, leaving the entries
                    // before it already stored.
                    Log.e("classtimeerror1", e.getMessage());

                }catch (ParseException e) {
                    Log.e("classtimeerror2", e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String msg = getText(R.string.all_message1).toString();
                toastshow(msg);
                // A failed request closes this screen after showing the message.
                finish();
            }
        });

    }

    /**
     * Loads the student list of session crno from classhk (season_ prefixed when needed). It
     * upserts each student into roll_book_user2 with a display name and the server's attendance
     * kind, then shows the three status counts for rno. Students missing from muser_num_list are
     * then looked up through getusernum.
     */
    public void chkhk(String crno) {
        if (get_internet() == true) {
            return;
        }
        int spos = sgubun.indexOf("season_");
        String sgu = "";
        if (spos != -1) {
            sgu = "season_";
        }
        String surl = Xidstory_main.MainURL(getApplicationContext(),"") + sgu + "classhk";
        RequestParams params = new RequestParams();
        JSONObject jsonObj1 = new JSONObject();
        try {
            // The body is {"drno": crno}. Every caller passes the rno field as crno.
            jsonObj1.put("drno", crno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String keycode = "";
        try {
            keycode = shinc.sencrypt(jsonObj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("classhk",jsonObj1.toString());
        params.put("key",keycode);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(surl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseStr = "";
                if (response != null) {

                    try {
                        responseStr = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (responseStr.equals("")) {
                    String msg=getText(R.string.all_message1).toString();
                    toastshow(msg);
                }

                // Collects the ids of students with no muser_num_list row, for getusernum.
                JSONArray jsonArray1 = new JSONArray();
                try {
                    JSONObject json = new JSONObject(responseStr);
                    String result = json.getJSONObject("xidedu").getString("xmsg");
                    // On NoLogin, sessionchk "2" makes onResume call chkhk again after login,
                    // within the same 10-second throttle as the loaders.
                    if (result.toString().equals("NoLogin")) {

                        if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                            Xidstory_main.logouttime = System.currentTimeMillis();

                            Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                            sessionchk="2";
                            intent.putExtra("mode", "prelogin");
                            startActivity(intent);
                        }
                    }
                    if (result.toString().equals("Ok")) {
                        int chksu = 0;
                        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                        Log.e("msg", "2025");
                        // Labels are reset to "0" before counting, so a failed write leaves zeros
                        // instead of the previous session's counts.
                        chsubtn.setText("0");
                        ghsubtn.setText("0");
                        ggsubtn.setText("0");
                        try {
                            // All row writes and count queries run in one transaction. Only
                            // reaching setTransactionSuccessful keeps the writes.
                            mydb.beginTransaction();
                            JSONArray rollbookcclass = json.getJSONArray("rollbookweek");

                            for (int k = 0; k < rollbookcclass.length(); k++) {
                                // Ids with no muser_num_list row are collected for getusernum.
                                // That table is queried here but not created here.
                                Cursor cursormuser = mydb.rawQuery("select * from muser_num_list where userid=?", new String[]{rollbookcclass.getJSONObject(k).getString("sugang_student_id")});
                                cursormuser.moveToFirst();
                                if(cursormuser.getCount()==0){
                                    jsonArray1.put(rollbookcclass.getJSONObject(k).getString("sugang_student_id"));
                                }
                                cursormuser.close();
                                Cursor cursor = mydb.rawQuery("select * from roll_book_user2 where rid=? and rno=?",
                                        new String[]{rollbookcclass.getJSONObject(k).getString("sugang_student_id"),
                                                rollbookcclass.getJSONObject(k).getString("sugang_week_info_num")});
                                cursor.moveToFirst();

                                String grade=" ";
                                if (cursor.getCount() > 0) {
                                    // Extra info: etc_info_2 replaces etc_info_1 when it is longer
                                    // than three characters and is not a single space. The text
                                    // null is removed from both beforehand.
                                    String sqltxt1 = rollbookcclass.getJSONObject(k).getString("etc_info_1").replaceAll("null","");
                                    String sqltxt2 = rollbookcclass.getJSONObject(k).getString("etc_info_2").replaceAll("null","");
                                    if (!sqltxt2.equals(" ") && sqltxt2.length() > 3) {
                                        sqltxt1=sqltxt2;
                                    }
                                    if (sqltxt1 != null && sqltxt1 != "" && !sqltxt1.equals("null")) {
                                        grade=" "+sqltxt1;
                                    }

                                    // Display name: the name and the grade text, then the id in
                                    // parentheses on the next line, then the department, two
                                    // spaces and sugang_grade on the last line. Example: name N,
                                    // id 100, department D and grade 3 give N, (100), then D and
                                    // 3.
                                    String rname = rollbookcclass.getJSONObject(k).getString("sugang_student_name")+grade+ "\n("+rollbookcclass.getJSONObject(k).getString("sugang_student_id")+")\n"+rollbookcclass.getJSONObject(k).getString("sugang_department_name").replaceAll("null","")+"  "+rollbookcclass.getJSONObject(k).getString("sugang_grade").replaceAll("null","");
                                    // An existing row keeps its rsayu and macid. Only the display
                                    // name and the server's sugang_attend_kind are replaced.
                                    String sqltxt = "update roll_book_user2 set rname=?,rstatus=? where rid=? and rno=?;";
                                    mydb.execSQL(sqltxt, new Object[]{rname,
                                            rollbookcclass.getJSONObject(k).getString("sugang_attend_kind"),
                                            rollbookcclass.getJSONObject(k).getString("sugang_student_id"),
                                            rollbookcclass.getJSONObject(k).getString("sugang_week_info_num")});
                                    Log.e("shin1ffff", sqltxt);

                                } else {
                                    String sqltxt1 = rollbookcclass.getJSONObject(k).getString("etc_info_1").replaceAll("null","");
                                    String sqltxt2 = rollbookcclass.getJSONObject(k).getString("etc_info_2").replaceAll("null","");
                                    if (!sqltxt2.equals(" ") && sqltxt2.length() > 3) {
                                        sqltxt1=sqltxt2;
                                    }
                                    if (sqltxt1 != null && sqltxt1 != "" && !sqltxt1.equals("null")) {
                                        grade=" "+sqltxt1;
                                    }
                                    String rname = rollbookcclass.getJSONObject(k).getString("sugang_student_name") +grade+ "\n("+ rollbookcclass.getJSONObject(k).getString("sugang_student_id")+")\n"+ rollbookcclass.getJSONObject(k).getString("sugang_department_name").replaceAll("null","")+"  "+ rollbookcclass.getJSONObject(k).getString("sugang_grade").replaceAll("null","");
                                    // A new row gets rsayu and macid "0" along with the display
                                    // name and attendance kind.
                                    String sqltxt = "insert into roll_book_user2 (rno,rid,rname,rstatus,rsayu,macid) values(?,?,?,?,\"0\",\"0\");";
                                    mydb.execSQL(sqltxt, new Object[]{
                                            rollbookcclass.getJSONObject(k).getString("sugang_week_info_num"),
                                            rollbookcclass.getJSONObject(k).getString("sugang_student_id"),
                                            rname,
                                            rollbookcclass.getJSONObject(k).getString("sugang_attend_kind")});
                                    Log.e("shin2fffff", sqltxt);

                                }
                                cursor.close();


                            }
                            // Counts use the rno field. The first group here also includes 5, 6
                            // and OUT, which getclasstime does not count. The second and third
                            // groups match getclasstime.
                            Cursor cursorsugang = mydb.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"2\" or rstatus=\"12\" or rstatus=\"22\"  or rstatus=\"5\"  or rstatus=\"6\"   or rstatus=\"92\" or rstatus=\"OUT\") ", new String[]{String.valueOf(rno)});
                            chksu = cursorsugang.getCount();
                            cursorsugang.close();
                            Cursor cursorsugang2 = mydb.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"1\" or rstatus=\"11\" or rstatus=\"21\"  or rstatus=\"0\") ", new String[]{String.valueOf(rno)});
                            int chksu2 = cursorsugang2.getCount();
                            cursorsugang2.close();
                            Cursor cursorsugang3 = mydb.rawQuery("select * from roll_book_user2 where rno=? and ( rstatus =\"3\" or rstatus =\"13\" or rstatus =\"23\" or rstatus =\"4\" or rstatus =\"14\" or rstatus =\"24\"  ) ", new String[]{String.valueOf(rno)});
                            int snum=cursorsugang3.getCount();
                            cursorsugang3.close();
                            String msg = "2100";
                            Log.e("msg", msg);
                            // chsubtn shows the first group, ghsubtn the second and ggsubtn the
                            // third, as in getclasstime.
                            chsubtn.setText(Integer.toString(chksu));
                            ghsubtn.setText(Integer.toString(chksu2));

                            ggsubtn.setText(Integer.toString(snum));
                            // Reached only when every write and count above succeeded. Any
                            // exception skips it, so endTransaction discards the writes.
                            mydb.setTransactionSuccessful();
                        } catch (Exception e) {
                            // logged; the transaction is rolled back in finally
                            Log.e("shin", "classhk", e);
                            toastshow(getText(R.string.all_message1).toString());
                        } finally {

                            // endTransaction must run before mydb.close below, whatever happened
                            // in the try block.
                            mydb.endTransaction();


                        }
                        mydb.close();

                        // getusernum is only called when at least one student lacked a cached
                        // number. It opens its own connection in its callback after this one is
                        // closed.
                        if(jsonArray1.length()>0){
                            getusernum(jsonArray1);
                        }


                    }
                } catch (JSONException e) {
                    Log.e("error", e.getMessage());
                    e.printStackTrace();

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String msg=getText(R.string.all_message1).toString();
                toastshow(msg);
                finish();

            }
        });

    }

    /**
     * Posts the missing student ids to e_d_new/muser_num_list. It inserts each returned muser_id
     * and muser_num pair into muser_num_list unless that id is already stored. Failures and non-Ok
     * replies change nothing.
     */
    public void getusernum(JSONArray jsonArray1) {
        if (get_internet() == true) {
            return;
        }

        String surl = Xidstory_main.MainURL(getApplicationContext(),"") + "e_d_new/muser_num_list";
        RequestParams params = new RequestParams();
        JSONObject jsonObj1 = new JSONObject();
        try {
            // The body is {"dridList":[...]} with the ids collected by chkhk.
            jsonObj1.put("dridList", jsonArray1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String keycode = "";
        try {
            keycode = shinc.sencrypt(jsonObj1.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key", keycode);
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);
        client.post(surl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String responseStr = "";
                if (response != null) {
                    try {
                        responseStr = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    JSONObject json = new JSONObject(responseStr);
                    String result = json.getJSONObject("xidedu").getString("xmsg");
                    if (result.toString().equals("Ok")) {
                        // The pairs are read from result.muserList in the decoded reply.
                        JSONArray jsonArray = json.getJSONObject("result").getJSONArray("muserList");
                        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                        for(int i=0;i<jsonArray.length();i++){
                            Cursor cursormuser = mydb.rawQuery("select * from muser_num_list where userid=?", new String[]{jsonArray.getJSONObject(i).getString("muser_id")});
                            cursormuser.moveToFirst();
                            // Ids already stored are skipped, so repeated lookups do not add
                            // duplicate rows.
                            if(cursormuser.getCount()==0){
                                String sql="insert into muser_num_list (userid,usernum) values(?,?);";
                                mydb.execSQL(sql, new Object[]{
                                        jsonArray.getJSONObject(i).getString("muser_id"),
                                        jsonArray.getJSONObject(i).getString("muser_num")});
                            }
                            cursormuser.close();
                        }
mydb.close();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }






            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });

    }
    /**
     * Builds the indeterminate spinner for DEFAULT_PROGRESS_BAR. Any other id goes to the platform
     * default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);

                dlgProgress.setMessage(getText(R.string.all_message3).toString());
                dlgProgress.setIndeterminate(true);      // 작업량을 명시할수 없는 경우
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);  // 원형
                dlgProgress.setCancelable(true);       // 백키 클릭으로 작업 취소 가능

                return dlgProgress;
        }
        return super.onCreateDialog(id);
    }
    /**
     * Session number of the selected session. It is set by getclasstime, jubtnclick and the reset
     * flow's caller, and read by every action button, by onResume and by chkhk.
     */
    static String rno;
    /**
     * Per-session arrays indexed by reply position in getclasstime. Their 16 slots match the
     * sixteen session buttons ju1 to ju16.
     */
    static String[] rnos = new String[16];
    static String[] rtitles = new String[16];
    static String[] rdates = new String[16];
    static String[] rdatetimes = new String[16];
    static String[] rdatetimee = new String[16];
    static String[] rclassroom = new String[16];
    /**
     * Session numbers and time labels, one per linked class in sclasslist order. They are rebuilt
     * by each button before it starts another screen or sends a reset.
     */
    static String[] srno;
    static String[] stimet;

    // Returns true (after showing a message) when neither the mobile network nor Wi-Fi is connected.
    public boolean get_internet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile network info can be null, in which case only Wi-Fi decides. Any exception
            // returns false, so callers go ahead with their request.
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!= null &&cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!= null) {
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
                        && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                    String msg = getText(R.string.chmsg_str4).toString();

                    toastshow(msg);
                    return true;
                }
                return false;
            }else if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
                return false;
            }else{
                String msg = getText(R.string.chmsg_str4).toString();
                toastshow(msg);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
    // Returns true when Wi-Fi is connected.
    public boolean get_internet1() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                // An exception, including a null Wi-Fi info, returns false, so the start buttons
                // then launch without the dialog.
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                } else {
                    return false;
                }

        } catch (Exception e) {
            return false;
        }
    }

    // Returns 2 when the class id contains a code of the second group, 1 for the first group, otherwise 0.
    public int gethonamdchk(String classid) {
        // Fixed class-code lists. In the shown code, only a result of 2 changes behaviour, by
        // shifting the session index in jubtnclick.
        String[] group1 = {
                "2015-1-R80-3-01-140794", "2015-1-R80-3-02-140794",
                "2015-1-R80-3-01-140785", "2015-1-R80-3-02-140785",
                "2015-1-R80-3-01-140784", "2015-1-R80-3-02-140784",
                "2015-1-R80-3-01-140820", "2015-1-R80-3-02-140820",
                "2015-1-R80-3-01-140790", "2015-1-R80-3-02-140790",
                "2015-2-01-140786", "2015-2-02-140786",
                "2015-2-01-140791", "2015-2-02-140791",
                "2015-2-01-140795", "2015-2-02-140795",
                "2015-2-01-141063", "2015-2-02-141063", "2015-2-03-141063", "2015-2-04-141063", "2015-2-05-141063",
                "2015-2-B5-100520", "2015-2-B6-100520", "2015-2-B7-100520", "2015-2-B8-100520", "2015-2-B9-100520",
                "2015-2-C0-100520", "2015-2-N0-100520", "2015-2-N1-100520", "2015-2-N2-100520", "2015-2-N3-100520",
                "2015-2-N4-100520", "2015-2-N5-100520"
        };
        String[] group2 = {
                "2015-1-R80-4-01-140919", "2015-1-R80-4-02-140919",
                "2015-1-R80-4-01-141066", "2015-1-R80-4-02-141066",
                "2015-1-R80-4-01-140826", "2015-1-R80-4-02-140826",
                "2015-1-R80-4-01-141069", "2015-1-R80-4-02-141069",
                "2015-2-06-100496",
                "2015-2-01-140827", "2015-2-02-140827",
                "2015-2-01-140830", "2015-2-02-140830",
                "2015-2-01-140820", "2015-2-02-140820",
                "2015-2-01-141067", "2015-2-02-141067",
                "2015-2-01-140831", "2015-2-02-140831", "2015-2-03-140831", "2015-2-04-140831"
        };
        int result = 0;
        // Matching is by substring, so any class id that contains one of these codes counts.
        // group2 is checked last and wins if both groups match.
        for (String code : group1) {
            if (classid.indexOf(code) != -1) {
                result = 1;
            }
        }
        for (String code : group2) {
            if (classid.indexOf(code) != -1) {
                result = 2;
            }
        }
        return result;
    }

    /**
     * Returning false leaves the touch event to the view's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
