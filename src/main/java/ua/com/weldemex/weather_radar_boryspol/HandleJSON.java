/*
 * Downloads a JSON document over HTTP GET on a background thread and copies the strings found
 * under its "sys" object into fields that the getters return. fetchJSON starts the thread, which
 * reads the whole response body through convertStreamToString and passes it to readAndParseJSON.
 * The two volatile flags tell a polling thread when the work has ended and whether it failed. Read
 * the getters only after parsingComplete has turned false. Before then they return the initial
 * strings, or null for wind and hud.
 */
package ua.com.weldemex.weather_radar_boryspol;

import android.annotation.SuppressLint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HandleJSON{
	private String w0 = "w0";
	private String w1 = "w1";
	private String w2 = "w2";
	private String w3 = "w3";
	private String w4 = "w4";
	private String w5 = "w5";
	private String w6 = "w6";
	private String w7 = "w7";
	private String w8 = "w8";
	private String w9 = "w9";
	private String country = "county";
    private String temperature = "temperature";
    private String urlString = null;
    private String wind=null;
    private String description="description";
    private String pressure="description";
    private String hud;
    /**
     * Starts true and is set false once the fetch has ended: after every key in "sys" was read, or
     * after a failure, which parsingFailed tells apart. Being volatile, a write from the fetch
     * thread is visible to other threads reading it.
     */
    public volatile boolean parsingComplete = true;
    public volatile boolean parsingFailed = false;
    /**
     * Only stores the address. No connection is made until fetchJSON runs.
     */
    public HandleJSON(String url){this.urlString = url; hud=null;}
    public String getCountry(){return country;}
    public String getTemperature(){return temperature;}
    public String getDesc(){return description;}
    public String getWind(){return wind;}
    public String getPres(){return pressure;}
    public String getHud(){return hud;}
    public String getw0(){return w0;}
    public String getw1(){return w1;}
    public String getw2(){return w2;}
    public String getw3(){return w3;}
    public String getw4(){return w4;}
    public String getw5(){return w5;}
    public String getw6(){return w6;}
    public String getw7(){return w7;}
    public String getw8(){return w8;}
    public String getw9(){return w9;}
    @SuppressLint("NewApi")
	public void readAndParseJSON(String in) {
        try {
            JSONObject reader = new JSONObject(in);
            JSONObject sys  = reader.getJSONObject("sys");
            w0 = sys.getString("w0");
            w1 = sys.getString("w1");
            w2 = sys.getString("w2");
            w3 = sys.getString("w3");
            w4 = sys.getString("w4");
            w5 = sys.getString("w5");
            w6 = sys.getString("w6");
            w7 = sys.getString("w7");
            w8 = sys.getString("w8");
            w9 = sys.getString("w9");
            temperature = sys.getString("temp");
            description = sys.getString("cloud");
            wind = sys.getString("wind");
            pressure = sys.getString("pres");
            hud = sys.getString("hud");
            // Reached only after all fifteen keys (w0 to w9, temp, cloud, wind, pres, hud) were
            // read without an exception.
            parsingComplete = false;
        } catch (Exception e) {
            e.printStackTrace();
            parsingFailed = true;
            parsingComplete = false;
        } 
    }
    /**
     * Starts a new thread on every call with no join, so the fields change at some later point on
     * that thread. A network failure is printed, leaves the fields unchanged and sets parsingFailed.
     */
    public void fetchJSON(){
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The connect wait is capped at 15 s and each read at 10 s. Going over either
                    // throws an exception, which the catch below turns into parsingFailed.
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    // For an HTTP error status, HttpURLConnection throws here instead of returning
                    // a stream, so the failure is handled by the catch below.
                    InputStream stream = conn.getInputStream();
                    String data = convertStreamToString(stream);
                    // readAndParseJSON catches its own exceptions, so a body that does not parse
                    // still reaches the close on the next line.
                    readAndParseJSON(data);
                    stream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    parsingFailed = true;
                    parsingComplete = false;
                } 
            }
        });
        thread.start(); 
    }
    
     static String convertStreamToString(InputStream is) {
        // The "\A" delimiter matches only at the start of input, so next() returns the whole
        // stream as one token. An empty body has no token and yields "", which then fails in
        // readAndParseJSON as invalid JSON.
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
