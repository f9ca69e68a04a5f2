/*
 * Reads all hnoticedbs1 rows of the signed-in user, sorted by deadline text in descending order.
 * It URL-decodes subject and contents and shows them in a read-only list with an unread marker.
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The notice archive (slide-menu item 19): every notice and message stored in hnoticedbs1 for the
 * user, newest first, hidden ones included, with read state "0"/"2" shown as unread.
 */
public class GNotice extends Activity {

    /** URL-decodes as hgrouptab2 does; text that does not decode is shown as stored. */
    static String decode(String s) {
        try {
            // For example, a%20b becomes a b. A null value or a malformed % sequence throws, and
            // the text is then returned unchanged.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnotice);
        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,"+"subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
        // deadline is TEXT, so desc sorts by characters, which matches time order only while all
        // deadlines share one fixed-width format.
        Cursor c = db.rawQuery("select subject,deadline,notice_contents,read_state from hnoticedbs1 where userid=? order by deadline desc",
                new String[]{Xidstory_main.xidid});
        c.moveToFirst();
        // Rows are read by count, advancing after each one, so all matching rows are listed.
        for (int i = 0; i < c.getCount(); i++) {
            HashMap<String, String> row = new HashMap<String, String>();
            // The subject is prefixed with the text of R.string.news_string4 and a colon.
            row.put("subject", getText(R.string.news_string4) + ": " + decode(c.getString(0)));
            row.put("deadline", c.getString(1));
            row.put("contents", decode(c.getString(2)));
            // State 0 or 2 shows 읽지\n않음 (not read) on two lines; any other value, including null,
            // shows nothing.
            row.put("state", "0".equals(c.getString(3)) || "2".equals(c.getString(3)) ? "읽지\n않음" : "");
            rows.add(row);
            c.moveToNext();
        }
        c.close();
        db.close();

        ListView mylistview = (ListView) findViewById(R.id.mlist);
        mylistview.setEmptyView(findViewById(R.id.emptytext));
        // state, contents, subject and deadline go to date1, contentmtext, idtext and datetext of
        // the shared row layout.
        mylistview.setAdapter(new SimpleAdapter(this, rows, R.layout.reflux_research_sub2_feed,
                new String[]{"state", "contents", "subject", "deadline"}, new int[]{R.id.date1, R.id.contentmtext, R.id.idtext, R.id.datetext}));
    }
}
