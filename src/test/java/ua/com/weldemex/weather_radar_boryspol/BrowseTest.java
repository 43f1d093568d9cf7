package ua.com.weldemex.weather_radar_boryspol;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    // centre colours of the sample frames 0, 6 and 9, and of the placeholder kiev_empty_50
    private static final int FRAME0 = 0xFFE04040, FRAME6 = 0xFF40A0E0, FRAME9 = 0xFFE040C0, PLACEHOLDER = 0xFF909090;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void nextAndPrevWrapAndMoveTheSeekBar() throws Exception {
        MainActivity a = AppHost.start(new File("stubs/meteo/ukr")).get();

        a.findViewById(R.id.prev).performClick();
        assertEquals(9, a.lister);
        assertEquals(9, a.sk.getProgress());
        assertEquals(FRAME0, AppHost.centre(AppHost.shown(a))); // the seek bar shows frame 9 - 9

        a.findViewById(R.id.next).performClick();
        assertEquals(0, a.lister);
        assertEquals(FRAME9, AppHost.centre(AppHost.shown(a)));
    }

    @Test
    public void aFlingOfAtLeast120PxChangesTheFrame() throws Exception {
        MainActivity a = AppHost.start(new File("stubs/meteo/ukr")).get();

        AppHost.fling(a, 100);
        assertEquals(0, a.lister);
        AppHost.fling(a, 150);
        assertEquals(1, a.lister);
        AppHost.fling(a, -150);
        assertEquals(0, a.lister);
    }

    @Test
    public void seekPositionShowsFrameNineMinusItWithTimeAndWeather() throws Exception {
        MainActivity a = AppHost.start(new File("stubs/meteo/ukr")).get();

        a.sk.setProgress(3);

        assertEquals(FRAME6, AppHost.centre(AppHost.shown(a)));
        assertEquals("11:30", AppHost.text(a, R.id.textView1)); // 08:30 + 3
        long ago = Duration.between(LocalDateTime.of(2026, 12, 17, 11, 30), LocalDateTime.now()).toMinutes();
        assertEquals(ago, Long.parseLong(AppHost.text(a, R.id.textView2)), 1);
        assertEquals("+2\u00b0C", AppHost.text(a, R.id.textTemperature));
        assertEquals(" light snow", AppHost.text(a, R.id.textDesc));
    }

    @Test
    public void aFrameNotCachedShowsThePlaceholderAndANameNotInTimeFormAnError() throws Exception {
        File dir = AppHost.copySample(tmp.getRoot());
        new File(dir, "17_12_2026_08_00.png").renameTo(new File(dir, "radar_ua_latest_08_00.png"));
        new File(dir, "17_12_2026_08_10.png").renameTo(new File(dir, "radar.png"));
        MainActivity a = AppHost.start(dir).get();

        for (int position : new int[] {0, 1}) { // frames 9 and 8, the two names in either order
            a.sk.setProgress(5);
            a.sk.setProgress(position);
            assertEquals("Err getting image", AppHost.text(a, R.id.textView2));
            assertEquals("", AppHost.text(a, R.id.textView1));
        }

        RetainFragment.findOrCreateRetainFragment(a.getFragmentManager()).mRetainedCache.evictAll();
        a.sk.setProgress(5);
        assertEquals(PLACEHOLDER, AppHost.centre(AppHost.shown(a)));
    }
}
