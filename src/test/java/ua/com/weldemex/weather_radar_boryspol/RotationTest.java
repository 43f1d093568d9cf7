package ua.com.weldemex.weather_radar_boryspol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    @Test
    public void rotationKeepsCacheFramesShownFrameAndTheRunningTask() throws Exception {
        ActivityController<MainActivity> controller = AppHost.start(new File("stubs/meteo/ukr"));
        MainActivity a = controller.get();
        LruCache<String, Bitmap> cache = RetainFragment.findOrCreateRetainFragment(a.getFragmentManager()).mRetainedCache;
        TaskFragment tasks = AppHost.tasks(a);
        a.findViewById(R.id.next).performClick();
        cache.remove(a.urlcore + a.Image0);
        a.findViewById(R.id.play).performClick(); // a download runs across the rotation

        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        MainActivity b = controller.get();

        assertNotSame(a, b);
        assertSame(cache, RetainFragment.findOrCreateRetainFragment(b.getFragmentManager()).mRetainedCache);
        assertEquals(a.Image0 + a.Image9, b.Image0 + b.Image9);
        assertEquals(1, b.lister);
        assertEquals(a.showingimage, b.showingimage);
        assertSame(b.getWeather(b.urlcore + b.showingimage), AppHost.shown(b));
        assertSame(tasks, AppHost.tasks(b));
        assertSame(b, tasks.getActivity());

        AppHost.settle(b);
        assertFalse(tasks.isRunning());
        assertNotNull(b.getWeather(b.urlcore + b.Image0));
    }
}
