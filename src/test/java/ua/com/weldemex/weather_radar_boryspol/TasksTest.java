package ua.com.weldemex.weather_radar_boryspol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private static final int BASE_MAP = 0xFF6080A0; // kiev_empty

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reloadPressedWhileTheListLoadsCancelsItAndLoadsAgain() throws Exception {
        File dir = AppHost.copySample(tmp.getRoot());
        MainActivity a = AppHost.start(dir).get();
        Files.write(new File(dir, "weather.properties").toPath(), "temp=7\ncloud=fog\nwind=1\npres=1000\nhud=99\n".getBytes());

        a.refbtn.performClick();
        assertEquals("cancel", a.refbtn.getText().toString());
        assertNotNull(a.refbtn.getAnimation());
        a.refbtn.performClick();
        AppHost.settle(a);

        assertEquals("CANCELLED", ShadowToast.getTextOfLatestToast());
        assertEquals("", a.refbtn.getText().toString());
        assertEquals("7", a.temp_value);
    }

    @Test
    public void aListTheServerBreaksOffEndsAsCancelledAndFreesTheFragment() throws Exception {
        File dir = AppHost.copySample(tmp.getRoot());
        new File(dir, "weather.properties").delete(); // the stand-in then closes the connection unanswered
        MainActivity a = AppHost.start(dir).get();

        assertFalse(AppHost.tasks(a).isRunning());
        assertEquals("CANCELLED", ShadowToast.getTextOfLatestToast());
        assertNull(a.Image0);
    }

    @Test
    public void playShowsTheRunningFlagAndFetchesFrameZeroWhenNotCached() throws Exception {
        MainActivity a = AppHost.start(new File("stubs/meteo/ukr")).get();
        RetainFragment.findOrCreateRetainFragment(a.getFragmentManager()).mRetainedCache.evictAll();

        a.findViewById(R.id.play).performClick();
        assertEquals("false ", AppHost.text(a, R.id.textView2));
        a.findViewById(R.id.play).performClick();
        assertEquals("true ", AppHost.text(a, R.id.textView2));
        AppHost.settle(a);
        assertNotNull(a.getWeather(a.urlcore + a.Image0));
    }

    @Test
    public void cancelledFrameDownloadFreesTheFragmentAndReportsNothing() throws Exception {
        MainActivity a = AppHost.start(new File("stubs/meteo/ukr")).get();
        TaskFragment tasks = AppHost.tasks(a);
        RetainFragment.findOrCreateRetainFragment(a.getFragmentManager()).mRetainedCache.evictAll();
        a.findViewById(R.id.play).performClick();
        assertTrue(tasks.isRunning());

        tasks.cancelbitmapFull();
        assertFalse(tasks.isRunning());
        AppHost.settle(a);
        assertNull(a.getWeather(a.urlcore + a.Image0));
    }

    @Test
    public void maskAddsOntoTheBaseMapAnd7888BytesOrAnUnreadableBodyGiveThePlainBaseMap() throws Exception {
        File dir = AppHost.copySample(tmp.getRoot());
        byte[] png = Files.readAllBytes(new File(dir, "17_12_2026_09_20.png").toPath());
        Files.copy(new File(dir, "17_12_2026_09_30.png").toPath(), new File(dir, "17_12_2026_09_30_mask.jpg").toPath(),
                StandardCopyOption.REPLACE_EXISTING); // #E04040
        for (String name : new String[] {"17_12_2026_09_20.png", "empty_mask.jpg"}) {
            Files.write(new File(dir, name).toPath(), Arrays.copyOf(png, 7888)); // readable, but of that size
        }
        for (String name : new String[] {"17_12_2026_09_10.png", "broken_mask.jpg"}) {
            Files.write(new File(dir, name).toPath(), "not an image".getBytes());
        }
        MainActivity a = AppHost.start(dir).get();
        assertEquals(BASE_MAP, AppHost.centre(a.getWeather(a.urlcore + a.Image1)));
        assertEquals(BASE_MAP, AppHost.centre(a.getWeather(a.urlcore + a.Image2)));

        TaskFragment tasks = AppHost.tasks(a);
        for (String name : new String[] {"17_12_2026_09_30", "empty", "broken"}) {
            tasks.startbitmap(a.urlcore + name);
            AppHost.settle(a);
        }
        assertEquals(0xFFFFC0E0, a.getWeather(a.urlcore + "17_12_2026_09_30").getPixel(5, 5)); // each channel clamped
        assertEquals(BASE_MAP, AppHost.centre(a.getWeather(a.urlcore + "empty")));
        assertEquals(BASE_MAP, AppHost.centre(a.getWeather(a.urlcore + "broken")));
    }
}
