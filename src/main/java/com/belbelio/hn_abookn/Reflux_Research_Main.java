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

import com.loopj.android.http.PersistentCookieStore;

public class Reflux_Research_Main extends TabActivity implements TabHost.OnTabChangeListener {
	static TabHost tabHost;
	static TabWidget tabs;
	static BadgeTabWidget tabWidget;
	static TextView maintext;
	static Button backbutton, homebutton;
	static String glnum;
	kisa shinc;
	static Toast t;
	
	/**
	 * Reuses one static Toast so rapid calls replace the shown text instead of queuing several
	 * toasts.
	 */
	public void toastshow(String str)
	{
		if (t == null) {
			t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		} else {
			t.setText(str);
		}
		t.show();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_research_main);
	
		
		homebutton = (Button)findViewById(R.id.homebutton);
		backbutton= (Button)findViewById(R.id.backbutton);
		maintext = (TextView)findViewById(R.id.maintext);
		maintext.setText(getText(R.string.chword_str31));
		homebutton.setText(getText(R.string.chword_str40));
		
		homebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent nextPage = new Intent(getApplicationContext(),Reflux_Research_New.class);
    	        startActivity(nextPage);
            }
        });
		
		backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
		
		Intent intent1 = new Intent(getApplicationContext(), Reflux_Research_Sub1.class);
        intent1.putExtra("gubun", "0");
        
        Intent intent2 = new Intent(getApplicationContext(), Reflux_Research_Sub2.class);
        intent2.putExtra("gubun", "0");
        
        shinc = new kisa();
        
		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);
		tabs = new TabWidget(getApplicationContext());
		tabs.setId(android.R.id.tabs);
		// The layout must declare the view with id android.R.id.tabs as a BadgeTabWidget, or this
		// cast throws ClassCastException.
		tabWidget = (BadgeTabWidget) findViewById(android.R.id.tabs);
		
		LayoutInflater inflater = getLayoutInflater();
		
		View atab = inflater.inflate(R.layout.atab, null);
		TextView tabText = (TextView) atab.findViewById(R.id.TVCaption);
		
		if(Xidstory_main.studentgubun==1){
			tabText.setText("");
		}else{
			tabText.setText("보낸설문");
		}
		tabText.setText("");
		
		tabHost.addTab(tabHost.newTabSpec("Tab01").setIndicator(atab).setContent(intent1));

		View atab1 = inflater.inflate(R.layout.atab, null);
		TextView tabText1 = (TextView) atab1.findViewById(R.id.TVCaption);
		tabText1.setText("받은설문");
		
		tabHost.addTab(tabHost.newTabSpec("Tab02").setIndicator(atab1).setContent(intent2));

		if(Xidstory_main.studentgubun==1){
			tabHost.getTabWidget().getChildAt(0).setEnabled(false);
		}
		
		// The first tab's indicator is disabled for every user, so only tab 1 can be reached by
		// touch.
		tabHost.getTabWidget().getChildAt(0).setEnabled(false);
		// Every indicator starts with the unselected background, and then only the current tab
		// gets the selected one.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_nonebg); 
		}
	
		tabHost.getTabWidget().setCurrentTab(1);
		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_sbg); 
		// Selecting tab 1 fires onTabChanged, which repaints the backgrounds and hides the home
		// button.
		tabHost.setCurrentTab(1);

		TabWidget widget = tabHost.getTabWidget();
		// INVISIBLE hides the tab strip but keeps its layout space, unlike GONE.
		if (widget.getVisibility() == View.VISIBLE) {
			widget.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onTabChanged(String tabId) 
	{	
		
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_nonebg); 
		}
		// getCurrentTab() is the child index because tabs were added in order: Tab01 is 0 and
		// Tab02 is 1.
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_sbg);
		

		// The home button, which opens Reflux_Research_New, is shown only while tab 0 is current.
		if(tabHost.getCurrentTab()==0){
			homebutton.setVisibility(View.VISIBLE);
		}else{
			homebutton.setVisibility(View.GONE);	
		}
	}
	
	@Override
	public void onResume(){
		
		PersistentCookieStore myCookieStore = Xidstory_main.myCookieStoremain;
        // Reloads the stored login on every resume. Only the first row of xid_log2 is read, and if
        // the table is empty the static values keep their previous contents.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
    	String sql = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2";
    	Cursor cr= db.rawQuery(sql, null);
    	cr.moveToFirst();
    	if(cr.getCount()>0){
    		Xidstory_main.xidid=cr.getString(0);
    		Xidstory_main.xidpass=cr.getString(1);
    		Xidstory_main.xidname=cr.getString(2);
    		Xidstory_main.did=cr.getString(3);
    	
    	}
    	cr.close();
    	db.close();
    	
    	Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	extras.getString("sfnum");
        	// Removing sfnum means a later resume of this same intent no longer sees it.
        	getIntent().removeExtra("sfnum");
        }
        
        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
    	// The number of rows with status '1' becomes the badge on tab 1 and researchsu. For
    	// example, 3 rows gives a badge of 3 and researchsu "3".
    	String sql2 = "select * from paperAllList where status='1'";
    	Cursor cr2= db2.rawQuery(sql2, null);
    	cr2.moveToFirst();
    	int cc = cr2.getCount();
    	cr2.close();
    	db2.close();
    	
    	// init runs on every resume before getInstance is used.
    	BadgeTabManager.init(tabWidget);
        BadgeTabManager.getInstance().setBadgeAtIndex(cc,1);
       
        Xidstory_main.researchsu = Integer.toString(cc);
		
		super.onResume();
	}
}
