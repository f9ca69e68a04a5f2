package com.belbelio.hn_abookn;

import android.os.Bundle;

/**
 * Local check of second-factor method 2, started for a result by twopass_main.otpget. Returns
 * RESULT_OK only when the pattern pressed equals the one twopass_sub2 kept; a wrong pattern is
 * refused and the screen stays; back returns RESULT_CANCELED.
 */
public class twopass_auth2 extends twopass_sub2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maintext.setText(R.string.twopass_auth2_title);
		mtext2.setText(R.string.twopass_auth2_msg);
	}

	@Override
	void entered(String c) {
		if (twopass_sub1.check(this, "2", c)) {
			setResult(RESULT_OK);
			finish();
		} else {
			toastshow(R.string.twopass_auth2_wrong);
		}
	}
}
