/*
 * Main screen of a radar viewer that steps through ten image frames and shows weather values.
 * Refresher asks TaskFragment for the JSON list, and onPostExecuteJsonGet splits it into the ten
 * frame names and the weather strings, then requests the first frame. The bitmap callbacks store
 * each image in an LruCache kept by RetainFragment, so it outlives recreation of the activity.
 * Each callback puts only the first image after a refresh on screen and requests every frame still
 * missing from the cache. next, prev, swipes and the seek bar all choose a frame from
 * Image0..Image9, show its age through minutes_ago, and draw it only if it is already cached.
 */
package ua.com.weldemex.weather_radar_boryspol;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.PatternSyntaxException;

public class MainActivity extends Activity implements TaskFragment.TaskCallbacks {

    /**
     * Keys are urlcore plus a frame name, and sizes are counted in kilobytes.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    public String urlcore = "http://meteo.example/server-weather/ukr/";
    private String urljson = "http://meteo.example/server-weather/json.php";

    /**
     * Index 0 to 9 of the frame on screen. next and prev wrap it around at both ends.
     */
    public int lister = 0;// just inizialize
    /**
     * 0 means the next downloaded bitmap goes on screen, and the bitmap callbacks then set it to
     * 1. Refresher and onPostExecuteJsonGet reset it to 0.
     */
    public int refresh = 0;
    /**
     * Checked in onCreate, which runs before onRestoreInstanceState puts back the saved value.
     */
    public int starter = 1;
    /**
     * Frame name as received, without urlcore. minutes_ago parses it as underscore-separated date
     * and time parts.
     */
    public String showingimage;
    /**
     * Image0 to Image9 hold the frame names in the order they appear in the JSON result, so ImageN
     * is the frame for index N.
     */
    public String Image0;
    public String Image1;
    public String Image2;
    public String Image3;
    public String Image4;
    public String Image5;
    public String Image6;
    public String Image7;
    public String Image8;
    public String Image9;
    public String temp_value;
    public String desc_value;
    public String pres_value;
    public String wind_value;
    public String hud_value;
    public URL myUrl0;
    public String uuurl;

    TextView newtext, newtext2, text_temperature, text_desc;
    TouchImageView newimage;
    ProgressBar pb, pb2;
    String url = "http://meteo.example/server-weather/lastvalue.jpg";

    static final String text1 = "";
    public ArrayList<String> Imageworking = new ArrayList<String>(); // images
                                                                     // being
                                                                     // loaded
    private HandleJSON obj;
    Button refbtn;
    public SeekBar sk;
    private GestureDetector gestureDetector; // Slide functions

    /**
     * Reports only whether an active network exists, without checking that it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
        return netInfo != null;
    }

    /*
     * Reload btn pressed
     */
    @SuppressWarnings("deprecation")
    public void json_get(View view) {

        if (refbtn.getText() == "cancel") {
            mTaskFragment.canceljson();
            refbtn.setText("");
        }
        // The spin is stopped again in Refresher when offline, or in onPostExecuteJsonGet when the
        // list arrives.
        marker_rotate(refbtn, true); // start rotating
        Refresher(); // go to check internet function
    }

    /*
     * Touch screen
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, whose listener overrides only onFling, so flings are
        // the only gestures acted on.
        return gestureDetector.onTouchEvent(event);
    }

    /*
     * Flipp Left -> Right
     */
    private void handleSwipeLeftToRight() {
        prev(null);
    }

    /*
     * Flipp Right -> Left
     */
    private void handleSwipeRightToLeft() {
        next(null);
    }

    /**
     * Distances are in pixels and velocities in pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private class OnSwipeGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {

            // Only horizontal movement counts. Vertical travel is ignored.
            float deltaX = e2.getX() - e1.getX();

            boolean result = false;

            // Both limits must be met: a 100 px fling is ignored at any speed, while 150 px at 300
            // px/s goes on.
            if (Math.abs(deltaX) < SWIPE_MIN_DISTANCE
                    || Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
                return result;
            }

            // A finger moving left (negative deltaX) ends in prev(), and a finger moving right
            // ends in next().
            if (deltaX < 0) {
                handleSwipeLeftToRight();
            } else {
                handleSwipeRightToLeft();
            }

            return true;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Analytics and crash report kit
        Fabric.with(this, new Crashlytics());

        // call function of gestures
        gestureDetector = new GestureDetector(this,
                new OnSwipeGestureListener());

        // init layout
        setContentView(R.layout.activity_main);

        // Fragment them TASK ASYNC
        FragmentManager fm = getFragmentManager();
        // A fragment found by tag has survived a configuration change and keeps its task state.
        mTaskFragment = (TaskFragment) fm.findFragmentByTag(TAG_TASK_FRAGMENT);
        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (mTaskFragment == null) {
            mTaskFragment = new TaskFragment();
            fm.beginTransaction().add(mTaskFragment, TAG_TASK_FRAGMENT)
                    .commit();
        }

        newtext = findViewById(R.id.textView1);
        refbtn = findViewById(R.id.imagebutton);
        newtext2 = findViewById(R.id.textView2);

        text_temperature = findViewById(R.id.textTemperature);
        text_desc = findViewById(R.id.textDesc);
        newimage = findViewById(R.id.img);

        // get the maximum available memory
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // use half of available memory for this memory cache.
        final int cacheSize = maxMemory / 2;

        RetainFragment retainFragment = RetainFragment
                .findOrCreateRetainFragment(getFragmentManager());
        // Reusing the retained cache keeps downloaded frames across rotation. A new cache is built
        // only when the fragment is new.
        mMemoryCache = retainFragment.mRetainedCache;

        if (mMemoryCache == null) {
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

                // Measured in kilobytes, the same unit as cacheSize.
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // size in kilobytes
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
        // Stored back so that the next recreated activity finds this same cache.
        retainFragment.mRetainedCache = mMemoryCache;

        // initialize only first time
        if (starter == 1) {
            Refresher();
            starter = 0;
        }

        // ads
        MobileAds.initialize(this.getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // bouncing
        sk = findViewById(R.id.seekBar);
        sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // The slider runs backwards over the frames: progress 0 gives 9 (Image9), and
                // progress 9 gives 0 (Image0).
                int reverse = (10 - (progress + 1));
                set_value(reverse); // manual set numbers
                update_weather_info(); // update weather
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the indices and frame names are saved. The bitmaps live in the retained cache, and
        // the weather strings are not put in the bundle.
        super.onSaveInstanceState(outState);
        // Save current state in case of orientation change
        outState.putInt("refresh_", refresh);
        outState.putInt("lister_", lister);
        outState.putInt("starter_", starter);
        outState.putString("showingimage_", showingimage);
        outState.putString("Image0_", Image0);
        outState.putString("Image1_", Image1);
        outState.putString("Image2_", Image2);
        outState.putString("Image3_", Image3);
        outState.putString("Image4_", Image4);
        outState.putString("Image5_", Image5);
        outState.putString("Image6_", Image6);
        outState.putString("Image7_", Image7);
        outState.putString("Image8_", Image8);
        outState.putString("Image9_", Image9);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Missing keys come back as 0 for ints and null for strings.
        refresh = savedInstanceState.getInt("refresh_");
        lister = savedInstanceState.getInt("lister_");
        starter = savedInstanceState.getInt("starter_");
        Image0 = savedInstanceState.getString("Image0_");
        Image1 = savedInstanceState.getString("Image1_");
        Image2 = savedInstanceState.getString("Image2_");
        Image3 = savedInstanceState.getString("Image3_");
        Image4 = savedInstanceState.getString("Image4_");
        Image5 = savedInstanceState.getString("Image5_");
        Image6 = savedInstanceState.getString("Image6_");
        Image7 = savedInstanceState.getString("Image7_");
        Image8 = savedInstanceState.getString("Image8_");
        Image9 = savedInstanceState.getString("Image9_");
        showingimage = savedInstanceState.getString("showingimage_");

        // Shows the index until the next minutes_ago call replaces it with the frame age.
        newtext2.setText(Integer.toString(lister));

        if (showingimage != null) {
            // Draws the frame only if it is already cached. A cache miss passes null to the view.
            newimage.setImageBitmap(getWeather(urlcore + showingimage));
        }

    }

    // ////////// separate task
    private FirebaseAnalytics mFirebaseAnalytics;

    // TASK=========================

    public Bitmap getWeather(String imageKey) {
        // get bitmap function
        if (mMemoryCache.get(imageKey) != null)// prevent empty image
        {
            // Reads the cache only and never starts a download. A miss returns null, which
            // setBitmapToView turns into the placeholder.
            return mMemoryCache.get(imageKey);
        } else {
            return null;
        }
    }

    public void setWeather(String imageKey) {

        // start loading the bitmap unless it is already cached
        if (mMemoryCache.get(imageKey) == null && isNetworkAvailable(this)) {
            // Frames already cached, or requested while offline, are skipped, so repeated calls
            // for the same key start no extra download once it is cached.
            mTaskFragment.startbitmapFull(imageKey);
        }

    }

    public int CheckforRunning_add_background(String needimage) {
        // Returns 1 as soon as needimage equals an entry, and 0 for no match or an empty list.
        // TextUtils.equals also treats two nulls as equal.
        int a = 0;
        for (int i = 0; i < Imageworking.size(); i++) {
            if (TextUtils.equals(Imageworking.get(i), needimage))// if already running
            {
                a = 1;
                break;
            }
        }
        return a;
    }

    // get to the labels string with values from json
    public void update_weather_info() {
        // A plus sign is prefixed unless the value has a minus: "5" shows "+5°C", "-3" shows "-3°C".
        text_temperature.setText((String.valueOf(temp_value).startsWith("-") ? "" : "+") + temp_value + "\u00b0C");
        // The leading space separates the description from the temperature label.
        text_desc.setText(" " + desc_value);

    }

    public void Refresher() {
        // A reset to 0 makes the first bitmap downloaded after this refresh appear on screen.
        refresh = 0;

        if (isNetworkAvailable(this)) {// check internet access
            // The result comes back in onPostExecuteJsonGet.
            mTaskFragment.startjson(urljson);
        } else {
            // no Wifi or GPRS
            newtext.setText("No Internet!");
            marker_rotate(refbtn, false); // stop rotating
            Context context = MainActivity.this;
            Toast.makeText(context, "No INTERNET!", Toast.LENGTH_SHORT).show();
        }
    }

    public void setBitmapToView(Bitmap bitmap) {
        if (bitmap != null) {
            newimage.setImageBitmap(bitmap);
        } else {
            // Shown while the selected frame is not yet in the cache.
            Bitmap placeholder = BitmapFactory.decodeResource(getResources(),
                    R.drawable.kiev_empty_50);
            // convert to mutable bitmap because of the bug
            Bitmap mutablePlaceholder = placeholder.copy(placeholder.getConfig(), true);// empty image
            newimage.setImageBitmap(mutablePlaceholder);
        }
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An entry already cached under the key is kept and not replaced.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void next(View view)// NEXT
    {
        // Wraps forward, so from 9 lister becomes 10 and is reset to 0.
        lister++;
        if (lister > 9 || lister < 0) {
            lister = 0;
        }
        switch (lister) {
        case 0:
            showingimage = Image0;
            break;
        case 1:
            showingimage = Image1;
            break;
        case 2:
            showingimage = Image2;
            break;
        case 3:
            showingimage = Image3;
            break;
        case 4:
            showingimage = Image4;
            break;
        case 5:
            showingimage = Image5;
            break;
        case 6:
            showingimage = Image6;
            break;
        case 7:
            showingimage = Image7;
            break;
        case 8:
            showingimage = Image8;
            break;
        case 9:
            showingimage = Image9;
            break;
        default:
            showingimage = Image0;
            break;
        }

        minutes_ago();

        setBitmapToView(getWeather(urlcore + showingimage));

        // Keeps the slider in step with the frame chosen here.
        sk.setProgress(lister);

    }

    /**
     * Reads the frame time from showingimage split on "_": parts 0, 1 and 2 are day, month and
     * year, part 3 is the hour, and part 4 starts with two minute digits. A name with fewer parts, a
     * non-numeric hour, or a date that fails to parse (leaving a Date null) shows "Err getting image".
     */
    public void minutes_ago() {

        // SimpleDateFormat is lenient by default, so an adjusted hour of 24 or more rolls over
        // into the next day instead of failing.
        if (showingimage != null) {
            try {
                String separator = "_";
                String[] parts = showingimage.split(separator);
                if (parts != null) {
                    // The hour gets 3 added before it is shown or compared, so an hour part of
                    // "14" becomes "17".
                    parts[3] = Integer.toString(Integer
                            .parseInt(parts[3]) + 3);
                    // Only the first two characters of part 4 are kept, so "30abc" becomes "30". A
                    // part shorter than two characters throws and shows the error text.
                    parts[4] = parts[4].substring(0, 2);

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    String currentDateandTime = sdf.format(new Date());

                    // image time
                    String time_image_string = parts[2] + "-" + parts[1]
                            + "-" + parts[0] + " " + parts[3] + ":"
                            + parts[4];

                    Date CurrentDate = null;
                    Date ImageDate = null;
                    try {
                        CurrentDate = sdf.parse(currentDateandTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        ImageDate = sdf.parse(time_image_string);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // If either parse failed, its Date is still null here. The
                    // NullPointerException is caught below and shows the error text.
                    long difference = CurrentDate.getTime()
                            - ImageDate.getTime();

                    long diffMinutes = 0;

                    if (difference != 0) {
                        // Integer division truncates, so 125000 ms gives 2 minutes.
                        diffMinutes = difference / (60 * 1000);
                    }
                    Log.v("TIME TEST DIFF", "" + diffMinutes);
                    // Pads to at least two digits: 5 gives "05" and -5 gives "-05".
                    NumberFormat f = new DecimalFormat("00");
                    newtext2.setText((f.format(diffMinutes)));
                    newtext.setText(parts[3] + ":" + parts[4]);
                } else {
                    newtext2.setText("Err getting image");
                    newtext.setText("");
                }
            } catch (PatternSyntaxException e) {
                newtext2.setText("Err getting image");
                newtext.setText("");
                e.printStackTrace();
            } catch (NullPointerException | IndexOutOfBoundsException | NumberFormatException e) {
                newtext2.setText("Err getting image");
                newtext.setText("");
                e.printStackTrace();
            }
        } else {
            newtext2.setText("Err getting image");
            newtext.setText("");
        }

    }

    public void prev(View view)// previous image shown
    {
        // Wraps backward, so from 0 lister becomes -1 and is set to 9.
        lister--;
        if (lister > 9 || lister < 0) {
            lister = 9;

        }
        switch (lister) {
        case 0:
            showingimage = Image0;
            break;
        case 1:
            showingimage = Image1;
            break;
        case 2:
            showingimage = Image2;
            break;
        case 3:
            showingimage = Image3;
            break;
        case 4:
            showingimage = Image4;
            break;
        case 5:
            showingimage = Image5;
            break;
        case 6:
            showingimage = Image6;
            break;
        case 7:
            showingimage = Image7;
            break;
        case 8:
            showingimage = Image8;
            break;
        case 9:
            showingimage = Image9;
            break;
        default:
            showingimage = Image0;
            break;
        }

        if (lister > 9 || lister < 0) {
            lister = 9;
        }

        minutes_ago();

        setBitmapToView(getWeather(urlcore + showingimage));

        sk.setProgress(lister); // bouncing slider
    }

    /*
     * Rotating marker
     */
    public boolean marker_rotate(View view, boolean instruction) {
        // Builds a new spin on every call: 0 to 350 degrees around the view's centre, 700 ms per
        // turn, repeating without end. Both branches return true.
        RotateAnimation anim = new RotateAnimation(0f, 350f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(700);

        // Start animating the button
        if (instruction) {
            view.startAnimation(anim);
        }

        else// stop
        {
            view.setAnimation(null);
        }

        return true;
    }

    /*
     * Set value bouncing seek slider
     */
    public void set_value(int progress) {
        // Values outside 0 to 9 fall back to Image0. Unlike next and prev, this leaves lister
        // unchanged.
        switch (progress) {
        case 0:
            showingimage = Image0;
            break;
        case 1:
            showingimage = Image1;
            break;
        case 2:
            showingimage = Image2;
            break;
        case 3:
            showingimage = Image3;
            break;
        case 4:
            showingimage = Image4;
            break;
        case 5:
            showingimage = Image5;
            break;
        case 6:
            showingimage = Image6;
            break;
        case 7:
            showingimage = Image7;
            break;
        case 8:
            showingimage = Image8;
            break;
        case 9:
            showingimage = Image9;
            break;
        default:
            showingimage = Image0;
            break;
        }

        minutes_ago();

        setBitmapToView(getWeather(urlcore + showingimage));
    }

    public void play(View view) {
        // start a loop call image
        newtext2.setText(mTaskFragment.isRunning() + " ");
        setWeather(urlcore + Image0);
    }

    private TaskFragment mTaskFragment;
    private static final String TAG_TASK_FRAGMENT = "task_fragment";

    // BITMAP full

    @Override
    public void onPreExecuteBitmap() {

    }

    @Override
    public void onProgressUpdateBitmap(int percent) {

    }

    @Override
    public void onCancelledBitmap() {

    }

    
    
    @Override
    public void onPostExecuteBitmap(Bitmap bitmap, String imageKey) {
        // Cached before it is shown, so later getWeather calls for this key find it.
        addBitmapToMemoryCache(imageKey, bitmap);

        // Only the first bitmap after a refresh replaces the view. Later ones are only cached, so
        // the frame the user is browsing stays in place.
        if (refresh == 0) {
            setBitmapToView(bitmap);
            refresh = 1;
        }
        mTaskFragment.clearRunning();// destroy service completely

        // setWeather skips cached keys, so only frames still missing are requested.
        setWeather(urlcore + Image0);
        setWeather(urlcore + Image1);
        setWeather(urlcore + Image2);
        setWeather(urlcore + Image3);
        setWeather(urlcore + Image4);
        setWeather(urlcore + Image5);
        setWeather(urlcore + Image6);
        setWeather(urlcore + Image7);
        setWeather(urlcore + Image8);
        setWeather(urlcore + Image9);

    }

    // big pics/////////////////

    @Override
    public void onPreExecuteBitmapFull() {

    }

    @Override
    public void onProgressUpdateBitmapFull(int percent) {
        // advance the progress by one image, up to ten
        ProgressBar pb = findViewById(R.id.progressBar3);
        // Each call lowers the bar by one. With progress 5, imagecount is 6 and the bar becomes 4,
        // provided the bar's max is at least 6.
        int imagecount = (10 - pb.getProgress()) + 1;
        if (pb.getMax() >= imagecount) {
            pb.setProgress(10 - imagecount);
        }
    }

    @Override
    public void onCancelledBitmapFull() {

    }

    @Override
    public void onPostExecuteBitmapFull(Bitmap bitmap, String imageKey) {
        // Same steps as onPostExecuteBitmap: cache, show only the first image after a refresh,
        // then request every frame still missing.
        addBitmapToMemoryCache(imageKey, bitmap);

        if (refresh == 0) {
            setBitmapToView(bitmap);
            refresh = 1;
        }
        mTaskFragment.clearRunning();// destroy service completely

        setWeather(urlcore + Image0);
        setWeather(urlcore + Image1);
        setWeather(urlcore + Image2);
        setWeather(urlcore + Image3);
        setWeather(urlcore + Image4);
        setWeather(urlcore + Image5);
        setWeather(urlcore + Image6);
        setWeather(urlcore + Image7);
        setWeather(urlcore + Image8);
        setWeather(urlcore + Image9);
    }

    // JSON//////////////////
    @Override
    public void onPreExecuteJsonGet() {
        // Label shown while the JSON task runs. onCancelledJsonGet and onPostExecuteJsonGet clear
        // it.
        refbtn.setText("cancel");
    }

    @Override
    public void onProgressUpdateJsonGet(int percent) {
    }

    @Override
    public void onCancelledJsonGet() {
        Context context = MainActivity.this;
        Toast.makeText(context, "CANCELLED", Toast.LENGTH_SHORT).show();
        refbtn.setText("");

    }

    @Override
    public void onPostExecuteJsonGet(String result) {

        // index 0-9 images 10 -temperature 11 - description 12 wind 13 pressure
        // 14 hudity %
        Image0 = result.split("//")[0];
        // Each line splits the result again. A result with fewer than 15 "//"-separated parts,
        // such as "a//b", throws ArrayIndexOutOfBoundsException at the first index past its end.
        Image1 = result.split("//")[1];
        Image2 = result.split("//")[2];
        Image3 = result.split("//")[3];
        Image4 = result.split("//")[4];
        Image5 = result.split("//")[5];
        Image6 = result.split("//")[6];
        Image7 = result.split("//")[7];
        Image8 = result.split("//")[8];
        Image9 = result.split("//")[9];
        temp_value = result.split("//")[10];
        desc_value = result.split("//")[11];
        wind_value = result.split("//")[12];
        pres_value = result.split("//")[13];
        hud_value = result.split("//")[14];

        newtext.setText("Done");
        // The view goes back to the first frame's name, while lister keeps its old value.
        showingimage = Image0;

        // Set to 0 so that the Image0 download requested below replaces the view.
        refresh = 0;
        refbtn.setText("");

        mTaskFragment.clearRunning();
        // Only the first frame is requested here. The rest are requested from the bitmap callback
        // once it arrives.
        setWeather(urlcore + Image0);

        minutes_ago();

        marker_rotate(refbtn, false); // stop rotating
    }

    public interface ImageLoadingListener {

        /**
         * Is called when image loading task was started
         */
        void onLoadingStarted();

        /**
         * Is called when an error was occurred during image loading
         */
        void onLoadingFailed();

        /**
         * Is called when image is loaded successfully
         */
        void onLoadingComplete();

        /**
         * Is called when image loading task was cancelled
         */
        void onLoadingCancelled();
    }
}
