package com.belbelio.hn_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

	static String gubun;
	private static final ImageDownloader imageDownloader = new ImageDownloader();
	private int[] groupStatus;
	int c_complete = 1;

	static MyExpandableListAdapter m_adapter_sangse;
	/**
	 * checkpv is indexed by group position and checkchildpv uses the same flattened index as
	 * m_ordersc.
	 */
	static boolean[] checkpv;
	static boolean[] checkchildpv;
	static String[] sclasslist;
	static Button statusbtna, statusbtnb, statusbtnc, statusbtnd;
	static int listpos;

	/**
	 * m_orders holds one entry per group row and m_ordersc holds the children flattened across all
	 * groups. The index math below relies on both staying in step.
	 */
	static ArrayList<Feed_Sangse> m_orders, m_ordersc; // 자료담기

	static ExpandableListView mylistview;

	private void setListEvent() {

		// 그룹이 펼쳐지는경우 발생하는 이벤트 핸들러
		mylistview
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Expand events can arrive before groupStatus is allocated, so they are
						// ignored until then.
						if (groupStatus != null)
							groupStatus[groupPosition] = 1;
					}
				});

		// 그룹이 닫혀지는경우 발생하는 이벤트 핸들러
		mylistview
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
						if (groupStatus != null)
							groupStatus[groupPosition] = 0;
					}
				});

	}

	/**
	 * Returns 0 only when the subject row exists and its sedit is "1". A missing row or any other
	 * value gives 1, which keeps editing open.
	 */
	public int chk_complete(String hsclass) {
		SQLiteDatabase mDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE,
				null);
		String weektable = "roll_book_subject";
		Cursor acursoras = mDB.rawQuery("select sedit from " + weektable
				+ " where scode=?", new String[] { String.valueOf(hsclass) });
		acursoras.moveToFirst();
		int complete;
		if(acursoras.getCount()>0){
		// sedit must not be null here, or equals throws.
		if (acursoras.getString(0).equals("1")) {
			complete = 0;
		} else {
			complete = 1;
		}
		}else{
			complete = 1;
		}
		acursoras.close();
		mDB.close();
		return complete;
	}

	public int editchk(String s) {
		return 1;
	}

	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		Context ctx;

		public MyExpandableListAdapter(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// m_ordersc is laid out column-major: child j of group g sits at g + groupCount * j.
			// With 3 groups and 6 children, group 1's children are at indices 1 and 4.
			return m_ordersc.get(groupPosition + (m_orders.size())
					* childPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group gets the same child count, the integer quotient of the two sizes. Any
			// remainder children are never shown.
			return m_ordersc.size() / m_orders.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return m_orders.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return m_orders.size();
		}

		/**
		 * This inflates only when there is no recycled view. A reused view is returned as is,
		 * whatever layout it came from.
		 */
		public View getConvertView(View convertView, int e) {
			// 뷰가 null인경우 XML파일을 이용해서 뷰를 동적으로 생성!
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(e, null);
			}

			return convertView;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			View v = convertView;
			// 뷰가 null인경우 XML파일을 이용해서 뷰를 동적으로 생성!
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The text layout is used when the global view mode is "text" or for the "indi"
				// and "indistu" cases. Only the rest get the image layout, which matches the image
				// branch further down.
				if (Xidstory_main.viewgubun.equals("text")) {
					v = vi.inflate(R.layout.sangseitem, null);
				} else if (gubun.equals("indi") || gubun.equals("indistu")) {
					v = vi.inflate(R.layout.sangseitem, null);
				} else {
					v = vi.inflate(R.layout.sangseitemimage, null);
				}

			}
			final Feed_Sangse p = m_orders.get(groupPosition);
			if (p != null) {
				TextView sun = (TextView) v.findViewById(R.id.suntext);
				TextView draw = (TextView) v.findViewById(R.id.nametext);
				TextView sayu = (TextView) v.findViewById(R.id.statetext);
				final Button statusbtn = (Button) v.findViewById(R.id.statusbtn);
				final LinearLayout editline = (LinearLayout) v
						.findViewById(R.id.editline);
				Button sb1 = (Button) v.findViewById(R.id.statusbtna);
				Button sb2 = (Button) v.findViewById(R.id.statusbtnb);
				Button sb3 = (Button) v.findViewById(R.id.statusbtnc);
				Button sb4 = (Button) v.findViewById(R.id.statusbtnd);
				final CheckBox secheck1 = (CheckBox) v
						.findViewById(R.id.secheck1);
				final String hhrno = p.gethrno();
				p.gethid();
				// Checkboxes and buttons inside a row would otherwise take focus and stop the row
				// itself from expanding on tap.
				secheck1.setFocusable(false);
				if (secheck1 != null) {
					// The checkbox is hidden for student mode, when maineditchk refuses this hrno,
					// or when the subject is locked by chk_complete.
					if (Xidstory_main.studentgubun == 1 || Xidstory_main.maineditchk(hhrno) == 0 || c_complete==0) {
						secheck1.setVisibility(View.GONE);
					}
					secheck1.setChecked(checkpv[groupPosition]);
					secheck1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The same gate is checked again at click time, because the conditions
							// may have changed since the row was drawn.
							if (Xidstory_main.maineditchk(hhrno) == 1 && c_complete==1) {
								boolean checked = secheck1.isChecked();
								if (checked) {
									checkpv[groupPosition] = true;
									// Ticking a group ticks every child of that group, stepping
									// through the same stride as getChild.
									for (int j = 0; j < m_ordersc.size()
											/ m_orders.size(); j++) {
										checkchildpv[groupPosition
												+ (m_orders.size()) * j] = true;
									}
									m_adapter_sangse.notifyDataSetChanged();
								} else {
									checkpv[groupPosition] = false;
									for (int j = 0; j < m_ordersc.size()
											/ m_orders.size(); j++) {
										checkchildpv[groupPosition
												+ (m_orders.size()) * j] = false;
									}
									m_adapter_sangse.notifyDataSetChanged();
								}
								// chkbline runs after both the tick and the untick path.
								chkbline();
							}
						}
					});
				}

				sb1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Codes sent per button are 12, 13, 14 and 11. In the tally below, 12
						// counts as 출석, 13 and 14 as 지각, and 11 as 결석.
						sendmchk(sclasslist, p.gethid(), "12");
						editline.setVisibility(View.GONE);
						statusbtn.setVisibility(View.VISIBLE);
						secheck1.setVisibility(View.VISIBLE);

					}
				});
				sb2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendmchk(sclasslist, p.gethid(), "13");
						editline.setVisibility(View.GONE);
						statusbtn.setVisibility(View.VISIBLE);
						secheck1.setVisibility(View.VISIBLE);
					}
				});
				sb3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendmchk(sclasslist, p.gethid(), "14");
						editline.setVisibility(View.GONE);
						statusbtn.setVisibility(View.VISIBLE);
						secheck1.setVisibility(View.VISIBLE);
					}
				});
				sb4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendmchk(sclasslist, p.gethid(), "11");
						editline.setVisibility(View.GONE);
						statusbtn.setVisibility(View.VISIBLE);
						secheck1.setVisibility(View.VISIBLE);
					}
				});

				final LinearLayout sayuline = (LinearLayout) v
						.findViewById(R.id.sayuline);
				final ImageView asimage = (ImageView) v
						.findViewById(R.id.asimage);

				if (Xidstory_main.viewgubun.equals("image")
						&& (!gubun.equals("indi") && !gubun.equals("indistu"))) {
					try {
						ImageView iv = (ImageView) v
								.findViewById(R.id.profileimage);
						String url = getResources().getString(R.string.imageurl)
								+ p.gethid();
						if (iv != null) {
							imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
							imageDownloader.download(url, iv);
						}

					} catch (Exception e) {
					}
				}

				// A group with editchk "1" shows the four status buttons instead of the status
				// button and checkbox. The flag lives on the Feed_Sangse, so this edit state
				// survives view recycling.
				if (p.geteditchk().equals("1")) {
					statusbtn.setVisibility(View.GONE);
					secheck1.setVisibility(View.GONE);
					editline.setVisibility(View.VISIBLE);
				} else {
					statusbtn.setVisibility(View.VISIBLE);
					if (Xidstory_main.studentgubun == 1 || Xidstory_main.maineditchk(hhrno) == 0 || c_complete==0) {
					} else {
						secheck1.setVisibility(View.VISIBLE);
					}
					editline.setVisibility(View.GONE);
				}
				sb1.setFocusable(false);
				sb2.setFocusable(false);
				sb3.setFocusable(false);
				sb4.setFocusable(false);
				statusbtn.setFocusable(false);
				if (sun != null) {
					sun.setText(Integer.toString(groupPosition + 1));
				}

				if (draw != null) {
					draw.setText(p.gethname());

					if (p.getetcinfo() != null && !p.getetcinfo().equals("")
							&& !p.getetcinfo().equals("null")
							&& !gubun.equals("indi") && !gubun.equals("indistu")) {
						// The span starts at 1 so that the leading space stays uncoloured.
						String etcinfostr = " " + p.getetcinfo();
						SpannableStringBuilder dept = new SpannableStringBuilder(
								etcinfostr);
						dept.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#ff0000")),
								1, etcinfostr.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						draw.append(dept);
					}

					// A dept of "" or " " or a grade of " " suppresses the dept/grade line.
					if (p.getdept().equals("") || p.getdept().equals(" ")
							|| p.getgrade().equals(" ")) {
					} else {
						// The span starts at 1 so that the newline is not coloured.
						String dept2 = "\n" + p.getdept() + "  "
								+ p.getgrade();
						SpannableStringBuilder dept = new SpannableStringBuilder(
								dept2);
						dept.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#878787")),
								1, dept2.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						draw.append(dept);
					}
					int atncha = 0;
					int latecha = 0;
					int abachacomplete = 0;
					// This counts this group's children by status. Codes outside the three sets
					// add to no counter.
					for (int j = 0; j < m_ordersc.size() / m_orders.size(); j++) {
						Feed_Sangse aatnchild = m_ordersc.get(groupPosition
								+ (m_orders.size()) * j);
						if (aatnchild.gethstatus().equals("0")
								|| aatnchild.gethstatus().equals("1")
								|| aatnchild.gethstatus().equals("11")
								|| aatnchild.gethstatus().equals("21")) {
							abachacomplete = abachacomplete + 1;

						} else if (aatnchild.gethstatus().equals("3")
								|| aatnchild.gethstatus().equals("13")
								|| aatnchild.gethstatus().equals("23")
								|| aatnchild.gethstatus().equals("4")|| aatnchild.gethstatus().equals("14")
								|| aatnchild.gethstatus().equals("24")){
							latecha = latecha + 1;
						} else if(aatnchild.gethstatus().equals("2")
								|| aatnchild.gethstatus().equals("12")|| aatnchild.gethstatus().equals("22")
								|| aatnchild.gethstatus().equals("92")){
							atncha = atncha + 1;
						}
					}
					
					String atncha2 = "\n출석:" + Integer.toString(atncha);
					String latecha2 = "  지각:" + Integer.toString(latecha);
					String abachacomplete2 = "  결석:"
							+ Integer.toString(abachacomplete);

					SpannableStringBuilder ssb1 = new SpannableStringBuilder(
							atncha2);
					ssb1.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#93c214")),
							1, atncha2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SpannableStringBuilder ssb2 = new SpannableStringBuilder(
							latecha2);
					ssb2.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#000000")),
							1, latecha2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					SpannableStringBuilder ssb3 = new SpannableStringBuilder(
							abachacomplete2);
					ssb3.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#F19A17")),
							1, abachacomplete2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					draw.append(ssb1);
					draw.append(ssb2);
					draw.append(ssb3);
				}
				if (sayu != null) {
					if (p.gethsayu().equals("0") || p.gethsayu().equals("1")
							|| p.gethsayu().equals("null")
							|| p.gethsayu().equals("")) {
						sayuline.setVisibility(View.GONE);
					} else {
						sayuline.setVisibility(View.VISIBLE);
					}
					// Whatever the branch above chose, the reason line ends hidden. Only its text
					// is still filled in.
					sayuline.setVisibility(View.GONE);
					sayu.setText(getText(R.string.sangse_string6).toString()
							+ " : " + p.gethsayu());
				}

				Bitmap bitmapa = BitmapFactory.decodeResource(getResources(),
						R.drawable.auto_save_icon);
				Bitmap bitmapp = BitmapFactory.decodeResource(getResources(),
						R.drawable.passive_save_icon);
				if (p.gethstatus().equals("2")) {
					asimage.setVisibility(View.VISIBLE);
					asimage.setImageBitmap(bitmapa);
				} else if (p.gethstatus().equals("12")) {
					asimage.setVisibility(View.VISIBLE);
					asimage.setImageBitmap(bitmapp);
				} else {
					asimage.setVisibility(View.GONE);
				}

				asimage.setVisibility(View.GONE);//출석OX제거버전

				if (statusbtn != null) {
					asimage.setVisibility(View.GONE);
					Button statusbtn2 = statusbtn;
					// The button ends GONE here. The styling below still runs, and the click
					// handler sets it visible again later.
					statusbtn2.setVisibility(View.GONE);
					// Student mode disables the button, and only modes 0 and 2 attach a click
					// handler.
					if (Xidstory_main.studentgubun == 1) {
						statusbtn2.setEnabled(false);
					} else {
						statusbtn2.setEnabled(true);
					}

					if (Xidstory_main.studentgubun == 0 || Xidstory_main.studentgubun == 2) {
						statusbtn2
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (Xidstory_main.maineditchk(hhrno) == 0 || c_complete==0) {
											toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
										} else {
											// The scroll position is saved before entering edit
											// mode.
											listpos = mylistview
													.getFirstVisiblePosition();
											editline.setVisibility(View.VISIBLE);
											// Marking the entry keeps the edit row open the next
											// time getGroupView redraws it.
											p.seteditchk("1");
											secheck1.setVisibility(View.GONE);
											statusbtn2.setVisibility(View.GONE);
										}
									}
								});
					}
					String statusname = p.gethstatus();
					// NONE and the absent codes share one style. NONE alone gets its own label.
					if (statusname.equals("NONE") || statusname.equals("0")
							|| statusname.equals("1") || statusname.equals("11")
							|| statusname.equals("21")) {
						statusbtn2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.imagebtn15));
						statusbtn2.setTextColor(Color.parseColor("#ffffff"));
						statusbtn2.setEnabled(true);
						if (statusname.equals("NONE")) {
							statusbtn2.setText(getText(R.string.sub3_string21)
									.toString());
						} else {
							statusbtn2.setText(getText(R.string.sub3_string19)
									.toString());
						}
					} else if (statusname.equals("3") || statusname.equals("13")
							|| statusname.equals("23")) {
						statusbtn2.setEnabled(true);
						statusbtn2.setTextColor(Color.parseColor("#33a2c5"));
						statusbtn2
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.imagebtn115));
						statusbtn2.setText(getText(R.string.sub3_string18)
								.toString());
					} else if (statusname.equals("4") || statusname.equals("14")
							|| statusname.equals("24")) {
						statusbtn2.setEnabled(true);
						statusbtn2.setTextColor(Color.parseColor("#33a2c5"));
						statusbtn2
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.imagebtn115));
						statusbtn2.setText(getText(R.string.sub3_string22)
								.toString());
					} else if (statusname.equals("92")) {
						statusbtn2.setEnabled(true);
						statusbtn2
								.setTextColor(Color.parseColor("#ffffff"));
						statusbtn2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.imagebtng15));
						statusbtn2.setText("출석(공결)");
					} else {
						statusbtn2.setEnabled(true);
						statusbtn2.setTextColor(Color.parseColor("#33a2c5"));
						statusbtn2.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.imagebtn115));
						statusbtn2.setText(getText(R.string.sub3_string17)
								.toString());
					}
				}

				// OUT is checked last, so it overrides every earlier visibility decision for the
				// checkbox.
				if (p.gethstatus().equals("OUT")) {
					secheck1.setVisibility(View.GONE);
				}
			}
		
			return v;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

}
