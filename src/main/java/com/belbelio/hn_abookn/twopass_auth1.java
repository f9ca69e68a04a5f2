package com.belbelio.hn_abookn;

import android.os.Bundle;

/**
 * Local check of second-factor method 1, started for a result by twopass_main.otpget. Returns
 * RESULT_OK only when the PIN typed equals the one twopass_sub1 kept; a wrong PIN is refused and
 * the screen stays; back returns RESULT_CANCELED.
 */
public class twopass_auth1 extends twopass_sub1 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maintext.setText(R.string.twopass_auth1_title);
		mtext2.setText(R.string.twopass_auth1_msg);
	}

	@Override
	void entered(String pin) {
		if (check(this, "1", pin)) {
			setResult(RESULT_OK);
			finish();
		} else {
			toastshow(R.string.twopass_auth1_wrong);
		}
	}
}
