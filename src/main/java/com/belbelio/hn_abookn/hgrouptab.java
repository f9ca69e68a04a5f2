package com.belbelio.hn_abookn;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

/**
 * The notices screen of the main menu. It hosts hgrouptab2 as its only tab, always with the extra
 * gubun "0" (hgrouptab2 loads nothing without extras, and some callers pass none), and sends
 * hgrouptab2 the "chkview" (tick mode on/off) and "chkviewall" (tick all) broadcasts, after which
 * hgrouptab2's own buttons delete or mark read the ticked notices.
 */
public class hgrouptab extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hgrouptab);
        ((Button) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.editbtn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendBroadcast(new Intent("com.belbelio.hn_abookn.hgrouptab2").setPackage(getPackageName()).putExtra("gubun", "chkview"));
            }
        });
        ((Button) findViewById(R.id.allbtn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendBroadcast(new Intent("com.belbelio.hn_abookn.hgrouptab2").setPackage(getPackageName()).putExtra("gubun", "chkviewall"));
            }
        });
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("Tab01").setIndicator("")
                .setContent(new Intent(getApplicationContext(), hgrouptab2.class).putExtra("gubun", "0")));
    }
}
