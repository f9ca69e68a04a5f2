package com.belbelio.hn_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Explains the permissions. Xidstory_main.onResume opens it once per process (pchk6) right after
 * it has requested the permissions still missing; closing it leaves the system's request on top.
 */
public class PermissionGuide extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permissionguide);
		findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
