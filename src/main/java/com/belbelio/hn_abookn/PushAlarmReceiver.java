package com.belbelio.hn_abookn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

// Fired by the class-time alarms that Xidstory_main.getclasstime2 sets at retime minus the lead time
// (moptions autotime: "1" 5, "2" 10, "3" 20 minutes). The alarm carries no extras, so the due row
// of chktime is the not yet handled one (chchk '0') whose alarm time has come and whose class has
// not ended; the earliest ending one if several. It posts the reminder and marks the row chchk '1'.
public class PushAlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "class_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        SQLiteDatabase db = context.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        int lead = 0;
        Cursor cur_time = db.rawQuery("select ovalue from moptions where okey='autotime'", null);
        if (cur_time.moveToFirst()) {
            if ("1".equals(cur_time.getString(0))) lead = 5;
            else if ("2".equals(cur_time.getString(0))) lead = 10;
            else if ("3".equals(cur_time.getString(0))) lead = 20;
        }
        cur_time.close();

        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
        int sun = -1;
        String name = "";
        long bestEnd = Long.MAX_VALUE;
        Cursor c = db.rawQuery("select sun,sugang_name,rdate,retime from chktime where chchk='0'", null);
        while (c.moveToNext()) {
            try {
                long end = f.parse(c.getString(2) + c.getString(3)).getTime();
                // one minute of slack before the alarm time
                if (now >= end - (lead + 1) * 60000L && now <= end && end < bestEnd) {
                    bestEnd = end;
                    sun = c.getInt(0);
                    name = c.getString(1);
                }
            } catch (ParseException e) {
                // rdate or retime missing or not digits: not a due row
            }
        }
        c.close();
        if (sun >= 0)
            db.execSQL("update chktime set chchk='1' where sun=?", new Object[]{sun});
        db.close();
        if (sun < 0)
            return;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "수업 알림", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        b.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(name)
                .setContentText("수업 종료 " + lead + "분 전입니다. 출석을 확인하세요.")
                .setAutoCancel(true);
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null)
            b.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        nm.notify(230000 + sun, b.build());
    }
}
