package com.belbelio.hn_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Kind filter of sangsenew: sets its static flags chchk (present), ghchk (absent), ggchk
 * (late/early leave) and michk (not processed) to 1 or 0, and its search text, then returns.
 * sangsenew reloads with them in onResume.
 */
public class SangseFilter extends Activity {
	static CheckBox chbox, ghbox, ggbox, mibox;
	static EditText searchedit;
	static Button okbutton, backbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sangsefilter);
		chbox = (CheckBox) findViewById(R.id.chbox);
		ghbox = (CheckBox) findViewById(R.id.ghbox);
		ggbox = (CheckBox) findViewById(R.id.ggbox);
		mibox = (CheckBox) findViewById(R.id.mibox);
		searchedit = (EditText) findViewById(R.id.searchedit);
		okbutton = (Button) findViewById(R.id.okbutton);
		backbutton = (Button) findViewById(R.id.backbutton);
		chbox.setChecked(sangsenew.chchk == 1);
		ghbox.setChecked(sangsenew.ghchk == 1);
		ggbox.setChecked(sangsenew.ggchk == 1);
		mibox.setChecked(sangsenew.michk == 1);
		searchedit.setText(sangsenew.searchtext);
		okbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sangsenew.chchk = chbox.isChecked() ? 1 : 0;
				sangsenew.ghchk = ghbox.isChecked() ? 1 : 0;
				sangsenew.ggchk = ggbox.isChecked() ? 1 : 0;
				sangsenew.michk = mibox.isChecked() ? 1 : 0;
				sangsenew.searchtext = searchedit.getText().toString().trim();
				finish();
			}
		});
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
