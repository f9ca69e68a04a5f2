package com.belbelio.hn_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Second-factor method 2 (pattern), opened from twopass_sms optbtn2. The pattern is the order in
 * which the dots of a 3x3 grid are pressed, 4 presses at least; it is drawn twice and,
 * when both match, kept in twopasssub under subno '2' with subno '0' set to '2' (see twopass_sub1).
 * twopass_auth2 asks for the same pattern.
 */
public class twopass_sub2 extends Activity {
	static final int[] dots = {R.id.pbtn1, R.id.pbtn2, R.id.pbtn3, R.id.pbtn4, R.id.pbtn5, R.id.pbtn6,
			R.id.pbtn7, R.id.pbtn8, R.id.pbtn9};
	TextView maintext, mtext2, dottext;
	String code = "";
	String first = null;

	public void toastshow(int id) {
		Toast.makeText(this, getText(id), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twopass_sub2);
		maintext = (TextView) findViewById(R.id.maintext);
		mtext2 = (TextView) findViewById(R.id.mtext2);
		dottext = (TextView) findViewById(R.id.dottext);
		for (int i = 0; i < dots.length; i++) {
			final String d = Integer.toString(i + 1);
			findViewById(dots[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					code = code + d;
					dottext.append("●");
				}
			});
		}
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.resetbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clear();
			}
		});
		findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String c = code;
				clear();
				entered(c);
			}
		});
	}

	void clear() {
		code = "";
		dottext.setText("");
	}

	void entered(String c) {
		if (c.length() < 4) {
			toastshow(R.string.twopass_sub2_short);
		} else if (first == null) {
			first = c;
			mtext2.setText(R.string.twopass_sub2_msg2);
		} else if (!first.equals(c)) {
			first = null;
			mtext2.setText(R.string.twopass_sub2_msg1);
			toastshow(R.string.twopass_sub1_mismatch);
		} else {
			twopass_sub1.save(this, "2", c);
			toastshow(R.string.twopass_sub1_done);
			finish();
		}
	}
}
