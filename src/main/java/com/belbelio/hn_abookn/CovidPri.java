/*
 * Collects consent, name, department and an optional phone number, with name and department
 * prefilled from Xidstory_main. On send it checks consent first, then checks that name and
 * department are not blank. It then writes one row to privacycovid and one to covidpri in
 * xid_menu, starts CovidView and finishes, so back does not return here.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Consent and contact form that covidon() opens while table covidpri is empty and the name or
 * department is not known. It stores the consent in privacycovid and the contact in covidpri, then
 * goes on to the questionnaire (CovidView).
 */
public class CovidPri extends Activity {
    Toast t = null;
    EditText nameedit, deptedit, teledit;
    CheckBox agreechk;

    public void toastshow(String str) {
        if (t == null) t = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        else t.setText(str);
        t.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.covidpri);
        nameedit = (EditText) findViewById(R.id.nameedit);
        deptedit = (EditText) findViewById(R.id.deptedit);
        teledit = (EditText) findViewById(R.id.teledit);
        agreechk = (CheckBox) findViewById(R.id.agreechk);
        // The prefilled values can be edited; whatever is in the fields at send time is stored,
        // trimmed.
        nameedit.setText(Xidstory_main.xidname);
        deptedit.setText(Xidstory_main.xiddeptnm);

        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.sendbtn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!agreechk.isChecked()) {
                    toastshow("개인정보 수집·이용에 동의해 주세요");
                    return;
                }
                // Only name and department are required; the phone field may be left empty and is
                // then stored as an empty string.
                if (nameedit.getText().toString().trim().equals("") || deptedit.getText().toString().trim().equals("")) {
                    toastshow("이름과 소속을 입력해 주세요");
                    return;
                }
                SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                // Both tables are created here if needed, so the inserts below succeed on first
                // use.
                db.execSQL("CREATE TABLE if not exists privacycovid(privacy TEXT,gita TEXT)");
                db.execSQL("create table if not exists covidpri(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,department_name TEXT,tel_no TEXT,memo TEXT);");
                // privacy is Y and gita is today's date as yyyyMMdd, the same format CovidSuc uses
                // to look up cdate.
                db.execSQL("insert into privacycovid(privacy,gita) values(?,?)",
                        new Object[]{"Y", new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date())});
                // The student id comes from Xidstory_main.xidid, not from the form, and memo stays
                // null.
                db.execSQL("insert into covidpri(sugang_student_id,sugang_student_name,department_name,tel_no) values(?,?,?,?)",
                        new Object[]{Xidstory_main.xidid, nameedit.getText().toString().trim(), deptedit.getText().toString().trim(), teledit.getText().toString().trim()});
                db.close();
                startActivity(new Intent(getApplicationContext(), CovidView.class));
                // Calling finish after startActivity removes this form from the back stack.
                finish();
            }
        });
    }
}
