/*
 * Runs one fingerprint authentication and reports its outcome: success becomes the broadcast,
 * while a failed match or an error becomes a toast. startAutho also ties the scan to the calling
 * activity's life, cancelling it when that activity is destroyed.
 */
package com.belbelio.hn_abookn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.Toast;

// Fingerprint check of twopass_main. On success it sends the broadcast twopass_main listens for
// (action com.belbelio.hn_abookn.twopass, check=ok, to this package only, as its receiver is not exported).
@SuppressWarnings("deprecation")
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private final Context context;

    public FingerprintHandler(Context context) {
        this.context = context;
    }

    public void startAutho(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        final CancellationSignal cancellationSignal = new CancellationSignal();
        // Flags are 0 and the Handler is null, so callbacks arrive on the main thread; the
        // cancellation signal is the only way to stop the scan.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        // With a non-Activity context no callback is registered, and the scan is never cancelled
        // from here.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override
                public void onActivityDestroyed(Activity a) {
                    // Every destroyed activity passes through this callback, so only the one that
                    // started the scan cancels it and removes the callback, leaving no listener
                    // behind.
                    if (a == activity) {
                        cancellationSignal.cancel();
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Intent intent = new Intent();
        intent.setAction("com.belbelio.hn_abookn.twopass");
        intent.putExtra("check", "ok");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // errString is the system's own text; after an error the scan has ended and no further
        // callbacks follow.
        Toast.makeText(context, errString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationFailed() {
        // A non-matching finger (지문이 일치하지 않습니다: fingerprint does not match) does not end the scan,
        // so the user can try again.
        Toast.makeText(context, "지문이 일치하지 않습니다.", Toast.LENGTH_SHORT).show();
    }
}
