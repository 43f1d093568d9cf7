/*
 * Headless fragment that keeps the bitmap LruCache alive across configuration changes.
 * findOrCreateRetainFragment looks it up by tag and adds a new one only when none exists.
 * setRetainInstance keeps the same instance, and the cache in its field, for the recreated
 * MainActivity.
 */
package ua.com.weldemex.weather_radar_boryspol;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;

public class RetainFragment extends Fragment {
    private static final String TAG = "RetainFragment";
    public LruCache<String, Bitmap> mRetainedCache;

    public RetainFragment() {
    }

    public static RetainFragment findOrCreateRetainFragment(FragmentManager fm) {
        RetainFragment fragment = (RetainFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RetainFragment();
            // commit() only schedules the add, so another lookup by tag made before the
            // transaction runs does not find it yet.
            fm.beginTransaction().add(fragment, TAG).commit();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
