/*
 * Holds five text fields of one rule exactly as passed, with no parsing or checks, and offers only
 * getters, so a rule cannot change after it is built.
 */
package com.belbelio.hn_abookn;

// One attendance-edit period rule of a semester (a row of roll_book_edit). The semester number the
// callers pass is not kept: nothing reads it.
public class EditRuleClass {

    private String current_modify_date_num;
    private String modify_start_date;
    private String modify_end_date;
    private String modify_sugang_start_date;
    private String modify_sugang_end_date;

    /**
     * Arguments two to six map in order onto the five fields, and null values are kept as null.
     */
    public EditRuleClass(String sugang_semester_num, String current_modify_date_num, String modify_start_date,
            String modify_end_date, String modify_sugang_start_date, String modify_sugang_end_date) {
        this.current_modify_date_num = current_modify_date_num;
        this.modify_start_date = modify_start_date;
        this.modify_end_date = modify_end_date;
        this.modify_sugang_start_date = modify_sugang_start_date;
        this.modify_sugang_end_date = modify_sugang_end_date;
    }

    /**
     * Each getter returns the stored string unchanged, for example a date in whatever format the
     * caller supplied.
     */
    public String getcurrent_modify_date_num() { return current_modify_date_num; }
    public String getmodify_start_date() { return modify_start_date; }
    public String getmodify_end_date() { return modify_end_date; }
    public String getmodify_sugang_start_date() { return modify_sugang_start_date; }
    public String getmodify_sugang_end_date() { return modify_sugang_end_date; }
}
