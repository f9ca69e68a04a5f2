package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;

public class sangsenew extends Activity implements View.OnTouchListener {
	
	static ExpandableListView mylistview;

	static MyExpandableListAdapter m_adapter_sangse;
	static ArrayList<Feed_Sangse> m_orders;
	static ArrayList<Feed_Sangse> m_ordersc;

	/**
	 * When this is 1, checkboxes and editing are allowed, provided maineditchk also allows them.
	 * When it is 0, both are blocked.
	 */
	int c_complete = 1;
	
	static String[] stimelist;
	static int listpos;

	static Button statusbtna;
	static Button statusbtnb;
	static Button statusbtnc;
	static Button statusbtnd;
	
	
	/**
	 * One entry per group, true only when every child in that group is checked.
	 */
	static boolean[] checkpv;
	/**
	 * One entry per child, in the same order as m_ordersc.
	 */
	static boolean[] checkchildpv;
	
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Child ids only need to be unique within their group, so the child position is enough
		 * here.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
 
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, 
				View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.sangseitemc2, null);
			}
			
			// children are stored column-wise: index = group + groupCount * child
			final Feed_Sangse p_child = m_ordersc.get(groupPosition+(m_orders.size() * childPosition));
			
			if (p_child != null)
			{
				TextView t_name2 = (TextView)v.findViewById(R.id.suntext);
				TextView t_name3 = (TextView)v.findViewById(R.id.nametext);
				TextView t_name4 = (TextView)v.findViewById(R.id.statetext);
				final Button statusbtn = (Button)v.findViewById(R.id.statusbtn);
				final LinearLayout editline = (LinearLayout)v.findViewById(R.id.editline);
				final Button statusbtna2 = (Button)v.findViewById(R.id.statusbtna);
				final Button statusbtnb2 = (Button)v.findViewById(R.id.statusbtnb);
				final Button statusbtnc2 = (Button)v.findViewById(R.id.statusbtnc);
				final Button statusbtnd2 = (Button)v.findViewById(R.id.statusbtnd);
				final LinearLayout sayuline = (LinearLayout)v.findViewById(R.id.sayuline);
				
				final ImageView asimage = (ImageView)v.findViewById(R.id.asimage);
				
				final CheckBox secheck = (CheckBox)v.findViewById(R.id.secheck1);
				
				// Focusable widgets inside a list row take focus from the row itself. Turning
				// focus off keeps the rows clickable while the buttons still get their clicks.
				statusbtn.setFocusable(false);
				secheck.setFocusable(false);
				
				statusbtna2.setFocusable(false);
				statusbtnb2.setFocusable(false);
				statusbtnc2.setFocusable(false);
				statusbtnd2.setFocusable(false);
				
				final String hrno = p_child.gethrno();
				
				p_child.gethid();
				
				if(secheck != null)
				{
					// checkchildpv uses the same column-wise index as m_ordersc. With 3 groups,
					// child 2 of group 1 is slot 1 + 3 * 2 = 7.
					secheck.setChecked(checkchildpv[groupPosition+(m_orders.size() * childPosition)]);
			    	
			    	secheck.setOnClickListener(new View.OnClickListener() {     

			                 public void onClick(View v) {     	
			                	 if(secheck.isChecked() == true)
			                	 {
			                		 checkchildpv[groupPosition+(m_orders.size() * childPosition)] = true;
			                	 }
			                	 else
			                		 checkchildpv[groupPosition+(m_orders.size() * childPosition)] = false;
			                	 
			                	 // the group is checked only when all of its children are checked
			                	 int checktrue = 0;
			                	 // Children per group is m_ordersc.size() divided by
			                	 // m_orders.size(), so every group is assumed to have the same
			                	 // number of children, and m_orders must not be empty. For
			                	 // example, 12 entries over 3 groups gives 4 children per group.
			                	 for(int i = 0; i < (m_ordersc.size() / m_orders.size()) ;  i ++)
			             		{
			             			if(checkchildpv[groupPosition+(m_orders.size() * i)] == true)
			             			{
				             			checktrue++;
			             			}
			             		}
			                	 
			                	 if(checktrue == (m_ordersc.size() / m_orders.size()))
			                	 {
			                		 checkpv[groupPosition] = true;
			                	 }
			                	 else
			                		 checkpv[groupPosition] = false;
			                	 
			                	 // This redraws the list so the group row picks up the checkpv
			                	 // value just recomputed from its children.
			                	 m_adapter_sangse.notifyDataSetChanged();
								 chkbline();
			                } 

			              }); 
				}
				
				if (t_name2 != null)
				{
					t_name2.setText("");
				}

				if (t_name3 != null)
				{

					// The row's own time text is used only when it is longer than 4 characters.
					// Otherwise the time comes from stimelist by child position, and if that is
					// missing or too short the text is left unchanged.
					if(p_child.gettimetext() != null && p_child.gettimetext().length() > 4)
					{
						t_name3.setText(p_child.gettimetext());
					}
					else
					{
						if(stimelist != null && stimelist.length > childPosition)
						{
							t_name3.setText(stimelist[childPosition]);
						}
					}
				}

				if (t_name4 != null)
				{
					//출결 정보 노출 및 설정
					if(p_child.gethsayu().equals("0") || p_child.gethsayu().equals("1") || p_child.gethsayu().equals("null") || p_child.gethsayu().equals(""))
					{
						// The reason line is hidden for "0", "1", an empty string and the literal
						// text "null", which counts as no reason.
						sayuline.setVisibility(View.GONE);
					}
					else
					{
						sayuline.setVisibility(View.VISIBLE);
					}
					t_name4.setText(getText(R.string.sangse_string6).toString()+ " : " + p_child.gethsayu());
				}

				// An edit flag of "1" keeps the row in edit mode across redraws. The status button
				// sets this flag when it opens the edit line.
				if(p_child.geteditchk().equals("1"))
				{
					statusbtn.setVisibility(View.GONE);
					secheck.setVisibility(View.GONE);
					editline.setVisibility(View.VISIBLE);
				}
				else
				{
					statusbtn.setVisibility(View.VISIBLE);
					if(Xidstory_main.maineditchk(hrno) == 1 && c_complete == 1)
						secheck.setVisibility(View.VISIBLE);
					else
						secheck.setVisibility(View.GONE);
					
					editline.setVisibility(View.GONE);
				}
				
				// Each edit button sends one status code for this child's flat index and then
				// closes the edit line. The codes are a = "12", b = "13", c = "14" and d = "11".
				View.OnClickListener listener = new View.OnClickListener(){
					  @Override
					  public void onClick(View v)
					  {
						  sendmchkold(groupPosition+(m_orders.size() * childPosition), p_child.gethrno(), p_child.gethid(), "12");

						  editline.setVisibility(View.GONE);
						  statusbtn.setVisibility(View.VISIBLE);
					  }
				 };
				 statusbtna2.setOnClickListener(listener);
				 
				 
				 statusbtnb2.setOnClickListener(new View.OnClickListener(){
					  @Override
					  public void onClick(View v) {
						  sendmchkold(groupPosition+(m_orders.size() * childPosition), p_child.gethrno(), p_child.gethid(), "13");

						  editline.setVisibility(View.GONE);
						  statusbtn.setVisibility(View.VISIBLE);
					  }
				 });
				 
				 statusbtnc2.setOnClickListener(new View.OnClickListener(){
					  @Override
					  public void onClick(View v) {
						  sendmchkold(groupPosition+(m_orders.size() * childPosition), p_child.gethrno(), p_child.gethid(), "14");

						  editline.setVisibility(View.GONE);
						  statusbtn.setVisibility(View.VISIBLE);
						  
					  }
				 });
				 
				 statusbtnd2.setOnClickListener(new View.OnClickListener(){
					  @Override
					  public void onClick(View v) {
						  sendmchkold(groupPosition+(m_orders.size() * childPosition), p_child.gethrno(), p_child.gethid(), "11");
						  editline.setVisibility(View.GONE);
						  statusbtn.setVisibility(View.VISIBLE);
					  }
				 });
				 
				 // Users with studentgubun 1 never get the checkbox. Their status button is also
				 // disabled below and gets no click listener.
				 if(Xidstory_main.studentgubun == 1)
				 {
					 secheck.setVisibility(View.GONE);
				 }
				 
				 Bitmap bmppre = 
					        BitmapFactory.decodeResource(getResources(), R.drawable.auto_save_icon);

				 Bitmap bmppre2 = 
					        BitmapFactory.decodeResource(getResources(), R.drawable.passive_save_icon);
				 
					if(p_child.gethstatus().equals("2"))
                    {
						asimage.setVisibility(View.VISIBLE);
						asimage.setImageBitmap(bmppre);
                    }
            		else if(p_child.gethstatus().equals("12"))
            		{
            			asimage.setVisibility(View.VISIBLE);
            			asimage.setImageBitmap(bmppre2);
					 }
            		else
            			asimage.setVisibility(View.GONE);
            		
            		asimage.setVisibility(View.GONE);
				    
				    if (statusbtn != null)
					{	 
				    	
						 statusbtn.setEnabled(true);
						 
						 if(Xidstory_main.studentgubun == 1)
							 statusbtn.setEnabled(false);
						 else
							 statusbtn.setEnabled(true);
	
						//출결 관리 버튼 클릭시 동작
	
						if(Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2)
						{
							statusbtn.setOnClickListener(new View.OnClickListener(){
								 
								 @Override
								 public void onClick(View v) {
		
									 // Rows with status "OUT" ignore taps on the status button.
									 if(p_child.gethstatus().equals("OUT")) return;
									 
									 // Editing opens only when maineditchk(hrno) is not 0 and
									 // c_complete is not 0. Otherwise a toast is shown and the row
									 // stays as it is.
									 if(!(Xidstory_main.maineditchk(hrno) == 0 || c_complete == 0))
									 {
										 // The first visible list position is saved before the row
										 // switches into edit mode.
										 listpos = mylistview.getFirstVisiblePosition();
										 editline.setVisibility(View.VISIBLE);
										 p_child.seteditchk("1");
										 statusbtn.setVisibility(View.GONE);
										 secheck.setVisibility(View.GONE);
										 return;
									 }
									 else
									 {
										 toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
										 return;
									 }
								 }
		
							 });
						}
	
						//statusbtn 상태 변경
						if(p_child.gethstatus().equals("NONE") || p_child.gethstatus().equals("0") || p_child.gethstatus().equals("1") || p_child.gethstatus().equals("11") || p_child.gethstatus().equals("21"))
						{
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn15));
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setEnabled(true);
							
							if(p_child.gethstatus().equals("NONE"))
								statusbtn.setText(getText(R.string.sub3_string21).toString());
							else
								statusbtn.setText(getText(R.string.sub3_string19).toString());
						}
						else if(p_child.gethstatus().equals("3") || p_child.gethstatus().equals("13") || p_child.gethstatus().equals("23"))
						{ 
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#33a2c5"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
							statusbtn.setText(getText(R.string.sub3_string18).toString());
						}
						else if(p_child.gethstatus().equals("4") || p_child.gethstatus().equals("14") || p_child.gethstatus().equals("24"))
						{
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#33a2c5"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
							statusbtn.setText(getText(R.string.sub3_string22).toString());
						}
						else if(p_child.gethstatus().equals("OUT"))
						{
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn15));
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setText("학적변동");
						}
						else if(p_child.gethstatus().equals("92"))
						{
							statusbtn.setEnabled(true);
							
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtng15));
							statusbtn.setText("출석(공결)");
						}
						else
						{
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#33a2c5"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
							statusbtn.setText(getText(R.string.sub3_string17).toString());
						}
					}
				
				
				// This runs after the checks above that may show the checkbox, so "OUT" rows
				// always end up without it.
				if(p_child.gethstatus().equals("OUT"))
				{
					secheck.setVisibility(View.GONE);
				}
			}
			return v;
		}

	}

	/**
	 * This is one list row. Status and edit values are kept as strings and compared as text, so
	 * "1" and "01" are different values.
	 */
	class Feed_Sangse {
		private String hrno;
		private String hid;
		private String hname;
		private String hstatus;
		private String hsayu;
		private String dept;
		private String grade;
		private String etcinfo;

		private String editchkc;

		private String timetext;

		public Feed_Sangse(String hrno, String hid, String hname, String hstatus, String hsayu, String dept, String grade, String etcinfo, String editchkc, String timetext) {
			this.hrno = hrno;
			this.hid = hid;
			this.hname = hname;
			this.hstatus = hstatus;
			this.hsayu = hsayu;
			this.dept = dept;
			this.grade = grade;
			this.etcinfo = etcinfo;
			this.editchkc = editchkc;

			this.timetext = timetext;
		}

		public String gethrno() {
			return hrno;
		}

		public String gethid() {
			return hid;
		}

		public String gethname() {
			return hname;
		}

		public String gethstatus() {
			return hstatus;
		}

		public String gethsayu() {
			return hsayu;
		}

		public String getdept() {
			return dept;
		}

		public String getgrade() {
			return grade;
		}

		public String getetcinfo() {
			return etcinfo;
		}

		public String geteditchk() {
			return editchkc;
		}

		public String gettimetext() {
			return timetext;
		}


		public void sethrno(String hrno) {
			this.hrno = hrno;
		}

		public void sethid(String hid) {
			this.hid = hid;
		}

		public void sethname(String hname) {
			this.hname = hname;
		}

		public void sethstatus(String hstatus) {
			this.hstatus = hstatus;
		}

		public void sethsayu(String hsayu) {
			this.hsayu = hsayu;
		}

		public void setdept(String dept) {
			this.dept = dept;
		}

		public void setgrade(String grade) {
			this.grade = grade;
		}

		public void setetcinfo(String etcinfo) {
			this.etcinfo = etcinfo;
		}

		public void seteditchk(String editchkc) {
			this.editchkc = editchkc;
		}

		public void settimetext(String a_timetext) {
			this.timetext = a_timetext;
		}
	}

}
