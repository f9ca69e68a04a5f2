/*
 * Decides from today's covid row which of three states to show and where the single button leads:
 * CovidView to write or rewrite, or CovidScaner when the row is clean. The check runs in onResume,
 * so coming back from the questionnaire refreshes the result without recreating the screen.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day's questionnaire result (slide-menu code 859), from today's row in table covid: no row
 * offers the questionnaire, any answer "1" is blocked (with a rewrite, as covidon's dialog), and
 * otherwise it passes and opens the entry pass.
 */
public class CovidSuc extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.covidsuc);
        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView resulttext = (TextView) findViewById(R.id.resulttext);
        Button gobtn = (Button) findViewById(R.id.gobtn);
        // CovidView is the default target; only the clean-row branch below changes it.
        Class<?> next = CovidView.class;

        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        // The table is created here too, so the query works before any questionnaire has been
        // saved.
        db.execSQL("create table if not exists covid(sun INTEGER PRIMARY KEY AUTOINCREMENT,cdate TEXT,ctime TEXT,ex_num1 TEXT,ex_num2 TEXT,ex_num3 TEXT,ex_num4 TEXT,ex_num5 TEXT,ex_num6 TEXT,ex_num7 TEXT,ex_num8 TEXT,ex_num9 TEXT,ex_num10 TEXT,temp_01 TEXT,temp_02 TEXT);");
        // Like covidon, only the first row of today is looked at.
        Cursor c = db.rawQuery("select ex_num1,ex_num2,ex_num3,ex_num4,ex_num5,ex_num6,ex_num7,ex_num8,ex_num9,ex_num10 from covid where cdate=?",
                new String[]{new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date())});
        // moveToFirst on an empty cursor returns false, and getCount then picks the no-row branch
        // before any column is read.
        c.moveToFirst();
        if (c.getCount() == 0) {
            resulttext.setText(getText(R.string.covidsuc_none));
            gobtn.setText(getText(R.string.covidsuc_write));
        } else {
            boolean blocked = false;
            for (int i = 0; i < 10; i++) {
                // Comparing with "1".equals also handles null columns. For example, answers
                // 0,0,1,0,... block, while answers that are all 0 or empty pass.
                if ("1".equals(c.getString(i))) blocked = true;
            }
            if (blocked) {
                resulttext.setText(getText(R.string.covidsuc_block));
                gobtn.setText(getText(R.string.covidsuc_rewrite));
            } else {
                resulttext.setText(getText(R.string.covidsuc_pass));
                gobtn.setText(getText(R.string.covidsuc_passbtn));
                next = CovidScaner.class;
            }
        }
        c.close();
        db.close();

        // A final copy is needed for the anonymous listener. The listener is replaced on every
        // resume, so it always follows the latest result.
        final Class<?> target = next;
        gobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), target));
            }
        });
    }
}
