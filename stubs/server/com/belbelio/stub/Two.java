package com.belbelio.stub;

// Stand-in for the university's two-factor sign-in service (twoserver /two/): it registers the
// phone (an SMS code it "sends" by printing it on the console, then the OTP secret and device id
// the app saves), holds sign-in requests waiting for approval, and approves one when the app
// answers with the right 6-digit time code (HMAC-SHA1 of the 30-second step, RFC 6238, with the
// secret's ASCII bytes). Its clock runs the seed's "clockSkewSeconds" ahead of the machine's and
// it tells the app its time (sTime) at sign-in, as the real server does. Field key; envelope
// {"base":{"xmsg":...}}; session cookie TWOSESSID, without it a call answers "NoLogin".
// A waiting request is made by a web site signing in; here: StandInServer.requestApproval(user,
// site), GET /two/admin/request?user=..&site=.., or "request <user> <site>" on the console.

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import com.belbelio.stub.StandInServer.Req;

final class Two {
    static final String COOKIE = "TWOSESSID";

    private Two() {
    }

    static Object call(Data d, Req r) throws Exception {
        JSONObject j = r.json, two = d.seed.getJSONObject("two");
        long skew = two.getLong("clockSkewSeconds");
        if (r.name.equals("admin/request")) return request(d, r.form.get("user"), r.form.get("site")) + "\n";
        if (r.name.equals("en_p_init_otp")) {
            String id = j.optString("strValue");
            if (!d.passwordOk(id, j.optString("strValue2"))) return StandInServer.base("NoIdPass");
            r.login(COOKIE, id);
            String now = LocalDateTime.now().plusSeconds(skew).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            return J.put(StandInServer.base("Ok"), "sTime", now);
        }
        String uid = r.user(COOKIE);
        if (uid == null) return StandInServer.base("NoLogin");
        String[] device = d.twoDevices.get(uid);
        switch (r.name) {
            case "en_m_get_dvc_id":
                return J.put(StandInServer.base("Ok"), "result", J.o("DVC_ID", device == null ? null : device[1]));
            case "en_m_send_sms_message": {
                String phone = d.user(uid).optString("phone");
                if (phone.isEmpty()) return StandInServer.base("CheckMessgages");
                String code = String.format("%06d", Data.RND.nextInt(1000000));
                d.smsCodes.put(uid, new Object[] {code, System.currentTimeMillis()});
                System.out.println("[two] SMS to " + phone + " (" + uid + "): 인증번호 [" + code + "]");
                return StandInServer.base("Ok");
            }
            case "en_m_second_feedback": {
                Object[] sms = d.smsCodes.get(uid);
                if (sms == null) return StandInServer.base("Http410");
                if (System.currentTimeMillis() - (Long) sms[1] > two.getLong("smsValidSeconds") * 1000)
                    return paramError("time over");
                if (!sms[0].equals(j.optString("strValue")))
                    return paramError("Invalidated OTP");
                d.smsCodes.remove(uid);
                d.smsChecked.add(uid);
                return StandInServer.base("Ok");
            }
            case "en_m_save_otp_dvc":
                if (!d.smsChecked.remove(uid)) return StandInServer.base("NoAuth");
                d.twoDevices.put(uid, new String[] {j.optString("strValue"), j.optString("strValue3")});
                System.out.println("[two] " + uid + " registered device " + j.optString("strValue3"));
                return StandInServer.base("Ok");
            case "en_m_save_dvc_id":
                if (device == null) return StandInServer.base("NoAuth");
                device[1] = j.optString("strValue3");
                return StandInServer.base("Ok");
            case "en_m_waiting_otp": {
                JSONObject res = new JSONObject();
                for (Map.Entry<String, String[]> p : d.twoPending.entrySet())
                    if (p.getValue()[0].equals(uid)) {
                        res = J.o("waitingKey", p.getKey(), "site", p.getValue()[1], "role", p.getValue()[2]);
                        break;
                    }
                return J.put(StandInServer.base("Ok"), "result", res);
            }
            case "en_m_response_otp": {
                String key = j.optString("strValue");
                String[] p = d.twoPending.get(key);
                if (p == null || !p[0].equals(uid) || device == null) return StandInServer.base("NoData");
                long step = (System.currentTimeMillis() / 1000 + skew) / 30;
                for (long t = step - 1; t <= step + 1; t++)
                    if (code(device[0], t).equals(j.optString("strValue2"))) {
                        d.twoPending.remove(key);
                        System.out.println("[two] sign-in " + key + " of " + uid + " at " + p[1] + " approved");
                        return StandInServer.base("Ok");
                    }
                return paramError("Invalidated OTP");
            }
            default:
                return null;
        }
    }

    private static JSONObject paramError(String alpha) {
        return J.o("base", J.o("xmsg", "ParamError", "alpha", alpha));
    }

    static String request(Data d, String user, String site) {
        if (d.user(user) == null) throw new IllegalArgumentException("no user " + user);
        String key = Data.token().substring(0, 16);
        d.twoPending.put(key, new String[] {user, site == null ? "" : site, "login"});
        System.out.println("[two] sign-in to " + site + " by " + user + " waits for approval (" + key + ")");
        return key;
    }

    // 6-digit HOTP of step t (RFC 4226 dynamic truncation)
    static String code(String secret, long t) throws Exception {
        byte[] msg = new byte[8];
        for (int i = 8; i-- > 0; t >>>= 8) msg[i] = (byte) t;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes("US-ASCII"), "HmacSHA1"));
        byte[] h = mac.doFinal(msg);
        int o = h[h.length - 1] & 0xf;
        int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        return String.format("%06d", bin % 1000000);
    }
}
