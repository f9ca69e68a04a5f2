/*
 * Makes fingerprint sign-in reachable under Robolectric. install registers a provider named
 * AndroidKeyStore when none is present, and sets the shadow fingerprint manager, lock screen and
 * permission. The provider offers a KeyStore backed by the shared KEYS map and an AES
 * KeyGenerator. The generator writes each key it makes into that map under the spec's alias, so a
 * generated key is later found by alias through the KeyStore.
 */
package com.belbelio.hn_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Stands in for the phone's fingerprint set-up, which Robolectric lacks: a reader with one enrolled
 * finger, a secured lock screen, USE_FINGERPRINT granted (an install-time permission) and the
 * Android Keystore ("AndroidKeyStore": an in-memory key store whose AES key generator takes a
 * KeyGenParameterSpec; the spec's user-authentication bound is not enforced). A touch on the reader
 * is Phone.finger (ShadowFingerprintManager).
 */
public final class FingerprintReader extends Provider {
    /**
     * Shared by every Gen and Store instance; each single get, put or remove on it is
     * synchronized.
     */
    static final Map<String, Key> KEYS = Collections.synchronizedMap(new HashMap<>());

    /**
     * The provider's name must be AndroidKeyStore so that getInstance calls naming that provider
     * find these services.
     */
    FingerprintReader() {
        super("AndroidKeyStore", "1.0", "stand-in Android Keystore");
        // Services name their classes by string and are created by reflection, so Gen and Store
        // must stay public static with their no-argument constructors.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null));
        putService(new Service(this, "KeyGenerator", "AES", Gen.class.getName(), null, null));
    }

    static void install() {
        // Only the first call adds the provider, so repeat installs do not stack; addProvider
        // places it last in preference order.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new FingerprintReader());
        Context app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fm = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
    }

    /** AES keys made under the spec's alias. */
    public static final class Gen extends KeyGeneratorSpi {
        String alias;
        /**
         * Stays 256 unless an init with a key size changes it; a spec-based init leaves it alone,
         * so such keys are 32 bytes.
         */
        int bits = 256;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Unchecked cast: a spec of any other type throws ClassCastException.
            alias = ((android.security.keystore.KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            // No check on the size: 128 gives a 16-byte key.
            bits = keysize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] b = new byte[bits / 8];
            new SecureRandom().nextBytes(b);
            SecretKey k = new SecretKeySpec(b, "AES");
            // A key made without a spec alias is returned but not kept.
            if (alias != null) KEYS.put(alias, k);
            return k;
        }
    }

    /** The keys by alias (no certificates). */
    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * Replaces any earlier key under the same alias.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Nothing is written or read; the entries live only in KEYS.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
