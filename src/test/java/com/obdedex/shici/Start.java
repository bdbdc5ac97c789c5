package com.obdedex.shici;

import android.content.Intent;

import com.obdedex.shici.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app as a phone would (not a test of the suite; the README's start command runs it). It opens the
 * launcher activity, then plays the steps given in -Dsteps="step; step; ..." or in the file -Dscript=FILE (a step a
 * line), against the poetry server's stand-in started on this machine, and after each step prints the shown views (id name: text) and saves target/screens/NN.png.
 * Steps: tap ID | type ID TEXT | enter ID | row ID N | slide ID TEXT | scroll ID | back | wait MILLIS | restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        String steps = script != null ? new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8)
                : System.getProperty("steps", "");
        Phone phone = launch();
        show(phone, 0, "start");
        int n = 1;
        for (String step : steps.split("[;\n]")) {
            String[] w = step.trim().split("\\s+", 3);
            if (w[0].isEmpty()) {
                continue;
            }
            switch (w[0]) {
                case "tap": phone.tap(w[1]); break;
                case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "enter": phone.enter(w[1]); break;
                case "row": phone.row(w[1], Integer.parseInt(w[2])); break;
                case "slide": phone.slide(w[1], w.length > 2 ? w[2] : ""); break;
                case "scroll": phone.scroll(w[1]); break;
                case "back": phone.back(); break;
                case "wait": phone.settle(Long.parseLong(w[1])); break;
                case "restart": phone = launch(); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            show(phone, n++, step.trim());
        }
    }

    private static Phone launch() {
        Phone.server();
        // the phone's player (Robolectric's) plays every recitation, a minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return new Phone().start(intent);
    }

    private static void show(Phone phone, int n, String step) throws Exception {
        System.out.println("\n## " + n + ". " + step);
        System.out.print(phone.screen());
        if (phone.top() != null) {
            File png = new File(String.format("target/screens/%02d.png", n));
            phone.png(png);
            System.out.println("(saved " + png + ")");
        }
    }
}
