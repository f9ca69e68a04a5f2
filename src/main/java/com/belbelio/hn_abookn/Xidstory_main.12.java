package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener,
												View.OnTouchListener,SensorEventListener,View.OnClickListener{
	public static ArrayList<String> list;
	SQLiteDatabase db;
	/**
	 * An empty xidname or xiddeptnm makes covidon open CovidPri instead of storing a record.
	 */
	public static String xidid="";
	public static String xidname="";
	public static int studentgubun=0;
	public static String xiddeptnm="";
	/**
	 * This is the entry flow for the questionnaire. If no student record is stored, either one is
	 * saved from the static fields or CovidPri is opened. Then, depending on today's
	 * questionnaire, the user is sent to CovidView, shown a blocking dialog, or sent to
	 * CovidScaner.
	 */
	public void covidon()
	{
		SQLiteDatabase db1c = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// Tables are created before they are queried so that a fresh database does not make
		// rawQuery fail.
		db1c.execSQL("CREATE TABLE if not exists privacycovid(privacy TEXT,gita TEXT)");
		
		db1c.execSQL("create table if not exists covidpri(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,department_name TEXT,tel_no TEXT,memo TEXT);");
		
		Cursor c451=null;
		c451 = db1c.rawQuery("select * from covidpri", null);
    	// tmpkk is 1 only when covidpri has no rows yet.
    	int tmpkk=1;
        if (c451.getCount()==0)
        	tmpkk=1;
        else
        	tmpkk=0;
        

    	c451.close();
		  
		 c451 = db1c.rawQuery("select * from privacycovid", null);
    	c451.getCount();
      
      c451.close();
    	db1c.close();
    	if(tmpkk==1)
    	{
    		// The record can be stored only when both name and department are known. Otherwise the
    		// user fills them in on CovidPri, and the rest of this method is skipped.
    		if(!xidname.equals("") && !xiddeptnm.equals(""))
    		{
    		
	    		  // tel_no is stored as a single space, not as an empty value.
	    		  String tmrpsql="insert into covidpri(sugang_student_id,sugang_student_name,department_name,tel_no) values(?,?,?,' ')";
	    		  SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
	  			  db.execSQL("create table if not exists covidpri(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,department_name TEXT,tel_no TEXT,memo TEXT);");
	  			  db.execSQL(tmrpsql, new Object[]{xidid, xidname, xiddeptnm});
	  			  db.close();
    		}
    		else
    		{
    	    	Intent multIntent = new Intent(getApplicationContext(), CovidPri.class);
    	        startActivity(multIntent);
    	        return;
    		}
    	}
        long now = System.currentTimeMillis();
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
       int gbn1=1,gbn2=0;
       String finalcdate="";
       int tmpint=0;
       SimpleDateFormat sdfNowht = new SimpleDateFormat("HH", Locale.KOREA);
       Date date=new Date(now);
        
        // cdate is the local date as eight digits in year, month, day order, so only
        // questionnaires from the current calendar day match.
        finalcdate=sdfNow.format(date);
        tmpint=Integer.parseInt(sdfNowht.format(date));
    	SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
  	    db.execSQL("create table if not exists covid(sun INTEGER PRIMARY KEY AUTOINCREMENT,cdate TEXT,ctime TEXT,ex_num1 TEXT,ex_num2 TEXT,ex_num3 TEXT,ex_num4 TEXT,ex_num5 TEXT,ex_num6 TEXT,ex_num7 TEXT,ex_num8 TEXT,ex_num9 TEXT,ex_num10 TEXT,temp_01 TEXT,temp_02 TEXT);");
  	  
  	  
  	    Cursor c45=db.rawQuery("select * from covid where cdate='"+finalcdate+"'",null);
    	// Only the first row for today is examined, even if several questionnaires share the same
    	// cdate.
    	c45.moveToFirst();
    	int tmpss=c45.getCount();
    	if(tmpss>0)
    	{
    		// any answer "1" in today's questionnaire blocks entry
    		if (c45.getString(3).equals("1") || c45.getString(4).equals("1") || c45.getString(5).equals("1")
    				|| c45.getString(6).equals("1") || c45.getString(7).equals("1") || c45.getString(8).equals("1")
    				|| c45.getString(9).equals("1") || c45.getString(10).equals("1") || c45.getString(11).equals("1")
    				|| c45.getString(12).equals("1")) 
    		{
				gbn2=1;
				Log.e("GGG","GGGGG");	
    		}
    	}
    	else
    	{
    		// gbn1 set to 2 means there is no questionnaire today. This is checked before gbn2, so
    		// writing a new questionnaire takes priority over the result check.
    		gbn1=2;
    	}
    	c45.close();
		db.close();
		
		if(gbn1==2)
		{
			Intent intent = new Intent(getApplicationContext(), CovidView.class);
      		startActivity(intent);
		}
		else if(gbn2==1)
		{
			// Confirming only closes the dialog. The negative button lets the user write a new
			// questionnaire.
			new AlertDialog.Builder(this).setTitle("안 내")
			.setMessage("문진표 결과 상 이상 소견이 발견되었습니다."
					+ "\n" + "해당 건물에 출입 할 수 없습니다."
					+ "\n" + "문진표를 실수로 잘못 작성 하였다면 문진표 재작성을" + "\n" + "눌러 새로운 문진표를 작성하세요")
			.setIcon(R.drawable.icon)
			.setPositiveButton("확 인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
										
				}
			})
			.setNegativeButton("문진표 재작성", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getApplicationContext(), CovidView.class);
		      		startActivity(intent);
				}
			})
			.show();
		}
		else
		{
			Intent intent = new Intent(getApplicationContext(), CovidScaner.class);
      		startActivity(intent);
		}
	}
	public void dynamicnewline(final String str, final Context cont, final ViewGroup parentView, final View.OnClickListener go,
			final int col) //col=3 3열, col=4 4열 이런식
	{
		 
		 
		 Log.e("jj","create textview");
	   // Layout is deferred with post so that parentView has a measured width. If the width is
	   // still 0, the buttons get zero size and nothing is added to parentView.
	   parentView.post(new Runnable(){  
	    @Override
	    public void run() {
	     int width = parentView.getWidth();
	     // Worked example: with width 1080 and col 3, each side is (1080 - 2*10) / 3 = 353 pixels.
	     int margin = 10;
	     // square button side so that col buttons and their margins fill the width
	     int _width= (width - (margin * (col-1))) / col;
	     LinearLayout linear;
	     ArrayList<Integer> bunho=new ArrayList<Integer>();
	     // Any studentgubun other than 0, 1 or 2 leaves the list empty. Then size is 0, count is
	     // 1, and a single empty row is attached.
	     if(studentgubun==0)
	     {
	    	 bunho.add(R.drawable.rn_btn_20_btn);
	    	 bunho.add(R.drawable.rn_btn_8_btn);
	    	 bunho.add(R.drawable.rn_btn_7_btn);
	    	 bunho.add(R.drawable.rn_btn_6_btn);
	    	 bunho.add(R.drawable.rn_btn_15_btn);
	    	 bunho.add(R.drawable.rn_btn_19_btn); 
	     }
	     else if(studentgubun==1)
	     {
	    	 bunho.add(R.drawable.rn_btn_20_btn); 
	    	 bunho.add(R.drawable.rn_btn_12_btn); 
	    	 bunho.add(R.drawable.rn_btn_14_btn); 
	    	
	    	 bunho.add(R.drawable.rn_btn_23_btn);
	    	 bunho.add(R.drawable.rn_btn_10_btn);
	    	 bunho.add(R.drawable.rn_btn_8_btn); 
	    	
	    	 bunho.add(R.drawable.rn_btn_hn_1_btn);
	    	 bunho.add(R.drawable.rn_btn_7_btn);
	    	 bunho.add(R.drawable.rn_btn_6_btn);
	    	 bunho.add(R.drawable.rn_btn_15_btn);
	    	 bunho.add(R.drawable.rn_btn_19_btn);
	    	
	    	 bunho.add(R.drawable.rn_btn_9_btn);
	     }
	     else if(studentgubun==2)
	     {
	    	 bunho.add(R.drawable.rn_btn_1_btn); 
	    	 bunho.add(R.drawable.rn_btn_2_btn); 
	    	 bunho.add(R.drawable.rn_btn_3_btn); 
	    	 bunho.add(R.drawable.rn_btn_4_btn);
	    	 bunho.add(R.drawable.rn_btn_5_btn);
	    	 bunho.add(R.drawable.rn_btn_13_btn);
	    	 bunho.add(R.drawable.rn_btn_20_btn); 
	    	 bunho.add(R.drawable.rn_btn_8_btn); 
	    	 bunho.add(R.drawable.rn_btn_7_btn);
	    	 bunho.add(R.drawable.rn_btn_6_btn);
	    	 bunho.add(R.drawable.rn_btn_9_btn);
	    	 bunho.add(R.drawable.rn_btn_15_btn);
	    	 bunho.add(R.drawable.rn_btn_19_btn);
	     }
	     
	     int size = 0;
	     BadgeButton btn[];
	     int ubi=0;
	     size = bunho.size();
	     btn = new BadgeButton[size];
	     for (int i = 0; i < size;i++)
	     {
	    	 btn[i]= new BadgeButton(Xidstory_main.this);
	     LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	       (_width), _width);
	     btn[i].setLayoutParams(lp);
	     
	     btn[i].setBackgroundshin(bunho.get(i));
	    
	     // The view id is the drawable resource id, and onClick switches on it. Each drawable must
	     // therefore appear at most once per list for the clicks to stay distinct.
	     btn[i].setId(bunho.get(i));
	     btn[i].setOnClickListener(go);
	     if((bunho.get(i)==R.drawable.rn_btn_7_btn))
	     {
	    	 // badge with the number of unread notices
	    	 db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
  			 
	    	 // The badge count is the number of rows for xidid whose read_state is '0'. No badge
	    	 // is shown when the count is 0.
	    	 Cursor c12 = db.rawQuery("select * from hnoticedbs1 where read_state = '0' and userid=?", new String[]{String.valueOf(xidid)});
		     c12.moveToFirst();
		     int numa12=c12.getCount();
		     c12.close();	    
  			 if(numa12>0)
  			 {
  				btn[i].setBadgeText(Integer.toString(numa12));
  				btn[i].showBadge();
			 	
  			 }
	     }
	     
	     // Every button except the last in its row gets a right margin. This matches the (col-1)
	     // margins subtracted when computing _width.
	     if(i%col !=col-1)
	     {
		     lp.setMargins(0, 0, margin, 0);
		    
	     }
	     }
	     
	     // This allocates one row more than needed when size divides evenly. For example, 12
	     // buttons in 3 columns give 5 rows, but only ubi+1 = 4 are attached by the loop below.
	     int count = size / col+1;
	   
	     // The buttons have already been built above with a width derived from this same value.
	     if(parentView.getWidth()!=0)
	     {
	     LinearLayout[] liner = new LinearLayout[count];
	     for (int i = 0; i < count; i++)
	     {
	      liner[i] = new LinearLayout(cont);
	      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
	      lp.setMargins(0, 5, 0, 5);
	      liner[i].setLayoutParams(lp);
	      liner[i].setOrientation(0);
	     }
	     // put col buttons in each row
	     for (int i = 0; i < size; i++)
	     {
	      if(i!=0){
	       if(i%col ==0){
	        // A new row starts every col buttons. With col 3, buttons 0 to 2 go in row 0, 3 to 5
	        // in row 1, and so on, and ubi ends as the index of the last filled row.
	        linear = liner[ubi+1];
	        ubi=ubi+1;
	       }else{
	        linear = liner[ubi];
	       }
	      }else{
	       linear = liner[0];
	      }
	      
	      linear.addView(btn[i]);
	     }
	     
	     for (int i = 0; i <ubi+1 ; i++)
	     {
	      parentView.addView(liner[i]);
	     }
	     }
	     else
	     {
	    	 Log.e("jjj","parentView getWidth fail");
	     }
	    }});

	   }
	@Override
	public void onClick(View v) {
		// The cases are drawable ids, which dynamicnewline assigns as view ids.
		switch(v.getId())
		{
			case R.drawable.rn_btn_1_btn:
				Intent intent = new Intent(getApplicationContext(), classtab.class);
		     	intent.putExtra("gubun", "1");
				startActivity(intent);
				break;
				case R.drawable.rn_btn_2_btn:
				intent = new Intent(getApplicationContext(), classtab.class);
		     	intent.putExtra("gubun", "2");
				startActivity(intent);
				break;
				case R.drawable.rn_btn_3_btn:
				intent = new Intent(getApplicationContext(), classtab.class);
		     	intent.putExtra("gubun", "3");
				startActivity(intent);
				break;
				// rn_btn_20 opens classtab with gubun "99", while rn_btn_14 reuses gubun "3".
				case R.drawable.rn_btn_20_btn:
				intent = new Intent(getApplicationContext(), classtab.class);
		     	intent.putExtra("gubun", "99");
				startActivity(intent);
				break;
				
			case R.drawable.rn_btn_4_btn:
				startActivity(new Intent(getApplicationContext(), Jidomain.class));
				
				break;
			case R.drawable.rn_btn_5_btn:
				startActivity(new Intent(getApplicationContext(), promain.class));
				
				break;
			case R.drawable.rn_btn_7_btn:
				startActivity(new Intent(getApplicationContext(), hgrouptab.class));
				
				break;
			case R.drawable.rn_btn_6_btn:
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		  	    db.execSQL("create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);");
		  	    // twopass is created first so that the count works on first use. Any stored row
		  	    // goes to twopass_main, and none goes to twopass_sms.
		  	    Cursor c3=db.rawQuery("select* from twopass",null);
		  	    c3.moveToFirst();
		  	    int numa=c3.getCount();
		  	    if(numa>0)
		  	    {
		  	  	    Intent i = new Intent(getApplicationContext(), twopass_main.class);
		  	        startActivity(i);
		  	    }
		  	    else
		  	    {
				    Intent i = new Intent(getApplicationContext(), twopass_sms.class);
				    startActivity(i);
		  	    }
		  	    c3.close();
		  	    db.close();
				break;
				
			case R.drawable.rn_btn_22_btn:
				covidon();
				break;
				
			case R.drawable.rn_btn_23_btn:
				startActivity(new Intent(getApplicationContext(), Absence_Status.class));
				break;
			case R.drawable.rn_btn_hn_1_btn:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://credits.university.example/")));
				break;
			case R.drawable.rn_btn_15_btn:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://qna.appmaker.example/index.html?scCode=10000")));
				break;
				
			case R.drawable.rn_btn_8_btn:
				intent = new Intent(getApplicationContext(), Reflux_Research_Main.class);
				intent.putExtra("gubun", "5");
				startActivity(intent);
				break;
				
			case R.drawable.rn_btn_9_btn:
				String tmpre="";
				// Only studentgubun 1 gets clientindex.html appended to the help URL.
				if (studentgubun==1)
					tmpre="clientindex.html";
				else
					tmpre="index.html";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.helpurl) +tmpre )));
				break;
				
			case R.drawable.rn_btn_19_btn:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.homepage))));
				break;
			
			case R.drawable.rn_btn_12_btn:
				startActivity(new Intent(getApplicationContext(), timetable2.class));
				break;
			case R.drawable.rn_btn_14_btn:
				intent = new Intent(getApplicationContext(), classtab.class);
				intent.putExtra("gubun", "3");
				startActivity(intent);
				break;
			case R.drawable.rn_btn_10_btn:
				intent = new Intent(getApplicationContext(), sgrouptab3.class);
				intent.putExtra("gubun", "5");
				startActivity(intent);
				break;
			case R.drawable.rn_btn_13_btn:
				startActivity(new Intent(getApplicationContext(), Bojikmain.class));
				
				break;
		}
	}
 
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves the touch event unconsumed, so normal click handling still runs.
		return false;
	}
	/**
	 * This is a plain holder. The arrays and the list are stored by reference as passed, so later
	 * changes made by the caller are visible through the getters.
	 */
	class STUFeed 
	{
	    private String classid,classname,wday,stime,sclass,gubun,windex,policy,detail,st,et;
	    private String[] classids;
	    private String[] clist;
	    private String[] tlist;
	    private int count;
	    private ArrayList<String> rnolist;
	    
	    public STUFeed(String classid,String classname,String wday,String stime,String sclass,String gubun,String[] classids,int count,String windex,String[] clist,String[] tlist,String policy,String detail,String st,String et,ArrayList<String> rnolist)
	    {
	        this.classid = classid;
	        this.classname = classname;
	        this.wday = wday;
	        this.stime = stime;
	        this.sclass = sclass;
	        this.gubun = gubun;
	        this.classids=classids;
	        this.count=count;
	        this.windex=windex;
	        this.clist=clist;
	        this.tlist=tlist;
	        this.policy=policy;
	        this.detail=detail;
	        this.st=st;
	        this.et=et;
	        this.rnolist=rnolist;
	    }
	 
	    public String getclassid() { return classid; }
	    public String getclassname() { return classname; }
	    public String getwday() { return wday; }
	    public String getstime() { return stime; }
	    public String getsclass() { return sclass; }
	    public String getgubun() { return gubun; }
	    public String[] getclassids(){return classids;}
	    public int getcount(){return count;}
	    public String getwindex(){return windex;}
	    public String[] getclist(){return clist;}
	    public String[] gettlist(){return tlist;}
	    public String getpolicy() { return policy; }
	    public String getdetail() { return detail; }
	    public String getst() { return st; }
	    public String getet() { return et; }
	    public ArrayList<String> getrnolist(){return rnolist;}
	    public void setclassid(String classid) { this.classid = classid; }
	    public void setclassname(String classname) { this.classname = classname; }
	    public void setwday(String wday) { this.wday = wday; }
	    public void setstime(String stime) { this.stime = stime; }
	    public void setsclass(String sclass) { this.sclass = sclass; }
	    public void setgubun(String gubun) { this.gubun = gubun; }
	    public void setclassids(String[] classids) { this.classids = classids; }
	    public void setcount(int count) { this.count = count; }
	    public void setwindex(String windex) { this.windex = windex; }
	    public void setclist(String[] clist) { this.clist = clist; }
	    public void settlist(String[] tlist) { this.tlist = tlist; }
	    public void setpolicy(String policy){this.policy=policy;}
	    public void setdetail(String detail){this.detail=detail;}
	    public void setst(String st){this.st=st;}
	    public void setet(String et){this.et=et;}
	    
	   
	}
}
