package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * The professor's menu (pmenu9btn, grid button rn_btn_5): classtab with gubun "1" 출석체크,
 * "2" 출석부, "3" 출결현황 and "99" 학사일정, Jidomain (지도교수) and Bojikmain (보직자). The last two
 * are enabled as the main screen's pmenu7btn/pmenu8btn are, which getjido/getbojik set.
 */
public class promain extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promain);
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final String[] gubun = {"1", "2", "3", "99"};
		final int[] ids = {R.id.probtn1, R.id.probtn2, R.id.probtn3, R.id.probtn4};
		for (int i = 0; i < ids.length; i++) {
			final String g = gubun[i];
			findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// as psubbtn1-3: an account without roll-book rights gets all_message35
					if (Xidstory_main.psokchk.equals("1") && !g.equals("99")) {
						Toast.makeText(promain.this, getText(R.string.all_message35), Toast.LENGTH_SHORT).show();
						return;
					}
					Intent i0 = new Intent(getApplicationContext(), classtab.class);
					i0.putExtra("gubun", g);
					startActivity(i0);
				}
			});
		}
		findViewById(R.id.probtn5).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Jidomain.class));
			}
		});
		findViewById(R.id.probtn6).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Bojikmain.class));
			}
		});
		if (Xidstory_main.psubbtn7 != null)
			findViewById(R.id.probtn5).setEnabled(Xidstory_main.psubbtn7.isEnabled());
		if (Xidstory_main.psubbtn8 != null)
			findViewById(R.id.probtn6).setEnabled(Xidstory_main.psubbtn8.isEnabled());
	}
}
