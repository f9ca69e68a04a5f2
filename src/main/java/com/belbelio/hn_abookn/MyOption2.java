package com.belbelio.hn_abookn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Settings from slide code 7: the options of MyOption_New, above them the Bluetooth state that
 * Xidstory_main.onSlideMenuItemClick puts in blestatus ("켜짐"/"꺼짐") and blerstatus
 * ("가능"/"불가능", discoverable or not) just before it opens this screen.
 */
public class MyOption2 extends MyOption_New {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.btline).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.bletext)).setText(Xidstory_main.blestatus);
		((TextView) findViewById(R.id.blertext)).setText(Xidstory_main.blerstatus);
	}
}
