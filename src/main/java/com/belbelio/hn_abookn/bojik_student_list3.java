/*
 * Lists one student's sessions of one course from the local xid_menu database, selected by the
 * bundle code in the extras. Each row uses the modified date and times where they are set, turns a
 * four-digit date into MM/DD, and maps the attendance code to a label through kindname before a
 * SimpleAdapter shows the rows.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One course's sessions of one student (extras sugang_student_id, sugang_name,
 * sugang_bundle_code). The rows come from belbelio_jido_student, which bojik_student_list2 has just
 * filled for that student, one line per session in orderb order.
 */
public class bojik_student_list3 extends Activity {

    /**
     * The attendance label for a sugang_attend_kind code, with the same groups bojik_student_list2
     * counts; an unknown code gives "".
     */
    static String kindname(String kind) {
        // Wrapping the code in commas makes contains match whole codes only: without them "1"
        // would also be found inside "12" in the present list; with them ",1," matches only the
        // absent list. A null code becomes ",null," and gets "".
        String k = "," + kind + ",";
        if (",2,12,22,92,".contains(k)) return "출석";
        if (",0,1,11,21,".contains(k)) return "결석";
        if (",3,4,13,14,23,24,".contains(k)) return "지각";
        if (",NONE,".equals(k)) return "미출결";
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bojik_student_list3);
        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        // Without extras the screen shows only its back button and loads no list.
        if (extras == null) return;
        ((TextView) findViewById(R.id.maintext)).setText(extras.getString("sugang_name"));
        ((TextView) findViewById(R.id.mtext1)).setText("학번 " + extras.getString("sugang_student_id"));

        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        Cursor c = db.rawQuery("select sugang_order,sugang_date,sugang_starttime,sugang_endtime,sugang_modified_date,sugang_modified_starttime,sugang_modified_endtime,sugang_attend_kind from belbelio_jido_student where sugang_bundle_code=? order by orderb",
                new String[]{extras.getString("sugang_bundle_code")});
        // Each pass reads one row and then moves the cursor; an empty result leaves rows empty,
        // and the empty view then shows emptytext.
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            // A modified date or time replaces the planned one unless it is the "0000" placeholder.
            String date = c.getString(1), stime = c.getString(2), etime = c.getString(3);
            if (!"0000".equals(c.getString(4))) date = c.getString(4);
            if (!"0000".equals(c.getString(5))) stime = c.getString(5);
            if (!"0000".equals(c.getString(6))) etime = c.getString(6);
            // "0315" becomes "03/15"; dates of any other length are shown unchanged.
            if (date != null && date.length() == 4) date = date.substring(0, 2) + "/" + date.substring(2);
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("kind", kindname(c.getString(7)));
            row.put("order", c.getString(0) + "교시");
            // Times are not reformatted, so date "03/15" with "0900" and "0950" gives "03/15  0900
            // ~ 0950".
            row.put("time", date + "  " + stime + " ~ " + etime);
            rows.add(row);
            c.moveToNext();
        }
        c.close();
        // Closing here is possible because every value has already been copied into the row maps.
        db.close();

        ListView mylistview = (ListView) findViewById(R.id.mlist);
        mylistview.setEmptyView(findViewById(R.id.emptytext));
        // kind goes to date1, order to contentmtext and time to idtext of the shared row layout.
        mylistview.setAdapter(new SimpleAdapter(this, rows, R.layout.reflux_research_sub2_feed,
                new String[]{"kind", "order", "time"}, new int[]{R.id.date1, R.id.contentmtext, R.id.idtext}));
    }
}
