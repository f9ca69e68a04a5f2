/*
 * Shows a filtered list of students read from a local SQLite table and lets the user tick rows.
 * The ticked students can be forwarded to a push-sending screen, and tapping a row opens that
 * student's detail screen. onCreate wires the buttons and, when the launching intent carries
 * extras, stores the two filter codes and the title and calls listshow. listshow builds the SQL
 * filter, loads each row into a Feed and installs FeedAdapter. The static m_orders list and
 * checkpv flag array share row positions, which the row checkboxes, the select-all checkbox and
 * the send button all read or write. State lives in static fields, so onDestroy clears view
 * references only when they still belong to the instance being destroyed.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class bojik_student_list extends Activity implements View.OnTouchListener{
    /**
     * Views and list state are static, so they are shared by every instance of this screen; the
     * most recent onCreate or listshow overwrites them.
     */
    static FeedAdapter m_adapter;
    static ListView mylistview;
    /**
     * Rows loaded by listshow; index i here matches index i in checkpv and the adapter position.
     */
    static ArrayList<Feed> m_orders;

    /**
     * Filter codes read from the intent extras; hjcode picks a status filter and gbcode picks an
     * attendance filter plus the heading text. Both keep their previous static values if the
     * intent has no extras.
     */
    static String  hjcode = "0" ;
    static String  gbcode = "0" ;
    static TextView  maintext,mtext1,mtext2 ;
    static Button      pushbutton,backbutton;
    static CheckBox secheck1;
    /**
     * One tick flag per row of m_orders, reallocated by listshow to the cursor's row count and
     * reset to false.
     */
    static boolean[] checkpv;
    /**
     * First visible list position, saved before a refresh so the scroll position can be restored
     * afterwards.
     */
    static int ppos;

    final int  DEFAULT_PROGRESS_BAR = 1;
    ProgressDialog dlgProgress;

    /**
     * A single Toast is kept and reused so that repeated messages replace the text of one toast
     * instead of queueing several.
     */
    static Toast t;


    /**
     * Creates the toast on first use with the application context, then only swaps its text on
     * later calls before showing it again.
     */
    public void toastshow(String gstr){
        if(t == null) {
            t = Toast.makeText(getApplicationContext(), gstr, Toast.LENGTH_SHORT);
        } else {
            t.setText(gstr);
        }
        t.show();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.bojik_student_list);

        backbutton = (Button)findViewById(R.id.backbutton);
        pushbutton= (Button)findViewById(R.id.pushbutton);
        mtext1= (TextView)findViewById(R.id.mtext1);
        mtext2= (TextView)findViewById(R.id.mtext2);
        maintext= (TextView)findViewById(R.id.maintext);

        mylistview = (ListView)findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);
        mylistview.requestFocusFromTouch();

        secheck1 =  (CheckBox)findViewById(R.id.secheck1);

        // Collects the ticked rows into four parallel lists and starts bojik_push_send with them
        // as string-array extras. For example, with checkpv {true,false,true}, rows 0 and 2 are
        // sent and each array has length 2.
        pushbutton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                ArrayList<String> m_order = new ArrayList<String>();
                ArrayList<String> m_order2 = new ArrayList<String>();
                ArrayList<String> m_order3 = new ArrayList<String>();
                ArrayList<String> m_order4 = new ArrayList<String>();

                Feed sf;
                int ci =0 ;
                // Walks checkpv rather than m_orders, relying on both having the same length as
                // set in listshow.
                for(int i = 0 ; i <  checkpv.length  ; i++) {
                    if (checkpv[i] == true)  {
                        sf =  m_orders.get(i);
                        m_order.add(sf.getsugang_student_name());
                        m_order2.add(sf.getsugang_student_id());
                        // The tel_no entry is always an empty string for each selected student.
                        m_order3.add("");
                        // Rows whose app value is "0" are labelled "SMS" in the gubun array; any
                        // other app value is passed through unchanged.
                        if(sf.getapp().equals("0")){
                            m_order4.add("SMS");
                        }else {
                            m_order4.add(sf.getapp());
                        }
                        ci ++;
                    }
                }

                // Nothing ticked means a toast is shown and no screen is started.
                if (ci  == 0) {
                    toastshow("대상자를 선택하세요");
                    return;
                }

                Intent i = new Intent(getApplicationContext(), bojik_push_send.class);
                // ci equals the list size here, so toArray fills the supplied array exactly and
                // the arrays stay aligned by index.
                i.putExtra("suser_id", (String[]) m_order2.toArray(new String[ci]));
                i.putExtra("suser_name", (String[]) m_order.toArray(new String[ci]));
                i.putExtra("tel_no", (String[]) m_order3.toArray(new String[ci]));
                i.putExtra("gubun", (String[]) m_order4.toArray(new String[ci]));
                startActivity(i);

            }
        });

        backbutton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                finish();

            }
        });

        // The select-all checkbox, when ticked, sets the flag only for rows whose app is not "0",
        // and it leaves rows that were already ticked set. When unticked, it clears every flag.
        secheck1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                int i ;

                if(  secheck1.isChecked() ) {
                    for( i = 0 ; i < checkpv.length ; i++) {

                        Feed sf = m_orders.get(i);
                        if(sf.getapp().equals("0")) {
                        }else{
                            checkpv[i] = true;
                        }
                    }
                } else {
                    for( i = 0 ; i < checkpv.length ; i++) {
                        checkpv[i] = false;
                    }
                }

                // The first visible position is saved before notifyDataSetChanged and restored
                // afterwards, so redrawing the checkboxes does not leave the list scrolled away
                // from where the user was.
                ppos = mylistview.getFirstVisiblePosition();
                m_adapter.notifyDataSetChanged();
                mylistview.setSelection(ppos);

            }
        });


        Bundle extras = getIntent().getExtras();

        // The list is only loaded when the launching intent carries extras; the title extra
        // becomes the main heading.
        if (extras != null) {
            hjcode = extras.getString("hjcode");
            gbcode = extras.getString("gbcode");
            maintext.setText(extras.getString("title"));

            listshow();
        }



    }
    /**
     * Rebuilds m_orders and checkpv from the belbelio_Student_List table, filtered by hjcode and
     * gbcode and ordered by student name. It then replaces the adapter so the list shows the new
     * rows.
     */
    public void listshow() {

        m_orders = new ArrayList<Feed>(1);
        m_orders.clear();

        String strsql = "" ;

        // "11" adds no status filter. "12" to "18" each restrict to one status name, and any other
        // code also adds no filter.
        if(hjcode.equals("11")) {

        }else if(hjcode.equals("12")) {
            strsql = " where sugang_student_status_name = '재학생' " ;
        }else if(hjcode.equals("13")) {
            strsql = " where sugang_student_status_name  = '교환학생' " ;
        }else if(hjcode.equals("14")) {
            strsql = " where sugang_student_status_name = '졸업생' " ;
        }else if(hjcode.equals("15")) {
            strsql = " where sugang_student_status_name = '제적생' " ;
        }else if(hjcode.equals("16")) {
            strsql = " where sugang_student_status_name = '수료생' " ;
        }else if(hjcode.equals("17")) {
            strsql = " where sugang_student_status_name = '졸업대상' " ;
        }else if(hjcode.equals("18")) {
            strsql = " where sugang_student_status_name = '휴학생' " ;
        }

        // gbcode "1" only sets the heading. "2" and "3" add a non-zero test on sugang_chulmiye or
        // sugang_chulmi, starting a where clause or extending the status one with "and". For
        // example, hjcode "12" with gbcode "2" gives a status test joined by " and sugang_chulmiye
        // <> '0' ".
        if(gbcode.equals("1")) {
            mtext1.setText("소속학생 명부") ;
        }else if(gbcode.equals("2")) {
            if(strsql.equals("")) {
                strsql =  " where sugang_chulmiye <> '0' " ;
            }else{
                strsql = strsql + " and sugang_chulmiye <> '0' " ;
            }
            mtext1.setText("출석미달예정자  명부") ;
        }else if(gbcode.equals("3")) {
            if(strsql.equals("")) {
                strsql =  " where sugang_chulmi <> '0' " ;
            }else{
                strsql = strsql + " and sugang_chulmi <> '0' " ;
            }
            mtext1.setText("출석미달자  명부") ;
        }

        Log.e("sql", "select * from belbelio_Student_List "+ strsql +  " order by sugang_student_name" );
        SQLiteDatabase db;
        // Opens the app-private database named "xid_menu", creating it if needed.
        db = openOrCreateDatabase( "xid_menu", Context.MODE_PRIVATE, null); // db 생성 및 열기
        Cursor myc1 = db.rawQuery("select * from belbelio_Student_List "+ strsql +  " order by sugang_student_name", null);
        // The loop below reads getCount() rows starting from the first and advancing once per
        // pass. With zero rows, checkpv is empty and no Feed is built.
        myc1.moveToFirst();

        // The total shown is the filtered row count.
        mtext2 .setText("총 "+ Integer.toString(myc1.getCount()) +"명" );
        checkpv = new boolean[myc1.getCount()];

        for (int i = 0; i < myc1.getCount(); i++) {
            checkpv[i] = false;
            // Column 0 of each row is not read; columns 1 to 18 are passed in order to the Feed
            // constructor.
            Feed o2 = new Feed(myc1.getString(1),
                    myc1.getString(2),
                    myc1.getString(3),
                    myc1.getString(4),
                    myc1.getString(5),
                    myc1.getString(6),
                    myc1.getString(7),
                    myc1.getString(8),
                    myc1.getString(9),
                    myc1.getString(10),
                    myc1.getString(11),
                    myc1.getString(12),
                    myc1.getString(13),
                    myc1.getString(14),
                    myc1.getString(15),
                    myc1.getString(16),
                    myc1.getString(17),
                    myc1.getString(18)
            );
            m_orders.add(o2);
            myc1.moveToNext();
        }
        // The cursor and database are closed once all rows are copied into Feed objects, so the
        // adapter never touches the database.
        myc1.close();
        db.close();

        // The adapter is given the same m_orders list object, so its positions match checkpv.
        m_adapter = new FeedAdapter(getApplicationContext() ,R.layout.bojik_student_list_item, m_orders);

        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();

    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static fields may already point at a newer instance's views. Clearing them only when the
        // list view's context is this activity keeps an older instance's destruction from wiping
        // the views of the screen now showing.
        if (mylistview != null && mylistview.getContext() == this) {
            maintext = null;
            mtext1 = null;
            mtext2 = null;
            pushbutton = null;
            backbutton = null;
            secheck1 = null;
            mylistview = null;
            m_adapter = null;
        }
    }

    /**
     * Binds one Feed per row into the item layout, restoring each row's checkbox from checkpv and
     * writing user clicks back to it.
     */
    private class FeedAdapter extends ArrayAdapter<Feed> {

        /**
         * The same list object passed to the superclass, read directly by position in getView.
         */
        private ArrayList<Feed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;
            // A recycled row view is reused as is; a new one is inflated from the item layout only
            // when none is given.
            if (v == null) {

                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                v = vi.inflate(R.layout.bojik_student_list_item, null);
            }
            Feed o = items.get(position);
            if (o != null) {

                final TextView idtext = (TextView) v.findViewById(R.id.idtext);
                final TextView nametext = (TextView) v.findViewById(R.id.nametext);
                final TextView chyetext = (TextView) v.findViewById(R.id.chyetext);
                final TextView chtext = (TextView) v.findViewById(R.id.chtext);
                final TextView subtext1 = (TextView) v.findViewById(R.id.subtext1);
                final TextView subtext2 = (TextView) v.findViewById(R.id.subtext2);
                final TextView subtext3 = (TextView) v.findViewById(R.id.subtext3);
                final CheckBox secheck =  (CheckBox)v.findViewById(R.id.secheck);

                // Making the checkbox non-focusable lets the list row itself still receive item
                // clicks, so itemClickListener fires when the row is tapped.
                secheck.setFocusable(false);

                // The check state is set from checkpv on every bind because a recycled view still
                // shows the previous row's state.
                secheck.setChecked( checkpv[position] );

                // Rows with app "0" get a disabled checkbox, matching the select-all rule that
                // skips those rows.
                if(o.getapp().equals("0")) {
                    secheck.setEnabled(false);
                }else{
                    secheck.setEnabled(true);
                }


                if (nametext != null) {


                    idtext.setText( "(" + o.getsugang_student_id() +")" );

                    nametext.setText(o.getsugang_student_name());

                    // Each attendance count text uses the first colour when its count is "0" and
                    // the second colour otherwise.
                    if(o.getsugang_chulmiye().equals("0")) {
                        chyetext.setTextColor(Color.parseColor("#757575"));
                    }else{
                        chyetext.setTextColor(Color.parseColor("#2196f3"));
                    }
                    if(o.getsugang_chulmi().equals("0")) {
                        chtext.setTextColor(Color.parseColor("#757575"));
                    }else{
                        chtext.setTextColor(Color.parseColor("#2196f3"));
                    }

                    // When the course count sugang_su is "0", both attendance texts are blanked,
                    // even after their colours were set above.
                    if (o.getsugang_su().equals("0")) {
                        chyetext.setText("");
                        chtext.setText("");
                    } else {
                        chyetext.setText("출미예정 과목 " + o.getsugang_chulmiye() + "개");
                        chtext.setText("출미 과목 " + o.getsugang_chulmi() + "개");
                    }
                    subtext1.setText( o.getsugang_department_name3() + "  " + o.getsugang_grade() +"학년  " + o.getsugang_student_status_name());
                    subtext2.setText("수강과목 " + o.getsugang_su() + "개(" +o.getsugang_hakjum() + "학점)");
                    subtext3.setText("평생지도교수 " + o.getgido_name());
                }

                // A new listener is attached on every bind so that it captures this row's
                // position. That matters because the same view can later be bound to a different
                // position.
                secheck.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener mirrors the checkbox into checkpv without redrawing
                        // anything else.
                        if( secheck.isChecked() ) {
                            checkpv[position] = true;
                        } else {
                            checkpv[position] = false;
                        }

                    }
                });


            }
            return v;
        }

    }
    /**
     * Feed holds one row of belbelio_Student_List as strings. The constructor order is the cursor
     * column order used in listshow.
     */
    static class Feed {

        public Feed(String sugang_student_id,
                    String sugang_student_name,
                    String sugang_department_code3,
                    String sugang_department_name3,
                    String sugang_student_status,
                    String sugang_student_status_name,
                    String sugang_grade,
                    String sugang_juya,
                    String phone_no,
                    String sugang_hg_gu,
                    String sugang_hg_day,
                    String app,
                    String sugang_su,
                    String sugang_hakjum,
                    String sugang_chulmiye,
                    String sugang_chulmi,
                    String gido_id,
                    String gido_name
                    ) {

            this.sugang_student_id = sugang_student_id;
            this.sugang_student_name = sugang_student_name;
            this.sugang_department_code3 =sugang_department_code3;
            this.sugang_department_name3 = sugang_department_name3;
            this.sugang_student_status = sugang_student_status;
            this.sugang_student_status_name = sugang_student_status_name;
            this.sugang_grade = sugang_grade;
            this.sugang_juya = sugang_juya;
            this.phone_no = phone_no;
            this.sugang_hg_gu = sugang_hg_gu;
            this.sugang_hg_day = sugang_hg_day;
            this.app= app;
            this.sugang_su= sugang_su;
            this.sugang_hakjum = sugang_hakjum;
            this.sugang_chulmiye = sugang_chulmiye;
            this.sugang_chulmi = sugang_chulmi;
            this.gido_id = gido_id;
            this.gido_name = gido_name;

        }

        /**
         * All values are the strings read from the cursor columns and are kept as they are, with
         * no conversion to numbers.
         */
        private String sugang_student_id;
        private String sugang_student_name;
        private String sugang_department_code3;
        private String sugang_department_name3;
        private String sugang_student_status;
        private String sugang_student_status_name;
        private String sugang_grade;
        private String sugang_juya;
        private String phone_no;
        private String sugang_hg_gu;
        private String sugang_hg_day;
        private String app;
        private String sugang_su;
        private String sugang_hakjum;
        private String sugang_chulmiye;
        private String sugang_chulmi;
        private String gido_id;
        private String gido_name;



        public String getsugang_student_id() {
            return sugang_student_id;
        }

        public String getsugang_student_name() {
            return sugang_student_name;
        }

        public String getsugang_department_code3() {
            return sugang_department_code3;
        }

        public String getsugang_department_name3() {
            return sugang_department_name3;
        }

        public String getsugang_student_status() {
            return  sugang_student_status;
        }

        public String getsugang_student_status_name() {
            return  sugang_student_status_name;
        }

        public String getsugang_grade() {
            return  sugang_grade;
        }

        public String getsugang_juya() {
            return  sugang_juya;
        }

        public String getphone_no() {
            return  phone_no;
        }

        public String getsugang_hg_gu() {
            return  sugang_hg_gu;
        }

        public String getsugang_hg_day() {
            return  sugang_hg_day;
        }

        /**
         * An app value of "0" is handled in three places: its checkbox is disabled, select-all
         * skips it, and the send button labels it "SMS".
         */
        public String getapp() {
            return  app;
        }

        public String getsugang_su() {
            return  sugang_su;
        }

        public String getsugang_hakjum() {
            return  sugang_hakjum;
        }

        public String getsugang_chulmiye() {
            return  sugang_chulmiye;
        }

        public String getsugang_chulmi() {
            return  sugang_chulmi;
        }

        public String getgido_id() {
            return  gido_id;
        }

        public String getgido_name() {
            return  gido_name;
        }




        public void setsugang_student_id(String sugang_student_id) {
            this.sugang_student_id = sugang_student_id;
        }

        public void setsugang_student_name(String sugang_student_name) {
            this.sugang_student_name = sugang_student_name;
        }

        public void setsugang_department_code3(String sugang_department_code3) {
            this.sugang_department_code3 = sugang_department_code3;
        }

        public void setsugang_department_name3(String sugang_department_name3) {
            this.sugang_department_name3 = sugang_department_name3;
        }

        public void setsugang_student_status(String sugang_student_status) {
            this.sugang_student_status = sugang_student_status;
        }

        public void setsugang_student_status_name(String sugang_student_status_name) {
            this.sugang_student_status_name = sugang_student_status_name;
        }

        public void setsugang_grade(String sugang_grade) {
            this.sugang_grade = sugang_grade;
        }

        public void setsugang_juya(String sugang_juya) {
            this.sugang_juya = sugang_juya;
        }

        public void setphone_no(String phone_no) {
            this.phone_no = phone_no;
        }

        public void setsugang_hg_gu(String sugang_hg_gu) {
            this.sugang_hg_gu = sugang_hg_gu;
        }

        public void setsugang_hg_day(String sugang_hg_day) {
            this.sugang_hg_day = sugang_hg_day;
        }

        public void setapp(String app) {
            this.app = app;
        }

        public void setsugang_su(String sugang_su) {
            this.sugang_su = sugang_su;
        }

        public void setsugang_hakjum(String sugang_hakjum) {
            this.sugang_hakjum = sugang_hakjum;
        }

        public void setsugang_chulmiye(String sugang_chulmiye) {
            this.sugang_chulmiye = sugang_chulmiye;
        }

        public void setsugang_chulmi(String sugang_chulmi) {
            this.sugang_chulmi = sugang_chulmi;
        }

        public void setgido_id(String gido_id) {
            this.gido_id = gido_id;
        }

        public void setgido_name(String gido_name) {
            this.gido_name = gido_name;
        }
    }

    /**
     * Tapping a row opens bojik_student_list2 with that row's student id as the only extra.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // parent 부모가 되는 AdapterView
            // view      현재 클릭된 뷰
            // position  현재 클릭된 뷰의 adapter내에서의 위치 번호
            // id        현재 클릭된 뷰의 row id
            Log.e("click", "cli");


            // After onDestroy clears m_adapter, a late click is ignored instead of reading from a
            // missing adapter.
            if (m_adapter == null) return;

            Feed o = m_adapter.getItem(position);
            Log.e("click", "cli2");

            Intent i = null;

            i = new Intent(getApplicationContext(), bojik_student_list2.class);
            i.putExtra("sugang_student_id", o.getsugang_student_id());
            startActivity(i);


        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false means no touch event is consumed here, so normal view handling
        // continues.
        return false;
    }

    /**
     * Returns true and shows a toast when neither mobile nor Wi-Fi is connected; otherwise it
     * returns false.
     */
    public boolean get_internet() {
        try {
            ConnectivityManager CM = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );

            // When mobile info or its state is null, only Wi-Fi decides: if Wi-Fi is connected,
            // the result is false; if not, the toast is shown and the result is true.
            if(CM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || CM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == null) {
                if(CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) { // wifi 검색
                    return false;
                }
                toastshow(getText(R.string.chmsg_str4).toString() + "");
                return true;
            }

            // Both networks must be not connected for true; one connected network is enough to
            // fall through to false.
            if(CM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED && CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED ) {
                toastshow(getText(R.string.chmsg_str4).toString() + "");
                return true;
            }
        }catch (Exception e) {

        }
        return false;

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // For DEFAULT_PROGRESS_BAR, builds a cancelable, indeterminate spinner dialog with the
        // message string and keeps it in dlgProgress. Other ids go to the superclass.
        switch(id) {
            case DEFAULT_PROGRESS_BAR : {
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage(getText(R.string.all_message3).toString());
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;
            }
        }
        return super.onCreateDialog(id);
    }


}
