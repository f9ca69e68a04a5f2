package com.belbelio.hn_abookn;

// One class session: its number, date (yyyyMMdd) and start/end times (HHmm).
public class EditTimeClass {

    private String sugang_week_info_num;
    private String rdate;
    private String rstime;
    private String retime;

    public EditTimeClass(String sugang_week_info_num, String rdate, String rstime, String retime) {
        this.sugang_week_info_num = sugang_week_info_num;
        this.rdate = rdate;
        this.rstime = rstime;
        this.retime = retime;
    }

    public String getsugang_week_info_num() { return sugang_week_info_num; }
    public String getrdate() { return rdate; }
}
