/*
 * Replays a script of user steps against the app on a Robolectric phone and keeps the phone's
 * files between runs. run copies the saved folder into the app's data directory and re-grants the
 * recorded permissions. It then launches the app and feeds each script line to step, which maps
 * the first word to Phone calls. A failing step is reported and the script goes on, but the loop
 * stops once no activity is on top. The finally block writes the app data and the granted
 * permissions back, so the next run resumes from the same state.
 */
package com.belbelio.hn_abookn;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: a cold start of the app's launcher on the Robolectric phone, then the user's steps from
 * the file in -Dsteps, one a line (see README). Not a test: run by ./start only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ko-rKR-w360dp-h640dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.TabContents.class})
public class PhoneRun {
    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The phoneData property names the folder kept across runs; without it, ".phone" is used
        // relative to the working directory.
        File data = new File(System.getProperty("phoneData", ".phone"));
        File appData = app.getDataDir();
        // This copy happens before the Phone is created and launched, so the app starts with the
        // saved files.
        Phone.copyData(data, appData);
        File shots = new File(data, "screens");
        Phone phone = new Phone();
        File perms = new File(data, "granted-permissions");
        // The file exists only after an earlier run wrote it, and each of its lines is one
        // permission.
        if (perms.exists()) phone.grant(Files.readAllLines(perms.toPath()).toArray(new String[0]));
        phone.launch();
        try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("steps")))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped, so step files can hold notes.
                if (line.isEmpty() || line.startsWith("#")) continue;
                phone.say("> " + line);
                try {
                    step(phone, line, shots);
                } catch (RuntimeException e) {
                    // Only runtime failures are caught here, for example a NumberFormatException
                    // from "tab x"; the next line still runs.
                    phone.say("step failed: " + e);
                }
                if (phone.top() == null) {
                    phone.say("(the app closed)");
                    break;
                }
            }
        } finally {
            // Being in finally, this copy-back also runs when the loop breaks or a checked
            // exception escapes.
            Phone.copyData(appData, data);
            Files.write(perms.toPath(), phone.granted);
        }
    }

    static void step(Phone phone, String line, File shots) {
        // The limit of 3 keeps the typed text whole: "type passedit my pass" gives ["type",
        // "passedit", "my pass"]; rest is everything after the verb.
        String[] w = line.split("\\s+", 3);
        String rest = line.substring(w[0].length()).trim();
        switch (w[0]) {
            case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
            case "click": phone.click(rest); break;
            case "row": {
                String[] n = rest.split("\\s+");
                // "row mlist 1 Kim" takes the name form; "row mlist 1 2" takes two indexes; "row
                // mlist 1" takes one.
                if (n.length > 2 && !n[2].matches("\\d+")) phone.row(n[0], Integer.parseInt(n[1]), n[2]);
                else if (n.length > 2) phone.row(n[0], Integer.parseInt(n[1]), Integer.parseInt(n[2]));
                else phone.row(n[0], Integer.parseInt(n[1]));
                break;
            }
            case "tab": phone.tab(Integer.parseInt(rest)); break;
            case "menu": phone.menu(rest); break;
            case "dialog": phone.dialog(rest); break;
            case "back": phone.back(); break;
            // With fewer than two arguments, w[2] throws ArrayIndexOutOfBoundsException, and run
            // reports it.
            case "found": phone.found(w[1], w[2]); break;
            case "sensor": {
                String[] n = rest.split("\\s+");
                float[] v = new float[n.length];
                // For example, "sensor 0 9.8 0" becomes {0f, 9.8f, 0f}.
                for (int i = 0; i < n.length; i++) v[i] = Float.parseFloat(n[i]);
                phone.sensor(v);
                break;
            }
            // Only the exact word "ok" passes true; anything else passes false.
            case "finger": phone.finger("ok".equals(rest)); break;
            case "wait": Phone.sleep(Long.parseLong(rest)); phone.settle(); break;
            case "show": phone.show(shots); break;
            // An unknown verb is only reported, and the script continues.
            default: phone.say("unknown step: " + w[0]);
        }
    }
}
