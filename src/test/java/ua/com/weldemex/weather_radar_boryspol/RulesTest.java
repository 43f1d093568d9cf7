package ua.com.weldemex.weather_radar_boryspol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parseMapsEveryKeyAndCompletesOnlyWhenAllWereRead() throws Exception {
        JSONObject sys = new JSONObject().put("temp", "t").put("cloud", "c").put("wind", "w").put("pres", "p").put("hud", "h");
        for (int i = 0; i < 10; i++) {
            sys.put("w" + i, "f" + i);
        }
        HandleJSON all = new HandleJSON(null);
        all.readAndParseJSON(new JSONObject().put("sys", sys).toString());
        assertFalse(all.parsingComplete);
        assertEquals("f0 f1 f2 f3 f4 f5 f6 f7 f8 f9 t c w p h", String.join(" ", all.getw0(), all.getw1(),
                all.getw2(), all.getw3(), all.getw4(), all.getw5(), all.getw6(), all.getw7(), all.getw8(),
                all.getw9(), all.getTemperature(), all.getDesc(), all.getWind(), all.getPres(), all.getHud()));

        sys.remove("hud");
        HandleJSON partial = new HandleJSON(null);
        partial.readAndParseJSON(new JSONObject().put("sys", sys).toString());
        assertFalse(partial.parsingComplete); // the waiting task goes on
        assertTrue(partial.parsingFailed);
    }

    @Test
    public void memoryCacheKeepsTheFirstBitmapForAKey() {
        AppHost.offline(RuntimeEnvironment.getApplication()); // nothing loads
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        a.addBitmapToMemoryCache("frame", first);
        a.addBitmapToMemoryCache("frame", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertSame(first, a.getWeather("frame"));
    }
}
