package com.belbelio.hn_abookn;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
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
        manager.authenticate(cryptoObject, new CancellationSignal(), 0, this, null);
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
        Toast.makeText(context, errString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(context, "지문이 일치하지 않습니다.", Toast.LENGTH_SHORT).show();
    }
}
