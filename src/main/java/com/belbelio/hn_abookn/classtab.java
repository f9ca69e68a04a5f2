/*
 * Shows a two-tab screen: the first tab hosts the classsub activity and the second hosts etcsub,
 * and both receive the "gubun" extra this activity was started with. The home button switches a
 * stored "time" option in the local xid_menu database between 'ptime' and 'ttime'. It mirrors that
 * choice in Xidstory_main.totclass (0 or 1), swaps its own background and broadcasts a change
 * notice. onResume reloads cached login fields and the stored option, so the button always
 * reflects the database. The button is shown only when gubun is "1", Xidstory_main.studentgubun is
 * not 1 and the first tab is current.
 */
package com.belbelio.hn_abookn;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;

/**
 * Fields are static, so the anonymous click listeners and later instances see the same button, tab
 * host and gubun values.
 */
public class classtab extends TabActivity implements TabHost.OnTabChangeListener{
    static TabHost tabHost;
    static String gubun=null;
    kisa shinc;
    static TabWidget tabs;
    static Button homebutton,backbutton;
    static String glnum;
    static Toast t;

    /**
     * Reuses one Toast across calls, so a new message replaces the text of the one on screen
     * instead of queueing another.
     */
    public void toastshow(String ss)
    {
        if (t == null)
        {
            t = Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_SHORT);
        }
        else
        {
            t.setText(ss);
        }
        t.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classmain);
        homebutton=((Button)findViewById(R.id.homebutton));
        backbutton=((Button)findViewById(R.id.backbutton));
        
        homebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// totclass 0 matches a stored 'ptime', so this branch switches to 'ttime' and 1.
            	// The else branch does the reverse.
            	if (Xidstory_main.totclass==0){
            		SQLiteDatabase db;
        			db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
        			// Creating the table if absent lets the first click work on a fresh install
        			// before onResume has ever run.
        			db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
        			Cursor opc=db.rawQuery("select * from xidoption where optname='time'",null);
        			opc.moveToFirst();
        			// Updates the existing 'time' row, or inserts one when there is none.
        			if (opc.getCount()>0){
        				db.execSQL("update xidoption set optvalue='ttime' where optname='time';");
        			}else{
        				db.execSQL("insert into xidoption(optname,optvalue) values('time','ttime');");
        			}
        			opc.close();
        			db.close();
        			Xidstory_main.totclass=1;
        			homebutton.setBackgroundResource(R.drawable.csub2);  
        			// Notifies receivers of this action that the option changed. The "change"
        			// extra distinguishes it from other messages on the same action.
        			Intent intent = new Intent("com.belbelio.hn_abookn.classsub");
        			intent.putExtra("gubun", "change");
        			sendBroadcast(intent);
            	}else{
            		SQLiteDatabase db;
        			db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
        			db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
        			Cursor opc=db.rawQuery("select * from xidoption where optname='time'",null);
        			opc.moveToFirst();
        			if (opc.getCount()>0){
        				db.execSQL("update xidoption set optvalue='ptime' where optname='time';");
        			}else{
        				db.execSQL("insert into xidoption(optname,optvalue) values('time','ptime');");
        			}
        			opc.close();
        			db.close();
        			Xidstory_main.totclass=0;
        			homebutton.setBackgroundResource(R.drawable.csub1);
        			Intent intent = new Intent("com.belbelio.hn_abookn.classsub");
        			intent.putExtra("gubun", "change");
        			sendBroadcast(intent); 
            	}
            }
        });
        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
        // Because gubun is static, a launch without extras keeps whatever value an earlier launch
        // stored.
        Bundle extras = getIntent().getExtras();
		   if(extras != null) {
			   gubun = extras.getString("gubun");
		   }
		// Both tab activities get the same gubun, so each can adapt to how this screen was opened.
		Intent classsubintent = new Intent(getApplicationContext(), classsub.class);
        classsubintent.putExtra("gubun", gubun);      
        Intent etcsubintent = new Intent(getApplicationContext(), etcsub.class);
        etcsubintent.putExtra("gubun", gubun);
        
        shinc=new kisa();
        tabHost = getTabHost();
    	tabHost.setOnTabChangedListener(this);
        tabs=new TabWidget(getApplicationContext());   
        tabs.setId(android.R.id.tabs);

        
        LayoutInflater _inflater = getLayoutInflater();
        View indicator;
    	// A fresh indicator is inflated for each tab because a single view cannot be attached to
    	// two tabs.
    	indicator = _inflater.inflate(R.layout.atab,null);
    	((TextView)indicator.findViewById(R.id.TVCaption)).setText(getText(R.string.news_string10).toString());
    	tabHost.addTab(tabHost.newTabSpec("Tab01")
                .setIndicator(indicator)
                 .setContent(classsubintent));
    	indicator = _inflater.inflate(R.layout.atab,null);
    	((TextView)indicator.findViewById(R.id.TVCaption)).setText("학사일정");
    	tabHost.addTab(tabHost.newTabSpec("Tab02")
                .setIndicator(indicator)
                 .setContent(etcsubintent));
   
    	// Clears every tab background first, so only the branch below decides which tab looks
    	// selected.
    	for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
    	{
    	    tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_nonebg);
    	}
    	// A gubun of "99" opens directly on the second tab. Any other value, including null,
    	// starts on the first tab with left/right off images and the left one highlighted.
    	if ("99".equals(gubun))
    	{
    		tabHost.getTabWidget().setCurrentTab(1);
    		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_sbg);
    		tabHost.setCurrentTab(1);
    	}else{
    		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left_off); 
    		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.rn_cc_sellect_right_off);
        	
    		tabHost.getTabWidget().setCurrentTab(0);
    		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left); 	
    		tabHost.setCurrentTab(0);
    		
    	}
    	// Example: gubun "1", studentgubun 0, tab 0 current gives a visible button. The same
    	// values on tab 1, or studentgubun 1, hide it.
    	if (gubun!=null)
    	{
    		if (gubun.equals("1"))
    		{
    			if (Xidstory_main.studentgubun==1){
    				homebutton.setVisibility(View.GONE);
    			}else{
    				if (tabHost.getCurrentTab()==0){
    					homebutton.setVisibility(View.VISIBLE);
    				}else{
    					homebutton.setVisibility(View.GONE);
    				}
    				
    			}
    		}else{
    			homebutton.setVisibility(View.GONE);
    		}
    	}else{
    		homebutton.setVisibility(View.GONE);
    	}
        
    }
    /**
     * Resets both tabs to the right-off image, then paints the selected look. Tab 1 also needs its
     * left neighbour restored to the left-off image. The visibility rule from onCreate is repeated
     * so switching tabs shows or hides the home button.
     */
    @Override
	  public void onTabChanged(String tag) {
	    for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
    	{
	    	tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.rn_cc_sellect_right_off);
    	}
		if (tabHost.getCurrentTab() == 0) {
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left);  
	    }else{
	    	if (tabHost.getCurrentTab() == 1) {

	    		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left_off);
	    		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.rn_cc_sellect_right);
	    	}
	    }
		if (gubun!=null)
    	{
    		if (gubun.equals("1"))
    		{
    			if (Xidstory_main.studentgubun==1){
    				homebutton.setVisibility(View.GONE);
    			}else{
    				if (tabHost.getCurrentTab()==0){
    					homebutton.setVisibility(View.VISIBLE);
    				}else{
    					homebutton.setVisibility(View.GONE);
    				}
    				
    			}
    		}else{
    			homebutton.setVisibility(View.GONE);
    		}
    	}else{
    		homebutton.setVisibility(View.GONE);
    	}
	}
   /**
    * Copies the first row of xid_log2 into Xidstory_main statics. With no row, the previous static
    * values stay as they were.
    */
   @Override
   public void onResume()
   {
       String optname="";
       
       SQLiteDatabase db;
       db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
       Cursor rc2=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
       rc2.moveToFirst();
       
       if (rc2.getCount()>0){
       	Xidstory_main.xidid=rc2.getString(0);
       	// The stored password column is URL-decoded before being kept in memory.
       	Xidstory_main.xidpass=URLDecoder.decode(rc2.getString(1));
       	Xidstory_main.xidname=rc2.getString(2);
       	Xidstory_main.did=rc2.getString(3);
       }
       rc2.close();
    	
       // When no 'time' row exists, 'ptime' is inserted as the default, so later home-button
       // clicks find a row to update.
       db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
		  Cursor opc=db.rawQuery("select * from xidoption where optname='time'",null); //쿼리문
		  opc.moveToFirst();
		  if (opc.getCount()>0){
			  optname=opc.getString(2);
		  }else{
			  db.execSQL("insert into xidoption(optname,optvalue) values('time','ptime');");
			  optname="ptime";
		  }
		  opc.close();
		  db.close();
		  // Only the exact value "ptime" selects totclass 0. Anything else, such as "ttime",
		  // selects 1 and the csub2 background.
		  if (optname.equals("ptime"))
		  {
			  Xidstory_main.totclass=0;
			  homebutton.setBackgroundResource(R.drawable.csub1);
		  }else{
			  Xidstory_main.totclass=1;
			  homebutton.setBackgroundResource(R.drawable.csub2);
		  }
       db.close(); 
	   super.onResume();
   }
}
