package com.belbelio.hn_abookn;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps the login identity and the session cookies in the SharedPreferences "xidpreference".
public class XidPreference {

    private final SharedPreferences prefs;

    public XidPreference(Context context) {
        prefs = context.getSharedPreferences("xidpreference", Context.MODE_PRIVATE);
    }

    // One cookie, stored under cookie_<name> (value), cookie_<name>_domain and cookie_<name>_path.
    public void put_cookie(String name, String value, String domain, String path) {
        prefs.edit()
                .putString("cookie_" + name, value)
                .putString("cookie_" + name + "_domain", domain)
                .putString("cookie_" + name + "_path", path)
                .apply();
    }

    // pass is the URL-encoded password; did the push token; sgubun the role (0 staff, 1 student, 2 professor).
    public void put_main_value(String id, String pass, String name, String did, String sgubun, String dept,
            String mac_id, String mac_name) {
        prefs.edit()
                .putString("id", id)
                .putString("pass", pass)
                .putString("name", name)
                .putString("did", did)
                .putString("sgubun", sgubun)
                .putString("dept", dept)
                .putString("mac_id", mac_id)
                .putString("mac_name", mac_name)
                .apply();
    }
}
