package com.belbelio.hn_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The new-survey screen of Reflux_Research_Main's write button. The app has no call that creates a
 * survey, so it says so and closes.
 */
public class Reflux_Research_New extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "준비중입니다.", Toast.LENGTH_SHORT).show();
        finish();
    }
}
