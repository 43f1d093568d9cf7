/*
 * Runs one background download at a time inside a fragment that survives activity recreation, and
 * reports each task's start, progress, cancellation and result to the hosting activity through
 * TaskCallbacks. There are three task types: a JSON fetch that joins the parsed weather values
 * into one string, a masked radar image that is merged onto a bundled base map, and a full image
 * passed through as decoded. A single mRunning flag guards all three start methods, so no task of
 * any type can start while another is marked running. The myUrl and imageKey fields are written on
 * a background thread and read back in onPostExecute.
 */
package ua.com.weldemex.weather_radar_boryspol;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class TaskFragment extends Fragment {
     
    /**
     * The hosting activity must implement these; each task type reports through its own group of
     * four methods, always on the UI thread.
     */
    interface TaskCallbacks {
        void onPreExecuteJsonGet();
        void onProgressUpdateJsonGet(int percent);
        void onCancelledJsonGet();
        void onPostExecuteJsonGet(String result);
        void onPreExecuteBitmap();
        void onProgressUpdateBitmap(int percent);
        void onCancelledBitmap();
        void onPostExecuteBitmap(Bitmap result, String imageKey);
        void onPreExecuteBitmapFull();
        void onProgressUpdateBitmapFull(int percent);
        void onCancelledBitmapFull();
        void onPostExecuteBitmapFull(Bitmap result, String imageKey);
       }
     
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment has no
     * activity.
     */
    private TaskCallbacks mCallbacks;
    
    private JsonDownloadParse mTask;
    private BitmapDownload bitmapTask;
    private BitmapDownloadFull bitmapTaskFull;

    /**
     * Shared by all three task types, so starting any task blocks every start method until the
     * flag is cleared by a callback, a cancel method or clearRunning.
     */
    private boolean mRunning;
    /**
     * Holds the input of the most recent bitmap task, which is the base string for the masked
     * download and the full URL for the full download.
     */
    private String imageKey;
    private String urladd = "_mask.jpg";
    private String urladdua = "_ua.jpg";
    private String urladduamask = "_mask_ua.jpg";
    private URL myUrl;
    private LruCache<String, Bitmap> mMemoryCache2;
     
    @Override
    public void onAttach(Activity activity) {
       super.onAttach(activity);
       // Throws ClassCastException if the activity does not implement TaskCallbacks.
       mCallbacks = (TaskCallbacks) activity;
    }
     
    /**
     * A call made while any task is marked running is dropped without notice.
     */
    public void startjson(String in) { 
        if (!mRunning) {
        	mTask = new JsonDownloadParse();
        	mTask.execute(in);
        	mRunning = true;
        	}
    }
    
    public void startbitmap(String in) { 
        if (!mRunning) {
        	bitmapTask = new BitmapDownload();
        	bitmapTask.execute(in);
        	mRunning = true;
        	}
    }
    
    public void startbitmapFull(String in) { 
        if (!mRunning) {
			bitmapTaskFull = new BitmapDownloadFull();
			bitmapTaskFull.execute(in);
        	mRunning = true;
        	}
    }
    
    /**
     * cancel(false) does not interrupt the worker thread; AsyncTask later calls onCancelled
     * instead of onPostExecute, but the flag is cleared here at once so a new start is accepted
     * immediately.
     */
    public void canceljson() {
    	if (mRunning) {
    		mTask.cancel(false);
    		mTask = null;
    		mRunning = false;
    		}
    	}
    
    public void cancelbitmap() {
    	if (mRunning) {
    		bitmapTask.cancel(false);
    		bitmapTask = null;
    		mRunning = false;
    		}
    	}
    
    public void cancelbitmapFull() {
    	if (mRunning) {
    		bitmapTaskFull.cancel(false);
    		bitmapTaskFull = null;
    		mRunning = false;
    		}
    	}
    
    
    public boolean isRunning() {
    	    return mRunning;
    	}
    
    /**
     * Lets the host reset the flag directly, for example when a callback arrives while no
     * callbacks object is attached.
     */
    public void clearRunning() {
        mRunning = false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Keeps this instance, and the AsyncTasks it holds, alive across configuration changes;
       // onAttach then points mCallbacks at the new activity.
       setRetainInstance(true);
       }
     
    @Override
    public void onDetach() {
        super.onDetach();
        // A task that finishes while no activity is attached has its callback dropped, and
        // mRunning stays set.
        mCallbacks = null;
    }
     
    private class JsonDownloadParse extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            if (mCallbacks != null) {
            	mCallbacks.onPreExecuteJsonGet();
            	}
            }
        @Override
        protected String doInBackground(String... params) {
        	String result;
			// HandleJSON does the fetch and parse; this thread only waits on its flags and reads
			// its getters.
			HandleJSON obj = new HandleJSON(params[0]);
			obj.fetchJSON();
			// wait until the parser signals completion
			while(obj.parsingComplete);
			// a failed fetch or parse ends as a cancelled task, so no placeholder value is reported
			if (obj.parsingFailed) {
				cancel(false);
			}
			// Fifteen values joined by "//", ten w entries followed by temperature, description,
			// wind, pressure and humidity, so the receiver splits on "//" and reads them by
			// position.
			result=obj.getw0()+"//"+obj.getw1()+"//"+obj.getw2()+"//"+obj.getw3()+"//"+obj.getw4()+"//"+obj.getw5()+"//"+obj.getw6()+"//"+obj.getw7()+"//"+obj.getw8()+"//"+obj.getw9()+"//"+obj.getTemperature()+"//"+obj.getDesc() +"//"+ obj.getWind() +"//"+ obj.getPres()+"//"+ obj.getHud();
			
            return result;
        	}
        
        @Override
        protected void onProgressUpdate(Integer... percent) {
            if (mCallbacks != null) {
            	mCallbacks.onProgressUpdateJsonGet(percent[0]);
            	}
        	}
     
        @Override
        protected void onCancelled() {
            if (mCallbacks != null) {
            	mCallbacks.onCancelledJsonGet();
                // The flag is cleared only inside the null check, so it stays set if the activity
                // is detached at this moment.
                mRunning = false;
            	}
        	}
     
        @Override
        protected void onPostExecute(String result) {
            if (mCallbacks != null) {
            	mCallbacks.onPostExecuteJsonGet(result);
                mRunning = false;
        		}
    		}
    	}
    
    private class BitmapDownload extends AsyncTask<String, Integer, Bitmap> {
        private int response = -1;
        
    	@Override
        protected void onPreExecute() {
            if (mCallbacks != null) {
            	mCallbacks.onPreExecuteBitmap();
            	}
            }
    @Override
    protected Bitmap doInBackground(String... theimg) {
    	try {
			try {
				// For input "radar1" the request goes to "radar1_mask.jpg", while imageKey keeps
				// "radar1" for the callback.
				myUrl = new URL(theimg[0]+urladd);
				imageKey = theimg[0];
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
            
    	// decodeResource returns an immutable bitmap, and copy with true gives a mutable one that
    	// setPixel can write to; this copy is also the fallback result.
    	Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.kiev_empty);
		Bitmap bmtwo = bm.copy(bm.getConfig(), true);
		HttpURLConnection conn = null;

    		conn = (HttpURLConnection) myUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            // Every early return below still hands back the unmodified base map, so the caller
            // gets a bitmap instead of null.
            conn.setUseCaches(true);
            conn.connect();
            response = conn.getResponseCode();
            System.out.println("Response"+ response);
            System.out.println("Url: "+ imageKey);
    		// a mask of this size carries no weather data
    		if(conn.getContentLength() ==7888) {
    			System.out.println("Skipped splitting Image - size="+ conn.getContentLength());
    			conn.disconnect();
    			return bmtwo;
	    		}
    		InputStream mapstream = conn.getInputStream();
    		System.out.println("streamsize: "+ mapstream.available());
    		// decodeStream returns null when the body is not a decodable image, which is handled
    		// by the next check.
    		Bitmap bmpweatherpart = BitmapFactory.decodeStream(mapstream);
    		if(bmpweatherpart == null) {
    			System.out.println("NullBitmap-"+imageKey);
    			conn.disconnect();
    			return bmtwo;
    			}
			publishProgress(40);
			TimeUnit.SECONDS.sleep(0);
			conn.disconnect();
			if(bmpweatherpart == null) {
				System.out.println("NullBitmap-"+imageKey);
				}
    		if (bmtwo != null && bmpweatherpart != null) {
        		int bmwidth = bmtwo.getWidth();
        		int bmheight = bmtwo.getHeight();
        		int bmpwidth = bmpweatherpart.getWidth();
        		int bmpheight = bmpweatherpart.getHeight();
        		// overlay the weather mask onto the base map pixel by pixel
        		if (bmwidth == bmpwidth && bmheight == bmpheight) {
            		for (int y = 0; y < bmheight; y++) {
            			for (int x =0; x < bmwidth; x++) {
            				int pixelbmtwo = bmtwo.getPixel(x, y);
            				int pixelbmpweatherpart = bmpweatherpart.getPixel(x, y);
            				// Adds each ARGB channel on its own, clamped at 255: 0xFF6080A0 +
            				// 0xFFE04040 gives 0xFFFFC0E0.
            				pixelbmtwo = Color.argb(Math.min(255, Color.alpha(pixelbmtwo) + Color.alpha(pixelbmpweatherpart)),
            						Math.min(255, Color.red(pixelbmtwo) + Color.red(pixelbmpweatherpart)),
            						Math.min(255, Color.green(pixelbmtwo) + Color.green(pixelbmpweatherpart)),
            						Math.min(255, Color.blue(pixelbmtwo) + Color.blue(pixelbmpweatherpart)));
            				bmtwo.setPixel(x, y, pixelbmtwo);
            				// This test holds for every x in the middle row, so 60 is published
            				// once per pixel of that row, not just once.
            				if (y==bmheight/2) {
            					publishProgress(60);
        	        			}
            				}
        				}
            		}
    			publishProgress(100);
    			}
    		// Reached both after a merge and after a size mismatch.
    		return bmtwo;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // Only reached after an exception, so onPostExecuteBitmap receives a null bitmap in that
        // case.
        return null;
    }
    
    @Override
    protected void onProgressUpdate(Integer... percent) {
        if (mCallbacks != null) {
        	mCallbacks.onProgressUpdateBitmap(percent[0]);
        	}
    	}
 
    @Override
    protected void onCancelled() {
        if (mCallbacks != null) {
        	mCallbacks.onCancelledBitmap();
            mRunning = false;
        	}
    	}
 
    @Override
    protected void onPostExecute(Bitmap result) {
        if (mCallbacks != null) {
        	// imageKey was written by doInBackground, which finishes before this runs on the UI
        	// thread.
        	mCallbacks.onPostExecuteBitmap(result, imageKey);
            mRunning = false;
    		}
    	}
    
    }
   
   /**
    * Downloads the URL exactly as given and returns the decoded image without any overlay, falling
    * back to a copy of the bundled base map.
    */
   private class BitmapDownloadFull extends AsyncTask<String, Integer, Bitmap> {
    	private int response = -1;
		@Override
        protected void onPreExecute() {
    		Log.v("test", "starting");
            if (mCallbacks != null) {
            	mCallbacks.onPreExecuteBitmapFull();
            	}
            }
    @Override
    protected Bitmap doInBackground(String... theurl) {
		try {
			// Unlike BitmapDownload, no suffix is added, and imageKey holds the complete URL.
			myUrl = new URL(theurl[0]);
			imageKey = theurl[0];
			HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setUseCaches(true);
            conn.connect();
            response = conn.getResponseCode();
            System.out.println("Response"+ response);
            System.out.println("Url: "+ imageKey);
            System.out.println("size:"+conn.getContentLength());
            Bitmap emptybmp = null;
            Log.v("test", "HERE");
            // The content length check comes before the body is read, so a response of this size
            // never has its stream decoded.
            if(conn.getContentLength() == 7888) {
            	Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.kiev_empty);
            	emptybmp = bm.copy(bm.getConfig(), true);
                System.out.println("Skipped splitting Image - size="+ conn.getContentLength());
        		conn.disconnect();
                return emptybmp;
	    		}
    		InputStream mapstream = conn.getInputStream();
            System.out.println("streamsize: "+ mapstream.available());
    		Bitmap bmpstream = BitmapFactory.decodeStream(mapstream);           	
    		// An undecodable body yields the bundled base map instead of null.
    		if(bmpstream == null) {
    			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.kiev_empty);
            	emptybmp = bm.copy(bm.getConfig(), true);
                System.out.println("NullBitmap-"+imageKey);
        		conn.disconnect();
        		return emptybmp;
    			}
    		else {
    			System.out.println("sssh");
    			// This is the only progress value this task publishes before returning.
    			publishProgress(40);
    			conn.disconnect();
    			return bmpstream;
    		}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

    	// Reached after a malformed URL or an I/O error; onPostExecuteBitmapFull then gets null
    	// with the imageKey set by this call, or left from an earlier one if the URL failed to
    	// parse.
    	return null;
    }
    
    @Override
    protected void onProgressUpdate(Integer... percent) {
        if (mCallbacks != null) {
        	mCallbacks.onProgressUpdateBitmapFull(percent[0]);
        	}
    	}
 
    @Override
    protected void onCancelled() {
        if (mCallbacks != null) {
        	mCallbacks.onCancelledBitmapFull();
            mRunning = false;
        	}
    	}
 
    @Override
    protected void onPostExecute(Bitmap result) {
        if (mCallbacks != null) {
        	mCallbacks.onPostExecuteBitmapFull(result, imageKey);
            // As in the other tasks, the flag is cleared only while a callbacks object is
            // attached.
            mRunning =false;
    		}
    	}
    
    }
}
