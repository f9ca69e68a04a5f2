package com.belbelio.hn_abookn;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

// KISA SEED (128-bit block cipher) in CBC mode with PKCS7 padding; the cipher text travels as
// Base64 text in a form field. The app and the stand-in server both use this class.
public class kisa {

    private static final byte[] KEY = {
        0x62, 0x65, 0x6c, 0x62, 0x65, 0x6c, 0x69, 0x6f, 0x2d, 0x68, 0x6e, 0x2d, 0x73, 0x65, 0x65, 0x64 };
    private static final byte[] IV = {
        0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x08, 0x19, 0x2a, 0x3b, 0x4c, 0x5d, 0x6e, 0x7f, 0x10 };

    private static byte[] run(boolean encrypt, byte[] in) throws Exception {
        PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(
                CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
        c.init(encrypt, new ParametersWithIV(new KeyParameter(KEY), IV));
        byte[] out = new byte[c.getOutputSize(in.length)];
        int n = c.processBytes(in, 0, in.length, out, 0);
        n += c.doFinal(out, n);
        byte[] r = new byte[n];
        System.arraycopy(out, 0, r, 0, n);
        return r;
    }

    // Plain text (UTF-8) -> Base64 of the SEED cipher text; null gives "".
    public String sencrypt(String plain) throws UnsupportedEncodingException {
        if (plain == null) return "";
        try {
            return Base64.getEncoder().encodeToString(run(true, plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    // Base64 cipher text -> plain text (UTF-8); null, empty or undecryptable text gives "".
    // (A space can only be a '+' that a form decoder turned into a space.)
    public String sdecrypt(String enc) throws UnsupportedEncodingException {
        if (enc == null || enc.trim().length() == 0) return "";
        try {
            return new String(run(false, Base64.getMimeDecoder().decode(enc.trim().replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // Same as sdecrypt; callers use it for replies that hold Korean text.
    public String sdecryptutf(String enc) throws UnsupportedEncodingException {
        return sdecrypt(enc);
    }
}
