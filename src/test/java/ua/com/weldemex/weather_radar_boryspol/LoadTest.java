package ua.com.weldemex.weather_radar_boryspol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;

@RunWith(RobolectricTestRunner.class)
public class LoadTest {

    @Test
    public void startLoadsListWeatherAndAllTenFrames() throws Exception {
        MainActivity a = AppHost.start(new File("stubs/meteo/ukr")).get();

        assertEquals("17_12_2026_09_30.png", a.Image0);
        assertEquals("17_12_2026_08_00.png", a.Image9);
        assertEquals("2 light snow 4 1015 87",
                a.temp_value + " " + a.desc_value + " " + a.wind_value + " " + a.pres_value + " " + a.hud_value);
        // the newest frame's hour + 3, and its minutes ago
        assertEquals("12:30", AppHost.text(a, R.id.textView1));
        long ago = Duration.between(LocalDateTime.of(2026, 12, 17, 12, 30), LocalDateTime.now()).toMinutes();
        assertEquals(ago, Long.parseLong(AppHost.text(a, R.id.textView2)), 1);

        for (String name : AppHost.frames(a)) {
            assertNotNull(name, a.getWeather(a.urlcore + name));
        }
        assertEquals(0xFFE04040, AppHost.centre(AppHost.shown(a)));
        assertEquals(0, ((ProgressBar) a.findViewById(R.id.progressBar3)).getProgress());
    }
}
