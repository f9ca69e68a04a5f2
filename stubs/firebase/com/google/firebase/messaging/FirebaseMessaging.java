// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which can't
// run here. getToken() hands out a token made once per install: a random UUID kept in the
// SharedPreferences "firebase_stand_in" of the context given to FirebaseApp.initializeApp.
// The listener is called on the main thread after the current message, as FCM does.
package com.google.firebase.messaging;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        FirebaseApp.getInstance();
        return instance;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_stand_in", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        final String result = token;
        return new Task<String>() {
            @Override
            public Task<String> addOnCompleteListener(final OnCompleteListener<String> listener) {
                final Task<String> task = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.onComplete(task);
                    }
                });
                return this;
            }

            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public String getResult() {
                return result;
            }
        };
    }
}
