package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that sends status changes for selected items and loads per-class schedule rows, then
 * redraws the list matching gubun. The fields below are static, so they outlive one instance and
 * are shared by every instance of this screen.
 */
public class sangsenew extends Activity implements View.OnTouchListener  {
    kisa shinc;
    ProgressDialog dlgProgress;
    static String[] sclasslist;
    static String gubun;
    static boolean[] checkchildpv;
    static LinearLayout allline;
    static TextView sutext;
    static LinearLayout memoline;
    /**
     * Filled by getclasstime2 and indexed as [position in sclasslist][sugang_order - 1]; the four
     * tables always share that shape.
     */
    static String[][] rnolist = null;
    static String[][] rdatelist = null;
    static String[][] rstimelist = null;
    static String[][] retimelist = null;
    static String[] srno;


    /**
     * Posts the chosen numbers with the new status to the server, then reloads the list on "Ok".
     * xdrnoList must hold at least one entry, since index 0 is read directly, and gubun must be
     * set.
     */
    public void sendmchk(String[] xdrnoList, String xdrid, String xdstatus) {
        if (get_internet()) return;
        showDialog(1);
        JSONArray drnoList = new JSONArray();
        drnoList.put(xdrnoList[0]);
        for (int chk2 = 1; chk2 < xdrnoList.length; chk2++) {
            drnoList.put(xdrnoList[chk2]);
        }
        String cmode = "";
        // Any gubun containing "season_" routes to the season endpoint, e.g. "season_week" posts
        // to ...season_sendmchk2.
        int chk = gubun.indexOf("season_");
        if (chk != -1) {
            cmode = "season_";
        }
        String url = Xidstory_main.MainURL(getApplicationContext(), "") + cmode + "sendmchk2";
        String encrypted = "";
        RequestParams params = new RequestParams();
        JSONObject job = new JSONObject();

        try {
            job.put("drnoList", drnoList);

            job.put("drid", xdrid);
            job.put("dstatus", xdstatus);
            job.put("dsayu", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            encrypted = shinc.sencrypt(job.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", encrypted);
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String decrypted = "";
                if (response != null) {
                    try {
                        decrypted = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                // An empty reply shows the error message, then the parse below throws and the
                // JSONException handler only logs it.
                if (decrypted.equals("")) toastshow(getText(R.string.all_message1).toString());
                try {
                    JSONObject totalObject = new JSONObject(decrypted);
                    JSONObject a = totalObject.getJSONObject("xidedu");
                    String xmsg = a.getString("xmsg");


                    // The 10-second gap on the shared logouttime makes several replies that arrive
                    // together show one notice, not one per request.
                    if (xmsg.toString().equals("NoLogin")) {

                        long gaptime = System.currentTimeMillis() - Xidstory_main.logouttime;
                        if (gaptime > 10000) {
                            Xidstory_main.logouttime = System.currentTimeMillis();
                            toastshow(getText(R.string.all_message4).toString());
                        }

                    }
                    // Same dispatch as in getclasstime2. "indistu" has no season form, and
                    // studentgubun 1 picks the student variant of the individual view.
                    if (xmsg.toString().equals("Ok")) {
                        Log.e("갯수확인","갯수");
                        if (gubun.equals("week") || gubun.equals("season_week")) {
                            listshowweeknew();
                        } else if (gubun.equals("indi") || gubun.equals("season_indi")) {
                            if(Xidstory_main.studentgubun==1){
                                listshowindi_stu();
                            }else {
                                listshowindi();
                            }
                        } else if (gubun.equals("chkch") || gubun.equals("season_chkch")) {
                            listshowchkch();
                        } else if (gubun.equals("indistu")) {
                            listshowindi();
                        }


                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }
        });

    }


    /**
     * Asks for the schedule rows of every class in sclasslist and rebuilds the four r*list tables.
     * sclasslist must not be empty.
     */
    public void getclasstime2() {
        if (get_internet()) return;
        String url = Xidstory_main.MainURL(getApplicationContext(), "") + "classtime2";
        String encrypted = "";
        RequestParams params = new RequestParams();
        JSONObject job = new JSONObject();

        try {
            // Joins class names with commas, e.g. {"A","B","C"} becomes "A,B,C".
            String xx = sclasslist[0];
            for (int m = 1; m < sclasslist.length; m++) {
                xx = xx + "," + sclasslist[m];
            }
            Log.e("clastime2", xx);
            job.put("dclass", xx);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            encrypted = shinc.sencrypt(job.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", encrypted);
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.setUserAgent(Xidstory_main.useragentstr);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String decrypted = "";
                if (response != null) {
                    try {
                        decrypted = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                if (decrypted.equals("")) toastshow(getText(R.string.all_message1).toString());
                try {
                    JSONObject totalObject = new JSONObject(decrypted);
                    JSONObject a = totalObject.getJSONObject("xidedu");
                    String xmsg = a.getString("xmsg");
                    // Unlike sendmchk, a lapsed login here opens the login screen in "prelogin"
                    // mode, still at most once per 10 seconds.
                    if (xmsg.toString().equals("NoLogin")) {

                        long gaptime = System.currentTimeMillis() - Xidstory_main.logouttime;
                        if (gaptime > 10000) {
                            Xidstory_main.logouttime = System.currentTimeMillis();
                            Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                            intent.putExtra("mode", "prelogin");
                            startActivity(intent);
                        }

                    }
                    if (xmsg.toString().equals("Ok")) {

                        // "rollbooksang" must hold an array for every name in sclasslist; a
                        // missing key throws JSONException and no list is drawn.
                        JSONObject b = totalObject.getJSONObject("rollbooksang");
                        // Each row of 20 is replaced below by an array sized to that class's entry
                        // count, so 20 is not a cap.
                        rnolist = new String[sclasslist.length][20];
                        rdatelist = new String[sclasslist.length][20];
                        rstimelist = new String[sclasslist.length][20];
                        retimelist = new String[sclasslist.length][20];
                        for (int n = 0; n < sclasslist.length; n++) {
                            JSONArray c = b.getJSONArray(sclasslist[n]);
                            String[] xrnolist = new String[c.length()];
                            String[] xrdatelist = new String[c.length()];
                            String[] xstimelist = new String[c.length()];
                            String[] xetimelist = new String[c.length()];
                            // Entries are placed by their 1-based sugang_order, not by reply
                            // order. Three entries with orders 2, 1, 3 land in slots 1, 0, 2. An
                            // order outside 1..count throws ArrayIndexOutOfBoundsException, which
                            // the JSONException handler does not catch. A repeated order
                            // overwrites its slot and leaves another slot null.
                            for (int k = 0; k < c.length(); k++) {
                                Log.e("sugang_week_info_num", c.getJSONObject(k).getString("sugang_week_info_num"));
                                Log.e("sugang_week_info_num", c.getJSONObject(k).getString("sugang_order"));
                                xrnolist[Integer.parseInt(c.getJSONObject(k).getString("sugang_order")) - 1] = c.getJSONObject(k).getString("sugang_week_info_num");
                                xrdatelist[Integer.parseInt(c.getJSONObject(k).getString("sugang_order")) - 1] = Xidstory_main.maindatechk(c.getJSONObject(k).getString("rdate"));
                                xstimelist[Integer.parseInt(c.getJSONObject(k).getString("sugang_order")) - 1] = c.getJSONObject(k).getString("rstime");
                                xetimelist[Integer.parseInt(c.getJSONObject(k).getString("sugang_order")) - 1] = c.getJSONObject(k).getString("retime");
                            }

                            rnolist[n] = xrnolist;
                            rdatelist[n] = xrdatelist;
                            rstimelist[n] = xstimelist;
                            retimelist[n] = xetimelist;
                        }
                        // The intent extras are read only in the chkch branch, where they must
                        // carry an "srno" string array.
                        Bundle b2 = getIntent().getExtras();
                        if (gubun.equals("week") || gubun.equals("season_week")) {

                            listshowweeknew();

                        } else if (gubun.equals("indi") || gubun.equals("season_indi")) {
                            if(Xidstory_main.studentgubun==1){
                                listshowindi_stu();
                            }else {
                                // The memo area is shown only for the non-student individual view.
                                listshowindi();
                                memoline.setVisibility(View.VISIBLE);
                            }

                        } else if (gubun.equals("chkch") || gubun.equals("season_chkch")) {
                            srno = b2.getStringArray("srno");
                            listshowchkch();
                        } else if (gubun.equals("indistu")) {
                            listshowindi();
                        }

                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }
        });
    }



    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1: //장시간 작업 Progress
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage("잠시만 기다려 주세요...");
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;
            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Note the inverted result: true means no usable network (a message has already been shown)
     * and the caller must stop; false means go ahead.
     */
    public boolean get_internet() { //인터넷 사용가능여부 파악해서, 없을때 바로 메시지 호출

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile state is checked first. When the device reports no mobile network info, only
            // Wi-Fi decides.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {

                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                }else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }

            } else {
                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
                return false;

            }

        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returns 0 when no code matches, 1 or 2 otherwise. Matching is by substring, so a longer
     * value that contains a code also matches.
     */
    public int gethonamdchk(String no) {
        int chk = 0;

        int chk2 = no.indexOf("2015-1-R80-3-01-140794");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140794");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-01-140785");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140785");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-01-140784");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140784");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-01-140820");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140820");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-01-140790");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-1-R80-3-02-140790");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-01-140786");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-02-140786");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-01-140791");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-02-140791");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-01-140795");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-02-140795");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-01-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-02-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-03-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-04-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-05-141063");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B5-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B6-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B7-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B8-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-B9-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-C0-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N0-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N1-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N2-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N3-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N4-100520");
        if (chk2 != -1) chk = 1;
        chk2 = no.indexOf("2015-2-N5-100520");
        if (chk2 != -1) chk = 1;

        // These checks run after the group-1 checks, so a value that contains codes from both
        // groups gets 2.
        chk2 = no.indexOf("2015-1-R80-4-01-140919");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-02-140919");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-01-141066");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-02-141066");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-01-140826");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-02-140826");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-01-141069");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-1-R80-4-02-141069");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-06-100496");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-140827");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-140827");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-140830");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-140830");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-140820");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-140820");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-141067");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-141067");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-01-140831");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-02-140831");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-03-140831");
        if (chk2 != -1) chk = 2;
        chk2 = no.indexOf("2015-2-04-140831");
        if (chk2 != -1) chk = 2;

        return chk;
    }


    /**
     * Counts the checked flags, shows the bottom bar only when at least one is checked, and writes
     * the count, e.g. three checked gives "3건 ".
     */
    void chkbline() {
        int xbline = 0;
        for (int a = 0; a < checkchildpv.length; a++) {
            if (checkchildpv[a]) xbline++;
        }
        Log.e("shin", Integer.toString(xbline));
        if (xbline > 0) allline.setVisibility(View.VISIBLE);
        else allline.setVisibility(View.GONE);
        sutext.setText(Integer.toString(xbline) + "건 ");
    }

}
