package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Picker that Bojikmain and Jidomain open for a result. Extra gubun "a" lists the departments
 * stored in bojikhklist, "b" the grades 1 to 4 and "c" the student statuses. The pick goes back as
 * the extras code and num: "a" gives num "3" with the row's sun, "b" num "1" with the grade and
 * "c" num "2" with the status code 11 to 18, as the callers' onActivityResult reads them.
 */
public class Jidosearch extends Activity {
    static final String[] statusnames = {"전체", "재학생", "교환학생", "졸업생", "제적생", "수료생", "졸업대상", "휴학생"};
    ArrayList<String> codes = new ArrayList<String>();
    String num = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jidosearch);

        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView maintext = (TextView) findViewById(R.id.maintext);
        ArrayList<String> names = new ArrayList<String>();
        String gubun = getIntent().getStringExtra("gubun");

        if ("a".equals(gubun)) {
            num = "3";
            maintext.setText(getText(R.string.jidosearch_title_a));
            SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
            db.execSQL("create table if not exists bojikhklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"code TEXT,name TEXT,grade TEXT,inwon TEXT);");
            // gethk only appends, so one department may be stored more than once: one row per code.
            Cursor c = db.rawQuery("select min(sun),name from bojikhklist group by code order by min(sun)", null);
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                codes.add(c.getString(0));
                names.add(c.getString(1));
                c.moveToNext();
            }
            c.close();
            db.close();
        } else if ("b".equals(gubun)) {
            num = "1";
            maintext.setText(getText(R.string.jidosearch_title_b));
            for (int i = 1; i <= 4; i++) {
                codes.add(Integer.toString(i));
                names.add(i + "학년");
            }
        } else if ("c".equals(gubun)) {
            num = "2";
            maintext.setText(getText(R.string.jidosearch_title_c));
            for (int i = 0; i < statusnames.length; i++) {
                codes.add(Integer.toString(11 + i));
                names.add(statusnames[i]);
            }
        }

        ListView mylistview = (ListView) findViewById(R.id.mlist);
        mylistview.setEmptyView(findViewById(R.id.emptytext));
        mylistview.setAdapter(new ArrayAdapter<String>(this, R.layout.jidosearch_row, R.id.rowtext, names));
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("code", codes.get(position));
                data.putExtra("num", num);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
