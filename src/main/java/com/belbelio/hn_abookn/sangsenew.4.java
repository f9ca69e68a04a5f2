package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sangsenew extends Activity implements View.OnTouchListener {
	kisa shinc;
	static String uid;
	static String uname;
	static String classid;
	static String gubun;
	static String sclasslist[];
    static String suganginfonum="";
    static String sugangstudentid="";
	static MyExpandableListAdapter m_adapter_sangse;
	static ArrayList<Feed_Sangse> m_orders;
	static ArrayList<Feed_Sangse> m_ordersc;

	ProgressDialog dlgProgress;

    private int[] groupStatus;

	static ExpandableListView mylistview;
    static int listpos;
    static int reloadchk=0;
	static CheckBox secheck;
    static TextView maintext2;
	static String defaulttext="";
    static boolean checkpv[];
    static boolean checkchildpv[];

	// Loads the attendance log of the selected student and fills the expandable list.
	public void listshowindi_stu()
	{
		
        // When get_internet() returns true, nothing is requested and the list keeps its current
        // contents.
        if(get_internet()){
			return;
		}

		// The header is kept in defaulttext so the summary line can be appended under it after the
		// data arrives.
		defaulttext="> "+uname+" "+getText(R.string.sangse_string2).toString();
		maintext2.setText("> "+uname+" "+getText(R.string.sangse_string2).toString());
		
		// Any gubun containing "season_" switches the request to the season_ endpoint, for example
		// "season_sangseindi_student2".
		int seasontext_index=gubun.indexOf("season_");
		String seasontext = "";
		if(seasontext_index == -1){
			seasontext = "";
		}
		else {
			seasontext = "season_";
		}

        secheck.setVisibility(View.GONE);
        String URL = Xidstory_main.MainURL(getApplicationContext(), "")+seasontext+"sangseindi_student2";

        RequestParams params = new RequestParams();
        String rs="";

        JSONArray ja=new JSONArray();

        // sclasslist must hold at least one entry, or this index throws before any request is
        // made.
        ja.put(sclasslist[0]);
        for(int i=1; i<sclasslist.length; i++) {

            ja.put(sclasslist[i]);
        }
        JSONObject inner= new JSONObject();
        try {
            inner.put("dridList", ja);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        Log.e("보낸값", inner.toString());

        try {
            // If encryption throws, rs stays "" and the request is sent with an empty key.
            rs=shinc.sencrypt(inner.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("key",rs);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(Xidstory_main.myCookieStoremain);

        client.setTimeout(25 * 1000);
        client.setUserAgent(Xidstory_main.useragentstr);

        client.post(URL, params , new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                if ((dlgProgress != null) && (dlgProgress.isShowing()))
                {
                    dlgProgress.dismiss();
                    removeDialog(1);
                }

                String re2=null;
                String re3 = "";
                if(response != null){

                    try {
                        re2=new String(response);
                        re3 = shinc.sdecrypt(re2);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        re3 = "";
                    }

                }
                // An empty result only shows the message; parsing it below then throws and ends in
                // the JSONException handler.
                if(re3.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("re3",re3);

                try {
                    JSONObject json2 = new JSONObject(re3);
                    JSONObject json4 = json2.getJSONObject("xidedu");
                    String xmsg=json4.getString("xmsg");

                    //에러코드에 따른 처리
                    if(xmsg.toString().equals("NoLogin")){ //로그인이 필요한 페이지
                        //만료로그인시 모든 질문들을 하지않게 하는 시간 long형 관리변수
                        if((System.currentTimeMillis()-Xidstory_main.logouttime)>10000){
                            Xidstory_main.logouttime=System.currentTimeMillis();
                            Intent myintent =new Intent(getApplicationContext(),loginActivity.class);
                            myintent.putExtra("mode", "prelogin");
                            startActivity(myintent);
                        }

                    }
                    // Every reply other than "Ok" stops here, including NoLogin after its
                    // redirect.
                    if(!xmsg.toString().equals("Ok")){   //다른 메세지들을처리
                        return;
                    }


                    m_orders = new ArrayList<Feed_Sangse >(1);
                    if(m_orders!=null){
                        m_orders.clear();
                    }

                    m_ordersc = new ArrayList<Feed_Sangse >(1);
                    if(m_ordersc!=null){
                        m_ordersc.clear();
                    }

                    SQLiteDatabase mydb=null;
                    JSONArray jArrayuser = json2.getJSONArray("rollbookuser");

                    int jcount=jArrayuser.length();

                    Log.e("length",Integer.toString(jcount));
                    for(int i=0; i<jcount; i++)
                    {
                        mydb=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                        // The temp table is rebuilt for every entry, so each select below sees
                        // only that entry's rows.
                        mydb.execSQL("drop table if exists imsi_user1");
                        mydb.execSQL("create table if not exists imsi_user1(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,timetext TEXT);");

                        try{
                            mydb.beginTransaction();

                            JSONObject json_data= jArrayuser.getJSONObject(i);
                            JSONObject json_c = json_data.getJSONObject("sugangStudentLog");

                            // number of sessions, derived from the field count of the log object
                            int ssemes = (json_c.length()-28)/8;
                            int sts = 1;

                            // A result of 1 caps the range at sessions 1 to 8; a result of 2
                            // starts it at session 9.
                            if(gethonamdchk(classid) ==1){
                                ssemes=8;
                            }
                            else if(gethonamdchk(classid) ==2)
                            {
                                sts=9;
                            }


                            for(int m=sts; m<=ssemes; m++)
                            {

                                String tmmz="";

                                String qdate = "";
                                String qtitle = "";
                                String qstime = "";
                                String qetime = "";
                                String qmodify_date = "";

                                qdate=json_c.getString("sugang_order_"+Integer.toString(m)+"_date");
                                qmodify_date=json_c.getString("sugang_order_"+Integer.toString(m)+"_modify_date");



                                qstime=json_c.getString("sugang_order_"+Integer.toString(m)+"_modify_stime");
                                qetime=json_c.getString("sugang_order_"+Integer.toString(m)+"_modify_etime");


                                // "00000000" marks an unmodified session, so the planned date is
                                // used, reformatted from its first four characters.
                                if(qmodify_date.equals("00000000"))
                                {
                                    if(qdate!=null){
                                        if(qdate.length()>3){
                                            qdate=qdate.substring(0, 2)+"월 "+qdate.substring(2,4)+"일";

                                        }

                                    }

                                    qtitle=Integer.toString(m)+getText(R.string.sangse_string1).toString()+" ( "+qdate+" )";
                                }
                                else{
                                    if(qmodify_date!=null){
                                        // An 8-character modify date keeps characters 4-5 as the
                                        // month and 6-7 as the day.
                                        if(qmodify_date.length()==8){
                                            qmodify_date=qmodify_date.substring(4, 6)+"월 "+qmodify_date.substring(6,8)+"일";
                                        }

                                    }

                                    if(qmodify_date!=null){
                                        // After the reformatting above, an 8-character date is no
                                        // longer 4 long, so it is taken as is; a raw 4-character
                                        // date is formatted here.
                                        if(qmodify_date.length()==4){
                                            qdate=qmodify_date.substring(0, 2)+"월 "+qmodify_date.substring(2,4)+"일";

                                        }
                                        else
                                        {
                                            qdate=qmodify_date;
                                        }

                                    }
                                    else
                                    {
                                        qdate=qmodify_date;
                                    }

                                    qtitle=Integer.toString(m)+getText(R.string.sangse_string1).toString()+" ( "+qdate+" )";
                                }

                                // Both times must be 4 or more characters and not "0000";
                                // otherwise the time text stays empty. For example, "0930" and
                                // "1045" give "09:30 ~ 10:45".
                                if(!qstime.equals("0000")&&!qetime.equals("0000")&&(qstime.length()>3)&&(qetime.length()>3))
                                {
                                    tmmz=qstime.substring(0,2)+":"+qstime.substring(2,4)+" ~ "+qetime.substring(0, 2)+":"+qetime.substring(2, 4);
                                }


                                // These statics are overwritten for every session, so afterwards
                                // they hold the last session read and uid.
                                suganginfonum = json_c.getString("sugang_order_"+Integer.toString(m));
                                sugangstudentid=uid;

                                String onums=Integer.toString(m);
                                // The order is zero-padded because sugang_order is TEXT and sorted
                                // as text. With padding, "02" sorts before "10"; without it, "10"
                                // would sort before "2".
                                if(onums!=null&&onums.length()==1) {
                                    onums = "0"+onums;

                                }

                                // Sessions whose memo equals this marker are left out, as are
                                // sessions whose raw date is "0000".
                                if(!json_c.getString("sugang_order_"+Integer.toString(m)+"_memo").replaceAll("'", "`").equals("JUCHA_TO_IS_08_AND_JUCHA_FROM_IS_09"))
                                {
                                    if(!json_c.getString("sugang_order_"+Integer.toString(m)+"_date").equals("0000"))
                                    {
                                        String strSQL="insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext) values(?,?,?,?,?,?,?,?,?);";
                                        Log.e("sql",strSQL);
                                        // Column names do not match their content here:
                                        // sugang_student_id gets the formatted date,
                                        // sugang_student_name the title, and department and grade
                                        // stay empty.
                                        mydb.execSQL(strSQL, new Object[]{
                                                json_c.getString("sugang_order_"+Integer.toString(m)),
                                                qdate,
                                                qtitle,
                                                json_c.getString("sugang_order_"+Integer.toString(m)+"_kind"),
                                                json_c.getString("sugang_order_"+Integer.toString(m)+"_memo").replaceAll("'", "`"),
                                                "",
                                                "",
                                                onums,
                                                tmmz});
                                    }

                                }

                            }

                            String sql="select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,timetext from imsi_user1 order by sugang_order,sugang_student_id";
                            Cursor c_lod=mydb.rawQuery(sql, null);
                            c_lod.moveToFirst();
                            Log.e("c_lod.getCount()",Integer.toString(c_lod.getCount()));
                            if(c_lod.getCount()>0)
                            {

                                for(int k=0; k<c_lod.getCount(); k++)
                                {

                                    // Group and child lists get separate instances, so changing
                                    // one does not change the other.
                                    Feed_Sangse zz = new Feed_Sangse(c_lod.getString(0),c_lod.getString(1),c_lod.getString(2),c_lod.getString(3),c_lod.getString(4),c_lod.getString(5),c_lod.getString(6),"","0",c_lod.getString(7));
                                    Feed_Sangse zzc = new Feed_Sangse(c_lod.getString(0),c_lod.getString(1),c_lod.getString(2),c_lod.getString(3),c_lod.getString(4),c_lod.getString(5),c_lod.getString(6),"","0",c_lod.getString(7));
                                    // Groups come only from the first entry; children are
                                    // collected from every entry.
                                    if(i==0)
                                    {
                                        m_orders.add(zz);
                                    }
                                    m_ordersc.add(zzc);
                                    c_lod.moveToNext();
                                }

                            }
                            c_lod.close();

                            // This is reached only if every step for this entry succeeded; an
                            // exception ends just this entry, and the loop moves on to the next
                            // one.
                            mydb.setTransactionSuccessful();
                            mydb.endTransaction();
                        }
                        catch(Exception e)
                        {
                            // the transaction is closed without being marked successful
                            mydb.endTransaction();
                        }
                        // The database is opened and closed once per entry.
                        mydb.close();
                    }

                    setListEvent();

                    Log.e("group",Integer.toString(m_orders.size()));
                    Log.e("child",Integer.toString(m_ordersc.size()));

                    mylistview.setDividerHeight(1);
                    mylistview.setAdapter(m_adapter_sangse);
                    m_adapter_sangse.notifyDataSetChanged();

                    // reloadchk is static, so the state arrays are allocated and all groups
                    // expanded only on the first load; later loads keep the old arrays and rely on
                    // the length and null guard below.
                    if(reloadchk==0)
                    {
                        groupStatus = new int[m_orders.size()];

                        checkpv = new boolean[m_orders.size()];

                        checkchildpv = new boolean[m_ordersc.size()];

                        reloadchk=1;
                        for (int ii = 0; ii < m_orders.size(); ii++) {
                            mylistview.expandGroup(ii);
                        }
                    }


                    maintext2.setText(defaulttext+'\n'+"> "+suchkstr());

                    // restore the groups that were expanded before the reload
                    for (int ii = 0; ii < m_orders.size(); ii++) {
                        if (groupStatus != null && groupStatus.length > ii && groupStatus[ii] == 1) {
                            mylistview.expandGroup(ii);
                        }
                    }
                    // This restores the scroll position saved in listpos.
                    mylistview.setSelection(listpos);

				} catch (JSONException e) {
					Log.e("shin", e.getMessage());

				}

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                // called when the request fails
                if ((dlgProgress != null) && (dlgProgress.isShowing()))
                {
                    dlgProgress.dismiss();
                    removeDialog(1);
                }
                toastshow(getText(R.string.all_message1).toString());
                // A failed request closes the screen after the message.
                finish();

            }

        });

	}

}
