/*
 * Runs a second-factor approval screen. It loads or creates a per-install record holding a
 * 32-digit secret, logs in to the server, registers the device with that secret once, then waits
 * for a pending request and answers it with a time-based six-digit code. Each server step is an
 * asynchronous POST whose JSON body goes through shinc.sencrypt and whose reply goes through
 * shinc.sdecrypt; the next step is chained from the success callback only when base.xmsg is "Ok".
 * The chain is login, then deviceget or secondsend, then devicesend, then otpget, which hands off
 * to a sub-screen or the fingerprint prompt; a successful sub-screen comes back as a broadcast
 * that triggers otpsend. State passed between steps lives in static fields and in the cookie store
 * that login creates, so login must run first.
 */
package com.belbelio.hn_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.fingerprint.FingerprintManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class twopass_main extends Activity {	
        /**
         * Views are kept in static fields, so each is shared by every instance of this class and
         * points at the layout of whichever instance last ran onCreate.
         */
        static TextView maintext,msgtext,jetext;
        static Button backbutton,okbutton,homebutton;
        static ImageView fingerimage;
        /**
         * Encrypts every outgoing request body and decrypts every reply; it is created in onCreate
         * before login, which is the first call that needs it.
         */
        kisa shinc;
        /**
         * Session state shared by the chained requests: id, did and pass are filled in onCreate,
         * sid is the OTP secret, chk becomes "1" once the server has accepted this device, and
         * waitingKey, site and role are filled by otpget, with waitingKey sent back by otpsend.
         */
        static String id,did,sid,date,time,chk,waitingKey,site,role,pass;
        /**
         * Alias of the Keystore key; generateKey creates the key under this name and cipherInit
         * reads it back, so both must use the same value.
         */
        private static final String KEY_NAME="example_key";
        private FingerprintManager fingerprintManager;
        private KeyguardManager keyguardManager;
        private KeyStore keyStore;
        private KeyGenerator keyGenerator;
        private Cipher cipher;
        private FingerprintManager.CryptoObject cryptoObject;
        /**
         * HMAC key for optcreate; both branches of onCreate replace it with the bytes of sid
         * before any code is computed, so codes are keyed by the stored 32-digit secret.
         */
        private static byte[] SECRET_KEY="12345678901234567890123456789012".getBytes();
        private static final String ALGORITHM = "HmacSHA1";
        /**
         * Same 30-second step length that otpsend divides by when it derives the time step.
         */
        private static final long DISTANCE = 30000;
        /**
         * Milliseconds by which the device clock is ahead of the server clock (negative when
         * behind); set from sTime in the login reply, subtracted in otpsend, and left at 0 if the
         * reply has no sTime.
         */
        static long systime=0;

        /**
         * One Toast is kept and reused, so a new message replaces the text of the visible toast
         * rather than queueing a second one behind it.
         */
        static Toast t=null;
        public void toastshow(String str)
        {
                // Created lazily with the application context on first use; every later call only
                // swaps the text and calls show again.
                if (t == null)
                {
                        t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
                }
                else
                {
                        t.setText(str);
                }
                t.show();
        }


        /**
         * Handles the in-app broadcast with action com.belbelio.hn_abookn.twopass. The "check"
         * extra selects the step: "ok", sent by onActivityResult after a sub-screen succeeds,
         * sends the code; "get" plays the notification sound and polls for a pending request
         * again. Any other value falls through both branches and does nothing.
         */
        private BroadcastReceiver XidCallReceiver= new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                        // The broadcast must carry a "check" string extra; the comparisons below
                        // call equals on it directly.
                        String a1 = intent.getExtras().getString("check");
                        Log.e("rec",a1);
                        if(a1.equals("ok"))
                        {
                                Log.e("rec",a1);
                                otpsend();
                        }
                        else if(a1.equals("get"))
                        {
                                // Plays the default notification sound before polling for the
                                // request with otpget.
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone r = RingtoneManager.getRingtone((Activity)context, notification);
                                r.play();
                                otpget();
                        }
                }
        };

        /**
         * Builds the screen, restores or creates the local OTP record, loads the saved login, then
         * starts the request chain with login() and registers the broadcast receiver.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {

                super.onCreate(savedInstanceState);
                setContentView(R.layout.twopass_main);
                maintext=(TextView) findViewById(R.id.maintext);
                msgtext=(TextView) findViewById(R.id.msgtext);
                jetext=(TextView) findViewById(R.id.jetext);
                fingerimage=(ImageView) findViewById(R.id.fingerimage);
                backbutton=(Button) findViewById(R.id.backbutton);
                okbutton=(Button) findViewById(R.id.okbutton);
                homebutton=(Button) findViewById(R.id.homebutton);
                backbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                // Back and ok only close the screen; the ok button stays hidden
                                // until the flow has finished or there is nothing to approve.
                                finish();
                        }
                });

                okbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                finish();
                        }
                });
                homebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                // Opens twopass_sms on top of this screen without closing it.
                                Intent intent= new Intent(getApplicationContext(),twopass_sms.class);
                                startActivity(intent);
                        }
                });

                // Revealed later by otpsend on success or by otpget when no request is pending.
                okbutton.setVisibility(View.GONE);
                shinc=new kisa();
                // twopass holds the per-install secret row; twopasssub, in the same database,
                // holds the method choice that otpget reads.
                SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
                // The column order here fixes the indexes read below: 0 sun, 1 id, 2 did, 3 sid, 4
                // date, 5 time, 6 chk.
                db.execSQL("create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);");
                Cursor c1= db.rawQuery("select* from twopass",null);
                // Only the first row is read; this class inserts a row only when the table is
                // empty, so it never adds a second one.
                c1.moveToFirst();
                if(c1.getCount()>0)
                {
                        // chk "0" means the secret has not yet been registered with the server;
                        // devicesend switches it to "1", and login uses it to choose the next
                        // step.
                        chk=c1.getString(6);
                        id=c1.getString(1);
                        did=c1.getString(2);
                        sid=c1.getString(3);
                        date=c1.getString(4);
                        time=c1.getString(5);
                        // From here on SECRET_KEY is the ASCII bytes of the stored sid.
                        SECRET_KEY=sid.getBytes();
                }
                else
                {
                        // 32-digit OTP secret
                        String dta="";
                        // Each of the 32 iterations appends one SecureRandom digit from 0 to 9, so
                        // the secret is always 32 characters long and its byte form is a 32-byte
                        // HMAC key.
                        SecureRandom random = new SecureRandom();
                        for(int i=0; i<32; i++)
                        {
                                int n = random.nextInt(10);
                                dta=dta+Integer.toString(n);
                        }
                        long now = System.currentTimeMillis(); // 현재시간
                        Date date = new Date(now);
                        // Creation date and time are stored as text in the patterns yyyy-MM-dd and
                        // HH:mm:ss; this class only writes them.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                        SimpleDateFormat sdfNow = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
                        String ldate = sdf.format(date);
                        String ltime = sdfNow.format(date);
                        // The new row starts with chk '0'; id and did are copied from
                        // Xidstory_main at creation time and passed as bound arguments.
                        db.execSQL("insert into twopass(id,did,sid,date,time,chk) values(?,?,?,?,?,'0');",
                                new Object[]{Xidstory_main.xidid, Xidstory_main.did, dta, ldate, ltime});
                        id=Xidstory_main.xidid;
                        did=Xidstory_main.did;
                        sid=dta;
                        // Qualified with the class name because the local Date variable named date
                        // shadows the static field.
                        twopass_main.date=ldate;
                        time=ltime;
                        // Keeps the HMAC key in step with the new secret, as in the branch above.
                        SECRET_KEY=sid.getBytes();
                        chk = "0";
                }

                c1.close();

                // Saved login credentials override the id and did loaded from twopass. xid_log2 is
                // not created in this class, so it must already exist or rawQuery throws. The
                // password column holds URL-encoded text, which is decoded here and re-encoded as
                // UTF-8 by login. If the table has no rows, pass keeps whatever the static field
                // already held.
                Cursor c2= db.rawQuery("select xid_id,xid_pass,xid_reid from xid_log2",null);
                c2.moveToFirst();
                if(c2.getCount()>0)
                {
                        id=c2.getString(0);
                        pass= URLDecoder.decode(c2.getString(1));
                        did=c2.getString(2);
                }

                c2.close();
                // The database is closed before the requests start; each later step opens its own
                // handle when it needs one.
                db.close();


                // Starts the chain; every later request reuses the cookie store this call creates,
                // so no other request method may run before it.
                login();
                IntentFilter filter= new IntentFilter("com.belbelio.hn_abookn.twopass");
                // From API 26 the flags overload of registerReceiver is used to pass
                // RECEIVER_NOT_EXPORTED; older levels use the two-argument form.
                if(Build.VERSION.SDK_INT>=26)
                {
                        registerReceiver(XidCallReceiver,filter, RECEIVER_NOT_EXPORTED);
                }
                else
                {
                        registerReceiver(XidCallReceiver,filter);
                }

        }


        // 지문 사용
        public boolean cipherInit(){
                // Must run after generateKey, which sets keyStore. The method loads the
                // AndroidKeyStore, fetches the key stored under KEY_NAME and initialises an
                // AES/CBC/PKCS7 cipher for encryption; redyfinger then wraps that cipher in a
                // CryptoObject.
                try {
                        cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                        throw new RuntimeException("Failed to get Cipher", e);
                }



                try {
                        keyStore.load(null);
                        SecretKey key = (SecretKey)keyStore.getKey(KEY_NAME,null);
                        cipher.init(Cipher.ENCRYPT_MODE, key);
                        return true;
                } catch (KeyPermanentlyInvalidatedException e) {
                        return false;
                } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                        throw new RuntimeException("Failed to init Cipher", e);
                }
        }


        /**
         * Creates an AES key in the Android Keystore under KEY_NAME for encryption and decryption
         * with CBC and PKCS7. setUserAuthenticationRequired(true) makes any cipher using the key
         * usable only after the user authenticates, which ties the cipher to the fingerprint
         * prompt. It runs on every fingerprint attempt, and generating under the same alias
         * replaces the earlier key.
         */
        protected void generateKey() {
                try {
                        // Also sets keyStore, which cipherInit depends on.
                        keyStore = KeyStore.getInstance("AndroidKeyStore");
                } catch (Exception e) {
                        e.printStackTrace();
                }

                try {
                        keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                } catch (NoSuchAlgorithmException |
                        NoSuchProviderException e) {
                        throw new RuntimeException("Failed to get KeyGenerator instance", e);
                }

                try {
                        // A KeyStore instance must be loaded before use; for AndroidKeyStore the
                        // argument is null.
                        keyStore.load(null);
                        keyGenerator.init(new
                                KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                .setUserAuthenticationRequired(true)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                .build());
                        keyGenerator.generateKey();
                } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException |
                        CertificateException | IOException exc) {
                        throw new RuntimeException(exc);
                }
        }


        @Override
        protected void onDestroy() {

                super.onDestroy();
                // the receiver is registered on every API level, with flags on API 26+
                unregisterReceiver(XidCallReceiver);
        }

        @Override
        public void onResume()
        {
                super.onResume();
                // The title is set again on every resume.
                maintext.setText("2차 인증");
        }

        /**
         * First request: posts the id and UTF-8 URL-encoded password as the encrypted form field
         * "key". A NoLogin or NoIdPass reply, an unparsable reply or a network failure closes the
         * screen. On "Ok" it records the clock offset from sTime, then picks the next step from
         * chk: "1" means the device is already registered and is checked with deviceget; any other
         * value starts registration with secondsend.
         */
        public void login()
        {
                Log.e("sun", "login");
                String url="";
                // Every endpoint URL is the twoserver string resource with the endpoint name
                // appended.
                url = getResources().getString(R.string.twoserver)+"en_p_init_otp";
                RequestParams params = new RequestParams();
                JSONObject json = new JSONObject();
                try {
                        json.put("strValue", id);
                        // If this put throws, strValue2 is left out of the JSON but the request is
                        // still sent.
                        json.put("strValue2", URLEncoder.encode(pass, "UTF-8"));
                } catch (JSONException e) {
                        e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                String encryptData="";
                try {
                        encryptData=shinc.sencrypt(json.toString());
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                // The encrypted JSON text is the only form field and is named "key"; every request
                // with a body in this class has the same shape.
                params.put("key",encryptData);
                AsyncHttpClient client = new AsyncHttpClient();
                try {
                        // A fresh PersistentCookieStore is stored in the shared
                        // Xidstory_main.twocookiestore; every later request here sets that same
                        // store, so the session cookie from this login is sent with each of them.
                        Xidstory_main.twocookiestore = new PersistentCookieStore(getApplicationContext());
                        client.setCookieStore(Xidstory_main.twocookiestore);
                }
                catch (Exception e) {

                        e.printStackTrace();
                }
                // 25-second timeout, the same for every request in this class.
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.useragentstr);
                client.post(url, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String p ="";
                                if (responseBody != null) {
                                        try {

                                                // The raw body is turned into a String with the
                                                // platform default charset before decryption.
                                                p=shinc.sdecrypt(new String(responseBody));
                                        } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                        }
                                }


                                // An empty p means there was no body or decryption threw. The
                                // toast is shown, then new JSONObject("") throws, and the catch
                                // below shows the same message again and closes the screen.
                                if(p.equals(""))
                                {
                                        toastshow(getText(R.string.all_message1).toString());
                                }
                                Log.e("login",p);
                                JSONObject jo = null;
                                try {
                                        jo = new JSONObject(p);
                                        // Every reply is expected to carry base.xmsg; a missing
                                        // key throws JSONException and lands in the catch.
                                        JSONObject jo1 = jo.getJSONObject("base");
                                        String xmsg = jo1.getString("xmsg");

                                        if (xmsg.toString().equals("NoLogin")||xmsg.toString().equals("NoIdPass")) {
                                                toastshow("로그인이 실패하였습니다.");
                                                finish();
                                        }
                                        else if(xmsg.toString().equals("Ok"))
                                        {
                                                try {
                                                        if(jo.has("sTime")){
                                                                // Local variables time and date shadow the static
                                                                // fields of the same names, so those fields are not
                                                                // changed here.
                                                                String time=jo.getString("sTime");

                                                                // Parsed with the pattern yyyyMMddHHmmss in the
                                                                // device's default time zone.
                                                                SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
                                                                // 서버에서 넘겨준 시간
                                                                Date date = format1.parse(time);
                                                                // Example: if the device clock reads 4,000 ms later
                                                                // than the server's sTime, systime becomes 4000, and
                                                                // otpsend subtracts it so both sides land on the
                                                                // same 30-second step. A ParseException leaves
                                                                // systime unchanged, and the chain still continues
                                                                // below.
                                                                systime=System.currentTimeMillis()-date.getTime();
                                                                Log.e("차이",Long.toString(systime));
                                                        }
                                                } catch (ParseException e) {
                                                        e.printStackTrace();
                                                }
                                                // chk came from the stored row in onCreate, or from
                                                // devicesend on an earlier pass.
                                                if(chk.equals("1"))
                                                {
                                                        deviceget();
                                                }
                                                else
                                                secondsend();
                                        }

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                        toastshow(getText(R.string.all_message1).toString());
                                        finish();
                                }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                                toastshow(getText(R.string.all_message1).toString());
                                finish();
                        }

                });
        }


        /**
         * Asks the server which device ID is registered for this session, with no form fields, so
         * only the cookies identify the user. Unlike login, a network failure here only shows a
         * toast and the screen stays open.
         */
        public void deviceget()
        {
                Log.e("sun", "deviceget");
                String url="";
                url = getResources().getString(R.string.twoserver)+"en_m_get_dvc_id";
                RequestParams params = new RequestParams();
                AsyncHttpClient client = new AsyncHttpClient();
                client.setCookieStore(Xidstory_main.twocookiestore);
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.useragentstr);
                client.post(url, null, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String p ="";
                                if (responseBody != null) {
                                        try {

                                                p=shinc.sdecrypt(new String(responseBody));
                                        } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                        }
                                }


                                if(p.equals(""))
                                {
                                        toastshow(getText(R.string.all_message1).toString());
                                }
                                Log.e("deviceget",p);
                                JSONObject jo = null;
                                try {
                                        jo = new JSONObject(p);
                                        JSONObject jo1 = jo.getJSONObject("base");
                                        String xmsg = jo1.getString("xmsg");

                                        if (xmsg.toString().equals("NoLogin")) {
                                                // NoLogin opens the login screen in prelogin mode at
                                                // most once per 10 seconds, using the shared
                                                // Xidstory_main.logouttime. Example: last opened at
                                                // 1,000,000 ms, so a NoLogin at 1,008,000 ms is
                                                // 8,000 ms later and is ignored, while one at
                                                // 1,012,000 ms opens it again and resets the time.
                                                // This screen itself stays open.
                                                if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                                        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                                                        intent.putExtra("mode", "prelogin");
                                                        startActivity(intent);
                                                }
                                        }
                                        if(xmsg.toString().equals("Ok"))
                                        {
                                                JSONObject jo2 = jo.getJSONObject("result");
                                                String DVC_ID = jo2.getString("DVC_ID");
                                                // Android's org.json getString turns a JSON null
                                                // into the text "null", which this test also
                                                // catches; no registered device starts registration
                                                // with secondsend.
                                                if(DVC_ID==null||DVC_ID.equals("null"))
                                                {
                                                        secondsend();
                                                }
                                                else
                                                {
                                                        // A matching ID means this install's secret is
                                                        // already registered, so the flow goes straight to
                                                        // polling with otpget.
                                                        if(DVC_ID.equals(did))
                                                          otpget();
                                                        else
                                                        {
                                                                // A different registered ID means the local secret
                                                                // no longer matches the server. Both local tables
                                                                // are dropped and recreated empty and the screen
                                                                // closes, so the next onCreate creates a new secret
                                                                // with chk '0'.
                                                                SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
                                                                db.execSQL("drop table if exists  twopass;");
                                                                db.execSQL("create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);");

                                                                db.execSQL("drop table if exists  twopasssub;");
                                                                db.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
                                                                db.close();
                                                                finish();
                                                        }
                                                }
                                        }
                                } catch (JSONException e) {

                                }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                                toastshow(getText(R.string.all_message1).toString());

                        }

                });
        }

        /**
         * Second step of registration: posts a fixed strValue that does not depend on any state
         * and continues with devicesend on "Ok". A reply that cannot be parsed stops the chain
         * silently; a network failure closes the screen.
         */
        public void secondsend()
        {
                Log.e("sun", "secondsend");
                String url="";
                url = getResources().getString(R.string.twoserver)+"en_m_second_feedback";
                RequestParams params = new RequestParams();
                JSONObject json = new JSONObject();
                try {
                        json.put("strValue", "123456");
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                String encryptData="";
                try {
                        encryptData=shinc.sencrypt(json.toString());
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                params.put("key",encryptData);
                AsyncHttpClient client = new AsyncHttpClient();
                client.setCookieStore(Xidstory_main.twocookiestore);
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.useragentstr);
                client.post(url, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String p ="";
                                if (responseBody != null) {
                                        try {

                                                p=shinc.sdecrypt(new String(responseBody));
                                        } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                        }
                                }


                                if(p.equals(""))
                                {
                                        toastshow(getText(R.string.all_message1).toString());
                                }
                                Log.e("secondsend",p);
                                JSONObject jo = null;
                                try {
                                        jo = new JSONObject(p);
                                        JSONObject jo1 = jo.getJSONObject("base");
                                        String xmsg = jo1.getString("xmsg");

                                        if (xmsg.toString().equals("NoLogin")) {
                                                // Same 10-second throttle on reopening the login
                                                // screen as in deviceget.
                                                if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                                        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                                                        intent.putExtra("mode", "prelogin");
                                                        startActivity(intent);
                                                }
                                        }
                                       if(xmsg.toString().equals("Ok"))
                                       {
                                         devicesend();
                                       }

                                } catch (JSONException e) {

                                }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                                toastshow(getText(R.string.all_message1).toString());
                                finish();
                        }

                });
        }



        /**
         * Registers this install with the server by sending sid, the platform label "Android" and
         * did. On "Ok" it marks chk '1' in both the table and the static field, so the next login
         * goes through deviceget instead of registering again, then starts polling with otpget.
         */
        public void devicesend()
        {
                Log.e("sun", "devicesend");
                String url="";
                url = getResources().getString(R.string.twoserver)+"en_m_save_otp_dvc";
                RequestParams params = new RequestParams();
                JSONObject json = new JSONObject();
                try {
                        // The server receives the same secret that SECRET_KEY holds, which it
                        // needs to check the codes from optcreate.
                        json.put("strValue", sid);
                        json.put("strValue2", "Android");
                        json.put("strValue3", did);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                String encryptData="";
                try {
                        encryptData=shinc.sencrypt(json.toString());
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                params.put("key",encryptData);
                AsyncHttpClient client = new AsyncHttpClient();
                client.setCookieStore(Xidstory_main.twocookiestore);
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.useragentstr);
                client.post(url, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String p ="";
                                if (responseBody != null) {
                                        try {

                                                p=shinc.sdecrypt(new String(responseBody));
                                        } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                        }
                                }


                                if(p.equals(""))
                                {
                                        toastshow(getText(R.string.all_message1).toString());
                                }
                                Log.e("devicesend",p);
                                JSONObject jo = null;
                                try {
                                        jo = new JSONObject(p);
                                        JSONObject jo1 = jo.getJSONObject("base");
                                        String xmsg = jo1.getString("xmsg");

                                        if (xmsg.toString().equals("NoLogin")) {
                                                if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                                        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                                                        intent.putExtra("mode", "prelogin");
                                                        startActivity(intent);
                                                }
                                        }
                                        if(xmsg.toString().equals("Ok"))
                                        {
                                                SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
                                                // The table is created if absent so that the update
                                                // cannot fail on a missing table; the update touches
                                                // every row, and this class keeps only one.
                                                db.execSQL("create table if not exists twopass(sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,did TEXT,sid TEXT,date TEXT,time TEXT,chk TEXT);");
                                                db.execSQL("update twopass set chk='1';");
                                                db.close();
                                                chk="1";
                                                otpget();
                                        }

                                } catch (JSONException e) {

                                }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                                toastshow(getText(R.string.all_message1).toString());
                                finish();
                        }

                });
        }


        /**
         * Polls for a pending approval request with no form fields. When result has waitingKey, it
         * stores waitingKey, site and role, shows site, and starts the method chosen in
         * twopasssub. Without waitingKey it shows a status message, hides the fingerprint image
         * and reveals the ok button. The "get" broadcast and deviceupdate also run it.
         */
        public void otpget()
        {
                Log.e("sun", "otpget");
                String url="";
                url = getResources().getString(R.string.twoserver)+"en_m_waiting_otp";
                RequestParams params = new RequestParams();
                AsyncHttpClient client = new AsyncHttpClient();
                client.setCookieStore(Xidstory_main.twocookiestore);
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.useragentstr);
                client.post(url, null, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String p ="";
                                if (responseBody != null) {
                                        try {

                                                p=shinc.sdecrypt(new String(responseBody));
                                        } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                        }
                                }


                                if(p.equals(""))
                                {
                                        toastshow(getText(R.string.all_message1).toString());
                                }
                                Log.e("otpget",p);
                                JSONObject jo = null;
                                try {
                                        jo = new JSONObject(p);
                                        JSONObject jo1 = jo.getJSONObject("base");
                                        String xmsg = jo1.getString("xmsg");

                                        if (xmsg.toString().equals("NoLogin")) {
                                                // Same 10-second throttle as the other requests; the
                                                // rest of the reply is still checked below.
                                                if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                                        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                                                        intent.putExtra("mode", "prelogin");
                                                        startActivity(intent);
                                                }
                                        }
                                        if(xmsg.toString().equals("Ok"))
                                        {
                                               JSONObject jo2 = jo.getJSONObject("result");
                                               if( jo2.has("waitingKey"))
                                               {
                                                       waitingKey=jo2.getString("waitingKey");
                                                       site=jo2.getString("site");
                                                       role=jo2.getString("role");
                                                       jetext.setText(site);
                                                        String sub="";
                                                       SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
                                                       db.execSQL("create table if not exists twopasssub(sun INTEGER PRIMARY KEY AUTOINCREMENT,subno TEXT,subvalue TEXT,gita TEXT);");
                                                       // Column 2 is subvalue, given the column order sun,
                                                       // subno, subvalue, gita. If no row exists, sub stays
                                                       // "", matches none of the branches below, and no
                                                       // method starts.
                                                       Cursor c1=db.rawQuery("select * from twopasssub where subno='0'",null);
                                                        c1.moveToFirst();
                                                        if(c1.getCount()>0)
                                                        {
                                                                sub=c1.getString(2);

                                                        }
                                                        c1.close();
                                                        db.close();
                                                        // "1" and "2" open twopass_auth1 or twopass_auth2
                                                        // with request code 0, and the result returns
                                                        // through onActivityResult; "3" shows the
                                                        // fingerprint prompt on this screen; "4" and "5" do
                                                        // nothing here.
                                                        if(sub.equals("1"))
                                                        {
                                                                Intent intent= new Intent(getApplicationContext(),twopass_auth1.class);
                                                                startActivityForResult(intent,0);
                                                        }
                                                        else if(sub.equals("2"))
                                                        {
                                                                Intent intent= new Intent(getApplicationContext(),twopass_auth2.class);
                                                                startActivityForResult(intent,0);
                                                        }
                                                       else if(sub.equals("3"))
                                                       {
                                                                // The prompt text and image are set before
                                                                // redyfinger, which overwrites msgtext only when one
                                                                // of its checks fails.
                                                                msgtext.setText("지문 로그인을 위해\n지문센서에 손가락을 올려주세요");
                                                                fingerimage.setVisibility(View.VISIBLE);
                                                                redyfinger();
                                                       }
                                                    else if(sub.equals("4"))
                                                    {
                                                    }
                                                       else if(sub.equals("5"))
                                                       {
                                                       }
                                               }
                                               else
                                               {
                                                       // site is cleared, so jetext is blank when there is
                                                       // nothing to approve.
                                                       jetext.setText("");
                                                       msgtext.setText("인증정보가 없습니다.");
                                                       fingerimage.setVisibility(View.GONE);
                                                       okbutton.setVisibility(View.VISIBLE);
                                               }
                                        }

                                } catch (JSONException e) {

                                }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                                // A polling failure leaves the screen open with only a toast.
                                toastshow(getText(R.string.all_message1).toString());

                        }

                });
        }

        /**
         * Any sub-screen that returns RESULT_OK, whatever its request code, makes this screen send
         * the check=ok broadcast, which the receiver turns into otpsend; setPackage limits
         * delivery to this app.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if(resultCode==RESULT_OK)
                {
                        String packge = getApplicationContext().getPackageName();
                        Intent intent = new Intent();
                        intent.setAction("com.belbelio.hn_abookn.twopass");
                        intent.putExtra("check", "ok");
                        intent.setPackage(packge);
                        sendBroadcast(intent);
                }
        }

        /**
         * Computes the current code and posts it with waitingKey. On "Ok" it shows the completion
         * message in the theme colour and the success image, plays the notification sound and
         * reveals the ok button; any other reply or a network failure leaves the screen unchanged.
         */
        public void otpsend()
        {
                Log.e("sun", "otpsend");
                String url="";
                url = getResources().getString(R.string.twoserver)+"en_m_response_otp";
                String otp="";
                // The time step is the server-adjusted time in milliseconds divided by 30,000.
                // Example: now 1,700,000,000,000 and systime 5,000 give 1,699,999,995,000 / 30,000
                // = 56,666,666, since integer division drops the remaining 15,000 ms; the step and
                // so the code change every 30 s.
                long logintime = (long) ((System.currentTimeMillis()-systime)/30000);

                try {
                        otp=Long.toString(optcreate(logintime));
                } catch (Exception e) {
                        e.printStackTrace();
                }
                // left-pad the OTP with zeros to 6 digits
                String cookie="";
                int size = otp.length();
                // Left-pads to six characters, because optcreate returns a number below 1,000,000
                // that can have fewer digits. Example: otp "66051" has size 5, so the loop runs
                // once, for i = 6, and the result is "066051".
                for(int i=6; i>size; i--)
                {
                        cookie=cookie+"0";
                }
                cookie=cookie+otp;
                RequestParams params = new RequestParams();
                JSONObject json = new JSONObject();
                try {
                        // waitingKey is the key from the last otpget reply, tying this code to
                        // that request.
                        json.put("strValue", waitingKey);
                        json.put("strValue2", cookie);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                Log.e("SECRET_KEY",SECRET_KEY.toString());
                String encryptData="";
                try {
                        encryptData=shinc.sencrypt(json.toString());
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                params.put("key",encryptData);
                AsyncHttpClient client = new AsyncHttpClient();
                client.setCookieStore(Xidstory_main.twocookiestore);
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.useragentstr);
                client.post(url, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String p ="";
                                if (responseBody != null) {
                                        try {

                                                p=shinc.sdecrypt(new String(responseBody));
                                        } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                        }
                                }


                                if(p.equals(""))
                                {
                                        toastshow(getText(R.string.all_message1).toString());
                                }
                                Log.e("otpsend",p);
                                JSONObject jo = null;
                                try {
                                        jo = new JSONObject(p);
                                        JSONObject jo1 = jo.getJSONObject("base");
                                        String xmsg = jo1.getString("xmsg");

                                        if(xmsg.toString().equals("Ok"))
                                        {
                                                fingerimage.setVisibility(View.VISIBLE);
                                                msgtext.setTextColor(ContextCompat.getColor(twopass_main.this, R.color.colorPrimaryDark));
                                                msgtext.setText("인증이 완료되었습니다");
                                                fingerimage.setImageResource(R.drawable.fingersuc);
                                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                                Ringtone r = RingtoneManager.getRingtone(twopass_main.this, notification);
                                                r.play();
                                                okbutton.setVisibility(View.VISIBLE);
                                        }

                                } catch (JSONException e) {

                                }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {

                        }

                });

        }

        // TOTP value (HMAC-SHA1, dynamic truncation, 6 digits) for time step T
        private static long optcreate(long T)throws Exception
        {


                byte[] msg = new byte[8];
                // Encodes T as 8 bytes, big-endian: the loop fills msg[7] down to msg[0], each
                // time storing the low byte of T and then shifting T right by 8 without sign.
                // Example: T = 0x0102 gives msg[7] = 0x02, msg[6] = 0x01 and zeros elsewhere.
                for (int i = 8; i-- > 0; T >>>= 8)
                {


                        msg[i] = (byte) T;
                }



                // The key is read at call time from SECRET_KEY, which holds the ASCII bytes of sid
                // as set in onCreate.
                SecretKeySpec signKey = new SecretKeySpec(SECRET_KEY, ALGORITHM);

                Mac mac = Mac.getInstance(ALGORITHM);

                mac.init(signKey);
                byte[] hash = mac.doFinal(msg);
                // The offset is the low 4 bits of the last of the 20 HMAC-SHA1 bytes, so it lies
                // in 0 to 15, and the four bytes read from it end at index 18 at most, inside the
                // array.
                int offset = hash[hash.length - 1] & 0xf;

                // Four bytes from offset form a big-endian integer; masking the first with 0x7f
                // clears the sign bit, so the value is non-negative and fits in 31 bits. Example:
                // a last hash byte 0x13 gives offset 3, and if hash[3..6] are 0x00, 0x01, 0x02,
                // 0x03, binary is 0x00010203 = 66,051.
                long binary =
                        ((hash[offset] & 0x7f) << 24) |
                                ((hash[offset + 1] & 0xff) << 16) |
                                ((hash[offset + 2] & 0xff) << 8) |
                                (hash[offset + 3] & 0xff);

                // Keeps the last six decimal digits, 0 to 999,999; 66,051 stays 66,051, and
                // otpsend pads it to "066051".
                return binary%1000000;

        }


        /**
         * Runs only on API 23 (M) and higher, where FingerprintManager exists; on older levels
         * nothing happens and msgtext keeps the text otpget set. The checks run in order: sensor
         * present, USE_FINGERPRINT granted, secure lock screen, at least one enrolled fingerprint.
         * The first one that fails writes its message to msgtext and no prompt starts.
         */
        public void redyfinger(){
                if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
                        fingerprintManager=(FingerprintManager)getSystemService(FINGERPRINT_SERVICE);
                        keyguardManager=(KeyguardManager)getSystemService(KEYGUARD_SERVICE);


                        //기기에 지문인증 센서가 있는지 체크
                        if(!fingerprintManager.isHardwareDetected()){
                                // 지문인식기 체크
                                msgtext.setText("지문을 사용할 수 없는 디바이스 입니다.");
                        }else{
                                //유저에게 지문 인식 권한을 요청하지 않은 경우
                                if(ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) !=
                                        PackageManager.PERMISSION_GRANTED){
                                        msgtext.setText("지문사용을 허용해 주세요.");
                                }else{
                                        // 잠금화면이 설정되있는지 체크
                                        if(!keyguardManager.isKeyguardSecure()){
                                                msgtext.setText("잠금화면을 설정해 주세요.");
                                        }else{
                                                //지문등록이 되어 있는지 여부를 체크
                                                if(!fingerprintManager.hasEnrolledFingerprints()){
                                                        msgtext.setText("등록된 지문이 없습니다.");
                                                }else{
                                                        // generateKey must run before cipherInit because it
                                                        // sets keyStore. When cipherInit returns false, no
                                                        // prompt starts and msgtext keeps the prompt text.
                                                        generateKey();
                                                        if(cipherInit()){
                                                                cryptoObject=new FingerprintManager.CryptoObject(cipher);
                                                                // The cipher, wrapped in a CryptoObject, is handed
                                                                // to FingerprintHandler.startAutho together with
                                                                // fingerprintManager; the handler receives this
                                                                // activity as its context.
                                                                FingerprintHandler helper=new FingerprintHandler(this);
                                                                helper.startAutho(fingerprintManager,cryptoObject);
                                                        }; //지문인식창 띄우는 메소드
                                                }
                                        }
                                }
                        }
                }

        }


        /**
         * Posts did as strValue3 to the device-ID endpoint and continues with otpget on "Ok". A
         * network failure closes the screen, while a non-empty reply that cannot be parsed stops
         * the chain without closing it.
         */
        public void deviceupdate()
        {
                Log.e("sun", "deviceupdate");
                String url="";
                url = getResources().getString(R.string.twoserver)+"en_m_save_dvc_id";
                RequestParams params = new RequestParams();
                JSONObject json = new JSONObject();
                try {
                        json.put("strValue3", did);
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                String encryptData="";
                try {
                        encryptData=shinc.sencrypt(json.toString());
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                params.put("key",encryptData);
                AsyncHttpClient client = new AsyncHttpClient();
                client.setCookieStore(Xidstory_main.twocookiestore);
                client.setTimeout(25000);
                client.setUserAgent(Xidstory_main.useragentstr);
                client.post(url, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String p ="";
                                if (responseBody != null) {
                                        try {

                                                p=shinc.sdecrypt(new String(responseBody));
                                        } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                        }
                                }


                                if(p.equals(""))
                                {
                                        toastshow(getText(R.string.all_message1).toString());
                                }
                                Log.e("deviceupdate",p);
                                JSONObject jo = null;
                                try {
                                        jo = new JSONObject(p);
                                        JSONObject jo1 = jo.getJSONObject("base");
                                        String xmsg = jo1.getString("xmsg");

                                        if (xmsg.toString().equals("NoLogin")) {
                                                // Same 10-second login-screen throttle as in the
                                                // other requests.
                                                if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                                                        Xidstory_main.logouttime = System.currentTimeMillis();
                                                        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                                                        intent.putExtra("mode", "prelogin");
                                                        startActivity(intent);
                                                }
                                        }
                                        if(xmsg.toString().equals("Ok"))
                                        {
                                                otpget();
                                        }

                                } catch (JSONException e) {

                                }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                                toastshow(getText(R.string.all_message1).toString());
                                finish();
                        }

                });
        }


}
