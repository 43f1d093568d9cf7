// Stand-in for the meteo server, which can't be had here. It serves a folder over HTTP, reached as
// the JVM's HTTP proxy (http.proxyHost / http.proxyPort), so the app's meteo.example URLs stay:
// /server-weather/json.php names the folder's ten newest frames, newest first by the time in their
// names (day_month_year_hour_minute...), with the weather read from weather.properties;
// /server-weather/ukr/NAME sends the bytes of the file NAME, or 404.
package meteo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;

public class MeteoServer {
    private static final String JSON = "/server-weather/json.php";
    private static final String FRAMES = "/server-weather/ukr/";
    private static final String WEATHER = "weather.properties";

    private final File dir;
    private final HttpServer server;

    public MeteoServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            if (path.equals(JSON)) {
                body = json().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(FRAMES)) {
                File file = new File(dir, path.substring(FRAMES.length()));
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String json() throws IOException, JSONException {
        String[] frames = dir.list((d, name) -> !name.equals(WEATHER) && !name.endsWith("_mask.jpg"));
        Arrays.sort(frames, Comparator.comparingLong(MeteoServer::time).reversed());
        JSONObject sys = new JSONObject();
        for (int i = 0; i < Math.min(10, frames.length); i++) {
            sys.put("w" + i, frames[i]);
        }
        Properties weather = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, WEATHER))) {
            weather.load(in);
        }
        for (String key : new String[] {"temp", "cloud", "wind", "pres", "hud"}) {
            sys.put(key, weather.getProperty(key));
        }
        return new JSONObject().put("sys", sys).toString();
    }

    /** yyyyMMddHHmm of a name day_month_year_hour_minute..., or -1 when it isn't in that form. */
    private static long time(String name) {
        String[] part = name.split("_");
        try {
            return Long.parseLong(part[2]) * 100000000L + Long.parseLong(part[1]) * 1000000L
                    + Long.parseLong(part[0]) * 10000L + Long.parseLong(part[3]) * 100L
                    + Long.parseLong(part[4].substring(0, 2));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
