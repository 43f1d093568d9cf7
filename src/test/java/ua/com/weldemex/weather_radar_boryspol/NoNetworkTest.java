package ua.com.weldemex.weather_radar_boryspol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

    @Test
    public void startWithoutNetworkSaysSo() {
        AppHost.offline(RuntimeEnvironment.getApplication());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("No Internet!", AppHost.text(activity, R.id.textView1));
        assertEquals("No INTERNET!", ShadowToast.getTextOfLatestToast());
    }
}
