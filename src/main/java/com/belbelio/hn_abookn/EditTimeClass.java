package com.belbelio.hn_abookn;

// One class session: its number and date (yyyyMMdd). The start/end times (HHmm) the callers pass
// are not kept: nothing reads them.
public class EditTimeClass {

    private String sugang_week_info_num;
    private String rdate;

    public EditTimeClass(String sugang_week_info_num, String rdate, String rstime, String retime) {
        this.sugang_week_info_num = sugang_week_info_num;
        this.rdate = rdate;
    }

    public String getsugang_week_info_num() { return sugang_week_info_num; }
    public String getrdate() { return rdate; }
}
