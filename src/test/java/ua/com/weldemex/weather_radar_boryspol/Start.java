package ua.com.weldemex.weather_radar_boryspol;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The app's start on this machine, with Robolectric as its Android host: serves the meteo
 * stand-in's folder (-Dmeteo.dir, by default stubs/meteo/ukr), creates MainActivity, waits for the
 * loading, prints the screen, then performs the taps of -Dtaps one by one, printing the screen
 * after each. Run by name only (mvn -q test -Dtest=Start -Dtaps=...); see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller =
                AppHost.start(new File(System.getProperty("meteo.dir", "stubs/meteo/ukr")));
        print("start", controller.get());
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            MainActivity a = controller.get();
            String[] word = tap.split(":", 2);
            switch (word[0]) {
            case "next": a.findViewById(R.id.next).performClick(); break;
            case "prev": a.findViewById(R.id.prev).performClick(); break;
            case "play": a.findViewById(R.id.play).performClick(); break;
            case "reload": a.refbtn.performClick(); break;
            case "cancel": a.refbtn.performClick(); a.refbtn.performClick(); break;
            case "swipe-left": AppHost.fling(a, -150); break;
            case "swipe-right": AppHost.fling(a, 150); break;
            case "seek": a.sk.setProgress(Integer.parseInt(word[1])); break;
            case "offline":
                AppHost.offline(a);
                break;
            case "rotate":
                Configuration config = new Configuration(a.getResources().getConfiguration());
                config.orientation = config.orientation == Configuration.ORIENTATION_PORTRAIT
                        ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                controller.configurationChange(config);
                break;
            case "mask":
                AppHost.tasks(a).startbitmap(a.urlcore + word[1]);
                break;
            default: throw new IllegalArgumentException("unknown tap " + tap);
            }
            AppHost.settle(controller.get());
            print(tap, controller.get());
            if (word[0].equals("mask")) {
                System.out.println("| mask " + word[1] + ": " + describe(controller.get().getWeather(controller.get().urlcore + word[1])));
            }
        }
    }

    private static void print(String step, MainActivity a) {
        int cached = 0;
        for (String name : AppHost.frames(a)) {
            cached += a.getWeather(a.urlcore + name) == null ? 0 : 1;
        }
        System.out.println("| == " + step);
        System.out.println("| textView1: " + text(a, R.id.textView1) + "   textView2: " + text(a, R.id.textView2)
                + "   textTemperature: " + text(a, R.id.textTemperature) + "   textDesc: " + text(a, R.id.textDesc)
                + "   imagebutton: " + text(a, R.id.imagebutton));
        System.out.println("| seekBar: " + a.sk.getProgress() + "   progressBar3: "
                + ((ProgressBar) a.findViewById(R.id.progressBar3)).getProgress()
                + "   image: " + describe(a.newimage.getDrawable() == null ? null : AppHost.shown(a))
                + "   cached frames: " + cached + "/10   latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static String text(MainActivity a, int id) {
        return "'" + AppHost.text(a, id) + "'";
    }

    private static String describe(Bitmap b) {
        return b == null ? "none" : String.format("%dx%d centre #%08X", b.getWidth(), b.getHeight(), AppHost.centre(b));
    }
}
